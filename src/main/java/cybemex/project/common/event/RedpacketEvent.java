/*
 * Groups three event classes: a word holder, a status flag and an id with a cover type.
 */
package cybemex.project.common.event;

public class RedpacketEvent {


    public static class PacketWordEvent {
        private String word;

        public PacketWordEvent(String w) {
            word = w;
        }

        public String getPacketWord() {
            return word;
        }
    }


    /**
     * 新用户红包弹框
     */
    public static class RedPacketNewEvent {
        public boolean status;

        /**
         * The parameter is a boxed Boolean that is unboxed into the primitive field, so passing
         * null throws NullPointerException.
         */
        public RedPacketNewEvent(Boolean status) {
            this.status = status;
        }
    }

    public static class RedPacketCheck {
        public String id;
        public String cover_type;

        public RedPacketCheck(String id, String Cover_Type) {
            this.id = id;
            this.cover_type = Cover_Type;
        }
    }
}
