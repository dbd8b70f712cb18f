/*
 * LinkMovementMethod subclass shared through one static instance; only move events are
 * intercepted, and all other events go to the base class's link handling.
 */
package com.garteria.view;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement method that consumes move events instead of passing them on.
 */
public class OverLinkMovementMethod extends LinkMovementMethod {

    public static OverLinkMovementMethod instance = new OverLinkMovementMethod();

    static {
        new NoCopySpan.Concrete();
    }

    @Override
    public final boolean onTouchEvent(final TextView widget, final Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_MOVE) {
            // Returning true here hides moves from the base class, while down and up still reach
            // it, so link taps keep working.
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
