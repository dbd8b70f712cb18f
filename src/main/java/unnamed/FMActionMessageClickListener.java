/*
 * Routes a click on an FM action message to a static FMActionMessageViewHolder handler, passing
 * the holder and the clicked view: kind 0 goes to onFollowClick, kind 1 to onInviteClick and any
 * other kind to onFollowedMessageClick.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.holder.FMActionMessageViewHolder;

public final class FMActionMessageClickListener implements View.OnClickListener {
    public final FMActionMessageViewHolder holder;
    public final int kind;

    public FMActionMessageClickListener(FMActionMessageViewHolder fMActionMessageViewHolder, int kind) {
        this.kind = kind;
        this.holder = fMActionMessageViewHolder;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FMActionMessageViewHolder.onFollowClick(this.holder, view);
                return;
            case 1:
                FMActionMessageViewHolder.onInviteClick(this.holder, view);
                return;
            default:
                FMActionMessageViewHolder.onFollowedMessageClick(this.holder, view);
                return;
        }
    }
}
