/*
 * EditText base class whose two long-click entry points absorb a NullPointerException thrown
 * inside the framework handling.
 */
package com.cybemex.lib_tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class LEditText extends EditText {

    /**
     * Default constructor override
     */
    public LEditText(Context context) {
        super(context);
    }

    /**
     * Default constructor override
     */
    public LEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean performLongClick() {
        try {
            return super.performLongClick();
        } catch (NullPointerException e) {
            // The exception is swallowed and the click is reported as handled, so the caller
            // treats the long press as consumed.
            return true;
        }
    }

    @Override
    public final boolean performLongClick(float x, float y) {
        try {
            return super.performLongClick(x, y);
        } catch (NullPointerException e) {
            // Same handling as the no-argument variant, for long clicks that carry a touch
            // position.
            return true;
        }
    }
}
