/*
 * Data holder for a screen-share message: a type, an action, and a payload with the room id and
 * the sharing user.
 */
package cn.sytarex.connect.model;

import cn.sytarex.sdk.model.User;

public class ScreenShareMessage {
  public String type;
  public String action;
  public ShareInfo data;

  public class ShareInfo {
    public String roomId;
    User userInfo;

    public User getUserInfo() {
      return userInfo;
    }
  }
}
