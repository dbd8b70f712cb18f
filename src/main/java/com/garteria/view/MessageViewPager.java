/*
 * ViewPager with a flag that turns swipe paging off and back on at runtime; paging starts enabled.
 */
package com.garteria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MessageViewPager extends ViewPager
{
    private boolean isPagingEnabled = true;

    public MessageViewPager(Context context)
    {
        super(context);
    }

    public MessageViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    /**
     * Defers to super only while paging is enabled; when false, the pager neither intercepts nor
     * handles touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // When paging is disabled the short-circuit skips super entirely, so the pager's drag
        // tracking never sees those events.
        return this.isPagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return this.isPagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean b)
    {
        this.isPagingEnabled = b;
    }
}
