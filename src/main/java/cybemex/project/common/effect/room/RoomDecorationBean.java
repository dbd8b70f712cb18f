package cybemex.project.common.effect.room;

import com.mirezo.action.Keepable;

/**
 * 是否开启房间装饰
 */

public class RoomDecorationBean implements Keepable {

    /**
     * is_open : true
     */

    public Boolean is_open;
}
