/*
 * Scroll view whose height can be capped. When maxHeight is above 0, onMeasure replaces the
 * parent's height spec with AT_MOST maxHeight, so the view wraps its content up to the cap and
 * scrolls beyond it. For example, with a cap of 600, 900 px of content measures 600 and 300 px
 * measures 300.
 */
package com.garteria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scroll view that can be set a maximum height to pop up
 */
@SuppressWarnings("unused")
public class MaxHeightScrollView extends ScrollView {

    /**
     * A value of 0 or less leaves measuring unchanged.
     */
    public int maxHeight = 0;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            try {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight,
                        View.MeasureSpec.AT_MOST);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
