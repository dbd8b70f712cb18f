/*
 * Each mode is one self-contained job that runs on whatever thread executes this Runnable; the
 * jobs share only the application reference and MainApplication's static state. Exceptions in the
 * file jobs are caught and logged, so they never escape run. Mode 2 counts down
 * MainApplication.cachePruneLatch in its finally block, so code waiting on that latch is released
 * whether pruning happened, was skipped or threw.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.garteria.CrashBreadcrumb;
import com.garteria.PLog;
import com.garteria.StorageToolKit;
import com.facebook.internal.CallbackManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import cybemex.project.MainApplication;
import cybemex.project.common.view.RealtimeBlurView;

/**
 * Background startup tasks of {@link MainApplication}, selected by mode: stale WebView
 * directory cleanup, blur view prewarm, WebView cache pruning, WebView prewarm and
 * deletion of old log files.
 */
public final class MainApplicationStartupTask implements Runnable {

    /**
     * Values 0 to 3 each select a job; any other value deletes old logs.
     */
    public final int mode;
    public final MainApplication application;

    public MainApplicationStartupTask(MainApplication mainApplication, int i) {
        this.mode = i;
        this.application = mainApplication;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        int index = 0;
        MainApplication mainApplication = this.application;
        switch (i) {
            case 0: {
                CallbackManagerImpl callbackManager = MainApplication.callbackManager;
                long startTime = SystemClock.uptimeMillis();
                long freedBytes = 0;
                try {
                    // The parent of the files dir is the app data directory; it and the cache dir
                    // are scanned with different prefixes, and freedBytes sums both results.
                    File parentFile = mainApplication.getFilesDir().getParentFile();
                    if (parentFile != null) {
                        // Assignment instead of += is correct here because freedBytes is still 0.
                        freedBytes = MainApplication.cleanStaleWebViewDirs(parentFile, "app_webview_main_");
                    }
                    freedBytes += MainApplication.cleanStaleWebViewDirs(mainApplication.getCacheDir(), "webview_main_");
                } catch (Throwable th) {
                    LogStringUtils.debugLogThrowable("cleanStaleWebViewDirs failed: ", "MainApplication", th);
                }
                if (freedBytes > 0) {
                    // Integer division: 3,000,000 bytes freed logs as 2MB, and less than 1 MiB
                    // logs as 0MB.
                    PLog.logInfo("MainApplication", "cleanStaleWebViewDirs freed " + ((freedBytes / 1024) / 1024) + "MB in " + (SystemClock.uptimeMillis() - startTime) + "ms");
                    return;
                }
                return;
            }
            case 1: {
                CallbackManagerImpl callbackManager = MainApplication.callbackManager;
                RealtimeBlurView.prewarm(mainApplication);
                return;
            }
            case 2: {
                CountDownLatch latch = MainApplication.cachePruneLatch;
                long startTime = SystemClock.uptimeMillis();
                try {
                    File parentFile = mainApplication.getFilesDir().getParentFile();
                    // The name is app_webview when webViewSuffix is null or empty, otherwise
                    // app_webview_ plus the suffix; for example, suffix p1 gives app_webview_p1.
                    File file = parentFile == null ? null : new File(parentFile, TextUtils.isEmpty(MainApplication.webViewSuffix) ? "app_webview" : "app_webview_" + MainApplication.webViewSuffix);
                    if (file != null && file.isDirectory()) {
                        // Only existing subdirectories are collected and sized, so absent cache
                        // names are neither counted nor deleted.
                        ArrayList arrayList = new ArrayList(MainApplication.cacheDirNames.length);
                        long totalSize = 0;
                        for (String str : MainApplication.cacheDirNames) {
                            File cacheDir = new File(file, str);
                            if (cacheDir.isDirectory()) {
                                arrayList.add(cacheDir);
                                totalSize += MainApplication.getDirectorySize(cacheDir);
                            }
                        }
                        // Shifting right by 20 divides by 1,048,576 and truncates; 1,610,612,736
                        // bytes becomes exactly 1536.
                        long totalMb = totalSize >> 20;
                        PLog.logInfo("MainApplication", "pruneWebViewCacheStorage total=" + totalMb + "MB (limit 1536MB)");
                        // 1610612736 bytes = 1536 MB
                        if (totalSize > 1610612736) {
                            long freedBytes = 0;
                            Iterator it = arrayList.iterator();
                            while (it.hasNext()) {
                                freedBytes += MainApplication.deleteAndGetSize((File) it.next());
                            }
                            // The cost covers both the sizing pass and the deletion, measured from
                            // startTime.
                            long cost = SystemClock.uptimeMillis() - startTime;
                            long freedMb = freedBytes >> 20;
                            PLog.logInfo("MainApplication", "pruneWebViewCacheStorage freed " + freedMb + "MB (total was " + totalMb + "MB), cost=" + cost + "ms");
                            CrashBreadcrumb.recordBreadcrumb("WebView CacheStorage pruned " + freedMb + "MB cost=" + cost + "ms");
                        }
                    }
                } catch (Throwable th2) {
                    PLog.logWarning("MainApplication", "pruneWebViewCacheStorage failed: " + th2);
                } finally {
                    latch.countDown();
                }
                return;
            }
            case 3: {
                CallbackManagerImpl callbackManager = MainApplication.callbackManager;
                mainApplication.preWarmWebView(0);
                return;
            }
            default: {
                CallbackManagerImpl callbackManager = MainApplication.callbackManager;
                try {
                    PLog.debug("deleteLog", "start delete log");
                    // The log directory comes from StorageToolKit under the name logger; if it is
                    // missing, the job only logs.
                    String storagePath = StorageToolKit.getStoragePath(mainApplication, "logger");
                    File logDir = new File(storagePath);
                    if (logDir.exists()) {
                        PLog.debug("deleteLog", "log exits");
                        // listFiles returns null when the path is not a directory or on an I/O
                        // error, and that case is skipped.
                        File[] logFiles = logDir.listFiles();
                        if (logFiles != null) {
                            int length = logFiles.length;
                            while (index < length) {
                                File logFile = logFiles[index];
                                PLog.debug("deleteLog", "current file: " + logFile);
                                long lastModified = logFile.lastModified();
                                // Age is measured against wall-clock time, so a file stamped in
                                // the future gets a negative age and is kept.
                                long age = System.currentTimeMillis() - lastModified;
                                PLog.debug("deleteLog", "delayTime is " + age);
                                // older than two days
                                if (age > 172800000) {
                                    // Subdirectories are listed too; File.delete returns false on
                                    // a non-empty one, and that result is only logged.
                                    boolean deleted = logFile.delete();
                                    PLog.debug("deleteLog", "delete file " + logFile + " " + deleted);
                                } else {
                                    PLog.debug("deleteLog", "delete file, but last modified time is " + lastModified);
                                }
                                index++;
                            }
                        }
                    } else {
                        PLog.debug("deleteLog", "log not exits");
                    }
                    return;
                } catch (Exception e) {
                    PLog.debug("deleteLog", "upload log error: " + e);
                    return;
                }
            }
        }
    }
}
