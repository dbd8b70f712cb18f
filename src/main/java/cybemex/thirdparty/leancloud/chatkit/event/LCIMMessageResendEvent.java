/*
 * Holds one AVIMMessage in a public field, null until a caller assigns it.
 */
package cybemex.thirdparty.leancloud.chatkit.event;

import com.avos.avoscloud.im.v2.AVIMMessage;

public class LCIMMessageResendEvent {
  public AVIMMessage message;
}
