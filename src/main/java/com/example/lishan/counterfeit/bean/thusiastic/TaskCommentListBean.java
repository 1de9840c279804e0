/*
 * One comment on a task, with its reply text, time and author; create_by reuses
 * HonestDetailsBean.UserInfo.
 */
package com.example.lishan.counterfeit.bean.thusiastic;

import com.example.lishan.counterfeit.bean.home.HonestDetailsBean;

/**
 * 任务评论
 */
public class TaskCommentListBean {
    private String content;
    /**
     * The field is named replay and must match the reply's key to be filled.
     */
    private String replay;
    private String create_at;
    private HonestDetailsBean.UserInfo create_by;

    public String getContent() {
        return content;
    }

    public String getReplay() {
        return replay;
    }

    public String getCreate_at() {
        return create_at;
    }

    public HonestDetailsBean.UserInfo getCreate_by() {
        return create_by;
    }
}
