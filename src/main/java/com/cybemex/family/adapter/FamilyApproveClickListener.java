/*
 * Routes a click on a family approval row to the optClickListener of the holder's adapter, picking
 * the callback by the actionType fixed at construction. Every branch reads the FamilyApproveModel
 * from the clicked view's tag, so that tag must be set on the view before it can be clicked. When
 * optClickListener is null, the click does nothing.
 */
package com.cybemex.family.adapter;

import android.view.View;

import cybemex.project.common.family.model.FamilyApproveModel;

public final class FamilyApproveClickListener implements View.OnClickListener {
    public final FamilyApproveListAdapter.FamilyApproveListViewHolder holder;

    /**
     * 0 calls onItemClick, 1 calls onIgnoreClick, 2 calls onApproveClick, and any other value
     * calls onUserClick.
     */
    public final int actionType;

    public FamilyApproveClickListener(FamilyApproveListAdapter.FamilyApproveListViewHolder holder, int actionType) {
        this.actionType = actionType;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            /**
             * 忽略
             */
            case 1: {
                FamilyApproveModel model = (FamilyApproveModel) v.getTag();
                if (holder.adapter.optClickListener != null) {
                    holder.adapter.optClickListener.onIgnoreClick(model);
                }
                break;
            }
            /**
             * 处理
             */
            case 2: {
                FamilyApproveModel model = (FamilyApproveModel) v.getTag();
                if (holder.adapter.optClickListener != null) {
                    holder.adapter.optClickListener.onApproveClick(model);
                }
                break;
            }
            case 0: {
                FamilyApproveModel model = (FamilyApproveModel) v.getTag();
                if (holder.adapter.optClickListener != null) {
                    holder.adapter.optClickListener.onItemClick(model);
                }
                break;
            }
            // Unlike the other branches, this one passes only model.userId, so it needs a non-null
            // tag.
            default:
                FamilyApproveModel model = (FamilyApproveModel) v.getTag();
                if (holder.adapter.optClickListener != null) {
                    holder.adapter.optClickListener.onUserClick(model.userId);
                }
        }
    }
}
