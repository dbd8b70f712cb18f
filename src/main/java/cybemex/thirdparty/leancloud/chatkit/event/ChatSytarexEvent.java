package cybemex.thirdparty.leancloud.chatkit.event;

/**
 * Filled field by field from the arguments of NotificationUtils.onChatNotificationSytarex.
 */
public class ChatSytarexEvent {
    public String userId;
    public String userName;
    public int userSex;
    public String userIvUrl;
    public String conversationId;
    public boolean isFamilyMsg = false;
    public String message;
    public String roomId;
    public String roomType;
    public String roomPassword;
}
