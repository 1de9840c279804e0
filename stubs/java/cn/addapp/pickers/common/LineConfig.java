// Replacement for the cn.addapp pickers LineConfig (divider settings; values are only kept).
package cn.addapp.pickers.common;

public class LineConfig {
    private int color, alpha;
    private boolean visible = true;

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
