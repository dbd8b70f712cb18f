/*
 * Press feedback for a clickable view: ACTION_DOWN sets alpha 0.6, ACTION_UP or ACTION_CANCEL
 * restores 1.0; other actions and non-clickable views are untouched.
 */
package com.cybemex.lib_tools.view;

import android.view.MotionEvent;
import android.view.View;

/**
 *  就是一个点击效果
 */
public class PressEffect {

    public static void applyPressEffect(int action, View view) {
        if (view.isClickable()) {
            if (action == MotionEvent.ACTION_DOWN) {
                view.setAlpha(0.6F);
            } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
                view.setAlpha(1.0F);
            }
        }
    }

}
