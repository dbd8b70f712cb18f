/*
 * Click listener that routes four controls of the mic-permission screen to static
 * VoiceRoomMicPermissionActivity handlers. It passes the activity and the clicked view, and the
 * type fixed at construction picks the handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.activity.VoiceRoomMicPermissionActivity;

public final class VoiceRoomMicPermissionClickListener implements View.OnClickListener
{
    public final int type;
    public final VoiceRoomMicPermissionActivity activity;

    public VoiceRoomMicPermissionClickListener(final VoiceRoomMicPermissionActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // 0 is onBackClick, 1 showSearchKeyboard, 2 clearSearchText. Any other value, including
        // negatives, runs hideSearchKeyboard.
        switch (this.type) {
            default: {
                VoiceRoomMicPermissionActivity.hideSearchKeyboard(this.activity, view);
                return;
            }
            case 2: {
                VoiceRoomMicPermissionActivity.clearSearchText(this.activity, view);
                return;
            }
            case 1: {
                VoiceRoomMicPermissionActivity.showSearchKeyboard(this.activity, view);
                return;
            }
            case 0: {
                VoiceRoomMicPermissionActivity.onBackClick(this.activity, view);
                return;
            }
        }
    }
}
