/*
 * Carries the new task's id; null if absent.
 */
package com.example.lishan.counterfeit.bean.thusiastic;

/**
 * 发布任务的结果
 */
public class addTaskBean {
    private String task_id;

    public String getTask_id() {
        return task_id;
    }
}
