/*
 * Handles web view activity events by type, either running work on the calling thread or deferring
 * it to the UI thread. Modes 0 to 3 wrap the event in a BridgeEventTask and hand it to
 * runOnUiThreadSafely. Mode 4 calls back into page script, mode 5 opens a user dialog, and other
 * modes send a bridge model to the page.
 */
package unnamed;

import com.garteria.PLog;
import com.mirezo.action.Action;

import cybemex.project.common.dialog.UserDetailDialog;
import cybemex.project.common.event.WebViewEvent;
import cybemex.project.common.union.UnifiedBridgeEvent;
import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.view.WereWolfWebView;
import cybemex.project.common.web.WebViewActivity;

public final class WebViewActivityAction implements Action {
    public final WebViewActivity activity;
    public final int mode;

    public WebViewActivityAction(WebViewActivity webViewActivity, int n) {
        this.mode = n;
        this.activity = webViewActivity;
    }

    @Override
    public final void func(Object object) {
        switch (this.mode) {
            default: {
                // Default branch: logs the bridge event and sends its model, turned into JSON, to
                // the page.
                UnifiedBridgeEvent event = (UnifiedBridgeEvent)object;
                PLog.info("WebViewActivity", "initHandler: " + event);
                this.activity.sendCommandToJs(event.getModel().toJson());
                return;
            }
            case 5: {
                UnifiedBridgeEvent event = (UnifiedBridgeEvent)object;
                PLog.info("WebViewActivity", "initHandler: " + event);
                // optString gives an empty string when params has no user_id, and the dialog is
                // still shown with that value.
                String userId = event.getModel().params.optString("user_id");
                new UserDetailDialog(this.activity, false, userId, -1, false).show();
                return;
            }
            case 4: {
                String string = (String)object;
                WereWolfWebView webView = this.activity.webView;
                // Skipped when the web view is null. The string is escaped before being placed
                // between the single quotes of the getProsCallBack call.
                if (webView != null) {
                    TextBuildUtils.evaluateScript("javascript:getProsCallBack('", WebBridgeAction.escapeScriptString(string), "','android')", webView, null);
                }
                return;
            }
            case 3: {
                UnifiedBridgeEvent event = (UnifiedBridgeEvent)object;
                // Mode 3 forwards only while no page is loading. Other events are dropped, not
                // queued, and errors are only printed.
                try {
                    if (!this.activity.pageLoading) {
                        this.activity.runOnUiThreadSafely(new BridgeEventTask(14, this.activity, event));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 2: {
                UnifiedBridgeJSEvent.SendJsCommend commend = (UnifiedBridgeJSEvent.SendJsCommend)object;
                // Modes 2, 1 and 0 wrap their event in a BridgeEventTask with 17, 15 and 16 and
                // run it on the UI thread, with no loading check.
                this.activity.runOnUiThreadSafely(new BridgeEventTask(17, this.activity, commend));
                return;
            }
            case 1: {
                UnifiedBridgeJSEvent event = (UnifiedBridgeJSEvent)object;
                this.activity.runOnUiThreadSafely(new BridgeEventTask(15, this.activity, event));
                return;
            }
            case 0: 
        }
        WebViewEvent.WebViewPayResultEvent event = (WebViewEvent.WebViewPayResultEvent)object;
        this.activity.runOnUiThreadSafely(new BridgeEventTask(16, this.activity, event));
    }
}
