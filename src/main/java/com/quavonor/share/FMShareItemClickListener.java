/*
 * Forwards a click on one share item view to the group's item-click listener, read at click time
 * so a listener set or cleared later applies; with none set, nothing happens.
 */
package com.quavonor.share;

import android.view.View;

import cybemex.project.fmroom.model.FMShareBean;

public final class FMShareItemClickListener implements View.OnClickListener {

    public final FMShareBean.ShareItem item;
    public final FMSharePagerGroup group;

    public FMShareItemClickListener(FMSharePagerGroup group, FMShareBean.ShareItem item) {
        this.group = group;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        FMSharePagerGroup.OnItemClickedListener listener = group.itemClickListener;
        if (listener != null) {
            listener.onItemClicked(item);
        }
    }
}
