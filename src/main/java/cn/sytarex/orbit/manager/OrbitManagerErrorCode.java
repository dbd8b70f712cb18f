/*
 * Holds integer error codes for room and media failures; dispatchErrorCode maps a code string onto
 * two of them.
 */
package cn.sytarex.orbit.manager;

/**
 * OrbitManagerErrorCode
 */
public class OrbitManagerErrorCode {
    /**
     * 创建SurfaceView错误
     */
    public static final int ERROR_CREATE_SURFACEVIEW = 1;
    /**
     * 进入房间错误
     */
    public static final int ERROR_ENTERROOM = 2;
    /**
     * 网络故障错误
     */
    public static final int ERROR_NETWORK = 3;
    /**
     * 开启audioOnly模式
     */
    public static final int ERROR_AUDIO_ONLY = 4;
    /**
     * 开启videOnly模式
     */
    public static final int ERROR_VIDEO_ONLY = 5;
    /**
     * 音视频已关闭
     */
    public static final int ERROR_VIDEO_AND_AUDIO = 6;
    /**
     * 抓取异常
     */
    public static final int ERROR_EXCEPTION = 7;

    /**
     * 进入房间失败 - 其他异常
     */
    public static final int ERROR_ENTEROOM_OTHERERROR = 22;

    /**
     * 解析错误码，-1对应ERROR_ENTERROOM，其余均为ERROR_ENTEROOM_OTHERERROR
     */
    public static int dispatchErrorCode(String code) {
        // intCode starts as ERROR_ENTEROOM_OTHERERROR, so every path except -1 returns 22. For
        // example, "-1" gives 2 and "5" gives 22. "abc" or null make parseInt throw
        // NumberFormatException, which is caught below and also gives 22.
        int intCode = ERROR_ENTEROOM_OTHERERROR;
        try {
            int parsedCode = Integer.parseInt(code);
            switch (parsedCode) {
                case -1:
                    intCode = ERROR_ENTERROOM;
                    break;

                default:
                    break;
            }

            return intCode;
        } catch (NumberFormatException e) {
            return intCode;
        }
    }
}
