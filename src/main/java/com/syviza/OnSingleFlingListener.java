/*
 * Single-method callback; onSingleFling takes no arguments and returns a boolean.
 */
package com.syviza;

public interface OnSingleFlingListener {
    boolean onSingleFling();
}
