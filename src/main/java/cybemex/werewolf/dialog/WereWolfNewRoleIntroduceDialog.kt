/*
 * A full-screen, cancelable dialog that shows the role instructions in a WebView. The page address
 * is built from Constant.getRequestUrl(), and the random flag chooses between two variants of it.
 * A text label stays visible until the WebView reports the page finished, and the back button
 * dismisses. release tears the WebView down and clears the nullable field, so every later
 * null-safe call on it does nothing.
 */
package cybemex.werewolf.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.norvenex.transport.Constant
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.ViewTools
import unnamed.ContentCaptureHelper

class WereWolfNewRoleIntroduceDialog(val mContext: Context, private val random: Boolean) : SafeDialog(mContext, R.style.DarkDialog) {

    /**
     * This is nullable rather than lateinit so that release can drop it, and every access goes
     * through a safe call.
     */
    private var mWebView: WebView? = null
    private lateinit var mLoading: TextView
    private lateinit var mBack: ImageView

    init {
        setContentView(com.calmelix.R.layout.layout_werewolf_new_dialog_role_introduce)
        mWebView = findViewById(com.calmelix.R.id.role_webview)
        mLoading = findViewById(com.calmelix.R.id.loading)
        mBack = findViewById(com.calmelix.R.id.back)

        val setting = mWebView?.settings
        setting?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // SDK_INT greater than Q means API 30 and later, so on API 29 and below the WebView is not
        // excluded from content capture.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            mWebView?.let {
                ContentCaptureHelper.excludeWebViewFromContentCapture(it)
            }
        }
        setting?.javaScriptEnabled = true
        setting?.setPluginState(WebSettings.PluginState.ON)
        setting?.useWideViewPort = true
        setting?.setSupportZoom(false)
        setting?.cacheMode = WebSettings.LOAD_DEFAULT
        setting?.domStorageEnabled = true
        ViewTools.webViewDebug(mWebView)

        mWebView?.setBackgroundColor(Color.TRANSPARENT)
        // This works with the transparent color so the page area shows through. The safe call
        // skips this step when the WebView has no background drawable.
        mWebView?.background?.alpha = 0

        // When random is true the same path is requested with type=1 appended, for example
        // ".../hl/wolf/roles_instruction?type=1". Otherwise no query string is added.
        if (random)
            mWebView?.loadUrl("${Constant.getRequestUrl()}/hl/wolf/roles_instruction?type=1")
        else
            mWebView?.loadUrl("${Constant.getRequestUrl()}/hl/wolf/roles_instruction")
        setCancelable(true)
        // The window fills the screen in both directions.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The client is assigned after loadUrl, so onPageFinished only hides the label if the page
        // finishes after this assignment.
        mWebView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                mLoading.visibility = View.GONE
            }
        }

        mBack.setOnClickListener { backClickAction(this, it) }

    }


    /**
     * The WebView is paused before destroy, and the field is nulled last. A second call then finds
     * null and does nothing.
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
        private fun backClickAction(dialog: WereWolfNewRoleIntroduceDialog, view: View) {
            dialog.dismiss()
        }
    }
}
