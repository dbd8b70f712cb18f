package unnamed;

import android.util.Log;

import com.garteria.logger.LogUtil;

/**
 * Writes one error line on the logger thread: "tag : message" followed by the throwable's stack
 * trace, at error level. PLog.logException posts it with kind 13.
 */
public final class ErrorLogRunnable implements Runnable {
    public final String tag;
    public final int kind;
    public final String message;
    public final Throwable throwable;

    public ErrorLogRunnable(String tag, int kind, String message, Throwable throwable) {
        this.tag = tag;
        this.kind = kind;
        this.message = message;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        LogUtil.error(tag + " : " + message + "\n" + Log.getStackTraceString(throwable));
    }
}
