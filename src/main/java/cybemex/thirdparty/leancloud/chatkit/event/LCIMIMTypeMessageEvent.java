/*
 * Bundles an AVIMConversation with an AVIMTypedMessage; isInner defaults to false and both object
 * fields stay null until a caller assigns them.
 */
package cybemex.thirdparty.leancloud.chatkit.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class LCIMIMTypeMessageEvent {
  public boolean isInner = false;
  public AVIMConversation conversation;
  public AVIMTypedMessage message;
}
