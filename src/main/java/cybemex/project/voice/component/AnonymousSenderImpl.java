/*
 * Sends voice-room requests over the application's room socket: throwing toys, taking and leaving
 * seats, kicking out, blocking a user, moving and reporting microphone volume. Most requests build
 * a small JSON payload and pass it to the shared socket engine, together with optional
 * acknowledgement and timeout callbacks. Move and volume reports are rate-limited by state held in
 * this object, so one instance should serve the room. init must run before volume events can
 * arrive, because it subscribes the instance to the EventBus, and destroy unsubscribes it.
 */
package cybemex.project.voice.component;

import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.gme.GMEEvent;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.action.ServerActionThrowToys;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MultiCallbackDispatcher;
import unnamed.MultiPurposeCallback;

public class AnonymousSenderImpl implements AnonymousSender {
    private static final String TAG = "AnonymousSenderImpl";


    /**
     * Volume last sent to the server, starting at 0. onEvent compares new readings against this
     * value, not against the previous reading.
     */
    private int lastVolume = 0;
    /**
     * Minimum change in volume before a new value is sent.
     */
    private int sendVolumeLine = 10;

    /**
     * Time in milliseconds of the last throttled move send. A value of 0 lets the next move go out
     * at once.
     */
    private long lastSendTime = 0;
    /**
     * Minimum gap in milliseconds between two sends for a non-zero position.
     */
    private long sendTimeDur = 50;

    // Response callbacks reached through the socket callback dispatchers
    public static void kickOutFailed(int code, String message) {
        onKickOutFailed(code, message);
    }

    public static void addBlackSuccess(int code, String id, String message) {
        onAddBlackSuccess(id, code, message);
    }

    public static void addBlackFailed(int code, String message) {
        onAddBlackFailed(code, message);
    }

    private static void onAddBlackSuccess(String id, int code, String message) {
        VoiceSocketHelper.setUserStatus(id, 0, null, null);
    }

    private static void onAddBlackFailed(int code, String message) {
        ToastToolKit.showSafe(message);
    }

    private static void onKickOutFailed(int code, String message) {
        ToastToolKit.showSafe(message);
    }

    /**
     * If put fails, the empty object is still sent. No callbacks are attached, so the result is
     * never observed.
     */
    private void sendVolume(int value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("volume", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainApplication.instance.getRoomSocketEngine().sendRequest("gme_state", jsonObject, null, null);
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
    }

    /**
     * Does nothing when the current user is not found in the room data, and in that case neither
     * callback is ever invoked.
     */
    @Override
    public void sendThrowToys(String type, float x, float y, SocketCallBack ack, SocketCallBack timeout) {
        try {
            String userId = GlobalUserState.getGlobalState().getUserId();
            EnterRoomResult.EnterRoomUserItem item = VoiceRoomDataSourceManager.getInstance().findUserById(userId);
            if (item != null) {
                ServerActionThrowToys serverActionThrowToys = new ServerActionThrowToys();
                serverActionThrowToys.fromPosition = item.position;
                serverActionThrowToys.fromUserId = item.id;
                serverActionThrowToys.toX = x;
                serverActionThrowToys.toY = y;
                serverActionThrowToys.type = type;
                // giftType, user_id and position repeat type, fromUserId and fromPosition, so the
                // payload carries each value under both names.
                serverActionThrowToys.giftType = type;
                serverActionThrowToys.user_id = serverActionThrowToys.fromUserId;
                serverActionThrowToys.position = serverActionThrowToys.fromPosition;
                // The action is serialized with Gson and parsed again into a JSONObject. A parse
                // failure is caught below, and then nothing is sent.
                JSONObject jsonObject = new JSONObject(GsonParser.getGson().toJson(serverActionThrowToys));
                MainApplication.instance.getRoomSocketEngine().sendRequest("throw_toys", jsonObject, ack, timeout);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void upSeat(int position, String role, SocketCallBack successCallBack, SocketCallBack timeoutCallBack) {
        JSONObject openJson = new JSONObject();
        try {
            openJson.put("role", role);
            // A negative position leaves dest_position out of the payload, so only the role is
            // sent.
            if (position >= 0) {
                openJson.put("dest_position", position);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainApplication.instance.getRoomSocketEngine().sendRequest("up_seat", openJson, successCallBack, timeoutCallBack);
    }

    @Override
    public void backToAudio() {
        MainApplication.instance.getRoomSocketEngine().sendRequest("back_to_audio", null, null, null);
    }

    @Override
    public void downSeat(int position, SocketCallBack ack, SocketCallBack timeout) {
        JSONObject openJson = new JSONObject();
        try {
            openJson.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainApplication.instance.getRoomSocketEngine().sendRequest("down_seat", openJson, ack, timeout);
    }

    @Override
    public void addBlack(String id) {
        RoomSocketEngineHelper.addVoiceBlack(id, new MultiPurposeCallback(id, 0), new MultiCallbackDispatcher(12));
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void kickOut(int position) {
        JSONObject openJson = new JSONObject();
        try {
            openJson.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No acknowledgement callback is passed here; only the timeout slot gets a callback.
        MainApplication.instance.getRoomSocketEngine().sendRequest("kick_out", openJson, null, new MultiCallbackDispatcher(13));
    }

    @Override
    public void sendMove(int position, float x, float y) {
        // Position 0 always sends at once and resets lastSendTime, so the first move for any other
        // position after it is also sent without waiting.
        if (position == 0) {
            RoomSocketEngineHelper.sendMoveState(position, x, y);
            lastSendTime = 0;
        } else {
            long currentTime = System.currentTimeMillis();
            // Example: with lastSendTime at 1000, a move at 1030 is dropped (30 < 50) and a move
            // at 1050 is sent. Dropped moves are discarded, not queued. Because of abs, a clock
            // that moved back by 50 ms or more still sends.
            if (Math.abs(currentTime - lastSendTime) >= sendTimeDur) {
                RoomSocketEngineHelper.sendMoveState(position, x, y);
                lastSendTime = currentTime;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GMEEvent.Volume data) {
        // Sends only while recording is open and the reading differs from the last sent value by
        // at least 10. Example starting from lastVolume 0: 8 is skipped, 12 is sent, 15 is skipped
        // (3 away from 12), and 2 is sent (10 away from 12).
        if (OrbitEngineManager.INSTANCE.isRecordOpen() && Math.abs(data.getVolume() - lastVolume) >= sendVolumeLine) {
            sendVolume(data.getVolume());
            lastVolume = data.getVolume();
        }
    }
}
