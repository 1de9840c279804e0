/*
 * Base for pages that only show a title: it supplies the act_plain layout, sets the title passed
 * by the subclass constructor in initView, and leaves every other BaseAct hook empty.
 */
package com.example.lishan.counterfeit.ui;

import android.view.View;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.common.BaseAct;

/**
 * 只有标题的页面(仅被打开的页面共用)
 */
public abstract class PlainAct extends BaseAct {

    private final String title;

    protected PlainAct(String title) {
        this.title = title;
    }

    @Override
    public int initLayoutId() {
        return R.layout.act_plain;
    }

    @Override
    public void initView() {
        setTitle1(title);
    }

    @Override
    public void initData() {
    }

    @Override
    public void requestData() {
    }

    @Override
    public void updateUI() {
    }

    @Override
    public void onViewClick(View v) {
    }
}
