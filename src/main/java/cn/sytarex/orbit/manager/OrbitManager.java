/*
 * Coordinates multi-party WebRTC sessions for the whole process: it keeps the application context,
 * one shared peer-connection client and, per room id, a holder with that room's signalling client,
 * config, observer and connect ids. A public enterRoom builds the signalling client and connects
 * it. When the server answers in onConnectedToRoom, the room is recorded under its connect id, a
 * remote peer is created, and an offer or answer is started. Local SDP and ICE from the peer are
 * sent back out through the client found by following connect id to room id to holder. Most
 * signalling and peer callbacks are posted to a main-thread Handler, so the plain maps are mostly
 * changed on one thread. Expected order is initGlobal, then initAVManager, then entering rooms,
 * with exitAllRoom releasing everything and clearing the init flag.
 */
package cn.sytarex.orbit.manager;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import cn.sytarex.api.OrbitApi;
import cn.sytarex.connect.model.ConnectMessage;
import cn.sytarex.connect.model.Message;
import cn.sytarex.connect.model.MultiVideoMap;
import cn.sytarex.connect.model.RtcRoom;
import cn.sytarex.connect.model.ScreenShareMessage;
import cn.sytarex.connect.model.UserLeave;
import cn.sytarex.connector.SocketIORTCClient;
import cn.sytarex.orbit.MultiPeerConnectionClient;
import cn.sytarex.orbit.MultiPeerConnectionClientReport;
import cn.sytarex.orbit.OrbitPeerEvents;
import cn.sytarex.orbit.chat.OrbitChatManager;
import cn.sytarex.orbit.room.OrbitRoomCallback;
import cn.sytarex.orbit.room.OrbitRoomCreator;
import cn.sytarex.orbit.room.OrbitRoomEnterer;
import cn.sytarex.orbit.room.OrbitRoomLoadListener;
import cn.sytarex.sdk.SdkConfig;
import cn.sytarex.sdk.model.AudioServerInfo;
import cn.sytarex.sdk.model.RoomInfo;
import cn.sytarex.sdk.model.User;
import cn.sytarex.service.SytarexApplication;
import cn.sytarex.support.JsonParser;
import cn.sytarex.support.ReportRobot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.appspot.apprtc.AppRTCAudioManager;
import org.appspot.apprtc.AppRTCClient;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;
import org.webrtc.voiceengine.CustomRecorder;
import org.webrtc.voiceengine.WebRtcAudioRecord;

/**
 * A single-constant enum serves as the process-wide instance, and getInstance returns it. Every
 * room, peer, user and video-slot map lives in this one object, so all rooms entered at the same
 * time share them and the one peer client.
 */
public enum OrbitManager implements OrbitApi {

    INSTANCE;

    /**
     * Stores the Application in a static field. getAppContext falls back to it, and initGlobal
     * calls this first, so renderer views can be created afterwards.
     */
    public static void bindApplication(Application mApplication) {
        OrbitManager.mApplication = mApplication;
    }

    public static Application getApplication() {
        return mApplication;
    }

    /**
     * mContext is never assigned anywhere in this enum, so this returns the bound Application. It
     * throws a RuntimeException when bindApplication or initGlobal has not run yet, for example
     * when a renderer view is requested too early.
     */
    public Context getAppContext() {
        if (mContext != null) {
            return mContext;
        }
        if (mApplication == null) {
            throw new RuntimeException("Have you bound your App Context?");
        }
        return mApplication;
    }

    private static final String TAG = "OrbitManager";

    /**
     * Error code handed to the room observer's onError when the signalling channel reports a
     * channel error.
     */
    public static final int CODE_ERROR_BY_SOECKT = 111;

    public static final int SENDMESSAGE_BY_NODE = 1;

    public static final int SENDMESSAGE_BY_OLIVE = 2;

    private static String APP_ID = "";


    /**
     * 设置全局参数
     *
     * @param appId
     */
    public static void setAppId(String appId) {
        APP_ID = appId;
    }

    public static String getAppId() {
        return APP_ID;
    }

    /**
     * Connect id under which the local peer is registered with the peer client, by
     * createLocalRendererView and createLocalAudio. Remote peers use the connector ids the server
     * assigns in RtcRoom, so -1 keeps the local entry apart from them.
     */
    private final int DEFAULT_LOCAL_CONNECTED = -1;

    // 默认观看人数（上课模式）
    private final int DEFAULT_MULTIVIDEO_NUMBERS = 6;
    /**
     * 直播间信息Map，用于存储当前连接过的所有直播间信息
     * k v = connectId  Room
     */
    SparseArray<RtcRoom> mRtcRooms = null;

    /**
     * 因为createPeerConnection 的时候，Remote端createabile为异步，所以取到SDP时，
     * 不一定连接成功，需要使用SparseArray存储SessionDescription，然后巡训是否socket创建完成
     * k v = connectId SessionDescription
     */
    private SparseArray<SessionDescription> mRemoteSDPs = null;

    /**
     * Remote user per connect id. It is filled in onConnectedToRoom only for rooms whose type is
     * not 1, so lookups for classroom peers return null, and ICE callbacks pass that null (or skip
     * the observer) accordingly.
     */
    SparseArray<User> mUsers = null;

    /**
     * Appr Socket 信息Map ，用于存储 key 当前所形成信息
     * key v = RoomId   AppRtcClientHolder ,
     * <p>
     * 这里包含
     * AppRTCClient ，Scket通信模块
     * List<Integer> ,存储这个房间所拥有的connectId
     * 观察者，当前房间的观察者对象
     * 连接信息：Room的详细信息
     * </p>
     */
    private Map<String, AppRtcClientHolder> mAppRtcClientHolders = null;

    /**
     * Room id to a fixed list of renderer slots for classroom rooms. It is created lazily on the
     * first successful connect, labelled by onRemoteRendererLabel, bound to users by
     * onVideoPairInfo, and dropped by exitRoom or releaseAllResource.
     */
    private Map<String, List<MultiVideoItem>> mMultiVideoItemHolders = null;

    /**
     * Pending incoming user requests, keyed by a random UUID handed to the observer. It is written
     * from a main-thread task and read by acceptComingUser on whatever thread calls it, which is
     * why both accesses go through messageBufferLock.
     */
    private Map<String, Message> mMessageBuffer = null;

    private Object messageBufferLock = new Object();

    private static Application mApplication = null;

    /**
     * Period passed to enableStatsEvents once ICE connects. The resulting stats callbacks drive
     * both onStatsReport and the one-time audio/video check.
     */
    private static final int CHECK_ERROR_TIME = 10000;

    /**
     * Obtained once when the enum constant is built. Every peer of every room goes through this
     * single client and is told apart only by connect id, so calls without a connect id (camera,
     * audio, video toggles) affect all rooms.
     */
    MultiPeerConnectionClient mPeerClient = MultiPeerConnectionClient.getInstance();

    /**
     * Created once by initAVManager and closed and nulled by releaseVideoManager, so a later
     * initAVManager call can create a fresh one.
     */
    private AppRTCAudioManager audioManager = null;

    private RendererCommon.ScalingType defaultScaling = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;

    /**
     * Room id to the list of registered message actions. Registering again for the same room
     * replaces the earlier list instead of merging with it.
     */
    private Map<String, List<String>> registerAttentionMessage = null;

