/*
 * Carries the id of the newly created item; null if absent.
 */
package com.example.lishan.counterfeit.bean.home;

/**
 * 发布真假信息的结果
 */
public class addHonestBean {
    private String honest_id;

    public String getHonest_id() {
        return honest_id;
    }
}
