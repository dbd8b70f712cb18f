/*
 * Carries a gift type string as an event: it is set once in the constructor and only read
 * afterwards.
 */
package cybemex.project.guard.event;

public class GuardEvent {
    public static class SendBlessEvent {
        private String giftType;

        public SendBlessEvent(String giftType) {
            this.giftType = giftType;
        }

        public final String getGiftType() {
            return giftType;
        }
    }
}
