/*
 * A FrameLayout that passes only the bottom system-window inset on to the default handling, which
 * applies insets as padding when fitsSystemWindows is set. It also removes its children when
 * detached from the window.
 */
package cybemex.project.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FitSystemUIFrameLayout extends FrameLayout {

    private int[] mInsets = new int[4];


    public FitSystemUIFrameLayout(Context context) {
        super(context);
    }

    public FitSystemUIFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSystemUIFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Saves left, top and right before zeroing them in the passed Rect, so the caller also sees
     * them zeroed.
     */
    @Override
    public final boolean fitSystemWindows(Rect insets) {
        mInsets[0] = insets.left;
        mInsets[1] = insets.top;
        mInsets[2] = insets.right;
        insets.left = 0;
        insets.top = 0;
        insets.right = 0;
        return super.fitSystemWindows(insets);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any exception from removing the children is printed and swallowed, so it does not escape
        // onDetachedFromWindow.
        try {
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
