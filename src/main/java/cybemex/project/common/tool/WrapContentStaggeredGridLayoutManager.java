/*
 * Extends StaggeredGridLayoutManager so that exceptions raised while laying out children are
 * printed and swallowed instead of propagating.
 */
package cybemex.project.common.tool;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class WrapContentStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Orientation is fixed to VERTICAL, so spanCount is the number of columns.
     */
    public WrapContentStaggeredGridLayoutManager(int spanCount) {
        super(spanCount, VERTICAL);
    }

    public WrapContentStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A failure inside super ends the pass early. The catch only prints the trace.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
