/*
 * Bundles many small voice-room actions into one Runnable keyed by an integer type, so each can be
 * posted and run later. Types 0 to 4 are host-only room controls: each checks whether the current
 * user is master, then sends a socket command or shows a toast. Types 5 to 12, 14 and 15 call
 * static steps on activities, views, managers or the event bus, and 16 does nothing. Type 23 and
 * every unlisted value reset the running thread's priority to 0, and 23 also logs a React marker.
 */
package unnamed;

import android.os.Process;

import com.R;
import com.garteria.ToastToolKit;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;


import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.model.action.ClientActionRoomGameState;
import cybemex.project.music.musiccompany.api.MusicSocketHelper;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.component.VoiceRoomController;
import cybemex.project.voice.component.VoiceRoomMainViewNew;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.video.ServerVideoAnimation;
import cybemex.project.voice.video.VoiceRoomVideoFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs one of several posted tasks, selected by type.
 */
public final class VoiceRoomDelayedTask implements Runnable {
    /**
     * Set once per instance. The fragment constructor fixes it at 12.
     */
    public final int type;

    public VoiceRoomDelayedTask(int i) {
        this.type = i;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Types 0 and 1 switch auto-sing on and off, each only for the master. Anyone else
                // sees the same not-master toast.
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    MusicSocketHelper.INSTANCE.sendAutoSing(true);
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                }
                return;
            case 1:
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    MusicSocketHelper.INSTANCE.sendAutoSing(false);
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                }
                return;
            case 2:
                // Dating mode is checked before master status, so even the master cannot change
                // the seat count while it is on. Otherwise the master sets the count to 9.
                if (VoiceRoomConfig.getDating()) {
                    ToastToolKit.showRes(R.string.voice_dating_hint_allowed);
                } else if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.changeSeatNumber(9);
                } else {
                    ToastToolKit.showRes(R.string.str_voice_tips_cannot_change_seat);
                }
                return;
            case 3:
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.setUpseatLimiation(3);
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                }
                return;
            case 4:
                // Type 4 checks master through PositionHelper rather than the data manager. It
                // then refuses while a PK is running or a room game is in progress. Only after
                // both checks pass does it send the screens right update with value 3 and a
                // CallbackDispatcher3 of type 8.
                if (PositionHelper.isMaster()) {
                    if (VoiceRoomDataSourceManager.getInstance().getPKInfo() != null
                            && VoiceRoomDataSourceManager.getInstance().getPKInfo().getPking()) {
                        ToastToolKit.showRes(R.string.str_voice_pk_ing);
                    } else if (LogStringUtils.currentRoomGameState() != null
                            && ((ClientActionRoomGameState) LogStringUtils.currentRoomGameState()).inGame) {
                        ToastToolKit.showRes(R.string.string_permission_is_gaming);
                    } else {
                        VoiceSocketHelper.updateRightDetail("screens", 3, null, new CallbackDispatcher3(8));
                    }
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                }
                return;
            case 5:
                VoiceRoomActivity.onDelayedCheck();
                return;
            case 6:
                VoiceRoomActivity.onDelayedRefresh();
                return;
            case 7:
                VoiceRoomController.doNothing();
                return;
            case 8:
                // handleDropMsg's delayed step: the manager's clear notice.
                VoiceRoomDataSourceManager.addClearMessageNotice();
                return;
            case 9:
                // handleGMECLose's ShutDown callback: the manager's own step for it.
                VoiceRoomDataSourceManager.runGmeClose();
                return;
            case 10:
                VoiceRoomDataSourceManager.AudioSilenceRunnable.logShutdownSuccess();
                return;
            case 11:
                VoiceRoomMainViewNew.applyRightVoiceConfig();
                return;
            case 12:
                ServerVideoAnimation.Companion.sendVideoAction("tv_sync_video_info");
                return;
            // Type 13 has no case and falls to the default priority reset.
            case 14:
                VoiceSlideActivity.onDelayedRefresh();
                return;
            case 15:
                // Posts a lottery drawer-box event on the default EventBus, reaching whichever
                // subscribers are registered at that moment.
                EventBus.getDefault().post(new ActivityEvent.DrawerBoxEvent("lottery"));
                return;
            case 16:
                // nothing to run for this type
                return;
            case 23:
                // Priority 0 is Android's default thread priority. It applies to the thread that
                // calls run(), not the one that posted the task.
                Process.setThreadPriority(0);
                ReactMarker.logMarker(ReactMarkerConstants.CHANGE_THREAD_PRIORITY, "js_default");
                return;
            default:
                Process.setThreadPriority(0);
                return;
        }
    }

    /**
     * Ignores the fragment and always creates the type-12 video-sync task.
     */
    public VoiceRoomDelayedTask(VoiceRoomVideoFragment fragment) {
        this.type = 12;
    }
}
