/*
 * Custom view that keeps an item height and reports when a touch is lifted from it. The item
 * height comes from setItemHeight or, if still zero when the view is measured, from a dimension
 * resource. On a finger-up event the view schedules a redraw and then calls onIndexReleased on the
 * listener registered through setOnIndexChangedListener.
 */
package com.garteria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.sytarex.widget.R;

import java.util.ArrayList;

public class QuickIndexView extends View {

	public float itemHeight;
	public OnIndexChangedListener indexChangedListener;
	
    public QuickIndexView(final Context context) {
        this(context, null);
    }

    public QuickIndexView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }
    
	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		throw new NullPointerException();
	}
	
	@Override
	public final void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// Measurement itself is left to View; the resource is read only while itemHeight is zero,
		// so a height set earlier through setItemHeight survives later measure passes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if (itemHeight == 0)
            itemHeight = getResources().getDimension(R.dimen.quick_index_view_item_height);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			throw new NullPointerException();
		case MotionEvent.ACTION_UP:
			// The redraw is requested before the listener is told, and with no listener registered
			// the release is simply not reported.
			invalidate();
	        if (indexChangedListener != null)
	        	indexChangedListener.onIndexReleased();
			break;
		}
		// Returning true marks the event as consumed by this view.
		return true;
	}

	public float getTotalHeight() {
        throw new NullPointerException();
    }

    public void setOnIndexChangedListener(final OnIndexChangedListener l) {
        indexChangedListener = l;
    }

    public void setTextColor(final int color) {
    }

    public void setTextColorTouch(final int color) {
    }

    public void setTextSize(final int size) {
    }

    public void setTextSizeTouch(final int size) {
    }

    /**
     * A nonzero height set here is kept by onMeasure, while zero makes the next measure pass load
     * the resource value.
     */
    public void setItemHeight(final float height) {
        itemHeight = height;
    }

    public void setIndexArr(final ArrayList<String> arr) {
        throw new NullPointerException();
    }

    public interface OnIndexChangedListener {
        void onIndexReleased();
    }
}
