/*
 * Data holder for a type and an action plus a list that pairs each mslabel string with a User.
 */
package cn.sytarex.connect.model;

import cn.sytarex.sdk.model.User;

import java.util.ArrayList;

public class MultiVideoMap {
  public String type;
  public String action;
  public ArrayList<PairInfo> data;

  public class PairInfo {
    public String mslabel;
    User userInfo;

    public User getUserInfo() {
      return userInfo;
    }
  }
}
