/*
 * Routes clicks in a row of VoiceYTBOnLineUsersAdapter to the holder's static entry points, which
 * report the adapter position to the listeners set on that adapter.
 */
package cybemex.project.voice.adapter;

import android.view.View;

public final class YtbOnLineUserClickListener implements View.OnClickListener {
    
    public final int action;
    public final VoiceYTBOnLineUsersAdapter.MyViewHolder holder;
    
    public YtbOnLineUserClickListener(VoiceYTBOnLineUsersAdapter.MyViewHolder holder, int i) {
        this.action = i;
        this.holder = holder;
    }
    
    @Override
    public final void onClick(android.view.View v) {
        // 0: kick-out button, anything else: the whole row
        switch (action) {
            // The holder's constructor creates this listener with 0 for the kick-out button and 1
            // for the row view.
            case 0: VoiceYTBOnLineUsersAdapter.MyViewHolder.onKickOutClick(holder, v); break;
            default: VoiceYTBOnLineUsersAdapter.MyViewHolder.onRowClick(holder, v);
        }
    }
}
