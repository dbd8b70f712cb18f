/*
 * Pages a list across a ViewPager, with one GridView per page. initResource must run before
 * setData. It supplies the grid layout, the number of items per page, the column count and the
 * indicator images. setData works out the page count and inflates one GridView per page. Each
 * GridView gets its own ViewPagerAdapter over the same full list, which shows only the window for
 * that page. Every adapter shares one holder creator, which makes and binds the item views.
 */
package com.garteria.view.viewpagergroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import javax.security.auth.Destroyable;

public abstract class GridViewPagerGroup<GridViewItem, ViewHolder extends ViewPagerGroupHolder>
        extends ViewPagerGroup<GridView> implements Destroyable  {
    private List<GridView> mGridViewList = new ArrayList<>();
    private List<GridViewItem> data;
    protected GridViewPagerGroupHolderCreator<GridViewItem, ViewHolder> mViewPagerGroupHolderCreator;
    /**
     * Layout resource whose root view must be a GridView, because setData casts the inflated view.
     */
    private int mGridViewId;
    private int mItemMaxNum;
    private int mItemColumnNum;

    public GridViewPagerGroup(@NonNull Context context) {
        this(context, null);
    }

    public GridViewPagerGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridViewPagerGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPagerGroupHolderCreator(GridViewPagerGroupHolderCreator<GridViewItem, ViewHolder> creator){
        mViewPagerGroupHolderCreator = creator;
    }

    public void initResource(int gridViewId, int maxItemNum, int columnNum,int selectIdt,int unSelectIdt) {
        mGridViewId = gridViewId;
        mItemMaxNum = maxItemNum;
        mItemColumnNum = columnNum;
        setIndicatorResID(selectIdt,unSelectIdt);
    }

    /**
     * Null or empty data is ignored and the current pages stay. mItemMaxNum must be non-zero, or
     * the division below throws. Example: with 10 items and 4 per page, the remainder is 2 and the
     * divisor is 2, which gives 3 pages.
     */
    public void setData(List<GridViewItem> data) {
        if(data == null || data.size() == 0) {
            return;
        }
        int dataSize = data.size();
        int remainder = dataSize% mItemMaxNum;
        int divisor = dataSize/ mItemMaxNum;
        int pageSize = remainder == 0 ? divisor : divisor + 1;
        setTotalPagers(pageSize);
        for(int index = 0; index < mTotalPagers; index ++) {
            GridView view = (GridView) View.inflate(getContext(), mGridViewId, null);
            view.setNumColumns(mItemColumnNum);
            Context context = getContext();
            int curPageSize = mItemMaxNum;
            GridViewPagerGroupHolderCreator<GridViewItem, ViewHolder> holderCreator = mViewPagerGroupHolderCreator;
            ViewPagerAdapter<GridViewItem, ViewHolder> viewPagerAdapter = new ViewPagerAdapter<>();
            viewPagerAdapter.context = context;
            viewPagerAdapter.items = data;
            viewPagerAdapter.pageIndex = index;
            viewPagerAdapter.pageSize = curPageSize;
            viewPagerAdapter.holderCreator = holderCreator;
            view.setAdapter(viewPagerAdapter);
            // Grids are appended to mGridViewList and not replaced; clearData empties the list.
            mGridViewList.add(view);
        }
        setPagersData(mGridViewList);
    }

    public void clearData() {
        mGridViewList.clear();
    }

    /**
     * Calls destroy on each page's adapter. Since every adapter holds the same creator, the
     * creator's onDestroy runs once per page.
     */
    @Override
    public void destroy() {
        try {
            for (GridView view : mGridViewList) {
                ViewPagerAdapter adapter = (ViewPagerAdapter) view.getAdapter();
                adapter.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter for one page. It shows items from pageIndex * pageSize onward and indexes into the
     * whole shared list instead of into a copy.
     */
    public static class ViewPagerAdapter<GridViewItem, ViewHolder extends ViewPagerGroupHolder> extends BaseAdapter implements Destroyable {
        public List items;
        public int pageIndex;
        public int pageSize;
        public Context context;
        public GridViewPagerGroupHolderCreator holderCreator;

        @Override
        public final int getCount(){
            // Full pages report pageSize, and the last page reports what is left. Example: with 10
            // items and pageSize 4, page 0 gives 4 and page 2 gives 10 - 8 = 2.
            return items.size() > (pageIndex+1) * pageSize ? pageSize : items.size() - pageIndex * pageSize;
        }

        @Override
        public final Object getItem(int position) {
            return items.get(pageIndex * pageSize + position);
        }

        @Override
        public final long getItemId(int position) {
            // The id is the item's position in the whole list, not its position on this page.
            return pageIndex * pageSize + position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            GridViewPagerGroupHolderCreator<GridViewItem, ViewPagerGroupHolder> holderCreator = this.holderCreator;
            ViewPagerGroupHolder holder = null;
            // New cells get their view and holder from the creator, and the holder is stored in
            // the view's tag. Recycled cells read the holder back from that tag before binding.
            if (convertView == null) {
                convertView = holderCreator.createViewHolderView();
                holder = holderCreator.createViewHolder(convertView);
                convertView.setTag(holder);
            } else{
                holder =(ViewPagerGroupHolder)convertView.getTag();
            }
            holderCreator.onBindViewHolder((GridViewItem) getItem(position), holder);
            return convertView;
        }

        @Override
        public final void destroy(){
            if(holderCreator != null) {
               holderCreator.onDestroy();
            }
        }
    }
}
