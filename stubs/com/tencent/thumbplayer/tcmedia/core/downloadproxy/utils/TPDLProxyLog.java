// Stand-in for Tencent ThumbPlayer (a video player, not served here and not rebuilt): its download
// proxy's error log (called by unnamed/TextBuildUtils), written to Android's log under the given
// tag with the line number and module name.
package com.tencent.thumbplayer.tcmedia.core.downloadproxy.utils;

import android.util.Log;

public class TPDLProxyLog {
    public static void e(String tag, int line, String module, String message) {
        Log.e(tag, module + ":" + line + " " + message);
    }
}
