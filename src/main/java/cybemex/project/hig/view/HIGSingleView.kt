/*
 * Hosts a mini game inside a room screen. It inflates one container into the root view and creates
 * a single HIGWebView on demand. The view loads either a plain URL or a zip package; the package
 * is fetched through MiniGameDownloadManager, then served by MiniGameManager, and the served URL
 * comes back into loadRoomGameUrl. WebView, JavaScript and server callbacks hand their UI work to
 * mSafeHandler.postSafely. A load-error flag is set by main-frame errors and cleared when a page
 * starts, and onPageFinished reads it to choose between the page and the error view. initView must
 * run before a load so the views exist, and destroy undoes the web view, the served game, the
 * dispatcher and the observer registration.
 */
package cybemex.project.hig.view

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.R
import com.garteria.PLog
import com.mirezo.action.Destroyable
import com.unity3d.player.UnityPlayer

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import cybemex.project.loadUrlWithDecorate
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.ViewTools
import cybemex.project.hig.sud.QuickStartGameViewModel
import cybemex.project.minigame.manager.EmptyMiniGameLoadObserver
import cybemex.project.minigame.manager.MiniGameDownloadManager
import cybemex.project.minigame.manager.MiniGameDownloadManager.MiniGameDownloadObserver
import cybemex.project.minigame.manager.MiniGameManager
import cybemex.project.voice.dialog.TipsDialog
import cybemex.unity.UnityActivity
import cybemex.unity.UnityConfig

/**
 * Acts as a download observer for its whole life: it registers in init and unregisters only in
 * destroy.
 */
