/*
 * Plain page showing only the title 我的任务 through PlainAct.
 */
package com.example.lishan.counterfeit.ui.center.minetask;

import com.example.lishan.counterfeit.ui.PlainAct;

public class MineTaskActivity extends PlainAct {

    public MineTaskActivity() {
        super("我的任务");
    }
}
