/*
 * Wraps the AVIMConversation passed to the constructor in a public field that can still be
 * reassigned, with no null check.
 */
package cybemex.thirdparty.leancloud.chatkit.event;

import com.avos.avoscloud.im.v2.AVIMConversation;

public class LCIMConversationItemLongClickEvent {
  public AVIMConversation conversation;

  public LCIMConversationItemLongClickEvent(AVIMConversation conversation) {
    this.conversation = conversation;
  }
}
