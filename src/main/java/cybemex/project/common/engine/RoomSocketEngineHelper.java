/*
 * Builds JSON request payloads for a room's socket connection and passes each one, with optional
 * success and failure callbacks, through nativeRequestMessage to the room socket engine held by
 * MainApplication. Next to the senders are small readers of server responses and callbacks that
 * turn result codes into toasts, bus events or confirmation dialogs. Graffiti gift sends also
 * carry a performance trace: it is started before the request and updated from the wrapped
 * callbacks. Events for the React Native layer go through sendEventToRn, which holds chat events
 * in a per-message-type buffer; a task on the main looper delivers them in batches and reschedules
 * itself until the buffer is empty. The single enum constant INSTANCE is the receiver for the
 * instance methods.
 */
package cybemex.project.common.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.R;
import com.alibaba.fastjson.JSON;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.norvenex.transport.PerformanceReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cybemex.project.MainApplication;
import cybemex.project.ServerSocketHelperGlobal;
import cybemex.project.common.engine.context.IRoomSocketContext;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.exhibition.GiftPerformanceReporter;
import cybemex.project.common.model.action.ClientActionSendCustomSelect;
import cybemex.project.common.model.GameEvent;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.StartResult;
import cybemex.project.common.model.action.ClientActionRoleMove;
import cybemex.project.common.model.action.ClientActionSendCustomSelect;
import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.dialog.graffiti.locationBean;
import cybemex.project.emotion.model.EmotionPackage;
import cybemex.project.emotion.model.SendEmotionInRoom;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.video.dialog.VideoHouseOwnerDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-constant enum used as a singleton. The static helpers reach the two instance methods,
 * nativeRequestMessage and getServerTime, through INSTANCE.
 */
public enum RoomSocketEngineHelper {
    INSTANCE;

    private static final String TAG = "RoomSocketEngineHelper";

    /**
     * Carries one graffiti send's trace from beginGiftGraffitiTrace to trackGiftGraffiti. It holds
     * the trace context, the elapsed-realtime start in milliseconds that every later phase is
     * measured from, and the base property map that each phase report copies before adding its own
     * error fields.
     */
    public static final class GiftGraffitiPerfState {
        private final PerformanceReporter.TraceContext traceContext;
        private final long startMs;
        private final java.util.HashMap<String, Object> properties;

        public GiftGraffitiPerfState(PerformanceReporter.TraceContext traceContext,
                                     long startMs,
                                     java.util.HashMap<String, Object> properties) {
            this.traceContext = traceContext;
            this.startMs = startMs;
            this.properties = properties;
        }
    }

    /**
     * Failure callback for propose_v2 (see setProposeV2Result). Code 1039 first posts a
     * WeddingPurchaseNotEnoughMoney event on the RxToolKit bus. The server message is then shown
     * as a toast for every code, 1039 included, because the toast sits outside the switch.
     */
    public static void handleProposeV2Error(int err, String msg) {
        switch (err) {
            case 1039: {
                RxToolKit.post(new ActivityEvent.WeddingPurchaseNotEnoughMoney());
            }
            break;
        }
        ToastToolKit.showSafe(msg);
    }

    /**
     * Empty body. It is passed as the success callback of the four-argument sendHandOverRoomOwner,
     * so a successful handover produces no feedback from this class.
     */
    public static void ignoreHandOverResult(int code, String msg){

    }

    /**
     * Empty body, used as the success callback of the two-argument sendHandOverRoomOwner.
     */
    private static void ignoreHandOverResultV2(int code, String msg) {

    }

    /**
     * Tells the React Native layer that the user started a game, with the current game type from
     * the global user state under GAME_TYPE. Because it goes through sendEventToRn, the event is
     * dropped when no JS module is available.
     */
    public static void reportUserStartGame() {
        WritableMap event = Arguments.createMap();
        String roomType = GlobalUserState.getGlobalState().getCurGameType();
        event.putString("GAME_TYPE", roomType);
        sendEventToRn("EVENT_USER_START", event);
    }


