/*
 * Keeps the app's room socket connections, each wrapped in a context stored under a random token,
 * and opens new ones. Every enter method records the payload, releases all existing contexts and
 * builds a GameEnterRoom request from the payload. It then checks the socket URL (and, in three of
 * the methods, the game type), creates a SocketEngine, registers its context as current and
 * connects. When the socket opens, the request goes out as an "enter" action through
 * sendEnterRequest, unless the payload asks to skip that, in which case the first server response
 * is taken as the entry result. Later sends, pause, receive and removal all act on the context
 * named by currentToken, and most failures reach callers as numbered tasks posted through
 * UIActuator.
 */
package cybemex.project.common.engine;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garteria.PLog;
import com.garteria.TimeZoneToolKit;
import com.garteria.ToastToolKit;
import com.garteria.UIActuator;
import com.mirezo.ToolKit;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import cybemex.project.common.NotificationCenter;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.context.IRoomSocketContext;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.GameEnterRoom;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.activity.VoiceSlideActivity;

import org.json.JSONObject;

import unnamed.ActionFailedNotifier;
import unnamed.ActionFailedRunnable;
import unnamed.HigMatchRocketEnterFailedRunnable;
import unnamed.BattleRankActionCallback;
import unnamed.FireFoxRankAction;
import unnamed.MessageFailedTask;
import unnamed.MultiActionRunnable;
import unnamed.RoomEnterCallback;
import unnamed.RoomEnterSuccessCallback;
import unnamed.RoomEnterJsonCallback;
import unnamed.RoomEnterResultAction;
import unnamed.RoomEnterSocketCallback;
import unnamed.RoomLaunchCallback;
import unnamed.RoomOpenAction;
import unnamed.VoiceSlideCallback;

/**
 * Each member that reads or writes contexts or currentToken does so while holding this instance's
 * monitor, so map and token updates from different threads do not interleave; the enter methods
 * call the synchronized putContext and clearContexts re-entrantly.
 */
public class RoomSocketEngine {
    /**
     * Also passed as the first argument of every SocketEngine created here.
     */
    private static final String TAG = "RoomSocketEngine";

    /**
     * Token of the context made by the latest enter call that got as far as creating a socket; the
     * getters, send methods, startReceive, pauseContext and removeCurrentContext all look it up.
     * It is null before that and is reset neither by removal nor by leaveRoom. A null token finds
     * nothing, since every key put here is a UUID string.
     */
    public String currentToken;
    /**
     * Raw map from token to IRoomSocketContext; the generic type given in the constructor is lost
     * on the field, so every read casts its value.
     */
    public HashMap contexts;

    public RoomSocketEngine() {
        // Keys are the UUID tokens made by the enter methods.
        contexts = new HashMap<String, IRoomSocketContext>();
    }

    /** The payload of the last room entered; its where goes with the next entry from a chat invite. */
    public EnterRoomPayload lastEnterInfo;

    /**
     * lastEnterInfo is set at the start of every enter method, before any check, so it also holds
     * payloads whose entry failed or was rejected.
     */
    public final EnterRoomPayload getLastEnterInfo() {
        return lastEnterInfo;
    }

    //用来保存 GameContext
    public final synchronized void putContext(String token, RoomSocketContextImpl context) {
        // Any context already under this token is released before being replaced, so a replaced
        // context is not left unreleased; with fresh UUID tokens this normally finds nothing.
        IRoomSocketContext tempContext = (IRoomSocketContext) contexts.remove(token);
        if (tempContext != null) {
            tempContext.release();
        }
        contexts.put(token, context);
        PLog.logInfo(TAG, "put a socketContext[" + token + "] success:" + context.hashCode());
    }

    public final synchronized void clearContexts() {
        // Every stored context is released, then the map is emptied in one step; currentToken
        // keeps its value but no longer matches any entry.
        ToolKit.dispatchEntries(contexts, (token, context) -> ((IRoomSocketContext) context).release());
        contexts.clear();
    }

    /**
     * Leaves roomId: every context holding that room is released and dropped. An empty id leaves
     * them all.
     */
    public final synchronized void leaveRoom(String roomId) {
        // TextUtils.isEmpty treats null and "" alike, so leaveRoom() and leaveRoom("") both take
        // this path.
        if (TextUtils.isEmpty(roomId)) {
            clearContexts();
            return;
        }
        // Collected first: release() takes each context out of the map itself.
        java.util.ArrayList<IRoomSocketContext> leaving = new java.util.ArrayList<>();
        for (Object context : contexts.values()) {
            // A context counts as holding the room when findRoomContext returns non-null for that
            // id; more than one context can match.
            if (((IRoomSocketContext) context).findRoomContext(roomId) != null) {
                leaving.add((IRoomSocketContext) context);
            }
        }
        // currentToken is left as it is, even when the current context is among those released.
        for (IRoomSocketContext context : leaving) {
            context.release();
        }
    }

