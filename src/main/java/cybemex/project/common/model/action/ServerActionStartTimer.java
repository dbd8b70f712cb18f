package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

/**
 * All three timings default to 0 when the payload omits them.
 */
public class ServerActionStartTimer implements Keepable {

    public static final String TYPE = "start_timer";

    /**
     * time倒计时时间
     */
    public long time = 0;

    /**
     * score_delay 游戏结束 弹分 时间
     */
    public long score_delay = 0;

    /**
     * show_profile_delay 游戏结束 展现个人信息 时间
     */
    public long show_profile_delay = 0;

}
