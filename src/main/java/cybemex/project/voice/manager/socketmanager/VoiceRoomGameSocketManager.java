/*
 * Watches the game socket's connect state for a voice room. On a first disconnect it pauses sung
 * music and posts a reconnect event with false; every disconnect also posts a speak view event and
 * stops the audio engine. A connect after a disconnect adds a reconnect system message and posts
 * the event with true. Start subscribes to connect-state and reconnect-failed events, and ShutDown
 * removes the room socket context, marks the socket disconnected and destroys the manager.
 */
package cybemex.project.voice.manager.socketmanager;

import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.mirezo.action.Action;
import com.mirezo.action.Destroyable;
import com.mirezo.action.Keepable;

import cybemex.project.MainApplication;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.floatwindow.FloatWindowCommander;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.music.musiccompany.concrete.MusicManager;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import unnamed.ActionDispatcher;
import unnamed.CallbackDispatcher3;
import unnamed.RoomEventAction;

//集合了所有Socket状态切换关闭相应引擎的监听器
public class VoiceRoomGameSocketManager implements Keepable, Destroyable {
    private static final String TAG = "VoiceRoomGameSocketManager";

    /**
     * Starts true, so the first connect adds no reconnect message; only a connect that follows a
     * recorded disconnect does.
     */
    private boolean isConnected;

    /**
     * Cleared by destroy, which ShutDown calls, so the next getInstance builds a fresh manager
     * that has no subscriptions until Start runs.
     */
    private static VoiceRoomGameSocketManager instance;

    private VoiceRoomGameSocketManager() {
        isConnected = true;
    }

    /**
     * Releases the audio engine through switchAudio(null), whatever the error is.
     */
    public static void onGameSocketError(Exception exception) {
        switchAudioOff(exception);
    }

    public static void dispatchConnectState(VoiceRoomGameSocketManager gameSocketManager, SocketEvent.SocketConnectStateEvent event) {
        gameSocketManager.handleConnectState(event);
    }

    /**
     * TextUtils.equals gives false for a null intent against "audio", so only events whose intent
     * is exactly "audio" match.
     */
    public static boolean isAudioConnectState(SocketEvent.SocketConnectStateEvent event) {
        return hasAudioIntent(event);
    }

    public static boolean isAudioReconnectFailed(SocketEvent.ReConnectedFailedEvent event) {
        return hasAudioReconnectIntent(event);
    }

    public static void dispatchReconnectFailed(SocketEvent.ReConnectedFailedEvent event) {
        closeFloatWindowOnFailed(event);
    }

    public static VoiceRoomGameSocketManager getInstance() {
        if (instance == null) {
            synchronized (VoiceRoomGameSocketManager.class) {
                if (instance == null) {
                    instance = new VoiceRoomGameSocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called from Start, not the constructor, so a new instance receives no socket events until
     * Start runs.
     */
    private void initGameSocketConnectedStateListener() {
        RxToolKit.RxBuilder builder = RxToolKit.forObject(SocketEvent.SocketConnectStateEvent.class, this);
        builder.filter = new CallbackDispatcher3(20);
        builder.action = new ActionDispatcher(this, 13);
        builder.subscribe();
        RxToolKit.RxBuilder failedBuilder = RxToolKit.forObject(SocketEvent.ReConnectedFailedEvent.class, this);
        failedBuilder.filter = new CallbackDispatcher3(21);
        failedBuilder.action = new RoomEventAction(28);
        failedBuilder.subscribe();
    }

    private static boolean hasAudioIntent(SocketEvent.SocketConnectStateEvent event) {
        return TextUtils.equals(event.getIntent(), "audio");
    }

    /**
     * Action 2 is logged as connect and 1 as disconnect; any other action leaves the flag and
     * engine untouched.
     */
    private void handleConnectState(SocketEvent.SocketConnectStateEvent event) {
        switch (event.getAction()) {
            case 2:
                // Only a connect that follows a disconnect adds the reconnect system message and
                // posts GameSocketReconnectEvent(true).
                if (!isConnected) {
                    VoiceRoomDataSourceManager.getInstance().addMessage(
                            System.currentTimeMillis(),
                            SystemMessageItem.createSystemMessage(MainApplication.instance.getResources().getColor(R.color.color_9D9D9D), MessageUtils.getString(R.string.socket_reconnect)));
                    RxToolKit.post(new VoiceEvent.GameSocketReconnectEvent(true));
                }
                PLog.d(TAG, "game socket connect");
                isConnected = true;
                break;
            case 1:
                // The reconnect-false event and the music pause run only on the first disconnect,
                // because repeated disconnects find the flag already false.
                if (isConnected) {
                    RxToolKit.post(new VoiceEvent.GameSocketReconnectEvent(false));
                    // A failure while pausing is caught and printed, so the rest of the disconnect
                    // handling still runs.
                    try {
                        if (MusicCompanyConfig.isSing) {
                            MusicManager.Companion.getInstance().pause();
                            MusicCompanyConfig.isInterrupt = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                PLog.d(TAG, "game socket disconnect");
                // The speak view event and the audio engine release run on every disconnect,
                // including repeated ones.
                RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
                isConnected = false;
                //socket状态出现异常此时应当释放掉音频引擎
                VoiceRoomAudioSocketManager.getInstance().switchAudio(null);
                break;
        }
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Removes the socket context first, clears the flag, then destroy drops the subscriptions and
     * the singleton.
     */
    public void ShutDown(String action) {
        MainApplication.instance.getRoomSocketEngine().removeContext(action);
        isConnected = false;
        destroy();
    }

    public void Start() {
        initGameSocketConnectedStateListener();
    }

    @Override
    public void destroy() {
        RxToolKit.removeSticky(this);
        instance = null;
    }

    private static boolean hasAudioReconnectIntent(SocketEvent.ReConnectedFailedEvent event) {
        return TextUtils.equals(event.getIntent(), "audio");
    }

    private static void switchAudioOff(Exception error) {
        VoiceRoomAudioSocketManager.getInstance().switchAudio(null);
    }

    private static void closeFloatWindowOnFailed(SocketEvent.ReConnectedFailedEvent event) {
        // The float window is destroyed only in small-window style; otherwise a failed reconnect
        // does nothing here.
        if (VoiceRoomConfig.isIsSmallWindowStyle()) {
            FloatWindowCommander.DestroyFloatWindow((Action) new RoomEventAction(29));
        }
    }
}
