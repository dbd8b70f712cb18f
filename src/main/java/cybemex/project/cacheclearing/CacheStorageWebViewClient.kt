/*
 * After a dump load finishes, injects a script that lists each Cache Storage cache with its entry
 * count and first 50 request URLs and sends the JSON, or an error text, to the AndroidCacheDebug
 * bridge. If the bridge is absent the script returns silently and the walk stops.
 */
package cybemex.project.cacheclearing

import android.webkit.WebView
import android.webkit.WebViewClient

class CacheStorageWebViewClient(private val activity: CacheClearingActivity) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        // Clearing the flag keeps later finishes from re-running the script.
        if (!activity.debugLoading) return
        activity.debugLoading = false
        val js = "(function(){" +
            "var bridge=window.AndroidCacheDebug;" +
            "if(!bridge){return;}" +
            "if(!(window.caches&&caches.keys)){bridge.onCacheKeys('caches unavailable at '+location.origin);return;}" +
            "caches.keys().then(function(names){" +
            "return Promise.all(names.map(function(name){" +
            "return caches.open(name).then(function(cache){" +
            "return cache.keys().then(function(reqs){" +
            "return{name:name,count:reqs.length,keys:reqs.slice(0,50).map(function(r){return r.url;})};" +
            "});" +
            "});" +
            "}));" +
            "}).then(function(data){" +
            "bridge.onCacheKeys(JSON.stringify(data));" +
            "}).catch(function(err){" +
            "bridge.onCacheKeys('error: '+err);" +
            "});" +
            "})()"
        view.evaluateJavascript(js, null)
    }
}
