package cybemex.thirdparty.leancloud.chatkit.event;

/**
 * An action of the chat input bar, with the tag of the conversation whose bar sent it. The base
 * event carries 0 for the gallery and 1 for the camera; subclasses add their own content.
 */
public class LCIMInputBottomBarEvent {
  public int eventAction;
  public Object tag;

  public LCIMInputBottomBarEvent(int action, Object tag) {
    this.eventAction = action;
    this.tag = tag;
  }
}
