/*
 * Bottom dialog whose camera row reaches OnClick.onItem as 1 and album row as 2; a cancel row, if
 * the layout has one, only dismisses.
 */
package com.example.lishan.counterfeit.dialog;

import android.content.Context;

import com.example.lishan.counterfeit.R;

/**
 * 拍照 (1) 或从相册选择 (2)，取消只关闭。
 */
public class Dlg_Photograph extends Dlg_Base {
    private final OnClick onClick;

    public Dlg_Photograph(Context context, OnClick onClick) {
        super(context, R.layout.dlg_photograph, R.id.dlg_photo_camera, R.id.dlg_photo_album);
        this.onClick = onClick;
    }

    @Override
    void onPick(int which) {
        onClick.onItem(which);
    }

    public interface OnClick {
        void onItem(int id);
    }
}
