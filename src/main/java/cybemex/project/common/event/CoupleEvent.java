package cybemex.project.common.event;

import cybemex.relationship.bean.BlessingsListBean;

/**
 * 情侣相关event
 */
public class CoupleEvent {

    public static class SendBlessEvent{
        private String giftType;
        private long totalPopular;
        private int send_count;


        /**
         * This form leaves send_count at 0, so getSendCount returns 0.
         */
        public SendBlessEvent(String giftType, long totalPopular) {
            this.giftType = giftType;
            this.totalPopular = totalPopular;
        }

        public SendBlessEvent(String giftType, long totalPopular, int send_count) {
            this.giftType = giftType;
            this.totalPopular = totalPopular;
            this.send_count = send_count;
        }

        public String getGiftType() {
            return giftType;
        }

        public long getTotalPopular() {
            return totalPopular;
        }

        public int getSendCount() {
            return send_count;
        }

        /**
         * The gift that the bless throws: the gift type the event carries.
         */
        public String getProps() {
            return giftType;
        }

        /**
         * The bless text's font and its sender, where the post gives them; null otherwise.
         */
        public Font font;
        public BlessingsListBean.UserInfo user;

        public static class Font {
            public String name;
        }
    }
}
