package cybemex.project.lottery

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.R
import com.garteria.PLog
import com.norvenex.transport.GlobalDecorateManager

import cybemex.project.common.activity.SafeActivity

import unnamed.CaseRunnable
import unnamed.DispatchRunnable8
import unnamed.PayOrGotoRunnable
import unnamed.RunnableDispatcher
import unnamed.ViewClickDispatcher

/**
 * 抽奖页: the lottery (lucky wheel) page of a room, shown in a transparent web view over the
 * room. The page talks back through the "WereWolf" script interface.
 */
class LotteryActivity : SafeActivity() {

    @JvmField
    var webView: WebView? = null
    lateinit var loading: View
    lateinit var closeButton: View

    companion object {
        private const val TAG = "LotteryActivity"
        private const val LOAD_URL = "LOAD_URL"
        private const val ROOM_ID = "ROOM_ID"
        const val DEFAULT_CODE = 0

        /**
         * The room id is appended to the url as "room_id"; an empty url opens nothing.
         */
        @JvmStatic
        fun start(context: Context?, roomId: String?, url: String?) {
            if (context == null || TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(context, LotteryActivity::class.java)
            intent.putExtra(LOAD_URL, url)
            intent.putExtra(ROOM_ID, roomId)
            context.startActivity(intent)
        }
    }

    override fun onActivityWindowInitFinish() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PLog.logInfo(TAG, "onCreate")
        setContentView(R.layout.activity_lottery)
        loading = findViewById(R.id.loading)
        closeButton = findViewById(R.id.iv_close)
        closeButton.setOnClickListener(ViewClickDispatcher(this, 19))
        val view: WebView = findViewById(R.id.webview)
        webView = view
        val webSettings = view.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.setSupportZoom(false)
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webSettings.textZoom = 100
        view.setBackgroundColor(0x00000000)
        view.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                loading.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                runOnUiThreadSafely(DispatchRunnable8(this@LotteryActivity, 10))
            }
        }
        view.addJavascriptInterface(LotteryJsInterface(), "WereWolf")

        var loadUrl = intent.getStringExtra(LOAD_URL) ?: ""
        val roomId = intent.getStringExtra(ROOM_ID)
        val headers = HashMap<String, String>()
        val headerDecorate = GlobalDecorateManager.INSTANCE.headerDecorate
        if (headerDecorate != null) {
            headerDecorate.decorateHeaders(headers)
            loadUrl = headerDecorate.decorateUrl(loadUrl)
        }
        if (!TextUtils.isEmpty(roomId)) {
            loadUrl += "&room_id=$roomId"
        }
        view.loadUrl(loadUrl, headers)
    }

    inner class LotteryJsInterface {
        @JavascriptInterface
        fun sendJSCommend(message: String) {
            runOnUiThreadSafely(CaseRunnable(message, 21, this@LotteryActivity, closeButton))
        }

        @JavascriptInterface
        fun sendJSCommendToRN(message: String) {
            runOnUiThreadSafely(RunnableDispatcher(message, 18))
        }

        @JavascriptInterface
        fun buy(productId: String) {
            runOnUiThreadSafely(PayOrGotoRunnable(productId, this@LotteryActivity, 0))
        }

        @JavascriptInterface
        fun appGoto(url: String) {
            runOnUiThreadSafely(PayOrGotoRunnable(url, this@LotteryActivity, 1))
        }

        @JavascriptInterface
        fun purchase(productId: String, productType: String) {
            runOnUiThreadSafely(CaseRunnable(productId, 22, productType, this@LotteryActivity))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.stopLoading()
            it.destroy()
        }
        webView = null
    }
}
