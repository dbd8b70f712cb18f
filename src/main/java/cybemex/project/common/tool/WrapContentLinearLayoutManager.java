/*
 * Extends LinearLayoutManager so that an exception thrown during a layout pass is printed and
 * swallowed rather than propagated. It also turns off predictive item animations. The constructors
 * only forward to the parent.
 */
package cybemex.project.common.tool;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(int orientation, boolean reverseLayout) {
        // LinearLayoutManager keeps no reference to the context.
        super(null, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // If super throws, the rest of this pass is skipped and only the stack trace is printed.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false makes RecyclerView skip the predictive pre-layout pass. Item animations then
     * run without laying out views that are about to disappear.
     */
    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
