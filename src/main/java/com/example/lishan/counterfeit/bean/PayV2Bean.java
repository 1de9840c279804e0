/*
 * Plain data holder for a dissent id, a comment id and a nested Pre_pay_result, each reached
 * through a getter and setter with no other logic. Nothing is checked on set, so any field may be
 * null.
 */
package com.example.lishan.counterfeit.bean;

public class PayV2Bean {

    private String dissent_id;
    private String comment_id;
    private Pre_pay_result pre_pay_result;

    public String getDissent_id() {
        return dissent_id;
    }

    public void setDissent_id(String dissent_id) {
        this.dissent_id = dissent_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public Pre_pay_result getPre_pay_result() {
        return pre_pay_result;
    }

    public void setPre_pay_result(Pre_pay_result pre_pay_result) {
        this.pre_pay_result = pre_pay_result;
    }

    /**
     * Groups two strings, a status and a params value, stored and returned exactly as set.
     */
    public static class Pre_pay_result {

        private String pre_pay_stautus;
        private String pre_pay_params;

        public String getPre_pay_stautus() {
            return pre_pay_stautus;
        }

        public void setPre_pay_stautus(String pre_pay_stautus) {
            this.pre_pay_stautus = pre_pay_stautus;
        }

        public String getPre_pay_params() {
            return pre_pay_params;
        }

        public void setPre_pay_params(String pre_pay_params) {
            this.pre_pay_params = pre_pay_params;
        }
    }
}
