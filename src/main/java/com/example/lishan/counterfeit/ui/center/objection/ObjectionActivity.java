/*
 * Plain page showing only the title 我的异议 through PlainAct.
 */
package com.example.lishan.counterfeit.ui.center.objection;

import com.example.lishan.counterfeit.ui.PlainAct;

public class ObjectionActivity extends PlainAct {

    public ObjectionActivity() {
        super("我的异议");
    }
}
