/*
 * Full-screen player page: it hides the header and sets the window fullscreen, then in initData
 * hands the PATH extra to the JCVideoPlayerStandard view and starts playback at once.
 */
package com.example.lishan.counterfeit.ui;

import android.view.View;
import android.view.WindowManager;

import com.cx.video.JCVideoPlayerStandard;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.common.BaseAct;

/**
 * 全屏播放视频，extra "PATH" 为网址或文件路径
 */
public class VideStartAct extends BaseAct {

    private JCVideoPlayerStandard player;

    @Override
    public int initLayoutId() {
        return R.layout.act_videstart;
    }

    @Override
    public void initView() {
        hideHeader();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        player = getView(R.id.videstart_player);
    }

    @Override
    public void initData() {
        // getStringExtra yields null when PATH is absent, and that null goes to setUp as is.
        player.setUp(getIntent().getStringExtra("PATH"), 0, "");
        player.startVideo();
    }

    @Override
    public void onViewClick(View v) {
    }

    @Override
    public void requestData() {
    }

    @Override
    public void updateUI() {
    }
}
