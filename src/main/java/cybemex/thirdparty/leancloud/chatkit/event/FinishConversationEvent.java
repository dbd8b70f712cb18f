package cybemex.thirdparty.leancloud.chatkit.event;

/**
 * Carries no data, so subscribers react only to the event type.
 */
public class FinishConversationEvent {
    /*
     * 关闭聊天通知
     * */
}
