// Stand-in for the aextreme library's list adapter base: Android's BaseAdapter with a (Context) constructor.
package com.lykj.aextreme.afinal.adapter;

import android.content.Context;

public abstract class BaseAdapter extends android.widget.BaseAdapter {
    public BaseAdapter(Context context) {
    }
}
