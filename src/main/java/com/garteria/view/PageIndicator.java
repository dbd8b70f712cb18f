package com.garteria.view;

import androidx.viewpager.widget.ViewPager;

/**
 * A controller for a {@link ViewPager} that listens to its page changes
 * to stay in sync with the pager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

}
