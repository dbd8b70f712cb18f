/*
 * Groups event payload types for conversations; ConversationTitleEvent carries send text, image
 * and group id, which are read through final getters.
 */
package cybemex.project.chat.event;

public class ConversationEvent {
    public static class ConversationTitleEvent {

        private String sendText;
        private String groupId;
        private String image;

        /**
         * Arguments come in the order text, image, group id, which is not the order the fields are
         * declared in.
         */
        public ConversationTitleEvent(String sendText, String image, String groupId) {
            this.sendText = sendText;
            this.groupId = groupId;
            this.image = image;
        }

        public final String getImage() {
            return image;
        }

        public final String getGroupId() {
            return groupId;
        }

        public final String getSendText() {
            return sendText;
        }

    }

    /**
     * Inner, not static, so an instance can only be built from an enclosing ConversationEvent.
     */
    public class InConversationSendMsgEvent {
        private String sendText;
    }
}