class HIGSingleView(private val mRoomRootView: ViewGroup, val mActivity: UnityActivity?) : Destroyable,
    MiniGameDownloadObserver {
    val TAG = HIGSingleView::class.java.simpleName

    //是否需要带token访问
    private var mNeedToken: Boolean = false

    /**
     * Last URL handed to the web view. Loads compare against it to skip reloading the same page,
     * and releaseRoomGame resets it to empty so the next load always reloads.
     */
    private var mRoomGameUrl: String = ""
    /**
     * Kept from loadRoomGameZipUrl so that onDownloadFinish can ignore other games' downloads and
     * start the server with the same zip URL.
     */
    private var mGameType: String = ""
    private var mZipUrl: String = ""

    //房间游戏webView容器
    private var mRoomGameContainer: View? = null
    private var mRoomGameWebContainer: ViewGroup? = null
    internal var mRoomGameWebView: HIGWebView? = null
    internal var mRoomGameErrorView: View? = null
    internal var mRoomGameLoadingView: TextView? = null
    private var mTipDialog: TipsDialog? = null
    /**
     * True only after a main-frame error. It is cleared by onPageStarted and by onServerReady
     * before a reload.
     */
    internal var mRoomGameUrlLoadError = false

    private lateinit var mSafeHandler: SafeCoroutineDispatcher

    //sud游戏
    private var mSudGameContainer: ViewGroup? = null
    private var mSudGameView: View? = null
    private var mSudGameViewModel: QuickStartGameViewModel? = null
    private var mSudGameId = 0L

    /**
     * The dispatcher is created before initListener so that any download event that arrives early
     * finds it ready.
     */
    init {
        mSafeHandler = SafeCoroutineDispatcher()
        initListener()
    }

    /**
     * Index 0 places the web view first among the container's children, so it is drawn beneath any
     * others while filling the container.
     */
    private fun addRoomGameWebView() {
        mRoomGameWebView?.let { webView ->
            mRoomGameWebContainer?.addView(webView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Builds and configures the one web view. Callers invoke it only while mRoomGameWebView is
     * null.
     */
    private fun createRoomGameWebView() {
        val context = mRoomRootView.context
        val webView = HIGWebView(context)
        webView.let {
            it.isDrawingCacheEnabled = true
            val settings = it.settings
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            // Mixed content is allowed, caching is off, DOM storage is off and file access is on.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            settings.javaScriptEnabled = true
            settings.setPluginState(WebSettings.PluginState.ON)
            settings.useWideViewPort = true
            settings.setSupportZoom(false)
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.domStorageEnabled = false
            settings.allowFileAccess = true
            settings.textZoom = 100 //禁止系统字体大小影响
            it.webViewClient = object : WebViewClient() {
                // Runs after onPageStarted and any onReceivedError for the same load, so it sees
                // the final error flag.
                override fun onPageFinished(webView: WebView?, url: String?) {
                    super.onPageFinished(webView, url)
                    /**
                     * 若之前加载失败,show errorView,否则dismiss
                     */
                    mSafeHandler.postSafely {
                        PLog.debug(TAG, "onPageFinished")
                        if (!mRoomGameUrlLoadError) {
                            mRoomGameErrorView?.visibility = View.GONE
                        } else {
                            mRoomGameWebView?.visibility = View.INVISIBLE
                            mRoomGameErrorView?.visibility = View.VISIBLE
                        }
                        // Only a finished URL without "localhost" hides the loading label. A page
                        // served locally leaves the label as the progress callbacks last set it.
                        if (url != null && !url.contains("localhost")) {
                            mRoomGameLoadingView?.visibility = View.GONE
                        }
                    }
                }

                // Each new page resets the error flag and tells the Unity object "GameCenter" to
                // hide its own loading UI.
                override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(webView, url, favicon)
                    mSafeHandler.postSafely {
                        fun handlePageStarted(view: HIGSingleView, url: String?) {
                            view.mRoomGameWebView?.visibility = View.VISIBLE
                            view.mRoomGameUrlLoadError = false
                            PLog.debug(view.TAG, "onPageStarted $url")
                            UnityPlayer.UnitySendMessage("GameCenter", "HideLoading", "")
                        }
                        handlePageStarted(this@HIGSingleView, url)
                    }
                }

                override fun onReceivedError(
                    webView: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(webView, request, error)
                    // Only main-frame failures mark the load as failed; errors in images, scripts
                    // and other subresources are ignored.
                    if (request != null && request.isForMainFrame) {
                        mSafeHandler.postSafely {
                            fun handleReceivedError(view: HIGSingleView, request: WebResourceRequest) {
                                view.mRoomGameUrlLoadError = true
                                PLog.debug(view.TAG, "webViewClient onReceivedError,url: ${request.url}")
                            }
                            handleReceivedError(this@HIGSingleView, request)
                        }
                    }
                }

                // Always returns true, so the web view never navigates by itself from a link. The
                // posted handler only logs, whatever the scheme.
                override fun shouldOverrideUrlLoading(webView: WebView?, url: String): Boolean {
                    mSafeHandler.postSafely {
                        fun handleUrlLoading(view: HIGSingleView, url: String) {
                            when {
                                url.startsWith("pgapp:") -> {
                                    PLog.debug(view.TAG, "$url processing")
                                }
                                url.startsWith("http") || url.startsWith("https") -> {
                                    PLog.debug(view.TAG, "shouldOverrideUrlLoading ignore : $url")
                                }
                                else -> {
                                    PLog.debug(view.TAG, "$url processing")
                                }
                            }
                        }
                        handleUrlLoading(this@HIGSingleView, url)
                    }
                    return true
                }
            }
            // Exposed to pages as "Game", so a page calls Game.postNativeDirectlyCommend(type,
            // payload). It runs off the UI thread, hence the post. Null arguments are dropped, and
            // only "native_dismiss" has an effect.
            it.addJavascriptInterface(object : Any() {
                @JavascriptInterface
                fun postNativeDirectlyCommend(type: String?, payload: String?) {
                    if (type != null && payload != null) {
                        PLog.debug(TAG, "postNativeDirectlyCommend type:$type,payload:$payload")
                        mSafeHandler.postSafely {
                            fun handleNativeCommend(type: String, view: HIGSingleView, payload: String) {
                                when (type) {
                                    "native_dismiss" -> {
                                        view.dismissRoomGame()
                                    }
                                }
                            }
                            handleNativeCommend(type, this@HIGSingleView, payload)
                        }
                    }
                }
            }, "Game")
            it.setWebChromeClient(RoomGameWebChromeClient())
            ViewTools.webViewDebug(it)
            it.setBackgroundColor(0) //透明背景
            mRoomGameWebView = it
        }
    }

    /**
     * Hides the container but keeps the web view. isRoomGameShowing then returns false, and a
     * later loadRoomGameUrl with the same URL just shows and resumes the page.
     */
    private fun dismissRoomGame() {
        mRoomGameContainer?.visibility = View.GONE
    }

    /**
     * Registers this view with MiniGameDownloadManager so download progress, finish and error
     * events reach it.
     */
    private fun initListener() {
        mRoomGameErrorView?.setOnClickListener {
            fun reloadRoomGameFromClick(view: HIGSingleView, clickedView: View) {
                view.roomGameWebLoadUrl(view.mRoomGameUrl)
            }
            reloadRoomGameFromClick(this, it)
        }
        MiniGameDownloadManager.addObserver(this)
    }

    /**
     * Inflates the container at most once and attaches it to the root view. The back button is
     * disabled on every call.
     */
    private fun initView() {
        if (mRoomGameContainer == null) {
            mRoomGameContainer = View.inflate(mRoomRootView.context, R.layout.layout_hig_single_view, null)
            mRoomGameWebContainer = mRoomGameContainer?.findViewById(R.id.room_game_container)
            mRoomGameErrorView = mRoomGameContainer?.findViewById(R.id.room_game_error)
            // 错误视图在此才被创建,点击后重新加载
            mRoomGameErrorView?.setOnClickListener { roomGameWebLoadUrl(mRoomGameUrl) }
            mRoomGameLoadingView = mRoomGameContainer?.findViewById(R.id.room_game_loading)
            mRoomRootView.addView(mRoomGameContainer)

            mSudGameContainer = mRoomGameContainer?.findViewById(R.id.sud_game_container)
        }
        mActivity?.SetBackButtonStatus(false)
    }

    private fun isRoomGameShowing(): Boolean {
        // Showing means a web view exists and the container is visible. It becomes false after
        // dismissRoomGame or releaseRoomGame.
        return mRoomGameWebView != null && mRoomGameContainer != null && mRoomGameContainer?.visibility == View.VISIBLE
    }

    /**
     * 调用时需要保证形如"http://" or"https://" 开头
     */
    internal fun loadRoomGameUrl(url: String?) {
        if (url.isNullOrBlank()) {
            return
        }
        PLog.debug(TAG, "loadRoomGameUrl $url")
        initView()
        // Example: the game is visible and a new URL arrives, so the page is replaced and resumed.
        // If the same URL arrives, the page is only resumed.
        if (isRoomGameShowing()) {
            if (!TextUtils.equals(url, mRoomGameUrl)) {
                roomGameWebLoadUrl(url!!)
            }
            reOpen()
        } else {
            // Example: after native_dismiss with the same URL, the web view already exists, so the
            // container becomes visible and reOpen resumes without a reload.
            if (mRoomGameWebView == null) {
                //保证mRoomGameWebView不被多次创建
                createRoomGameWebView()
                addRoomGameWebView()
                PLog.debug(TAG, "create and add room game webView")
            }
            mRoomGameContainer?.visibility = View.VISIBLE
            if (!TextUtils.equals(url, mRoomGameUrl)) {
                roomGameWebLoadUrl(url!!)
            } else {
                reOpen()
            }
        }
        // Stored after the comparison so the next call can detect an unchanged URL.
        mRoomGameUrl = url
    }

    /**
     * Stops, clears and destroys the web view before detaching it and dropping the reference, so
     * the next load builds a new one. The server for the current game type is also released.
     */
    private fun releaseRoomGame() {
        PLog.debug(TAG, "releaseRoomGame")
        mRoomGameWebView?.let {
            it.stopLoading()
            it.removeAllViews()
            it.clearHistory()
            it.onPause()
            it.clearCache(false)
            it.destroyDrawingCache()
            it.destroy()
            mRoomGameWebContainer?.removeView(mRoomGameWebView)
            mRoomGameWebView = null
        }
        mRoomGameContainer?.visibility = View.GONE
        mRoomGameUrl = ""
        MiniGameManager.releaseServer(mGameType)
    }

    /**
     * mNeedToken is read at this point, so setNeedToken must be called before the load it should
     * affect.
     */
    private fun roomGameWebLoadUrl(url: String) {
        loadUrlWithDecorate(mRoomGameWebView, url, mNeedToken)
        reOpen()
    }

    /**
     * Only passes progress through to the default behaviour.
     */
    private class RoomGameWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    }

    /**
     * The room game is released first, while the dispatcher still exists, and the observer is
     * removed last.
     */
    override fun destroy() {
        releaseRoomGame()
        mSafeHandler.release()
        mSudGameViewModel?.release()
        MiniGameDownloadManager.removeObserver(this)
    }

    /**
     * Both arguments are required; a blank one returns without any effect. A package already on
     * disk starts its server at once. Otherwise the download is started, and the server is started
     * later from onDownloadFinish.
     */
    fun loadRoomGameZipUrl(gameType: String?, url: String?) {
        if (gameType.isNullOrBlank() || url.isNullOrBlank()) {
            return
        }
        mGameType = gameType ?: ""
        mZipUrl = url ?: ""
        initView()

        if (MiniGameDownloadManager.isDownloaded(gameType, url)) {
            //直接启动
            MiniGameManager.acquireServer(gameType, mZipUrl, object : EmptyMiniGameLoadObserver() {
                // percent is treated as a fraction. Example: 0.456 × 100 = 45.6, which toInt cuts
                // to 45, so the label reads the loading text followed by "45%".
                override fun onProgress(percent: Float) {
                    PLog.debug(TAG, "MiniGame onDownloading percent:$percent")
                    mSafeHandler.postSafely {
                        fun handleDownloading(view: HIGSingleView, percent: Float) {
                            view.mRoomGameLoadingView?.visibility = View.VISIBLE
                            view.mRoomGameLoadingView?.text =
                                MessageUtils.getString(R.string.loading) + "${(percent * 100).toInt()}%"
                        }
                        handleDownloading(this@HIGSingleView, percent)
                    }
                }

                // The served URL goes through loadRoomGameUrl. Because it differs from
                // mRoomGameUrl, it is loaded, and the web view is created first if needed.
                override fun onServerReady(url: String) {
                    PLog.debug(TAG, "MiniGame onLoadFinish url:$url")
                    mSafeHandler.postSafely {
                        fun handleLoadFinish(view: HIGSingleView, url: String) {
                            view.mRoomGameUrlLoadError = false
                            view.loadRoomGameUrl(url)
                        }
                        handleLoadFinish(this@HIGSingleView, url)
                    }
                }

                // Server errors are only logged; the loading label stays as it was.
                override fun onError(reason: String) {
                    PLog.debug(TAG, "MiniGame onError reason:$reason")
                }
            }, false)
        } else {
            //先下载
            MiniGameDownloadManager.startDownload(gameType, url)
        }
    }

    override fun onDownloadStart(gameType: String) {
        PLog.debug(TAG, "onDownloadStart gameType:$gameType")
    }

    /**
     * Here progress is already a whole percent, e.g. 45 gives "45%". It is applied directly,
     * without posting and without checking gameType.
     */
    override fun onDownloadProgress(gameType: String, progress: Int) {
        PLog.debug(TAG, "onDownloadProgress progress:$progress")
        mRoomGameLoadingView?.visibility = View.VISIBLE
        mRoomGameLoadingView?.text = MessageUtils.getString(R.string.loading) + "$progress%"
    }

    override fun onDownloadFinish(gameType: String) {
        PLog.debug(TAG, "onDownloadFinish gameType:$gameType")
        // Finishes for other game types are ignored, so only the game requested last gets a
        // server.
        if (gameType != mGameType) {
            return
        }
        //启动文件
        MiniGameManager.acquireServer(gameType, mZipUrl, object : EmptyMiniGameLoadObserver() {
            override fun onProgress(percent: Float) {
                PLog.debug(TAG, "MiniGame onDownloading percent:$percent")
                mSafeHandler.postSafely {
                    fun handleDownloading(view: HIGSingleView, percent: Float) {
                        view.mRoomGameLoadingView?.visibility = View.VISIBLE
                        view.mRoomGameLoadingView?.text =
                            MessageUtils.getString(R.string.loading) + "${(percent * 100).toInt()}%"
                    }
                    handleDownloading(this@HIGSingleView, percent)
                }
            }

            override fun onServerReady(url: String) {
                PLog.debug(TAG, "MiniGame onLoadFinish url:$url")
                mSafeHandler.postSafely {
                    fun handleLoadFinish(view: HIGSingleView, url: String) {
                        view.mRoomGameUrlLoadError = false
                        view.loadRoomGameUrl(url)
                    }
                    handleLoadFinish(this@HIGSingleView, url)
                }
            }

            override fun onError(reason: String) {
                PLog.debug(TAG, "MiniGame onError reason:$reason")
            }
        }, false)
    }

    /**
     * The loading label is hidden. A new dialog is built only if none is showing, so repeated
     * errors do not stack dialogs.
     */
    override fun onDownloadError(gameType: String, exception: Exception) {
        PLog.debug(TAG, "onDownloadError gameType:$gameType")
        mRoomGameLoadingView?.visibility = View.GONE
        if (mTipDialog == null || mTipDialog?.isShowing == false) {
            mTipDialog = TipsDialog(mRoomRootView.context)
            mTipDialog
                ?.setTitles(R.string.dialog_hint)
                ?.setTips(R.string.action_download_error)
                ?.setConfirm(R.string.pay_state_retry) { retryDownloadFromDialog(this, gameType) }
                ?.setCancel(R.string.str_cancel) { dismissTipDialogFromClick(this) }
                ?.show()
        }
    }

    // 播放暂停
    fun pause() {
        PLog.debug(TAG, "pause")
        mRoomGameWebView?.onPause()
        mSudGameViewModel?.pauseGame()
    }

    // 暂停 恢复所用
    fun reOpen() {
        PLog.debug(TAG, "game_reopened")
        //To game
        mRoomGameWebView?.let {
            it.onResume()
            it.evaluateJavascript("javascript:game_reopened()", null)
        }

        //To Sud Game
        mSudGameViewModel?.resumeGame()
    }

    // 发送信息
    @Throws(UnsupportedEncodingException::class)
    fun sendMessage(json: String) {
        PLog.debug(TAG, "sendMessage:$json")
        //转码排除特殊字符引起的js注入
        val javaScript = "javascript: receiveGameMessage('" + URLEncoder.encode(json, "UTF-8") + "')"
        // Cache, history, form data and SSL choices are cleared on every message, before the
        // script runs.
        mRoomGameWebView?.clearCache(true)
        mRoomGameWebView?.clearHistory()
        mRoomGameWebView?.clearFormData()
        mRoomGameWebView?.clearSslPreferences()
        mRoomGameWebView?.evaluateJavascript(javaScript, null)
    }

    fun setNeedToken(needToken: Boolean) {
        this.mNeedToken = needToken
    }

    /**
     * The helpers take the instance explicitly, so the dialog's lambdas call them with this.
     */
    companion object {
        @JvmStatic
        fun dismissTipDialogFromClick(view: HIGSingleView) {
            view.mTipDialog?.dismiss()
        }

        /**
         * A retry repeats the whole zip flow, using the zip URL that UnityConfig gives for the
         * game type.
         */
        fun retryDownloadFromDialog(view: HIGSingleView, gameType: String) {
            //取消对话框
            view.mTipDialog?.dismiss()
            //重试即可
            view.loadRoomGameZipUrl(gameType, UnityConfig.getZipUrl(gameType))
        }
    }
}
