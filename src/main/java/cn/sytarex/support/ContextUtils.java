package cn.sytarex.support;

import android.content.Context;

import cn.sytarex.service.SytarexApplication;

/**
 * The app's label and version, for notifications and request headers.
 */
public class ContextUtils {

    public static String getAppName() {
        Context context = SytarexApplication.getInstance();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersion(Context context) {
        return AppUtil.getVersionName(context);
    }
}
