/*
 * Bottom dialog with a record row and a choose row, whose taps reach OnViedoClick.onViedoItem as 1
 * and 2; a tap does not close the dialog, so the listener decides that.
 */
package com.example.lishan.counterfeit.dialog;

import android.content.Context;

import com.example.lishan.counterfeit.R;

/**
 * 录制视频 (1) 或选择视频 (2)，取消只关闭。
 */
public class Dlg_Viedograph extends Dlg_Base {
    private final OnViedoClick onClick;

    public Dlg_Viedograph(Context context, OnViedoClick onClick) {
        super(context, R.layout.dlg_viedograph, R.id.dlg_video_record, R.id.dlg_video_choose);
        this.onClick = onClick;
    }

    @Override
    void onPick(int which) {
        onClick.onViedoItem(which);
    }

    public interface OnViedoClick {
        void onViedoItem(int id);
    }
}
