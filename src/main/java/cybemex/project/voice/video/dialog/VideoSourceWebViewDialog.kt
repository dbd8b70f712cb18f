/*
 * A bottom-anchored dialog hosts a WebView that loads the server's video search page and lets that
 * page drive the room's video play list through a JavaScript bridge named "WereWolf". The init
 * block runs three steps in order: inflate the layout and configure and load the WebView, then
 * size the window, then register the bridge. The page sends commands to the bridge; results go
 * back to the page through receive_all_watched_list. show and dismiss switch
 * VoiceRoomVideoFragment.resumed off and on. dismiss and release destroy the WebView and null
 * mWebView, so every later mWebView call does nothing.
 */
package cybemex.project.voice.video.dialog

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.norvenex.transport.Constant
import com.norvenex.transport.GlobalDecorateManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.ServerVideoAnimation
import cybemex.project.voice.video.VoiceRoomVideoFragment
import cybemex.project.voice.video.bean.VideoInFoBean
import cybemex.project.voice.video.bean.VideoSendBean
import cybemex.project.voice.video.dao.VideoSheetRepository

import org.json.JSONObject

import unnamed.CommonHelper
import unnamed.LogStringUtils
import unnamed.DialogClickListener3
import unnamed.SwitchRunnable

/**
 * videoLimit caps how many entries the play list may hold, and play_index is passed unchanged to
 * ServerVideoAnimation.updateVideoList.
 */
