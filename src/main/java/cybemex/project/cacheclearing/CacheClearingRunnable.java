package cybemex.project.cacheclearing;

import android.webkit.WebView;

/*
 * Creates the CacheStorage debug WebView on first use, then loads the next
 * cache storage entry.
 */
public final class CacheClearingRunnable implements Runnable {

    /** The cache-clearing activity to start the CacheStorage debug flow on. */
    public final CacheClearingActivity activity;

    public CacheClearingRunnable(CacheClearingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CacheClearingActivity hookActivity = activity;
        // The WebView is built once and reused. Later runs only load the next entry.
        if (hookActivity.webView == null) {
            // WebView must be created and used on the main thread, so this runnable is expected to
            // run there.
            WebView chromiumWebView = new WebView(hookActivity);
            chromiumWebView.getSettings().setJavaScriptEnabled(true);
            // JavaScript must be on for page scripts to reach the bridge, which they do under the
            // name "AndroidCacheDebug".
            chromiumWebView.addJavascriptInterface(
                    hookActivity.new CacheDebugBridge(),
                    "AndroidCacheDebug"
            );
            chromiumWebView.setWebViewClient(
                    new CacheStorageWebViewClient(hookActivity)
            );
            hookActivity.webView = chromiumWebView;
        }
        hookActivity.loadNextCacheStorage();
    }
}
