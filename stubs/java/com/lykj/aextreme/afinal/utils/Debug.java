// Stand-in for the aextreme library's Debug logger: logs at error level.
package com.lykj.aextreme.afinal.utils;

import android.util.Log;

public class Debug {
    public static void e(String msg) {
        Log.e("Debug", String.valueOf(msg));
    }
}
