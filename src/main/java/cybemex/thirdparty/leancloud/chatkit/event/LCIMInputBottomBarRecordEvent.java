/*
 * Extends the input-bar event with a recorded audio file path and its length; LCIMInputBottomBar
 * posts it with action 4 and the length in seconds.
 */
package cybemex.thirdparty.leancloud.chatkit.event;

public class LCIMInputBottomBarRecordEvent extends LCIMInputBottomBarEvent {
  public int audioDuration;
  public String audioPath;

  public LCIMInputBottomBarRecordEvent(int action, String audioPath, int audioDuration, Object tag) {
    super(action, tag);
    this.audioDuration = audioDuration;
    this.audioPath = audioPath;
  }
}
