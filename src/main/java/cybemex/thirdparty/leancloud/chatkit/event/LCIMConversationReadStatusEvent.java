/*
 * Holds only a conversation id string, set directly on the public field.
 */
package cybemex.thirdparty.leancloud.chatkit.event;

public class LCIMConversationReadStatusEvent {
  public String conversationId;
}
