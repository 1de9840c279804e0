package com.example.lishan.counterfeit.bean.center;

/**
 * 押金充值订单; pre_pay_result is an object (WeChat) or holds a string (Alipay), so it stays untyped.
 */
public class DepositRechargeBean {
    private String order_id;
    private Object pre_pay_result;

    public String getOrder_id() {
        return order_id;
    }

    public Object getPre_pay_result() {
        return pre_pay_result;
    }
}