    /**
     * Set by initAVManager and cleared by releaseVideoManager. isAvailable reports it, and a room
     * config that finishes loading while it is false is dropped without entering.
     */
    private boolean isInit = false;

    /**
     * All posted work runs on the main looper, so the HashMaps and SparseArrays here are touched
     * from one thread. releaseAllResource drops every task still queued on this handler.
     */
    Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Created once in initGlobal and shared as the EGL context for all peers. createPeerConnection
     * returns without doing anything while it is null, so initGlobal has to run before any peer is
     * made.
     */
    private EglBase mRootEglBase = null;


    /**
     * 这里暂时没用
     */
    private Context mContext = null;

    /**
     * Runs once, when the enum constant is initialised. The maps are created eagerly so no getter
     * ever sees a null map, and releaseAllResource later clears them rather than recreating them.
     */
    OrbitManager() {
        mRtcRooms = new SparseArray<>();
        mRemoteSDPs = new SparseArray<>();
        mAppRtcClientHolders = new HashMap<>();
        mMultiVideoItemHolders = new HashMap<>();
        mUsers = new SparseArray<>();
        registerAttentionMessage = new HashMap<>();
        mMessageBuffer = new HashMap<>();
    }

    /**
     * Creation is fully delegated to the creator object, and the result arrives only through the
     * callback. Nothing is stored in this manager.
     */
    public void createOrbitRoom(String imei, String roomName, final OrbitRoomCallback callback) {
        OrbitRoomCreator creator = new OrbitRoomCreator(callback);
        creator.create(imei,roomName);
    }

    /**
     * Stores the caller's list object itself, so later changes the caller makes to that list are
     * seen here.
     */
    public void registerAttentionMessage(String roomId, List<String> messageActions) {
        registerAttentionMessage.put(roomId,messageActions);
    }

    /**
     * Copies the varargs into a new list. No arguments stores an empty list, and duplicates are
     * kept as given.
     */
    public void registerAttentionMessage(String roomId, String... messageActions) {
        List<String> list = new ArrayList<>();
        for (String action : messageActions) {
            list.add(action);
        }
        registerAttentionMessage.put(roomId,list);
    }

    public boolean isAvailable() {
        return isInit;
    }

    /**
     * Binds the application first so that the context lookups below work. Recorder settings are
     * applied before the factory is created. The factory is built only if the client reports none
     * yet, and the EGL base only if still null, so repeated calls just rebind and reapply the
     * recorder config. config must be non-null whenever the factory is still missing, because its
     * peer parameters are read there.
     */
    public void initGlobal(Application mApplication, RecorderConfig config) {
        bindApplication(mApplication);
        initCustomConfig(config);
        Log.i("PCRTCClient","begin create PeerConnectionFactory");
        if (null != mPeerClient && !mPeerClient.isFactoryCreated()) {
            mPeerClient.createPeerConnectionFactory(mApplication,config.getPeerConnectionParameters());
            Log.i("PCRTCClient","after create PeerConnectionFactory");
        }
        if (mRootEglBase == null) {
            mRootEglBase = EglBase.create();
        }

    }

    /**
     * 配置这个 OrbitManger
     */
    public void initAVManager(Context context, boolean speaker) {
        // Does work only until isInit is set, so the speaker flag counts only on the first call
        // after a release. The state-change Runnable is empty, so audio route changes are not
        // reported anywhere.
        if (!isInit) {
            if (audioManager == null) {
                audioManager = AppRTCAudioManager.create(context, new Runnable() {
                    @Override
                    public void run() {
                        // AudioManager State changed.
                    }
                },speaker);
                audioManager.init();
            }
            this.isInit = true;
        }
    }

