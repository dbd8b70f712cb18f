/*
 * Holds one public boolean, set through the constructor and still writable afterwards.
 */
package cybemex.thirdparty.leancloud.chatkit.event;

public class LCIMConnectionChangeEvent {
  public boolean isConnect;

  public LCIMConnectionChangeEvent(boolean isConnect) {
    this.isConnect = isConnect;
  }
}
