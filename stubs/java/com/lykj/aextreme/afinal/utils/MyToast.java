// Stand-in for the aextreme library's MyToast: a short toast.
package com.lykj.aextreme.afinal.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