    /**
     * A null config is ignored. The custom class is installed only when given, but the use-custom
     * flag is always applied from the config. Any exception is printed and swallowed, so
     * initGlobal still goes on to create the factory.
     */
    private void initCustomConfig(RecorderConfig config) {
        if (config != null) {
            try {
                Class<? extends CustomRecorder> customRecorder = config.getCustomRecorderClass();
                if (customRecorder != null) {
                    WebRtcAudioRecord.setCustomRecorder(customRecorder);
                }
                WebRtcAudioRecord.setUseCustomRecorder(config.isUseCustomRecorder());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each empty field inherits the last non-empty value seen earlier in the list. Example: [{A,
     * u, p}, {B, "", ""}] yields servers (A,u,p) and (B,u,p). A first entry with empty fields
     * keeps the initial empty strings.
     */
    private ArrayList<PeerConnection.IceServer> getIceServer(ArrayList<AudioServerInfo> info) {
        ArrayList<PeerConnection.IceServer> iceServerInfos = new ArrayList();
        String uri = "";
        String userName = "";
        String password = "";
        for (int i = 0; i < info.size(); i++) {
            AudioServerInfo serverInfo = info.get(i);
            if (!TextUtils.isEmpty(serverInfo.url))
                uri = serverInfo.url;
            if (!TextUtils.isEmpty(serverInfo.username))
                userName = serverInfo.username;
            if (!TextUtils.isEmpty(serverInfo.credential))
                password = serverInfo.credential;
            iceServerInfos.add(new PeerConnection.IceServer(uri, userName,
                    password));
        }
        return iceServerInfos;
    }


    /**
     * 创建Remote peerConnection
     *
     * @param connectionStr
     * @param connectId
     * @param remoteRenders
     * @param serverInfo
     */
    private void createRemotePeer(String connectionStr, int connectId,
                                  ArrayList<VideoRenderer.Callbacks> remoteRenders,
                                  AudioServerInfo serverInfo) {
        // A remote peer gets no local renderer, only the remote renderers and the room's audio
        // server info.
        createPeerConnection(connectionStr, connectId, null, remoteRenders,
                serverInfo);
    }

    /**
     * 创建 localPeer
     *
     * @param connectionStr
     * @param connectId
     * @param localRender
     */
    private void createLocalPeer(String connectionStr, int connectId,
                                 VideoRenderer.Callbacks localRender) {
        // A local peer gets only the local renderer, with no remote renderers and no server info.
        createPeerConnection(connectionStr, connectId, localRender, null, null);
    }

    /**
     * The view is created and returned even when createPeerConnection bails out, which happens
     * when the room has no holder yet or EGL is missing. The room therefore has to have been
     * entered (holder registered) before this call for the view to receive local video.
     */
    public SurfaceViewRenderer createLocalRendererView(String roomId) {
        SurfaceViewRenderer localRender = createSurfaceView(getAppContext(), defaultScaling);
        createPeerConnection(roomId, DEFAULT_LOCAL_CONNECTED, localRender, null, null);
        return localRender;
    }

    /**
     * Same as createLocalRendererView but with no renderer, so only local audio is set up under
     * connect id -1.
     */
    public void createLocalAudio(String roomId) {
        createLocalPeer(roomId, DEFAULT_LOCAL_CONNECTED, null);
    }

    /**
     * 创建 peerConnection
     *
     * @param connectionStr
     * @param connectId     -1 代表本地
     * @param localRender
     * @param remoteRenders
     * @param serverInfo
     */
    private void createPeerConnection(String connectionStr, int connectId,
                                      VideoRenderer.Callbacks localRender,
                                      ArrayList<VideoRenderer.Callbacks> remoteRenders,
                                      AudioServerInfo serverInfo) {
        // The config comes from the room's holder, so a peer can only be created for a room
        // registered through createRoomClient. Otherwise the call is logged and skipped.
        final OrbitRoomConfig roomConfig = getRoomAttributeByRoomId(connectionStr);

        if (roomConfig == null) {
            Log.e(TAG, "createPeerConnection: roomAttribute is null roomId is " + connectionStr);
            return;
        }

        if (mRootEglBase == null) {
            return;
        }

        /****
         * MultiPeerConnectionClient方法
         * 创建对等连接
         * ****/
        mPeerClient.createPeerConnection(connectId, mRootEglBase.getEglBaseContext(), localRender,
                remoteRenders, serverInfo, roomConfig.getPeerParameters(), new OrbitPeerEvents() {

                    // One map per peer, reused for every report this peer sends. The STATUS key is
                    // overwritten each time, so each report carries only the latest state.
                    private Map<String, String> reportParams = new HashMap<>();

                    // Together with checkAvPending this makes the first stats delivery skip the
                    // check, the second run checkAVError, and every later one only forward the
                    // stats.
                    private boolean skipFirstStats = true;

                    private boolean checkAvPending = true;

                    /****
                     * WebRtcClient-onLocalDescription()
                     * 连接服务器，创建好SDP后，调用此方法
                     * ****/
                    @Override
                    public void onLocalDescription(final int connectId, final SessionDescription sdp) {
                        // Posted so the lookup runs on the main thread. A non-null client implies
                        // mRtcRooms holds this connect id with room info, because that is how the
                        // client was found, so the role lookup cannot miss. If the room is not yet
                        // registered, the SDP is dropped.
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AppRTCClient rtcClient = getAppRtcClientByConnectId(connectId);
                                if (rtcClient != null) {
                                    if (TextUtils.equals(
                                            mRtcRooms.get(connectId).getSelf()
                                                    .getRole(), "answer")) {
                                        rtcClient.sendAnswerSdp(connectId, sdp);
                                    } else {
                                        rtcClient.sendOfferSdp(connectId, sdp);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onIceCandidate(final int connectId, final IceCandidate iceCandidate) {
                        // Candidates are sent straight out through the room's signalling client.
                        // If the connect id is not mapped to a room, the candidate is dropped
                        // without any buffering.
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AppRTCClient rtcClient = getAppRtcClientByConnectId(connectId);
                                if (rtcClient != null) {
                                    rtcClient.sendLocalIceCandidate(connectId, iceCandidate);
                                }
                            }
                        });
                    }

                    @Override
                    public void onIceGatheringChange(int connectId, PeerConnection.IceGatheringState iceGatheringState) {

                    }

                    @Override
                    public void onIceConnected(final int connectId) {
                        Log.i("RTC", "onIceConnected");


                        // Reports the ICE success and notifies the observer only when a remote
                        // user is known, which classroom peers lack. It then tells the server the
                        // state and starts periodic stats, which feed onPeerConnectionStatsReady
                        // and the audio/video check.
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                reportParams.put("STATUS", "ice_connected");
                                SytarexApplication.getInstance().getReporter().report("ice_server", reportParams);
                                OrbitUserEvents events = getUserEventByConnectId(connectId);
                                User userInfo = mUsers.get(connectId);
                                if (events != null && userInfo != null) {
                                    events.onIceConnected(userInfo);
                                }

                                AppRTCClient rtcClient = getAppRtcClientByConnectId(connectId);
                                if (rtcClient != null) {
                                    rtcClient.sendIceState(PeerConnection.IceConnectionState.CONNECTED, connectId);
                                }
                                if (mPeerClient != null) {
                                    mPeerClient.enableStatsEvents(connectId, true, CHECK_ERROR_TIME);
                                }

                            }
                        });

                    }

                    @Override
                    public void onIceDisconnected(final int connectId) {
                        Log.v("RTC", "onIceDisconnected");
                        // Unlike onIceConnected, the observer is called even when no user is
                        // recorded for this connect id, so it may receive null.
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                OrbitUserEvents events = getUserEventByConnectId(connectId);

                                AppRTCClient rtcClient = getAppRtcClientByConnectId(connectId);
                                if (rtcClient != null) {
                                    rtcClient.sendIceState(PeerConnection.IceConnectionState.DISCONNECTED, connectId);
                                }

                                if (events != null) {
                                    events.onIceDisconnected(mUsers.get(connectId));
                                }
                            }
                        });

                    }

