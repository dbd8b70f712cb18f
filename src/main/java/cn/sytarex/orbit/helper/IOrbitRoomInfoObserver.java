package cn.sytarex.orbit.helper;

import cn.sytarex.orbit.manager.OrbitRoomConfig;

/**
 * Callbacks for fetching room config. beginGetRoomInfo fires before the service call starts, and
 * retryCode uses BaseOrbitServerHelper's ERROR_ codes.
 */
public interface IOrbitRoomInfoObserver {
    /**
     * 开始获取房间信息
     * UI 需要执行的操作，比如显示loading
     */

    public void beginGetRoomInfo();

    /**
     * 当前房间信息获取失败
     *
     * @param retryCode    失败错误码
     * @param errorMessage 错误信息
     */
    public void getRoomInfoFailed(final int retryCode, final String errorMessage);

    /**
     * 当前房间信息获取成功
     *
     * @param config 房间配置信息 {@link OrbitRoomConfig}
     *               当前房间配置信息里面的数据
     */

    public void getRoomInfoSuccess(final OrbitRoomConfig config);
}
