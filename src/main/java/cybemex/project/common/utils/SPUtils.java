package cybemex.project.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cybemex.project.MainApplication;

/**
 * The app's default key-value store, kept in the application's shared preferences "spUtils".
 */
public final class SPUtils {

    private static final String STORE_NAME = "spUtils";

    private static volatile SPUtils instance;

    private final SharedPreferences preferences;

    private SPUtils(Context context) {
        preferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    instance = new SPUtils(MainApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * defaultValue when the key was never put.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
