/*
 * Image view that passes every touch action to PressEffect before the normal ImageView touch
 * handling.
 */
package com.cybemex.lib_tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class LImageView extends AppCompatImageView {

    /**
     * Default constructor override
     */
    public LImageView(Context context) {
        super(context);
    }

    /**
     * Default constructor override
     */
    public LImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Default constructor override
     */
    public LImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called for each touch event, before the superclass. Consumption is left entirely to
        // AppCompatImageView.
        PressEffect.applyPressEffect(event.getAction(), this);
        return super.onTouchEvent(event);
    }
}
