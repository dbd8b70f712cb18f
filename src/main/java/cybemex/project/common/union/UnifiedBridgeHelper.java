/*
 * Static helpers that push native-side events into the React Native layer. Each helper builds a
 * JSONObject payload, either field by field or by serializing a UnifiedBridgeModel bean with
 * GsonParser and reparsing the text into org.json. It then calls SendCommendIntoRN on the shared
 * UnifiedBridge.Api() instance with a fixed action name. The result helpers are the exception:
 * they reply through a caller-supplied IUnifiedBridge under the caller's action name and do
 * nothing when that bridge is null. Serialization errors are caught and printed rather than
 * thrown, so whether a command still goes out depends on each helper's fallback payload.
 */
package cybemex.project.common.union;

import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ThreadToolKit;
import com.nornedex.BindEmailConfig;

import java.util.ArrayList;
import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.exhibition.gift.model.GiftManifest;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;
import cybemex.project.common.model.LeanCloudConfig;
import cybemex.project.common.model.UpLoadFileResultParams;
import cybemex.project.common.model.UpLoadFinishItem;
import cybemex.project.common.share.PublicShareCase;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.union.model.ReactNativeResultShareSquare;
import cybemex.project.common.union.model.ReactNativeShareSquare;
import cybemex.project.common.utils.AppGotoManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnifiedBridgeHelper {

    /**
     * Builds the goto string from the base mini-game list value. It appends "&from=<from>" only
     * when from is non-empty, then always appends "&child=<child>". Example: from "home" and child
     * "c1" give base + "&from=home&child=c1". With from empty the result is base + "&child=c1". A
     * null child is appended by StringBuilder as the text "null".
     */
    public static void sendGotoGameListToRN(UnifiedBridgeModel.RNGotoGameList arg) {
        String sGotoMiniGameList;

        if (!TextUtils.isEmpty(arg.from)) {
            sGotoMiniGameList = new StringBuilder().append(AppGotoManager.Companion.getSGotoMiniGameList()).append("&from=")
                    .append(arg.from).toString();
        } else {
            sGotoMiniGameList = AppGotoManager.Companion.getSGotoMiniGameList();
        }

        String sConfig = new StringBuilder().append(sGotoMiniGameList).append("&child=")
                .append(arg.child).toString();

        PLog.d("sendGotoGameListToRN", sConfig);

        // This command goes through AppGotoManager rather than through SendCommendIntoRN.
        AppGotoManager.Companion.sendAppGotoToReact(sConfig);
    }

    public static void sendSelfRealVolumeToRN(UnifiedBridgeModel.RNSelfRealVolume arg) {
        JSONObject json = new JSONObject();
        // json starts as an empty object, so if the Gson text fails to parse, ACTION_SELF_VOLUME
        // is still sent, with {} as its payload.
        try {
            json = new JSONObject(GsonParser.toJson(arg));
            PLog.d("sendSelfRealVolumeToRN", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_SELF_VOLUME", json);
    }

    public static void sendUploadProgressToRN(UnifiedBridgeModel.RNUploadProgress arg) {
        // json starts as null here, so a parse failure forwards null as the payload.
        JSONObject json = null;
        try {
            json = new JSONObject(GsonParser.toJson(arg));
            PLog.d("sendLocalRecordListToRN", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the five-argument overload with the flags true, false, 0L, as the upload-status and
        // share-jump-type sends also do.
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_LOCAL_MUSIC_UPLOAD_PROGRESS", json, true, false, 0L);
    }

    public static void sendUploadResultRoRN(UnifiedBridgeModel.RNUploadResult arg){
        JSONObject json = null;
        try{
            json=new JSONObject(GsonParser.toJson(arg));
            PLog.d("sendUploadResultRoRN",json.toString());
        }catch(JSONException e){
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_LOCAL_MUSIC_UPLOAD_STATUS",json, true, false, 0L);

    }

    public static void sendOpenHTMLToRN(UnifiedBridgeModel.RNOpenHtml arg) {
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(GsonParser.toJson(arg));
            PLog.d("sendOpenHTMLToRN", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_OPEN_RN_HTML", json);
    }

    /**
     * Only voice_id, url and time are sent, because the payload is assembled by hand rather than
     * through Gson. On a failed put the object keeps whatever keys were already added.
     */
    public static void sendUploadSuccessToRn(UnifiedBridgeModel.RNRecordBean arg) {
        JSONObject json = new JSONObject();
        try {
            json.put("voice_id", arg.voice_id);
            json.put("url", arg.url);
            json.put("time", arg.time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_UPLOAD_RECORD_SUCCESS", json);
    }

    public static void sendChangeVoiceTypeToRN(UnifiedBridgeModel.RNChangeVoiceTypeResult arg) {
        JSONObject json = null;
        try {
            json = new JSONObject(GsonParser.toJson(arg));
            PLog.d("sendChangeVoiceTypetoRN", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_CHANGE_VOICE_TYPE", json);
    }

    /**
     * Sends an action name with no payload at all, like the other zero-argument helpers below.
     */
    public static void sendUpdateUserInfoToRn() {
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_UPDATE_USERINFO");
    }

    public static void SendQuitFamilyToRn() {
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_QUIT_FAMILY");
    }

    public static void sendSaveFamilyInfoToRn() {
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_UPDATE_GROUP");
    }

    public static void sendTouristDestroyToRN() {
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_GO_LOGIN");
    }

    public static void sendShareToRn(String channel) {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_SHARE_SUCCESS", json);
    }

    /**
     * Sends an explicit empty object instead of using the no-payload overload.
     */
    public static void sendDeleteSuccessToRn() {
        JSONObject json = new JSONObject();
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_DELETE_RECORD_SUCCESS", json);
    }

    /**
     * A null shareBean sends nothing. Otherwise its jump_config map is placed under the key
     * "square". The send sits inside the try block, so a parse failure also means nothing is sent.
     */
    public static void sendShareJumpTypesToRN(PublicShareCase.ShareBean shareBean) {
        if (shareBean != null) {
            UnifiedBridgeModel.RNJumpType jumpTypes = new UnifiedBridgeModel.RNJumpType();
            jumpTypes.square = shareBean.jump_config;
            try {
                JSONObject json = new JSONObject(GsonParser.toJson(jumpTypes));
                PLog.d("sendShareJumpTypesToRN", json.toString());
                UnifiedBridge.Api().SendCommendIntoRN("ACTION_SHARE_JUMP_TYPES", json, true, false, 0L);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendChampionshipStatusStatusRN(int i) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("UPDATE_ENTER_CHAMPIONSHIP_STATUS", json);
    }

    /**
     * Sends enter_square with the userId and type "musicAlbum". It then posts
     * FinishConversationEvent on EventBus only, and GotoSquareEvent on both EventBus and
     * RxToolKit. The RN command always goes out before the local events.
     */
    public static void SendGoToMusicAlbum(String arg) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", arg);
            json.put("type", "musicAlbum");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("enter_square", json);
        EventBus.getDefault().post(new FinishConversationEvent());
        EventBus.getDefault().post(new ActivityEvent.GotoSquareEvent());
        RxToolKit.emit(new ActivityEvent.GotoSquareEvent());
    }

    /**
     * Same as the music-album jump, but without a type key. FinishConversationEvent is also
     * emitted through RxToolKit here, so both event buses receive both events.
     */
    public static void SendGoToSquare(String arg) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", arg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("enter_square", json);
        RxToolKit.emit(new FinishConversationEvent());
        EventBus.getDefault().post(new FinishConversationEvent());
        EventBus.getDefault().post(new ActivityEvent.GotoSquareEvent());
        RxToolKit.emit(new ActivityEvent.GotoSquareEvent());
    }

    /**
     * Like the add-friend helper below, this sends the id under "user_id"; only the action name
     * differs.
     */
    public static void SendDeleteFriendAction(String userId) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_DELETE_FRIEND", json);
    }

    public static void SendAddFriendAction(String userId) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_ADD_FRIEND", json);
    }

    public static void SendLeaveAudioRoomAction() {
        UnifiedBridge.Api().SendCommendIntoRN("LEAVE_AUDIO_ROOM");
    }

    public static void SendLeaveNorleVikAction() {
        UnifiedBridge.Api().SendCommendIntoRN("LEAVE_FLIGHT_ROOM");
    }

    /**
     * The friend id goes under "friend_id" and the new display name under "remark".
     */
    public static void SendActionUpdateFriendRemark(String id, String name) {
        JSONObject json = new JSONObject();
        try {
            json.put("friend_id", id);
            json.put("remark", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_UPDATE_FRIEND_REMARK", json);
    }

    public static void SendBlackListAddAction(String userId) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("black_list_add", json);
    }

    public static void LaunchAppGoToRn(String url) {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("app_goto", json);
    }

    public static void SendGiftManifestToRN(GiftManifest manifest) {
        try {
            UnifiedBridgeModel.UnifiedBridgeGifts gifts = new UnifiedBridgeModel.UnifiedBridgeGifts();
            ArrayList<UnifiedBridgeModel.UnifiedBridgeGiftsItem> items = new ArrayList<UnifiedBridgeModel.UnifiedBridgeGiftsItem>();
            String mGiftCdn = EffectsManager.GetGiftCdn();
            for (GiftManifestItem item : manifest.gifts) {
                UnifiedBridgeModel.UnifiedBridgeGiftsItem children = new UnifiedBridgeModel.UnifiedBridgeGiftsItem();
                children.type = item.gift_type;
                children.gift_name = item.getNameNew();
                children.gift_image = mGiftCdn + item.image;
                String mLocalPath = EffectsMainFestManager.GetExistImageCacheFilePath(item.image);
                if (!TextUtils.isEmpty(mLocalPath)) {
                    children.gift_image_local = "file://" + mLocalPath;
                }
                items.add(children);
            }
            gifts.datas = items;
            // Serializes with GsonParser.getGson().toJson instead of GsonParser.toJson, and sends
            // the whole item list under "datas".
            JSONObject data = new JSONObject(GsonParser.getGson().toJson(gifts));
            UnifiedBridge.Api().SendCommendIntoRN("ACTION_APP_SUPPORT_GIFTS", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces {"code": arg0, "message": arg1}. The error and timeout replies below share this
     * shape.
     */
    public static JSONObject CreateCommonRequestResultJSON(int arg0, String arg1) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", arg0);
            json.put("message", arg1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Replies to the bridge that made the request, reusing its action name, with the flags false,
     * false, 0L. A null source is a silent no-op.
     */
    public static void SendRequestCommonResultError(IUnifiedBridge source, String action, int arg0, String arg1) {
        if (source != null) {
            JSONObject json = CreateCommonRequestResultJSON(arg0, arg1);
            source.SendCommendIntoRN(action, json, false, false, 0L);
        }
    }

    /**
     * Code 0 with an empty message marks success, and the uploaded items go under "data". If
     * serialization throws, nothing is sent to the source.
     */
    public static void SendUpLoadSuccessResultToRn(IUnifiedBridge source, String action, ArrayList<UpLoadFinishItem> res) {
        if (source != null) {
            UpLoadFileResultParams params = new UpLoadFileResultParams();
            params.code = 0;
            params.message = "";
            params.data = res;
            try {
                JSONObject jsonObject = new JSONObject(GsonParser.getGson().toJson(params));
                source.SendCommendIntoRN(action, jsonObject, false, false, 0L);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A timeout is reported as code -1 with the localized timeout text, using the same shape and
     * flags as the error reply.
     */
    public static void SendTaskTimeOut(IUnifiedBridge source, String action) {
        if (source != null) {
            JSONObject json = CreateCommonRequestResultJSON(-1, MessageUtils.getString(R.string.string_action_timeout));
            source.SendCommendIntoRN(action, json, false, false, 0L);
        }
    }

    /**
     * Tells RN whether the lite player screen is visible, as a boolean under "visible".
     */
    public static void updateLitePlayerActivityVisible(boolean visible) {
        JSONObject json = new JSONObject();
        try {
            json.put("visible", visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_SQUARE_VIDEO_STATUS", json);
    }

    public static void updateVideoInfo(String arg0) {
        JSONObject json = new JSONObject();
        try {
            json.put("post_id", arg0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("UPDATE_ONE_SQUARE_MOMENT_INFO", json);
    }

    public static void shareToSquare(ReactNativeShareSquare share) {
        // Both shareToSquare overloads convert through GsonTurnToolKit and use the same action.
        // They differ only in the bean type accepted.
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_SHARE_TO_SQUARE", GsonTurnToolKit.toJsonObject(share));
    }

    public static void shareToSquare(ReactNativeResultShareSquare share) {
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_SHARE_TO_SQUARE", GsonTurnToolKit.toJsonObject(share));
    }

    /**
     * The set becomes a JSONArray under "last_ids", in the set's own iteration order. An empty set
     * sends an empty array.
     */
    public static void updateVideoIds(Set<String> arg) {
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray(arg);
            json.put("last_ids", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_VIEWED_VIDEO_IDS", json);
    }

    /**
     * Unlike most helpers, this one skips the send entirely when serialization fails, because json
     * stays null.
     */
    public static void SendLeanCloudServerConfig(LeanCloudConfig.LeanCloudSeverConfig config) {
        JSONObject json = null;
        try {
            json = new JSONObject(GsonParser.getGson().toJson(config));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null) {
            UnifiedBridge.Api().SendCommendIntoRN("ACTION_LEANCLOUD_SERVER_CONFIG", json);
        }
    }

    /**
     * The draft update and draft query helpers share the msg_type and id keys. Only the update
     * carries the message text.
     */
    public static void sendDraftUpdateToRn(String msg_type, String id, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg_type", msg_type);
            json.put("id", id);
            json.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_UPDATE_DRAFT_MESSAGE", json);
    }

    public static void sendQueryDraftMsgToRn(String msg_type, String id) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg_type", msg_type);
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_FIND_DRAFT_MESSAGE", json);
    }

    /**
     * The count argument is sent under the key "code", not under a count key.
     */
    public static void enterRoomResult(String roomType, int count) {
        JSONObject json = new JSONObject();
        try {
            json.put("roomType", roomType);
            json.put("code", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_ENTER_ROOM_RESULT", json);
    }

    public static void updateSolarId(String open_solar_id) {
        JSONObject json = new JSONObject();
        try {
            json.put("solar_id", open_solar_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_UPDATE_SOLAR_ID", json);
    }

    public static void SendMiniGameReportToRn() {
        UnifiedBridge.Api().SendCommendIntoRN("EVENT_SHARE_MINI_GAME_SUCCESS");
    }

    /**
     * Hops to a worker thread before serializing, so the caller returns at once and the send
     * happens later on that worker.
     */
    public static void getFriendIDsFromRN(UnifiedBridgeModel.RNGetFriendsList request) {
        ThreadToolKit.runOnWorker(() -> doGetFriendIDsFromRN(request));
    }

    /**
     * Falls back to an empty object when the request bean cannot be serialized, so
     * FRIENDLY_USER_REQUEST is still sent.
     */
    private static void doGetFriendIDsFromRN(UnifiedBridgeModel.RNGetFriendsList param) {
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(GsonParser.toJson(param));
            PLog.d("getFriendIDsFromRN", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("FRIENDLY_USER_REQUEST", json);
    }

    /**
     * Same empty-object fallback as above, so ACTION_UPDATE_BINDEDEMAIL is sent even when the
     * config fails to serialize.
     */
    public static void sendBindEmailToRN(BindEmailConfig config) {
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(GsonParser.toJson(config));
            PLog.d("sendBindEmailToRN", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_UPDATE_BINDEDEMAIL", json);
    }

}
