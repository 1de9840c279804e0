package com.example.lishan.counterfeit.bean.home;

/**
 * 实名认证状态: 0 审核中, 1 通过, 9 未通过
 */
public class UserAuthDetailsBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
