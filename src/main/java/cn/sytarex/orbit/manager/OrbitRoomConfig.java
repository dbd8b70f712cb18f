/*
 * Stores room and server settings for one session and derives the room type from the server type
 * number. setMeetingServerType is the only writer of mRoomType. getRoomType therefore returns
 * MULTI_VIDEO_TYPE until that setter is called, and afterwards reflects the last server type set.
 * The same object also carries the joining user, the turn server list and the screen-share
 * message.
 */
package cn.sytarex.orbit.manager;

import cn.sytarex.connect.model.ScreenShareMessage;
import cn.sytarex.sdk.model.User;

import java.util.ArrayList;

/**
 * 房间属性和会议服务器属性
 */
public class OrbitRoomConfig {

    /**
     * 多媒体会议
     */
    public static final int MULTI_VIDEO_TYPE = 1;
    /**
     * 单向视频
     */
    public static final int SMAPLE_VIDEO_TYPE = 2;
    /**
     * 轨道视频
     */
    public static final int ORBIT_VIDEO_TYPE = 3;
    /**
     * 单向音频两人模式
     */
    public static final int SMAPLE_AUDIO_TYPE = 4;

    /**
     * 配置turn服务器属性
     */
    private ArrayList turnServers = null;


    private String roomId;//房间Id

    private String roomServer;//会议服务器所在的域名

    /**
     * 第三方插入的推流地址
     */
    private String rtmpLocation;

    /**
     * 聊天服务器地址
     */
    private String chatRoomServer;

    /**
     * 服务器类型
     * 7:多媒体
     * 6:轨道视频
     * 4:两人语音
     * 其他:单向视频
     */
    private int meetingServerType;//服务器类型
    /**
     * 自定义成员变量
     * 1:多媒体
     * 2:单向视频
     * 3:轨道视频
     * 4:单向音频
     */
    private int mRoomType = MULTI_VIDEO_TYPE;//房间类型

    private User user;

    private String roomCategory;//会议类型

    private ScreenShareMessage screenShareMessage;

    public ScreenShareMessage getScreenShareMessage() {
        return screenShareMessage;
    }

    public void setScreenShareMessage(ScreenShareMessage screenShareMessage) {
        this.screenShareMessage = screenShareMessage;
    }

    public String getRoomCategory() {
        return roomCategory;
    }

    public void setRoomCategory(String roomCategory) {
        this.roomCategory = roomCategory;
    }
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRtmpLocation() {
        return rtmpLocation;
    }

    public void setRtmpLocation(String rtmpLocation) {
        this.rtmpLocation = rtmpLocation;
    }

    public int getMeetingServerType() {
        return meetingServerType;
    }

    public void setMeetingServerType(int meetingServerType) {
        // Maps 7 to MULTI_VIDEO_TYPE, 6 to ORBIT_VIDEO_TYPE, 4 to SMAPLE_AUDIO_TYPE, and any other
        // value to SMAPLE_VIDEO_TYPE. For example, 5 and 0 both yield room type 2.
        if (meetingServerType == 7)
            this.mRoomType = MULTI_VIDEO_TYPE;
        else if (meetingServerType == 6) {
            this.mRoomType = ORBIT_VIDEO_TYPE;
        } else if (meetingServerType == 4) {
            this.mRoomType = SMAPLE_AUDIO_TYPE;
        } else
            this.mRoomType = SMAPLE_VIDEO_TYPE;
        // The raw value is kept as given, so getMeetingServerType returns 5 even though the room
        // type became 2.
        this.meetingServerType = meetingServerType;
    }

    public int getRoomType() {
        return mRoomType;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getRoomServer() {
        return roomServer;
    }

    public void setRoomServer(String roomServer) {
        this.roomServer = roomServer;
    }

    /**
     * Returns the stored list itself, raw-typed and null unless setTurnServers was called, so
     * callers must check for null and cast the elements themselves.
     */
    public ArrayList getTurnServers() {
        return turnServers;
    }

    public void setTurnServers(ArrayList turnServers) {
        this.turnServers = turnServers;
    }

    public String getChatRoomServer() {
        return chatRoomServer;
    }

    public void setChatRoomServer(String chatRoomServer) {
        this.chatRoomServer = chatRoomServer;
    }

    @Override
    public String toString() {
        // mRoomType is left out because meetingServerType, which is printed, fully determines it.
        return "OrbitRoomConfig{" +
                "turnServers=" + turnServers +
                ", roomId='" + roomId + '\'' +
                ", roomServer='" + roomServer + '\'' +
                ", rtmpLocation='" + rtmpLocation + '\'' +
                ", chatRoomServer='" + chatRoomServer + '\'' +
                ", meetingServerType=" + meetingServerType +
                ", user=" + user +
                ", roomCategory='" + roomCategory + '\'' +
                ", screenShareMessage=" + screenShareMessage +
                '}';
    }
}
