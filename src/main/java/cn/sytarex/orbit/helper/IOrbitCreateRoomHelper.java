package cn.sytarex.orbit.helper;

/**
 * Callbacks for room creation. retryCode takes the ERROR_ codes defined in BaseOrbitServerHelper.
 */
public interface IOrbitCreateRoomHelper {
    /**
     * 开始创建房间
     * UI 需要执行的操作，比如显示loading
     */

    public void beginCreateRoom();

    /**
     * 创建房间失败
     *
     * @param retryCode    错误码
     * @param errorMessage 错误信息
     */
    public void createRoomFailed(final int retryCode, final String errorMessage);

    /**
     * 创建房间成功
     *
     * @param roomId 创建房间成功之后返回房间id
     */

    public void createRoomSuccess(final String roomId);
}