                    @Override
                    public void onIceFailed(final int connectId) {
                        Log.v("RTC", "onIceFailed");
                        // Records the failure with the reporter, sends FAILED to the server, and
                        // then notifies the observer, again possibly with a null user.
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                reportParams.put("STATUS", "ice_failed");
                                SytarexApplication.getInstance().getReporter().report("ice_server", reportParams);
                                AppRTCClient rtcClient = getAppRtcClientByConnectId(connectId);
                                if (rtcClient != null) {
                                    rtcClient.sendIceState(PeerConnection.IceConnectionState.FAILED, connectId);
                                }

                                OrbitUserEvents events = getUserEventByConnectId(connectId);
                                if (events != null) {
                                    events.onIceFailed(mUsers.get(connectId));
                                }
                            }
                        });

                    }

                    @Override
                    public void onPeerConnectionClosed(final int connectId) {
                        // Forwards the close to the room observer. Releasing the peer's resources
                        // is triggered separately by the signalling onPeerClosed.
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                OrbitUserEvents events = getUserEventByConnectId(connectId);
                                if (events != null) {
                                    events.onPeerConnectionClosed(mUsers.get(connectId));
                                }
                            }
                        });

                    }

                    @Override
                    public void onIceCompleted(int connectId) {

                    }

                    @Override
                    public void onPeerConnectionStatsReady(final int connectId, final StatsReport[] reports) {
                        // Stats go to the observer on every delivery. The audio/video check uses
                        // the two flags above. Example: delivery 1 only flips skipFirstStats,
                        // delivery 2 runs checkAVError and clears checkAvPending, and delivery 3
                        // onward skip the check.
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "onPeerConnectionStatsReady");
                                OrbitUserEvents events = getUserEventByConnectId(connectId);

                                if (events != null) {
                                    events.onStatsReport(reports);
                                }
                                if (!skipFirstStats) {
                                    if (checkAvPending) {
                                        checkAVError(events, reports);
                                        checkAvPending = false;
                                    }
                                } else {
                                    skipFirstStats = false;
                                }
                            }
                        });
                    }

                    @Override
                    public void onPeerConnectionError(String errorMessage) {
                    }

                    @Override
                    public void onRemoteRendererLabel(final int connectId, final String label, final VideoRenderer.Callbacks callback) {
                        // Finds the slot by renderer identity (==), not equality, and stores the
                        // stream label that onVideoPairInfo later matches against mslabel. Rooms
                        // without slot lists, which are all non-classroom rooms, do nothing here.
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String connections = getRoomIdById(connectId);
                                if (!TextUtils.isEmpty(connections)) {
                                    List<MultiVideoItem> holders = getMultiVideoHoldersByRoomId(connections);
                                    if (holders != null) {
                                        for (MultiVideoItem item : holders) {
                                            if (item.getRenderer() == callback) {
                                                item.setLabel(label);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
    }


    /**
     * The renderer is initialised with a null shared EGL context and no renderer events, and uses
     * the scaling type given.
     */
    private SurfaceViewRenderer createSurfaceView(Context context, RendererCommon.ScalingType scalingType) {
        SurfaceViewRenderer surfaceViewRenderer = new SurfaceViewRenderer(context);
        surfaceViewRenderer.init(null,null);
        surfaceViewRenderer.setScalingType(scalingType);
        return surfaceViewRenderer;
    }

    /**
     * Only registers the room: it builds the signalling callbacks, the socket client and a holder
     * marked not connected. Connecting to the server is done afterwards by the private
     * enterRoom(roomId). A null config throws immediately.
     */
    private void createRoomClient(final OrbitRoomConfig roomConfig, final OrbitUserEvents eventObserver) {
        if (roomConfig == null) {
            throw new RuntimeException("OrbitRoomConfig is null");
        }
        AppRTCClient.SignalingEvents signalingEvents = new AppRTCClient.SignalingEvents() {
            // Shared by both socket reports of this room. TYPE and STATUS are overwritten on each
            // report.
            private Map<String, String> reportParams = new HashMap<>();

            @Override
            public void onConnectedToRoom(final RtcRoom _room) {
                // Everything in onConnectedToRoom runs on the main thread, in order: register the
                // room, create the remote peer, mark the holder connected, then start the offer or
                // apply a buffered offer. An invalid room only produces a mapped error.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ReportRobot.robot.reportReceiveRoomInfo();
                        OrbitUserEvents events = getUserEventByRoomId(roomConfig.getRoomId());
                        if (_room.isValidRoom()) {
                            // The room is stored under its connector id before anything else, so
                            // the lookups from connect id to room id done by the peer callbacks
                            // resolve. The connect id is also added to the holder so that exitRoom
                            // can release the peer.
                            mRtcRooms.put(_room.getConnectorId(), _room);
                            AppRtcClientHolder holder = getAppRtcHolderByRoomId(_room.roomInfo.getId());
                            if (holder != null) {
                                holder.addConnectId(_room.getConnectorId());
                            }

                            ArrayList<VideoRenderer.Callbacks> remoteRender = new ArrayList<>();

                            // room type 1 is the classroom, which renders into a fixed set of video holders
                            int roomType = roomConfig.getRoomType();
                            if (roomType == 1) {
                                // Slots are created once per room and reused on later connects.
                                // All slot renderers go to the remote peer so that incoming
                                // streams can be drawn into them and labelled.
                                List<MultiVideoItem> items = getMultiVideoHoldersByRoomId(roomConfig.getRoomId());
                                if (items == null) {
                                    createMultiVideoHolders(roomConfig.getRoomId());
                                    items = getMultiVideoHoldersByRoomId(roomConfig.getRoomId());
                                }
                                for (MultiVideoItem item : items) {
                                    remoteRender.add(item.getRenderer());
                                }
                                createRemotePeer(roomConfig.getRoomId(), _room.getConnectorId(),
                                        remoteRender, roomConfig.getAudioServerInfo());
                            } else {
                                // Room types 10 and 4 get no remote view, so their peer is created
                                // with an empty renderer list. Every other non-classroom type gets
                                // exactly one new view, which is handed to the observer before the
                                // peer exists.
                                if (roomType != 10 && roomType != 4) {
                                    SurfaceViewRenderer remoteRenderView = createSurfaceView(getAppContext(), defaultScaling);
                                    remoteRender.add(remoteRenderView);
                                    if (events != null) {
                                        events.onUserVideoView(_room.getToUserInfo(), remoteRenderView);
                                    }
                                }
                                createRemotePeer(roomConfig.getRoomId(), _room.getConnectorId(),
                                        remoteRender, roomConfig.getAudioServerInfo());
                                try {
                                    // Boolean.parseBoolean yields false for null or any text other
                                    // than "true", so missing status fields read as unmuted and
                                    // video off. Any exception, such as a null user list, is
                                    // reported as error 7 with its message.
                                    for (User user : _room.getUserList()) {
                                        if (events != null) {
                                            events.onUserStatusChanged(user.getUuid(), Boolean.parseBoolean(user.getMuteStatus()),
                                                    Boolean.parseBoolean(user.getVideoActivate()));
                                        }
                                    }
                                } catch (Exception e) {
                                    if (events != null) {
                                        events.onError(7, e.getMessage());
                                    }
                                }
                                // The remote user is recorded only after the peer is created, and
                                // only on this non-classroom path.
                                mUsers.put(_room.getConnectorId(), _room.getToUserInfo());
                            }

                            // Marking the holder connected only after the peer exists makes later
                            // onRemoteDescription calls apply the SDP directly instead of
                            // buffering it.
                            if (_room.roomInfo != null) {
                                AppRtcClientHolder holder1 = getAppRtcHolderByRoomId(_room.roomInfo.getId());
                                if (holder1 != null) {
                                    holder1.setConnected(true);
                                }
                            }


                            // An answerer applies an offer that arrived early and was buffered,
                            // then answers. With nothing buffered it waits for
                            // onRemoteDescription. Any other role starts an offer at once, and its
                            // SDP leaves through onLocalDescription.
                            if (TextUtils.equals(_room.getSelf().getRole(), "answer")) {
                                if (mRemoteSDPs.get(_room.getConnectorId()) != null) {
                                    mPeerClient.setRemoteDescription(_room.getConnectorId(),
                                            mRemoteSDPs.get(_room.getConnectorId()));
                                    mPeerClient.createAnswer(_room.getConnectorId());
                                }
                            } else {
                                ReportRobot.robot.reportCreateOffer();
                                mPeerClient.createOffer(_room.getConnectorId());
                            }

                            if (events != null) {
                                events.onRoomUserList(_room.getUserList());
                            }

                        } else {
                            if (events != null) {
                                // The server's code is translated into this SDK's error code
                                // before reaching the observer.
                                events.onError(ErrorCodeMapper.toErrorCode(_room.getCode()), _room.getMsg());
                            }
                        }

                    }
                });

            }

            @Override
            public void onConnectedUserStatus(String roomId, int userId, User user) {

            }

            @Override
            public void onRoomUserList(String roomId, List<User> users) {

            }

            @Override
            public void onRemoteDescription(final int connectId, final SessionDescription sdp) {
                // The connected check also guarantees mRtcRooms holds this id, so the role lookup
                // is safe to dereference. An offerer only applies the remote answer here. Before
                // connect, the SDP is stored per connect id, and a newer one replaces an older
                // one.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getRoomConnectStateById(connectId)) {
                            mPeerClient.setRemoteDescription(connectId, sdp);
                            if (TextUtils.equals(
                                    mRtcRooms.get(connectId).getSelf()
                                            .getRole(), "answer")) {
                                mPeerClient.createAnswer(connectId);
                            }
                        } else {
                            // socket没有连接完成的话，会出现
                            // localdescription is null 的情况
                            mRemoteSDPs.put(connectId, sdp);
                        }
                    }
                });
            }

            @Override
            public void onRemoteIceCandidate(IceCandidate candidate) {

            }

            @Override
            public void onRemoteIceCandidatesRemoved(IceCandidate[] candidates) {

            }

            @Override
            public void onChannelClose(final String roomId) {
                // Channel closure is only forwarded to this room's observer, and no state is
                // released here.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OrbitUserEvents events = getUserEventByRoomId(roomId);
                        if (events != null) {
                            events.onChannelClose(roomId);
                        }
                    }
                });

            }

            @Override
            public void onChannelError(final String roomId, final String errorMessage) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OrbitUserEvents events = getUserEventByRoomId(roomId);
                        if (events != null) {
                            events.onError(CODE_ERROR_BY_SOECKT, errorMessage);
                        }
                    }
                });

            }

            @Override
            public void onBroadcastReceived(final String roomId, final String message) {
                // Every broadcast reaches the observer under the fixed action name "roomMessage".
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OrbitUserEvents events = getUserEventByRoomId(roomId);
                        if (events != null) {
                            events.onMessageReceived("roomMessage", message);
                        }
                    }
                });

            }

            @Override
            public void canStartBroadcast() {
                // 可以发送消息
            }

            @Override
            public void onUserLeave(final String roomId, final UserLeave leaveMsg) {
                // A null leave message is ignored, and no peer is released here.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OrbitUserEvents events = getUserEventByRoomId(roomId);
                        if (events != null && leaveMsg != null) {
                            events.onUserLeave(leaveMsg.getLeaveUser());
                        }
                    }
                });

            }

            @Override
            public void onRemoteCandidate(final int connectId, final IceCandidate candidate) {
                // Remote candidates go straight to the peer by connect id. Unlike remote SDP, they
                // are not buffered while the room is unconnected.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPeerClient != null) {
                            mPeerClient.addRemoteIceCandidate(connectId, candidate);
                        }

                    }
                });

            }

            @Override
            public void onUserJoined(final String roomId, final User user) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OrbitUserEvents events = getUserEventByRoomId(roomId);
                        if (events != null) {
                            events.onUserJoined(user);
                        }
                    }
                });

            }


            /**
             * 当某个peer断开时
             * @param connectId
             */
            @Override
            public void onPeerClosed(final int connectId) {
                // releaseVideo posts again itself, so the peer is released one more turn of the
                // main queue later, after tasks already queued behind this one.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        releaseVideo(connectId);
                    }
                });

            }

            @Override
            public void onMuteAll(final String roomId, final String status) {
                // Forwards the room-wide mute status string unchanged.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OrbitUserEvents events = getUserEventByRoomId(roomId);
                        if (events != null) {
                            events.onMuteAll(status);
                        }
                    }
                });

            }

            @Override
            public void onChangeMuteStatus(final String roomId, final String uuid, final boolean muteStatus, final boolean videoActivate) {
                // Forwards per-user mute and video flags for the given uuid.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OrbitUserEvents events = getUserEventByRoomId(roomId);
                        if (events != null) {
                            events.onUserStatusChanged(uuid, muteStatus, videoActivate);
                        }
                    }
                });

            }

            @Override
            public void onMyUuid(String uuid) {

            }

            @Override
            public void onConnectChanged(final String roomId, final ConnectMessage connectMessage) {
                // Forwards connection-change messages to this room's observer unchanged.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OrbitUserEvents events = getUserEventByRoomId(roomId);
                        if (events != null) {
                            events.onConnectChanged(connectMessage);
                        }
                    }
                });

            }

            @Override
            public void onFinishRoom() {

            }

            @Override
            public void onCustomMessage(final String roomId, final String type, final String message) {
                // Only messages of the join-request type are handled. Each is parsed with Gson and
                // buffered under a fresh UUID that the observer gets along with the user. That id
                // is what acceptComingUser later takes. With no observer, nothing is parsed or
                // buffered.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OrbitUserEvents events = getUserEventByRoomId(roomId);
                        if (events != null && TextUtils.equals(type, "newShowComeUser")) {
                            Message msg = JsonParser.getGson().fromJson(message, Message.class);
                            if (msg.getData() != null && msg.getData().getUserInfo() != null) {
                                String messageId = addMessageToBuffer(msg);
                                events.onComingUserRequest(messageId, msg.getData().getUserInfo());
                            }
                        }
                    }
                });

            }

            @Override
            public void onShareScreen(final String roomId, final ScreenShareMessage shareScreen) {
                // Builds a new config for the shared-screen room by copying user, peer parameters,
                // token, signalling url, options and mode from the current room. It takes the room
                // id from the share message and attaches the message itself. Nothing is entered
                // here; the observer decides what to do with the config.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (shareScreen != null && shareScreen.data != null) {
                            OrbitRoomConfig config = getRoomAttributeByRoomId(roomId);
                            OrbitRoomConfig clone = new OrbitRoomConfig();
                            clone.setUser(config.getUser());
                            clone.setPeerParameters(config.getPeerParameters());
                            clone.setRoomToken(config.getRoomToken());
                            clone.setSignalingUrl(config.getSignalingUrl());
                            clone.setRoomId(shareScreen.data.roomId);
                            clone.setOptions(config.getOptions());
                            clone.setRoomMode(config.getRoomMode());
                            clone.setScreenShareMessage(shareScreen);
                            OrbitUserEvents events = getUserEventByRoomId(roomId);
                            if (events != null) {
                                events.onShareScreen(clone);
                            }
                        }
                    }
                });

            }

            /**
             * 收到服务器返回的VideoMap
             * @param multiVideoMap
             */
            @Override
            public void onVideoPairInfo(final String roomId, final MultiVideoMap multiVideoMap) {
                // An empty or null pair list resets every slot of the room. Otherwise each pair is
                // matched to slots whose label equals the pair's mslabel.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OrbitUserEvents events = getUserEventByRoomId(roomId);
                        if (multiVideoMap != null && multiVideoMap.data != null) {
                            ArrayList<MultiVideoMap.PairInfo> infos = multiVideoMap.data;
                            if (infos.size() == 0) {
                                resetMultiVideoHolders(roomId);
                            } else {
                                List<MultiVideoItem> items = getMultiVideoHoldersByRoomId(roomId);
                                if (items != null) {
                                    for (MultiVideoMap.PairInfo info : infos) {
                                        for (MultiVideoItem item : items) {
                                            if (TextUtils.equals(item.getLabel(), info.mslabel)) {
                                                try {
                                                    // Same user already bound to this slot: only the
                                                    // status is refreshed, and continue skips the
                                                    // rebinding block below.
                                                    if (item.getUser() != null && item.isBound()
                                                            && TextUtils.equals(item.getUser().getUuid(),
                                                            info.getUserInfo().getUuid())) {
                                                        if (events != null) {
                                                            events.onUserStatusChanged(info.getUserInfo().getUuid(),
                                                                    Boolean.parseBoolean(info.getUserInfo().getMuteStatus()),
                                                                    Boolean.parseBoolean(info.getUserInfo().getVideoActivate()));
                                                        }
                                                        continue;
                                                    }
                                                } catch (Exception e) {
                                                    Log.e(TAG, e.getMessage());
                                                }
                                                try {
                                                    // A free slot, or one bound to a different user, is
                                                    // rebound. Example: slot "a" bound to X, pair {a, Y}
                                                    // makes Y joined and shown there. setBound runs only
                                                    // when an observer exists, so without one the slot
                                                    // keeps the user but stays unbound.
                                                    if ((item.getUser() == null && !item.isBound())
                                                            || (item.getUser() != null && item.isBound()
                                                            && !TextUtils.equals(item.getUser().getUuid(),
                                                            info.getUserInfo().getUuid()))) {
                                                        item.setUser(info.getUserInfo());
                                                        if (events != null) {
                                                            events.onUserJoined(item.getUser());
                                                            events.onUserVideoView(item.getUser(), item.getRenderer());
                                                            item.setBound(true);
                                                            events.onUserStatusChanged(info.getUserInfo().getUuid(),
                                                                    Boolean.parseBoolean(info.getUserInfo().getMuteStatus()),
                                                                    Boolean.parseBoolean(info.getUserInfo().getVideoActivate()));
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    // Any exception in a pair, such as missing user
                                                    // info, is logged, and matching continues with the
                                                    // next slot.
                                                    Log.e(TAG, e.getMessage());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            resetMultiVideoHolders(roomId);
                        }
                    }
                });

            }

            @Override
            public void onEnterRoom(final String roomId, final String uuid) {
                // Forwards the uuid the server reports on room entry.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OrbitUserEvents events = getUserEventByRoomId(roomId);
                        if (events != null) {
                            events.onEnterRoom(uuid);
                        }
                    }
                });

            }

            @Override
            public void onSocketError(String errorMessage, String socketUrl) {
                // Not posted to the handler; it runs on the socket's calling thread and only
                // reports.
                reportParams.put("TYPE", socketUrl);
                reportParams.put("STATUS", "error:" + errorMessage);
                SytarexApplication.getInstance().getReporter().report("create_socket", reportParams);

            }

            @Override
            public void onSocketConnected(String socketUrl) {
                // Socket success is reported the same way as socket errors, with the socket url as
                // TYPE.
                reportParams.put("TYPE", socketUrl);
                reportParams.put("STATUS", "create_socket_success");
                SytarexApplication.getInstance().getReporter().report("create_socket", reportParams);

            }
        };
        SocketIORTCClient rtcClient = null;
        if (TextUtils.equals(SdkConfig.PRODUCT, "showcome")) {
            rtcClient = new SocketIORTCClient(signalingEvents, roomConfig.getUser(), roomConfig.getSignalingUrl());
        } else {
            rtcClient = new SocketIORTCClient(signalingEvents, roomConfig.getUser(), roomConfig.getSignalingUrl());
        }

        // The holder starts disconnected so that any remote SDP arriving before onConnectedToRoom
        // is buffered.
        AppRtcClientHolder rtcClientHolder = new AppRtcClientHolder();
        rtcClientHolder.setClient(rtcClient);
        rtcClientHolder.setConnected(false);
        rtcClientHolder.setRoomConfig(roomConfig);
        rtcClientHolder.setUserEvents(eventObserver);
        // Keyed by room id, so registering the same room again replaces the earlier holder along
        // with its client and observer.
        mAppRtcClientHolders.put(roomConfig.getRoomId(), rtcClientHolder);
    }

    /**
     * The path for an already known config: it registers the room and connects at once on the
     * caller's thread. A null config throws from createRoomClient.
     */
    public synchronized void enterRoom(OrbitRoomConfig co, OrbitUserEvents observer) {
        createRoomClient(co, observer);
        enterRoom(co.getRoomId());
    }

    /**
     * Forces the peer client's filter closed.
     */
    public void closeMultiPeerClientFilterByForce() {
        if (mPeerClient != null) {
            mPeerClient.getMultiPeerClientFilter().closeByForce();
        }
    }
    /**
     * The asynchronous path: the enterer resolves the connection string into a config, and only
     * then is the room registered and connected on the main thread. The given user replaces the
     * one in the loaded config.
     */
    public synchronized void enterRoom(String connectionStr, final User user, final OrbitUserEvents observer) {
        OrbitRoomEnterer enterer = new OrbitRoomEnterer(connectionStr);
        enterer.setLoadListener(new OrbitRoomLoadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoaded(final OrbitRoomConfig co) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If a release happened while the config was loading, isInit is false and
                        // the loaded room is dropped silently.
                        if (OrbitManager.this.isInit) {
                            co.setUser(user);
                            Log.e(TAG, co.toString());
                            createRoomClient(co, observer);
                            enterRoom(co.getRoomId());
                        }

                    }
                });

            }

            @Override
            public void onError(final int code, final String message) {
                // Load errors go to the observer on the main thread, and are ignored without one.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (observer != null) {
                            observer.onError(code,message);
                        }
                    }
                });

            }
        });
        enterer.start();

    }

    /**
     * Sets the global current user from the config, then connects the room's client. Nothing is
     * sent if either the config or the client is missing, because both come from the holder that
     * createRoomClient made.
     */
    private synchronized void enterRoom(String roomId) {
        final OrbitRoomConfig roomConfig = getRoomAttributeByRoomId(roomId);
        if (roomConfig != null) {
            UserManager.getInstance().setUser(roomConfig.getUser());
        }

        final AppRTCClient rtcClient = getAppRtcClientByRoomId(roomId);

        if (roomConfig != null && rtcClient != null) {
            if (roomConfig.getRoomType() == 1) {
                // Classroom rooms connect with the fixed mode value 7 and fixed encoding arguments
                // instead of the configured room mode. Every other room passes its configured
                // mode.
                RoomInfo roomInfo = new RoomInfo(roomConfig.getRoomId(), null, String.valueOf(7)
                        , roomConfig.getRoomToken());
                RoomInfo.Args args = new RoomInfo.Args();
                args.bandwidth = 90;
                args.min_encoding_bitrate = 50;
                args.type = "ORBIT_CLASSROOM";
                args.video_encoding = "VP9";
                roomInfo.setArgs(args);
                rtcClient.connectToRoom(roomInfo);
            } else {
                rtcClient.connectToRoom(new RoomInfo(roomConfig.getRoomId(), null,
                        String.valueOf(roomConfig.getRoomMode()), roomConfig.getRoomToken()));
            }
        }
    }

    public synchronized void exitRoom(final String roomId) {
        // The whole exit runs as a posted task: it disconnects signalling, releases this room's
        // peers, drops the holder and slots, and leaves the chat room.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {


                AppRtcClientHolder rtcClientHolder = getAppRtcHolderByRoomId(roomId);
                if (rtcClientHolder != null) {
                    if (rtcClientHolder.getClient() != null) {
                        rtcClientHolder.getClient().disconnectFromRoom();
                    }

                    final List<Integer> connectionIds = rtcClientHolder.getConnectIds();
                    if (connectionIds != null) {
                        // The peer release is posted once more, so it runs after this task
                        // finishes, by which point the holder is already gone from the map.
                        releaseVideos(connectionIds);
                    }

                    mAppRtcClientHolders.remove(roomId);

                }

                mMultiVideoItemHolders.remove(roomId);
                OrbitChatManager.getInstance().disconnectChatRoom(roomId);

            }
        });
    }

    public synchronized void exitAllRoom(final ReleaseEvents.ReleaseCallback onReleaseCallback) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // The map is not modified while iterating. Holders are cleared afterwards by
                // releaseAllResource.
                Iterator<Map.Entry<String, AppRtcClientHolder>> it = mAppRtcClientHolders.entrySet().iterator();

                try {
                    while (it.hasNext()) {
                        Map.Entry<String, AppRtcClientHolder> entry = it.next();
                        String roomId = entry.getKey();
                        AppRTCClient client = entry.getValue().getClient();
                        if (client != null) {
                            client.disconnectFromRoom();
                        }
                        OrbitChatManager.getInstance().disconnectChatRoom(roomId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                releaseAllResource(onReleaseCallback);
            }
        });
    }

    /**
     * Chat text goes through the chat manager, not the signalling socket.
     */
    public void sendMessage(String roomId, String text) {
        OrbitChatManager.getInstance().sendMessageToRoom(roomId, text);
    }

    /**
     * Uses the room's first recorded connect id, as a string, as the sender id. Before
     * onConnectedToRoom records an id, the broadcast is silently skipped.
     */
    public void broadcastMessage(final String roomId, String message) {
        AppRTCClient rtcClient = getAppRtcClientByRoomId(roomId);
        if (rtcClient != null) {
            AppRtcClientHolder holder = getAppRtcHolderByRoomId(roomId);
            if (holder != null) {
                List<Integer> ids = holder.getConnectIds();
                if (ids != null && ids.size() > 0) {
                    int connectId = ids.get(0);
                    rtcClient.broadcastMessage(String.valueOf(connectId), message);
                }
            }
        }
    }

    /**
     * Sends raw text through the room's signalling client, and does nothing when the room has no
     * client.
     */
    private void sendCustomMessage(String roomId, String message) {
        AppRTCClient rtcClient = getAppRtcClientByRoomId(roomId);
        if (rtcClient != null) {
            rtcClient.sendCustomMessage(message);
        }
    }

    /**
     * Runs inside a handler task and first drops every task still queued on the handler, including
     * pending per-peer releases and events. It then clears all maps and releases the peer client
     * and audio.
     */
    private void releaseAllResource(ReleaseEvents.ReleaseCallback onReleaseCallback) {
        Log.i(TAG, "release all Resource");
        mUIHandler.removeCallbacksAndMessages(null);
        mAppRtcClientHolders.clear();
        mRemoteSDPs.clear();
        mRtcRooms.clear();
        mUsers.clear();
        mMultiVideoItemHolders.clear();
        releaseVideoManager(onReleaseCallback);
    }

    public void stopVideoSource() {
        if (mPeerClient != null) {
            mPeerClient.stopVideoSource();
        }

    }

    public void resumeVideoSource() {
        if (mPeerClient != null) {
            mPeerClient.resumeVideoSource();
        }
    }

    public void switchCamera() {
        if (mPeerClient != null) {
            mPeerClient.switchCamera();
        }
    }

    /**
     * Reports the peer client's audio-closed error flag, and returns false when there is no
     * client.
     */
    public boolean onAudioClosedError() {
        if (mPeerClient != null) {
            return mPeerClient.hasAudioClosedError();
        } else {
            return false;
        }
    }

    /**
     * The local video track is toggled on the shared client, so it affects every room. Only this
     * room's server is told about it.
     */
    public void setVideoEnable(String roomId, boolean enable) {
        if (mPeerClient != null) {
            mPeerClient.setVideoEnabled(enable);
        }
        AppRTCClient rtcClient = getAppRtcClientByRoomId(roomId);
        if (rtcClient != null) {
            rtcClient.closeVideo(enable);
        }
    }

    /**
     * Local audio is switched on the shared client for all rooms. The enable flag is then passed
     * unchanged to this room's mute call.
     */
    public void setAudioEnable(String roomId, boolean enable) {
        if (enable) {
            mPeerClient.enableAudio();
        } else {
            mPeerClient.disableAudio();
        }
        AppRTCClient rtcClient = getAppRtcClientByRoomId(roomId);
        if (rtcClient != null) {
            rtcClient.mute(enable);
        }
    }

    /**
     * Sends the mute-all request for this room only, and does nothing without a client.
     */
    public void muteAll(String roomId, boolean isMute) {
        AppRTCClient rtcClient = getAppRtcClientByRoomId(roomId);
        if (rtcClient != null) {
            rtcClient.muteAll(isMute);
        }
    }

    /**
     * Closes and nulls the audio manager, then releases the peer client with the caller's
     * callback. Clearing isInit lets initAVManager run again and makes any pending asynchronous
     * room load drop out.
     */
    private void releaseVideoManager(ReleaseEvents.ReleaseCallback onReleaseCallback) {
        Log.i("PCRTCClient","begin release Manager ");
        if (audioManager != null) {
            audioManager.close();
            Log.e(TAG, "close audioManager");
            audioManager = null;
        }
        if (mPeerClient != null) {
            mPeerClient.release(onReleaseCallback);
            Log.i("PCRTCClient","finish release Manager ");
        }
        this.isInit = false;
    }

    /**
     * 使用connectId mPeerClient
     *
     * @param connectId
     */
    private void releaseVideo(final int connectId) {
        // Posted, so the peer is released only after earlier queued tasks for the same connect id
        // have run.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPeerClient != null) {
                    mPeerClient.releasePeer(connectId);
                }
            }
        });
    }

    private void releaseVideos(final List<Integer> connectIds) {
        // Receives the holder's own connect-id list, which the task still holds after the holder
        // leaves the map.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPeerClient != null) {
                    mPeerClient.releasePeers(connectIds);
                }
            }
        });
    }

    /**
     * 获取房间状态
     */
    private boolean getRoomConnectStateById(int connectId) {
        RtcRoom room = mRtcRooms.get(connectId);
        if (room != null && room.roomInfo != null) {
            AppRtcClientHolder rtcClientHolder = getAppRtcHolderByRoomId(room.roomInfo.getId());
            if (rtcClientHolder != null) {
                return rtcClientHolder.isConnected();
            }
        }
        return false;
    }

    private AppRtcClientHolder getAppRtcHolderByRoomId(String roomId) {

        return mAppRtcClientHolders.get(roomId);
    }

    private AppRTCClient getAppRtcClientByRoomId(String roomId) {
        AppRtcClientHolder rtcClientHolder = getAppRtcHolderByRoomId(roomId);
        if (rtcClientHolder != null) {
            return rtcClientHolder.getClient();
        } else {
            return null;
        }
    }

    /**
     * Resolves through getRoomIdById, whose empty string for an unknown connect id becomes a null
     * client.
     */
    final AppRTCClient getAppRtcClientByConnectId(int connectId) {
        String connectStr = getRoomIdById(connectId);
        if (TextUtils.isEmpty(connectStr)) {
            return null;
        } else {
            return getAppRtcClientByRoomId(connectStr);
        }
    }

    /**
     * Same chain as the client lookup, but yields the room's observer.
     */
    final OrbitUserEvents getUserEventByConnectId(int connectId) {
        String connectStr = getRoomIdById(connectId);
        if (TextUtils.isEmpty(connectStr)) {
            return null;
        } else {
            return getUserEventByRoomId(connectStr);
        }
    }


    private OrbitUserEvents getUserEventByRoomId(String roomId) {
        AppRtcClientHolder rtcClientHolder = getAppRtcHolderByRoomId(roomId);
        if (rtcClientHolder != null) {
            return rtcClientHolder.getUserEvents();
        } else {
            return null;
        }
    }

    /**
     * Resolves the config from the connect id through the room id and holder, returning null when
     * either step is missing.
     */
    private OrbitRoomConfig getRoomAttributeByConnectId(int connectId) {
        String roomId = getRoomIdById(connectId);
        if (!TextUtils.isEmpty(roomId)) {
            AppRtcClientHolder roomAttribute = getAppRtcHolderByRoomId(roomId);
            if (roomAttribute != null) {
                return roomAttribute.getRoomConfig();
            }
        }
        return null;
    }

    private OrbitRoomConfig getRoomAttributeByRoomId(String roomId) {

        AppRtcClientHolder rtcClientHolder = getAppRtcHolderByRoomId(roomId);
        if (rtcClientHolder != null) {
            return rtcClientHolder.getRoomConfig();
        } else {
            return null;
        }
    }

    /**
     * Returns an empty string rather than null for an unknown connect id or a room without info,
     * so callers test with isEmpty.
     */
    final String getRoomIdById(int connectId) {
        RtcRoom room = mRtcRooms.get(connectId);
        if (null != room && null != room.roomInfo) {
            return room.roomInfo.getId();
        } else {
            return "";
        }
    }

    final List<MultiVideoItem> getMultiVideoHoldersByRoomId(String roomId) {
        return mMultiVideoItemHolders.get(roomId);
    }

    /**
     * The loop bound is inclusive, so indices 0 to 6 give seven slots, each starting with no user,
     * an empty label and its own renderer view.
     */
    private void createMultiVideoHolders(String roomId) {
        List<MultiVideoItem> multiVideoItems = new ArrayList<>();
        for (int i = 0; i <= DEFAULT_MULTIVIDEO_NUMBERS; i++) {
            MultiVideoItem item = new MultiVideoItem();
            item.setUser((User) null);
            item.setLabel("");
            SurfaceViewRenderer surfaceViewRenderer = createSurfaceView(getAppContext(), defaultScaling);
            item.setRenderer(surfaceViewRenderer);
            multiVideoItems.add(item);
        }
        mMultiVideoItemHolders.put(roomId, multiVideoItems);
    }

    /**
     * Slots stay in the map and only each item's reset runs, so the same list objects are used
     * again by later pair updates.
     */
    private void resetMultiVideoHolders(String roomId) {
        List<MultiVideoItem> items = getMultiVideoHoldersByRoomId(roomId);
        if (items != null) {
            for (MultiVideoItem item : items) {
                item.reset();
            }
        }
    }

    // Reports a missing audio or video stream from the packets sent by the outgoing streams;
    // the codec of the last seen stream decides whether its packets count as audio or video.
    final void checkAVError(OrbitUserEvents observer, StatsReport[] reports) {
        // isAudio is not reset per report, so a send report without a codec entry inherits the
        // previous report's kind. Example: opus report with packetsSent 120 gives audioPackets
        // 120. A VP8 report with 0 then gives videoPackets 0 and error 5.
        boolean isAudio = false;
        int audioPackets = 0;
        int videoPackets = 0;
        for (StatsReport report : reports) {
            if (report.id.endsWith("send")) {
                StatsReport.Value[] values = report.values;
                int packetsSent = 0;
                for (StatsReport.Value value : values) {
                    if (TextUtils.equals(value.name, "googCodecName")) {
                        if (TextUtils.equals(value.value, "opus")) {
                            isAudio = true;
                        }
                        if (TextUtils.equals(value.value, "VP8") || TextUtils.equals(value.value, "VP9")) {
                            isAudio = false;
                        }
                    }
                    if (TextUtils.equals(value.name, "packetsSent")) {
                        // Within one report the last packetsSent value wins. Across reports of the
                        // same kind, the last report wins.
                        packetsSent = Integer.valueOf(value.value);
                    }
                }

                if (isAudio) {
                    audioPackets = packetsSent;
                } else {
                    videoPackets = packetsSent;
                }
            }
        }

        // Zero audio packets takes precedence and reports error 4, even when video is also zero.
        // The audio report to the robot happens only when there is an observer.
        if (audioPackets == 0) {
            if (observer != null) {
                observer.onError(4, "ERROR_AUDIO_ONLY");
                ReportRobot.robot.reportAudioErrorNoPermission();
            }
        } else if (videoPackets == 0 && audioPackets != 0) {
            if (observer != null) {
                observer.onError(5, "ERROR_VIDEO_ONLY");
            }
        }
    }

    public static OrbitManager getInstance() {
        return INSTANCE;
    }


    /**
     * Returns null for a room that has no registered holder.
     */
    public OrbitRoomConfig getRoomConfig(String roomId) {
        return getRoomAttributeByRoomId(roomId);
    }

    /**
     * Installs the recorder class without touching the use-custom flag, unlike initCustomConfig.
     */
    public static void setCustomRecorder(Class<? extends CustomRecorder> recorderHelper) {
        WebRtcAudioRecord.setCustomRecorder(recorderHelper);
    }

    /**
     * The buffered message is removed on lookup, so each request id can be answered only once, and
     * unknown ids are ignored. The reply reuses the original message with the accept flag and the
     * reply type set.
     */
    public void acceptComingUser(String roomId, String stringId, boolean isAccept) {
        Message msg = getMessageFromBuffer(stringId);
        if (msg != null) {
            msg.getData().setAccept(isAccept);
            msg.setType("acceptShowComeUser");
            sendCustomMessage(roomId, JsonParser.getGson().toJson(msg));
        }
    }

    /**
     * A random UUID key keeps concurrent requests apart without needing a counter.
     */
    private String addMessageToBuffer(Message message) {
        synchronized (messageBufferLock) {
            String key = UUID.randomUUID().toString();
            mMessageBuffer.put(key, message);
            return key;
        }
    }

    private Message getMessageFromBuffer(String key) {
        synchronized (messageBufferLock) {
            Message cache = mMessageBuffer.remove(key);
            return cache;
        }
    }

    /**
     * Returns false when the room has no registered action list.
     */
    private boolean checkMessageActionIsAttention(String roomId, String action) {
        List<String> list = registerAttentionMessage.get(roomId);
        if (list != null) {
            return list.contains(action);
        }
        return false;
    }

    /******************************** Classroom  **************************************/

    public void setBlockOtherRequest(boolean isBlock) {
        // Each classroom method below delegates to the shared peer client and does nothing when
        // the client is null.
        if (this.mPeerClient != null) {
            mPeerClient.setBlockOtherRequest(isBlock);
        }
    }

    public void initAudioSource() {
        if (this.mPeerClient != null) {
            mPeerClient.initAudioSource();
        }
    }

    public void initVideoSource() {
        if (this.mPeerClient != null) {
            mPeerClient.initVideoSource();
        }
    }

    public void releaseAudioSource() {
        if (this.mPeerClient != null) {
            mPeerClient.releaseAudioSource();
        }
    }

    public void releaseVideoSource() {
        if (this.mPeerClient != null) {
            mPeerClient.releaseVideoSource();
        }
    }

    public void initBaseResource() {
        if (this.mPeerClient != null) {
            mPeerClient.initBaseResource();
        }
    }

    public void releaseBaseResource() {
        if (this.mPeerClient != null) {
            mPeerClient.releaseBaseResource();
        }
    }

    /**
     * Error reporters are added to the shared peer client, so they see errors from every room.
     */
    public void addOrbitErrorReporter(MultiPeerConnectionClientReport.ErrorReporter errorReporter) {
        if (mPeerClient != null) {
            mPeerClient.addErrorReporter(errorReporter);
        }
    }

}
