/*
 * On a click, copies the bound title's title_type and title_type_name into a new
 * FamilyInfoTitleDataItem and sends it through finishIntent of the titleListener's target, which
 * is cast to FamilyTitleListViewImpl. The title is the one captured when the row was bound. With
 * no titleListener, the click does nothing.
 */
package com.cybemex.family.adapter;

import android.view.View;

import com.cybemex.family.view.FamilyTitleListViewImpl;

import cybemex.project.common.family.model.FamilyInfoApiResult;
import cybemex.project.common.family.model.FamilyTitles;

public final class FamilyTitleClickListener implements View.OnClickListener {
    public final FamilyTitleListAdapter.FamilyTitleListItemViewHolder holder;
    public final FamilyTitles.FamilyTitle title;

    public FamilyTitleClickListener(FamilyTitleListAdapter.FamilyTitleListItemViewHolder holder, FamilyTitles.FamilyTitle title) {
        this.holder = holder;
        this.title = title;
    }

    @Override
    public final void onClick(View v) {
        if (holder.adapter.titleListener != null) {
            FamilyInfoApiResult.FamilyInfoTitleDataItem item = new FamilyInfoApiResult.FamilyInfoTitleDataItem();
            item.title_type = title.title_type;
            item.name = title.title_type_name;
            ((FamilyTitleListViewImpl) holder.adapter.titleListener.target).finishIntent.send(item);
        }
    }
}
