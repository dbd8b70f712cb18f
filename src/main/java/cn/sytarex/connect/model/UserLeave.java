/*
 * Model whose action is fixed to "userLeave"; it holds leave info made up of a uid, a user list
 * and the leaving user.
 */
package cn.sytarex.connect.model;

import cn.sytarex.sdk.model.User;

import java.util.ArrayList;

public class UserLeave extends BaseModel {
  String action = "userLeave";
  LeaveInfo user_info;

  public class LeaveInfo {
    String uid;
    ArrayList<User> list;
    User leaveUser;
  }

  /**
   * Throws NullPointerException when user_info was never set.
   */
  public User getLeaveUser() {
    return this.user_info.leaveUser;
  }
}
