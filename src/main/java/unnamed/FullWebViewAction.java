/*
 * Runnable that carries out one of three follow-up steps on a FullWebViewActivity, chosen by the
 * action id given at construction, so one class can be posted for several deferred tasks.
 */
package unnamed;

import android.view.View;

import com.garteria.PLog;

import cybemex.project.common.web.FullWebViewActivity;

public final class FullWebViewAction implements Runnable {
    public final int actionId;

    public final FullWebViewActivity activity;

    public FullWebViewAction(FullWebViewActivity fullWebViewActivity, int i) {
        this.actionId = i;
        this.activity = fullWebViewActivity;
    }

    @Override
    public final void run() {
        // Id 0 runs window.refreshCpInfo in the loaded page, but only when the web view exists. Id
        // 1 makes the back view visible. Any other id reloads the activity.
        switch (this.actionId) {
            case 0:
                FullWebViewActivity self = this.activity;
                if (self.webView != null) {
                    PLog.logVerbose("FullWebViewActivity", "refreshCpInfo: ");
                    self.webView.evaluateJavascript("javascript:window.refreshCpInfo()", null);
                    return;
                }
                return;
            case 1:
                this.activity.backActionView.setVisibility(View.VISIBLE);
                return;
            default:
                this.activity.reload();
                return;
        }
    }
}
