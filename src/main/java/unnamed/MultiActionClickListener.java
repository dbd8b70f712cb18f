/*
 * Handles many unrelated close or cancel buttons with one click listener. The opcode decides both
 * the type target is cast to and the action taken on it: dismissing a popup or dialog, calling a
 * dialog's close handler, finishing an activity, or cancelling a room PK invite over the room
 * socket. A target of the wrong type for its opcode throws ClassCastException at click time, not
 * at construction. An opcode with no case here falls out of the switch and nothing happens.
 */
package unnamed;

import android.view.View;


import cybemex.project.common.activity.PictureActivity;
import cybemex.project.common.activity.PictureBrowseActivity;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.effect.medal.NMedalListDialog;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.gdx.dialog.PetListForSendDialog;
import cybemex.project.music.dialog.MusicSteerPopWindow;
import cybemex.project.voice.dialog.RedPacketSettingDialog;
import cybemex.project.voice.pk.roompk.PKRoomApplyView;
import cybemex.redpacket.dialog.RedPacketInfoDialogFragment;
import cybemex.relationship.dailogfragment.base.RelationshipBaseDialogFragment;

public final class MultiActionClickListener implements View.OnClickListener {
    // Selects which click action runs on the target.
    public final int opcode;
    /**
     * Untyped so that popups, dialogs, dialog fragments, views and activities can share this one
     * listener.
     */
    public final Object target;

    public MultiActionClickListener(Object target, int opcode) {
        this.opcode = opcode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Opcodes 0 to 28 each have a case (those that no caller constructs stand in
        // MultiActionClickListenerAside, with the default, which treated target as a
        // RelationshipDurationDailog).
        switch(this.opcode) {
            case 0: {
                MusicSteerPopWindow window = (MusicSteerPopWindow) this.target;
                // Closes the music popup window itself and passes nothing to any callback.
                window.dismiss();
                return;
            }
            case 1: {
                // The dialog's own handler receives the clicked view and decides how to close.
                NMedalListDialog.onCloseClicked((NMedalListDialog) this.target, view);
                return;
            }
            case 4: {
                PKRoomApplyView applyView = (PKRoomApplyView) this.target;
                // The invited room id is read at click time, so the cancel uses the view's value
                // then, not at construction.
                RoomSocketEngineHelper.cancelRoomPKInvite(applyView.getRoomId(), new CallbackDispatcher2(applyView, 21), new CallbackDispatcher3(9));
                return;
            }
            case 16: {
                ((PetListForSendDialog) this.target).dismiss();
                return;
            }
            case 17: {
                // The cast checks for PictureActivity exactly, so another SafeActivity subclass
                // passed with opcode 17 fails even though both activity types finish the same way.
                SafeActivity activity = (PictureActivity) this.target;
                activity.finish();
                return;
            }
            case 18: {
                SafeActivity activity = (PictureBrowseActivity) this.target;
                activity.finish();
                return;
            }
            case 25: {
                ((RedPacketInfoDialogFragment) this.target).dismiss();
                return;
            }
            case 26: {
                // Cancel goes through the dialog's static handler rather than a direct dismiss, so
                // any cleanup in that handler also runs.
                RedPacketSettingDialog.handleCancelClick((RedPacketSettingDialog) this.target, view);
                return;
            }
            case 27: {
                ((RelationshipBaseDialogFragment) this.target).dismiss();
                return;
            }
        }
    }
}
