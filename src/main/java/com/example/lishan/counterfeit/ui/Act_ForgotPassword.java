/*
 * Plain page whose only content is the title 忘记密码 from PlainAct.
 */
package com.example.lishan.counterfeit.ui;

public class Act_ForgotPassword extends PlainAct {

    public Act_ForgotPassword() {
        super("忘记密码");
    }
}
