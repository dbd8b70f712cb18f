package cn.sytarex.support;

import android.content.Context;

/**
 * Which one-time hints a user has already been shown: one flag per hint type, kept per user id so
 * that each user of the device sees each hint once.
 */
public class HintStorage {

    private static final String STORE_SUFFIX = "HINT_RECORD";

    public static boolean isRecorded(String userId, Context context, String type) {
        return SharePreStoreUtils.getBoolean(context, userId + STORE_SUFFIX, type, false);
    }

    public static void saveRecord(String userId, Context context, String type, boolean recorded) {
        SharePreStoreUtils.putBoolean(context, userId + STORE_SUFFIX, type, recorded);
    }
}
