/*
 * OliveRequest carrying the "getAll" action for a room, used to fetch all messages again.
 */
package cn.sytarex.service.fireolive;

/**
 * 重新获取全部消息的请求
 */
public class GetAllMessageRequest extends OliveRequest {

    public static final String ACTION_GET_ALL = "getAll";

    public GetAllMessageRequest(String room) {
        super(ACTION_GET_ALL, room);
    }

}
