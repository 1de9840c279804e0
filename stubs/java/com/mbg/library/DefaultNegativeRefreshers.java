// Replacement for the mbg default footer refreshers (a plain holder; the layout draws no footer).
package com.mbg.library;

public class DefaultNegativeRefreshers {
    public static class NegativeRefresherWithNodata implements INegativeRefresher {
        public NegativeRefresherWithNodata(boolean overlay) {
        }
    }
}
