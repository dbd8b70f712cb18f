/*
 * Opts Android views out of content capture. excludeWindow works on a decor view and its
 * descendants, exclude on a single node, and excludeWebViewTree walks a view tree and excludes
 * each WebView it finds. Every method does nothing for null views or below Android 11 (R). Each
 * skips the helper call when the view already reports the target importance level, and logs
 * failures instead of rethrowing them.
 */
package cybemex.project.common.utils;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import unnamed.ContentCaptureHelper;
import unnamed.LogStringUtils;

/**
 * Activity / Fragment / View 的内容捕获豁免辅助类
 */
public final class ContentCaptureGuard {

    private static final String TAG = "ContentCaptureGuard";

    /**
     * These match View.IMPORTANT_FOR_CONTENT_CAPTURE_NO and
     * IMPORTANT_FOR_CONTENT_CAPTURE_NO_EXCLUDE_DESCENDANTS, whose getter exists only from API 30.
     */
    private static final int CONTENT_CAPTURE_IMPORTANCE_NO = 2;
    private static final int CONTENT_CAPTURE_IMPORTANCE_NO_EXCLUDE_DESCENDANTS = 8;

    private ContentCaptureGuard() {}

    /**
     * 豁免整个窗口的内容捕获树。
     */
    public static void excludeWindow(View decorView) {
        if (decorView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        try {
            // Compares against the exclude-descendants level, because a window exclusion must
            // cover the whole subtree, not just the decor view.
            if (decorView.getImportantForContentCapture()
                    != CONTENT_CAPTURE_IMPORTANCE_NO_EXCLUDE_DESCENDANTS) {
                ContentCaptureHelper.excludeFromContentCapture(decorView);
            }
        } catch (Throwable t) {
            LogStringUtils.debugLogThrowable("excludeWindow failed: ", TAG, t);
        }
    }

    /**
     * 豁免单个 View 节点（非整树）
     */
    public static void exclude(View view) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        try {
            // Only the node itself is compared against the plain "no" level. Children keep their
            // own settings.
            if (view.getImportantForContentCapture() != CONTENT_CAPTURE_IMPORTANCE_NO) {
                ContentCaptureHelper.excludeViewFromContentCapture(view);
            }
        } catch (Throwable t) {
            LogStringUtils.debugLogThrowable("exclude failed: ", TAG, t);
        }
    }

    /**
     * 遍历视图树，将所有 WebView 豁免掉
     */
    public static void excludeWebViewTree(View root) {
        if (root == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        try {
            // A WebView is excluded on its own and is still walked as a ViewGroup below, so views
            // nested inside it are visited too.
            if (root instanceof WebView) {
                exclude(root);
            }
            if (root instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) root;
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    // Each recursive call catches its own failures, so an error in one child
                    // subtree is logged and the loop continues with the remaining siblings.
                    excludeWebViewTree(group.getChildAt(i));
                }
            }
        } catch (Throwable t) {
            LogStringUtils.debugLogThrowable("excludeWebViewTree failed: ", TAG, t);
        }
    }
}
