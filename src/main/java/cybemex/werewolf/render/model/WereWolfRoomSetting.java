/*
 * Holds two small value types used as list entries: an int type paired with a display string, for
 * the delay-card picker and the seat-role list. Both types are immutable after construction
 * because neither has setters.
 */
package cybemex.werewolf.render.model;

public class WereWolfRoomSetting {

    /**
     * Has the same fields as UpSeatRoleItem, but the two types are not interchangeable in the
     * render lists that take them.
     */
    public static class DelayCardSettingItem {

        // 类型
        private int type;
        // 内容
        private String content;

        public DelayCardSettingItem(int type, String content) {
            this.type = type;
            this.content = content;
        }

        public final int getType() {
            return type;
        }

        public final String getContent() {
            return content;
        }
    }

    public static class UpSeatRoleItem {
        // 类型
        private int type;
        // 内容
        private String content;

        public UpSeatRoleItem(int type, String content) {
            this.type = type;
            this.content = content;
        }

        public final int getType() {
            return type;
        }

        public final String getContent() {
            return content;
        }
    }
}
