/*
 * Fixes the app identity once, in the static block, to the XIAOBANHUI name and offers checks
 * against the two known names; calling init() only forces that block to run.
 */
package cn.sytarex.sdk;

import android.text.TextUtils;
import android.util.Log;

public class AppManager { 
    private static final String TAG = "AppManager";
 
    public static final String XIAOBANHUI = "xiaobanhui";
    public static final String SHOW_COME = "showcome";

    public static final String APP; 

    static {
        APP = XIAOBANHUI;
        Log.i(TAG, "AppManager init App is finish App=" + APP);
    }

    public static void init() {
        // 静态语句块中被调用，会触发静态变量的赋值。
    }

    public static boolean isXiaoBanHui() {
        return TextUtils.equals(APP, XIAOBANHUI);
    }

    public static boolean isShowCome() {
        // With APP fixed to XIAOBANHUI in the static block, this always returns false.
        return TextUtils.equals(APP, SHOW_COME);
    }

}
