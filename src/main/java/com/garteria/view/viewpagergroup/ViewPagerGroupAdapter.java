/*
 * Serves a fixed list of ready-made views as ViewPager pages, adding and removing each view in the
 * container as it is paged in and out.
 */
package com.garteria.view.viewpagergroup;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewPagerGroupAdapter<T extends View> extends PagerAdapter {
    private List<T> items;

    @Override
    public int getCount() {
        return items!=null?items.size():0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself is added to the container and used as the key for that page, which
        // is why isViewFromObject compares by identity.
        container.addView(items.get(position));
        return items.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public void setData(List<T> data){
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page reports POSITION_NONE, so notifyDataSetChanged makes the ViewPager drop and
        // re-create all pages. Without this, a new list from setData would not replace the pages
        // already shown.
        return POSITION_NONE;
    }

    public void removeLastPage() {
        // At least one page is always kept. The list passed to setData is changed in place.
        if (items.size() > 1) {
            items.remove(items.size() - 1);
            notifyDataSetChanged();
        }
    }
}
