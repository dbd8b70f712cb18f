/*
 * Integer codes for SDK errors; ERROR_NO_DATA is thrown when a response has no body to save.
 */
package cn.sytarex.sdk;

public interface IErrorCode {

    public static final int ERROR_INVALID_TOKEN    = 1;
    public static final int ERROR_AUTH_EXPIRED     = -1; // Auth Token过期
    public static final int EROOR_NEED_UPGRADE     = -2; // 需要升级
    public static final int ERROR_NO_DATA          = 1000;
}
