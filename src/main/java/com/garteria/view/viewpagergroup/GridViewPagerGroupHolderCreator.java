package com.garteria.view.viewpagergroup;

import android.view.View;

/**
 * Callbacks that GridViewPagerGroup uses to create, bind and release the views for its grid items.
 */
public interface GridViewPagerGroupHolderCreator<Data, Holder extends ViewPagerGroupHolder> {
    public View createViewHolderView();

    public ViewPagerGroupHolder createViewHolder(View convertView);

    public void onBindViewHolder(Data data, Holder holder);

    public void onDestroy();
}
