package cybemex.project.voice.basic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Remembers, on this device, whether the user has ever come into a voice room (to show the
 * first-visit tag once) and which rooms they have entered (to ask a room master to share a room
 * on their first entry). build must run before the other calls; without it they answer as if
 * nothing was recorded and record nothing.
 */
public class ShareIsFirstComeIn {

    private static final String PREFS = "share_is_first_come_in";
    private static final String KEY_COME_IN = "come_in";
    private static final String KEY_ENTER_PREFIX = "enter_";

    private static SharedPreferences prefs;

    public static void build(Context context) {
        if (context != null && prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    public static boolean hadComeIn() {
        return prefs != null && prefs.getBoolean(KEY_COME_IN, false);
    }

    public static void recordComeIn() {
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_COME_IN, true).apply();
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
