/*
 * Pair of no-argument callbacks, onStart and onComplete.
 */
package com.mirezo.action;

public interface ActionListener {

    void onStart();

    void onComplete();

}