    /**
     * Sends a card either to every listed seat or to one peer. The all-seat branch sends peer_ids
     * as an array plus gift_type and gPrice. The single branch sends only the first peer id, puts
     * the type under card_type and omits gPrice. A JSONException ends the call without sending
     * anything.
     */
    public static void SendCardMessageEvent(SocketEvent.SocketSendCardEvent cardEvent, SocketCallBack successCallback, SocketCallBack failureCallback) {
        if (cardEvent.isAllSeat()) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Every id is copied in list order, so an empty list still sends, with an empty
            // peer_ids array.
            List<String> ids = cardEvent.getPeer_ids();
            for (String id : ids) {
                jsonArray.put(id);
            }
            try {
                jsonObject.put("peer_ids", jsonArray);
                jsonObject.put("gift_type", cardEvent.getGift_type());
                jsonObject.put("gPrice", cardEvent.getGiftPrice());
                jsonObject.put("open_lock", cardEvent.getOpenLock());
                jsonObject.put("main_type", cardEvent.getMainType());
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            INSTANCE.nativeRequestMessage("send_card_to_all_seat", jsonObject, successCallback, failureCallback);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // getFirstElement returns "" for an empty list, so peer_id then goes out as an
                // empty string rather than being absent.
                jsonObject.put("peer_id", getFirstElement(cardEvent.getPeer_ids()));
                jsonObject.put("card_type", cardEvent.getGift_type());
                jsonObject.put("open_lock", cardEvent.getOpenLock());
                jsonObject.put("main_type", cardEvent.getMainType());
                // display_type is added only when it is non-empty, so null and "" both leave the
                // key out.
                if (!TextUtils.isEmpty(cardEvent.getDisplayType())) {
                    jsonObject.put("display_type", cardEvent.getDisplayType());
                }
                // send_count is written only when it is above 1; a count of 0 or 1 leaves the key
                // out, while 3 goes out as send_count 3.
                if (cardEvent.getSendCount() > 1) {
                    jsonObject.put("send_count", cardEvent.getSendCount());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            INSTANCE.nativeRequestMessage("send_card", jsonObject, successCallback, failureCallback);
        }
    }

    /**
     * Souvenir cards use the gift payload shape, with gift_type and gPrice in both branches, but
     * go out as send_gift_card_to_all_seat or send_gift_card_v1. A JSONException skips the send.
     */
    public static void SendSouvenirMessageEvent(SocketEvent.SocketSendSouvenirEvent massageEvent, SocketCallBack successCallback, SocketCallBack failureCallback) {
        if (massageEvent.isAllSeat()) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            List<String> ids = massageEvent.getPeer_ids();
            for (String id : ids) {
                jsonArray.put(id);
            }
            try {
                jsonObject.put("peer_ids", jsonArray);
                jsonObject.put("gift_type", massageEvent.getGift_type());
                jsonObject.put("gPrice", massageEvent.getGiftPrice());
                jsonObject.put("open_lock", massageEvent.getOpenLock());
                jsonObject.put("main_type", massageEvent.getMainType());
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            INSTANCE.nativeRequestMessage("send_gift_card_to_all_seat", jsonObject, successCallback, failureCallback);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("peer_id", getFirstElement(massageEvent.getPeer_ids()));
                jsonObject.put("gift_type", massageEvent.getGift_type());
                jsonObject.put("gPrice", massageEvent.getGiftPrice());
                jsonObject.put("open_lock", massageEvent.getOpenLock());
                jsonObject.put("main_type", massageEvent.getMainType());
                if (!TextUtils.isEmpty(massageEvent.getDisplayType())) {
                    jsonObject.put("display_type", massageEvent.getDisplayType());
                }
                if (massageEvent.getSendCount() > 1) {
                    jsonObject.put("send_count", massageEvent.getSendCount());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            INSTANCE.nativeRequestMessage("send_gift_card_v1", jsonObject, successCallback, failureCallback);
        }
    }

    /**
     * Plain gifts use the same two-branch shape, sent as send_gift_to_all_seat or send_gift_v1. A
     * JSONException returns before anything is sent.
     */
    public static void SendGiftMessageEvent(SocketEvent.SocketSendGiftEvent giftEvent, SocketCallBack successCallback, SocketCallBack failureCallback) {
        if (giftEvent.isAllSeat()) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            List<String> ids = giftEvent.getPeer_ids();
            for (String id : ids) {
                jsonArray.put(id);
            }
            try {
                jsonObject.put("peer_ids", jsonArray);
                jsonObject.put("gift_type", giftEvent.getGift_type());
                jsonObject.put("gPrice", giftEvent.getGiftPrice());
                jsonObject.put("open_lock", giftEvent.getOpenLock());
                jsonObject.put("main_type", giftEvent.getMainType());
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            INSTANCE.nativeRequestMessage("send_gift_to_all_seat", jsonObject, successCallback, failureCallback);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("peer_id", getFirstElement(giftEvent.getPeer_ids()));
                jsonObject.put("gift_type", giftEvent.getGift_type());
                jsonObject.put("gPrice", giftEvent.getGiftPrice());
                jsonObject.put("open_lock", giftEvent.getOpenLock());
                jsonObject.put("main_type", giftEvent.getMainType());
                if (!TextUtils.isEmpty(giftEvent.getDisplayType())) {
                    jsonObject.put("display_type", giftEvent.getDisplayType());
                }
                if (giftEvent.getSendCount() > 1) {
                    jsonObject.put("send_count", giftEvent.getSendCount());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            INSTANCE.nativeRequestMessage("send_gift_v1", jsonObject, successCallback, failureCallback);
        }
    }

    /**
     * Sends a graffiti gift to one peer with no callbacks, so the trace records only send_start
     * and send_enqueued and never a result. send_count is sent as given; the trace clamps it to at
     * least 1.
     */
    public static void SendGraffitiMessageEvent(int send_count, String peer_id, String gift_type, int gPrice, ArrayList<ArrayList<locationBean>> list, String mainType) {
        JSONObject jsonObject = new JSONObject();
        // fastjson serialises the nested stroke lists to text. Because the text is then stored
        // with put, the graffiti field travels as a JSON string value, not as a nested array.
        String jsonArray = JSON.toJSONString(list);
        try {
            jsonObject.put("peer_id", peer_id);
            jsonObject.put("gift_type", gift_type);
            jsonObject.put("gPrice", gPrice);
            jsonObject.put("send_count", send_count);
            jsonObject.put("graffiti", jsonArray);
            jsonObject.put("main_type", mainType);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The trace starts only after the payload is built, so an early return on JSONException
        // leaves no half-started trace.
        GiftGraffitiPerfState perfState = beginGiftGraffitiTrace(gift_type, mainType, send_count, "send_graffiti_gift", "gift");
        INSTANCE.nativeRequestMessage("send_graffiti_gift", jsonObject);
        // send_enqueued means only that the request was handed to the engine. If tracing was
        // inactive, perfState is null and trackGiftGraffiti returns at once.
        trackGiftGraffiti(perfState, "send_enqueued", null, null);
    }

    /**
     * Graffiti variant that takes callbacks. It is sent as send_graffiti_gift_card and traced with
     * giftKind "card", so the trace can end in send_success or send_failed.
     */
    public static void SendGraffitiblockMessageEvent(int send_count, String peer_id, String gift_type, int gPrice, ArrayList<ArrayList<locationBean>> list, String mainType, SocketCallBack successCallback, SocketCallBack failureCallback) {
        JSONObject jsonObject = new JSONObject();
        String jsonArray = JSON.toJSONString(list);
        try {
            jsonObject.put("peer_id", peer_id);
            jsonObject.put("gift_type", gift_type);
            jsonObject.put("gPrice", gPrice);
            jsonObject.put("send_count", send_count);
            jsonObject.put("graffiti", jsonArray);
            jsonObject.put("main_type", mainType);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        GiftGraffitiPerfState perfState = beginGiftGraffitiTrace(gift_type, mainType, send_count, "send_graffiti_gift_card", "card");
        // The wrappers record the outcome on the trace first and then forward code and message to
        // the caller's callbacks, either of which may be null. A null perfState just skips the
        // recording.
        SocketCallBack wrappedSuccess = (code, msg) -> onGraffitiBlockSuccess(perfState, successCallback, code, msg);
        SocketCallBack wrappedFailure = (code, msg) -> handleGraffitiBlockFailure(perfState, failureCallback, code, msg);
        INSTANCE.nativeRequestMessage("send_graffiti_gift_card", jsonObject, wrappedSuccess, wrappedFailure);
    }

    /**
     * Posts the text as a GameEvent.SendMessageEvent on the RxToolKit bus; nothing is sent over
     * the socket.
     */
    public static void postMessageIntoDebug(String s) {
        RxToolKit.post(new GameEvent.SendMessageEvent(s));
    }

    /**
     * Returns the first id, or "" when the list is empty; the gift, card and souvenir single-peer
     * branches rely on the empty-string case.
     */
    private static String getFirstElement(List<String> ids) {
        if (ids.size() > 0) {
            return ids.get(0);
        }
        return "";
    }

    /**
     * optBoolean returns false when "remove" is missing or is not a boolean, so an absent flag
     * reads as not removed.
     */
    public static boolean getLeaveByNormal(JSONObject response) {
        return response.optBoolean("remove");
    }

    /**
     * Same rule for "dead": missing or non-boolean reads as false.
     */
    public static boolean getLeaveByDeath(JSONObject response) {
        return response.optBoolean("dead");
    }

    /**
     * Requests a move to the given seat. If put throws, the exception is logged and the request is
     * still sent, possibly without dest_position; most senders below log and send in the same way.
     */
    public static void sendUpSeat(int index, SocketCallBack successCallback, SocketCallBack failureCallback) {
        JSONObject payLoad = new JSONObject();
        try {
            payLoad.put("dest_position", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("up_seat", payLoad, successCallback, failureCallback);
    }

    /**
     * Fire-and-forget down_seat with the position as given, with no seat-number shift.
     */
    public static void sendDownSeat(int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("down_seat", object);
    }

    /**
     * Builds exactly the same down_seat payload as sendDownSeat.
     */
    public static void sendToObserve(int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("down_seat", object);
    }

    /**
     * Adds is_kicked true to the down_seat payload; that flag is what sets it apart from
     * sendToObserve.
     */
    public static void sendToObserveAndKick(int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("position", position);
            object.put("is_kicked", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("down_seat", object);
    }

    /**
     * apply_seat and rm_apply_seat below share this payload: the target seat as dest_position and
     * the applying user's id.
     */
    public static void sendUpSeatApply(int position, String userId, SocketCallBack successCallback, SocketCallBack failureCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("dest_position", position);
            object.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("apply_seat", object, successCallback, failureCallback);
    }

    public static void sendUpSeatApplyCancel(int position, String userId, SocketCallBack successCallback, SocketCallBack failureCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("dest_position", position);
            object.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("rm_apply_seat", object, successCallback, failureCallback);
    }

    /**
     * Answers seat applications in one request: every user id is copied in order into userIds,
     * next to the caller's handleState value.
     */
    public static void handleSeatApply(int handleState, List<String> userIds, SocketCallBack successCallback, SocketCallBack failureCallback) {
        JSONObject object = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (String userId : userIds) {
                jsonArray.put(userId);
            }
            object.put("userIds", jsonArray);
            object.put("handleState", handleState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("handle_apply_seat", object, successCallback, failureCallback);
    }

    /**
     * Sends both the type and child_type; sendChangeRoomChildType sends child_type alone under a
     * different event.
     */
    public static void updateRoomType(String type, String child_type, SocketCallBack success, SocketCallBack failure) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("child_type", child_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_room_type", object, success, failure);
    }

    /**
     * The given string becomes the event name, sent with a null payload and no callbacks.
     */
    public static void sendEmptyType(String type) {
        INSTANCE.nativeRequestMessage(type, null);
    }

    public static void sendRequestKickOut(int position, String id) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", id);
            object.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("request_kick_out", object);
    }

    public static void sendChangeRoomChildType(String child_type, SocketCallBack success, SocketCallBack failure) {
        JSONObject object = new JSONObject();
        try {
            object.put("child_type", child_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_child_type", object, success, failure);
    }

    /**
     * Goes through Gson and then reparses the JSON text into a JSONObject, so the payload keys are
     * whatever Gson writes for ClientActionRoleMove's fields. A parse failure skips the send.
     */
    public static void sendMoveState(int state, float x, float y) {
        ClientActionRoleMove move = new ClientActionRoleMove();
        move.state = state;
        move.x = x;
        move.y = y;
        try {
            JSONObject object = new JSONObject(GsonParser.getGson().toJson(move));
            INSTANCE.nativeRequestMessage("role_move", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the full background description: bg_type, url, type, image_id and four section objects
     * passed through as given.
     */
    public static void sendRoomUpdateBackGround(int bg_type, String url, String type, String image_id, JSONObject left, JSONObject center, JSONObject right, JSONObject cover) {
        JSONObject object = new JSONObject();
        try {
            object.put("bg_type", bg_type);
            object.put("url", url);
            object.put("type", type);
            object.put("image_id", image_id);
            object.put("left", left);
            object.put("center", center);
            object.put("right", right);
            object.put("cover", cover);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_background", object);
    }

    /**
     * Shared by the free-style and mic helpers below, which pass "", "free" or "limit".
     * not_update_pl_manager is always true here; sendhangeUserState handles update_pl_manager
     * separately.
     */
    public static void sendChangeUserState(String action, int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("state", action);
            object.put("position", position);
            object.put("not_update_pl_manager", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("change_user_state", object);
    }

    /**
     * Sends only a user id under the update_pl_manager event.
     */
    public static void sendhangeUserState(String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_pl_manager", object);
    }

    /**
     * KTV variant that carries only the left and right section objects.
     */
    public static void sendRoomUpdateKtvBackGround(JSONObject left, JSONObject right) {
        JSONObject object = new JSONObject();
        try {
            object.put("left", left);
            object.put("right", right);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_ktv_background", object);
    }

    /**
     * Nests cover_url and cover_image_id in a cover object, under the same update_background event
     * as sendRoomUpdateBackGround.
     */
    public static void sendUpdateBackGround(String url, String type, String image_id, String cover_url, String cover_image_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("type", type);
            object.put("image_id", image_id);
            JSONObject cover = new JSONObject();
            cover.put("url", cover_url);
            cover.put("image_id", cover_image_id);
            object.put("cover", cover);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_background", object);
    }

    /**
     * Converts a 1-based seat into the 0-based position the payload carries, so seat 3 goes out as
     * position 2. The action string becomes the event name.
     */
    public static void sendPositionMessage(String action, int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("position", position - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage(action, object);
    }

    /**
     * Same 1-based to 0-based shift as sendPositionMessage, with the message text under "action".
     */
    public static void sendPositionActionMessage(String action, int position, String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("position", position - 1);
            object.put("action", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage(action, object);
    }

    /**
     * optInt returns 0 when "position" is missing, so a missing key and position 0 cannot be told
     * apart.
     */
    public static int getPositionFromJSON(JSONObject response) {
        return response.optInt("position");
    }

    /**
     * Missing "to" reads as 0.
     */
    public static int getPositionJSONTo(JSONObject response) {
        return response.optInt("to");
    }

    /**
     * Missing "from" reads as 0.
     */
    public static int getPositionJSONFrom(JSONObject response) {
        return response.optInt("from");
    }

    /**
     * TextUtils.equals accepts null, so a null role returns false.
     */
    public static boolean isCupid(String role) {
        return TextUtils.equals(role, "cupid");
    }

    /**
     * The chat carries a gift object in which from and to are sent exactly as passed, with no seat
     * shift.
     */
    public static void sendGiftChatMessage(String message, int position, int to, String type, String ticket) {
        JSONObject object = new JSONObject();
        try {
            object.put("message", message);
            JSONObject gift = new JSONObject();
            gift.put("from", position);
            gift.put("to", to);
            gift.put("type", type);
            gift.put("ticket", ticket);
            object.put("gift", gift);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("chat", object);
    }

    /**
     * Mentioned user ids become a JSON array in list order beside the message and the barrage
     * flag.
     */
    public static void sendChatMessage(String message, List<String> mark_user_ids, boolean isBarrage, SocketCallBack successCallback, SocketCallBack failureCallback) {
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray(mark_user_ids);
            object.put("message", message);
            object.put("barrage", isBarrage);
            object.put("mark_user_ids", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("chat", object, successCallback, failureCallback);
    }

    /**
     * Image chat: the payload type is "image" and the image object holds id, url and expire_time.
     * This overload passes the callbacks through.
     */
    public static void sendImageChatMessage(String image_id, String url, long expire_time, SocketCallBack successCallback, SocketCallBack failureCallback) {
        JSONObject object = new JSONObject();
        JSONObject image = new JSONObject();
        try {
            image.put("image_id", image_id);
            image.put("url", url);
            image.put("expire_time", expire_time);
            object.put("type", "image");
            object.put("image", image);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("chat", object, successCallback, failureCallback);
    }

    /**
     * Same image payload as the overload above, sent without callbacks.
     */
    public static void sendImageChatMessage(String image_id, String url, long expire_time) {
        JSONObject object = new JSONObject();
        JSONObject image = new JSONObject();
        try {
            image.put("image_id", image_id);
            image.put("url", url);
            image.put("expire_time", expire_time);
            object.put("type", "image");
            object.put("image", image);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("chat", object);
    }

    /**
     * Like sendGiftChatMessage but with display_type inside the gift object.
     */
    public static void sendGiftChatMessageByType(String message, int position, int to, String type, String ticket, String displayType) {
        JSONObject object = new JSONObject();
        try {
            object.put("message", message);
            JSONObject gift = new JSONObject();
            gift.put("from", position);
            gift.put("to", to);
            gift.put("type", type);
            gift.put("ticket", ticket);
            gift.put("display_type", displayType);
            object.put("gift", gift);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("chat", object);
    }

    /**
     * Sends the password string as given under change_password.
     */
    public static void sendChangePassword(String password) {
        JSONObject object = new JSONObject();
        try {
            object.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("change_password", object);
    }

    /**
     * isCollect is the room's current state: false reports collect_click and sends
     * add_collect_room, true reports discollect_click and sends cancel_collect_room. Both send an
     * empty object.
     */
    public static void sendCollectRoom(boolean isCollect) {
        JSONObject jsonObject = new JSONObject();
        if (!isCollect) {
            ReportUtils.INSTANCE.giftRoombosClick("collect_click");
            INSTANCE.nativeRequestMessage("add_collect_room", jsonObject);
        } else {
            ReportUtils.INSTANCE.giftRoombosClick("discollect_click");
            INSTANCE.nativeRequestMessage("cancel_collect_room", jsonObject);
        }
    }

    /**
     * Unlike the other socket senders here, this one calls the engine's sendRequest directly
     * rather than sendEnterRequest through nativeRequestMessage. The id argument is sent under the
     * key "url".
     */
    public static void sendEmotion(String type, String id, int position, SocketCallBack successCallback,
                                   SocketCallBack failureCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("url", id);
            object.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MainApplication.getInstance().getRoomSocketEngine().sendRequest("show_emoticon", object, successCallback, failureCallback);
    }

    /**
     * Convenience overload that passes null callbacks.
     */
    public static void sendUpdateTitle(String title, String select) {
        sendUpdateTitle(title, select, null, null);
    }

    public static void sendUpdateTitle(String title, String select, final SocketCallBack successCallback,
                                       SocketCallBack failureCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("title", title);
            object.put("type", select);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_title", object, successCallback, failureCallback);
    }

    /**
     * confirm true is added only when show is set; otherwise the payload matches sendUpdateTitle.
     */
    public static void sendUpdateKTVTitle(String title, String select, SocketCallBack successCallback,
                                          SocketCallBack failureCallback, boolean show) {
        JSONObject object = new JSONObject();
        try {
            object.put("title", title);
            object.put("type", select);
            if (show) {
                object.put("confirm", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_title", object, successCallback, failureCallback);
    }

    /**
     * Two-argument form that passes null callbacks, so the caller gets no result.
     */
    public void nativeRequestMessage(String event, JSONObject payLoad) {
        INSTANCE.nativeRequestMessage(event, payLoad, null, null);
    }

    /**
     * Every INSTANCE.nativeRequestMessage send in this enum ends here, at the engine's
     * sendEnterRequest, with the callbacks passed through as given, nulls included.
     */
    public void nativeRequestMessage(String event, JSONObject payLoad, SocketCallBack successCallback, SocketCallBack failureCallback) {
        MainApplication.getInstance().getRoomSocketEngine().sendEnterRequest(event, payLoad, successCallback, failureCallback);
    }

    /**
     * Chat without mentioned users; no mark_user_ids key is written.
     */
    public static void sendChatMessage(String message, boolean isBarrage, SocketCallBack successCallback, SocketCallBack failureCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("message", message);
            object.put("barrage", isBarrage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("chat", object, successCallback, failureCallback);
    }

    /**
     * When the new propose flow is on, nothing is sent; otherwise propose_received goes out with
     * no payload.
     */
    public static void proposeReceived() {
        if (VoiceRoomConfig.getNewPropose()) {
            return;
        }
        INSTANCE.nativeRequestMessage("propose_received", null);
    }

    /**
     * VoiceRoomConfig.getNewPropose chooses the v2 or the older event name; iDo and endWedding
     * below choose the same way.
     */
    public static void beWitness(SocketCallBack successCallback, SocketCallBack failureCallback) {
        if (VoiceRoomConfig.getNewPropose()) {
            INSTANCE.nativeRequestMessage("wedding_be_witness_v2", null, successCallback, failureCallback);
        } else {
            INSTANCE.nativeRequestMessage("be_witness", null, successCallback, failureCallback);
        }
    }

    /**
     * Sends an empty map; like every sendEventToRn event, it is dropped when no JS module exists.
     */
    public static void userLeaveFromWeb() {
        sendEventToRn("EVENT_USER_LEAVE_FROM_WEB", Arguments.createMap());
    }

    public static void userLeaveReportRN() {
        sendEventToRn("EVENT_USER_LEAVE", Arguments.createMap());
    }

    /**
     * The new flow sends propose_result_v2 and shows the failure message as a toast; the old flow
     * sends propose_result with no callbacks.
     */
    public static void setProposeResult(boolean accept) {
        JSONObject object = new JSONObject();
        try {
            object.put("accept", accept);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (VoiceRoomConfig.getNewPropose()) {
            INSTANCE.nativeRequestMessage("propose_result_v2", object, null, RoomSocketEngineHelper::showProposeResultToast);
        } else {
            INSTANCE.nativeRequestMessage("propose_result", object);
        }
    }

    /**
     * Sends the seat position as given under rocket_finish_load.
     */
    public static void fireFoxRankLoadOver(int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("rocket_finish_load", jsonObject);
    }

    /**
     * Sends the level under update_config, fire-and-forget.
     */
    public static void updateConfig(int level) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("level", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_config", jsonObject);
    }

    public static void iDo() {
        if (VoiceRoomConfig.getNewPropose()) {
            INSTANCE.nativeRequestMessage("wedding_I_do_v2", null);
        } else {
            INSTANCE.nativeRequestMessage("I_do", null);
        }
    }

    public static void endWedding() {
        if (VoiceRoomConfig.getNewPropose()) {
            INSTANCE.nativeRequestMessage("end_wedding_v2", null);
        } else {
            INSTANCE.nativeRequestMessage("end_wedding", null);
        }
    }

    /**
     * kick_out keyed by uid; addVoiceBlack reuses the same event.
     */
    public static void kickOut(String user, SocketCallBack successCallback, SocketCallBack failureCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("kick_out", jsonObject, successCallback, failureCallback);
    }

    /**
     * Sends the allow flag as the answer to a reset_master request.
     */
    public static void ResetMasterAllowed(boolean allow) {
        JSONObject payLoad = new JSONObject();
        try {
            payLoad.put("allow", allow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("reset_master_result", payLoad);
    }

    /**
     * Same kick_out event as kickOut with block set to 1, so one request both removes and blocks.
     */
    public static void addVoiceBlack(String id, SocketCallBack successCallback, SocketCallBack failureCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", id);
            jsonObject.put("block", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("kick_out", jsonObject, successCallback, failureCallback);
    }

    /**
     * The action argument is stored as a string value, not parsed into an object, so the receiver
     * gets JSON text inside the payload.
     */
    public static void sendGameAction(String childType, String jsonObject) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", childType);
            object.put("action", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("game_action", object);
    }

    /**
     * Builds an envelope without sending it: type "avalon", the action name and the data object.
     * sendSpeakData passes the result on as a game_action payload.
     */
    public static JSONObject decorAction(String action, JSONObject data) {
        JSONObject decor = new JSONObject();
        try {
            decor.put("type", "avalon");
            decor.put("action", action);
            decor.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return decor;
    }

    /**
     * Keyed as userId, unlike kickOut and addVoiceBlack, which use uid.
     */
    public static void removeVoiceBlack(String userId, SocketCallBack successCallback, SocketCallBack failureCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("unblock_user", jsonObject, successCallback, failureCallback);
    }

    /**
     * Sends the subject under update_subject.
     */
    public static void setSubject(String subject) {
        JSONObject object = new JSONObject();
        try {
            object.put("subject", subject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_subject", object);
    }

    /**
     * Requests the block list with no payload and no callbacks; any reply arrives through paths
     * other than this call.
     */
    public static void getVoiceBlackList() {
        INSTANCE.nativeRequestMessage("block_user_list", null);
    }

    /**
     * Sends the room id and time, under duration, as given.
     */
    public static void requestRoomPKInvite(String roomId, long time, SocketCallBack successCallback, SocketCallBack failureCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("room_id", roomId);
            object.put("duration", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("request_room_pk", object, successCallback, failureCallback);
    }

    /**
     * Withdraws an invite by room id.
     */
    public static void cancelRoomPKInvite(String roomId, SocketCallBack successCallback, SocketCallBack failureCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("room_id", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("cancel_room_pk", object, successCallback, failureCallback);
    }

    /**
     * Answers an invite with the room id and the accept flag.
     */
    public static void answerRoomPKInvite(String roomId, boolean accept, SocketCallBack successCallback, SocketCallBack failureCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("room_id", roomId);
            object.put("accept", accept);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("answer_room_pk", object, successCallback, failureCallback);
    }

    /**
     * A null or empty message sends nothing. The title goes under type, and sv is always the fixed
     * string shown.
     */
    public static void sendBroadcastMessage(String title, String message) {
        if (!TextUtils.isEmpty(message)) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", title);
                object.put("message", message);
                object.put("sv", "294");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            INSTANCE.nativeRequestMessage("broadcast_system_msg", object);
        }
    }

    /**
     * Returns without sending when the item is null or its child_name or child_type is empty.
     * Otherwise the item is wrapped in SendEmotionInRoom and round-tripped through Gson into a
     * chat payload.
     */
    public static void sendEmotionInRoom(EmotionPackage.EmotionPackageItem itemBean) {
        if (itemBean == null || TextUtils.isEmpty(itemBean.child_name) ||
                TextUtils.isEmpty(itemBean.child_type)) {
            return;
        }
        SendEmotionInRoom emotionInRoom = new SendEmotionInRoom();
        emotionInRoom.emotionByFight = itemBean;
        try {
            JSONObject object = new JSONObject(GsonParser.getGson().toJson(emotionInRoom));
            INSTANCE.nativeRequestMessage("chat", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * data.res is added only when res >= 0: -1 leaves data out, while 0 sends {"res":0}.
     */
    public static void sendGameEmotion(String type, int position, int res) {
        JSONObject object = new JSONObject();
        try {
            object.put("mark", type);
            object.put("position", position);
            if (res >= 0) {
                JSONObject data = new JSONObject();
                data.put("res", res);
                object.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("show_game_emoticon", object);
    }

    /**
     * Goes through sendPositionMessage, so the seat is shifted: seat 5 goes out as position 4.
     */
    public static void savePeople(int seat) {
        sendPositionMessage("save", seat);
    }

    /**
     * Same shift as savePeople, under the kill event.
     */
    public static void sendKill(int seat) {
        sendPositionMessage("kill", seat);
    }

    /**
     * Fixed apply_role event; sendPickRoleCard lets the caller choose the event name.
     */
    public static void robCardApplyRole(String role) {
        JSONObject object = new JSONObject();
        try {
            object.put("role", role);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("apply_role", object);
    }

    /**
     * Sends the role under the caller-supplied event name.
     */
    public static void sendPickRoleCard(String event, String role) {
        JSONObject object = new JSONObject();
        try {
            object.put("role", role);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage(event, object);
    }

    /**
     * Empty or null content sends nothing and calls neither callback.
     */
    public static void sendGlobalPropaganda(String content, SocketCallBack successCallback,
                                            SocketCallBack failureCallback) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("world_broadcast", object, successCallback, failureCallback);
    }

    /**
     * The key names differ from the parameter names: text_style_id goes under img_id and
     * operation_type under oper_mode.
     */
    public static void sendBillboard(String content, String text_style_id, String img_url, int operation_type,
                                     SocketCallBack successCallback, SocketCallBack failureCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("content", content);
            object.put("img_id", text_style_id);
            object.put("img_url", img_url);
            object.put("oper_mode", operation_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("pub_notice", object, successCallback, failureCallback);
    }


    /**
     * Reports the event key to ApplicationReporter after handing the speak request to the engine.
     */
    public static void startSpeak() {
        INSTANCE.nativeRequestMessage("speak", null);
        ApplicationReporter.report("hxdafq");

    }

    /**
     * Sends unspeak with no payload.
     */
    public static void endSpeak() {
        INSTANCE.nativeRequestMessage("unspeak", null);
    }

    /**
     * Sends reset_master with no payload.
     */
    public static void resetMaster() {
        INSTANCE.nativeRequestMessage("reset_master", null);
    }

    /**
     * Builds a local ServerMessageEvent under "werewolf" shaped as
     * {"type":"update_master","payload":{"position":seatNo}}, logs it and returns it. Nothing is
     * sent, and the seat number is used as given.
     */
    public static ServerMessageEvent createUpdateMasterInner(int seatNo) {
        JSONObject object = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            object.put("type", "update_master");
            payload.put("position", seatNo);
            object.put("payload", payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PLog.logInfo(TAG, "createUpdateMasterInner: " + object.toString());
        return new ServerMessageEvent("werewolf", object);
    }

    /**
     * An empty state string clears the user's state; sendUnBanMic sends the identical request.
     */
    public static void sendUnFreeStyle(int position) {
        sendChangeUserState("", position);
    }

    /**
     * Sets the state to "free" at the given seat.
     */
    public static void sendFreeStyle(int position) {
        sendChangeUserState("free", position);
    }

    /**
     * Sends the same empty-state request as sendUnFreeStyle.
     */
    public static void sendUnBanMic(int position) {
        sendChangeUserState("", position);
    }

    /**
     * Sets the state to "limit" at the given seat.
     */
    public static void sendBanMic(int position) {
        sendChangeUserState("limit", position);
    }

    /**
     * The argument goes out under child_type.
     */
    public static void sendDropMsg(String shipMsg) {
        JSONObject payLoad = new JSONObject();
        try {
            payLoad.put("child_type", shipMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("drop_msg", payLoad);
    }

    /**
     * update_background carrying only a type, unlike the fuller background senders above.
     */
    public static void sendUpdateBackGround(String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_background", object);

    }

    /**
     * Two-argument handover. Success is ignored; failure goes to showHandOverDialogV2 with the
     * same payload object, so a confirmed retry reuses it.
     */
    public static void sendHandOverRoomOwner(int position, Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("handover_master", object, RoomSocketEngineHelper::ignoreHandOverResultV2,
                (code, msg) -> showHandOverDialogV2(context, object, code, msg));
    }

    /**
     * Variant with user_id and leave. Failure goes to showHandOverDialog, which reacts only to
     * code 2000.
     */
    public static void sendHandOverRoomOwner(int position, String userId, boolean leave, Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("position", position);
            object.put("user_id", userId);
            object.put("leave", leave);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("handover_master", object, RoomSocketEngineHelper::ignoreHandOverResult,
                (code, msg) -> showHandOverDialog(context, object, code, msg));
    }

    /**
     * Only code 2000 opens the dialog; other failure codes show nothing. Confirming the quit
     * action sets confirm true on the captured original payload and resends handover_master with
     * no callbacks, so a failure of the retry shows nothing.
     */
    public static void showHandOverDialog(Context context, JSONObject mData, int code, String msg) {
        if (code == 2000) {
            VideoHouseOwnerDialog dialog = new VideoHouseOwnerDialog(context);
            dialog.initData(msg);
            dialog.setOnQuitRoomClickedListener(() -> {
                try {
                    mData.put("confirm", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                INSTANCE.nativeRequestMessage("handover_master", mData);
                dialog.dismiss();
                return null;
            });
            dialog.show();
        }
    }

    /**
     * Like showHandOverDialog, but codes 2000 and 2002 both open the confirmation dialog; any
     * other code falls through silently.
     */
    public static void showHandOverDialogV2(Context context, JSONObject mData, int code, String msg) {
        switch (code) {
            case 2000:
            case 2002: {
                VideoHouseOwnerDialog dialog = new VideoHouseOwnerDialog(context);
                dialog.initData(msg);
                dialog.setOnQuitRoomClickedListener(() -> {
                    try {
                        mData.put("confirm", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    INSTANCE.nativeRequestMessage("handover_master", mData);
                    dialog.dismiss();
                    return null;
                });
                dialog.show();
            }
            break;
        }
    }


    /**
     * Parses the whole object with Gson into StartResult and is true only when role_map is
     * non-null and contains "seer". Any exception, such as malformed JSON, yields false.
     */
    public static boolean hasSeer(JSONObject jsonObject) {
        try {
            Map roleMap = GsonParser.getGson().fromJson(jsonObject.toString(), StartResult.class).role_map;
            return roleMap != null && roleMap.containsKey("seer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same parse as hasSeer, checking for the "witch" key instead.
     */
    public static boolean hasWitch(JSONObject jsonObject) {
        try {
            Map roleMap = GsonParser.getGson().fromJson(jsonObject.toString(), StartResult.class).role_map;
            return roleMap != null && roleMap.containsKey("witch");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Divides "duration" by 1000 with integer division, dropping the remainder: 15999 gives 15,
     * and a missing key gives 0.
     */
    public static int getOptDurTime(JSONObject jsonObject) {
        return jsonObject.optInt("duration") / 1000;
    }


    /**
     * Runs reportUserStartGame through Utils.runSafely instead of calling it directly.
     */
    public static void userStartGameReportRn() {
        Utils.runSafely(RoomSocketEngineHelper::reportUserStartGame);
    }

    /**
     * use_card is added only when true. A success result goes to showProposeV2WaitToast and a
     * failure to handleProposeV2Error.
     */
    public static void setProposeV2Result(String peerId, String giftType, boolean useCard) {
        JSONObject object = new JSONObject();
        try {
            object.put("peerId", peerId);
            object.put("giftType", giftType);
            if (useCard) {
                object.put("use_card", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("propose_v2", object, RoomSocketEngineHelper::showProposeV2WaitToast, RoomSocketEngineHelper::handleProposeV2Error);
    }

    /**
     * Shows the server message whatever the code.
     */
    public static void showProposeResultToast(int code, String msg) {
        ToastToolKit.showSafe(msg);
    }

    /**
     * Only code 1000 shows the wait toast; other success codes show nothing.
     */
    public static void showProposeV2WaitToast(int code, String msg) {
        switch (code) {
            case 1000:
                ToastToolKit.showRes(R.string.str_wedding_wait_application);
                break;
        }
    }

    /**
     * Starts the graffiti trace, or returns null when the trace is inactive; every later step
     * treats null as "not tracing". The start time uses elapsedRealtime, which wall-clock changes
     * do not affect. sendCount is clamped to at least 1, so 0 is reported as 1 and 3 stays 3. The
     * target is always one user. send_start is reported before the state is returned.
     */
    private static GiftGraffitiPerfState beginGiftGraffitiTrace(String giftId,
                                                                String mainType,
                                                                int sendCount,
                                                                String endpoint,
                                                                String giftKind) {
        PerformanceReporter.TraceContext traceContext = GiftPerformanceReporter.startTraceWithSites(RoomSocketEngineHelper.class.getName());
        if (!PerformanceReporter.isActive(traceContext)) {
            return null;
        }
        long startMs = SystemClock.elapsedRealtime();
        java.util.HashMap<String, Object> properties = GiftPerformanceReporter.toParamMap(
                "transport", "socket",
                "giftKind", giftKind,
                "giftType", giftId,
                "mainType", mainType,
                "sendCount", Math.max(1, sendCount),
                "endpoint", endpoint,
                "targetType", "user",
                "targetCount", 1
        );
        GiftPerformanceReporter.reportPhase(traceContext, "send_start", startMs, properties);
        return new GiftGraffitiPerfState(traceContext, startMs, properties);
    }

    /**
     * Records send_success with the code and no error type, then forwards to the caller's callback
     * when it is non-null.
     */
    public static void onGraffitiBlockSuccess(GiftGraffitiPerfState state, SocketCallBack successCallback, int code, String msg) {
        trackGiftGraffiti(state, "send_success", code, null);
        if (successCallback != null) {
            successCallback.onCallBack(code, msg);
        }
    }

    /**
     * Records send_failed with the code and errorType "socket_ack" before forwarding, so the trace
     * is written even when the caller passed no failure callback.
     */
    public static void handleGraffitiBlockFailure(GiftGraffitiPerfState state, SocketCallBack failureCallback, int code, String msg) {
        trackGiftGraffiti(state, "send_failed", code, "socket_ack");
        if (failureCallback != null) {
            failureCallback.onCallBack(code, msg);
        }
    }

    /**
     * Copies the base properties for each phase, so errorCode and errorType added here never reach
     * the shared map or later phases. errorCode is a boxed Integer so that null can mean "no
     * code".
     */
    private static void trackGiftGraffiti(GiftGraffitiPerfState state, String phase, Integer errorCode, String errorType) {
        if (state == null) {
            return;
        }
        java.util.HashMap<String, Object> phaseProps = new java.util.HashMap<>(state.properties);
        if (errorCode != null) {
            phaseProps.put("errorCode", errorCode.intValue());
        }
        if (errorType != null) {
            phaseProps.put("errorType", errorType);
        }
        GiftPerformanceReporter.reportPhase(state.traceContext, phase, state.startMs, phaseProps);
    }

    /**
     * Bound to the main looper, so the flush task always runs on the main thread whichever thread
     * queued the chat.
     */
    private static final Handler sChatHandler = new Handler(Looper.getMainLooper());

    /**
     * Pending chat events grouped by MSG_TYPE. LinkedHashMap keeps insertion order and the flush
     * always takes the first key. Every access synchronises on this map.
     */
    private static final java.util.Map<String, java.util.List<WritableMap>> sChatBuffer =
            new java.util.LinkedHashMap<>();

    /**
     * Delay between a chat being queued and the first flush, and between later flush runs.
     */
    private static final long CHAT_FLUSH_INTERVAL_MS = 50L;

    /**
     * Largest number of chat items merged into one EVENT_CHAT delivery.
     */
    private static final int CHAT_MERGE_MAX = 50;

    /**
     * True while a flush run is scheduled or running, so sendEventToRn does not post a second
     * copy. volatile because it is read outside the lock.
     */
    private static volatile boolean sChatFlushing = false;

    /**
     * Each run delivers at most one message type. It takes the oldest bucket, sends up to
     * CHAT_MERGE_MAX items as one EVENT_CHAT carrying CHAT_LIST and MSG_TYPE, and re-queues the
     * rest. It reposts itself every 50 ms until the buffer is empty. Example: 120 queued "x" chats
     * go out as 50, 50 and 20 over three runs.
     */
    private static final Runnable sChatFlushTask = new Runnable() {
        @Override
        public void run() {
            java.util.Map.Entry<String, java.util.List<WritableMap>> entry;
            synchronized (sChatBuffer) {
                if (sChatBuffer.isEmpty()) {
                    sChatFlushing = false;
                    return;
                }
                // The bucket is removed under the lock, but the JS call happens outside it, so
                // producers can keep adding while the event is sent.
                entry = sChatBuffer.entrySet().iterator().next();
                sChatBuffer.remove(entry.getKey());
            }
            String msgType = entry.getKey();
            java.util.List<WritableMap> chunk = entry.getValue();
            if (chunk != null && !chunk.isEmpty()) {
                int size = chunk.size();
                // With 70 items, take is 50: the first 50 are sent and the last 20 become the
                // remainder.
                int take = Math.min(CHAT_MERGE_MAX, size);
                // Both sublists are copied, so later changes to either list never write through to
                // the removed bucket.
                java.util.List<WritableMap> purse = new java.util.ArrayList<>(chunk.subList(0, take));
                java.util.List<WritableMap> dresses = new java.util.ArrayList<>(chunk.subList(take, size));
                WritableArray chatList = Arguments.createArray();
                for (WritableMap c : purse) {
                    chatList.pushMap(c);
                }
                WritableMap merged = Arguments.createMap();
                merged.putArray("CHAT_LIST", chatList);
                merged.putString("MSG_TYPE", msgType);
                // sendOk stays false when the JS module is null or sendEvent throws; both cases
                // take the re-queue path below.
                boolean sendOk = false;
                try {
                    if (MainApplication.getInstance().getNativeJSModule() != null) {
                        PLog.debug(TAG, "sendEventToRn: event=" + "EVENT_CHAT" + " results =" + merged);
                        MainApplication.getInstance().getNativeJSModule().sendEvent("EVENT_CHAT", merged);
                        sendOk = true;
                    }
                } catch (Throwable t) {
                    PLog.logException(TAG, "sendEventToRn flush sendEvent error, MSG_TYPE=" + msgType, t);
                }
                if (!sendOk) {
                    // RN 当前不可用：把整批重新放回，供下一轮重试。
                    synchronized (sChatBuffer) {
                        // Rebuilds the order as unsent batch, then remainder, then anything queued
                        // for this type during the attempt. Removing and re-putting the key moves
                        // the type to the end, so other types get the next run.
                        java.util.List<WritableMap> merged2 = new java.util.ArrayList<>(purse);
                        merged2.addAll(dresses);
                        java.util.List<WritableMap> arrived = sChatBuffer.remove(msgType);
                        if (arrived != null) {
                            merged2.addAll(arrived);
                        }
                        sChatBuffer.put(msgType, merged2);
                    }
                } else if (!dresses.isEmpty()) {
                    synchronized (sChatBuffer) {
                        java.util.List<WritableMap> arrived = sChatBuffer.remove(msgType);
                        if (arrived != null) {
                            dresses.addAll(arrived);
                        }
                        sChatBuffer.put(msgType, dresses);
                    }
                }
            }

            // The empty check and the flag reset happen under the same lock producers use to add,
            // so an item added before this check keeps the task scheduled.
            synchronized (sChatBuffer) {
                if (sChatBuffer.isEmpty()) {
                    sChatFlushing = false;
                } else {
                    sChatHandler.postDelayed(this, CHAT_FLUSH_INTERVAL_MS);
                }
            }
        }
    };

    /**
     * Non-chat events go out at once. Every event, chat included, is dropped without queueing when
     * no JS module exists. Chat events are copied into a fresh map with merge and appended to
     * their MSG_TYPE bucket for the flush task.
     */
    public static void sendEventToRn(String event, WritableMap map) {
        if (MainApplication.getInstance().getNativeJSModule() != null) {
            if (!TextUtils.equals(event, "EVENT_CHAT")) {
                PLog.debug(TAG, "sendEventToRn: event=" + event + " map =" + map.toString());
                MainApplication.getInstance().getNativeJSModule().sendEvent(event, map);
                return;
            }
            // ===== 聊天消息：按 MSG_TYPE 进入缓冲，延迟后批量发送 =====
            String type = map.getString("MSG_TYPE");
            // A null MSG_TYPE is filed under the empty-string key and delivered with an empty
            // MSG_TYPE.
            if (type == null) {
                type = "";
            }
            WritableMap chatItem = Arguments.createMap();
            chatItem.merge(map);
            synchronized (sChatBuffer) {
                List<WritableMap> bucket = sChatBuffer.get(type);
                if (bucket == null) {
                    bucket = new ArrayList<>();
                    sChatBuffer.put(type, bucket);
                }
                bucket.add(chatItem);
            }
            // Posts the flush only when none is pending, so the first chat after an idle period
            // waits 50 ms and any chats queued meanwhile join the same run.
            if (!sChatFlushing) {
                sChatFlushing = true;
                sChatHandler.postDelayed(sChatFlushTask, CHAT_FLUSH_INTERVAL_MS);
            }
        }
    }

    /**
     * Sends straight to the JS module, bypassing sendEventToRn and its chat buffering.
     */
    public static void openUserMainPage(String userId) {
        WritableMap map = Arguments.createMap();
        map.putString("USER_ID", userId);
        MainApplication.getInstance().getNativeJSModule().sendEvent("EVENT_USER_MAIN_PAGE", map);
    }

    /**
     * The two positions are sent as given, without the 1-based shift that sendCustomSelectPosition
     * applies, under the fixed event "link".
     */
    public static void sendCoupleMessage(int position1, int position2) {
        final ArrayList<Integer> positions = new ArrayList<>();
        positions.add(position1);
        positions.add(position2);
        ClientActionSendCustomSelect cupidData = new ClientActionSendCustomSelect();
        cupidData.positions = positions;
        try {
            JSONObject jsonObject = new JSONObject(GsonParser.getGson().toJson(cupidData));
            INSTANCE.nativeRequestMessage("link", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty event name sends nothing. Each position is shifted down by one, so [1, 4] goes out
     * as [0, 3].
     */
    public static void sendCustomSelectPosition(String event, List<Integer> positions) {
        if (TextUtils.isEmpty(event)) return;
        ArrayList<Integer> positionNew = new ArrayList<>();
        for (Integer position : positions) {
            positionNew.add(position - 1);
        }
        ClientActionSendCustomSelect cupidData = new ClientActionSendCustomSelect();
        cupidData.positions = positionNew;
        try {
            JSONObject jsonObject = new JSONObject(GsonParser.getGson().toJson(cupidData));
            INSTANCE.nativeRequestMessage(event, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the direction string under speech_direction.
     */
    public static void sendSpeechDirection(String direction) {
        JSONObject object = new JSONObject();
        try {
            object.put("direction", direction);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("speech_direction", object);
    }

    /**
     * Adds the current user id from the global state and child_type "avalon", then wraps the
     * payload with decorAction as avalon_report_speak_data inside a game_action request.
     */
    public static void sendSpeakData(String gameId, String markData, String gameData, long time) {
        JSONObject object = new JSONObject();
        try {
            object.put("room_id", gameId);
            object.put("user_id", GlobalUserState.getGlobalState().getUserId());
            object.put("transcribe_url", markData);
            object.put("translate_text", gameData);
            object.put("time", time);
            object.put("child_type", "avalon");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("game_action", decorAction("avalon_report_speak_data", object));
    }

    /**
     * Sends the apply flag under the event "apply".
     */
    public static void sendElection(boolean apply) {
        JSONObject object = new JSONObject();
        try {
            object.put("apply", apply);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("apply", object);
    }

    /**
     * Fire-and-forget export_pay with title and type.
     */
    public static void sendExportMsg(String title, String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("title", title);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("export_pay", object);
    }

    /**
     * Same export_pay payload, with callbacks passed through.
     */
    public static void sendExportMsgWithCallBack(String title, String type, SocketCallBack successCallback,
                                                 SocketCallBack failureCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("title", title);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("export_pay", object, successCallback, failureCallback);
    }

    /**
     * Both seat values are sent as given, with no 1-based shift.
     */
    public static void sendForceSeat(String userId, int position, int destPosition) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userId);
            object.put("position", position);
            object.put("dest_position", destPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("force_seat", object);
    }

    /**
     * Sends start with a null payload; only the callbacks report the result.
     */
    public static void sendGameStart(SocketCallBack successCallback, SocketCallBack failureCallback) {
        INSTANCE.nativeRequestMessage("start", null, successCallback, failureCallback);
    }

    /**
     * up_seat with a null payload, unlike sendUpSeat, which names a destination seat.
     */
    public static void sendGameUpSeat() {
        INSTANCE.nativeRequestMessage("up_seat", null);
    }

    /**
     * Sends the mark under hig_emotion.
     */
    public static void sendHigEmotion(String mark) {
        JSONObject object = new JSONObject();
        try {
            object.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("hig_emotion", object);
    }

    /**
     * Sends like_room with no payload.
     */
    public static void sendLikeRoom() {
        INSTANCE.nativeRequestMessage("like_room", null);
    }

    /**
     * Goes through ServerSocketHelperGlobal.sendMessageToRoomSocket with "pet-message" and
     * "likeRoom", not through the room socket engine path used elsewhere.
     */
    public static void sendLikeRoomForPet(String petId, String roomId) {
        JSONObject object = new JSONObject();
        try {
            object.put("roomId", roomId);
            object.put("petId", petId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServerSocketHelperGlobal.sendMessageToRoomSocket("pet-message", "likeRoom", object);
    }

    /**
     * The amount is sent under the key "ammount", next to count, title and special_type.
     */
    public static void sendRedPackage(long amount, long count, String title, String specialType,
                                      SocketCallBack successCallback, SocketCallBack failureCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("count", count);
            object.put("ammount", amount);
            object.put("title", title);
            object.put("special_type", specialType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("send_packet", object, successCallback, failureCallback);
    }

    /**
     * Same event and amount keys as sendRedPackage, but packet_type "msgkey" and the msgkey value
     * replace the title.
     */
    public static void sendWordRedPackage(long amount, long count, String msgKey, String specialType,
                                          SocketCallBack successCallback, SocketCallBack failureCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("count", count);
            object.put("ammount", amount);
            object.put("packet_type", "msgkey");
            object.put("msgkey", msgKey);
            object.put("special_type", specialType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("send_packet", object, successCallback, failureCallback);
    }

    /**
     * putOpt skips a null userId, leaving user_id absent; the int position is always written.
     */
    public static void sendRequestFriendInGame(String userId, int position) {
        JSONObject object = new JSONObject();
        try {
            object.putOpt("user_id", userId);
            object.putOpt("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("add_friend", object);
    }

    /**
     * Sends the is_record flag under unprepare.
     */
    public static void sendUnPrepare(boolean isRecord) {
        JSONObject object = new JSONObject();
        try {
            object.put("is_record", isRecord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("unprepare", object);
    }

    /**
     * Shifts the 1-based seat down by one. joinTimeLimit and block are written as 1 only when true
     * and are absent otherwise. The caller supplies the event name.
     */
    public static void sendWereWolfKickOutMessage(String event, int position, String id, boolean joinTimeLimit,
                                                  boolean block, SocketCallBack successCallback,
                                                  SocketCallBack failureCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("position", position - 1);
            object.put("id", id);
            if (joinTimeLimit) {
                object.put("joinTimeLimit", 1);
            }
            if (block) {
                object.put("block", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage(event, object, successCallback, failureCallback);
    }

    /**
     * Static shortcut to INSTANCE.getServerTime.
     */
    public static long serverTime() {
        return INSTANCE.getServerTime();
    }

    /**
     * Reads currentToken and the context it maps to while holding the engine's monitor. When no
     * context exists for the current token, it returns the device clock from
     * System.currentTimeMillis instead of server time.
     */
    public long getServerTime() {
        RoomSocketEngine socketEngine = MainApplication.getInstance().getRoomSocketEngine();
        synchronized (socketEngine) {
            IRoomSocketContext socketContext = (IRoomSocketContext) socketEngine.contexts.get(socketEngine.currentToken);
            if (socketContext == null) {
                return System.currentTimeMillis();
            }
            return socketContext.getServerTime();
        }
    }
}
