/*
 * A ConstraintLayout that, when handed system window insets, keeps the left, top and right values
 * and zeroes them before the parent class handles the Rect. Only the bottom inset is left for the
 * default fitting.
 */
package cybemex.project.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class FitSystemUIConstraintLayout extends ConstraintLayout {
    /**
     * Indexes 0 to 2 hold left, top and right from the latest fitSystemWindows call; index 3 is
     * never written.
     */
    private int[] mInsets = new int[4];
    public FitSystemUIConstraintLayout(Context context) {
        super(context);
    }

    public FitSystemUIConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSystemUIConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public final boolean fitSystemWindows(Rect insets) {
        mInsets[0] = insets.left;
        mInsets[1] = insets.top;
        mInsets[2] = insets.right;
        insets.left = insets.top = insets.right = 0;
        return super.fitSystemWindows(insets);
    }
}
