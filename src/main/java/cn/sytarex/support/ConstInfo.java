package cn.sytarex.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

/**
 * The values of this device and install that go into every request header.
 */
public class ConstInfo {

    public enum ConstKey {
        APP_PACKAGE, APP_VERSION, CHANNEL, DEVICE_ID, DEVICE_MODEL, PHONE_LANGUAGE, SDK_VERSION
    }

    public static String getValue(Context context, ConstKey key) {
        switch (key) {
            case APP_PACKAGE:
                return context.getPackageName();
            case APP_VERSION:
                return AppUtil.getVersionName(context);
            case CHANNEL:
                return AppUtil.getChannel(context);
            case DEVICE_ID:
                return getDeviceId(context);
            case DEVICE_MODEL:
                return Build.MODEL;
            case PHONE_LANGUAGE:
                return Locale.getDefault().getLanguage();
            default:
                return String.valueOf(Build.VERSION.SDK_INT);
        }
    }

    /**
     * The platform's ANDROID_ID; where there is none, an id made once for this install and kept
     * in the preferences.
     */
    public static synchronized String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences("const_info", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
