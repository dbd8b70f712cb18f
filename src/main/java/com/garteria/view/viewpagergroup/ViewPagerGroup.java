/*
 * A FrameLayout that wraps a ViewPager above a row of page-indicator dots. It inflates its layout
 * in the constructor and attaches a ViewPagerGroupAdapter. setTotalPagers builds one ImageView dot
 * per page, and a page listener changes the dot images when the selected page changes. Subclasses
 * supply the page views through setPagersData.
 */
package com.garteria.view.viewpagergroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.sytarex.widget.R;

import java.util.List;

public class ViewPagerGroup<PagerItem extends View> extends FrameLayout {
    protected ViewPager mViewPager;
    protected LinearLayout mPagerIndex;
    /**
     * Page count as set by setTotalPagers; the page listener loops over this many dots.
     */
    protected int mTotalPagers = 0;
    protected int mCurPager = 0;
    protected ImageView[] mIndexPoints;
    protected ViewPagerGroupAdapter<PagerItem> mapViewPagerAdapter;
    private int mSelectIndicator;
    private int mUnSelectIndicator;

    public ViewPagerGroup(@NonNull Context context) {
        this(context, null);
    }

    public ViewPagerGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout must contain views with ids viewpager and indicator, or the casts
        // below fail.
        View view = View.inflate(context, R.layout.layout_default_popwindow, null);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mPagerIndex = (LinearLayout) findViewById(R.id.indicator);
        mapViewPagerAdapter = new ViewPagerGroupAdapter();
        mViewPager.setAdapter(mapViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int index = 0; index < mTotalPagers; index++) {
                    // If no selected image was set (resource 0), every dot shows the unselected
                    // image.
                    if (index == position && getSelectIndicator(ViewPagerGroup.this) != 0) {
                        mIndexPoints[index].setImageResource(getSelectIndicator(ViewPagerGroup.this));
                    } else {
                        mIndexPoints[index].setImageResource(getUnSelectIndicator(ViewPagerGroup.this));
                    }
                }
                mCurPager = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public static int getSelectIndicator(ViewPagerGroup viewPagerGroup){
        return viewPagerGroup.mSelectIndicator;
    }

    public static int getUnSelectIndicator(ViewPagerGroup viewPagerGroup){
        return viewPagerGroup.mUnSelectIndicator;
    }

    /**
     * This must be called before setTotalPagers, because the dots read these resources when they
     * are created.
     */
    public void setIndicatorResID(int selectIndicator, int unSelectIndicator) {
        mSelectIndicator = selectIndicator;
        mUnSelectIndicator = unSelectIndicator;
    }

    public void setPagersData( List<PagerItem> data) {
       mapViewPagerAdapter.setData(data);
    }

    /**
     * Rebuilds the dots from scratch. No dots are shown for zero or one page. The dot marked as
     * selected is mCurPager, which stays from the last page selection.
     */
    public void setTotalPagers(int totalPagers) {
        mTotalPagers = totalPagers;
        mPagerIndex.removeAllViews();
        if (mTotalPagers > 1) {
            mIndexPoints = new ImageView[mTotalPagers];
            for (int index = 0; index < mTotalPagers; index++) {
                mIndexPoints[index] = new ImageView(getContext());
                if (index == mCurPager && getSelectIndicator(ViewPagerGroup.this) != 0) {
                    mIndexPoints[index].setImageResource(getSelectIndicator(ViewPagerGroup.this));
                } else {
                    mIndexPoints[index].setImageResource(getUnSelectIndicator(ViewPagerGroup.this));
                }
                // The padding is in raw pixels, not dp.
                mIndexPoints[index].setPadding(3, 3, 3, 3);
                mPagerIndex.addView(mIndexPoints[index]);
            }
        }
    }

    public void turnIntoLoading() {

    }

    public void turnIntoLoadFinish() {

    }


}
