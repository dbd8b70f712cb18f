/*
 * Data holder for a connect message: a type, an action and a list of per-connection entries, each
 * with a uuid, a status and a user id.
 */
package cn.sytarex.connect.model;

import java.util.ArrayList;

public class ConnectMessage {
  String type;
  String action;
  public ArrayList<ConnectInfo> data;

  public class ConnectInfo {
    public String uuid;
    public int status;
    public String user_id;

  }
}
