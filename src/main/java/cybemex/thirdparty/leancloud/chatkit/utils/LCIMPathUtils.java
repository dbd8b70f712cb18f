package cybemex.thirdparty.leancloud.chatkit.utils;

import android.content.Context;

import java.io.File;

/**
 * Paths, named by the current time, for the voice messages the input bar records, in the app's
 * cache.
 */
public class LCIMPathUtils {

    public static String getRecordPathByCurrentTime(Context context) {
        return new File(getCacheDir(context, "record"), System.currentTimeMillis() + ".aac").getAbsolutePath();
    }

    private static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
