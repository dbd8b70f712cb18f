package cybemex.thirdparty.leancloud.chatkit.event;

/**
 * Asks open chat windows to close; the two flags, false unless a sender sets them, tell a listener
 * that the sender was only paused or destroyed.
 */
public class FinishConversationEvent {
    /*
     * 关闭聊天通知
     * */

    /** Set by a sender that is only paused or destroyed, so listeners can keep their windows. */
    public boolean bActivityPaused;
    public boolean bActivityDestroyed;
}
