/*
 * Hosts three tab fragments in main_container and switches between them with select. Each fragment
 * is created and added on its first selection and afterwards only hidden or shown, so its state
 * survives tab changes. The tab TextViews are marked selected and recoloured to match. initData
 * opens the first tab.
 */
package com.example.lishan.counterfeit.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.common.BaseAct;
import com.example.lishan.counterfeit.ui.center.Examination_Fgt;
import com.example.lishan.counterfeit.ui.minfgt.Home_Fgt;
import com.example.lishan.counterfeit.ui.minfgt.Thusiastic_Fgt;

/**
 * 主页：首页、任务、我的三个标签
 */
public class MainActivity extends BaseAct {

    /**
     * Index order matches the tabs: 0 Home_Fgt, 1 Thusiastic_Fgt, 2 Examination_Fgt; each slot is
     * null until first shown.
     */
    private Fragment[] fgts = new Fragment[3];
    private TextView[] tabs;
    /**
     * -1 means nothing is shown yet, so the first select hides nothing.
     */
    private int current = -1;

    @Override
    public int initLayoutId() {
        return R.layout.act_main;
    }

    @Override
    public void initView() {
        hideHeader();
        tabs = new TextView[]{getViewAndClick(R.id.main_tab_home),
                getViewAndClick(R.id.main_tab_task), getViewAndClick(R.id.main_tab_me)};
    }

    @Override
    public void initData() {
        select(0);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_home:
                select(0);
                break;
            case R.id.main_tab_task:
                select(1);
                break;
            case R.id.main_tab_me:
                select(2);
                break;
        }
    }

    //首次切换时添加页面，之后只显示/隐藏
    private void select(int i) {
        // Re-tapping the current tab does nothing, which avoids an empty transaction.
        if (i == current) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) ft.hide(fgts[current]);
        if (fgts[i] == null) {
            fgts[i] = i == 0 ? new Home_Fgt() : i == 1 ? new Thusiastic_Fgt() : new Examination_Fgt();
            ft.add(R.id.main_container, fgts[i]);
        } else {
            ft.show(fgts[i]);
        }
        ft.commit();
        current = i;
        for (int j = 0; j < tabs.length; j++) {
            tabs[j].setSelected(j == i);
            // Opaque ARGB colours: the active tab gets the first, the others get the second.
            tabs[j].setTextColor(j == i ? 0xffe64340 : 0xff666666);
        }
    }

    @Override
    public void requestData() {
    }

    @Override
    public void updateUI() {
    }
}
