/*
 * Handles results that reach the recharge screen, by the type set at construction. Types 0 and 1
 * wrap a pay result or a bridge event in an EventDispatchTask3 and run it on the UI thread through
 * the activity. Any other type hands the string to the page's getProsCallBack function in the web
 * view.
 */
package unnamed;

import android.webkit.WebView;

import com.mirezo.action.Action;

import cybemex.project.common.event.WebViewEvent;
import cybemex.project.common.recharge.RechargeActivity;
import cybemex.project.common.union.UnifiedBridgeJSEvent;

public final class RechargeResultAction implements Action {
    public final int type;
    public final RechargeActivity activity;

    public RechargeResultAction(RechargeActivity rechargeActivity, int i) {
        this.type = i;
        this.activity = rechargeActivity;
    }

    @Override
    public final void func(Object obj) {
        int i = this.type;
        RechargeActivity rechargeActivity = this.activity;
        switch (i) {
            case 0:
                rechargeActivity.runOnUiThreadSafely(new EventDispatchTask3(1, rechargeActivity, (WebViewEvent.WebViewPayResultEvent) obj));
                return;
            case 1:
                rechargeActivity.runOnUiThreadSafely(new EventDispatchTask3(2, rechargeActivity, (UnifiedBridgeJSEvent) obj));
                return;
            default:
                String str = (String) obj;
                WebView webView = rechargeActivity.webView;
                if (webView != null) {
                    // The string goes through WebBridgeAction.escapeScriptString before it is
                    // placed between the script's quotes, and a null web view skips the call.
                    MessageFormatUtil.evaluateScript("javascript:getProsCallBack('", WebBridgeAction.escapeScriptString(str), "','android')", webView, null);
                    return;
                }
                return;
        }
    }
}
