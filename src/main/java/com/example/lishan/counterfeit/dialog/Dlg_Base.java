package com.example.lishan.counterfeit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.example.lishan.counterfeit.R;

/**
 * Bottom dialog of choice rows. A tap on the n-th of the given ids reports n (1-based) through
 * onPick; the optional dlg_cancel row only closes the dialog.
 */
abstract class Dlg_Base extends Dialog implements View.OnClickListener {
    private final int[] ids;

    Dlg_Base(Context context, int layout, int... ids) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.ids = ids;
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        View cancel = findViewById(R.id.dlg_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(v -> dismiss());
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == v.getId()) {
                onPick(i + 1);
            }
        }
    }

    abstract void onPick(int which);
}
