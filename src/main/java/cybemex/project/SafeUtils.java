/*
 * Runs a Runnable and catches any Exception, printing its stack trace and logging its text through
 * PLog instead of rethrowing.
 */
package cybemex.project;

import com.garteria.PLog;

public class SafeUtils {

    /**
     * 非期望捕获异常
     */
    public static void runSafely(Runnable body) {
        try {
            body.run();
        } catch (Exception e) {
            e.printStackTrace();
            PLog.logMessage("" + e);
        }
    }

}
