/*
 * Tracks whether the game socket is connected and turns its connect and disconnect events into app
 * events. Start subscribes to socket state events for the "hig_ludo" intent and starts room socket
 * receiving. Each event goes to handleConnectState, which posts a reconnect event only when the
 * state flips. ShutDown removes the given context, marks the socket down and destroys the
 * instance, so the next getInstance builds a fresh one with isConnected true.
 */
package cybemex.norlevik.manager;

import android.text.TextUtils;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.mirezo.action.Destroyable;
import com.mirezo.action.Keepable;

import cybemex.project.MainApplication;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.voice.event.VoiceEvent;
import com.mirezo.action.Action;
import com.mirezo.action.ActionFilter;

public class NorleVikGameSocketManager implements Keepable, Destroyable {
    private static final String TAG = "NorleVikGameSocketManager";
    private static NorleVikGameSocketManager instance;
    /**
     * Starts true, so a first connect event posts nothing, while a first disconnect posts
     * GameSocketReconnectEvent(false).
     */
    private boolean isConnected = true;

    private NorleVikGameSocketManager() {
    }

    /**
     * Creates the single instance on first use; destroy clears it.
     */
    public static NorleVikGameSocketManager getInstance() {
        if (instance == null) {
            synchronized (NorleVikGameSocketManager.class) {
                if (instance == null) {
                    instance = new NorleVikGameSocketManager();
                }
            }
        }
        return instance;
    }

    private void initGameSocketConnectedStateListener() {
        RxToolKit.RxBuilder<SocketEvent.SocketConnectStateEvent> builder =
                RxToolKit.Build(SocketEvent.SocketConnectStateEvent.class, this);
        // Only events whose intent is "hig_ludo" reach handleConnectState.
        builder.filter = (ActionFilter<SocketEvent.SocketConnectStateEvent>) NorleVikGameSocketManager::isLudoSocketEvent;
        builder.action = (Action<SocketEvent.SocketConnectStateEvent>) this::handleConnectState;
        builder.subscribe();
    }

    public static boolean isLudoSocketEvent(SocketEvent.SocketConnectStateEvent event) {
        return TextUtils.equals(event.getIntent(), "hig_ludo");
    }

    /**
     * By the log lines, action 1 is a disconnect and 2 a connect; other values change nothing.
     * Example starting from true: 1 posts reconnect(false) and SpeakViewEvent(1) and sets false;
     * another 1 posts only SpeakViewEvent(1); then 2 posts reconnect(true) and sets true.
     */
    public void handleConnectState(SocketEvent.SocketConnectStateEvent event) {
        switch (event.getAction()) {
            case 1:
                if (isConnected) {
                    RxToolKit.post(new VoiceEvent.GameSocketReconnectEvent(false));
                }
                PLog.d(TAG, "game socket disconnect");
                RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
                isConnected = false;
                break;
            case 2:
                if (!isConnected) {
                    RxToolKit.post(new VoiceEvent.GameSocketReconnectEvent(true));
                }
                PLog.d(TAG, "game socket connect");
                isConnected = true;
                break;
        }
    }

    /**
     * The room's handlers are registered: the game socket's room context hands its events on, as
     * ShutDown disconnects it (RoomSocketEngine.startReceive).
     */
    public void Start() {
        initGameSocketConnectedStateListener();
        MainApplication.instance.getRoomSocketEngine().startReceive();
    }

    public void ShutDown(String intent) {
        MainApplication.instance.getRoomSocketEngine().removeContext(intent);
        // Set before destroy, so a caller still holding this object reads disconnected.
        isConnected = false;
        destroy();
    }

    @Override
    public void destroy() {
        // Passes this to removeSticky, the same object the state listener was built with, then
        // clears the singleton.
        RxToolKit.removeSticky(this);
        instance = null;
    }

    public boolean isConnected() {
        return isConnected;
    }
}
