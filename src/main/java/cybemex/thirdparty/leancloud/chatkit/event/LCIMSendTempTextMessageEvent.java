package cybemex.thirdparty.leancloud.chatkit.event;

/**
 * Asks the open conversation to send text as a transient message, one that is not kept.
 */
public class LCIMSendTempTextMessageEvent {
  private final String text;

  public LCIMSendTempTextMessageEvent(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
