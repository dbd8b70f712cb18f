/*
 * Static wrappers around single Android platform calls. They exclude views from content capture,
 * configure and advance a MediaParser, read the SDK extension level, and query historical process
 * exit reasons. No method holds state.
 */
package unnamed;

import android.app.ActivityManager;
import android.media.MediaParser;
import android.os.ext.SdkExtensions;
import android.view.View;
import android.webkit.WebView;

import java.io.IOException;
import java.util.List;

import cybemex.project.hig.view.HIGWebView;

public abstract class ContentCaptureHelper {
    public static void setIgnoreSpliceInfoStream(MediaParser mediaParser) {
        // Tells the parser to skip the splice information stream in MPEG-TS input.
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreSpliceInfoStream", true);
    }

    public static void excludeFromContentCapture(View view) {
        // This view and all its descendants are left out of content capture.
        view.setImportantForContentCapture(View.IMPORTANT_FOR_CONTENT_CAPTURE_NO_EXCLUDE_DESCENDANTS);
    }

    public static int getSdkExtensionVersion() {
        // 30 is the API level of Android R, so this returns the extension version for that level.
        return SdkExtensions.getExtensionVersion(30);
    }

    public static List getProcessExitReasons(ActivityManager activityManager) {
        // A null package name means the calling package, pid 0 matches every process, and a limit
        // of 0 returns all recorded reasons.
        return activityManager.getHistoricalProcessExitReasons((String) null, 0, 0);
    }

    public static List getProcessExitReasonsByPackage(ActivityManager activityManager, String str) {
        // Runs the same query for the given package, capped at the five most recent records.
        return activityManager.getHistoricalProcessExitReasons(str, 0, 5);
    }

    public static void advanceParser(MediaParser mediaParser, MediaParser.SeekableInputReader seekableInputReader) throws IOException {
        // Consumes input from the reader; an IOException from the reader propagates to the caller.
        mediaParser.advance(seekableInputReader);
    }

    public static void excludeViewFromContentCapture(View view) {
        // This view is left out, but its children are still considered.
        view.setImportantForContentCapture(View.IMPORTANT_FOR_CONTENT_CAPTURE_NO);
    }

    public static void excludeWebViewFromContentCapture(WebView webView) {
        webView.setImportantForContentCapture(View.IMPORTANT_FOR_CONTENT_CAPTURE_NO);
    }

    public static void excludeHigWebViewFromContentCapture(HIGWebView hIGWebView) {
        hIGWebView.setImportantForContentCapture(View.IMPORTANT_FOR_CONTENT_CAPTURE_NO);
    }
}
