/*
 * Models the user-powers reply as a result holding two Status objects, one for real-name state and
 * one for deposit state. Every nested class is Serializable too, because putting this bean into an
 * Intent fails if any field's type isn't.
 */
package com.example.lishan.counterfeit.bean.home;

import java.io.Serializable;

/**
 * 用户权限: 实名认证与押金状态 (travels in an Intent)
 */
public class CheckUserPoweredBean implements Serializable {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private Status is_oauth;
        private Status deposit;

        public Status getIs_oauth() {
            return is_oauth;
        }

        public Status getDeposit() {
            return deposit;
        }
    }

    public static class Status implements Serializable {
        /**
         * A numeric state with its desc text; 0 if absent.
         */
        private int status;
        private String desc;

        public int getStatus() {
            return status;
        }

        public String getDesc() {
            return desc;
        }
    }
}
