/*
 * Extends GridLayoutManager so that an exception thrown while RecyclerView lays out its children
 * is printed and swallowed instead of propagating out of the layout pass. The constructors only
 * forward their arguments to the parent.
 */
package cybemex.project.common.tool;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WrapContentGridLayoutManager(int spanCount, int orientation) {
        // GridLayoutManager keeps no reference to the context.
        super(null, spanCount, orientation, false);
    }

    public WrapContentGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public WrapContentGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // On an exception, super stops partway through the pass and nothing retries it. The catch
        // only prints the stack trace.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
