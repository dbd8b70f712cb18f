/*
 * Runs an audio-only room session on the shared OrbitManager singleton. The constructor blocks
 * other requests on the manager, sets it up with video off, and subscribes to two RxBus events.
 * start() builds a room config, saves it, and enters the room with this object as the event
 * listener. A lost connection, a failed remote user, a disconnected remote user or a debug ICE
 * event shuts the session down with reconnect on, and five seconds after the exit completes the
 * saved config is used to enter again. shutdown() exits without reconnecting, drops the
 * subscriptions and the handler, and unblocks the manager.
 */
package com.quavonor.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.sytarex.orbit.manager.OrbitManager;
import cn.sytarex.orbit.manager.OrbitManagerConfig;
import cn.sytarex.orbit.manager.OrbitRoomConfig;
import cn.sytarex.orbit.manager.SequenceExecutor;
import cn.sytarex.sdk.model.User;

import com.quavonor.event.DebugEvent;
import com.quavonor.event.ViewEvent;
import com.quavonor.model.EnterRoomResult;
import com.quavonor.utils.GameHelper;
import com.support.tools.RxBus;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GameRoomEngine extends SimpleRoomEvent implements IGameRoomEngine {

    private static final String TAG = "PCRTCClient";

    private Context context;

    private OrbitManager orbitManager;

    /**
     * Last config given to start(). The delayed reconnect enters the room again with it, and while
     * it is null the reconnect does nothing.
     */
    private OrbitRoomConfig roomConfig = null;

    /**
     * switchStart() flips this. It becomes true once enterRoom is issued and is set to false
     * when exitAllRoom completes.
     */
    private boolean hasStart = false;

    /**
     * Recorded each time a room is entered. It is the key for every setAudioEnable call, from the
     * user-list callback and from push-to-talk events.
     */
    private String roomId;

    /**
     * Main-looper handler that schedules reconnects. shutdown() sets it to null, after which both
     * reconnect() and the post made from onComplete are skipped.
     */
    private Handler mUIHandler = null;

    /**
     * Handler(Looper.getMainLooper()) binds to the main thread whichever thread builds the engine.
     * The handler must exist before init() subscribes the listeners.
     */
    public GameRoomEngine(final Context context) {
        this.context = context;
        this.mUIHandler = new Handler(Looper.getMainLooper());
        init();
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        postMessageIntoDebug("code=" + code + " reason = " + msg);
        // code 4: the audio permission was refused
        if (code == 4) {
            RxBus.emit(new ViewEvent.AudioPermissionError());
        }
    }

    @Override
    public void onRoomUserList(List<User> userList) {
        // Unmutes local audio as soon as the room's user list arrives.
        orbitManager.setAudioEnable(roomId, true);
    }

    /**
     * Order matters: the singleton is fetched first, so the lock, the setup and later calls all
     * act on the same instance.
     */
    private void init() {
        orbitManager = OrbitManager.getInstance();
        lockOrbitManager();
        initOrbitManager();
        initListener();
    }

    private void lockOrbitManager() {
        if (orbitManager != null) {
            orbitManager.setBlockOtherRequest(true);
        }
    }

    private void releaseLockOrbitManager() {
        if (orbitManager != null) {
            orbitManager.setBlockOtherRequest(false);
        }
    }

    /**
     * Called again before each reconnect, so the manager is set up afresh after exitAllRoom has
     * released its resources.
     */
    private void initOrbitManager() {
        OrbitManagerConfig orbitManagerConfig = new OrbitManagerConfig();
        orbitManagerConfig.setVideoEnable(false);
        orbitManager.initAVManager(context, orbitManagerConfig);
    }

    /**
     * serverMessage must not be null because its fields are read directly. The config is saved
     * before startInner, so a later reconnect can reuse it even when this call is ignored because
     * the engine is already started.
     */
    @Override
    public void start(String roomId, EnterRoomResult.RoomServerMessage serverMessage, User user) {
        OrbitRoomConfig orbitRoomConfig = new OrbitRoomConfig();
        orbitRoomConfig.setRoomId(roomId);
        orbitRoomConfig.setMeetingServerType(serverMessage.type);
        orbitRoomConfig.setRoomServer(serverMessage.media_server);
        orbitRoomConfig.setTurnServers(serverMessage.turn_servers);
        orbitRoomConfig.setUser(user);

        roomConfig = orbitRoomConfig;

        startInner(orbitRoomConfig);
    }

    private void startInner(OrbitRoomConfig orbitRoomConfig) {
        // Enters only while hasStart is false; otherwise the call is just logged and the saved
        // config is not used.
        if (!engineIsStart()) {
            roomId = orbitRoomConfig.getRoomId();
            Log.i(TAG, "startInner: begin create LocalAudio");
            Log.i(TAG, "startInner: after create LocalAudio");
            Log.i(TAG, "startInner: begin enter Room");
            orbitManager.enterRoom(orbitRoomConfig, this);
            Log.i(TAG, "startInner: after enter room");
            // The toggle is used as a set: this branch runs only when hasStart is false, so false
            // becomes true.
            switchStart();
        } else {
            Log.i(TAG, "startInner: sorry engineIsStart");
        }
    }

    private void postMessageIntoDebug(String s) {
        GameHelper.postMessageIntoDebug(s);
    }

    @Override
    public void onDisconnectFromRoom(String roomID) {
        super.onDisconnectFromRoom(roomID);
        Log.i(TAG, "onDisconnectFromRoom: ");
        postMessageIntoDebug("onDisconnectFromRoom");
        // Passing true means a reconnect is scheduled once the exit completes.
        shutdownInner(true);
    }

    @Override
    public void onRemoteUserConnected(User user) {
        Log.i(TAG, "onRemoteUserConnected: ");
        postMessageIntoDebug("onRemoteUserConnected");
    }

    @Override
    public void onRemoteUserFailed(User user) {
        Log.i(TAG, "onRemoteUserFailed: ");
        postMessageIntoDebug("onRemoteUserFailed");
        // A failed remote user is treated like a disconnect: tear down, then reconnect.
        shutdownInner(true);
    }

    @Override
    public void onRemoteUserDisconnected(User user) {
        Log.i(TAG, "onRemoteUserDisconnected: ");
        postMessageIntoDebug("onRemoteUserDisconnected");
        shutdownInner(true);
    }

    /**
     * Removing before posting means repeated calls leave at most one pending post of
     * reConnectRunnable in the queue.
     */
    private void reconnect() {
        if (mUIHandler != null) {
            mUIHandler.removeCallbacks(reConnectRunnable);
            mUIHandler.post(reConnectRunnable);
        }
    }

    /**
     * Posts a second runnable delayed by 5 * 1000 = 5000 ms. When it runs and a config was saved,
     * it sets the manager up again and calls startInner, which is skipped if hasStart is already
     * true again.
     */
    private Runnable reConnectRunnable = new Runnable() {

        @Override
        public void run() {

            if (mUIHandler != null) {
                mUIHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (roomConfig != null) {
                            postMessageIntoDebug("Begin Reconnect to the Orbit!");
                            Log.i(TAG, "run: Begin Reconnect to the Orbit");
                            initOrbitManager();
                            startInner(roomConfig);
                        }
                    }
                }, 5 * 1000);

            }
        }
    };

    /**
     * Acts only while hasStart is true. exitAllRoom finishes asynchronously. If it reports an
     * error, the error is only logged, hasStart stays true and no reconnect follows.
     */
    private void shutdownInner(final boolean needReconnect) {
        if (engineIsStart()) {
            Log.i(TAG, "shutdownInner: prepare shut down");
            if (orbitManager != null) {
                Log.i(TAG, "shutdownInner: begin shut down");
                orbitManager.exitAllRoom(new SequenceExecutor.RunnableListener() {
                    @Override
                    public void onStart() {
                        Log.i(TAG, "onStart[exitAll]: onStart release all resource");
                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "onComplete[exitAll]: onComplete release all resource");
                        // Cleared only here, so the startInner call made by a later reconnect can
                        // pass its guard.
                        hasStart = false;

                        if (mUIHandler != null) {
                            // The reconnect decision is moved onto the main thread, where
                            // reConnectRunnable and its delayed runnable also run.
                            mUIHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (needReconnect) {
                                        reconnect();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError: onError release all resource", e);
                    }
                });
            }
        } else {
            Log.i(TAG, "shutdownInner: sorry engine has destroy is start so ignore");
        }
    }

    /**
     * Order: exit without reconnect, unsubscribe both RxBus listeners, clear the handler, then
     * unblock the manager.
     */
    @Override
    public void shutdown() {
        shutdownInner(false);

        RxBus.getInstance().unSubscribe(this);

        if (mUIHandler != null) {
            // A null token removes every pending callback and message, including a delayed
            // reconnect that is still waiting.
            mUIHandler.removeCallbacksAndMessages(null);
            mUIHandler = null;
        }
        releaseLockOrbitManager();

    }

    private boolean engineIsStart() {
        return hasStart;
    }

    /**
     * Flips the flag instead of setting it; callers depend on its current value.
     */
    private void switchStart() {
        hasStart = !hasStart;
    }

    private void initListener() {
        initSpeakViewEvent();
        initDeveloperFailedEvent();
    }

    /**
     * Each DeveloperIceFailedEvent is handled like a remote-user disconnect with a null user,
     * which triggers shutdown and reconnect. Up to 500 events are buffered, and errors are
     * ignored.
     */
    private void initDeveloperFailedEvent() {
        Subscription eventSubscription
                = RxBus.getInstance().toObservable(DebugEvent.DeveloperIceFailedEvent.class)
                .onBackpressureBuffer(500)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DebugEvent.DeveloperIceFailedEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(DebugEvent.DeveloperIceFailedEvent developerIceFailedEvent) {
                        onRemoteUserDisconnected(null);
                    }
                });
        // Registered under this engine, so shutdown's unSubscribe(this) removes it.
        RxBus.getInstance().addSubscription(this, eventSubscription);
    }

    /**
     * Push-to-talk: motion 0 mutes and motion 1 unmutes. Any other value, or any event received
     * while the engine is not started, is ignored.
     */
    private void initSpeakViewEvent() {

        Subscription eventSubscription = RxBus.getInstance().toObservable(ViewEvent.SpeakViewEvent.class)
                .onBackpressureBuffer(500)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ViewEvent.SpeakViewEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ViewEvent.SpeakViewEvent speakViewEvent) {
                        if (engineIsStart()) {
                            int motionEvent = speakViewEvent.getMotionEvent();
                            switch (motionEvent) {
                                case 0:
                                    if (orbitManager != null) {
                                        orbitManager.setAudioEnable(roomId, false);
                                    }
                                    break;
                                case 1:
                                    if (orbitManager != null) {
                                        orbitManager.setAudioEnable(roomId, true);
                                    }
                                    break;
                            }
                        }
                    }
                });

        RxBus.getInstance().addSubscription(this, eventSubscription);
    }
}
