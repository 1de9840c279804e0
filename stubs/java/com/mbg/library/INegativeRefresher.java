// Replacement for the mbg footer (pull-up) refresher type.
package com.mbg.library;

public interface INegativeRefresher {
}
