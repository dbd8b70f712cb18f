/*
 * Writes a true flag under "storage_analysis_1" in the "storage_analysis" preferences file. The
 * write goes through apply(), so it happens in the background, and any exception thrown while
 * editing is swallowed.
 */
package com.cybemex.lib_tools.old.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharePreStoreUtils {

    public static void markStorageAnalyzed(Context context) {
        if (TextUtils.isEmpty("storage_analysis") || TextUtils.isEmpty("storage_analysis_1")) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences("storage_analysis", 0x8000);
        try {
            pref.edit().putBoolean("storage_analysis_1", true).apply();
        } catch (Exception e) {
        }
    }

}
