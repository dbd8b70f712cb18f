/*
 * Holds one AVIMConversation in a public field, null until a caller sets it.
 */
package cybemex.thirdparty.leancloud.chatkit.event;

import com.avos.avoscloud.im.v2.AVIMConversation;

public class LCIMOfflineMessageCountChangeEvent {
  public AVIMConversation conversation;
}
