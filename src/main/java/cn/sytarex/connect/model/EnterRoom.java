/*
 * Model for entering a room: the action is fixed to "enterRoom", and it carries room info and a
 * user snapshot.
 */
package cn.sytarex.connect.model;

import cn.sytarex.sdk.model.RoomInfo;
import cn.sytarex.sdk.model.User;

public class EnterRoom extends BaseModel{
  private String action = "enterRoom";
  public RoomInfo roomInfo;
  private User userInfo;
  public EnterRoom(RoomInfo roomInfo, User user) {
    this.roomInfo = roomInfo;
    // Stores a clone, so later edits to the caller's User do not show here; clone copies only the
    // profile fields, and a null user throws.
    this.userInfo = user.clone();
  }

  public User getUserInfo() {
    return userInfo;
  }
}
