/*
 * Stores a no-play time window for each preference name in shared preferences, and reports whether
 * a given time falls inside that window as a SystemMessage. Every read, write and clear uses the
 * context set by bindApplicationContext, so that call must come first. Scheduled updates do not
 * write directly. They are wrapped in a MediaEventTask and run through Utils.runSafely. The static
 * methods forward to the single INSTANCE, except saveNoPlayTimeRange, which takes the controller
 * explicitly.
 */
package cybemex.project.common.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.sytarex.support.SharePreStoreUtils;

import com.R;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;

import unnamed.JsCommandTask;
import unnamed.MediaEventTask;

public enum SystemController {
    INSTANCE;
    private static final java.lang.String SYSTEM_NO_PLAY_TIME_END = "SYSTEM_NO_PLAY_TIME_END";
    private static final java.lang.String SYSTEM_NO_PLAY_TIME_START = "SYSTEM_NO_PLAY_TIME_START";
    /**
     * Stays null until bindContext runs, and every preference operation passes it along.
     */
    private Context mApplicationContext = null;

    public static void setNoPlayTimeNow(final java.lang.String context) {
        runNoPlayTimeTest(context);
    }

    /**
     * Writes on the controller it is given rather than on INSTANCE.
     */
    public static void saveNoPlayTimeRange(final SystemController controller, final java.lang.String context, final long start, final long end) {
        controller.writeNoPlayTimeRange(context, start, end);
    }

    public static void bindApplicationContext(Context context) {
        INSTANCE.bindContext(context);
    }

    public static void clear(String preferenceName) {
        INSTANCE.clearInner(preferenceName);
    }

    public static SystemMessage createNoPlayMessage() {
        // Builds the title and the body from string resources each time, so each call returns a
        // new message.
        final SystemMessage message = new SystemMessage(MessageUtils.getString(R.string.system_hint_dialog_title_noplay),
                MessageUtils.getString(R.string.system_hint_dialog_msg_noplay));
        return message;
    }

    public static SystemMessage isInNoPlayTime(final String context, final long now) {
        return INSTANCE.isInNoPlayTimeInner(context, now);
    }

    /**
     * Sets a window of one minute starting now. For example, with now = 1,000,000 ms the range
     * becomes 1,000,000 to 1,060,000, and the write goes through the task path of
     * updateNoPlayTime.
     */
    public static void runNoPlayTimeTest(final java.lang.String context) {
        final long now = System.currentTimeMillis();
        final long then = now + 60 * 1000;
        updateNoPlayTime(context, now, then);
    }

    private void writeNoPlayTimeRange(final java.lang.String context, final long start, final long end) {
        // A null or empty name stores nothing.
        if (TextUtils.isEmpty(context)) {
            return;
        }
        // Start and end are stored as separate longs under the given name, one for each key
        // constant.
        SharePreStoreUtils.putLong(mApplicationContext, context, start, SYSTEM_NO_PLAY_TIME_START);
        SharePreStoreUtils.putLong(mApplicationContext, context, end, SYSTEM_NO_PLAY_TIME_END);
    }

    public static void testNoPlayTime(final java.lang.String context) {
        // Hands the work to a JsCommandTask run through Utils.runSafely; nothing is done inline.
        Utils.runSafely(new JsCommandTask(context, 2));
    }

    public static void updateNoPlayTime(final java.lang.String context, final long start, final long end) {
        INSTANCE.updateNoPlayTimeInner(context, start, end);
    }

    public void bindContext(Context context) {
        mApplicationContext = context;
    }

    public void clearInner(String preferenceName) {
        // An empty name returns before the context is touched.
        if (TextUtils.isEmpty(preferenceName)) {
            return;
        }
        final SharedPreferences sharedPreferences = mApplicationContext.getSharedPreferences(preferenceName, Context.MODE_APPEND);
        try {
            // Removes every entry in the named preferences. apply() commits in the background, and
            // any exception is only printed.
            sharedPreferences.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the no-play message when now lies in the stored range, with both ends inclusive, and
     * null otherwise. For example, with start 100 and end 160, now = 160 matches and now = 161
     * returns null. An empty name also returns null.
     */
    public SystemMessage isInNoPlayTimeInner(final java.lang.String context, final long now) {
        if (!TextUtils.isEmpty(context)) {
            long start = SharePreStoreUtils.getLong(mApplicationContext, context, SYSTEM_NO_PLAY_TIME_START);
            long end = SharePreStoreUtils.getLong(mApplicationContext, context, SYSTEM_NO_PLAY_TIME_END);
            if (now >= start && now <= end) {
                return createNoPlayMessage();
            }
        }

        return null;
    }

    public void updateNoPlayTimeInner(final java.lang.String context, final long start, final long end) {
        // Passes this controller, the name and the range into a MediaEventTask, so the write
        // happens when that task runs.
        Utils.runSafely(new MediaEventTask(this, context, start, end, 2));
    }
}
