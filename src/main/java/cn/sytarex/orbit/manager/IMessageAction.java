/*
 * String constants naming room message actions, for callers that compare action names.
 */
package cn.sytarex.orbit.manager;

public interface IMessageAction {

	/**
	 * 消息间的接口定义
	 */
	public static final String ROOM_MESSAGE = "roomMessage";
	public static final String ROOM_COMINGUSER = "newShowComeUser";
	public static final String ROOM_NODE = "roomNode";
}
