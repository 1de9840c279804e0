/*
 * Plain page showing only the title 关于我们 through PlainAct.
 */
package com.example.lishan.counterfeit.ui.center.about;

import com.example.lishan.counterfeit.ui.PlainAct;

public class AboutUsActivity extends PlainAct {

    public AboutUsActivity() {
        super("关于我们");
    }
}
