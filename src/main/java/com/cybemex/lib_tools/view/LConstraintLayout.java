/*
 * ConstraintLayout that reports every touch action to PressEffect before doing its normal touch
 * handling.
 */
package com.cybemex.lib_tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class LConstraintLayout extends ConstraintLayout {

    /**
     * Default constructor override
     */
    public LConstraintLayout(Context context) {
        super(context);
    }

    /**
     * Default constructor override
     */
    public LConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Default constructor override
     */
    public LConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for every touch event that reaches this layout. The return value comes only from
        // ConstraintLayout, which decides whether the rest of the gesture is delivered here.
        PressEffect.applyPressEffect(event.getAction(), this);
        return super.onTouchEvent(event);
    }
}
