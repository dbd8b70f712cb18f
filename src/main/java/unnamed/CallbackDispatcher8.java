/*
 * One object implements four callback interfaces (timer, GME exit, API result and Bluetooth
 * permission) and routes each call to a handler on target, chosen by kind. The stored flag is
 * passed through unchanged to every handler. Each branch casts target to a fixed class, so the
 * creator must pair kind with a target of that class or the cast throws ClassCastException. Every
 * switch ends in a default, so a kind not listed for that interface still reaches some handler.
 * Three API-result kinds wrap the result in a DispatchRunnable7 and hand it to the target's own
 * deferred-run helper instead of handling it inline.
 */
package unnamed;

import com.koushikdutta.async.AsyncNetworkSocket;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.filter.ChunkedOutputFilter;
import com.koushikdutta.async.http.server.AsyncHttpServerResponseImpl;
import com.reyun.solar.engine.attribution.AttributionManager;
import com.reyun.solar.engine.attribution.REAttributionManager;
import com.reyun.solar.engine.attribution.UAAttributionManager;
import com.reyun.solar.engine.utils.SolarEngineTimer;
import com.mirezo.action.ApiResult;

import com.android.firefox.fragment.FireFoxRoomListDialogFragment;
import com.android.firefox.model.FireFoxRoomListResult;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.engine.gme.GmeExitCallback;
import cybemex.project.minigame.view.MiniGameView;
import cybemex.project.music.musiccompany.model.MusicTopicBean;
import cybemex.project.music.musiccompany.view.MusicTopicView;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.activity.VoiceRoomBlackListActivity;
import cybemex.project.voice.activity.VoiceRoomBlackListActivityNew;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.dialog.VoiceTurnRoomDialog;
import cybemex.project.voice.model.RoomBlackListResult;
import cybemex.werewolf.WerewolfBlacklistActivity;
import cybemex.werewolf.dialog.WerewolfSummonedDialog;
import cybemex.werewolf.model.WerewolfObserverResult;

// Shared callback that forwards each call to the target selected by kind.
public final class CallbackDispatcher8 implements SolarEngineTimer.TimerListener, GmeExitCallback, ApiResult, BluetoothPermissionUtil.OnConnectListener {
    /** Identifies which target handles the call. */
    public final int kind;
    /**
     * Receiver of the forwarded call; its runtime class must match the cast in the branch selected
     * by kind.
     */
    public final Object target;
    /**
     * Extra boolean forwarded as-is to whichever handler runs.
     */
    public final boolean flag;
    public CallbackDispatcher8(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override // BluetoothPermissionUtil.OnConnectListener
    public void onPermissionResult(Boolean resultPermission) {
        // Kind 4 goes to the mini-game view and kind 8 to the voice room activity; every other
        // kind is treated as the slide activity.
        switch(kind) {
            case 4:
                MiniGameView.runHandleOrbitPermission((MiniGameView) this.target, this.flag, resultPermission);
                break;
            case 8:
                VoiceRoomActivity.onBluetoothPermissionResult((VoiceRoomActivity) this.target, this.flag, resultPermission);
                break;
            default:
                VoiceSlideActivity.onBluetoothPermissionResult((VoiceSlideActivity) this.target, this.flag, resultPermission);
        }
    }

    @Override // GmeExitCallback
    public void onExit() {
        // The switch has only a default, so every kind reaches the turn-room dialog handler.
        switch(kind) {
            default:
                VoiceTurnRoomDialog.performRunSudFloat((VoiceTurnRoomDialog) this.target, flag);
        }
    }

    @Override // ApiResult
    public void onResult(Exception exception, Object result) {
        // Kinds 9 and 10 call the blacklist activities directly, kinds 3, 5 and 13 defer work
        // through a DispatchRunnable7, and all other kinds go to the werewolf summoned dialog.
        switch(kind) {
            case 3:
                {
                    FireFoxRoomListDialogFragment _this = (FireFoxRoomListDialogFragment) this.target;
                    FireFoxRoomListResult roomListResult = (FireFoxRoomListResult) result;
                    // The trailing integer passed to DispatchRunnable7 selects its branch; here it
                    // is 5, and the runnable goes through the fragment's runSafely.
                    _this.runSafely(new DispatchRunnable7(_this, exception, flag, roomListResult, 5));
                }
                break;
            case 5:
                {
                    MusicTopicView _this = (MusicTopicView) this.target;
                    MusicTopicBean topicBean = (MusicTopicBean) result;
                    // Posted through the view's safeHandler, with 6 as the runnable's branch code
                    // and the arguments in a different order than the kind 3 call.
                    _this.safeHandler.postSafely(new DispatchRunnable7(exception, topicBean, flag, _this, 6));
                }
                break;
            case 9:
                ((VoiceRoomBlackListActivity) this.target).handleLoadResult(exception, (RoomBlackListResult) result, flag);
                break;
            case 10:
                ((VoiceRoomBlackListActivityNew) this.target).handleLoadResult(exception, (RoomBlackListResult) result, flag);
                break;
            case 13:
                {
                    WerewolfBlacklistActivity _this = (WerewolfBlacklistActivity) this.target;
                    RoomBlackListResult blackListResult = (RoomBlackListResult) result;
                    int defaultCode = WerewolfBlacklistActivity.DEFAULT_INT;
                    // Handed to the activity's runOnUiThreadSafely with branch code 11.
                    _this.runOnUiThreadSafely(new DispatchRunnable7(_this, exception, blackListResult, flag, 11));
                }
                break;
            default:
                // This static handler takes the exception first and the dialog second, unlike the
                // instance calls above.
                WerewolfSummonedDialog.handleLoadResultSafely(exception, (WerewolfSummonedDialog) this.target, (WerewolfObserverResult) result, flag);
        }
    }

    @Override // TimerListener
    public void onTimer(String attributedHotPoint) {
        // Kind 1 goes to AttributionManager and kind 6 to REAttributionManager; every other kind
        // goes to UAAttributionManager, always with flag ahead of the hot-point string.
        switch(kind) {
            case 1:
                AttributionManager.a((AttributionManager) this.target, flag, attributedHotPoint);
                break;
            case 6:
                REAttributionManager.c((REAttributionManager) this.target, flag, attributedHotPoint);
                break;
            default:
                UAAttributionManager.b((UAAttributionManager) this.target, flag, attributedHotPoint);
        }
    }
}
