/*
 * Hosts a full-screen, bottom-anchored WebView dialog that opens mobile YouTube and lets the user
 * add the watch page being viewed to the voice room's video list. A progress listener shows the
 * add button only while the URL looks like a watch page. A click either hands the raw URL to
 * `callback` and closes the dialog, or extracts the video id, rejects duplicates, fetches oEmbed
 * metadata on a worker thread, and posts the result through `mHandler` to append it and push the
 * list to `ServerVideoAnimation`. `show` and `dismiss` flip `VoiceRoomVideoFragment.resumed`, and
 * `dismiss` also destroys the WebView and releases `mHandler`.
 */
package cybemex.project.voice.video.dialog

import android.app.AlertDialog
import android.content.Context
import android.net.http.SslError
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PLog
import com.garteria.ThreadToolKit
import cybemex.project.common.tool.GsonParser
import com.garteria.ToastToolKit
import com.garteria.transport.HttpTransportUtils
import com.nornedex.GlobalUserState
import com.norvenex.transport.RequestTask
import com.norvenex.transport.RequestTaskUtils

import okhttp3.Call

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.ServerVideoAnimation
import cybemex.project.voice.video.VoiceRoomVideoFragment
import cybemex.project.voice.video.bean.VideoInFoBean

import unnamed.CommonHelper
import unnamed.MessageFormatUtil

/**
 * `videoLimit` caps the list size accepted in `onVideoInfoFetched`, and `play_index` is passed
 * unchanged to `ServerVideoAnimation.updateVideoList`.
 */
class YouTuBeWebDialog(private val mContext: Context, val videoLimit: Int, val play_index: Int) : SafeDialog(mContext, R.style.LightDialog) {

    /**
     * Nulled by `releaseWebView`, so every later use goes through a null check or `?.`.
     */
    private var mWebView: WebView? = null
    var ltvAddVideo: TextView? = null
    var livAddVideoBg: ImageView? = null
    /**
     * Assigned last in `init`, after the views and listeners exist. Only `onVideoInfoFetched`
     * posts to it, and `dismiss` releases it.
     */
    var mHandler: SafeCoroutineDispatcher
    /**
     * When set, the add button skips the id lookup and fetch entirely and just returns the current
     * page URL.
     */
    var callback: ((String?) -> Unit)? = null

    init {
        // `initView` must run first because `initWindow` and `initListener` work on the content
        // view and the fields it fills.
        initView()
        initWindow()
        initListener()
        mHandler = SafeCoroutineDispatcher()
    }

    private fun initListener() {
        ltvAddVideo?.setOnClickListenerWithProtector { onAddVideoClick() }
    }

    private fun initWindow() {
        val window = window!!
        val params = window.attributes
        // -1 is `MATCH_PARENT` for both width and height, so the dialog covers the whole window.
        params.width = -1
        params.height = -1
        params.gravity = Gravity.BOTTOM
        window.attributes = params
    }

    private fun initView() {
        val rootView = CommonHelper.inflateView(
                LayoutInflater.from(mContext),
                R.layout.dialog_youtube_web, null, true, true)
        // Any back key event on the root view closes the dialog outright instead of navigating the
        // WebView history; only the back image does that.
        rootView.setOnKeyListener { v, keyCode, event -> handleKeyEvent(v, keyCode, event) }
        setContentView(rootView)
        //WebView
        mWebView = rootView.findViewById(R.id.webview)
        //添加视频
        ltvAddVideo = rootView.findViewById(R.id.ltv_add_video)
        livAddVideoBg = rootView.findViewById(R.id.liv_add_video_bg)
        //返回
        val back = rootView.findViewById<ImageView>(R.id.liv_back)
        //关闭
        val close = rootView.findViewById<ImageView>(R.id.liv_close)
        close.setOnClickListener { dismiss() }
        // Steps back through the page history while there is one, and dismisses once the first
        // page is reached.
        back.setOnClickListener {
            if (mWebView != null && mWebView!!.canGoBack()) {
                mWebView?.goBack()
            } else {
                dismiss()
            }
        }
        initWeb()
    }

