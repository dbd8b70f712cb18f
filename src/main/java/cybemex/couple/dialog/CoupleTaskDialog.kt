/*
 * Shows a full-screen dialog whose WebView loads the couple task page, the request base URL plus
 * /cp/task_info, with JavaScript, DOM storage and mixed content allowed and a transparent
 * background. All setup happens in init: layout lookup, window flags, WebView settings, optional
 * header decoration of the request, then the WebViewClient that drives the loading label. That
 * label is hidden when a page finishes unless a main-frame error was seen, in which case it keeps
 * showing the error title. The back image dismisses the dialog, and release tears down the WebView
 * and drops the reference.
 */
package cybemex.couple.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.norvenex.transport.Constant
import com.norvenex.transport.GlobalDecorateManager

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ViewTools

import unnamed.ContentCaptureHelper
import unnamed.ObfuscationFreeHelpers

class CoupleTaskDialog(mContext: Context) : SafeDialog(mContext, R.style.DarkDialog) {

    private var mWebView: WebView? = null
    private lateinit var mLoading: TextView
    private lateinit var mBack: ImageView

    init {
        setContentView(cybemex.couple.R.layout.layout_couple_task)
        mWebView = findViewById(cybemex.couple.R.id.role_webview)
        mLoading = findViewById(cybemex.couple.R.id.loading)
        mBack = findViewById(cybemex.couple.R.id.back)
        // Content capture exclusion is applied only on API levels above 29.
        if (Build.VERSION.SDK_INT > 29) {
            mWebView?.let { ContentCaptureHelper.excludeWebViewFromContentCapture(it) }
        }
        // The status-bar setup is wrapped so a failure there only prints a stack trace and does
        // not stop the dialog from being built.
        try {
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val settings = mWebView?.settings
        settings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        settings?.javaScriptEnabled = true
        settings?.pluginState = WebSettings.PluginState.ON
        settings?.useWideViewPort = true
        settings?.setSupportZoom(false)
        settings?.cacheMode = WebSettings.LOAD_DEFAULT
        settings?.domStorageEnabled = true
        ViewTools.webViewDebug(mWebView)
        mWebView?.setBackgroundColor(0)
        mWebView?.background?.alpha = 0
        // The header map starts empty. When a decorator exists, it fills the map and also rewrites
        // the URL; otherwise the bare URL loads with no extra headers.
        val map = HashMap<String, String>()
        val header = GlobalDecorateManager.INSTANCE.getHeaderDecorate()
        header?.decorateHeaderParams(map)
        val url = ObfuscationFreeHelpers.concatStrings(Constant.getRequestUrl(), "/cp/task_info")
        if (header != null) {
            mWebView?.loadUrl(header.decorateUrl(url), map)
        } else {
            mWebView?.loadUrl(url, map)
        }
        setCancelable(true)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mWebView?.webViewClient = object : WebViewClient() {

            // Any main-frame error sets this flag, and nothing resets it, so later page finishes
            // for this client leave the error text visible.
            private var mMainFrameError = false

            override fun onPageFinished(view: WebView?, url: String?) {
                if (!mMainFrameError) {
                    mLoading.visibility = View.GONE
                }
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                if (request?.isForMainFrame == true) mMainFrameError = true
                // Sub-resource errors also set the error text, but they leave the flag false, so a
                // later onPageFinished still hides the label. For example, a missing image on a
                // page that otherwise loads does not leave the error showing.
                mLoading.text = MessageUtils.getString(R.string.webview_error_title)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (request?.isForMainFrame == true) mMainFrameError = true
                mLoading.text = MessageUtils.getString(R.string.webview_error_title)
            }

        }
        mBack.setOnClickListener { onViewClick(this, it) }
    }

    /**
     * Setting the field to null after destroy turns any later mWebView?. call into a no-op.
     */
    override fun release() {
        mWebView?.removeAllViews()
        mWebView?.clearHistory()
        mWebView?.onPause()
        mWebView?.destroyDrawingCache()
        mWebView?.destroy()
        mWebView = null
    }

    companion object {
        /** The back button dismisses the dialog (ActionClickListener kind 3). */
        @JvmStatic
        fun onViewClick(dialog: CoupleTaskDialog, view: View?) {
            dialog.dismiss()
        }
    }
}
