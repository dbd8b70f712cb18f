/*
 * Grid layout manager that sizes a wrap-content RecyclerView from its rows: onMeasure has
 * measureItem measure the first item of each row and adds up those heights. If the sum is above
 * the given height it is used, or clamped to that height under EXACTLY; otherwise the parent class
 * measures. measureItem writes width and height, including decorations and margins, into the
 * shared measuredItemSize array and then recycles the view.
 */
package cybemex.project.common.tool;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrapHeightGridLayoutManager extends WrapContentGridLayoutManager {

    private int spanCount;
    private int[] measuredItemSize = new int[2];

    public WrapHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.spanCount = spanCount;
    }

    //根据子项测量wrap_content RecyclerView
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int modeHeight = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int measureHeight = 0;
        // Steps by spanCount so one item per row counts; with 7 items and spanCount 3, positions
        // 0, 3 and 6 give three row heights.
        for (int i = 0; i < getItemCount(); i += spanCount) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredItemSize);
            measureHeight += measuredItemSize[1];
        }

        //大于设定的高度时，EXACTLY模式下设置父布局大小为设定的
        if (measureHeight > heightSize) {
            int height = measureHeight;
            // Example: three rows of 120 sum to 360; against an EXACTLY spec of 300 the height
            // becomes 300, while under AT_MOST or UNSPECIFIED 360 is kept.
            switch (modeHeight) {
                case View.MeasureSpec.EXACTLY: {
                    height = heightSize;
                }
            }
            setMeasuredDimension(widthSize, height);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    /**
     * Leaves measuredItemSize as it was when the recycler cannot supply the view; otherwise the
     * view is measured, its size written and the view handed back to the recycler.
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredItemSize) {
        View view = null;
        try {
            view = recycler.getViewForPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        super.measureChildWithMargins(view, 0, 0);
        if (view == null) {
            return;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        view.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight() + getLeftDecorationWidth(view) + getRightDecorationWidth(view), lp.width), ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom() + getTopDecorationHeight(view) + getBottomDecorationHeight(view), lp.height));
        measuredItemSize[0] = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
        measuredItemSize[1] = getDecoratedMeasuredHeight(view) + lp.bottomMargin + lp.topMargin;
        recycler.recycleView(view);
    }
}
