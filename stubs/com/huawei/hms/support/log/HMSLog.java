// Stand-in for Huawei HMS's log (HMS is not served here and not rebuilt): it writes to Android's log.
package com.huawei.hms.support.log;

import android.util.Log;

public class HMSLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
