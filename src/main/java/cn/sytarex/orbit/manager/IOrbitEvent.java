/*
 * Defines the callback contract that a room client implements to receive connection, media,
 * membership, error and statistics events. It uses the SDK's User, ConnectMessage and
 * Message.UserInfo models and WebRTC's StatsReport and SurfaceViewRenderer types directly. The
 * per-user connection callbacks receive a whole User, while onChangeMuteStatus and onMuteAll
 * identify users only by an id string. onShareScreen hands back the whole OrbitRoomConfig rather
 * than a single field.
 */
package cn.sytarex.orbit.manager;

import cn.sytarex.connect.model.ConnectMessage;
import cn.sytarex.connect.model.Message;
import cn.sytarex.sdk.model.User;

import java.util.List;

import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;

/**
 * Because this interface extends IOrbitMessageEvent, every implementer must also supply
 * onGetMessageFromRoom.
 */
public interface IOrbitEvent extends IOrbitMessageEvent{
	/**
	 * 远端用户已连接
	 */
	public void onRemoteUserConnected(User user);

	/**
	 * 远端用户已断开
	 */
	public void onRemoteUserDisconnected(User user);
	
	/**
	 * 连接失败
	 */
	public void onRemoteUserFailed(User user);
	
	/**
	 * 远端用户正在连接
	 */
	public void onRemoteUserLoading(User user);
	
	 /**
     * 渲染远端视频
     */
    public void onRemoteRenderView(User user, SurfaceViewRenderer sufaceviewRender);

    /**
     * 静音状态改变
     */
    public void onChangeMuteStatus(String userId, boolean audioMuted, boolean videoMuted);

    /**
     * 屏幕分享
     */
    public void onShareScreen(OrbitRoomConfig roomConfig);
    
    /**
     * 进入房间成功
     */
    public void onEnterRoomSuccess(String msg);
    
    /**
     * 有用户加入聊天室
     */
    public void onUserJoined(User user);
    
    /**
     * 用户离开聊天室
     */
    public void onUserLeave(User user);

    /**
     * 异常报警
     */
    public void onError(int code, String errorcode);

    /**
     * 用户列表
     */
    public void onRoomUserList(List<User> userList);

    /**
     * 连接消息变化
     */
    public void onConnectStateChange(ConnectMessage connectMessage);

    /**
     * 接收到onDisconnectFromRoom
     */
    public void onDisconnectFromRoom(String msg);

    /**
     * 接收到状态回传
     */
    public void onStatesReport(StatsReport[] statsReports);

    /**
     * 有用户加入房间
     */
    public void onOtherUserComingRoom(String action, Message.UserInfo info);
    
    /**
     * 接收到禁言所有人的消息
     * @param userId 全场禁言的userId
     */
    public void onMuteAll(String userId);
}
