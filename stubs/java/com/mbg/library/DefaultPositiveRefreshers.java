// Replacement for the mbg default header refreshers (a plain holder; the layout draws no header).
package com.mbg.library;

public class DefaultPositiveRefreshers {
    public static class PositiveRefresherWithText implements IPositiveRefresher {
        public PositiveRefresherWithText(boolean overlay) {
        }
    }
}