    public final void leaveRoom() {
        leaveRoom(null);
    }


    /**
     * 进入游戏房
     */
    public final synchronized void enterFierceRoom(EnterRoomPayload payload, BattleRankActionCallback callback, BattleRankActionCallback errorCallback) {
        // Recorded before the try, so getLastEnterInfo reflects this attempt even if it fails
        // below.
        lastEnterInfo = payload;
        try {
            // Runs ahead of every check, so even a request rejected for its URL or type leaves no
            // earlier room context in place.
            clearContexts();//先确保没有在listen的socket,不允许一次开两房
            GameEnterRoom.GameEnterRoomItem item = new GameEnterRoom.GameEnterRoomItem();
            item.id = payload.userId;
            item.name = payload.userName;
            item.sex = payload.userSex;
            item.experience = payload.exp;
            item.avatar = payload.avatar;

            // Client details sent with each entry: the platform, the fixed numbers sv and v, the
            // zone offset from TimeZoneToolKit, the device language code (for example "en" from
            // Locale.getLanguage), and the invite pair from the payload.
            GameEnterRoom.GameExtra extra = new GameEnterRoom.GameExtra();
            extra.pt = "android";
            // Parsing the literal always yields the int 294.
            extra.sv = Integer.parseInt("294");
            extra.tz = TimeZoneToolKit.getTimezoneOffset();
            extra.v = 202612010;
            extra.lg = Locale.getDefault().getLanguage();
            extra.invitee = payload.invitee;
            extra.inviter = payload.inviter;

            GameEnterRoom enterRoom = new GameEnterRoom();

            // A null or empty from is normalised to "", so the request never carries a null from.
            if (TextUtils.isEmpty(payload.from)) {
                enterRoom.from = "";
            } else {
                enterRoom.from = payload.from;
            }

            enterRoom.room_id = payload.roomId;
            enterRoom.password = payload.password;
            enterRoom.token = payload.token;
            enterRoom.type = payload.gameType;
            enterRoom.child_type = payload.child_type;
            enterRoom.user = item;
            enterRoom.extra = extra;

            // With no socket URL there is nothing to connect to: code 0 is posted to the UI thread
            // and no context is created, so currentToken still holds the previous, already
            // released, token.
            if (TextUtils.isEmpty(payload.socketUrl)) {
                //socketUrl 为空回调
                UIActuator.post(new ActionFailedRunnable(errorCallback, 0));
                return;
            }

            // Gson writes the request to a string that org.json parses back into a JSONObject; a
            // parse failure throws JSONException, which the catch below turns into code 2.
            JSONObject enterRoomObj = new JSONObject(GsonParser.getGson().toJson(enterRoom));


            // Only "sud_battle" is accepted here; any other type, null included, is reported as
            // code 1 and nothing is opened.
            if (!TextUtils.equals(payload.gameType, "sud_battle")) {
                UIActuator.post(new ActionFailedRunnable(errorCallback, 1));
                return;
            }

            // The engine type is fixed to "sud_battle"; socketEt from the payload is handed
            // straight to the engine.
            SocketEngine socketEngine = new SocketEngine(TAG, "sud_battle", payload.socketEt);
            // Each entry gets a fresh random token, which becomes currentToken before putContext
            // stores the new context under it.
            String uuid = UUID.randomUUID().toString();
            currentToken = uuid;
            PLog.logInfo(TAG, "create SocketToken " + uuid);
            RoomSocketContextImpl newRoomSocketContextImpl = new RoomSocketContextImpl(uuid, socketEngine);
            // Registered before configure and connect, so callbacks that look up the current
            // context, such as onOpen's sendEnterRequest, find this one.
            putContext(uuid, newRoomSocketContextImpl);

            RoomEnterJsonCallback tempEnterRoomContrl;
            // Handles the entry result on both paths below: the jump-enter observer calls its func
            // directly, and the normal path wraps it in RoomEnterSocketCallback. Its last argument
            // is 1 here and 0 in enterHigMatchRocketRoom.
            tempEnterRoomContrl = new RoomEnterJsonCallback(RoomSocketEngine.this, errorCallback, uuid, payload, callback, newRoomSocketContextImpl, 1);
            // Read once into a local so that both anonymous classes below can capture the same
            // value.
            boolean isJumpEnter = payload.jumpEnter;
            // With jumpEnter set, no enter request is sent; the first ServerResponseEvent on this
            // socket is taken as the entry result instead, so the observer is added before connect
            // to catch it.
            if (isJumpEnter) {
                PLog.debug(TAG, "no send enter, add listener");
                socketEngine.addObserver(new SocketEngine.SocketEngineObserver() {
                    @Override
                    public void onServerResponseEvent(final ServerResponseEvent event) {
                        try {

                            // Code 1000 is treated as a successful entry and the event's payload
                            // goes to the result handler as a string; any other code goes to
                            // CallbackNotifyTask on the UI thread.
                            if (event.code == 1000) {
                                tempEnterRoomContrl.func(event.payload.toString());
                            } else {
                                // errorCallback goes in the third slot and null in the fourth, the
                                // same layout as enterHigMatchRocketRoom; the other three enter
                                // methods swap them.
                                UIActuator.post(new CallbackNotifyTask(RoomSocketEngine.this, event, errorCallback, null));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A throw from the result handler, for example from a null event
                            // payload, ends in a retry toast rather than an error callback.
                            ToastToolKit.showSafe("数据异常，请重试");
                        } finally {
                            // In finally, so the observer detaches after the first response
                            // whatever its code or outcome; later responses are never treated as
                            // entry results.
                            socketEngine.removeObserver(this);
                        }
                    }

                    @Override
                    public void onServerMessageEvent(ServerMessageEvent event) {
                    }

                    @Override
                    public void onFailure(int socketCode, String message) {
                    }

                    @Override
                    public void onConnect() {
                    }

                    @Override
                    public void onDisconnect() {
                    }

                    @Override
                    public void onReconnect() {
                    }

                    @Override
                    public void onClose() {
                    }
                });
            }
            // configure comes before the open listener is set and before connect; connect is
            // called last, so the observer and the open listener are both in place when the socket
            // opens.
            socketEngine.configure(payload.socketUrl, payload.gameType, payload.roomId, payload.password, payload.child_type, payload.from, payload.jumpEnter);
            socketEngine.openListener = new SocketEngine.SocketEngineOpenListener() {
                @Override
                public void onOpen() {
                    PLog.debug(TAG, "RoomSocketEngine-onOpen");
                    // On open, the request goes through sendEnterRequest, which looks up
                    // currentToken at that moment rather than this uuid; it reaches this context
                    // only while this context is still current. Both wrappers carry 3 here.
                    if (!isJumpEnter) {
                        sendEnterRequest("enter", enterRoomObj
                                , new RoomEnterSocketCallback(tempEnterRoomContrl, 3)
                                , new FailureCallBack(RoomSocketEngine.this, errorCallback, uuid, 3));
                    }
                }

                @Override
                public void onError() {
                    // Network errors post code 4 together with this entry's uuid.
                    UIActuator.post(new NetworkErrorTask(RoomSocketEngine.this, 4, errorCallback, uuid));
                }
            };
            socketEngine.connect(payload.roomId, payload.gameType);
        } catch (Exception e) {
            PLog.logWarning(TAG, "enterFierceRoom exception: " + e.getMessage());
            e.printStackTrace();
            // Any exception from building or opening the entry lands here and is reported as code
            // 2.
            UIActuator.post(new ActionFailedRunnable(errorCallback, 2));
        }


    }

    /**
     * 按 gameType 选择 socket 类型进入房间
     */
    public final synchronized void enterRoomFromLaunch(RoomLaunchActivity activity, EnterRoomPayload payload, final RoomLaunchCallback callback, final RoomLaunchCallback errorCallback) {
        // As in the other enter methods, the payload is recorded and the old contexts are released
        // before anything is checked.
        lastEnterInfo = payload;
        try {
            clearContexts();//先确保没有在listen的socket,不允许一次开两房
            GameEnterRoom.GameEnterRoomItem item = new GameEnterRoom.GameEnterRoomItem();
            item.id = payload.userId;
            item.name = payload.userName;
            item.sex = payload.userSex;
            item.experience = payload.exp;
            item.avatar = payload.avatar;

            GameEnterRoom.GameExtra extra = new GameEnterRoom.GameExtra();
            extra.pt = "android";
            extra.sv = Integer.parseInt("294");
            extra.tz = TimeZoneToolKit.getTimezoneOffset();
            extra.v = 202612010;
            extra.lg = Locale.getDefault().getLanguage();
            extra.invitee = payload.invitee;
            extra.inviter = payload.inviter;

            GameEnterRoom enterRoom = new GameEnterRoom();

            if (TextUtils.isEmpty(payload.from)) {
                enterRoom.from = "";
            } else {
                enterRoom.from = payload.from;
            }

            enterRoom.room_id = payload.roomId;
            enterRoom.password = payload.password;
            enterRoom.token = payload.token;
            enterRoom.type = payload.gameType;
            enterRoom.child_type = payload.child_type;
            enterRoom.user = item;
            enterRoom.extra = extra;

            // An empty URL is reported as 22 through MultiActionRunnable; this method has no
            // game-type check and accepts any type.
            if (TextUtils.isEmpty(payload.socketUrl)) {
                //socketUrl 为空回调
                UIActuator.post(new MultiActionRunnable(errorCallback, 22));
                return;
            }

            JSONObject enterRoomObj = new JSONObject(GsonParser.getGson().toJson(enterRoom));

            // Maps the payload type onto a socket type: each of the fourteen listed names maps to
            // itself and anything else becomes "werewolf". For example "pair" stays "pair", while
            // "chess" or a null type both give "werewolf", since TextUtils.equals(null, "audio")
            // is false.
            String socketGameType = TextUtils.equals(payload.gameType, "audio") ? "audio" :
                    (TextUtils.equals(payload.gameType, "undercover") ? "undercover" :
                            (TextUtils.equals(payload.gameType, "privacy") ? "privacy" :
                                    (TextUtils.equals(payload.gameType, "fm") ? "fm" :
                                            (TextUtils.equals(payload.gameType, "anonymous") ? "anonymous" :
                                                    (TextUtils.equals(payload.gameType, "privacy_double") ? "privacy_double" :
                                                            (TextUtils.equals(payload.gameType, "pair") ? "pair" :
                                                                    (TextUtils.equals(payload.gameType, "hig_rocket") ? "hig_rocket" :
                                                                            (TextUtils.equals(payload.gameType, "hig_match_rocket") ? "hig_match_rocket" :
                                                                                    (TextUtils.equals(payload.gameType, "hig_ludo") ? "hig_ludo" :
                                                                                            (TextUtils.equals(payload.gameType, "sud_train") ? "sud_train" :
                                                                                                    (TextUtils.equals(payload.gameType, "sud_match") ? "sud_match" :

                                                                                                            (TextUtils.equals(payload.gameType, "sud_battle") ? "sud_battle" :
                                                                                                                    (TextUtils.equals(payload.gameType, "avalon") ? "avalon" : "werewolf")))))))))))));

            // Only the engine gets the mapped type; configure, connect and the request's type keep
            // payload.gameType unchanged.
            SocketEngine socketEngine = new SocketEngine(TAG, socketGameType, payload.socketEt);
            String uuid = UUID.randomUUID().toString();
            currentToken = uuid;
            PLog.logInfo(TAG, "create SocketToken " + uuid);
            RoomSocketContextImpl newRoomSocketContextImpl = new RoomSocketContextImpl(uuid, socketEngine);
            putContext(uuid, newRoomSocketContextImpl);

            RoomEnterResultAction tempEnterRoomContrl;
            // This RoomEnterResultAction also receives the launching activity and the request
            // object; enterRoomWithType builds the same class with the socket type and a success
            // callback instead.
            tempEnterRoomContrl = new RoomEnterResultAction(RoomSocketEngine.this, errorCallback, uuid, payload, enterRoom, activity, newRoomSocketContextImpl, callback);
            boolean isJumpEnter = payload.jumpEnter;
            if (isJumpEnter) {
                PLog.debug(TAG, "no send enter, add listener");
                socketEngine.addObserver(new SocketEngine.SocketEngineObserver() {
                    @Override
                    public void onServerResponseEvent(final ServerResponseEvent event) {
                        try {

                            if (event.code == 1000) {
                                tempEnterRoomContrl.func(event.payload.toString());
                            } else {
                                // null goes in the third slot and errorCallback in the fourth, as
                                // in enterRoomWithType and enterAudioRoom.
                                UIActuator.post(new CallbackNotifyTask(RoomSocketEngine.this, event, null, errorCallback));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastToolKit.showSafe("数据异常，请重试");
                        } finally {
                            socketEngine.removeObserver(this);
                        }
                    }

                    @Override
                    public void onServerMessageEvent(ServerMessageEvent event) {
                    }

                    @Override
                    public void onFailure(int socketCode, String message) {
                    }

                    @Override
                    public void onConnect() {
                    }

                    @Override
                    public void onDisconnect() {
                    }

                    @Override
                    public void onReconnect() {
                    }

                    @Override
                    public void onClose() {
                    }
                });
            }
            socketEngine.configure(payload.socketUrl, payload.gameType, payload.roomId, payload.password, payload.child_type, payload.from, payload.jumpEnter);
            socketEngine.openListener = new SocketEngine.SocketEngineOpenListener() {
                @Override
                public void onOpen() {
                    PLog.debug(TAG, "RoomSocketEngine-onOpen");
                    if (!isJumpEnter) {
                        // Both wrappers carry 0 in this method.
                        sendEnterRequest("enter", enterRoomObj
                                , new RoomEnterSocketCallback(tempEnterRoomContrl, 0)
                                , new FailureCallBack(RoomSocketEngine.this, errorCallback, uuid, 0));
                    }
                }

                @Override
                public void onError() {
                    // Network errors use 1 here.
                    UIActuator.post(new NetworkErrorTask(RoomSocketEngine.this, 1, errorCallback, uuid));
                }
            };
            socketEngine.connect(payload.roomId, payload.gameType);
        } catch (Exception e) {
            // Exceptions here are only printed; no error callback is posted for them, whereas
            // enterFierceRoom reports code 2.
            e.printStackTrace();
        }


    }

    /**
     * 按指定的 socket 类型进入房间
     */
    public final synchronized void enterRoomWithType(EnterRoomPayload payload, String gameType, RoomEnterSuccessCallback successCallback, RoomEnterCallback errorListener) {
        lastEnterInfo = payload;

        try {
            clearContexts();//先确保没有在listen的socket,不允许一次开两房
            GameEnterRoom.GameEnterRoomItem item = new GameEnterRoom.GameEnterRoomItem();
            item.id = payload.userId;
            item.name = payload.userName;
            item.sex = payload.userSex;
            item.experience = payload.exp;
            item.avatar = payload.avatar;

            GameEnterRoom.GameExtra extra = new GameEnterRoom.GameExtra();
            extra.pt = "android";
            extra.sv = Integer.parseInt("294");
            extra.tz = TimeZoneToolKit.getTimezoneOffset();
            extra.v = 202612010;
            extra.lg = Locale.getDefault().getLanguage();
            extra.invitee = payload.invitee;
            extra.inviter = payload.inviter;

            GameEnterRoom enterRoom = new GameEnterRoom();

            if (TextUtils.isEmpty(payload.from)) {
                enterRoom.from = "";
            } else {
                enterRoom.from = payload.from;
            }

            enterRoom.room_id = payload.roomId;
            enterRoom.password = payload.password;
            enterRoom.token = payload.token;
            enterRoom.type = payload.gameType;
            enterRoom.child_type = payload.child_type;
            enterRoom.user = item;
            enterRoom.extra = extra;

            // An empty URL is reported as 1 through MessageFailedTask; the supplied gameType is
            // never checked.
            if (TextUtils.isEmpty(payload.socketUrl)) {
                //socketUrl 为空回调
                UIActuator.post(new MessageFailedTask(errorListener, 1));
                return;
            }

            JSONObject enterRoomObj = new JSONObject(GsonParser.getGson().toJson(enterRoom));

            // The engine type comes from the gameType argument, while configure, connect and the
            // request's type still use payload.gameType, so the two may differ.
            SocketEngine socketEngine = new SocketEngine(TAG, gameType, payload.socketEt);
            String uuid = UUID.randomUUID().toString();
            currentToken = uuid;
            PLog.logInfo(TAG, "create SocketToken " + uuid);
            RoomSocketContextImpl newRoomSocketContextImpl = new RoomSocketContextImpl(uuid, socketEngine);
            putContext(uuid, newRoomSocketContextImpl);
            RoomEnterResultAction tempEnterRoomContrl;
            // errorListener comes first and successCallback after gameType; this constructor order
            // differs from the launch variant's.
            tempEnterRoomContrl = new RoomEnterResultAction(RoomSocketEngine.this, errorListener, uuid, payload, enterRoom, gameType, successCallback, newRoomSocketContextImpl);
            boolean isJumpEnter = payload.jumpEnter;
            if (isJumpEnter) {
                PLog.debug(TAG, "no send enter, add listener");
                socketEngine.addObserver(new SocketEngine.SocketEngineObserver() {
                    @Override
                    public void onServerResponseEvent(final ServerResponseEvent event) {
                        try {
                            if (event.code == 1000) {
                                tempEnterRoomContrl.func(event.payload.toString());
                            } else {
                                UIActuator.post(new CallbackNotifyTask(RoomSocketEngine.this, event, null, errorListener));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastToolKit.showSafe("数据异常，请重试");
                        } finally {
                            socketEngine.removeObserver(this);
                        }
                    }

                    @Override
                    public void onServerMessageEvent(ServerMessageEvent event) {
                    }

                    @Override
                    public void onFailure(int socketCode, String message) {
                    }

                    @Override
                    public void onConnect() {
                    }

                    @Override
                    public void onDisconnect() {
                    }

                    @Override
                    public void onReconnect() {
                    }

                    @Override
                    public void onClose() {
                    }
                });
            }
            socketEngine.configure(payload.socketUrl, payload.gameType, payload.roomId, payload.password, payload.child_type, payload.from, payload.jumpEnter);
            socketEngine.openListener = new SocketEngine.SocketEngineOpenListener() {
                @Override
                public void onOpen() {
                    PLog.debug(TAG, "RoomSocketEngine-onOpen");
                    if (!isJumpEnter) {
                        // Both wrappers carry 4; network errors below use 5.
                        sendEnterRequest("enter", enterRoomObj
                                , new RoomEnterSocketCallback(tempEnterRoomContrl, 4)
                                , new FailureCallBack(RoomSocketEngine.this, errorListener, uuid, 4));
                    }
                }

                @Override
                public void onError() {
                    UIActuator.post(new NetworkErrorTask(RoomSocketEngine.this, 5, errorListener, uuid));
                }
            };
            socketEngine.connect(payload.roomId, payload.gameType);
        } catch (Exception e) {
            // As in enterRoomFromLaunch, exceptions are only printed.
            e.printStackTrace();
        }


    }

    /**
     * 把语音房单开一个socketEngine处理
     */
    public final synchronized void enterAudioRoom(final VoiceSlideActivity activity, EnterRoomPayload payload, final VoiceSlideCallback callback, final VoiceSlideCallback errlistener) {
        lastEnterInfo = payload;
        try {
            clearContexts();//先确保没有在listen的socket,不允许一次开两房
            GameEnterRoom.GameEnterRoomItem item = new GameEnterRoom.GameEnterRoomItem();
            item.id = payload.userId;
            item.name = payload.userName;
            item.sex = payload.userSex;
            item.experience = payload.exp;
            item.avatar = payload.avatar;

            GameEnterRoom.GameExtra extra = new GameEnterRoom.GameExtra();
            extra.pt = "android";
            extra.sv = Integer.parseInt("294");
            extra.tz = TimeZoneToolKit.getTimezoneOffset();
            extra.v = 202612010;
            extra.lg = Locale.getDefault().getLanguage();
            extra.invitee = payload.invitee;
            extra.inviter = payload.inviter;

            GameEnterRoom enterRoom = new GameEnterRoom();

            if (TextUtils.isEmpty(payload.from)) {
                enterRoom.from = "";
            } else {
                enterRoom.from = payload.from;
            }

            enterRoom.room_id = payload.roomId;
            enterRoom.password = payload.password;
            enterRoom.token = payload.token;
            enterRoom.type = payload.gameType;
            enterRoom.child_type = payload.child_type;
            enterRoom.user = item;
            enterRoom.extra = extra;

            // An empty URL gives 1 and a type other than "audio" gives 2, both through
            // ActionFailedNotifier.
            if (TextUtils.isEmpty(payload.socketUrl)) {
                //socketUrl 为空回调
                UIActuator.post(new ActionFailedNotifier(errlistener, 1));
                return;
            }

            JSONObject enterRoomObj = new JSONObject(GsonParser.getGson().toJson(enterRoom));


            if (!TextUtils.equals(payload.gameType, "audio")) {
                UIActuator.post(new ActionFailedNotifier(errlistener, 2));
                return;
            }

            // Fixed "audio" engine; after the check above, payload.gameType is also "audio" here.
            SocketEngine socketEngine = new SocketEngine(TAG, "audio", payload.socketEt);
            String uuid = UUID.randomUUID().toString();
            currentToken = uuid;
            PLog.logInfo(TAG, "create SocketToken " + uuid);
            // The new context is stored but not kept in a local, so RoomOpenAction gets the token
            // but not the context object, unlike the handlers in the other enter methods.
            putContext(uuid, new RoomSocketContextImpl(uuid, socketEngine));
            RoomOpenAction temp;
            // RoomOpenAction receives the VoiceSlideActivity and the request, and handles the
            // entry result on both paths below.
            temp = new RoomOpenAction(RoomSocketEngine.this, errlistener, uuid, payload, enterRoom, callback, activity);
            boolean isJumpEnter = payload.jumpEnter;
            if (isJumpEnter) {
                PLog.debug(TAG, "no send enter, add listener");
                socketEngine.addObserver(new SocketEngine.SocketEngineObserver() {
                    @Override
                    public void onServerResponseEvent(final ServerResponseEvent event) {
                        try {

                            if (event.code == 1000) {
                                temp.func(event.payload.toString());
                            } else {
                                UIActuator.post(new CallbackNotifyTask(RoomSocketEngine.this, event, null, errlistener));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastToolKit.showSafe("数据异常，请重试");
                        } finally {
                            socketEngine.removeObserver(this);
                        }
                    }

                    @Override
                    public void onServerMessageEvent(ServerMessageEvent event) {
                    }

                    @Override
                    public void onFailure(int socketCode, String message) {
                    }

                    @Override
                    public void onConnect() {
                    }

                    @Override
                    public void onDisconnect() {
                    }

                    @Override
                    public void onReconnect() {
                    }

                    @Override
                    public void onClose() {
                    }
                });
            }
            socketEngine.configure(payload.socketUrl, payload.gameType, payload.roomId, payload.password, payload.child_type, payload.from, payload.jumpEnter);
            socketEngine.openListener = new SocketEngine.SocketEngineOpenListener() {
                @Override
                public void onOpen() {
                    PLog.debug(TAG, "RoomSocketEngine-onOpen");
                    if (!isJumpEnter) {
                        // Both wrappers carry 1; network errors below use 2.
                        sendEnterRequest("enter", enterRoomObj
                                , new RoomEnterSocketCallback(temp, 1)
                                , new FailureCallBack(RoomSocketEngine.this, errlistener, uuid, 1));
                    }
                }

                @Override
                public void onError() {
                    UIActuator.post(new NetworkErrorTask(RoomSocketEngine.this, 2, errlistener, uuid));
                }
            };
            socketEngine.connect(payload.roomId, payload.gameType);

        } catch (Exception e) {
            // Exceptions are only printed here as well.
            e.printStackTrace();
        }
    }

    /**
     * 进入 hig_match_rocket 房间
     */
    public final synchronized void enterHigMatchRocketRoom(final EnterRoomPayload payload, final FireFoxRankAction callback, final FireFoxRankAction errlistener) {
        lastEnterInfo = payload;
        try {
            clearContexts();//先确保没有在listen的socket,不允许一次开两房
            GameEnterRoom.GameEnterRoomItem item = new GameEnterRoom.GameEnterRoomItem();
            item.id = payload.userId;
            item.name = payload.userName;
            item.sex = payload.userSex;
            item.experience = payload.exp;
            item.avatar = payload.avatar;

            GameEnterRoom.GameExtra extra = new GameEnterRoom.GameExtra();
            extra.pt = "android";
            extra.sv = Integer.parseInt("294");
            extra.tz = TimeZoneToolKit.getTimezoneOffset();
            extra.v = 202612010;
            extra.lg = Locale.getDefault().getLanguage();
            extra.invitee = payload.invitee;
            extra.inviter = payload.inviter;

            GameEnterRoom enterRoom = new GameEnterRoom();

            if (TextUtils.isEmpty(payload.from)) {
                enterRoom.from = "";
            } else {
                enterRoom.from = payload.from;
            }

            enterRoom.room_id = payload.roomId;
            enterRoom.password = payload.password;
            enterRoom.token = payload.token;
            enterRoom.type = payload.gameType;
            enterRoom.child_type = payload.child_type;
            enterRoom.user = item;
            enterRoom.extra = extra;

            // An empty URL gives 1 and a type other than "hig_match_rocket" gives 0, both through
            // HigMatchRocketEnterFailedRunnable.
            if (TextUtils.isEmpty(payload.socketUrl)) {
                //socketUrl 为空回调
                UIActuator.post(new HigMatchRocketEnterFailedRunnable(errlistener, 1));
                return;
            }

            JSONObject enterRoomObj = new JSONObject(GsonParser.getGson().toJson(enterRoom));

            if (!TextUtils.equals(payload.gameType, "hig_match_rocket")) {
                UIActuator.post(new HigMatchRocketEnterFailedRunnable(errlistener, 0));
                return;
            }

            SocketEngine socketEngine = new SocketEngine(TAG, "hig_match_rocket", payload.socketEt);
            String uuid = UUID.randomUUID().toString();
            currentToken = uuid;
            PLog.logInfo(TAG, "create SocketToken " + uuid);
            RoomSocketContextImpl newRoomSocketContextImpl = new RoomSocketContextImpl(uuid, socketEngine);
            putContext(uuid, newRoomSocketContextImpl);
            RoomEnterJsonCallback temp;
            // Same result class as enterFierceRoom, with the flag 0 instead of 1; this and
            // RoomSocketEngine.this are the same object here.
            temp = new RoomEnterJsonCallback(this, errlistener, uuid, payload, callback, newRoomSocketContextImpl, 0);
            boolean isJumpEnter = payload.jumpEnter;

            if (isJumpEnter) {
                PLog.debug(TAG, "no send enter, add listener");
                socketEngine.addObserver(new SocketEngine.SocketEngineObserver() {
                    @Override
                    public void onServerResponseEvent(final ServerResponseEvent event) {
                        try {
                            if (event.code == 1000) {
                                temp.func(event.payload.toString());
                            } else {
                                // errlistener is passed in the third slot, matching
                                // enterFierceRoom.
                                UIActuator.post(new CallbackNotifyTask(RoomSocketEngine.this, event, errlistener, null));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastToolKit.showSafe("数据异常，请重试");
                        } finally {
                            socketEngine.removeObserver(this);
                        }
                    }

                    @Override
                    public void onServerMessageEvent(ServerMessageEvent event) {
                    }

                    @Override
                    public void onFailure(int socketCode, String message) {
                    }

                    @Override
                    public void onConnect() {
                    }

                    @Override
                    public void onDisconnect() {
                    }

                    @Override
                    public void onReconnect() {
                    }

                    @Override
                    public void onClose() {
                    }
                });
            }
            socketEngine.configure(payload.socketUrl, payload.gameType, payload.roomId, payload.password, payload.child_type, payload.from, payload.jumpEnter);
            socketEngine.openListener = new SocketEngine.SocketEngineOpenListener() {
                @Override
                public void onOpen() {
                    PLog.debug(TAG, "RoomSocketEngine-onOpen");
                    if (!isJumpEnter) {
                        // Both wrappers carry 2; network errors below use 3.
                        sendEnterRequest("enter", enterRoomObj
                                , new RoomEnterSocketCallback(temp, 2)
                                , new FailureCallBack(RoomSocketEngine.this, errlistener, uuid, 2));
                    }
                }

                @Override
                public void onError() {
                    UIActuator.post(new NetworkErrorTask(RoomSocketEngine.this, 3, errlistener, uuid));
                }
            };
            socketEngine.connect(payload.roomId, payload.gameType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the current room socket's connect state for the audio side: a SocketConnectStateEvent
     * of the engine's type, action 2 while the socket is open and 1 while it is not. Nothing is
     * posted without a room socket.
     */
    public final void requestAudioConnectState() {
        // The lookup runs under this instance's lock via getSocketEngine; the rest of the method
        // runs outside it.
        SocketEngine engine = getSocketEngine();
        if (engine != null) {
            boolean open;
            // socketOpen is read under the engine's stateLock, and the event is posted after that
            // lock is dropped, so the state may have changed by the time the event is handled.
            synchronized (engine.stateLock) {
                open = engine.socketOpen;
            }
            // Example: an open socket posts action 2; a closed or not yet opened one posts 1.
            engine.postEvent(new SocketEvent.SocketConnectStateEvent(engine.engineType, open ? 2 : 1));
        }
    }

    public final synchronized SocketEngine getSocketEngine() {
        // Returns null before the first entry (null token) and once the current context has been
        // removed from the map.
        IRoomSocketContext context = (IRoomSocketContext) contexts.get(currentToken);
        if (context != null) {
            return context.getSocketEngine();
        } else {
            return null;
        }
    }

    public final synchronized IRoomSocketContext getSocketContext() {
        // Same lookup as getSocketEngine; both branches return exactly what the map holds.
        IRoomSocketContext context = (IRoomSocketContext) contexts.get(currentToken);
        if (context != null) {
            return context;
        } else {
            return null;
        }
    }

    public final synchronized void sendEnterRequest(String action, JSONObject paylod, SocketCallBack callBack, SocketCallBack errorCallBack) {
        // Without a current context the request is dropped silently and neither callback runs.
        IRoomSocketContext context = (IRoomSocketContext) contexts.get(currentToken);
        if (context != null) {
            context.sendEnter(action, paylod, callBack, errorCallBack);
        }
    }

    public final synchronized void sendRequest(String action, JSONObject payload, SocketCallBack callback, SocketCallBack errCallback) {
        // Differs from sendEnterRequest only in calling the context's send instead of sendEnter.
        IRoomSocketContext context = (IRoomSocketContext) contexts.get(currentToken);
        if (context != null) {
            context.send(action, payload, callback, errCallback);
        }
    }

    /**
     * 删除掉当前游戏
     */
    public final void removeCurrentContext() {
        // removeContext is itself synchronized; holding the lock here also keeps currentToken from
        // changing between its read and the removal.
        synchronized (this) {
            removeContext(this.currentToken);
        }
    }

    public final synchronized void removeContext(String token) {
        // The context is removed first and released after, so a second call with the same token
        // finds nothing and does nothing.
        IRoomSocketContext context = (IRoomSocketContext) contexts.remove(token);
        if (context != null) {
            PLog.logInfo(TAG, "remove a socketContext[" + token + "] success:" + context.hashCode());
            context.release();
            // The foreground notification is shown only when a context was actually removed.
            NotificationCenter.showForegroundNotification();
        }
    }

    /**
     * Starts handing the current room socket's events on: the context's connect activates its
     * engine and flushes what was cached meanwhile. Nothing happens without a current context.
     */
    public final synchronized void startReceive() {
        // Like the send methods, this acts only on the context under currentToken.
        IRoomSocketContext context = (IRoomSocketContext) contexts.get(currentToken);
        if (context != null) {
            context.connect();
        }
    }

    /** The record permission is granted: the current room socket hands its events on (startReceive). */
    public final void onBluetoothConnected() {
        startReceive();
    }

    /**
     * The lobby's handlers are registered (a moment after its setup): the current room socket
     * hands on the events it kept while the screen was built (startReceive).
     */
    public final void onCloseSocket() {
        startReceive();
    }

    public final synchronized void pauseContext() {
        // Pauses only the current context; contexts under other tokens are untouched, and nothing
        // happens when there is none.
        IRoomSocketContext context = (IRoomSocketContext) contexts.get(currentToken);
        if (context != null) {
            context.pause();
        }
    }

    public static void overridePendingTransition(final SafeActivity activity, final int enterAnim, final int exitAnim) {
        // On the main thread the transition is applied at once; on any other thread it is handed
        // to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                // A finishing or destroyed activity is skipped, and any Throwable from the call is
                // printed rather than thrown.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.overridePendingTransition(enterAnim, exitAnim);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            // 不在主线程时切回主线程执行
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            activity.overridePendingTransition(enterAnim, exitAnim);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
