/*
 * Bridge callback for the web view activity: code 0 posts a JS command event to the UI thread
 * through runOnUiThreadSafely, any other code returns a string result to the page by evaluating a
 * getProsCallBack call in its WebView.
 */
package unnamed;

import android.webkit.WebView;

import com.mirezo.action.Action;

import cybemex.project.common.union.UnifiedBridgeJSEvent;
import cybemex.project.common.web.TransWebViewActivity;

public final class WebBridgeAction implements Action {

    public final int action;
    public final TransWebViewActivity activity;

    public WebBridgeAction(TransWebViewActivity activity,int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void func(Object command) {
        switch (action){
            case 0:
                int _rnd = TransWebViewActivity.placeholderCode;
                activity.runOnUiThreadSafely(new MultiTaskRunnable4(29,activity,((UnifiedBridgeJSEvent.SendJsCommend)command)));
                break;
            default:
                String result = (String) command;
                WebView webView = activity.webView;
                // No script runs while the WebView is null.
                if (webView != null){
                    // Hand the result back to the page's getProsCallBack
                    TextBuildUtils.evaluateScript("javascript:getProsCallBack('", escapeScriptString(result), "','android')", webView, null);
                }
        }
    }

    public static String escapeScriptString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ' || c == '_' || c == '-' || c == '.' || c == ',' || c == ':') {
                builder.append(c);
            } else {
                builder.append(String.format("\\u%04x", (int) c));
            }
        }
        return builder.toString();
    }

}
