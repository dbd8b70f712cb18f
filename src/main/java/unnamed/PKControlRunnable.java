/*
 * Runs work for the PK control view. The constructor used fixes the mode, because both
 * constructors take the same two values in swapped order. Mode 0 loads the message as a URL into
 * the view's WebView. Mode 1 treats the message as a command string that may close the PK
 * container, ask the room socket to sync the PK animation, or forward a server message built from
 * its JSON params.
 */
package unnamed;

import android.webkit.WebView;

import kotlin.text.StringsKt;

import cybemex.project.ServerSocketHelperGlobal;
import cybemex.project.voice.pk.PKControlView;

import org.json.JSONObject;

public final class PKControlRunnable implements Runnable {

    public final int mode;
    public final String message;
    public final PKControlView view;

    /**
     * The (message, view) argument order selects mode 1, the command handling.
     */
    public PKControlRunnable(String message, PKControlView view) {
        this.mode = 1;
        this.message = message;
        this.view = view;
    }

    /**
     * The (view, message) argument order selects mode 0, loading the message as a URL.
     */
    public PKControlRunnable(PKControlView view, String message) {
        this.mode = 0;
        this.view = view;
        this.message = message;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        PKControlView view = this.view;
        String message = this.message;

        switch (mode) {
            case 0:
                WebView webView = view.mWebView;
                // Without a WebView the URL is dropped, not queued.
                if (webView != null) {
                    webView.loadUrl(message);
                    return;
                }

                return;
            default:
                // The three checks are independent, case-sensitive substring matches, so one
                // message can trigger several actions.
                if (StringsKt.contains(message, "ACTION_CLOSE_VIEW", false)) {
                    view.removeView(view.mUserPKViewContainer);
                }

                if (StringsKt.contains(message, "getGamePKMessage", false)) {
                    try {
                        // A socket failure is printed and does not stop the checks that follow.
                        ServerSocketHelperGlobal.sendMessageToRoomSocket("message", "sync_animation_pk", new JSONObject());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (StringsKt.contains(message, "sendMessageToServer", false)) {
                    try {
                        JSONObject payload = null;
                        // Only this branch parses the message as JSON. A non-JSON message
                        // containing the keyword throws, is caught, and sends nothing. Missing
                        // params leave type and payload null, and the message is still sent with
                        // those nulls.
                        JSONObject params = (new JSONObject(message)).optJSONObject("params");
                        String event = "message";
                        String type;
                        if (params != null) {
                            type = params.optString("type");
                        } else {
                            type = null;
                        }

                        if (params != null) {
                            payload = params.optJSONObject("payload");
                        }

                        ServerSocketHelperGlobal.sendMessageToRoomSocket(event, type, payload);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

        }
    }
}
