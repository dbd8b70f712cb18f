/*
 * Runs one of two jobs on a game view, and the constructor's argument order decides which. The
 * (view, string) constructor sets kind 0, which loads the string as a URL into the view's WebView.
 * The (string, view) constructor sets kind 1, which parses the string as a JSON message, looks up
 * its "action" in the view's action handler map and calls that handler with the message's "params"
 * object. Nothing happens until run() is called, so the caller decides the thread.
 */
package unnamed;

import android.webkit.WebView;

import com.android.firefox.view.FireFoxGameView;
import com.android.firefox.view.FireFoxGameRoomWebViewClient;
import com.mirezo.action.Action;

import org.json.JSONObject;

public final class FireFoxGameMessageTask implements Runnable {
    /**
     * Only the constructors set this, to 0 or 1; run() treats any value other than 0 as a JSON
     * message.
     */
    public final int kind;
    public final FireFoxGameView target;
    /**
     * Holds a URL for kind 0 and raw JSON text for kind 1.
     */
    public final String url;

    public FireFoxGameMessageTask(FireFoxGameView fireFoxGameView, String str) {
        this.kind = 0;
        this.target = fireFoxGameView;
        this.url = str;
    }

    @Override
    public final void run() {
        int i = this.kind;
        FireFoxGameView fireFoxGameView = this.target;
        String str = this.url;
        switch (i) {
            case 0:
                WebView webView2 = fireFoxGameView.webView;
                // When the view has no WebView, the URL is dropped without error.
                if (webView2 != null) {
                    webView2.loadUrl(str);
                    return;
                }
                return;
            default:
                // A parse failure or an exception thrown by the handler is caught and printed
                // here, so it never leaves run().
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // A missing "action" yields an empty string. An action not present in
                    // actionHandlers is ignored. params is null when absent.
                    String optString = jSONObject.optString("action");
                    Action action = (Action) fireFoxGameView.getActionHandlers().get(optString);
                    if (action != null) {
                        action.func(jSONObject.optJSONObject("params"));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }

    /**
     * Putting the string first selects kind 1, the JSON dispatch path.
     */
    public FireFoxGameMessageTask(String str, FireFoxGameView fireFoxGameView) {
        this.kind = 1;
        this.url = str;
        this.target = fireFoxGameView;
    }
}
