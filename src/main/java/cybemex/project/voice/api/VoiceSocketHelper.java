/*
 * Wraps each client-to-server voice room request as a message name plus a JSON payload and hands
 * it to a socket engine. Nearly every static helper builds its payload locally and sends it
 * through the enum singleton's nativeRequestMessage, which forwards to the room socket engine held
 * by MainApplication.instance. sendSwitchRoom and serverGet instead use
 * GlobalSocketEngine.INSTANCE.sendMessage, which takes no callbacks. The rights helpers read the
 * current mask from VoiceRoomConfig, change one bit and send the whole mask back. JSON errors are
 * printed and swallowed; except in the two PK start helpers, the request still goes out with
 * whatever was put before the failure.
 */
package cybemex.project.voice.api;

import android.text.TextUtils;

import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.pk.bean.PKInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-constant enum used as a stateless singleton. It holds no fields, so the static helpers go
 * through INSTANCE only to share one send path.
 */
public enum VoiceSocketHelper {
    INSTANCE;

    /**
     * Fire-and-forget shorthand: both callbacks are passed as null, so no response or timeout is
     * reported back to the caller.
     */
    public void nativeRequestMessage(String message, JSONObject json) {
        nativeRequestMessage(message, json, null, null);
    }

    /**
     * Single point where room requests leave this class. The message name selects the server
     * action, and json is passed as given, including null for actions with no payload. The first
     * callback is the response handler and the second is the timeout handler, in the same order
     * that sendRequest receives them.
     */
    public void nativeRequestMessage(String message, JSONObject json, SocketCallBack callBack, SocketCallBack timeOutCallback) {
        MainApplication.instance.getRoomSocketEngine().sendRequest(message, json, callBack, timeOutCallback);
    }


