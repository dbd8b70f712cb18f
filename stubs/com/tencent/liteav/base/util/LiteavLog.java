// Stand-in for the Tencent LiteAV SDK's log (LiteAV is not served here and not rebuilt): it writes
// to Android's log.
package com.tencent.liteav.base.util;

import android.util.Log;

public class LiteavLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
