/*
 * Handles navigation and load events for HalfScreenWebActivity's web view. Every link click is
 * claimed by returning true: URLs the activity chooses to intercept stop there, and all others are
 * loaded into the same web view on the UI thread. onPageStarted sets the activity's isLoading flag
 * and onPageFinished clears it; a finished load also wipes the web view's stored data when
 * isRefresh was set. A load error switches the activity to its error page.
 */
package cybemex.project.voice.activity

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient

import com.garteria.PLog

import unnamed.LogStringUtils

class HalfScreenWebViewClient(val activity: HalfScreenWebActivity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        PLog.logInfo("HalfScreenWebDialog", "shouldOverrideUrlLoading: ")
        val mparsedUrl = Uri.parse(url)
        if (activity.needInterceptUrl(mparsedUrl)) {
            return true
        } else {
            // Returning true after loading manually keeps navigation inside this web view;
            // loadUrlIfPresent drops empty URLs.
            activity.runOnUiThreadSafely { loadUrlIfPresent(url, activity) }
            return true
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, facIcon: Bitmap?) {
        PLog.logInfo("HalfScreenWebDialog", "onPageStarted: ")
        activity.isLoading = true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        PLog.logInfo("HalfScreenWebDialog", "onPageFinished: ")
        activity.runOnUiThreadSafely { clearWebViewCache(activity) }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        LogStringUtils.debugLogWithInt(errorCode, "onReceivedError: ", "HalfScreenWebDialog")
        activity.runOnUiThreadSafely { showErrorPageOnError(activity) }

    }


    companion object {

        /**
         * When isRefresh is set, the cache databases, cache, history and form data are wiped once.
         * The flag is then reset, so later page loads keep their data.
         */
        private fun clearWebViewCache(activity: HalfScreenWebActivity) {
            activity.isLoading = false
            if (activity.isRefresh) {
                activity.context.deleteDatabase("webviewCache.db")
                activity.context.deleteDatabase("webview.db")
                activity.mWebView?.clearCache(true)
                activity.mWebView?.clearHistory()
                activity.mWebView?.clearFormData()
                activity.isRefresh = false
            }
        }

        /**
         * Loads [targetURL] in the activity's web view unless it is empty.
         */
        private fun loadUrlIfPresent(targetURL: String?, activity: HalfScreenWebActivity) {
            PLog.d("HalfScreenWebDialog", "shouldOverrideUrlLoading: $targetURL")
            if (!TextUtils.isEmpty(targetURL)) {
                activity.mWebView?.loadUrl(targetURL!!)
            }
        }

        private fun showErrorPageOnError(activity: HalfScreenWebActivity) {
            // The error flag is set before the error page is shown.
            activity.mIsErrorPage = true
            if (activity.mIsErrorPage) {
                activity.showErrorPage()
            } else {
                activity.hideErrorPage()
            }
        }
    }

}
