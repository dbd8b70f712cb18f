/*
 * Lets a GridLayoutManager wrap its content by measuring every item itself instead of taking the
 * full size offered. For each adapter position, onMeasure calls measureChild with unspecified
 * specs, which writes the item's size, margins and decoration insets into the shared childSize
 * buffer. It then groups items into lines of spanCount and sums them into a total width and
 * height. In a vertical grid, a line is a row: widths add up and the tallest item sets the row
 * height. It then clamps the total to the parent's measure spec. Vertical scrolling is always
 * disabled, so the measured height must hold every row.
 */
package com.garteria.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p/>
 * This LayoutManager class extends the functionality of "wrap_content" to the RecyclerView. This
 * means that if you set the RecyclerView to any other value than "match_parent", the RecyclerView
 * will actually wrap the contents instead of leaving empty space.
 */
public class WrappableGridLayoutManager extends GridLayoutManager {
    /**
     * Scratch buffer holding width and height, reused for every item that onMeasure measures; it
     * is overwritten on each measureChild call.
     */
    public final int[] childSize = new int[2];

    public WrappableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Writes the child's full footprint into result: the measured size plus margins plus
     * item-decoration insets. The view is taken from the recycler and handed back afterwards, so
     * measuring does not keep it attached.
     */
    public final void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] result) {
        final View child = recycler.getViewForPosition(position);
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();

        // The RecyclerView padding is subtracted from the space offered to the child, and lp.width
        // or lp.height decides whether the child gets an exact, at-most or unspecified spec.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, hPadding, lp.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, vPadding, lp.height);

        child.measure(childWidthSpec, childHeightSpec);
        result[0] = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        result[1] = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;

        Rect insets = new Rect();
        calculateItemDecorationsForChild(child, insets);
        result[0] += insets.left;
        result[0] += insets.right;
        result[1] += insets.top;
        result[1] += insets.bottom;

        // Returns the view to the pool so the later layout pass can reuse it for the same
        // position.
        recycler.recycleView(child);
    }

    /**
     * The RecyclerView never scrolls vertically.
     *
     * @return false
     */
    @Override
    public final boolean canScrollVertically() {
        return false;
    }

    @Override
    public final void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,int widthSpec, int heightSpec) {
        try {
            // Sets a fallback size first, so that if measuring throws, the view still keeps the
            // full size the parent offered.
            setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
            // cache measure specs
            int widthMode = MeasureSpec.getMode(widthSpec);
            int heightMode = MeasureSpec.getMode(heightSpec);
            int widthUsed = MeasureSpec.getSize(widthSpec);
            int heightUsed = MeasureSpec.getSize(heightSpec);

            int spanCount = getSpanCount();
            int maxWidth = 0, maxHeight = 0, contentWidth = 0, contentHeight = 0;
            for (int i = 0; i < state.getItemCount(); i++) {
                measureChild(recycler, i, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childSize);
                // The position within its line of spanCount items; 0 starts a new row (vertical)
                // or column (horizontal) and resets the running line size.
                int nextSpan = i % spanCount;
                if (nextSpan == 0) {
                    contentWidth = childSize[0];
                    contentHeight = childSize[1];
                } else if (getOrientation() == VERTICAL) {
                    contentWidth += childSize[0];
                    contentHeight = Math.max(contentHeight, childSize[1]);
                } else {
                    contentWidth = Math.max(contentWidth, childSize[0]);
                    contentHeight += childSize[1];
                }
                // Closes a line after its last span or after the final item. Example: a vertical
                // grid, spanCount 3, four items of 100x50. Row one gives 300x50, row two gives
                // 100x50, so maxWidth is 300 and maxHeight is 100.
                if (i % spanCount == spanCount - 1 || i == getItemCount() - 1) {
                    if (getOrientation() == VERTICAL) {
                        maxWidth = Math.max(maxWidth, contentWidth);
                        maxHeight += contentHeight;
                    } else {
                        maxWidth += contentWidth;
                        maxHeight = Math.max(maxHeight, contentHeight);
                    }
                }
            }

            // UNSPECIFIED takes the content size; AT_MOST takes the smaller of limit and content
            // (300 against 250 gives 250); EXACTLY keeps the parent's size.
            switch (widthMode) {
                case MeasureSpec.UNSPECIFIED:
                    widthUsed = maxWidth;
                    break;
                case MeasureSpec.AT_MOST:
                    widthUsed = Math.min(widthUsed, maxWidth);
                    break;
                default:
                    break;
            }
            switch (heightMode) {
                case MeasureSpec.UNSPECIFIED:
                    heightUsed = maxHeight;
                    break;
                case MeasureSpec.AT_MOST:
                    heightUsed = Math.min(heightUsed, maxHeight);
                    break;
                default:
                    break;
            }

            setMeasuredDimension(widthUsed, heightUsed);
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

}
