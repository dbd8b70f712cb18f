/*
 * Action callback for ServerNotifyWebViewSingleInstanceActivity, chosen by callbackKind. Kind 0
 * passes a string result back to the page by evaluating getProsCallBack with the escaped text and
 * android. Kinds 1 and 2 and any other value cast the object to a pay-result event, a bridge JS
 * event or a SendJsCommend. Each then posts an EventDispatchTask with dispatch kind 22, 21 or 20
 * through runOnUiThreadSafely.
 */
package unnamed;

import android.webkit.WebView;

import com.mirezo.action.Action;

import cybemex.project.common.event.WebViewEvent;
import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.web.ServerNotifyWebViewSingleInstanceActivity;

public final class WebViewCallback implements Action {
    public final int callbackKind;
    public final ServerNotifyWebViewSingleInstanceActivity activity;

    public WebViewCallback(ServerNotifyWebViewSingleInstanceActivity activity, int callbackKind) {
        this.callbackKind = callbackKind;
        this.activity = activity;
    }

    @Override
    public final void func(Object obj) {
        int callbackKind = this.callbackKind;
        ServerNotifyWebViewSingleInstanceActivity serverNotifyWebViewSingleInstanceActivity = this.activity;
        switch (callbackKind) {
            case 0:
                String result = (String) obj;
                WebView webView = serverNotifyWebViewSingleInstanceActivity.webView;
                if (webView != null) {
                    // The result passes through escapeScriptString before it is placed between
                    // single quotes, giving javascript:getProsCallBack('escaped text','android').
                    // No script runs when the activity's webView is null.
                    MessageFormatUtil.evaluateScript("javascript:getProsCallBack('", WebBridgeAction.escapeScriptString(result), "','android')", webView, null);
                }
                break;
            case 1:
                WebViewEvent.WebViewPayResultEvent webViewPayResultEvent = (WebViewEvent.WebViewPayResultEvent) obj;
                // A wrong object type throws ClassCastException here, before anything is posted to
                // the UI thread.
                serverNotifyWebViewSingleInstanceActivity.runOnUiThreadSafely(new EventDispatchTask(22, serverNotifyWebViewSingleInstanceActivity, webViewPayResultEvent));
                break;
            case 2:
                UnifiedBridgeJSEvent unifiedBridgeJSEvent = (UnifiedBridgeJSEvent) obj;
                serverNotifyWebViewSingleInstanceActivity.runOnUiThreadSafely(new EventDispatchTask(21, serverNotifyWebViewSingleInstanceActivity, unifiedBridgeJSEvent));
                break;
            default:
                UnifiedBridgeJSEvent.SendJsCommend sendJsCommend = (UnifiedBridgeJSEvent.SendJsCommend) obj;
                serverNotifyWebViewSingleInstanceActivity.runOnUiThreadSafely(new EventDispatchTask(20, serverNotifyWebViewSingleInstanceActivity, sendJsCommend));
                break;
        }
    }
}
