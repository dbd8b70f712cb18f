/*
 * Mute result for a target user with success, disconnect and mute flags, plus the server's current
 * time and a remaining delay.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionSilence implements Keepable {

    public static final String TYPE = "mute_mic_speaker";

    /**
     * success 禁言状态 成功
     */
    public boolean success;

    /**
     * user_id 针对哪些人操作
     */
    public String user_id = "";

    /**
     * 设置disconect
     */
    public boolean isDisconnect;

    /**
     * 设定静音
     */
    public boolean isMute;

    /**
     * 当前的服务器时间
     */
    public long curr_time;

    /**
     * 还要多久恢复静音
     */
    public long delay;

}
