package unnamed;

import org.json.JSONObject;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.web.FullWebViewActivity;

/**
 * A WebDecorGpuSender result of FullWebViewActivity, run on the UI thread (kind 4, as
 * FullWebViewCallback posts it): the first string names the JS callback, the second is its single
 * argument (quoted as one JS string literal) and the third is only logged. Like the
 * WebViewActivity / WebViewSingleInstanceActivity steps (DispatchRunnable4 kinds 16 and 17),
 * nothing runs once the web view is gone.
 */
public final class SafeActivityTask implements Runnable {
    public final int kind;
    public final SafeActivity activity;
    public final String first;
    public final String second;
    public final String third;

    public SafeActivityTask(int kind, SafeActivity activity, String first, String second, String third) {
        this.kind = kind;
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        FullWebViewActivity webActivity = (FullWebViewActivity) activity;
        if (webActivity.webView != null) {
            // For example, callback cb and argument a"b give javascript:cb("a\"b").
            webActivity.webView.evaluateJavascript("javascript:" + first + "(" + JSONObject.quote(second) + ")", null);
            LogStringUtils.appendAndLog(new StringBuilder().append(first).append(":"), third, "FullWebViewActivity");
        }
    }
}
