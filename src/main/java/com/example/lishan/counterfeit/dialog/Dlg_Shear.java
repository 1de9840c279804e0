/*
 * Bottom share dialog with four target rows, reported to OnClick.onItem as 1 through 4 in the
 * order their ids are passed to Dlg_Base.
 */
package com.example.lishan.counterfeit.dialog;

import android.content.Context;

import com.example.lishan.counterfeit.R;

/**
 * 分享到：微信好友 (1)、微信朋友圈 (2)、QQ (3)、微博 (4)，取消只关闭。
 */
public class Dlg_Shear extends Dlg_Base {
    private final OnClick onClick;

    public Dlg_Shear(Context context, OnClick onClick) {
        super(context, R.layout.dlg_shear, R.id.dlg_share_wx, R.id.dlg_share_moments, R.id.dlg_share_qq, R.id.dlg_share_wb);
        this.onClick = onClick;
    }

    @Override
    void onPick(int which) {
        onClick.onItem(which);
    }

    public interface OnClick {
        void onItem(int action);
    }
}
