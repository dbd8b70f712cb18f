/*
 * Click listener for the voice-room blacklist screen that routes a click to one static handler on
 * the activity, chosen by kind, passing the activity and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.activity.VoiceRoomBlackListActivityNew;

public final class VoiceBlackListNewClickListener implements View.OnClickListener {
    public final int kind;
    public final VoiceRoomBlackListActivityNew activity;

    public VoiceBlackListNewClickListener(VoiceRoomBlackListActivityNew activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0, 1 and 2 map to back, manage and remove; 3 and every other value reach
        // onCancelClick.
        switch (this.kind) {
            case 0:
                VoiceRoomBlackListActivityNew.onBackClick(activity, view);
                return;
            case 1:
                VoiceRoomBlackListActivityNew.onManageClick(activity, view);
                return;
            case 2:
                VoiceRoomBlackListActivityNew.onRemoveClick(activity, view);
                return;
            default:
                VoiceRoomBlackListActivityNew.onCancelClick(activity, view);
                return;
        }
    }
}
