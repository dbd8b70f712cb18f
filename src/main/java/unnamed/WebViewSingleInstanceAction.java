/*
 * Event action for WebViewSingleInstanceActivity where the kind decides what type obj is cast to
 * and how it reaches the page or the native UI. Kind 0 pushes a string into the page's JavaScript
 * callback, and kinds 1 and 2 handle a bridge event on the spot. Kinds 3, 4, 5 and the default
 * wrap the event in a BridgeEventTask posted through runOnUiThreadSafely, where task codes 19, 18,
 * 20 and 21 select what the task does. The activity's webView and pageLoading fields are read at
 * call time.
 */
package unnamed;

import com.garteria.PLog;
import com.mirezo.action.Action;

import cybemex.project.common.dialog.UserDetailDialog;
import cybemex.project.common.event.WebViewEvent;
import cybemex.project.common.union.UnifiedBridgeEvent;
import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.view.WereWolfWebView;
import cybemex.project.common.web.WebViewSingleInstanceActivity;

public final class WebViewSingleInstanceAction implements Action {
    public final int kind;
    public final WebViewSingleInstanceActivity activity;

    public WebViewSingleInstanceAction(WebViewSingleInstanceActivity webViewSingleInstanceActivity, int i) {
        this.kind = i;
        this.activity = webViewSingleInstanceActivity;
    }

    @Override
    public final void func(Object obj) {
        switch (this.kind) {
            case 0: {
                String pros = (String) obj;
                WereWolfWebView webView = this.activity.webView;
                if (webView != null) {
                    // The string goes through WebBridgeAction.escapeScriptString and is placed
                    // between single quotes to form javascript:getProsCallBack('...','android').
                    // If the web view is null, the value is dropped.
                    TextBuildUtils.evaluateScript("javascript:getProsCallBack('", WebBridgeAction.escapeScriptString(pros), "','android')", webView, null);
                }
                break;
            }
            case 1: {
                UnifiedBridgeEvent event = (UnifiedBridgeEvent) obj;
                PLog.log("WebViewSingleInstanceActivity", "initHandler: " + event);
                // The user id comes from the event model's params. The dialog is built on this
                // activity with fixed arguments false, -1 and false, and shown immediately.
                String userId = event.getModel().params.optString("user_id");
                new UserDetailDialog(this.activity, false, userId, -1, false).show();
                break;
            }
            case 2: {
                UnifiedBridgeEvent event = (UnifiedBridgeEvent) obj;
                PLog.log("WebViewSingleInstanceActivity", "initHandler: " + event);
                // The whole model is serialized back to JSON and handed to the activity's native
                // command sender.
                this.activity.sendNativeCommend2(event.getModel().toJson());
                break;
            }
            case 3: {
                WebViewEvent.WebViewPayResultEvent event = (WebViewEvent.WebViewPayResultEvent) obj;
                // Pay results use task code 19, JS events use 18, send-JS commands use 20, and all
                // remaining bridge events use 21.
                this.activity.runOnUiThreadSafely(new BridgeEventTask(19, this.activity, event));
                break;
            }
            case 4: {
                UnifiedBridgeJSEvent event = (UnifiedBridgeJSEvent) obj;
                this.activity.runOnUiThreadSafely(new BridgeEventTask(18, this.activity, event));
                break;
            }
            case 5: {
                UnifiedBridgeJSEvent.SendJsCommend commend = (UnifiedBridgeJSEvent.SendJsCommend) obj;
                this.activity.runOnUiThreadSafely(new BridgeEventTask(20, this.activity, commend));
                break;
            }
            default: {
                UnifiedBridgeEvent event = (UnifiedBridgeEvent) obj;
                // Events that arrive while the page is loading are discarded, not queued. An
                // exception while posting is printed and the event is lost.
                try {
                    // only forwarded while the page is ready
                    if (!this.activity.pageLoading) {
                        this.activity.runOnUiThreadSafely(new BridgeEventTask(21, this.activity, event));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