    /**
     * Sends a value under whatever message name the caller passes. Every caller here uses
     * change_update_right with a full mask, so the server gets the complete new value rather than
     * a delta.
     */
    public static void sendCanChange(String key, long value) {
        JSONObject object = new JSONObject();
        try {
            object.put("update", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage(key, object);
    }

    /**
     * Sends the boolean under isMute to mute_mic_speaker, with no callbacks.
     */
    public static void sendSilence(boolean isAllMute) {
        JSONObject data = new JSONObject();
        try {
            data.put("isMute", isAllMute);
        } catch (Exception e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("mute_mic_speaker", data);
    }


    /**
     * The rights helpers share one pattern: read the mask, change one bit, send it. The result is
     * not stored locally, so a second rights call made before getRight().update changes starts
     * from the same base value.
     */
    public static void canChangeSeatCount(boolean isAllCan) {
        long oldValue = VoiceRoomConfig.getRight().update;
        if (isAllCan) {
            // A true isAllCan clears bit 4 and a false one sets it. Example: a mask of 48 (bits 4
            // and 5) becomes 48 & ~16 = 32. The int mask ~(1 << 4) is negative, so widening it to
            // long keeps every bit above 31 set, and those bits of the mask survive the AND.
            oldValue = oldValue & ~(1 << 4);
        } else {
            oldValue = oldValue | 1 << 4;
        }
        sendCanChange("change_update_right", oldValue);
    }

    /**
     * Same pattern on bit 5: true clears 32 and false ORs it in. For example, 0 with false becomes
     * 32, and 32 with false stays 32.
     */
    public static void canChangeFunctionSwitch(boolean isAllCan) {
        long oldValue = VoiceRoomConfig.getRight().update;
        if (isAllCan) {
            oldValue = oldValue & ~(1 << 5);
        } else {
            oldValue = oldValue | 1 << 5;
        }
        sendCanChange("change_update_right", oldValue);
    }

    /**
     * Uses bit 0. ~1 widens to a long with every bit set except the lowest, so only that bit is
     * cleared. For example, 33 becomes 32 when isAllCan is true.
     */
    public static void canChangeTheme(boolean isAllCan) {
        long oldValue = VoiceRoomConfig.getRight().update;
        if (isAllCan) {
            oldValue = oldValue & ~1;
        } else {
            oldValue = oldValue | 1;
        }
        sendCanChange("change_update_right", oldValue);
    }

    /**
     * Bit 2 variant: true clears 4 from the mask and false ORs 4 in. For example, 0 becomes 4.
     */
    public static void canChangePSW(boolean isAllCan) {
        long oldValue = VoiceRoomConfig.getRight().update;
        if (isAllCan) {
            oldValue = oldValue & ~(1 << 2);
        } else {
            oldValue = oldValue | 1 << 2;
        }
        sendCanChange("change_update_right", oldValue);
    }

    /**
     * Bit 3 variant: true clears 8 and false ORs 8 in. For example, 40 with true becomes 32.
     */
    public static void canChangeBgAndCover(boolean isAllCan) {
        long oldValue = VoiceRoomConfig.getRight().update;
        if (isAllCan) {
            oldValue = oldValue & ~(1 << 3);
        } else {
            oldValue = oldValue | 1 << 3;
        }
        sendCanChange("change_update_right", oldValue);
    }

    /**
     * The polarity is reversed relative to the canChange helpers: true sets bit 8 (adds 256) and
     * false clears it. For example, 32 with true becomes 288.
     */
    public static void sendOnlyTrustBeMaster(boolean isOnlyTrust) {
        long oldValue = VoiceRoomConfig.getRight().update;
        if (isOnlyTrust) {
            oldValue = oldValue | 1 << 8;
        } else {
            oldValue = oldValue & ~(1 << 8);
        }
        sendCanChange("change_update_right", oldValue);
    }

    /**
     * Bit 9 helper with the same polarity as sendOnlyTrustBeMaster: true adds 512 and false clears
     * it. For example, 800 (512 + 256 + 32) with false becomes 288.
     */
    public static void sendTrustCanUseAllFunction(boolean isOnlyTrust) {
        long oldValue = VoiceRoomConfig.getRight().update;
        if (isOnlyTrust) {
            oldValue = oldValue | 1 << 9;
        } else {
            oldValue = oldValue & ~(1 << 9);
        }
        sendCanChange("change_update_right", oldValue);
    }

    /**
     * Sends all given ids in one add_trust request as a JSON array under uids, and an empty list
     * still sends an empty array. A null list throws inside the try, the broad Exception handler
     * catches it, and the request goes out with an empty object.
     */
    public static void sendAddTrustUser(List<String> tallUsers) {
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (String item : tallUsers) {
                array.put(item);
            }
            object.put("uids", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("add_trust", object);
    }

    /**
     * Removal takes a single numeric uid, unlike the list of strings used for adding.
     */
    public static void sendRemoveTrustUser(int uid) {
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("remove_trust", object);
    }

    /**
     * Exposes both callbacks. With org.json, putting a null value removes the key, so a null name
     * or role is simply absent from the payload.
     */
    public static void changeAnonymousRole(String anonymousName, String anonymousRole, SocketCallBack callBack, SocketCallBack timeoutCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("name", anonymousName);
            object.put("role", anonymousRole);
        } catch (Exception e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("change_role", object, callBack, timeoutCallback);
    }

    /**
     * Requests with no payload, like this one, pass null as json straight to the engine.
     */
    public static void requestMaster() {
        INSTANCE.nativeRequestMessage("request_master", null);
    }

    /**
     * The target user id goes under user_id, and the response and timeout callbacks let the caller
     * react to the handover outcome.
     */
    public static void handleOverCreator(String userId, SocketCallBack callBack, SocketCallBack timeOutCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("handover_creator", object, callBack, timeOutCallback);
    }

    public static void updateBackground(String url) {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_background", object);
    }

    /**
     * The seat position is sent as an int. rejectFreeMode and acceptFreeMode below send no payload
     * at all.
     */
    public static void requestFreeMode(int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("request_free_mode", object);
    }


    public static void rejectFreeMode() {
        INSTANCE.nativeRequestMessage("reject_free_mode", null);
    }

    public static void acceptFreeMode() {
        INSTANCE.nativeRequestMessage("accept_free_mode", null);
    }

    /**
     * Sends the given status under audio_role for that user, with both callbacks.
     */
    public static void setUserStatus(String userId, int status, SocketCallBack callBack, SocketCallBack timeoutCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userId);
            object.put("audio_role", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_role", object, callBack, timeoutCallback);
    }

    /**
     * Convenience overload that drops both callbacks.
     */
    public static void updateRightDetail(String type, int detail) {
        updateRightDetail(type, detail, null, null);
    }

    /**
     * callBack2 lands in the timeout slot of nativeRequestMessage. sendUpdatePetCallAuth builds
     * the same message with the same payload shape.
     */
    public static void updateRightDetail(String type, int detail, SocketCallBack callBack, SocketCallBack callBack2) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
            obj.put("detail", detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_right_detail", obj, callBack, callBack2);
    }

    /**
     * Reads the current room title from VoiceRoomConfig and resends it with a type flag. The
     * caller's callback is passed as the timeout handler, and no response callback is given.
     */
    public static void setLiveVideoState(SocketCallBack callBack, boolean forceUpdate, boolean isDefault) {
        JSONObject obj = new JSONObject();
        String roomTitle = VoiceRoomConfig.getRoomTitle();
        try {
            obj.put("title", roomTitle);
            // isDefault chooses between exactly two type strings; no other value can be sent.
            if (isDefault) {
                obj.put("type", "interactive_v1");
            } else {
                obj.put("type", "interactive_exit");
            }
            // confirm is added only when forceUpdate is true; otherwise the key is absent rather
            // than false.
            if (forceUpdate) {
                obj.put("confirm", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_title", obj, null, callBack);
    }

    /**
     * The payload stays empty unless forceUpdate adds confirm: true. As in setLiveVideoState, the
     * callback is passed as the timeout handler.
     */
    public static void setVideoState(SocketCallBack callBack, boolean forceUpdate) {
        JSONObject info = new JSONObject();
        try {
            if (forceUpdate) {
                info.put("confirm", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("open_video", info, null, callBack);
    }

    /**
     * Status is sent as-is under limitation, with no range check here.
     */
    public static void setUpseatLimiation(int status) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("limitation", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_upseat_limitation", obj);
    }

    /**
     * Fixed-value variant of the same message: it sends limitation 2 together with
     * sub_upseat_limit 1, without callbacks.
     */
    public static void setUpSeatApply() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("limitation", 2);
            obj.put("sub_upseat_limit", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_upseat_limitation", obj);
    }

    public static void closeVideoState() {
        INSTANCE.nativeRequestMessage("from_video_to_audio", null, null, null);
    }

    /**
     * Sends the string under type. openSudBetConfig uses the same payload shape with a different
     * message name.
     */
    public static void setSudBetConfig(String betConfig) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", betConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("set_sud_bet", obj, null, null);
    }

    public static void closeDecrate() {
        INSTANCE.nativeRequestMessage("close_room_decor", null, null, null);
    }

    /**
     * Equivalent to updateRightDetail(petId, auth): petId is sent as type and auth as detail.
     */
    public static void sendUpdatePetCallAuth(String petId, int auth) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", petId);
            obj.put("detail", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_right_detail", obj);
    }

    /**
     * Answers another user's pet request, keyed by that user's id, with a boolean accept flag.
     */
    public static void sendHandlePetCallApply(String userId, boolean accept) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", userId);
            obj.put("accept", accept);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("handle_apply_pet", obj);
    }

    /**
     * Arguments map to keys as written: callId to pet_id, petName to pet_type, petRes to pet_name.
     */
    public static void sendPetCallApply(String callId, String petName, String petRes) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("pet_id", callId);
            obj.put("pet_type", petName);
            obj.put("pet_name", petRes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("apply_pet", obj);
    }

    /**
     * Cancellation identifies the request by pet_id and pet_type, two of the three keys that
     * sendPetCallApply sends.
     */
    public static void sendPetCallApplyCancel(String petId, String petType) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("pet_id", petId);
            obj.put("pet_type", petType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("rm_apply_pet", obj);
    }

    public static void openSudBetConfig(String type) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("open_sud_bet", obj, null, null);
    }

    public static void closeSudBetConfig() {
        INSTANCE.nativeRequestMessage("close_sud_bet", null, null, null);
    }

    /**
     * The decor type goes under room_decor_type. closeDecrate above sends the matching close
     * message with no payload.
     */
    public static void updateDecrate(String type, SocketCallBack callBack, SocketCallBack timeOutCallback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("room_decor_type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("open_room_decor", obj, callBack, timeOutCallback);
    }

    /**
     * The status string goes under state for mini_mode, with both callbacks.
     */
    public static void updateMiniModeStatus(String status, SocketCallBack callBack, SocketCallBack timeOutCallback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("state", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("mini_mode", obj, callBack, timeOutCallback);
    }

    /**
     * The three sud helpers send bare messages with no payload and no callbacks.
     */
    public static void sudGameUpSeat() {
        INSTANCE.nativeRequestMessage("sud_up_seat", null, null, null);
    }

    public static void sudCustomReady() {
        INSTANCE.nativeRequestMessage("sud_user_ready", null, null, null);
    }

    public static void sudCustomStart() {
        INSTANCE.nativeRequestMessage("sud_game_start", null, null, null);
    }

    /**
     * Sends the requested mode under child_type, with both callbacks.
     */
    public static void changeToWhisperMode(String childMode, SocketCallBack callBack, SocketCallBack timeoutCallback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("child_type", childMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("transfer_to_anonymous", obj, callBack, timeoutCallback);
    }

    /**
     * Unlike the helpers with no payload, this sends an empty JSON object rather than null, under
     * whatever message name the caller passes as key.
     */
    public static void getConfig(String key) {
        JSONObject obj = new JSONObject();
        INSTANCE.nativeRequestMessage(key, obj, null, null);
    }

    /**
     * The cake helpers send bare messages, except openCake, which carries a type, and
     * grabCakeReward, which carries a key. None of them register callbacks.
     */
    public static void eatCake() {
        INSTANCE.nativeRequestMessage("eat_cake", null, null, null);
    }

    public static void getCakeStatus() {
        INSTANCE.nativeRequestMessage("get_cake_status", null, null, null);
    }

    public static void openCake(String type) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("open_cake", obj, null, null);
    }

    public static void finishCake() {
        INSTANCE.nativeRequestMessage("close_cake", null, null, null);
    }

    public static void lightCake() {
        INSTANCE.nativeRequestMessage("light_candle", null, null, null);
    }

    public static void wishCake() {
        INSTANCE.nativeRequestMessage("wish_hope", null, null, null);
    }

    public static void cutCake() {
        INSTANCE.nativeRequestMessage("cut_cake", null, null, null);
    }

    /**
     * The reward key is passed through unchanged under key.
     */
    public static void grabCakeReward(String key) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("grab_step_reward", obj, null, null);
    }

    /**
     * Sends the new seat count under count, with no bounds checked here.
     */
    public static void changeSeatNumber(int number) {
        JSONObject object = new JSONObject();
        try {
            object.put("count", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("update_active_count", object);
    }

    public static void closeDiscoDancing() {
        INSTANCE.nativeRequestMessage("stop_disco_dancing", null, null, null);
    }

    /**
     * Sends the label type and the target user, with response and timeout callbacks.
     */
    public static void setUserLabel(String userId, String type, SocketCallBack callBack, SocketCallBack timeoutCallback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", userId);
            obj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("set_audio_user_label", obj, callBack, timeoutCallback);
    }

    public static void purchaseRoom() {
        INSTANCE.nativeRequestMessage("purchase_room", null);
    }

    /**
     * Builds a game_action payload of type blind_date with the caller's action. The only callback
     * is the timeout one.
     */
    public static void datingNext(String action, SocketCallBack timeOutCallback) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", "blind_date");
            params.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("game_action", params, null, timeOutCallback);
    }

    /**
     * Forwards a payload built by the caller, unchanged, under game_action, so the caller must
     * supply type and action itself.
     */
    public static void setVideoNext(JSONObject params) {
        INSTANCE.nativeRequestMessage("game_action", params, null, null);
    }

    /**
     * Same confirm pattern as setVideoState: the payload is empty unless forceUpdate is true, and
     * the callback goes in the timeout slot.
     */
    public static void setStartDiscoDancing(SocketCallBack callBack, boolean forceUpdate) {
        JSONObject info = new JSONObject();
        try {
            if (forceUpdate) {
                info.put("confirm", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("start_disco_dancing", info, null, callBack);
    }


    /**
     * Resolves the seat position to a user through VoiceRoomDataSourceManager at call time and
     * sends that user's id as peer. The position must therefore match the current seat layout.
     */
    public static void sendDatingLike(int position) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", "blind_date");
            params.put("action", "user_select");
            params.put("peer", VoiceRoomDataSourceManager.getInstance().findUserByPosition(position).id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("game_action", params, null, null);
    }

    /**
     * The int status goes under enable, and its meaning is left to the server.
     */
    public static void setRedPacketLimitation(int status) {
        JSONObject object = new JSONObject();
        try {
            object.put("enable", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("enable_red_packet", object);
    }

    /**
     * The start and stop config messages carry no payload; sendSpySettingUpdate sends the settings
     * themselves.
     */
    public static void sendSpySettingStart() {
        INSTANCE.nativeRequestMessage("uc_start_config", null);
    }

    public static void sendSpySettingStop() {
        INSTANCE.nativeRequestMessage("uc_stop_config", null);
    }

    /**
     * Parameters map to server keys as follows: moreSpy to more_undercover, hasBlank to has_ghost,
     * canBeatNextDirectly to can_cut_speaker, canGuess to can_guess, and the two word strings to
     * first and second.
     */
    public static void sendSpySettingUpdate(boolean moreSpy, boolean hasBlank, boolean canBeatNextDirectly, boolean canGuess, String keyFirst, String keySecond) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("more_undercover", moreSpy);
            obj.put("has_ghost", hasBlank);
            obj.put("can_cut_speaker", canBeatNextDirectly);
            obj.put("can_guess", canGuess);
            obj.put("first", keyFirst);
            obj.put("second", keySecond);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("uc_update_config", obj);
    }

    /**
     * Each rewedding helper wraps an action name and its data with decorAction and sends the
     * result under revisit_action. With null data the data key is left out, so this sends only
     * {"action":"start"}.
     */
    public static void sendReweddingStart() {
        JSONObject obj = decorAction("start", null);
        INSTANCE.nativeRequestMessage("revisit_action", obj);
    }

    /**
     * The room id goes inside the nested object, giving {"action":"info","data":{"room_id":...}}.
     */
    public static void getReweddingInfo(String roomId) {
        JSONObject info = new JSONObject();
        try {
            info.put("room_id", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject obj = decorAction("info", info);
        INSTANCE.nativeRequestMessage("revisit_action", obj);
    }

    /**
     * The nested data carries the packet key under key.
     */
    public static void grabReweddingPacket(String key) {
        JSONObject info = new JSONObject();
        try {
            info.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject obj = decorAction("grab", info);
        INSTANCE.nativeRequestMessage("revisit_action", obj);
    }

    /**
     * Sends a single emcee id, not an array.
     */
    public static void addReweddingEmcee(String emcee) {
        JSONObject info = new JSONObject();
        try {
            info.put("emcee_id", emcee);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject obj = decorAction("setEmcee", info);
        INSTANCE.nativeRequestMessage("revisit_action", obj);
    }

    /**
     * The witness is wrapped in a one-element array, so the payload shape can hold several
     * witnesses even though this adds one per call.
     */
    public static void addReweddingWitness(String witness) {
        JSONObject info = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put(witness);
            info.put("witness", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject obj = decorAction("addWitness", info);
        INSTANCE.nativeRequestMessage("revisit_action", obj);
    }

    /**
     * Public builder for the two-level shape used by revisit_action. It never throws: a JSON
     * failure is printed and the partly filled object is returned.
     */
    public static JSONObject decorAction(String action, JSONObject data) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", action);
            // org.json removes the key when the value is null, which is how actions with no data
            // end up without a data field.
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Asks for the list through game_message with a fixed type and no callbacks.
     */
    public static void requestSmallGameList() {
        JSONObject data = new JSONObject();
        try {
            data.put("type", "get_sig_list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("game_message", data);
    }

    /**
     * Sends the keepsake id, the relation type and the target user in one relation request.
     */
    public static void requireNexus(String keepsakeId, String type, String followerId) {
        JSONObject data = new JSONObject();
        try {
            data.put("keepsake", keepsakeId);
            data.put("relation", type);
            data.put("target_user_id", followerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("require_nexus", data, null, null);
    }

    /**
     * The array of target ids built by the caller goes in unchanged under target_user_ids.
     */
    public static void requirUpSeatNexus(JSONArray ids) {
        JSONObject data = new JSONObject();
        try {
            data.put("target_user_ids", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("up_seat_nexus", data, null, null);
    }

    /**
     * Reply to a relation request: the accept flag, plus the other user's id under from_user_id.
     */
    public static void requireNexusResult(boolean accept, String toUserId) {
        JSONObject data = new JSONObject();
        try {
            data.put("accept", accept);
            data.put("from_user_id", toUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("require_nexus_result", data, null, null);
    }

    /**
     * Grabs one lucky bag by id, with no callbacks.
     */
    public static void sendLuckyPacketGrab(String id) {
        JSONObject object = new JSONObject();
        try {
            object.put("lucky_bag_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("grab_lucky_bag", object, null, null);
    }

    /**
     * Builds a nested payload. Example: sendLuckyPacket("t", 3, 10, 500, 5) sends
     * {"amount":500,"count":5,"condition":{"type":"t","count":3,"time":10}}. limitWinCount and
     * winScore fill the inner count and time, while bigAward and packetCount fill the outer amount
     * and count.
     */
    public static void sendLuckyPacket(String type, int limitWinCount, int winScore, int bigAward, int packetCount) {
        JSONObject condition = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            condition.put("type", type);
            condition.put("count", limitWinCount);
            condition.put("time", winScore);

            object.put("amount", bigAward);
            object.put("count", packetCount);
            object.put("condition", condition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("send_lucky_bag", object, null, null);
    }

    public static void sendEndSpeech() {
        INSTANCE.nativeRequestMessage("end_speech", null);
    }

    /**
     * The open flag goes under approve.
     */
    public static void sendTopicComment(boolean open) {
        JSONObject object = new JSONObject();
        try {
            object.put("approve", open);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("comment", object);
    }

    /**
     * Answers a take-away request for the user id passed as name, with the accept flag and both
     * callbacks. requestTakeAway below sends the request using the same user_id key.
     */
    public static void applyTakeAway(String name, boolean accept, SocketCallBack callBack, SocketCallBack timeoutCallback) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", name);
            object.put("accept", accept);
        } catch (Exception e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("take_away_result", object, callBack, timeoutCallback);
    }

    public static void requestTakeAway(String name, SocketCallBack callBack, SocketCallBack timeoutCallback) {
        JSONObject take = new JSONObject();
        try {
            take.put("user_id", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("request_take_away", take, callBack, timeoutCallback);
    }

    /**
     * Sends only the target user id under user_id, with both callbacks.
     */
    public static void secretLove(String name, SocketCallBack callBack, SocketCallBack timeoutCallback) {
        JSONObject secretLove = new JSONObject();
        try {
            secretLove.put("user_id", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("secret_love", secretLove, callBack, timeoutCallback);
    }

    /**
     * The long score is sent under uid, next to the id under user_id.
     */
    public static void sendPkVote(String id, long score) {
        JSONObject pkVote = new JSONObject();
        try {
            pkVote.put("user_id", id);
            pkVote.put("uid", score);
        } catch (Exception e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("pk_vote", pkVote);
    }

    /**
     * Reports the mic volume under micVolume, with no callbacks.
     */
    public static void sendGmeStateToServer(int volume) {
        JSONObject gmeState = new JSONObject();
        try {
            gmeState.put("micVolume", volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("current_gme_state", gmeState);
    }

    /**
     * Serializes the whole PKInfo with GsonParser and parses it back into a JSONObject. A null
     * pkInfo sends nothing. Because the send sits inside the try, a parse failure also sends
     * nothing, unlike the other helpers.
     */
    public static void sendStartPK(PKInfo pkInfo) {
        if (pkInfo != null) {
            try {
                JSONObject data = new JSONObject(GsonParser.toJsonOrEmpty(pkInfo));
                INSTANCE.nativeRequestMessage("start_pk", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same serialize-and-reparse path as sendStartPK under a different message name; null input is
     * skipped silently.
     */
    public static void sendStartAnimPK(PKInfo pkInfo) {
        if (pkInfo != null) {
            try {
                JSONObject data = new JSONObject(GsonParser.toJsonOrEmpty(pkInfo));
                INSTANCE.nativeRequestMessage("start_animation_pk", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The stop helpers send bare messages; stop_pk, stop_animation_pk and stop_room_pk are
     * separate message names.
     */
    public static void sendStopPK() {
        INSTANCE.nativeRequestMessage("stop_pk", null);
    }

    public static void sendStopAnimPK() {
        INSTANCE.nativeRequestMessage("stop_animation_pk", null);
    }


    /**
     * Goes through GlobalSocketEngine instead of the room engine, so it takes no callbacks.
     * channel is sent as type.
     */
    public static void sendSwitchRoom(String channel, String roomId) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", channel);
            data.put("room_id", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GlobalSocketEngine.INSTANCE.sendMessage("switch_room", data);
    }

    public static void sendStopRoomPK() {
        INSTANCE.nativeRequestMessage("stop_room_pk", null);
    }

    /**
     * Also sent through GlobalSocketEngine. Parameters map to keys as follows: forceUpdateType to
     * level, current to user_id, ts to lc, roomType to child_type, and lang to entry_from. lc,
     * user_id and level are always put, though a null value drops the key; the other keys are
     * optional.
     */
    public static void serverGet(String forceUpdateType, String roomType, String roomId, String lang, String current, long limit, String ts) {
        JSONObject serverGetData = new JSONObject();
        try {
            // A null or empty room id omits room_id entirely, since TextUtils.isEmpty treats both
            // the same.
            if (!TextUtils.isEmpty(roomId)) {
                serverGetData.put("room_id", roomId);
            }
            serverGetData.put("lc", ts);
            serverGetData.put("user_id", current);
            serverGetData.put("level", forceUpdateType);
            // A zero or negative limit omits active_count. For example, limit 0 sends no count and
            // limit 8 sends active_count 8.
            if (limit > 0) {
                serverGetData.put("active_count", limit);
            }
            if (!TextUtils.isEmpty(roomType)) {
                serverGetData.put("child_type", roomType);
            }
            if (!TextUtils.isEmpty(lang)) {
                serverGetData.put("entry_from", lang);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GlobalSocketEngine.INSTANCE.sendMessage("server_get", serverGetData);
    }

    /**
     * Each live helper sends game_action with type interactive_live and an il_ action. The invite
     * helpers add a nested data object, which here holds the invited user's id.
     */
    public static void liveInvite(String userId) {
        JSONObject data = new JSONObject();
        JSONObject contentData = new JSONObject();
        try {
            contentData.put("user_id", userId);
            data.put("type", "interactive_live");
            data.put("action", "il_invite");
            data.put("data", contentData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("game_action", data, null, null);
    }

    /**
     * The nested data carries only the accept flag.
     */
    public static void liveHandleInvite(boolean accept) {
        JSONObject data = new JSONObject();
        JSONObject contentData = new JSONObject();
        try {
            contentData.put("accept", accept);
            data.put("type", "interactive_live");
            data.put("action", "il_handle_invite");
            data.put("data", contentData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("game_action", data, null, null);
    }

    /**
     * Start, stop and sync carry no nested data, only type and action.
     */
    public static void liveStart() {
        JSONObject data = new JSONObject();
        try {
            data.put("type", "interactive_live");
            data.put("action", "il_start_live");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("game_action", data, null, null);
    }

    public static void liveStop() {
        JSONObject data = new JSONObject();
        try {
            data.put("type", "interactive_live");
            data.put("action", "il_stop_live");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("game_action", data, null, null);
    }

    public static void liveSync() {
        JSONObject data = new JSONObject();
        try {
            data.put("type", "interactive_live");
            data.put("action", "il_sync");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        INSTANCE.nativeRequestMessage("game_action", data, null, null);
    }

}
