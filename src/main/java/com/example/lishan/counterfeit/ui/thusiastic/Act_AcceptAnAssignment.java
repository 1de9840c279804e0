/*
 * Replaces PlainAct's layout and fills two TextViews in initData from the result of the bean
 * passed in. The real-name text comes from is_oauth and the deposit text from deposit, each
 * through getDesc.
 */
package com.example.lishan.counterfeit.ui.thusiastic;

import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.home.CheckUserPoweredBean;
import com.example.lishan.counterfeit.ui.PlainAct;

/**
 * 不能发布任务时打开: 显示 Thusiastic_Fgt 放在 "data" 里的实名认证与押金状态
 */
public class Act_AcceptAnAssignment extends PlainAct {

    public Act_AcceptAnAssignment() {
        super("接受任务");
    }

    @Override
    public int initLayoutId() {
        return R.layout.act_acceptanassignment;
    }

    @Override
    public void initData() {
        // The intent must hold a CheckUserPoweredBean under "data" whose result has both is_oauth
        // and deposit set; a missing extra or field throws here or on the next two lines.
        CheckUserPoweredBean.Result result = ((CheckUserPoweredBean) getIntent().getSerializableExtra("data")).getResult();
        ((TextView) getView(R.id.acceptanassignment_oauth)).setText(result.getIs_oauth().getDesc());
        ((TextView) getView(R.id.acceptanassignment_deposit)).setText(result.getDeposit().getDesc());
    }
}
