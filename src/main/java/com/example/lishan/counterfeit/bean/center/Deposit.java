/*
 * Holds the deposit amount as a float, which is 0 if the field is absent.
 */
package com.example.lishan.counterfeit.bean.center;

/**
 * 押金
 */
public class Deposit {
    private float deposit;

    public float getDeposit() {
        return deposit;
    }
}
