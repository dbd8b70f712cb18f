/*
 * Routes web-page bridge events for the banner web view screen to a handler chosen by the mode
 * fixed at construction. Most modes post an EventDispatchTask2 with a task code from 9 to 12 to
 * the activity's UI thread. One mode opens a user detail dialog, one passes the event model's JSON
 * to sendNativeCommand, and one evaluates a JavaScript callback in the web view. The object given
 * to func must match the type its mode casts to, or a ClassCastException is thrown.
 */
package unnamed;

import com.garteria.PLog;
import com.mirezo.action.Action;

import cybemex.project.common.dialog.UserDetailDialog;
import cybemex.project.common.event.WebViewEvent;
import cybemex.project.common.union.UnifiedBridgeEvent;
import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.view.WereWolfWebView;
import cybemex.project.common.web.BannerWebViewActivity;

public final class BannerWebViewAction implements Action {
    /**
     * Selects the branch in func; 0 to 5 have their own cases, and any other value is treated as a
     * UnifiedBridgeJSEvent.
     */
    public final int mode;
    public final BannerWebViewActivity activity;

    public BannerWebViewAction(BannerWebViewActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void func(Object obj) {
        switch (this.mode) {
            case 0:
                UnifiedBridgeJSEvent.SendJsCommend sendJsCommend = (UnifiedBridgeJSEvent.SendJsCommend) obj;
                activity.runOnUiThreadSafely(new EventDispatchTask2(11, this.activity, sendJsCommend));
                return;
            case 1:
                UnifiedBridgeEvent unifiedBridgeEvent = (UnifiedBridgeEvent) obj;
                PLog.logInfo("BannerWebViewActivity", "initHandler: " + unifiedBridgeEvent);
                // The user id is read from the event's params under the key user_id and handed to
                // the dialog as given.
                String valueAsString = unifiedBridgeEvent.getModel().params.optString("user_id");
                BannerWebViewActivity mActivity = this.activity;
                new UserDetailDialog(mActivity, false, valueAsString, -1, false).show();
                return;
            case 2:
                UnifiedBridgeEvent unifiedBridgeEvent2 = (UnifiedBridgeEvent) obj;
                PLog.logInfo("BannerWebViewActivity", "initHandler: " + unifiedBridgeEvent2);
                this.activity.sendNativeCommand(unifiedBridgeEvent2.getModel().toJson());
                return;
            case 3:
                String commanet = (String) obj;
                WereWolfWebView webView = this.activity.webView;
                if (webView != null) {
                    // The script is built from three pieces: the prefix, the escaped text and the
                    // suffix, giving getProsCallBack('<text>','android'). Nothing runs while the
                    // web view is null.
                    TextBuildUtils.evaluateScript("javascript:getProsCallBack('", WebBridgeAction.escapeScriptString(commanet), "','android')", webView, null);
                    return;
                } else {
                    return;
                }
            case 4:
                UnifiedBridgeEvent bridgeEvent2 = (UnifiedBridgeEvent) obj;
                try {
                    // Events that arrive while the activity is not resumed are dropped rather than
                    // queued. Any exception thrown while posting is printed and swallowed.
                    if (this.activity.resumed) {
                        this.activity.runOnUiThreadSafely(new EventDispatchTask2(10, this.activity, bridgeEvent2));
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 5:
                WebViewEvent.WebViewPayResultEvent payResultEvent = (WebViewEvent.WebViewPayResultEvent) obj;
                this.activity.runOnUiThreadSafely(new EventDispatchTask2(9, this.activity, payResultEvent));
                return;
            default:
                // Every mode outside 0 to 5 lands here.
                UnifiedBridgeJSEvent unifiedBridgeJSEvent = (UnifiedBridgeJSEvent) obj;
                this.activity.runOnUiThreadSafely(new EventDispatchTask2(12, this.activity, unifiedBridgeJSEvent));
                return;
        }
    }
}
