/*
 * One click listener serves view holders from two adapters, and the action integer decides both
 * which holder type the stored holder is cast to and which method runs.
 */
package cybemex.project.voice.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewHolderClickListener implements View.OnClickListener {
    
    public final int action;
    public final RecyclerView.ViewHolder holder;
    
    public ViewHolderClickListener(RecyclerView.ViewHolder holder, int i) {
        this.action = i;
        this.holder = holder;
    }
    
    @Override
    public final void onClick(android.view.View v) {
        // Actions 0 and 1 need an OnLineUsersAdapter.MyViewHolder, and any other value needs a
        // VoiceWhisperModeItemAdapter.ViewHolder; a mismatch throws ClassCastException on click.
        switch (action) {
            case 0: ((OnLineUsersAdapter.MyViewHolder) holder).kickOut(v); break;
            case 1: ((OnLineUsersAdapter.MyViewHolder) holder).row(v); break;
            default: ((VoiceWhisperModeItemAdapter.ViewHolder) holder).dispatchAnonymousClick(v);
        }
    }
}
