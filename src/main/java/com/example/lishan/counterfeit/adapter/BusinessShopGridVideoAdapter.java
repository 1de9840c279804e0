package com.example.lishan.counterfeit.adapter;

import android.content.Context;

import com.example.lishan.counterfeit.R;

/**
 * Video grid (one cell): an empty path is the "add video" cell; a video shows its frame, a play
 * mark and a delete mark that reports its position.
 */
public class BusinessShopGridVideoAdapter extends BusinessShopGridAdapter {
    private final onBackVideo back;

    public BusinessShopGridVideoAdapter(Context context, onBackVideo back) {
        super(context, null);
        this.back = back;
    }

    @Override
    int addIcon() {
        return R.mipmap.icon_add_video;
    }

    @Override
    boolean showsPlayMark() {
        return true;
    }

    @Override
    void onDelete(int position) {
        back.onBackShut(position);
    }

    public interface onBackVideo {
        void onBackShut(int position);
    }
}
