/*
 * Plain page that shows only the title 我的发布 through PlainAct.
 */
package com.example.lishan.counterfeit.ui.center.minepublish;

import com.example.lishan.counterfeit.ui.PlainAct;

public class MinePublishActivity extends PlainAct {

    public MinePublishActivity() {
        super("我的发布");
    }
}
