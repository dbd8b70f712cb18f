package cybemex.project.voice.basic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Remembers, on this device, which rooms the user has entered (to ask a room master to share a
 * room on their first entry). build must run before the other calls; without it they answer as if
 * nothing was recorded and record nothing.
 */
public class ShareIsFirstComeIn {

    private static final String PREFS = "share_is_first_come_in";
    private static final String KEY_ENTER_PREFIX = "enter_";

    private static SharedPreferences prefs;

    public static void build(Context context) {
        if (context != null && prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    public static boolean hadEnter(String roomId) {
        return prefs != null && !TextUtils.isEmpty(roomId) && prefs.getBoolean(KEY_ENTER_PREFIX + roomId, false);
    }

    public static void recordEnter(String roomId) {
        if (prefs != null && !TextUtils.isEmpty(roomId)) {
            prefs.edit().putBoolean(KEY_ENTER_PREFIX + roomId, true).apply();
        }
    }
}
