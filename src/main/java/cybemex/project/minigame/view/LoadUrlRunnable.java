/*
 * Runnable that loads a stored URL into the owner MiniGameView's WebView when run, and skips the
 * load if that view's WebView has already been released.
 */
package cybemex.project.minigame.view;

public final class LoadUrlRunnable implements Runnable {
    public final MiniGameView owner;
    public final String url;

    public LoadUrlRunnable(MiniGameView view, String url) {
        this.owner = view;
        this.url = url;
    }

    @Override
    public final void run() {

        MiniGameView view = this.owner;
        if (MiniGameView.getWebView(view) != null) {
            MiniGameView.getWebView(view).loadUrl(this.url);
        }
    }
}
