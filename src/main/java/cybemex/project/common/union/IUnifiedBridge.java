package cybemex.project.common.union;

import org.json.JSONObject;

/**
 * In UnifiedBridge, the shorter overloads fill in sync = true and timeout = 0. needCallback stays
 * false unless it is passed.
 */
public interface IUnifiedBridge {

    /**
     * 发送消息至js端
     *
     * @param action
     */
    void SendCommendIntoJS(String action);

    /**
     * 发送消息至js端
     *
     * @param action
     * @param needCallback 是否需要回调
     */
    void SendCommendIntoJS(String action, boolean needCallback);

    /**
     * 发送消息至JS端
     *
     * @param action
     * @param params
     */
    void SendCommendIntoJS(String action, JSONObject params);

    /**
     * 发送消息至JS端
     *
     * @param action
     * @param params
     * @param sync         是否同步
     * @param needCallback 是否需要回调
     * @param timeout      超时时间
     */
    void SendCommendIntoJS(String action, JSONObject params, boolean sync, boolean needCallback, long timeout);

    /**
     * 发送消息至RN端
     */
    void SendCommendIntoRN(String action);

    /**
     * 发送消息至RN端
     *
     * @param action
     * @param needCallback 是否需要回调
     */
    void SendCommendIntoRN(String action, boolean needCallback);

    /**
     * 发送消息至RN端
     *
     * @param action
     * @param params
     */
    void SendCommendIntoRN(String action, JSONObject params);

    /**
     * 发送消息至RN端
     *
     * @param message
     */
    void  SendCommendIntoRNDirectly(String message);

    /**
     * 发送消息至RN端
     *
     * @param action
     * @param params
     */
    void SendCommendIntoRN(String action, JSONObject params, boolean sync, boolean needCallback, long timeout);

    /**
     * 发送js消息
     * 不带callback
     *
     * @param action
     * @param ticket
     * @param success
     * @param message
     */
    void SendJsCommend(String action, String ticket, boolean success, String message);

    /**
     * Returns true when the React Native filter rejects a socket message with this status and
     * these params, and false when there is no filter data or an error occurs.
     */
    boolean filterByReactNative(String status,JSONObject params);
}
