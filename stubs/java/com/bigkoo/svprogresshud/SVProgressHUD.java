// Stand-in for the SVProgressHUD library: a small progress Dialog (ProgressBar + text), built lazily on
// the first showWithStatus.
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {
    private final Context context;
    private Dialog dialog;
    private TextView text;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    public void showWithStatus(String status) {
        if (dialog == null) {
            LinearLayout box = new LinearLayout(context);
            box.setGravity(Gravity.CENTER_VERTICAL);
            box.setPadding(40, 40, 40, 40);
            box.addView(new ProgressBar(context));
            text = new TextView(context);
            text.setPadding(30, 0, 0, 0);
            box.addView(text);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(box);
        }
        text.setText(status);
        dialog.show();
    }

    public void dismiss() {
        if (isShowing()) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
