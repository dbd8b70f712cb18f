/*
 * Runnable that shows or hides the PK control view's web view when it runs; mWebView is read at
 * run time rather than at construction, so the task acts on whatever view is set then.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.pk.PKControlView;

public final class PKWebViewVisibilityTask implements Runnable {
    /** Identifies which method to execute in the Runnable class. */
    public final int action;
    public final PKControlView pkControlView;
    public PKWebViewVisibilityTask(PKControlView pkControlView, int action) {
        this.action = action;
        this.pkControlView = pkControlView;
    }
    
    @Override // Runnable
    public final void run() {
        // Actions 0 and 1 both make the web view VISIBLE. Any other value makes it GONE.
        switch(action) {
            case 0:
                {
                    // If mWebView is null when the task runs, the task does nothing.
                    View webView = pkControlView.mWebView;
                    if (webView != null)
                        webView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                {
                    View webView = pkControlView.mWebView;
                    if (webView != null)
                        webView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                {
                    // GONE takes the view out of layout, unlike INVISIBLE, so surrounding views
                    // can take its space.
                    View webView = pkControlView.mWebView;
                    if (webView != null)
                        webView.setVisibility(View.GONE);
                }
        }
    }
}
