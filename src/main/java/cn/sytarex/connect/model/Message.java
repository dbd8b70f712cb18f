/*
 * Message model with type, action, mute and video flags and a nested Data payload, which in turn
 * holds a UserInfo record. Callers read the payload through getData and the flags through isMute
 * and isVideo. Only type and Data.accept have setters here, so all other fields are written by
 * code outside these setters.
 */
package cn.sytarex.connect.model;

public class Message extends BaseModel {
  private String type;
  private String action;
  private boolean mute;
  private boolean video;
  private Data data;

  public class Data {
    int userCount;
    UserInfo userInfo;
    String uuid;
    boolean accept;
    /**
     * Data keeps its own mute and video flags, separate from the outer Message fields with the
     * same names.
     */
    boolean mute;
    boolean video;

    public boolean getMute() {
      return this.mute;
    }

    public int getUserCount() {
      return userCount;
    }

    public UserInfo getUserInfo() {
      return userInfo;
    }

    public String getUuid() {
      return uuid;
    }

    public boolean getVideo(){
      return video;
    }

    public void setAccept(boolean accept) {
      this.accept = accept;
    }

  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Returns null when no payload is set, so callers must check before reading from it.
   */
  public Data getData() {
    if (this.data == null) {
      return null;
    } else {
      return data;
    }
  }

  public class UserInfo {
    String name;
    String client_id;
    String uuid;
    boolean mute;
    boolean videoActivate;
    String id;
    String role;
    String head_image;
    boolean is_pad_user;

    public String getName() {
      return name;
    }

    public String getClientID() {
      return client_id;
    }

    public String getUuid() {
      return uuid;
    }

    /**
     * Returns the is_pad_user flag, not a role or type string.
     */
    public boolean getUserType(){
      return is_pad_user;
    }

  }

  public boolean isMute(){
    return this.mute;
  }

  public boolean isVideo() {
    return this.video;
  }

}
