/*
 * Reads overplus, which defaults to 0 when the reply omits it.
 */
package com.example.lishan.counterfeit.bean.center;

/**
 * 剩余短信条数
 */
public class UserMeal {
    private int overplus;

    public int getOverplus() {
        return overplus;
    }
}
