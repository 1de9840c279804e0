/*
 * One task as the list reply sends it. Every field is a String, including counts, times, deposit
 * and commission, so screens show them as text and must parse them before any arithmetic.
 * ThusiasticAdapter shows title, address and commision_one.
 */
package com.example.lishan.counterfeit.bean.thusiastic;

/**
 * 任务
 */
public class TaskListBean {
    private String task_id;
    private String title;
    private String desc;
    private String claim;
    /**
     * A number kept as text, such as "5", so comparing it needs Integer.parseInt first.
     */
    private String use_people_num;
    private String address;
    private String telno;
    private String contact;
    private String last_sign_time;
    private String task_begin_time;
    private String task_end_time;
    private String deposit;
    /**
     * Spelled commision_one to match the reply's key; ThusiasticAdapter shows it as 佣金：…元.
     */
    private String commision_one;
    private String create_at;

    public String getTask_id() {
        return task_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getClaim() {
        return claim;
    }

    public String getUse_people_num() {
        return use_people_num;
    }

    public String getAddress() {
        return address;
    }

    public String getTelno() {
        return telno;
    }

    public String getContact() {
        return contact;
    }

    public String getLast_sign_time() {
        return last_sign_time;
    }

    public String getTask_begin_time() {
        return task_begin_time;
    }

    public String getTask_end_time() {
        return task_end_time;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getCommision_one() {
        return commision_one;
    }

    public String getCreate_at() {
        return create_at;
    }
}
