/*
 * A screen whose only own code passes a fixed title string to PlainAct.
 */
package com.example.lishan.counterfeit.ui.examination;

import com.example.lishan.counterfeit.ui.PlainAct;

public class Act_Personal_Information extends PlainAct {

    public Act_Personal_Information() {
        super("个人信息");
    }
}
