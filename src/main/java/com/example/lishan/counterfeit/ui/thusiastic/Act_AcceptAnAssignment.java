package com.example.lishan.counterfeit.ui.thusiastic;

import com.example.lishan.counterfeit.ui.PlainAct;

public class Act_AcceptAnAssignment extends PlainAct {

    public Act_AcceptAnAssignment() {
        super("接受任务");
    }
}
