package cybemex.thirdparty.leancloud.chatkit.event;

/**
 * A tap on a room invitation in the chat: the room to enter, its password ("" for none) and its
 * game type.
 */
public class SytarexRoomEvent {
  public String roomId;
  public String password;
  public String gameType;

  public SytarexRoomEvent(String roomId, String password, String gameType) {
    this.roomId = roomId;
    this.password = password;
    this.gameType = gameType;
  }
}
