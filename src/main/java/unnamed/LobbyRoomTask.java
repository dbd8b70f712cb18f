/*
 * Runs one of several LobbyRoomActivity actions, chosen by actionType. Types 0, 4 and 5 only post
 * another LobbyRoomTask through runOnUiThreadSafely, as types 1, 2 and 6, so the real work runs as
 * a second step. Types 1 and 2 exit the room and finish the activity, and type 3 opens the gift
 * dialog. Every other type either shows a leave dialog or exits the room directly.
 */
package unnamed;

import com.R;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.dialog.VoiceDialogSendGift;
import cybemex.project.voice.dialog.VoiceLeaveDialog;
import cybemex.project.voice.lobby.LobbyRoomActivity;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

public final class LobbyRoomTask implements Runnable {
    public final int actionType;
    public final LobbyRoomActivity activity;

    public LobbyRoomTask(LobbyRoomActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LobbyRoomActivity activity = this.activity;
        switch (this.actionType) {
            case 0:
                {
                    // Type 0 does not leave here. It schedules type 1 through runOnUiThreadSafely,
                    // so the exit and finish happen in that later run.
                    activity.runOnUiThreadSafely(new LobbyRoomTask(activity, 1));
                    return;
                }
            case 1:
                {
                    // The room is left before the activity finishes. Type 2 does the same with
                    // exitRoom(true).
                    activity.exitRoom(false);
                    activity.finish();
                    return;
                }
            case 2:
                {
                    activity.exitRoom(true);
                    activity.finish();
                    return;
                }
            case 3:
                {
                    // The gift dialog gets the gift user list as it stands when this task runs,
                    // read from the VoiceRoomDataSourceManager singleton.
                    new VoiceDialogSendGift(activity, VoiceRoomDataSourceManager.getInstance().getGiftUserList()).show();
                    return;
                }
            case 4:
                {
                    // Same hand-off as type 0, but it lands on type 2, which calls
                    // exitRoom(true).
                    activity.runOnUiThreadSafely(new LobbyRoomTask(activity, 2));
                    return;
                }
            case 5:
                {
                    // Type 5 schedules type 6, which is handled by the default branch below.
                    activity.runOnUiThreadSafely(new LobbyRoomTask(activity, 6));
                    return;
                }
            default:
                {
                    // The user is asked first only when initialized is set (the reconnect failure
                    // sets it before the shutdown that leads here); otherwise the room is exited at once.
                    if (activity.initialized) {
                        // Once the activity is finishing, no dialog is built, and no exit call is
                        // made here either.
                        if (!activity.isFinishing()) {
                            (activity.leaveDialog = new VoiceLeaveDialog(activity, MessageUtils.getString(R.string.dialog_hint),
                                    MessageUtils.getString(R.string.str_voice_leave_room), new LobbyRoomClickListener(activity, 0),
                                    new LobbyRoomClickListener(activity, 1), false)).negative(false);
                            // The dialog is kept in leaveDialog before it is shown. An outside
                            // touch does not dismiss it, so the user has to pick one of the two
                            // LobbyRoomClickListener buttons, 0 or 1.
                            activity.leaveDialog.setCanceledOnTouchOutside(false);
                            activity.leaveDialog.show();
                        }
                    } else {
                        // Unlike type 1, this path calls exitRoom(false) without calling finish().
                        activity.exitRoom(false);
                    }
                    return;
                }
        }
    }
}
