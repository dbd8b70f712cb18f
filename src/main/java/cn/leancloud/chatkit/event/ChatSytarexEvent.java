package cn.leancloud.chatkit.event;

/**
 * Filled by NotificationUtils.onChatNotificationSytarex and posted on the default EventBus.
 */
public class ChatSytarexEvent {
    public String userId;
    public String userName;
    public int userSex;
    public String userIvUrl;
    public String message;
    public String roomId;
    public String roomType;
    public String roomPassword;

}
