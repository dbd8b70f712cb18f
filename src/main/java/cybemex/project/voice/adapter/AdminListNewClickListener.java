/*
 * Routes a click from a row of the newer admin-list adapter to one of two static handlers on its
 * holder, chosen by an integer fixed at construction.
 */
package cybemex.project.voice.adapter;

import android.view.View;

public final class AdminListNewClickListener implements View.OnClickListener {
    
    public final int action;
    public final VoiceRoomAdminListAdapterNew.AdminListViewHolder holder;
    
    public AdminListNewClickListener(VoiceRoomAdminListAdapterNew.AdminListViewHolder holder, int i) {
        this.action = i;
        this.holder = holder;
    }
    
    @Override
    public final void onClick(android.view.View v) {
        // 0 selects the guest path; any other value, negative ones included, selects the admin
        // path.
        switch (action) {
            case 0: VoiceRoomAdminListAdapterNew.AdminListViewHolder.dispatchGuestClick(holder, v); break;
            default: VoiceRoomAdminListAdapterNew.AdminListViewHolder.dispatchAdminClick(holder, v);
        }
    }
}
