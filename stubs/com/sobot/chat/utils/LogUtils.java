// Stand-in for the Sobot customer-service SDK (a support-chat service, not served here and not
// rebuilt): its log, written to Android's log under the tag "sobot".
package com.sobot.chat.utils;

import android.util.Log;

public class LogUtils {
    public static void i(String message, Throwable error) {
        Log.i("sobot", message, error);
    }
}
