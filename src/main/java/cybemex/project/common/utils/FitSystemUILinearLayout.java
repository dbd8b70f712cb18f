/*
 * LinearLayout version of the same inset handling: the left, top and right system insets are
 * recorded, then cleared in the given Rect, and the rest goes to LinearLayout's own
 * fitSystemWindows.
 */
package cybemex.project.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FitSystemUILinearLayout extends LinearLayout {
    private int[] mInsets = new int[4];
    public FitSystemUILinearLayout(Context context) {
        super(context);
    }

    public FitSystemUILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSystemUILinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean fitSystemWindows(Rect insets) {
        mInsets[0] = insets.left;
        mInsets[1] = insets.top;
        mInsets[2] = insets.right;
        // The Rect is changed in place, so its caller also sees these three sides as 0 afterwards.
        insets.left = insets.top = insets.right = 0;
        return super.fitSystemWindows(insets);
    }
}
