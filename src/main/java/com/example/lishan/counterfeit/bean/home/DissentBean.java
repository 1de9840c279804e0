/*
 * Models the pay data returned after creating a dissent or a purchase: the new ids plus
 * pre_pay_result. Its Pre_pay_params holds the WeChat fields noncestr, partnerid, prepayid,
 * timestamp and sign, all as strings. WxPayBean.Data extends this class, so a change here also
 * changes how that reply is read.
 */
package com.example.lishan.counterfeit.bean.home;

/**
 * 异议/购买的支付信息, pre_pay_params 为微信支付参数
 */
public class DissentBean {
    private String dissent_id;
    private String comment_id;
    private Pre_pay_result pre_pay_result;

    public String getDissent_id() {
        return dissent_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public Pre_pay_result getPre_pay_result() {
        return pre_pay_result;
    }

    public static class Pre_pay_result {
        /**
         * The field is spelled pre_pay_stautus and must match the reply's key exactly, or a
         * reflective parser leaves it null.
         */
        private String pre_pay_stautus;
        private Pre_pay_params pre_pay_params;

        public String getPre_pay_stautus() {
            return pre_pay_stautus;
        }

        public Pre_pay_params getPre_pay_params() {
            return pre_pay_params;
        }

        public static class Pre_pay_params {
            private String noncestr;
            private String partnerid;
            private String prepayid;
            /**
             * Kept as a string, so the value passes through unchanged.
             */
            private String timestamp;
            private String sign;

            public String getNoncestr() {
                return noncestr;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
