/*
 * Wraps a pay reply's data field, which has no setter, so only reflective JSON parsing fills it.
 */
package com.example.lishan.counterfeit;

import com.example.lishan.counterfeit.bean.PayV2Bean;

/**
 * 支付宝支付的整个回复: data.pre_pay_result.pre_pay_params 为订单字符串
 */
public class CashPayV2Bean {
    private PayV2Bean data;

    public PayV2Bean getData() {
        return data;
    }
}
