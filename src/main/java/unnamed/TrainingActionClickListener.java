/*
 * Click listener for a training action message row, forwarding the holder and the clicked view to
 * one static handler on the view holder.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.adapter.TrainingActionMessageViewHolder;

public final class TrainingActionClickListener implements View.OnClickListener {
    public final int kind;
    public final TrainingActionMessageViewHolder holder;

    public TrainingActionClickListener(TrainingActionMessageViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 goes to onFollowClick, 1 goes to onFollowedClick, and 2 or any other value goes
        // to onInviteClick.
        switch (this.kind) {
            case 0:
                TrainingActionMessageViewHolder.onFollowClick(holder, view);
                return;
            case 1:
                TrainingActionMessageViewHolder.onFollowedClick(holder, view);
                return;
            default:
                TrainingActionMessageViewHolder.onInviteClick(holder, view);
                return;
        }
    }
}
