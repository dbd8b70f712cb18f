/*
 * Sends a click on VoiceRoomBlackListActivity to one static handler along with the clicked view.
 * Kind 0 goes to back, kind 1 to edit, kind 2 to remove, and any other kind to select-all. Any
 * value below 0 or above 2 therefore behaves as select-all.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.activity.VoiceRoomBlackListActivity;

public final class VoiceBlackListClickListener implements View.OnClickListener {

    public final VoiceRoomBlackListActivity activity;

    public final int kind;

    public VoiceBlackListClickListener(VoiceRoomBlackListActivity voiceRoomBlackListActivity, int kind) {
        this.kind = kind;
        this.activity = voiceRoomBlackListActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                VoiceRoomBlackListActivity.onBackClick(this.activity, v);
                return;
            case 1:
                VoiceRoomBlackListActivity.onEditClick(this.activity, v);
                return;
            case 2:
                VoiceRoomBlackListActivity.onRemoveClick(this.activity, v);
                return;
            default:
                VoiceRoomBlackListActivity.onSelectAllClick(this.activity, v);
                return;
        }
    }
}
