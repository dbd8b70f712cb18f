/*
 * Performs NorleVikActivity's room exit, back and online-user steps as posted runnables, each
 * instance bound to one activity and one kind. Kind 3 tears the game session down in a fixed
 * order: first the dialog, then the leave notices, global state and events, then the data and
 * socket managers, and finally finish. The dialog that kind 5 stores in mLeaveDialog is the one
 * kind 3 dismisses.
 */
package unnamed;

import android.app.Dialog;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import cybemex.norlevik.activity.NorleVikActivity;
import cybemex.norlevik.dialog.FlightOnlineUsersDialogFragment;
import cybemex.norlevik.manager.NorleVikDataSourceManager;
import cybemex.norlevik.manager.NorleVikGameSocketManager;
import cybemex.norlevik.manager.NorleVikServerMessageManager;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.voice.dialog.VoiceLeaveDialog;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.model.VoiceToOnlineBridgeBean;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs NorleVikActivity actions by kind. Kinds 1 and 2 do no work themselves but re-post kinds
 * 3 and 5 through runOnUiThreadSafely.
 */
public final class NorleVikActionRunnable implements Runnable {

    public final int kind;
    public final NorleVikActivity activity;

    public NorleVikActionRunnable(NorleVikActivity norleVikActivity, int i) {
        this.kind = i;
        this.activity = norleVikActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        NorleVikActivity norleVikActivity = this.activity;
        // Kind 0 calls exitRoom directly; kinds 6 and up, and negatives, fall through to onBack.
        switch (i) {
            case 0:
                norleVikActivity.exitRoom();
                return;
            case 1:
                norleVikActivity.runOnUiThreadSafely(new NorleVikActionRunnable(norleVikActivity, 3));
                return;
            case 2:
                norleVikActivity.runOnUiThreadSafely(new NorleVikActionRunnable(norleVikActivity, 5));
                return;
            case 3:
                // A leave dialog still on screen, such as the one kind 5 shows, is dismissed
                // before the activity finishes.
                Dialog dialog = norleVikActivity.mLeaveDialog;
                if (dialog != null && dialog.isShowing()) {
                    norleVikActivity.mLeaveDialog.dismiss();
                }
                PLog.i("NorleVikActivity", "Exec Destroy: ");
                // The leave is announced through the bridge and as a "leave" request on the room
                // socket engine before any manager further down is destroyed.
                UnifiedBridgeHelper.SendLeaveAudioRoomAction();
                PLog.i("send_leave", "Exec Destroy: -- NorleVikActivity");
                RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("leave", null, null, null);
                ReportEventUtils.reportGameLeaveIsGaming();
                norleVikActivity.releaseMessage();
                // Global gaming state is cleared, with an empty game type, and
                // FinishConversationEvent goes out on both EventBus and RxToolKit so subscribers
                // of either bus see it.
                GlobalUserState.getGlobalState().setGaming(false);
                GlobalUserState.getGlobalState().setCurGameType("");
                EventBus.getDefault().post(new FinishConversationEvent());
                RxToolKit.post(new FinishConversationEvent());
                ReportEventUtils.reportGameLeave();
                PersonalDataHelper.setPersonalData(null);
                NorleVikDataSourceManager.getInstance().destroy();
                EnterRoomResult enterRoomResult = norleVikActivity.enterRoomResult;
                // RoomTempManager is told of the exit only when an enter result exists, using its
                // room id and the current user id.
                if (enterRoomResult != null) {
                    int i5 = RoomTempManager.flags;
                    RoomTempManager.exitRoom(enterRoomResult.room.room_id, GlobalUserState.getGlobalState().getUserId());
                }
                // Server messages, the game socket for this activity's socketEngineToken and the
                // voice audio socket are shut down last, and finish comes after them.
                NorleVikServerMessageManager.getInstance().destroy();
                NorleVikGameSocketManager.getInstance().ShutDown(norleVikActivity.socketEngineToken);
                VoiceRoomAudioSocketManager.getInstance().destroy();
                norleVikActivity.finish();
                return;
            case 4:
                // The bean gets a copy of the current online users and is stored under the key
                // VoiceOnlineUsersFragment before the dialog is shown with tag
                // voice_on_line_users.
                VoiceToOnlineBridgeBean voiceToOnlineBridgeBean = new VoiceToOnlineBridgeBean();
                voiceToOnlineBridgeBean.onLineUsers.addAll(NorleVikDataSourceManager.getInstance().getOnLineUsers());
                TransportHelper.putTransportable("VoiceOnlineUsersFragment", voiceToOnlineBridgeBean);
                new FlightOnlineUsersDialogFragment().showSafe(norleVikActivity.getSupportFragmentManager(), "voice_on_line_users");
                return;
            case 5:
                NorleVikActivity norleVikActivity2 = this.activity;
                // When the reconnect has failed, a leave dialog is shown unless the activity is finishing.
                // Otherwise the room is exited at once.
                if (norleVikActivity2.isReconnectFailed) {
                    if (!norleVikActivity2.isFinishing()) {
                        // The dialog's two buttons use NorleVikClickListener kinds 2 and 3, and it
                        // is kept in mLeaveDialog so a later teardown can dismiss it.
                        VoiceLeaveDialog voiceLeaveDialog = new VoiceLeaveDialog(norleVikActivity2, MessageUtils.getString(R.string.dialog_hint), MessageUtils.getString(R.string.str_voice_leave_by_disconnect), new NorleVikClickListener(norleVikActivity2, 2), new NorleVikClickListener(norleVikActivity2, 3), false);
                        norleVikActivity2.mLeaveDialog = voiceLeaveDialog;
                        voiceLeaveDialog.negative(false);
                        // Touches outside the dialog do not close it, and isFinishing is checked
                        // again just before show.
                        norleVikActivity2.mLeaveDialog.setCanceledOnTouchOutside(false);
                        if (!norleVikActivity2.isFinishing()) {
                            norleVikActivity2.mLeaveDialog.show();
                            return;
                        }
                        return;
                    }
                    return;
                }
                norleVikActivity2.exitRoom();
                return;
            default:
                norleVikActivity.onBack();
                return;
        }
    }
}
