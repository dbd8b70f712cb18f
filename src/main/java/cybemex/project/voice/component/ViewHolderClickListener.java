/*
 * Routes a click on a room user entry to one of six static ViewHolder handlers. The action type
 * fixed at construction picks the handler, and the stored user item, holder and clicked view are
 * passed to it.
 */
package cybemex.project.voice.component;

import android.view.View;

import cybemex.project.common.model.EnterRoomResult;

public final class ViewHolderClickListener implements View.OnClickListener {
    public final int actionType;
    public final EnterRoomResult.EnterRoomUserItem item;
    public final ViewHolder holder;

    public ViewHolderClickListener(EnterRoomResult.EnterRoomUserItem item, ViewHolder holder, int i) {
        actionType = i;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Types 0 through 4 each pick one handler. Any other value, such as 5 or -1, falls through
        // to onDownSeatClick.
        switch (actionType) {
            case 0: ViewHolder.onUserInfoClick(item, holder, view); return;
            case 1: ViewHolder.onKickOutClick(item, holder, view); return;
            case 2: ViewHolder.onSetSideClick(item, holder, view); return;
            case 3: ViewHolder.onBlockClick(item, holder, view); return;
            case 4: ViewHolder.onKickClick(item, holder, view); return;
            default: ViewHolder.onDownSeatClick(item, holder, view); return;
        }
    }

    /**
     * Same as the other constructor with the holder and item arguments swapped, so either argument
     * order builds an identical listener.
     */
    public ViewHolderClickListener(ViewHolder holder, EnterRoomResult.EnterRoomUserItem item, int i) {
        actionType = i;
        this.holder = holder;
        this.item = item;
    }
}
