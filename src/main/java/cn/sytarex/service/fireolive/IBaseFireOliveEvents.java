/*
 * Listener for FireOlive's socket-opened, unexpected-close and failed-send events.
 */
package cn.sytarex.service.fireolive;

public interface IBaseFireOliveEvents {

    /**
     * 链接socket成功
     */
    void OnConnected(FireOlive fireOlive);

    /**
     * 链接断掉了
     */
    void OnDisconnected();

    void OnSendFailed();
}
