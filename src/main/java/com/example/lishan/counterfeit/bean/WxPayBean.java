/*
 * Reuses DissentBean's shape for the WeChat pay reply's data, so both are read the same way.
 */
package com.example.lishan.counterfeit.bean;

import com.example.lishan.counterfeit.bean.home.DissentBean;

/**
 * 微信支付的整个回复: data.pre_pay_result.pre_pay_params
 */
public class WxPayBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends DissentBean {
    }
}
