/*
 * Runnable for the game rank view that either loads a URL into its WebView or decodes a JSON
 * message and routes it to a registered handler. The constructor used fixes the mode: the
 * view-first constructor gives action 0, the message-first one gives action 1.
 */
package unnamed;

import android.webkit.WebView;

import com.android.firefox.view.FireFoxGameRankView;
import com.android.firefox.view.RoomGameWebViewClient;
import com.mirezo.action.Action;

import org.json.JSONObject;

public final class GameRankWebTask implements Runnable {

    public final int action;
    public final FireFoxGameRankView view;
    public final String message;

    public GameRankWebTask(FireFoxGameRankView view, String message) {
        this.action = 0;
        this.view = view;
        this.message = message;
    }

    public GameRankWebTask(String message, FireFoxGameRankView view) {
        this.action = 1;
        this.message = message;
        this.view = view;
    }

    @Override
    public final void run() {
        JSONObject json;
        switch (action) {
            case 0:
                WebView webView = view.webView;
                // The view's WebView may be null, in which case the URL is dropped.
                if (webView != null) {
                    webView.loadUrl(message);
                }
                break;
            default:
                try {
                    json = new JSONObject(message);
                    // The 'action' field picks the handler by key; an unknown key finds no handler
                    // and the message is ignored, while a found handler receives the 'params'
                    // object, or null if it is absent or not an object.
                    String action = json.optString("action");
                    Action eventAction = (Action) view.getActionHandlers().get(action);
                    if (eventAction != null) {
                        eventAction.func(json.optJSONObject("params"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
