/*
 * LinearLayoutCompat that forwards every touch action to PressEffect and then applies the standard
 * layout touch handling.
 */
package com.cybemex.lib_tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

public class LLinearLayout extends LinearLayoutCompat {

    /**
     * Default constructor override
     */
    public LLinearLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * Default constructor override
     */
    public LLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Default constructor override
     */
    public LLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike LFrameLayout this override is not final, so a subclass can replace it and drop
        // the press effect.
        PressEffect.applyPressEffect(event.getAction(), this);
        return super.onTouchEvent(event);
    }
}
