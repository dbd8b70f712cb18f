package cybemex.werewolf;

import org.json.JSONObject;

/**
 * Hooks around handling one message. Each boolean result tells whether the message is intercepted.
 */
public interface WereWolfGameProcessLifeCycle {

    /***
     * 消息处理开始
     * @param action
     * @param data
     * @return 是否拦截消息
     */
    boolean onProcessStart(String action, JSONObject data);

    /***
     * 消息处理结束
     * @param action
     * @param data
     * @return 是否拦截消息
     */
    boolean onProcessEnd(String action, JSONObject data);

    /***
     * 消息处理出现错误
     * @param ex
     * @return 是否拦截该消息
     */
    boolean onProcessError(Exception ex);
}
