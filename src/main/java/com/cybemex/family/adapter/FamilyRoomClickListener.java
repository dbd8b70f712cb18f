/*
 * Forwards a click on a family room row to one of two FamilyRoomButtonListener fields of the
 * holder's adapter: actionType 0 goes to onRoomClickListener and any other value goes to
 * onSetMainClickListener. The row position is read with getAdapterPosition when the click happens,
 * not captured at bind, so it follows later moves in the list.
 */
package com.cybemex.family.adapter;

import android.view.View;

public final class FamilyRoomClickListener implements View.OnClickListener {
    public final FamilyRoomListAdapter.FamilyOwnRoomListItemViewHolder holder;
    public final int actionType;

    public FamilyRoomClickListener(FamilyRoomListAdapter.FamilyOwnRoomListItemViewHolder holder, int actionType) {
        this.actionType = actionType;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0: {
                if (holder.adapter.onRoomClickListener != null) {
                    holder.adapter.onRoomClickListener.onItemButtonClick(holder.getAdapterPosition());
                }
                break;
            }
            default: {

                if (holder.adapter.onSetMainClickListener != null) {
                    holder.adapter.onSetMainClickListener.onItemButtonClick(holder.getAdapterPosition());
                }
            }
        }
    }
}
