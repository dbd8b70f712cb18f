/*
 * Room settings nested under room_setting: three int switches, each 0 unless a value is assigned.
 */
package cybemex.project.common.model.avalon;

import com.mirezo.action.Keepable;

public class AvalonRoomSettingBean implements Keepable {

    public RoomSetting room_setting;

    public static class RoomSetting implements Keepable {
        /**
         * 是否允许使用弹幕
         */
        public int can_danmaku = 0;

        /**
         * 是否允许使用自由发言
         */
        public int can_join_speech = 0;
        /**
         * 是否允许使用获得追加时间
         */
        public int can_use_append_time = 0;

    }
}
