/*
 * Groups five event classes; only Update carries data.
 */
package cybemex.project.common.event;

public class RoomBroadCastEvent {
    public static class Update {
        /**
         * This field is package-private, so outside the package it can be read only through
         * getValue.
         */
        int value;

        public Update(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }
    }


    public static class DecCount {

    }

    public static class Dismiss {

    }

    public static class Show {

    }

    /**
     * 房间婚礼配置修改
     */
    public static class onRenewRoomWeddingConfig {
    }


}
