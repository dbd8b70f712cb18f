/*
 * Tells whether the game needs preparing and when preparing expires, along with the server's
 * current time.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionTipPrepare implements Keepable {

    public static final String TYPE = "game_is_need_prepare";

    public boolean is_need_prepare;
    public long prepared_expire;
    /**
     * 当前的服务器时间
     */
    public long curr_time;
}
