/*
 * Runs one mini-game room connection per instance. enterRoom tears down any previous SocketEngine,
 * builds an enter payload from the global user state and the launch data, configures a new engine
 * and connects it, and the open listener then sends "enter". sendMessage and the listener both
 * read the socketEngine field, which enterRoom replaces and the error path clears.
 */
package cybemex.project.common.engine;

import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.TimeZoneToolKit;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.Locale;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.model.GameEnterRoom;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.minigame.model.MiniGameLaunch;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallbackDispatcher2;
import unnamed.EnterRoomCallback;
import unnamed.SocketEngineTask;

public class MiniGameSocketEngine {

    /**
     * Wraps the type as one JSON field, so "ludo" gives {"type":"ludo"}; a null type leaves the
     * key out and gives {}, and a JSONException is only printed.
     */
    public static String buildTypeJson(String gameType) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", gameType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Shared by every instance; the static block fills it with "ready" and "move", and each new
     * engine copies these into its arqEventNames.
     */
    public static final ArrayList<String> extraEvents = new ArrayList<>();

    public SocketEngine socketEngine;

    static {
        extraEvents.add("ready");
        extraEvents.add("move");
    }

    public final void enterRoom(MiniGameLaunch launch,
                           final CallbackDispatcher2 tunnel) {
        // The old engine is handed a SocketEngineTask and dropped before anything new is built, so
        // a failure below leaves no engine at all.
        if (this.socketEngine != null) {
            this.socketEngine.execute(new SocketEngineTask(this.socketEngine, 0));
            this.socketEngine = null;
        }
        try {
            GameEnterRoom.GameEnterRoomItem item = new GameEnterRoom.GameEnterRoomItem();
            item.id = GlobalUserState.getGlobalState().getUserId();
            item.name = GlobalUserState.getGlobalState().getUserName();
            item.sex = GlobalUserState.getGlobalState().getUserSex();
            item.avatar = GlobalUserState.getGlobalState().getUserIcon();
            GameEnterRoom.GameExtra extra = new GameEnterRoom.GameExtra();
            extra.pt = "android";
            extra.sv = Integer.parseInt("294");
            extra.tz = TimeZoneToolKit.getTimezoneOffset();
            extra.v = 202612010;
            extra.lg = Locale.getDefault().getLanguage();
            GameEnterRoom gameEnterRoom = new GameEnterRoom();
            gameEnterRoom.room_id = launch.getRoomId();
            gameEnterRoom.password = launch.getPassword();
            gameEnterRoom.token = GlobalUserState.getGlobalState().getToken();
            gameEnterRoom.type = launch.getType();
            gameEnterRoom.user = item;
            gameEnterRoom.extra = extra;
            // Without a server address no engine is created and the tunnel gets an action-failed
            // error.
            if (!TextUtils.isEmpty(launch.getServer())) {
                // The payload is serialised once, through Gson, and the same JSONObject is sent on
                // every onOpen of this engine.
                final JSONObject object = new JSONObject(GsonParser.getGson().toJson(gameEnterRoom));
                // An empty game id gives "mini_game", and any other id, such as "42", gives
                // "sud_game".
                final String gameType = TextUtils.isEmpty(launch.getGameId()) ? "mini_game" : "sud_game";
                this.socketEngine = new SocketEngine("MiniGameSocketEngine",
                        gameType,
                        "");
                SocketEngine engine = this.socketEngine;
                String extraData = launch.getExtraData();
                // Write under sessionLock so that readers holding the same lock see the new
                // value.
                synchronized (engine.sessionLock) {
                    engine.extraSessionTag = extraData;
                }
                engine.arqEventNames.addAll(extraEvents);
                final String username = "";
                // A GameSocketIO on path "/werewolf" is built only when the engine has none, with
                // a query made from the launch type and room id.
                if (engine.socketIO == null) {
                    engine.socketIO = new GameSocketIO(launch.getServer(), "/werewolf",
                            engine.buildQuery(launch.getType(), launch.getRoomId(), null, null, null, false));
                }
                engine.openListener = new SocketEngine.SocketEngineOpenListener() {
                    @Override
                    public void onOpen() {
                        // HelperCallBack is passed as the timeout callback, and EnterRoomCallback
                        // handles the reply.
                        sendMessage("enter", object,
                                new EnterRoomCallback(tunnel),
                                new HelperCallBack(2, MiniGameSocketEngine.this, tunnel));
                    }

                    @Override
                    public void onError() {
                        // The tunnel gets a network-unavailable error, and whatever engine the
                        // field holds at that moment is torn down and cleared.
                        if (null != tunnel) {
                            tunnel.onResult(new Exception(MessageUtils.getString(R.string.network_is_unavailable)), null);
                        }
                        if (null != socketEngine) {
                            socketEngine.execute(new SocketEngineTask(socketEngine, 0));
                            socketEngine = null;
                        }
                    }
                };
                // connect() is called last, after events, socketIO and openListener are in place.
                engine.connect(username, gameType);
            } else {
                tunnel.onResult(new Exception(MessageUtils.getString(R.string.string_action_failed)), null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            tunnel.onResult(new Exception(MessageUtils.getString(R.string.string_unkown_error)), null);
        }
    }

    /**
     * Before enterRoom or after teardown there is no engine, so the message is dropped with a log
     * line and neither callback runs.
     */
    public final void sendMessage(String type, JSONObject data, SocketCallBack callBack, SocketCallBack timeOutCallBack) {
        if (this.socketEngine != null) {
            this.socketEngine.send(type, data, callBack, timeOutCallBack);
        } else {
            PLog.e("MiniGameSocketEngine", "sendMessage: Hell! Engine is null");
        }
    }

}
