/*
 * Routes log calls by level. Debug output goes straight to android.util.Log when enabled is set.
 * Info, verbose, warning and error messages are wrapped in task objects carrying an integer code
 * and handed to ThreadToolKit.runOnLogger. Flush and cleanup tasks are instead queued on
 * logExecutor, whose single thread runs them one at a time in submission order. The many short
 * aliases add no behaviour; each forwards to one of these level methods.
 */
package com.garteria;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ErrorLogRunnable;
import unnamed.InitTask;
import unnamed.MessageFormatUtil;
import unnamed.RunnableDispatcher;
import unnamed.StringTaskRunnable;

public class PLog {

    /**
     * Checked here only by debug and logTimeDelay, and by PerfTrace; the queued levels are posted
     * whatever its value.
     */
    public static boolean enabled = true;
    /**
     * Default tag, used only by error(String), the overload without a tag.
     */
    public static String tag = "log";
    public static boolean persistLogs = false;


    /**
     * One worker thread, so flushPending and runCleanup never overlap and run in the order they
     * were called; the thread is created when the class loads.
     */
    public static final ExecutorService logExecutor = Executors.newSingleThreadExecutor();
    
    public static void logInfo(String tag, String msg) {

        // Each queued level passes its own integer code: 3 here, 4 for verbose, 2 for warn, 1 for
        // logWarning and 13 for exceptions.
        ThreadToolKit.runOnLogger(new StringTaskRunnable(tag, msg, 3));
    }

    public static void debug(String tag, String msg) {
        if (enabled) {

            Log.d(tag, msg);

        }
    }

    public static void logMessage(String msg) {

        // Takes no tag; the message alone is wrapped, with its own code.
        ThreadToolKit.runOnLogger(new RunnableDispatcher(msg, 23));

    }

    public static void info(String tag, String info) {

        logInfo(tag, info);

    }

    public static void logWarning(String tag, String msg) {

        ThreadToolKit.runOnLogger(new StringTaskRunnable(tag, msg, 1));
    }

    public static void logException(String tag, String msg, Throwable tr) {

        // The throwable may be null; every error overload without one passes null.
        ThreadToolKit.runOnLogger(new ErrorLogRunnable(tag, 13, msg, tr));
    }

    public static void flushPending() {

        Runnable flush = new InitTask(15);
        logExecutor.execute(flush);


    }

    public static void runCleanup() {

        Runnable cleanupTask = new InitTask(14);
        logExecutor.execute(cleanupTask);

    }


    public static void logTimeDelay(String name) {

        if (enabled) {

            // Writes the name, a colon and the current epoch milliseconds under the fixed tag
            // TIME_DELAY, e.g. "load : <millis>".
            Log.d("TIME_DELAY", MessageFormatUtil.newStringBuilderOf(name, " : ")
                    .append(System.currentTimeMillis()).toString());

        }
    }

    public static void logVerbose(String tag, String msg) {

        ThreadToolKit.runOnLogger(new StringTaskRunnable(tag, msg, 4));
    }

    public static void logWarn(String tag, String msg) {

        ThreadToolKit.runOnLogger(new StringTaskRunnable(tag, msg, 2));
    }

    // The short names that the callers use, each handing on to the method of its level.
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void trace(String tag, String msg) {
        debug(tag, msg);
    }

    public static void record(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void i(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void log(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void a(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void b(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void j(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void k(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void v(String tag, String msg) {
        logVerbose(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        logVerbose(tag, msg);
    }

    public static void w(String tag, String msg) {
        logWarn(tag, msg);
    }

    public static void warn(String tag, String msg) {
        logWarn(tag, msg);
    }

    public static void logReportWarning(String tag, String msg) {
        logWarning(tag, msg);
    }

    public static void e(String tag, String msg) {
        logException(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        logException(tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        logException(tag, msg, null);
    }

    public static void error(String tag, String msg) {
        logException(tag, msg, null);
    }

    /**
     * Uses the static tag field, which is "log" unless changed.
     */
    public static void error(String msg) {
        logException(tag, msg, null);
    }

}
