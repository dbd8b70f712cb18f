/*
 * Tears down the voice room for the home fragment in two steps and then calls the given callback.
 * Kind 0 only logs and hands a kind 1 copy, with the same fragment and callback, to the fragment's
 * post method. Kind 1 does the work: it cancels any pending pet call apply, tells the bridge and
 * the room socket that the user is leaving, clears the gaming state, room config, personal data
 * and input dialog statics, and posts FinishConversationEvent on both event buses. It then shuts
 * down the message handler and both socket managers, and invokes the callback last.
 */
package unnamed;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;

import kotlin.jvm.functions.Function0;

import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.seatapply.model.PetCallApplyResult;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.view.InputMethodDialog;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.fragment.VoiceHomeFragment;
import cybemex.project.voice.handler.VoiceServerMessageHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;

public final class VoiceHomeDestroyTask implements Runnable {
    /**
     * Invoked exactly once at the end of kind 1; kind 0 only passes it on to the task it posts.
     */
    public final Function0 callback;
    public final int kind;
    public final VoiceHomeFragment target;

    public VoiceHomeDestroyTask(VoiceHomeFragment voiceHomeFragment, Function0 function0, int i) {
        this.kind = i;
        this.target = voiceHomeFragment;
        this.callback = function0;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Function0 function0 = this.callback;
        VoiceHomeFragment voiceHomeFragment = this.target;
        switch (i) {
            case 0:
                // The result is discarded; the call only throws NullPointerException when the
                // fragment is null.
                voiceHomeFragment.getClass();
                PLog.logInfo("send_leave", "Exec Destroy: -- VoiceHomeFragment -- transRoomStep");
                voiceHomeFragment.post(new VoiceHomeDestroyTask(voiceHomeFragment, function0, 1));
                return;
            default:
                PLog.debug(voiceHomeFragment.logTag, "Exec Destroy: ");
                // Only Error is caught. An Error here is printed and the shutdown calls below
                // still run, but an Exception propagates out of run() and skips both the shutdown
                // and the callback.
                try {
                    PetCallApplyResult petCallApplyResult = VoiceRoomDataSourceManager.getInstance().getPetCallApplyResult();
                    // The cancel is sent only while an apply is pending; the stored result is then
                    // cleared and its countdown ended.
                    if (petCallApplyResult != null) {
                        VoiceSocketHelper.sendPetCallApplyCancel(petCallApplyResult.getPet_id(), petCallApplyResult.getPet_type());
                        VoiceRoomDataSourceManager.getInstance().setPetCallApply((PetCallApplyResult) null);
                        VoiceRoomDataSourceManager.getInstance().endPetCallApplyCountDown();
                    }
                    UnifiedBridgeHelper.SendLeaveAudioRoomAction();
                    PLog.logInfo("send_leave", "Exec Destroy: -- VoiceHomeFragment");
                    // Sends "leave" with no payload and no callbacks, so no reply is waited for.
                    RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("leave", (org.json.JSONObject) null, (cybemex.project.common.engine.task.SocketCallBack) null, (cybemex.project.common.engine.task.SocketCallBack) null);
                    ReportEventUtils.reportGameLeaveIsGaming();
                    GlobalUserState.getGlobalState().setGaming(false);
                    int flags = RoomTempManager.flags;
                    // exitRoom reads the room id before clearConfig() is called on the next line;
                    // keep that order.
                    RoomTempManager.exitRoom(VoiceRoomConfig.getRoomId(), GlobalUserState.getGlobalState().getUserId());
                    VoiceRoomConfig.clearConfig();
                    GlobalUserState.getGlobalState().setCurGameType("");
                    // The same event goes to both EventBus and RxToolKit so that subscribers on
                    // either bus see it.
                    EventBus.getDefault().post(new FinishConversationEvent());
                    RxToolKit.post(new FinishConversationEvent());
                    ReportEventUtils.reportGameLeave();
                    PersonalDataHelper.setPersonalData((cybemex.project.common.model.PersonalData) null);
                    VoiceRoomDataSourceManager.getInstance().destroy();
                    InputMethodDialog.aitTextWatcherBok = null;
                    InputMethodDialog.voiceText = "";
                } catch (Error e) {
                    e.printStackTrace();
                }
                // These shutdowns sit outside the try, so an Error caught above does not stop
                // them.
                VoiceServerMessageHandler.getInstance().destroy();
                // The game socket is shut down for this fragment's own engine token.
                VoiceRoomGameSocketManager.getInstance().ShutDown(voiceHomeFragment.engineToken);
                VoiceRoomAudioSocketManager.getInstance().destroy();
                function0.invoke();
                return;
        }
    }
}
