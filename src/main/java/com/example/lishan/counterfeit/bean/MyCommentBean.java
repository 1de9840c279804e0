/*
 * Models the reply that lists the user's comments. Each Data entry holds a comment's text and
 * time, plus the Honest item it was posted on. Fields are private with getters only, so a JSON
 * parser fills them by name.
 */
package com.example.lishan.counterfeit.bean;

import java.util.List;

/**
 * 我的评论 (Personal/getUserHonest 的整个回复)
 */
public class MyCommentBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String comment_id;
        private String content;
        private String create_at;
        /**
         * A nested object that stays null if the reply leaves it out.
         */
        private Honest honest;

        public String getComment_id() {
            return comment_id;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_at() {
            return create_at;
        }

        public Honest getHonest() {
            return honest;
        }
    }

    public static class Honest {
        private String honest_id;
        private String title;

        public String getHonest_id() {
            return honest_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
