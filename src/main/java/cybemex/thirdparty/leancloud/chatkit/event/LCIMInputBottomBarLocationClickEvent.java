/*
 * Adds no state of its own; action and tag go unchanged to the LCIMInputBottomBarEvent
 * constructor.
 */
package cybemex.thirdparty.leancloud.chatkit.event;

public class LCIMInputBottomBarLocationClickEvent extends LCIMInputBottomBarEvent {
  public LCIMInputBottomBarLocationClickEvent(int action, Object tag) {
    super(action, tag);
  }
}