class VideoSourceWebViewDialog(
    private val mContext: Context,
    private val videoLimit: Int,
    private val play_index: Int
) : SafeDialog(mContext, R.style.LightDialog) {


    /**
     * Stays null from releaseWebView onward, which is why the other methods reach it through ?. or
     * a null check.
     */
    var mWebView: WebView? = null
    /**
     * Back button shown over the page while it loads; the chrome client hides it once progress
     * reaches 100.
     */
    private var livBack: ImageView? = null


    /**
     * Keeps navigation inside the WebView and limits it to one host, and shows a dialog when a
     * certificate error occurs.
     */
    class ExampleWebViewClient : WebViewClient() {

        companion object {
            const val DEFAULT_CODE = 0
        }

        /**
         * Returning true in every case cancels the WebView's own navigation. A link to any other
         * host is dropped, and a null url throws at the !! below.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            PLog.logInfo("YouTuBeWebDialog", "shouldOverrideUrlLoading ---> " + url)
            // Only the video-source page's own host loads here, as its pages reach the script bridge.
            if (TextUtils.equals(Uri.parse(url!!).host, Uri.parse(Constant.getRequestUrl()).host)) {
                view.loadUrl(url)
            }
            return true
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, e: SslError?) {
            val builder = AlertDialog.Builder(view?.context)
            var message = "SSL Certificate error."
            // Codes not listed here, such as SSL_DATE_INVALID or SSL_INVALID, or a null error,
            // keep the generic message.
            when (e?.primaryError) {
                SslError.SSL_UNTRUSTED -> message = "The certificate authority is not trusted."
                SslError.SSL_EXPIRED -> message = "The certificate has expired."
                SslError.SSL_IDMISMATCH -> message = "The certificate Hostname mismatch."
                SslError.SSL_NOTYETVALID -> message = "The certificate is not yet valid."
            }
            builder.setTitle("SSL Certificate Error")
            builder.setMessage(message)
            // This is the dialog's only button; it hands the handler to DialogClickListener3 with
            // 1.
            builder.setNegativeButton("cancel", DialogClickListener3(handler, 1))
            builder.create().show()
        }

    }

    init {
        initView()
        initWindow()
        initListener()
    }

    private fun initListener() {
        // Bridge methods run on a WebView background thread, not the main thread. Commands are
        // told apart by substring tests on the raw text, checked in this order, so a payload
        // holding "addToVideoPlayList" anywhere takes the first branch.
        mWebView?.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun sendJSCommend(json: String) {
                PLog.d(
                    "VideoSourceWebViewDialog", "sendJSCommend json =" + json
                )
                if (json.contains("addToVideoPlayList")) {
                    val oldVideoInfo = VoiceRoomDataSourceManager.getInstance().vieoInfo
                    val newVideoInfo = ArrayList<VideoInFoBean>()
                    newVideoInfo.addAll(oldVideoInfo)
                    // JSONObject throws if json is not an object; "params" is re-serialized and
                    // parsed into a VideoSendBean.
                    val video = GsonTurnToolKit.fromJsonOrFastjson(
                        VideoSendBean::class.java,
                        JSONObject(json).opt("params").toString()
                    ) as VideoSendBean
                    var isAdd = false
                    // Each incoming entry is stamped with the current user name and
                    // "videolibrary". It is then matched on title plus subcategories_title against
                    // newVideoInfo, which already holds entries added earlier in this loop, so
                    // repeats inside one request are skipped too.
                    for (video_list in video.video_list) {
                        video_list.user_name = GlobalUserState.getGlobalState().userName
                        video_list.video_type = "videolibrary"
                        var isExist = false
                        for (oldVideo in newVideoInfo) {
                            if (TextUtils.equals(
                                    oldVideo.title,
                                    video_list.title
                                ) && TextUtils.equals(
                                    oldVideo.subcategories_title,
                                    video_list.subcategories_title
                                )
                            ) {
                                //播放列表中已经存在
                                isExist = true
                            }
                        }
                        if (!isExist) {
                            //不存在，加入播放列表
                            newVideoInfo.add(video_list)
                            isAdd = true
                        }
                    }
                    if (isAdd) {
                        // Both checks use the stored size and the full incoming count, duplicates
                        // included. With a limit of 20, 18 stored and 3 sent, one of them already
                        // present, 18 + 3 = 21 > 20, so nothing is added.
                        if (oldVideoInfo.size >= videoLimit) {
                            ToastToolKit.showRes(R.string.sing_add_video_20)
                            return
                        }
                        if (oldVideoInfo.size + video.video_list.size > videoLimit) {
                            ToastToolKit.showRes(R.string.str_played_video_the_list_full)
                            return
                        }
                        /**
                         * 更新播放列表
                         */
                        ServerVideoAnimation.updateVideoList(
                            play_index,
                            "add",
                            newVideoInfo
                        )
                    } else {
                        //重新点播
                        ToastToolKit.showRes(R.string.sing_add_video_repetition)
                    }
                } else if (json.contains("GO_TO_BACK")) {
                    // Posting through the WebView runs the runnable on the main thread instead of
                    // the bridge thread.
                    mWebView?.post(SwitchRunnable(this@VideoSourceWebViewDialog, 22))
                } else if (json.contains("getAllWathedVideoList")) {
                    // The DAO query runs on GlobalScope's default dispatcher, off the main thread.
                    // Rows (a, x) and (b, y) build { "a":"x", "b":"y" }. An empty or null result
                    // gives { }, and a null row adds "null" as both key and value.
                    GlobalScope.launch {
                        try {
                            val allWathedVideoList =
                                VideoSheetRepository.getInstance()?.dao?.getAll()
                            var wathedVideoListString = "{"
                            allWathedVideoList?.forEachIndexed { i, s ->
                                wathedVideoListString += " \"" + s?.userId + "\":\"" + s?.subcategoriesTitle + "\""
                                if (i < allWathedVideoList.lastIndex) {
                                    wathedVideoListString += ","
                                }
                            }
                            wathedVideoListString += " }"
                            // WebView calls must happen on the main thread. If the query throws,
                            // the trace is printed and the page gets no reply.
                            withContext(Dispatchers.Main) {
                                sendJsCommend(wathedVideoListString)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }, "WereWolf")


    }

    private fun initView() {
        val rootView =
            CommonHelper.inflateView(
                LayoutInflater.from(mContext),
                R.layout.dialog_video_source_web,
                null,
                true,
                true
            )
        setContentView(rootView)
        // Back presses reaching the root view close the dialog through onBackKey.
        rootView.setOnKeyListener { v, keyCode, event -> onBackKey(v, keyCode, event) }
        mWebView = rootView.findViewById(R.id.webview)
        livBack = rootView.findViewById(R.id.liv_back)
        livBack?.setOnClickListener { onCloseClick(it) }
        initWeb()

    }

    private fun initWeb() {
        // The !! throws if the layout has no webview id.
        mWebView!!.apply {
            isDrawingCacheEnabled = true
            //支持js
            val setting = settings
            setting.setRenderPriority(WebSettings.RenderPriority.HIGH)//提高渲染优先级
            setting.mixedContentMode =
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            setting.javaScriptEnabled = true
            setting.pluginState = WebSettings.PluginState.ON//支持插件
            setting.useWideViewPort = true
            setting.setSupportZoom(false)//不显示webview缩放按钮

            //是否缓存
            setting.cacheMode = WebSettings.LOAD_DEFAULT
            setting.domStorageEnabled = true
            setting.allowFileAccess = true
            setting.textZoom = 100
            mWebView?.webViewClient = ExampleWebViewClient()
            mWebView?.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    if (newProgress == 100) {
                        livBack?.visibility = View.GONE
                    }
                }
            }
            mWebView?.setBackgroundColor(0)//背景颜色透明
            mWebView?.background?.alpha = 0//背景透明度

        }
        // The page is requested as the request base plus
        // /hl/actions/video_search?noTitleBar=true&hideBack=true.
        val websAddress =
            Constant.getRequestUrl() + "/hl/actions/video_search?" + "noTitleBar=true" + "&hideBack=true"
        val headers = HashMap<String, String>()
        val headerDecorate = GlobalDecorateManager.INSTANCE.headerDecorate
        // The string header params plus the access token (decorateHeaders would put list
        // values, which loadUrl cannot take).
        if (headerDecorate != null) {
            headerDecorate.decorateHeaderParams(headers)
            headers["x-access-token"] = GlobalUserState.getGlobalState().token
        }
        PLog.logInfo(
            "HalfScreenWebDialog",
            "loadUrl = " + websAddress + "\n" + headers.keys
        );
        // With no decorator, the headers map stays empty, so no token is sent, and the URL is
        // loaded unchanged.
        if (headerDecorate != null) {
            mWebView?.loadUrl(headerDecorate.decorateUrl(websAddress), headers)
        } else {
            mWebView?.loadUrl(websAddress, headers)
        }

    }

    /**
     * Writing back the modified attributes applies bottom gravity and full width to the dialog
     * window.
     */
    private fun initWindow() {
        window!!.apply {
            val layoutParams = attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.setBackgroundDrawableResource(R.color.color_241E46)
            this.attributes = layoutParams
        }

    }

    fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * The event action isn't checked, so both key down and key up call dismiss; the second call
     * finds mWebView already null. Other keys return false so they pass on.
     */
    fun onBackKey(view: View, keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                dismiss()
                return true
            }
        }
        return false
    }


    /**
     * Calling this twice is harmless, because every call is null-safe and the field is cleared at
     * the end.
     */
    private fun releaseWebView() {
        mWebView?.removeAllViews()
        mWebView?.clearHistory()
        mWebView?.onPause()
        mWebView?.destroyDrawingCache()
        mWebView?.destroy()
        mWebView = null
    }

    /**
     * After release this does nothing. For example, { "a":"x" } arrives as the single string
     * argument "{ \"a\":\"x\" }".
     */
    private fun sendJsCommend(jsCommend: String) {
        if (mWebView != null) {
            LogStringUtils.debugLogConcat(
                "sendNativeCommend: ",
                jsCommend,
                "VideoSourceWebViewDialog"
            )
            // quoted so that quotes or backslashes in the data cannot break out of the JS string
            mWebView!!.evaluateJavascript(
                "javascript:receive_all_watched_list(" + JSONObject.quote(jsCommend) + ")",
                null
            )
        }
    }

    /**
     * Together with show, this keeps VoiceRoomVideoFragment.resumed false exactly while the dialog
     * is showing.
     */
    override fun dismiss() {
        super.dismiss()
        releaseWebView()
        VoiceRoomVideoFragment.resumed = true
    }

    /**
     * Unlike dismiss, this only frees the WebView and leaves VoiceRoomVideoFragment.resumed as it
     * is.
     */
    override fun release() {
        releaseWebView()
    }

    override fun show() {
        super.show()
        VoiceRoomVideoFragment.resumed = false
    }
}
