/*
 * Holder for two empty marker classes that carry no data, so only their type tells them apart when
 * posted.
 */
package cybemex.project.voice.pk.roompk.event;

import com.mirezo.action.Keepable;

public class PKRoomEvent implements Keepable {
    //PK倒计时结束刷新接口
    public static class PKRoomApplyCountDownEndRefreshEvent implements Keepable {
    }

    //PK倒计时结束
    public static class PKRoomApplyCountDownEndEvent implements Keepable {
    }
}
