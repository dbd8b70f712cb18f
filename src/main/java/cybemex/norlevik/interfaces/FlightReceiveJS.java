/*
 * Routes commands from the H5 game page to handler methods by action name. The constructor maps
 * each action string to a method reference bound to this object, so a subclass's overrides are
 * what run. receiveJSCommend parses a command and calls the matching handler with its params
 * object. Each handler here is empty, and a subclass overrides the ones it needs.
 */
package cybemex.norlevik.interfaces;

import com.mirezo.action.Action;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FlightReceiveJS {
    /**
     * Filled once in the constructor. getAction returns this same HashMap, so callers can add or
     * replace entries.
     */
    private final Map<String, Action<JSONObject>> mActionMap = new HashMap<>();

    public FlightReceiveJS() {
        mActionMap.put("ACTION_H5_SEND_ROOM_MESSAGE", this::receiveJsMessageTrans);
        mActionMap.put("ACTION_H5_ONPRESS_USER_AVATAR", this::receiveJsUserDialog);
        mActionMap.put("ACTION_H5_GAME_STATUS", this::receiveJsGameState);
        mActionMap.put("ACTION_H5_HIG_USER_POSITION_UPDATE", this::receiveJsUserPosition);
        mActionMap.put("ACTION_H5_RESOURCE_LOAD_OVER", this::receiveJsGameLoadingState);
        mActionMap.put("ACTION_H5_USE_AI_STATUS", this::receiveJsAIState);
    }

    public Map<String, Action<JSONObject>> getAction() {
        return mActionMap;
    }

    /**
     * A page command is {"action": name, "params": {...}}, the same form the native side sends.
     * An unknown action or text that is not JSON is ignored.
     */
    public void receiveJSCommend(String json) {
        try {
            JSONObject command = new JSONObject(json);
            // A command without an action key finds no handler.
            Action<JSONObject> action = mActionMap.get(command.optString("action"));
            if (action != null) {
                // If params is absent, optJSONObject gives null and the handler receives null.
                action.func(command.optJSONObject("params"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收聊天信息
     */
    public void receiveJsMessageTrans(JSONObject argv) {

    }

    /**
     * 接收根据userId弹出userDialog
     */
    public void receiveJsUserDialog(JSONObject argv) {

    }

    /**
     * 接收每个玩家的游戏状态
     */
    public void receiveJsGameState(JSONObject argv) {

    }


    /**
     * 接收每个玩家所到的位置信息
     */
    public void receiveJsUserPosition(JSONObject argv) {

    }

    /**
     * 接收游戏加载状态
     */
    public void receiveJsGameLoadingState(JSONObject argv) {

    }

    /**
     * 接收开启AI的信息
     */
    public void receiveJsAIState(JSONObject argv) {

    }
}
