/*
 * A screen whose only own code passes a fixed title string to PlainAct.
 */
package com.example.lishan.counterfeit.ui.home;

import com.example.lishan.counterfeit.ui.PlainAct;

public class Act_Search extends PlainAct {

    public Act_Search() {
        super("搜索");
    }
}
