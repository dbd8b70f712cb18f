package com.garteria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose lines are set to the left, the centre or the right of its width by setAlign.
 */
public class AlignTextView extends AppCompatTextView {

    public enum Align {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
    }

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAlign(Align align) {
        int horizontal;
        switch (align) {
            case ALIGN_CENTER:
                horizontal = Gravity.CENTER_HORIZONTAL;
                break;
            case ALIGN_RIGHT:
                horizontal = Gravity.END;
                break;
            default:
                horizontal = Gravity.START;
                break;
        }
        setGravity(horizontal | (getGravity() & Gravity.VERTICAL_GRAVITY_MASK));
    }
}
