/*
 * Bundles the state of one room session behind plain getters and setters: the AppRTC client, the
 * room config, the listener, the connection flag and the collected connect ids. Nothing here is
 * synchronized, and this class never clears a field, so resetting between sessions is up to the
 * caller.
 */
package cn.sytarex.orbit.manager;

import java.util.ArrayList;
import java.util.List;

import org.appspot.apprtc.AppRTCClient;

public class OrbitRtcClientHolder {

    /**
     * 是否开启长连接，开启为true
     * false-此时保存的数据为断开连接进入房间时使用
     * true-开启连接后保存的数据
     */
    private boolean isConnected = false;
	
    /**
     * 连接消息附带的标识序列
     */
	private List<Integer> connectIds = new ArrayList<Integer>();
	
    private AppRTCClient appRTCClient = null;
    
    /**
     * 保存进入房间的信息
     */
    private OrbitRoomConfig roomAttribute = null;
    
    /**
     * 用户回调接口
     */
    private IOrbitEvent userEvents = null;

	/**
	 * Returns the internal list rather than a copy, so changes made through it alter the holder's
	 * state.
	 */
	public List<Integer> getConnectIds() {
		return connectIds;
	}
	
	/**
	 * Appends without checking, so duplicate ids are kept, in arrival order.
	 */
	public void addConnectId(Integer connectId) {
		connectIds.add(connectId);
	}

	public boolean isConnected() {
		return isConnected;
	}

	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	public OrbitRoomConfig getRoomAttribute() {
		return roomAttribute;
	}

	public void setRoomAttribute(OrbitRoomConfig roomAttribute) {
		this.roomAttribute = roomAttribute;
	}
	
	public AppRTCClient getAppRTCClient() {
		return appRTCClient;
	}

	public void setAppRTCClient(AppRTCClient appRTCClient) {
		this.appRTCClient = appRTCClient;
	}

	public IOrbitEvent getUserEvents() {
		return userEvents;
	}

	public void setUserEvents(IOrbitEvent userEvents) {
		this.userEvents = userEvents;
	}
    
}
