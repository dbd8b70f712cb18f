/*
 * Sends clicks from VoiceRoomInfoView's controls to the view's static handlers by mode: 0 rank, 1
 * owner head, 2 blacklist, 3 mic permission, and any other value the activity notice. Each handler
 * receives the owning VoiceRoomInfoView together with the clicked View. That clicked View is the
 * control this listener is attached to, not necessarily the info view itself.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.component.VoiceRoomInfoView;

public final class VoiceRoomInfoClickListener implements View.OnClickListener {
    public final int mode;

    public final VoiceRoomInfoView view;

    public VoiceRoomInfoClickListener(VoiceRoomInfoView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                VoiceRoomInfoView.onRankClick(this.view, view);
                return;
            }
            case 1: {
                VoiceRoomInfoView.onOwnerHeadClick(this.view, view);
                return;
            }
            case 2: {
                VoiceRoomInfoView.onBlackListClick(this.view, view);
                return;
            }
            case 3: {
                VoiceRoomInfoView.onMicPermissionClick(this.view, view);
                return;
            }
            default: {
                VoiceRoomInfoView.onActivityNoticeClick(this.view, view);
            }
        }
    }
}
