/*
 * One message entry with title, desc and create_at, all strings, and getters only.
 */
package com.example.lishan.counterfeit.bean.home;

/**
 * 消息
 */
public class UserMessageBean {
    private String title;
    private String desc;
    private String create_at;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreate_at() {
        return create_at;
    }
}
