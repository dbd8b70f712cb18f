/*
 * Tracks whether the voice-room audio link is up and drives the audio engine through
 * OrbitEngineManager. The lazily created singleton subscribes to AudioServerEvent in its
 * constructor. handleConnectState clears the connected flag on disconnect, recording music if a
 * song can play, and sets it on reconnect before restoring speaking. Start sets volume reporting
 * according to room type, starts the engine and requests the audio connect state, while ShutDown
 * and switchAudio stop the engine. destroy unsubscribes, releases the handler and clears the
 * singleton.
 */
package cybemex.project.voice.manager.socketmanager;

import android.os.Build;

import cn.sytarex.sdk.model.User;
import cn.sytarex.support.AppUtil;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;
import com.mirezo.action.Destroyable;
import com.mirezo.action.Keepable;

import cybemex.project.MainApplication;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;

import unnamed.ActionDispatcher;
import unnamed.TaggedActionRunnable;

public class VoiceRoomAudioSocketManager implements Keepable, Destroyable {
    private static final String TAG = "VoiceRoomAudioSocketManager";

    /**
     * Cleared by action 0 and set by action 1; isConnected also counts a live GME engine as
     * connected.
     */
    private boolean isAudioSocketConnected;

    private final SafeHandler audioHandler = new SafeHandler();

    /**
     * Reset to null by destroy, so a later getInstance builds a new manager with its own handler
     * and subscription.
     */
    private static VoiceRoomAudioSocketManager instance;

    private VoiceRoomAudioSocketManager() {
        isAudioSocketConnected = false;
        initAudioSocketConnectedStateListener();
        initAudioSocketShutDownListener();
    }

    /**
     * Static bridge giving outside callers access to the private reconnect handler.
     */
    public static void dispatchReconnectEvent(VoiceRoomAudioSocketManager audioSocketManager, ServerEvent.AudioServerEvent serverEvent) {
        audioSocketManager.handleReconnectEvent(serverEvent);
    }

    public static void dispatchConnectState(VoiceRoomAudioSocketManager audioSocketManager, ServerEvent.AudioServerEvent serverEvent) {
        audioSocketManager.handleConnectState(serverEvent);
    }

    /**
     * The second null check inside the lock stops two threads from each constructing, and so each
     * subscribing, a manager.
     */
    public static VoiceRoomAudioSocketManager getInstance() {
        if (instance == null) {
            synchronized (VoiceRoomAudioSocketManager.class) {
                if (instance == null) {
                    instance = new VoiceRoomAudioSocketManager();
                }
            }
        }
        return instance;
    }

    private void initAudioSocketConnectedStateListener() {
        // Runs from the constructor, so each new instance registers its own AudioServerEvent
        // subscription tied to this object.
        RxToolKit.RxBuilder builder = RxToolKit.forObject(ServerEvent.AudioServerEvent.class, this);
        builder.action = new ActionDispatcher(this, 8);
        builder.subscribe();
    }

    private void initAudioSocketShutDownListener() {
    }

    private void handleConnectState(ServerEvent.AudioServerEvent serverEvent) {
        // Action 0 clears the flag and 1 sets it, logged as disconnect and reconnect; any other
        // action leaves the state unchanged.
        switch (serverEvent.getAction()) {
            case 0:
                isAudioSocketConnected = false;
                PLog.d(TAG, "DISCONNECT_FROM_AUDIO_SERVER:" + isAudioSocketConnected);
                // Records only when a song can play; a disconnect with nothing playable leaves the
                // music context untouched.
                if (VoiceRoomDataSourceManager.getInstance().getMusicPlayContext().canPlaySong()) {
                    VoiceRoomDataSourceManager.getInstance().getMusicPlayContext().record();
                }
                return;
            case 1:
                isAudioSocketConnected = true;
                PLog.d(TAG, "RECONNECT_FROM_AUDIO_SERVER:" + isAudioSocketConnected);
                restoreSpeakState();
                return;
            default:
                return;
        }
    }

