/*
 * A screen whose only own code passes a fixed title string to PlainAct.
 */
package com.example.lishan.counterfeit.ui.thusiastic;

import com.example.lishan.counterfeit.ui.PlainAct;

public class Act_PlatformProtocol extends PlainAct {

    public Act_PlatformProtocol() {
        super("平台协议");
    }
}
