/*
 * Serializable description of a meeting room: id, name, type, rtmp location, title, start time,
 * category, status and an optional Args block of encoding and streaming settings. Constants name
 * the two connect modes and three room types. Of the two constructors, only the four-argument one
 * fills Args: given a non-empty rtmp location, it builds Args for a live bridge. setArgs replaces
 * that block outright.
 */
package cn.sytarex.sdk.model;

import android.text.TextUtils;

import java.io.Serializable;

public class RoomInfo implements Serializable {
  /**
   * The connect mode codes are the strings "1" and "0", so compare them as strings, not as
   * numbers.
   */
  public static final String DIRECT_CONNECT = "1";
  public static final String SERVER_CONNECT = "0";

  public static final String TYPE_VIDEO = "video";
  public static final String TYPE_AUDIO = "audio";
  public static final String TYPE_WX_LIVE = "wx_live";


  /**
   * Static nested class, so Args can be created without an enclosing RoomInfo.
   */
  public static class Args {
    public int min_encoding_bitrate;
    public String video_encoding;
    public int bandwidth;
    public String rtmp_location;
    public String type;
  }

  public String rtmp_location;
  public String room_type;
  public String room_category;
  String id;
  String name;
  String type;
  String currentCount;
  /**
   * 会议标题
   */
  String title;
  /**
   * 会议开始时间
   */
  String start_time;
  /**
   * 会议id
   */
  String interview_id;
  /**
   * 会议分类
   */
  String category;
  /**
   * 会议状态
   */
  int status;

  Args args;


  public RoomInfo(String id, String name, String type) {
    this.id = id;
    this.name = name;
    this.type = type;
  }

  public String getCategory() {
    return category;
  }

  public String getId() {
    return id;
  }

  public String getInterviewID() {
    return interview_id;
  }

  public String getName() {
    return name;
  }

  public String getStartTime() {
    return start_time;
  }

  public int getStatus() {
    return status;
  }

  public String getTitle() {
    return title;
  }

  public String getType() {
    return type;
  }

  public void setArgs(Args args) {
    this.args = args;
  }

  public void setID(String ID) {

    this.id = ID;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * args prints through Object's default toString, because Args declares none.
   */
  @Override
  public String toString() {
    return "RoomInfo{" +
            "rtmp_location='" + rtmp_location + '\'' +
            ", room_type='" + room_type + '\'' +
            ", room_category='" + room_category + '\'' +
            ", id='" + id + '\'' +
            ", name='" + name + '\'' +
            ", type='" + type + '\'' +
            ", currentCount='" + currentCount + '\'' +
            ", title='" + title + '\'' +
            ", start_time='" + start_time + '\'' +
            ", interview_id='" + interview_id + '\'' +
            ", category='" + category + '\'' +
            ", status=" + status +
            ", args=" + args +
            '}';
  }

  public RoomInfo(String id, String name, String type, String rtmpLocation) {
    this.id = id;
    this.name = name;
    this.type = type;
    this.rtmp_location = rtmpLocation;

    // TextUtils.isEmpty treats null and "" alike, so either one leaves args null.
    if (!TextUtils.isEmpty(rtmpLocation)) {
      args = new Args();
      args.rtmp_location = rtmpLocation;
      // Marks the block as a video live bridge; the rtmp location is then held both on the room
      // and inside Args.
      args.type = "VIDEO_LIVE_BRIDGE";
    }
  }
}
