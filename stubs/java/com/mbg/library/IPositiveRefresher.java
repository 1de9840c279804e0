// Replacement for the mbg header (pull-down) refresher type.
package com.mbg.library;

public interface IPositiveRefresher {
}
