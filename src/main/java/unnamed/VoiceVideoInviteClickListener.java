/*
 * Handles a click for a video-invite message holder: kind 0 shares from video, any other kind
 * shares from KTV, both through static VoiceVideoInviteViewHolder methods given the holder and the
 * clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.adapter.message.holder.VoiceVideoInviteViewHolder;

public final class VoiceVideoInviteClickListener implements View.OnClickListener {
    public final int $kind;
    public final VoiceVideoInviteViewHolder holder;

    public VoiceVideoInviteClickListener(VoiceVideoInviteViewHolder holder, int kind) {
        this.$kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$kind) {
            case 0: {
                VoiceVideoInviteViewHolder.shareFromVideo(this.holder, view);
                return;
            }
            default: {
            }
        }

        VoiceVideoInviteViewHolder.shareFromKtv(this.holder, view);
    }
}
