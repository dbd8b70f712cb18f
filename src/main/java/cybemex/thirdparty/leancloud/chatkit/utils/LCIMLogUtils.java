package cybemex.thirdparty.leancloud.chatkit.utils;

import com.garteria.PLog;

/**
 * Logs the chat's caught exceptions under one tag.
 */
public class LCIMLogUtils {
    private static final String TAG = "LCIMChat";

    public static void logException(Throwable e) {
        PLog.e(TAG, String.valueOf(e), e);
    }
}
