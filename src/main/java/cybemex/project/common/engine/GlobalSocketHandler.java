/*
 * Callbacks for a global socket: open and close, server pushes and replies to sent messages, and
 * two boolean hooks that each see a single pushed message or reply.
 */
package cybemex.project.common.engine;

import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;

/**
 * 用于处理Global Socket 消息的回调接口
 */

public interface GlobalSocketHandler {

    void onSocketOpen();  //连接成功

    void onSocketClose(); //连接断开

    void onServerMessageEvent(ServerMessageEvent sme);  //服务器主动下发的消息

    void onServerResponseEvent(ServerResponseEvent sre);  //服务器针对发信的回应

    boolean onInterceptServerMessageEvent(ServerMessageEvent sme); //拦截单条服务器主动下发的消息

    boolean onInterceptServerResponseEvent(ServerResponseEvent sre); //拦截单条发信回应
}
