/*
 * Handles web-view related events for a ServerNotifyWebViewActivity. Kinds 0 to 2 wrap a pay
 * result event, a bridge JS event or a send-JS command in an EventDispatchTask and run it through
 * runOnUiThreadSafely. Any other kind passes a string result to a JavaScript callback in the page.
 */
package unnamed;

import android.webkit.WebView;

import com.mirezo.action.Action;

import cybemex.project.common.event.WebViewEvent;
import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.web.ServerNotifyWebViewActivity;

public final class ServerNotifyWebViewAction implements Action {
    public final ServerNotifyWebViewActivity activity;
    public final int kind;

    public ServerNotifyWebViewAction(ServerNotifyWebViewActivity serverNotifyWebViewActivity, int kind) {
        this.kind = kind;
        this.activity = serverNotifyWebViewActivity;
    }

    public final void func(Object obj) {
        switch (this.kind) {
            case 0:
                WebViewEvent.WebViewPayResultEvent webViewPayResultEvent = (WebViewEvent.WebViewPayResultEvent) obj;
                ServerNotifyWebViewActivity serverNotifyWebViewActivity = this.activity;
                // Each event type is paired with its own EventDispatchTask kind, 17, 18 or 19,
                // together with the activity and the cast event.
                serverNotifyWebViewActivity.runOnUiThreadSafely(new EventDispatchTask(17, serverNotifyWebViewActivity, webViewPayResultEvent));
                return;
            case 1:
                UnifiedBridgeJSEvent bridgeJSEvent = (UnifiedBridgeJSEvent) obj;
                ServerNotifyWebViewActivity serverNotifyWebViewActivity2 = this.activity;
                serverNotifyWebViewActivity2.runOnUiThreadSafely(new EventDispatchTask(18, serverNotifyWebViewActivity2, bridgeJSEvent));
                return;
            case 2:
                UnifiedBridgeJSEvent.SendJsCommend sendJsCommend = (UnifiedBridgeJSEvent.SendJsCommend) obj;
                ServerNotifyWebViewActivity serverNotifyWebViewActivity3 = this.activity;
                serverNotifyWebViewActivity3.runOnUiThreadSafely(new EventDispatchTask(19, serverNotifyWebViewActivity3, sendJsCommend));
                return;
            default:
                String str = (String) obj;
                WebView webView = this.activity.webView;
                // Without a web view the result is dropped. Otherwise the string is escaped by
                // WebBridgeAction.escapeScriptString and placed between a getProsCallBack prefix
                // and an 'android' suffix for evaluateScript.
                if (webView != null) {
                    MessageFormatUtil.evaluateScript("javascript:getProsCallBack('", WebBridgeAction.escapeScriptString(str), "','android')", webView, null);
                    return;
                }
                return;
        }
    }
}
