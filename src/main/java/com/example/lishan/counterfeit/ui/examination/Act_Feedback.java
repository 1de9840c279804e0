/*
 * Plain page titled 客服, built on PlainAct with no other behaviour.
 */
package com.example.lishan.counterfeit.ui.examination;

import com.example.lishan.counterfeit.ui.PlainAct;

public class Act_Feedback extends PlainAct {

    public Act_Feedback() {
        super("客服");
    }
}