    private fun initWeb() {
        mWebView!!.isDrawingCacheEnabled = true
        val settings = mWebView!!.settings
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        settings.javaScriptEnabled = true
        settings.pluginState = WebSettings.PluginState.ON
        settings.useWideViewPort = true
        settings.setSupportZoom(false)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        settings.textZoom = 100
        mWebView?.webViewClient = ExampleWebViewClient()
        mWebView?.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Visibility is re-evaluated only at exactly 10 and 100 percent progress, so the
                // button reflects the URL at those two points of each load.
                if (newProgress == 10 || newProgress == 100) {
                    val url = view?.url
                    if (url != null) {
                        if (url.contains("youtube", false) &&
                                url.contains("?v=", false)) {
                            ltvAddVideo?.visibility = View.VISIBLE
                            livAddVideoBg?.visibility = View.VISIBLE
                        } else {
                            ltvAddVideo?.visibility = View.GONE
                            livAddVideoBg?.visibility = View.GONE
                        }
                    }
                }
            }
        })

        // Colour 0 plus alpha 0 leaves the WebView transparent until content draws.
        mWebView?.setBackgroundColor(0)
        mWebView?.background?.alpha = 0
        mWebView?.loadUrl("https://m.youtube.com")
    }

    class ExampleWebViewClient : WebViewClient() {
        /**
         * Shows an alert describing the primary SSL error, and its only button cancels the load
         * through `handler`.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            val builder = AlertDialog.Builder(view?.context)
            val errorCode = error?.primaryError
            val message = when (errorCode) {
                SslError.SSL_UNTRUSTED -> {
                    "The certificate authority is not trusted."
                }

                SslError.SSL_EXPIRED -> {
                    "The certificate has expired."
                }

                SslError.SSL_IDMISMATCH -> {
                    "The certificate Hostname mismatch."
                }

                SslError.SSL_NOTYETVALID -> {
                    "The certificate is not yet valid."
                }

                else -> {
                    "SSL Certificate error."
                }
            }
            builder.setTitle("SSL Certificate Error")
            builder.setMessage(message)
            builder.setNegativeButton("cancel") { dialog, which -> handler?.cancel() }
            builder.create().show()
        }

        /**
         * Every navigation is logged and reloaded inside this same WebView, and returning true
         * tells the WebView it was handled. `url!!` throws if the URL is null.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            PLog.logInfo("YouTuBeWebDialog", "shouldOverrideUrlLoading ---> $url")
            view.loadUrl(url!!)
            return true
        }

        companion object {
            const val NONE = 0
        }
    }

    override fun show() {
        super.show()
        VoiceRoomVideoFragment.resumed = false
    }

    override fun dismiss() {
        super.dismiss()
        // After this the WebView is destroyed and `mWebView` is null, so the dialog cannot load
        // pages again.
        mHandler.release()
        releaseWebView()
        VoiceRoomVideoFragment.resumed = true
    }

    override fun release() {
        releaseWebView()
    }

    private fun releaseWebView() {
        // The WebView is detached from its parent before `destroy`, as Android requires for
        // destroying a WebView.
        val parent = mWebView?.parent
        if (parent is ViewGroup) {
            parent.removeView(mWebView)
        }
        mWebView?.stopLoading()
        mWebView?.removeAllViews()
        mWebView?.clearHistory()
        mWebView?.onPause()
        mWebView?.clearCache(false)
        mWebView?.destroyDrawingCache()
        mWebView?.destroy()
        mWebView = null
    }

    fun onAddVideoClick() {
        if (callback != null) {
            val url = mWebView?.url
            callback!!.invoke(url)
            dismiss()
            return
        }
        // A copy is taken, so adding a video here changes only the list sent to
        // `ServerVideoAnimation`, not the manager's own list.
        val vieoInfo = VoiceRoomDataSourceManager.getInstance().vieoInfo
        val videoInfoList = ArrayList<VideoInFoBean?>()
        videoInfoList.addAll(vieoInfo)
        val videoId = getVideoIdByUrl(mWebView?.url)
        val video = VideoInFoBean(videoId)
        for (videoBeen in videoInfoList) {
            // If the id is already in the list, the user gets a toast and nothing is fetched; ids
            // are compared as plain strings.
            if (TextUtils.equals(videoBeen?.videoId, videoId)) {
                ToastToolKit.showRes(R.string.sing_add_video_repetition)
                return
            }
        }
        video.user_name = GlobalUserState.getGlobalState().userName
        video.video_type = "youtube"
        val call = makeCall(videoId)
        // The oEmbed answer names title, provider and thumbnail as the bean does.
        ThreadToolKit.runOnWorker {
            try {
                // If `makeCall` returned null, there is no request and the JSON passed to the
                // parser is null.
                val value = GsonParser.fromJson(VideoInFoBean::class.java, call?.execute()?.body?.string()) as VideoInFoBean?
                onVideoInfoFetched(null, video, videoInfoList, value)
            } catch (ex: Exception) {
                onVideoInfoFetched(ex, video, videoInfoList, null)
            }
        }
    }

    private fun makeCall(videoId: String): Call? {
        val baseUrl = MessageFormatUtil.concatThree("https://www.youtube.com/oembed?url=https://www.youtube.com/watch?v=", videoId, "&format=json")
        val request = RequestTaskUtils.buildRequest(RequestTask.newBuilder().setGet(true).setUrlMode("url_custom").setCustomUrl(baseUrl))
        if (request != null) {
            return HttpTransportUtils.getClient().newCall(request)
        }
        return null
    }

    /**
     * Returns "" for an empty URL, for an unknown format, or when the id range is empty.
     */
    private fun getVideoIdByUrl(url: String?): String {
        var videoId = ""
        if (TextUtils.isEmpty(url)) {
            PLog.logInfo("Alex", "videoUrl is null")
        } else {
            var startIndex = url!!.indexOf("?v=")
            var startSub = 3
            // An index of 0 counts as not found, just like -1, before falling back to `embed/` and
            // then `youtu.be/`.
            if (startIndex <= 0) {
                startIndex = url.indexOf("embed/")
                startSub = 6
            }
            if (startIndex <= 0) {
                startIndex = url.indexOf("youtu.be/")
                startSub = 9
            }
            if (startIndex != -1) {
                startIndex += startSub
                var end = if (startSub == 3) url.indexOf("&") else url.indexOf("?")
                if (end == -1) {
                    end = url.length
                }
                PLog.logInfo("Alex", "startIndex::$startIndex   end==$end")
                // If a `&` appears before `?v=`, `end` falls before `startIndex` and the id stays
                // empty.
                if (startIndex < end) {
                    videoId = url.substring(startIndex, end)
                }
            } else {
                PLog.logInfo("Alex", "不能解析视频的ID")
            }
        }
        return videoId
    }

    /**
     * `videoInfo` is the new bean built from the page, and `video` is the bean parsed from the
     * oEmbed reply; the fetched bean is passed to the new bean's `addVideoInFoBean`.
     */
    fun onVideoInfoFetched(ex: Exception?, videoInfo: VideoInFoBean?,
                                   videoInfoList: ArrayList<VideoInFoBean?>?, video: VideoInFoBean?) {
        if (ex == null) {
            // List updates and view changes run on `mHandler` rather than on the worker thread
            // that calls this method.
            mHandler.post {
                videoInfo?.addVideoInFoBean(video)
                videoInfoList?.add(videoInfo)
                // The video is added before the check. With `videoLimit` 20, a list of 20 grows to
                // 21, so a toast is shown and the list is not sent.
                if (videoInfoList!!.size > videoLimit) {
                    ToastToolKit.showRes(R.string.sing_add_video_20)
                    return@post
                }

                // After the update the add button is hidden until the next progress check shows it
                // again.
                ServerVideoAnimation.updateVideoList(play_index, "add", videoInfoList)
                ltvAddVideo?.visibility = View.GONE
                livAddVideoBg?.visibility = View.GONE
            }
        } else {
            ToastToolKit.showRes(R.string.sing_add_fail)
        }
    }

    fun handleKeyEvent(v: View, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key so the dialog does not handle it again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            return true
        }
        return false
    }
}
