/*
 * A dialog that loads a caller-supplied URL into a WebView to show a game replay. It uses the same
 * WebView settings and transparent background as the role-instruction dialog and hides a loading
 * label when a page finishes. Back, the back key and a tap outside all close it. release stops any
 * load in progress, detaches the WebView from its parent and destroys it, then clears the field.
 */
package cybemex.werewolf.dialog

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.R
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.ViewTools
import cybemex.werewolf.WereWolfRoomContext
import unnamed.ContentCaptureHelper

class WereWolfReplayDialog(val mContext: WereWolfRoomContext, mUrl: String) : SafeDialog(mContext.getAndroidContext(), R.style.DarkDialog) {

    private var mWebView: WebView? = null
    private lateinit var mLoading: TextView
    private lateinit var mBack: TextView

    init {
        setContentView(com.calmelix.R.layout.layout_werewolf_replay_dialog)
        mWebView = findViewById(com.calmelix.R.id.webview)
        mLoading = findViewById(com.calmelix.R.id.loading)
        mBack = findViewById(com.calmelix.R.id.back)

        // API 30 and later only, since the check is strictly greater than Q (29).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            mWebView?.let {
                ContentCaptureHelper.excludeWebViewFromContentCapture(it)
            }
        }

        val setting = mWebView?.settings
        setting?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        setting?.javaScriptEnabled = true
        setting?.setPluginState(WebSettings.PluginState.ON)
        setting?.useWideViewPort = true
        setting?.setSupportZoom(false)
        setting?.cacheMode = WebSettings.LOAD_DEFAULT
        setting?.domStorageEnabled = true
        ViewTools.webViewDebug(mWebView)

        mWebView?.setBackgroundColor(Color.TRANSPARENT)
        mWebView?.background?.alpha = 0

        // The client is installed before loadUrl, so onPageFinished is already in place for the
        // first page.
        mWebView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                mLoading.visibility = View.GONE
            }

            // Overriding these with empty bodies means load and HTTP errors do not change the
            // dialog, and the loading label is hidden only by onPageFinished.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            }
        }
        mWebView?.loadUrl(mUrl)
        setCancelable(true)
        // Together with setCancelable(true), a touch outside the window or the back key dismisses
        // the dialog.
        setCanceledOnTouchOutside(true)
        // -1 is the value of MATCH_PARENT, so the window fills the screen in both directions.
        window?.setLayout(-1, -1)
        mBack.setOnClickListener { backClickAction(this, it) }
    }

    companion object {
        private fun backClickAction(dialog: WereWolfReplayDialog, view: View) {
            dialog.dismiss()
        }
    }

    override fun release() {
        // The block runs only while a WebView is held, so a repeated release only sets the field
        // to null again.
        mWebView?.let { webView ->
            webView.stopLoading()
            // The WebView is removed from its parent before destroy so the view hierarchy no
            // longer references a destroyed view.
            val parent = webView.parent
            if (parent is ViewGroup) {
                parent.removeView(webView)
            }
            webView.removeAllViews()
            webView.clearHistory()
            webView.onPause()
            webView.destroyDrawingCache()
            webView.destroy()
        }
        mWebView = null
    }
}
