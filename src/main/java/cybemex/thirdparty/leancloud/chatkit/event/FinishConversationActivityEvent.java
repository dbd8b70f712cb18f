/*
 * Carries no fields; posting an instance of the type is itself the notice.
 */
package cybemex.thirdparty.leancloud.chatkit.event;

public class FinishConversationActivityEvent {
    /*
     * 聊天页面关闭通知
     * */
}
