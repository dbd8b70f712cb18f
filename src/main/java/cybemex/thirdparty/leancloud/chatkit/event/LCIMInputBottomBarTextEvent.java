/*
 * Carries the typed text as sendContent; LCIMInputBottomBar posts it with action 3 after emptying
 * the text box.
 */
package cybemex.thirdparty.leancloud.chatkit.event;

public class LCIMInputBottomBarTextEvent extends LCIMInputBottomBarEvent {
  public String sendContent;

  public LCIMInputBottomBarTextEvent(int action, String content, Object tag) {
    super(action, tag);
    this.sendContent = content;
  }
}
