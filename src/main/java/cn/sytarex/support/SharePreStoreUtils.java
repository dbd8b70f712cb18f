/*
 * Wraps SharedPreferences reads and writes for any named store, each call opening the store by
 * name from the given context. Every method first checks that both the store name and the key are
 * non-empty. An empty name or key turns a write into a no-op and makes a read return its fallback.
 * Writes go through apply(), so they land in memory at once and reach disk in the background, and
 * any exception they raise is swallowed. The fallbacks differ between getters, so read each method
 * before relying on a default.
 */
package cn.sytarex.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

public class SharePreStoreUtils {
    /**
     * Returns -1 when the store or key name is empty or the key is missing. A stored -1 therefore
     * looks the same as a missing key. The 0 passed to getLong is never used, because contains()
     * has already been checked.
     */
    public static long getLong(Context context, String storeName, String longName) {
        if (!TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(longName)) {
            SharedPreferences prefs = context.getSharedPreferences(storeName, Context.MODE_APPEND);
            if (prefs.contains(longName)) {
                return prefs.getLong(longName, 0);
            }
        }
        return -1;
    }

    public static boolean getBoolean(Context context, String storeName, String BoolName, boolean defaultValue) {
        if (!TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(BoolName)) {
            SharedPreferences prefs = context.getSharedPreferences(storeName, Context.MODE_APPEND);
            if (prefs.contains(BoolName)) {
                return prefs.getBoolean(BoolName, defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * Returns "" rather than defaultValue when the name check fails or the key is absent. For
     * example, getString(ctx, "s", "k", "x") with no "k" stored gives "". defaultValue applies
     * only when the key exists. Use getStringOrDefault to get the caller's fallback in every case.
     */
    public static String getString(Context context, String storeName, String stringName, String defaultValue) {
        if (!TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(stringName)) {
            SharedPreferences prefs = context.getSharedPreferences(storeName, Context.MODE_APPEND);
            if (prefs.contains(stringName)) {
                return prefs.getString(stringName, defaultValue);
            }
        }
        return "";
    }

    /**
     * Returns defaultValue in all three cases: an empty store name, an empty key, or a key that is
     * not stored.
     */
    public static String getStringOrDefault(Context context, String storeName, String stringName, String defaultValue) {
        if (!TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(stringName)) {
            SharedPreferences prefs = context.getSharedPreferences(storeName, Context.MODE_APPEND);
            if (prefs.contains(stringName)) {
                return prefs.getString(stringName, defaultValue);
            }
        }
        return defaultValue;
    }


    /**
     * Like getLong, returns -1 on an empty name or a missing key, ignoring defaultValue there. For
     * example, getInt(ctx, "s", "k", 5) with no "k" stored gives -1, not 5.
     */
    public static int getInt(Context context, String storeName, String intName, int defaultValue) {
        if (!TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(intName)) {
            SharedPreferences prefs = context.getSharedPreferences(storeName, Context.MODE_APPEND);
            if (prefs.contains(intName)) {
                return prefs.getInt(intName, defaultValue);
            }
        }
        return -1;
    }

    /**
     * The value comes before the key here, unlike putInt, putString and putBoolean. Callers must
     * keep that argument order.
     */
    public static void putLong(Context context, String storeName, long editLong, String longName) {
        if (!TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(longName)) {
            SharedPreferences sp = context.getSharedPreferences(storeName, Context.MODE_APPEND);
            try {
                sp.edit().putLong(longName, editLong).apply();
            } catch (Exception e) {
            }
        }
    }

    public static void putInt(Context context, String storeName, String intName, int editInt) {
        if (!TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(intName)) {
            SharedPreferences sp = context.getSharedPreferences(storeName, Context.MODE_APPEND);
            try {
                sp.edit().putInt(intName, editInt).apply();
            } catch (Exception e) {
            }
        }
    }


    public static void putString(Context context, String storeName, String stringName, String editString) {
        if (!TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(stringName)) {
            SharedPreferences sp = context.getSharedPreferences(storeName, Context.MODE_APPEND);
            try {
                sp.edit().putString(stringName, editString).apply();
            } catch (Exception e) {
            }
        }
    }


    /**
     * The set is handed to the editor as given. A later getStringSet returns whatever set the
     * preferences keep, so callers should not modify the returned set in place.
     */
    public static void putStringSet(Context context, String storeName, String setName, Set<String> editSet) {
        if (!TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(setName)) {
            SharedPreferences sp = context.getSharedPreferences(storeName, Context.MODE_APPEND);
            try {
                sp.edit().putStringSet(setName, editSet).apply();
            } catch (Exception e) {
            }
        }
    }

    /** Null when the store or key is empty or nothing is stored under the key. */
    public static Set<String> getStringSet(Context context, String storeName, String setName) {
        if (!TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(setName)) {
            SharedPreferences prefs = context.getSharedPreferences(storeName, Context.MODE_APPEND);
            // Passes null as the default, so a missing key gives null. No contains() check is
            // needed.
            return prefs.getStringSet(setName, null);
        }
        return null;
    }

    /**
     * As with the other writers, an empty name does nothing and a failed edit is ignored silently.
     */
    public static void putBoolean(Context context, String storeName, String boolName, boolean editBool) {
        if (!TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(boolName)) {
            SharedPreferences sp = context.getSharedPreferences(storeName, Context.MODE_APPEND);
            try {
                sp.edit().putBoolean(boolName, editBool).apply();
            } catch (Exception e) {
            }
        }
    }
}
