// Player stand-in for the com.cx.video JCVideoPlayerStandard: a FrameLayout holding Android's
// VideoView and a start button.
package com.cx.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

public class JCVideoPlayerStandard extends FrameLayout {
    public ImageView startButton;
    private final VideoView videoView;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> startVideo());
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Only the url is used: the screen mode and the extra objects are ignored, while the library
     * shows the first object as the title.
     */
    public boolean setUp(String url, int screen, Object... objects) {
        videoView.setVideoPath(url);
        return true;
    }

    public void startVideo() {
        videoView.start();
        startButton.setVisibility(View.GONE);
    }

    public void stop() {
        videoView.stopPlayback();
        startButton.setVisibility(View.VISIBLE);
    }
}
