/*
 * Plain page showing only the title 意见反馈 through PlainAct.
 */
package com.example.lishan.counterfeit.ui.center.feedback;

import com.example.lishan.counterfeit.ui.PlainAct;

public class FeedBackActivity extends PlainAct {

    public FeedBackActivity() {
        super("意见反馈");
    }
}
