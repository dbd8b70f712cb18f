/*
 * RelativeLayout that records the left, top and right system window insets and passes the Rect on
 * with those sides set to 0, leaving only the bottom inset for RelativeLayout's fitSystemWindows.
 */
package cybemex.project.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FitSystemUIRelativeLayout extends RelativeLayout {
    private int[] mInsets = new int[4];

    public FitSystemUIRelativeLayout(Context context) {
        super(context);
    }

    public FitSystemUIRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSystemUIRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Declared final, so subclasses cannot change this inset handling.
     */
    @Override
    public final boolean fitSystemWindows(Rect insets) {
        mInsets[0] = insets.left;
        mInsets[1] = insets.top;
        mInsets[2] = insets.right;
        insets.left = insets.top = insets.right = 0;
        return super.fitSystemWindows(insets);
    }
}
