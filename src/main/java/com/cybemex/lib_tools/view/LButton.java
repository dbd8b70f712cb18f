/*
 * Button that keeps its text in its original case and can optionally pass touches to PressEffect.
 */
package com.cybemex.lib_tools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.cybemex.lib_tools.R;

public class LButton extends AppCompatButton {

    /**
     * Default constructor override
     */
    public LButton(Context context) {
        super(context);
        this.setAllCaps(false);
    }

    /**
     * Default constructor override
     */
    public LButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LButton);
        // The press effect is enabled only by the lb_effect attribute. The one-argument
        // constructor leaves it false.
        this.pressEffect = a.getBoolean(R.styleable.LButton_lb_effect, false);
        a.recycle();
        this.setAllCaps(false);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The raw action is handed to PressEffect before normal handling. Whether the event is
        // consumed is decided only by the superclass.
        if (this.pressEffect)
            PressEffect.applyPressEffect(event.getAction(), this);
        return super.onTouchEvent(event);
    }

    public boolean pressEffect = false;
}
