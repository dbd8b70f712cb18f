/*
 * Static entry points that drive the small-window lifecycle: starting it after a permission check,
 * stopping it, showing or hiding it, and asking for the room to be restored. Start and stop keep
 * three things in step: the inner manager's started flag, the FloatWindowState flag, and the
 * "enter" or "back" mini-mode report. Destroying the window stops it first, then emits a
 * room-destroy event and waits for a voice-engine-released event before invoking the caller's
 * callback.
 */
package cybemex.project.common.floatwindow;

import android.content.Context;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.mirezo.action.Action;

import java.util.UUID;

import cybemex.project.common.event.SmallWindowEvent;
import cybemex.project.common.floatwindow.event.RestoreEvent;
import cybemex.project.common.floatwindow.permission.FloatPermissionManager;
import cybemex.project.voice.api.VoiceSocketHelper;

import unnamed.GeneralUtils;

public class FloatWindowCommander {
    
    private static final String TAG = "FloatWindow";
    
    public static void ReEnterRoom() {
        ReEnterRoom(false);
    }
    
    /**
     * Emits a RestoreEvent carrying the flag and does nothing more; whatever listens for that
     * event does the restoring.
     */
    public static void ReEnterRoom(boolean needHandOver) {
        PLog.logInfo(TAG, "[小窗] 收到还原房间请求(ReEnterRoom), needHandOver=" + needHandOver);
        RxToolKit.Emit(new RestoreEvent(needHandOver));
    }
    
    /**
     * StopService runs first, so the window state is released before the room is destroyed. The
     * listener is registered before the destroy event is emitted, so a release reported in
     * response to it can still be received.
     */
    public static void DestroyFloatWindow(Action<Exception> toCallback) {
        PLog.logInfo(TAG, "[小窗] DestroyFloatWindow 请求");
        StopService(null);
        // the callback runs once the voice engine reports it has been released
        RxToolKit.RxBuilder builder = RxToolKit.Build(SmallWindowEvent.VoiceEngineReleasedEvent.class,
                UUID.randomUUID().toString());
        builder.completeOnNext = true;
        builder.threadMode = 0;
        builder.action = event -> onVoiceEngineReleased(toCallback, (SmallWindowEvent.VoiceEngineReleasedEvent) event);
        builder.register();
        RxToolKit.Emit(new SmallWindowEvent.DestroyRoomFromSwEvent());
    }

    /**
     * The callback gets null, meaning no exception, and is skipped when absent.
     */
    public static void onVoiceEngineReleased(Action toCallback, SmallWindowEvent.VoiceEngineReleasedEvent event) {
        PLog.logInfo(TAG, "[小窗] DestroyFloatWindow 已收到 VoiceEngineReleasedEvent");
        if (toCallback != null) {
            toCallback.func(null);
        }
    }
    
    public static boolean IsFloatWindowOpen() {
        FloatWindowInnerManager innerManager = FloatWindowInnerManager.INSTANCE;
        return innerManager.isServerHasStart();
    }
    
    /**
     * The callback gets 0 before the manager and state are set up, and -1 when permission is
     * refused. It is never called when the window is already open, so callers must not wait on it
     * in that case.
     */
    public static void StartService(Context context, String token, final Action<Integer> callback) {
        FloatWindowInnerManager innerManager = FloatWindowInnerManager.INSTANCE;
        PLog.logInfo(TAG, "[小窗] StartService 请求, 当前已开启=" + innerManager.isServerHasStart()
        + ", context="  + (context == null ? "null" : context.getClass().getSimpleName()));
        if (!innerManager.isServerHasStart()) {
            FloatPermissionManager permissionManager = FloatPermissionManager.getInstance();
            if (permissionManager.applyFloatWindow(context)) {
                PLog.logInfo(TAG, "[小窗] 悬浮窗权限已获取, 开始创建");
                if (callback != null) {
                    callback.func(0);
                }
                innerManager.setServerHasStart(context, token);
                FloatWindowState.INSTANCE.activeState();
                VoiceSocketHelper.updateMiniModeStatus("enter", null, null);
                PLog.logInfo(TAG, "[小窗] 已创建并上报 MINI_MODE_ENTER");
            } else {
                PLog.logWarning(TAG, "[小窗] 悬浮窗权限申请失败, 放弃创建");
                if (callback != null) {
                    callback.func(-1);
                }
            }
        } else {
            PLog.logInfo(TAG, "[小窗] 已处于小窗状态, 忽略本次 StartService");
        }
    }
    
    /**
     * It acts only when the window is open. On a closed window the callback is not invoked and no
     * "back" report is sent.
     */
    public static void StopService(Action<Integer> callback) {
        FloatWindowInnerManager innerManager = FloatWindowInnerManager.INSTANCE;
        PLog.logInfo(TAG, "[小窗] StopService 请求, 当前已开启=" + innerManager.isServerHasStart());
        if (innerManager.isServerHasStart()) {
            FloatWindowState.INSTANCE.releaseState();
            innerManager.Destroy();
            if (callback != null) {
                callback.func(0);
            }
            VoiceSocketHelper.updateMiniModeStatus("back", null, null);
            PLog.logInfo(TAG, "[小窗] 已销毁并上报 MINI_MODE_BACK");
        }
    }
    
    /**
     * Exceptions from the inner manager are logged and swallowed, so callers never see a show
     * failure.
     */
    public static void ShowFloatWindow() {
        PLog.logInfo(TAG, "[小窗] ShowFloatWindow");
        try {
            FloatWindowInnerManager.Show();
        } catch (Exception e) {
            GeneralUtils.logDebugException(e, "[小窗] ShowFloatWindow 失败: ", TAG);
        }
    }
    
    public static void HideFloatWindow() {
        PLog.logInfo(TAG, "[小窗] HideFloatWindow");
        try {
            FloatWindowInnerManager.Hide();
        } catch (Exception e) {
            GeneralUtils.logDebugException(e, "[小窗] HideFloatWindow 失败: ", TAG);
        }
    }
}
