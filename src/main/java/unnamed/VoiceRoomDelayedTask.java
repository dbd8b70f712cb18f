package unnamed;

import android.os.Process;

import com.R;
import com.garteria.ToastToolKit;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AnalyticsUserIDStore;
import com.facebook.appevents.AppEventCollection;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventStore;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.FlushReason;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.NativeProtocol;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.model.action.ClientActionRoomGameState;
import cybemex.project.music.musiccompany.api.MusicSocketHelper;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.component.VoiceRoomController;
import cybemex.project.voice.component.VoiceRoomMainViewNew;
import cybemex.project.voice.component.VoiceRoomView$mObserver$1;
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
     * Selects the task to run. 12 is also set by the fragment constructor, and any value above 23
     * falls to the default.
     */
    public final int type;

    public VoiceRoomDelayedTask(int i) {
        this.type = i;
    }

    @Override
    public final void run() {
        switch (this.type) {
            // Types 0 and 1 switch auto-sing on and off. Only the room master may send it, and
            // others get a toast.
            case 0:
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
            // The dating check runs before the master check, so in dating mode even the master
            // gets the hint and the seat count is not changed.
            case 2:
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
                // Checks run in order: master role, then an active PK, then an in-game state. The
                // screens right is updated only if all of them pass. getPKInfo is null-checked
                // before getPking is read.
                if (PositionHelper.isMaster()) {
                    if (VoiceRoomDataSourceManager.getInstance().getPKInfo() != null
                            && VoiceRoomDataSourceManager.getInstance().getPKInfo().getPking()) {
                        ToastToolKit.showRes(R.string.str_voice_pk_ing);
                    } else if (RoomGameStateStore.getGameState() != null
                            && ((ClientActionRoomGameState) RoomGameStateStore.getGameState()).inGame) {
                        ToastToolKit.showRes(R.string.string_permission_is_gaming);
                    } else {
                        VoiceSocketHelper.updateRightDetail("screens", 3, null, new VoiceRoomCallback(8));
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
                VoiceRoomDataSourceManager.refreshRoomData();
                return;
            case 9:
                VoiceRoomDataSourceManager.syncRoomData();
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
            case 13:
                VoiceRoomView$mObserver$1.replayLastGameAction();
                return;
            case 14:
                VoiceSlideActivity.onDelayedRefresh();
                return;
            case 15:
                EventBus.getDefault().post(new ActivityEvent.DrawerBoxEvent("lottery"));
                return;
            case 16:
                // nothing to run for this type
                return;
            case 17:
                AppEventQueue.d(FlushReason.EAGER_FLUSHING_EVENT);
                return;
            case 18:
                AnalyticsUserIDStore.a();
                return;
            case 19:
                // Throwables from the guarded block go to CrashShieldHandler instead of leaving
                // run(). If the check returns true, the block is skipped.
                if (!CrashShieldHandler.isObjectCrashing(AppEventQueue.class)) {
                    try {
                        // The current collection is handed to AppEventStore before it is replaced
                        // by a new empty one. Reversing the order would hand over the empty
                        // collection.
                        AppEventStore.b(AppEventQueue.a);
                        AppEventQueue.a = new AppEventCollection();
                    } catch (Throwable th) {
                        CrashShieldHandler.handleThrowable(th, AppEventQueue.class);
                    }
                }
                return;
            case 20:
                if (!CrashShieldHandler.isObjectCrashing(AppEventQueue.class)) {
                    try {
                        AppEventQueue.c = null;
                        // The timer flush is skipped when flush behavior is EXPLICIT_ONLY.
                        if (AppEventsLoggerImpl.Companion.c() != AppEventsLogger.FlushBehavior.EXPLICIT_ONLY) {
                            AppEventQueue.d(FlushReason.TIMER);
                        }
                    } catch (Throwable th2) {
                        CrashShieldHandler.handleThrowable(th2, AppEventQueue.class);
                    }
                }
                return;
            case 21:
                // A set is used so each application id is fetched once, even when several
                // access-token pairs share it.
                HashSet<String> hashSet = new HashSet<>();
                Set keys = null;
                if (!CrashShieldHandler.isObjectCrashing(AppEventQueue.class)) {
                    try {
                        keys = AppEventQueue.a.e();
                    } catch (Throwable th3) {
                        CrashShieldHandler.handleThrowable(th3, AppEventQueue.class);
                    }
                }
                for (AccessTokenAppIdPair pair : (Set<AccessTokenAppIdPair>) keys) {
                    hashSet.add(pair.getApplicationId());
                }
                for (String applicationId : hashSet) {
                    FetchedAppSettingsManager.k(applicationId, true);
                }
                return;
            case 22:
                AtomicBoolean updating = NativeProtocol.d;
                if (!CrashShieldHandler.isObjectCrashing(NativeProtocol.class)) {
                    try {
                        try {
                            for (Object appInfo : NativeProtocol.b) {
                                ((NativeProtocol.NativeAppInfo) appInfo).a(true);
                            }
                        } finally {
                            // Resetting the flag in finally clears it even when one app info's
                            // update throws.
                            updating.set(false);
                        }
                    } catch (Throwable th4) {
                        CrashShieldHandler.handleThrowable(th4, NativeProtocol.class);
                    }
                }
                return;
            case 23:
                // Priority 0 is the Android default thread priority. The marker records the switch
                // with the "js_default" tag.
                Process.setThreadPriority(0);
                ReactMarker.logMarker(ReactMarkerConstants.CHANGE_THREAD_PRIORITY, "js_default");
                return;
            default:
                // Resets the calling thread to default priority without logging a marker.
                Process.setThreadPriority(0);
                return;
        }
    }

    /**
     * Always selects type 12, the video-info sync. The fragment argument is not kept.
     */
    public VoiceRoomDelayedTask(VoiceRoomVideoFragment fragment) {
        this.type = 12;
    }
}
