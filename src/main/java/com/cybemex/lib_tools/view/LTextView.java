/*
 * Text view that dims itself while pressed by handing each touch action to PressEffect before the
 * normal text-view touch handling runs.
 */
package com.cybemex.lib_tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class LTextView extends AppCompatTextView {

    public LTextView(Context context) {
        super(context);
    }

    public LTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The alpha change comes first, and the parent's return value still decides whether the
        // event is consumed.
        PressEffect.applyPressEffect(event.getAction(), this);
        return super.onTouchEvent(event);
    }
}
