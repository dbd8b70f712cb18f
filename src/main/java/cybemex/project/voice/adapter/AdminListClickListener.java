/*
 * Routes a click from an admin-list row to one of two static handlers on its view holder, chosen
 * by an integer fixed at construction.
 */
package cybemex.project.voice.adapter;

import android.view.View;

public final class AdminListClickListener implements View.OnClickListener {
    
    public final int action;
    public final VoiceRoomAdminListAdapter.AdminListViewHolder holder;
    
    public AdminListClickListener(VoiceRoomAdminListAdapter.AdminListViewHolder holder, int i) {
        this.action = i;
        this.holder = holder;
    }
    
    @Override
    public final void onClick(android.view.View v) {
        // Action 0 goes to the guest handler, and every other value falls through to the admin
        // handler.
        switch (action) {
            case 0: VoiceRoomAdminListAdapter.AdminListViewHolder.dispatchGuestClick(holder, v); break;
            default: VoiceRoomAdminListAdapter.AdminListViewHolder.dispatchAdminClick(holder, v);
        }
    }
}
