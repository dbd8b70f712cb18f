/*
 * Handles bridge events and script results for the full-screen web view activity, with one branch
 * per mode. Modes 0 and 1 act on a UnifiedBridgeEvent at once, on the calling thread. Modes 2 to 5
 * defer their work to the UI thread through the activity. Any other mode returns a String result
 * to the page by evaluating a script.
 */
package unnamed;

import com.garteria.PLog;
import com.mirezo.action.Action;

import cybemex.project.common.dialog.UserDetailDialog;
import cybemex.project.common.union.UnifiedBridgeEvent;
import cybemex.project.common.view.WereWolfWebView;
import cybemex.project.common.web.FullWebViewActivity;

public final class FullWebViewEventHandler implements Action {

    public final FullWebViewActivity activity;
    public final int mode;

    @Override
    public void func(Object body) {
        switch (mode) {
            case 0: {
                // The body must be a UnifiedBridgeEvent or the cast throws. The user_id parameter
                // from the event's model opens a user detail dialog, with the false and -1
                // arguments given as shown.
                UnifiedBridgeEvent event = (UnifiedBridgeEvent) body;
                PLog.debug("FullWebViewActivity", "initHandler: " + event);
                String userId = event.getModel().params.optString("user_id");
                new UserDetailDialog(activity, false, userId, -1, false).show();
                return;
            }
            case 1: {
                UnifiedBridgeEvent event = (UnifiedBridgeEvent) body;
                PLog.debug("FullWebViewActivity", "initHandler: " + event);
                // Sends the event's own model back to the page as JSON after logging it.
                activity.sendBridgeMessage(event.getModel().toJson());
                return;
            }
            case 2:
                // Modes 2, 3 and 5 post DispatchRunnable12 with tags 17, 19 and 18 and carry the
                // raw body. Mode 4 drops the body and posts a FullWebViewAction with mode 0.
                activity.runOnUiThreadSafely(new DispatchRunnable12(17, activity, body));
                return;
            case 3:
                activity.runOnUiThreadSafely(new DispatchRunnable12(19, activity, body));
                return;
            case 4:
                activity.runOnUiThreadSafely(new FullWebViewAction(activity, 0));
                return;
            case 5:
                activity.runOnUiThreadSafely(new DispatchRunnable12(18, activity, body));
                return;
            default: {
                WereWolfWebView webView = activity.webView;
                // Without a web view the result is dropped. Otherwise the body, which must be a
                // String, goes through escapeScriptString before being placed inside the quoted
                // script argument.
                if (webView != null) {
                    // Hands the result back to the page's getProsCallBack handler
                    TextBuildUtils.evaluateScript("javascript:getProsCallBack('", WebBridgeAction.escapeScriptString((String) body), "','android')", webView, null);
                }
                return;
            }
        }
    }

    public FullWebViewEventHandler(FullWebViewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
