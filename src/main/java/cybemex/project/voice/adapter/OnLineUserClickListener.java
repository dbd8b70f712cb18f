/*
 * Sends clicks on an online-user row to its view holder: action 0 calls the add-to-black handler,
 * and any other action calls the item handler.
 */
package cybemex.project.voice.adapter;

import android.view.View;

public final class OnLineUserClickListener implements View.OnClickListener {
    
    public final int action;
    public final VoiceOnLineUsersAdapter.MyViewHolder holder;
    
    public OnLineUserClickListener(VoiceOnLineUsersAdapter.MyViewHolder holder, int i) {
        this.action = i;
        this.holder = holder;
    }
    
    @Override
    public final void onClick(android.view.View v) {
        switch (action) {
            case 0: holder.handleAddToBlackClick(v); break;
            default: holder.handleItemClick(v);
        }
    }
}
