// Small working replacement for the mbg RefreshRelativeLayout: a RelativeLayout that takes vertical
// drags over its list child; a pull down at the top is a positive refresh, a pull up at the end
// (while negative is enabled) a negative one.
package com.mbg.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class RefreshRelativeLayout extends RelativeLayout {
    private static final int PULL = 100;
    private final List<IRefreshListener> listeners = new ArrayList<>();
    private IPositiveRefresher positiveRefresher;
    private INegativeRefresher negativeRefresher;
    private boolean positiveOverlayUsed, negativeOverlayUsed, negativeEnable, refreshing;
    private float downY;

    public RefreshRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Refreshers and overlay flags set here are only stored and never read, so this stub draws no
     * header or footer and shows no movement while the list is dragged, unlike the library, whose
     * refreshers draw the pull indicator.
     */
    public void setPositiveRefresher(IPositiveRefresher refresher) {
        positiveRefresher = refresher;
    }

    public void setNegativeRefresher(INegativeRefresher refresher) {
        negativeRefresher = refresher;
    }

    public void setPositiveOverlayUsed(boolean used) {
        positiveOverlayUsed = used;
    }

    public void setNegativeOverlayUsed(boolean used) {
        negativeOverlayUsed = used;
    }

    public void setNegativeEnable(boolean enable) {
        negativeEnable = enable;
    }

    public void addRefreshListener(IRefreshListener listener) {
        listeners.add(listener);
    }

    public void positiveRefreshComplete() {
        refreshing = false;
    }

    public void negativeRefreshComplete() {
        refreshing = false;
    }

    private View list() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) return getChildAt(i);
        }
        return getChildCount() > 0 ? getChildAt(0) : this;
    }

    // 1 = pull down at the top, -1 = pull up at the end, 0 = neither
    private int pull(MotionEvent e) {
        float dy = e.getY() - downY;
        View list = list();
        if (dy >= PULL && !list.canScrollVertically(-1)) return 1;
        if (dy <= -PULL && negativeEnable && !list.canScrollVertically(1)) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && pull(e) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int pull = e.getActionMasked() == MotionEvent.ACTION_UP && !refreshing ? pull(e) : 0;
        if (pull != 0) {
            refreshing = true;
            for (IRefreshListener listener : new ArrayList<>(listeners)) {
                if (pull > 0) listener.onPositiveRefresh();
                else listener.onNegativeRefresh();
            }
        }
        return true;
    }
}
