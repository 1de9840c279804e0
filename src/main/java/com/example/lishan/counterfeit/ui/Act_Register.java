/*
 * Plain page showing only the title 注册 in the shared PlainAct layout.
 */
package com.example.lishan.counterfeit.ui;

public class Act_Register extends PlainAct {

    public Act_Register() {
        super("注册");
    }
}
