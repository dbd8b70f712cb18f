/*
 * Describes an RTC room session: room info, the user list, the own and peer users, the role, a
 * connector id, an SDP offer, and a status code with its message. Callers rely on two checks.
 * isValidRoom treats only code "0" as success. isNeedAnswer compares the role against "answer".
 */
package cn.sytarex.connect.model;

import android.text.TextUtils;

import cn.sytarex.sdk.model.RoomInfo;
import cn.sytarex.sdk.model.User;

import java.util.List;

public class RtcRoom {
  public static final String ROLE_ANSWER = "answer";
  public static final String ROLE_OFFER = "offer";
  private String action;
  public RoomInfo roomInfo;
  private List<User> userList;
  private User self;
  private User toUserInfo;
  private String role;
  private int connectorId;
  private String sdpOffer;
  /**
   * Defaults to "0", so a room whose code is never set counts as valid.
   */
  private String code = "0";
  private String message;

  public String getCode() {
    return code;
  }

  public int getConnectorId() {
    return connectorId;
  }

  public String getMsg() {
    return this.message;
  }

  public String getRole() {
    return role;
  }

  public String getSdpOffer() {
    return sdpOffer;
  }

  public User getSelf() {
    return self;
  }

  public User getToUserInfo() {
    return toUserInfo;
  }

  public List<User> getUserList() {
    return userList;
  }

  public boolean isNeedAnswer() {
    // TextUtils.equals is null-safe: a null role gives false, and so does "offer".
    return TextUtils.equals(role, ROLE_ANSWER);
  }

  public boolean isValidRoom() {
    return TextUtils.equals(code, "0");
  }

  /**
   * Lists all ten fields for logging, with the string fields in single quotes.
   */
  @Override
  public String toString() {
    return "RtcRoom{" +
            "action='" + action + '\'' +
            ", roomInfo=" + roomInfo +
            ", userList=" + userList +
            ", self=" + self +
            ", toUserInfo=" + toUserInfo +
            ", role='" + role + '\'' +
            ", connectorId=" + connectorId +
            ", sdpOffer='" + sdpOffer + '\'' +
            ", code='" + code + '\'' +
            ", message='" + message + '\'' +
            '}';
  }
}