    private void handleReconnectEvent(ServerEvent.AudioServerEvent serverEvent) {
        // Wraps the event in a TaggedActionRunnable and runs it through Utils.runSafely instead of
        // handling it inline.
        Utils.runSafely(new TaggedActionRunnable(8, this, serverEvent));
    }

    private void releaseAndCloseAudioEngine(Runnable runnable) {
        OrbitEngineManager.INSTANCE.shutDown(runnable);
    }

    private void restoreSpeakState() {
        PersonalData personalData = PersonalDataHelper.getPersonalData();
        // Null personal data, or a user who was not speaking, posts nothing.
        if (personalData != null && personalData.isSpeaking()) {
            PLog.d(TAG, "restoreSpeakState");
            RxToolKit.post(new ViewEvent.SpeakViewEvent(0));
        }
    }

    public boolean isConnected() {
        // Either source is enough: with the flag false but GME live, the result is still true.
        boolean gmeLive = OrbitEngineManager.INSTANCE.isGmeLive();
        return isAudioSocketConnected || gmeLive;
    }

    /**
     * Volume reporting is turned off after the shutdown call is issued, whatever the room type.
     */
    public void ShutDown(final Runnable shutdownRunnable) {
        releaseAndCloseAudioEngine(shutdownRunnable);
        //重置音频模式
        OrbitEngineManager.INSTANCE.setNeedReportVolume(false);
    }

    public void Start(VoiceRoomAudioConfigBean audioConfig) {
        // Anonymous rooms turn volume reporting on and other rooms turn it off, so a setting from
        // a previous room never carries over.
        if (VoiceRoomDataSourceManager.getInstance().isAnonymousRoom()) {
            OrbitEngineManager.INSTANCE.setNeedReportVolume(true);
        } else {
            OrbitEngineManager.INSTANCE.setNeedReportVolume(false);
        }
        initAndStartAudioEngine(audioConfig);
        // This request is made even when initAndStartAudioEngine returned early on missing config.
        MainApplication.instance.getRoomSocketEngine().requestAudioConnectState();
    }

    public void post(final Runnable runnable, long delay) {
        // A null runnable returns before clearing, so any runnable already pending stays queued.
        if (runnable == null) {
            return;
        }
        // Clearing first means only the latest post survives: post(a, 5000) then post(b, 1000)
        // leaves only b pending.
        audioHandler.removeCallbacksAndMessages(null);
        audioHandler.postDelaySafely(runnable, delay);
        PLog.d(TAG, delay + "后退出房间");
    }

    /**
     * Also cancels a runnable queued by post, since both use the same handler and clear everything
     * on it.
     */
    public void clearSilenceRunnable() {
        //移除之前post的所有延时消息
        audioHandler.removeCallbacksAndMessages(null);
        PLog.d(TAG, "移除静音延时消息成功");
    }

    @Override
    public void destroy() {
        // The instance is cleared last, after the handler is released, so the next getInstance
        // starts from a fresh object.
        RxToolKit.removeSticky(this);
        audioHandler.release();
        instance = null;
    }

    public void initAndStartAudioEngine(VoiceRoomAudioConfigBean audioConfig) {
        // Missing config or a missing media server skips the engine start without any log.
        if (audioConfig == null || audioConfig.mediaServer == null) return;

        User user = new User();
        String userName = AppUtil.c(MainApplication.instance);
        // A check for 86 matches both x86 and x86_64 ABIs.
        if (Build.CPU_ABI.contains("86")) {
            //x86设备在前缀后加上-x86
            userName += "-x86";
        }
        // Final name is prefix, optional -x86, underscore, then global user name, for example
        // P-x86_U.
        userName = userName + '_' + GlobalUserState.getGlobalState().getUserName();
        user.setName(userName);
        user.setID(GlobalUserState.getGlobalState().getUserId());
        OrbitEngineManager.INSTANCE.start(MainApplication.instance, audioConfig.roomId, audioConfig.mediaServer, user, false);
    }

    public void switchAudio(final Runnable runnable) {
        // Unlike ShutDown, this uses shutDownNoStatus and leaves the volume-report setting as it
        // was; the game socket manager calls it with null.
        OrbitEngineManager.INSTANCE.shutDownNoStatus(runnable);
    }
}
