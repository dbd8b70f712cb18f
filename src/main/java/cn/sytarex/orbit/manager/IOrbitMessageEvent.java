/*
 * Declares the single callback through which room broadcast text arrives, keyed by room id.
 */
package cn.sytarex.orbit.manager;

public interface IOrbitMessageEvent {
	/**
	 * 接收房间广播消息
	 */
	public void onGetMessageFromRoom(String roomId, String message);
}
