/*
 * FrameLayout that passes every touch action to PressEffect and then handles the event as a normal
 * FrameLayout.
 */
package com.cybemex.lib_tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LFrameLayout extends FrameLayout {

    /**
     * Default constructor override
     */
    public LFrameLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * Default constructor override
     */
    public LFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Default constructor override
     */
    public LFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The method is final, so subclasses cannot bypass this call. The result of the superclass
        // alone decides whether the event is consumed.
        PressEffect.applyPressEffect(event.getAction(), this);
        return super.onTouchEvent(event);
    }

}
