/*
 * Action that reacts to web view events for a ShowWebViewActivity. Pay results and bridge JS
 * events are wrapped in an EventDispatchTask and queued with runOnUiThreadSafely. A plain String
 * result is sent back into the page as a getProsCallBack script call.
 */
package unnamed;

import android.webkit.WebView;

import com.mirezo.action.Action;

import cybemex.project.common.event.WebViewEvent;
import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.web.ShowWebViewActivity;

public final class WebViewResultAction implements Action {

    public final int mode;

    public final ShowWebViewActivity activity;

    public WebViewResultAction(ShowWebViewActivity showWebViewActivity, int i) {
        mode = i;
        activity = showWebViewActivity;
    }

    @Override
    public final void func(Object obj) {
        ShowWebViewActivity showWebViewActivity = activity;
        switch (mode) {
            // Each event kind gets its own EventDispatchTask mode: a pay result uses 26, a generic
            // bridge event 28 and a SendJsCommend 27. A payload of the wrong type makes the cast
            // throw.
            case 0:
                WebViewEvent.WebViewPayResultEvent result = (WebViewEvent.WebViewPayResultEvent) obj;
                showWebViewActivity.runOnUiThreadSafely(new EventDispatchTask(26, showWebViewActivity, result));
                break;
            case 1:
                UnifiedBridgeJSEvent event = (UnifiedBridgeJSEvent) obj;
                showWebViewActivity.runOnUiThreadSafely(new EventDispatchTask(28, showWebViewActivity, event));
                break;
            case 2:
                UnifiedBridgeJSEvent.SendJsCommend event2 = (UnifiedBridgeJSEvent.SendJsCommend) obj;
                showWebViewActivity.runOnUiThreadSafely(new EventDispatchTask(27, showWebViewActivity, event2));
                break;
            default:
                String result2 = (String) obj;
                WebView webView = showWebViewActivity.webView;
                // With a null webView the String result is dropped without any call.
                if (webView != null) {
                    // The result is escaped by escapeScriptString before it is placed between the
                    // quotes of the getProsCallBack call, with android as the second argument and
                    // null as the last parameter.
                    MessageFormatUtil.evaluateScript("javascript:getProsCallBack('", WebBridgeAction.escapeScriptString(result2), "','android')", webView, null);
                    break;
                }
                break;
        }
    }
}
