// Stand-in for Tencent MMKV. The served mmkv-static AAR needs its native library, which the JVM
// host can't load, so this key-value store keeps its values in the app's SharedPreferences file
// "mmkv.default" instead; the put methods hand back an editor to apply(), as MMKV's do.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class MMKV {
    private static Context appContext;
    private static MMKV defaultInstance;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (appContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        if (defaultInstance == null) {
            defaultInstance = new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit().putBoolean(key, value);
        editor.commit();
        return editor;
    }

    public SharedPreferences.Editor putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit().putInt(key, value);
        editor.commit();
        return editor;
    }

    public SharedPreferences.Editor putString(String key, String value) {
        SharedPreferences.Editor editor = value == null ? prefs.edit().remove(key) : prefs.edit().putString(key, value);
        editor.commit();
        return editor;
    }

    public boolean encode(String key, Set<String> value) {
        SharedPreferences.Editor editor = value == null ? prefs.edit().remove(key) : prefs.edit().putStringSet(key, value);
        return editor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
