/*
 * Hosts a WebGL game in a WebView inside the given parent layout and relays messages between that
 * page and native code. load() asks MiniGameManager for the game's zip, which may first need a
 * download, and gets back a local server URL. The WebView then loads index.html under that URL.
 * The page calls sendJSCommend on the "WereWolf" interface to report that it is ready and to ask
 * for native actions, while sendMessage sends native events back and drops them until the page
 * reports unity_inited. hide() shrinks the game to a draggable icon and show() brings it back.
 * releaseRoomGame() destroys the WebView and resets all load state, and a session counter makes
 * callbacks from older loads do nothing.
 */
package cybemex.project.gdx.xiuxian

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.R
import com.alibaba.fastjson.JSONObject
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.ThreadToolKit
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.mirezo.ToolKit
import com.mirezo.action.Destroyable

import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.floatwindow.util.DeviceUtil
import cybemex.project.common.utils.NetworkUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.ViewTools
import cybemex.project.common.utils.collapseToPoint
import cybemex.project.common.view.DraggableImageView
import cybemex.project.hig.view.HIGWebView
import cybemex.project.minigame.manager.EmptyMiniGameLoadObserver
import cybemex.project.minigame.manager.MiniGameManager
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.common.PersonalDataHelper
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.AppGotoManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.manager.ApiManager
import cybemex.project.gdx.model.PetWebAction
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.findActivity

import org.greenrobot.eventbus.EventBus

import unnamed.LogStringUtils
import unnamed.CommonHelper
import unnamed.MessageFormatUtil
import unnamed.ObfuscationFreeHelpers

/**
 * At most one WebView exists at a time. It is null after a release until load() or
 * loadRoomGameUrl() creates a new one. A release calls removeAllViews on the parent, so every
 * other child of the parent is removed as well.
 */
@SuppressLint("SetJavaScriptEnabled")
class RoomWebGLView(private val mRootParent: ViewGroup) : Destroyable {

    private val TAG = "RoomWebGLView"
    /**
     * Created in init and again after each release; it is only added to the parent by show(), not
     * when it is created.
     */
    private var mXiuXianWebView: WebView? = null
    /**
     * Set when the page echoes init_cfg back; isInit() needs this flag and a live WebView.
     */
    private var mIsInit: Boolean = false
    /**
     * Gate for sendMessage. It is set only when the page reports unity_inited, and cleared on
     * release, reload, a new URL load or a render-process crash.
     */
    @Volatile
    private var mJsReady = false
    /**
     * True while download callbacks are reporting; load() returns at once while it is set.
     */
    @Volatile
    private var mLoading: Boolean = false
    /**
     * Action names exchanged with the page. INIT_CGF is both sent to the page and received back
     * from it as the signal to show the game.
     */
    private val UNITY_INITED = "unity_inited"
    private val INIT_CGF = "init_cfg"
    private val ROOMUSER_CHANGED: String = "roomuser_changed"
    private val SEND_GIFT = "send_gift"
    private val MINIMIZE = "minimize"
    private val BACK_TO_GAME = "back_to_game"
    private val EXIT = "exit"
    private val FINISH = "finish"
    private val RELEASE_ALL_RES = "release_all_res"
    private val WEBGL_CONTEXT_LOST = "webgl_context_lost"
    private val UPGRADE = "upgrade"
    private val TEMPERATURE_LEVEL = "temperatureLevel"
    private val SWITCH_ROOM = "switch_room"
    private val IAP_DIAMOND = "iap_diamond"
    /**
     * Centered progress text. It is created only for games with a non-empty rnSource and starts
     * out GONE.
     */
    private var mRoomGameLoadingView: TextView? = null
    /**
     * Runs posted and delayed work. It is released on every release or reload, and resumed at the
     * start of each load() call.
     */
    private var mSafeHandler = SafeCoroutineDispatcher()

    /**
     * 防止快速切换游戏/重复点击导致的并发加载与重复事件消费。
     */
    private val mLoadGuard = AtomicBoolean(false)
    /**
     * Load generation. Each load() and each release or reload increments it. Download callbacks
     * compare it with the value they captured: a load that captured 3, followed by a release that
     * moves it to 4, has its late onServerReady ignored.
     */
    private val mLoadSession = java.util.concurrent.atomic.AtomicInteger(0)

    // 状态字段
    private var mGameType: String? = ""
    /**
     * Last URL passed to loadRoomGameUrl; the same URL is not loaded twice in a row.
     */
    private var mUrl = ""
    private var mIconUrl: String? = ""
    /**
     * Kept across reloadRoomGame so the game can be loaded again with the same zip.
     */
    private var mZipUrl = ""
    /**
     * Server URL from onServerReady. A non-empty value makes load() skip acquisition and just show
     * the game. isLocalGamePage also uses it to decide whether to send the token.
     */
    private var mLocalHost = ""
    /**
     * An empty or non-empty value chooses between the progress text view and EventBus progress,
     * decides whether show() adds the reload button, and controls the loading toast.
     */
    private var mRnSource: String? = ""
    /**
     * Cleared once a download starts reporting. onServerReady reads it to tell a fresh download
     * from a ready cache.
     */
    private var mDownLoadFinish = true

    init {
        // The WebView is built eagerly but stays detached until show().
        createRoomGameWebView()
    }

    /**
     * 添加可移动图标
     */
    private fun addDraggableImage() {
        // Floating 60dp icon shown while the game is hidden. Its position is set after a post,
        // because its size is zero until the parent has laid it out.
        val draggableImageView = DraggableImageView(mRootParent.context)
        val width = ScreenUtils.dip2px(60f)
        val height = ScreenUtils.dip2px(60f)
        val layoutParams = FrameLayout.LayoutParams(width, height)
        draggableImageView.layoutParams = layoutParams
        mRootParent.addView(draggableImageView)
        mRootParent.post { positionDraggableImage(draggableImageView, this) }

    }

    /**
     * 添加可复位按钮
     */
    private fun addReloadView() {
        // Reload button, 64x28dp, added whenever show() runs for a game with an empty rnSource.
        val draggableTextView = ImageView(mRootParent.context)
        val width = ScreenUtils.dip2px(64f)
        val height = ScreenUtils.dip2px(28f)
        val layoutParams = FrameLayout.LayoutParams(width, height)
        draggableTextView.layoutParams = layoutParams
        draggableTextView.setImageResource(R.mipmap.ic_cultivating_immortality_reload)
        draggableTextView.scaleType = ImageView.ScaleType.FIT_START
        // 设置初始位置
        draggableTextView.x = (mRootParent.width - draggableTextView.width).toFloat()
        // The offset is the screen height minus 1.58 times the screen width; for a 1080x2340
        // screen that is 2340 - 1706.4 = 633.6 px from the top.
        draggableTextView.y = (ScreenUtils.getScreenHeight().toDouble() - ScreenUtils.getScreenWidth() * 1.58).toFloat()
        // 使用 post 确保布局完成后再设置位置
        draggableTextView.post { positionReloadImage(draggableTextView, this) }

        // Click 和 Animation 需要通过 lambda 捕获状态，保留在视图创建时
        val isShow = Ref.BooleanRef()
        draggableTextView.setOnClickListener { v ->
            onReloadViewClick(isShow, this, draggableTextView, v)
        }
        // Five seconds after creation, translationX animates to the parent width minus 14dp over
        // one second. When that ends, isShow becomes true and the icon is swapped.
        mSafeHandler.postDelaySafely({
            val objectAnimator = ObjectAnimator.ofFloat(
                draggableTextView, View.TRANSLATION_X,
                mRootParent.width.toFloat() - ScreenUtils.dip2px(14f)
            )
            objectAnimator.setDuration(1000)
            objectAnimator.start()
            objectAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    isShow.element = true
                    draggableTextView.setImageResource(R.drawable.ic_cultivating_immortality_san)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }, 5000)

        // Added now, before the delayed animation runs, so the animation targets a view that is
        // already attached.
        mRootParent.addView(draggableTextView)
    }
    /**
     *创建加载进度文字
     */
    private fun createLoadingView() {
        // The view is reused across loads. removeAllViews during a release detaches it but keeps
        // the reference, so it is added back here whenever it has no parent.
        if (mRoomGameLoadingView == null) {
            mRoomGameLoadingView = TextView(mRootParent.context)
            val params = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            mRoomGameLoadingView?.layoutParams = params
        }
        if (mRoomGameLoadingView?.parent == null) {
            mRootParent.addView(mRoomGameLoadingView)
        }
        mRoomGameLoadingView?.visibility = GONE
    }

    private fun createRoomGameWebView() {
        try {
            val webView = HIGWebView(mRootParent.context)
            webView.isDrawingCacheEnabled = true
            val webSettings: WebSettings = webView.getSettings()
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            // Lets the page load resources over a mixed HTTP/HTTPS combination, and keeps DOM
            // storage and file access enabled for the game content.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            webSettings.javaScriptEnabled = true
            webSettings.pluginState = WebSettings.PluginState.ON
            webSettings.useWideViewPort = true
            webSettings.setSupportZoom(false)
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT
            webSettings.domStorageEnabled = true
            webSettings.allowFileAccess = true
            webSettings.textZoom = 100
            //设置web监听事件
            webView.webViewClient = object : WebViewClient() {
                // Every navigation is cancelled and sent again through loadUrl on the handler, so
                // links always open in this WebView.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                    mSafeHandler.postSafely {
                        mXiuXianWebView?.loadUrl(url)
                    }
                    return true
                }

                // Older error overload; it logs the code, description and failing URL together.
                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    val sb = ObfuscationFreeHelpers.buildStringBuilder(errorCode, "onReceivedError :", " ", description, " ")
                    LogStringUtils.appendAndLog(sb, failingUrl, TAG)
                }

                @RequiresApi(Build.VERSION_CODES.O)
                override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                    // The platform only calls this on API 26 and later; the check satisfies the
                    // annotation.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        return false
                    }
                    // The renderer is gone. Readiness and the load guard are cleared at once, and
                    // the toast and full release are posted. Returning true tells WebView the app
                    // handled the loss, so the app process is not killed.
                    PLog.logWarning(TAG, "onRenderProcessGone didCrash:" + detail?.didCrash())
                    mJsReady = false
                    mLoadGuard.set(false)
                    mSafeHandler.postSafely {
                        ToastToolKit.showRes(R.string.mini_game_resource_loading_error)
                        releaseRoomGame()
                    }
                    return true
                }

                // Newer error overload; it only logs the error description.
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    PLog.logInfo(
                        TAG,
                        "onReceivedError :" + error?.description
                    )
                }
            }
            //添加交互接口
            webView.addJavascriptInterface(object : Any() {
                // The page calls this on a WebView background thread. Parsing and dispatch are
                // posted through mSafeHandler. Only actions with errorcode 0 are handled, unknown
                // actions are ignored, and parse exceptions are only printed.
                @JavascriptInterface
                fun sendJSCommend(json: String?) {
                    if (json == null) {
                        return
                    }
                    PLog.logInfo(TAG, "sendJSCommend :$json")
                    mSafeHandler.postSafely {
                        try {
                            val petWebAction = GsonParser.getGson().fromJson<PetWebAction>(json, PetWebAction::class.java)
                            if (petWebAction != null && petWebAction.errorcode == 0) {
                                // The handshake runs in this order: the page sends unity_inited,
                                // native sends init_cfg, and the page answers with init_cfg, which
                                // leads to show().
                                if (TextUtils.equals(petWebAction.action, UNITY_INITED)) {
                                    mJsReady = true
                                    sendActionInitConfig()

                                } else if (TextUtils.equals(petWebAction.action, INIT_CGF)) {
                                    mIsInit = true
                                    show()
                                } else if (TextUtils.equals(petWebAction.action, MINIMIZE)) {
                                    hide()
                                } else if (TextUtils.equals(petWebAction.action, EXIT)) {
                                    releaseRoomGame()
                                } else if (TextUtils.equals(petWebAction.action, SEND_GIFT)) {
                                    // The game is hidden before the gift screen opens. It receives
                                    // the current user's details, and the seat position defaults
                                    // to 0 when no personal data exists.
                                    hide()
                                    ExhibitionsActivity.startFromGame("audio", mRootParent.context, GlobalUserState.getGlobalState().getUserId(), GlobalUserState.getGlobalState().getUserName(), GlobalUserState.getGlobalState().getUserSex(), GlobalUserState.getGlobalState().getUserIcon(), PersonalDataHelper.getPersonalData()?.getSelfPosition() ?: 0)
                                } else if (TextUtils.equals(petWebAction.action, WEBGL_CONTEXT_LOST)) {
                                    releaseRoomGame()
                                } else if (TextUtils.equals(petWebAction.action, UPGRADE)) {
                                    // Fetches the current room's audio config; onResponseReceived
                                    // rebuilds the topic and relaunches the game.
                                    VoiceApiManager.getAudioConfig({ e, response ->
                                        onResponseReceived(this@RoomWebGLView, response as String?, e)
                                    }, VoiceRoomConfig.getRoomId())
                                } else if (TextUtils.equals(petWebAction.action, TEMPERATURE_LEVEL)) {
                                    sendTemperatureLevel()
                                } else if (TextUtils.equals(petWebAction.action, SWITCH_ROOM)) {
                                    // Acts only when the payload has a non-empty roomID. The ID is
                                    // appended to an enterRoom app link and the game is hidden;
                                    // otherwise nothing happens.
                                    if (petWebAction.payload != null &&
                                        petWebAction.payload?.get("roomID") != null &&
                                        !TextUtils.isEmpty(petWebAction.payload?.get("roomID").toString())) {
                                        val roomid = petWebAction.payload?.get("roomID").toString()
                                        AppGotoManager.sendAppGotoToReact("https://app.example?action=enterRoom&room_type=&child_type=&needLogin=true&disableTourists=true&type=1&room_id="+ roomid)
                                        hide()
                                    }
                                } else if (TextUtils.equals(petWebAction.action, FINISH)) {
                                    // Finishes the hosting activity when one can be found from the
                                    // parent's context.
                                    val activity = findActivity(mRootParent.context)
                                    if (activity != null) {
                                        activity.finish()
                                    }
                                } else if (TextUtils.equals(petWebAction.action, IAP_DIAMOND)) {
                                    RechargeActivity.Launch(mRootParent.context)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                }
            }, "WereWolf")
            // Alerts, confirms and prompts are cancelled without any UI, so the page's confirm()
            // gets false and prompt() gets null.
            webView.webChromeClient = object : WebChromeClient() {
                override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                    result.cancel()
                    return true
                }

                override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
                    result.cancel()
                    return true
                }

                override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
                    result.cancel()
                    return true
                }

                // JS errors are logged and consumed; other levels return false and keep the
                // default console handling.
                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                    if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                        LogStringUtils.debugLogConcat("JS Error: ", consoleMessage.message(), TAG)
                        return true
                    }
                    return false
                }
            }
            //开启 WebView 调试
            ViewTools.webViewDebug(webView)
            // A transparent background lets the parent show through until the game draws.
            webView.setBackgroundColor(Color.TRANSPARENT)
            mXiuXianWebView = webView
            webView.clipChildren = false
            // Fills the parent. The view is not added here; show() attaches it.
            mXiuXianWebView?.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
            mRootParent.clipChildren = false
        } catch (e: Exception) {
        }
    }
    /**
     * 隐藏游戏
     */
    internal fun hide() {
        // The reverse of show(): the reload button is swapped for the floating icon, the WebView
        // is paused, and the global open flag and voice-slide event are set to the hidden state.
        removeReloadImage()
        addDraggableImage()
        mXiuXianWebView?.onPause()
        GlobalUserState.getGlobalState().setOpenRoomGl(false)
        val eventBus = EventBus.getDefault()
        MessageFormatUtil.postVoiceSlide(true, eventBus)
    }

    /**
     * True only when the WebView is both visible and attached; load() then treats the game as
     * already open.
     */
    private fun isAdd(): Boolean {
        if (mXiuXianWebView?.visibility == View.VISIBLE && mXiuXianWebView?.parent != null) {
            return true
        } else {
            return false
        }
    }

    /**
     * 初始化/重新绑定一次 game-level 字段，并创建 loading 容器（存在时）。
     */
    private fun applyGameFields(gameType: String?, rnSource: String?, zipUrl: String, iconUrl: String?) {
        // Called by both load() paths, so these fields always describe the most recently requested
        // game.
        mGameType = gameType
        mRnSource = rnSource
        mZipUrl = zipUrl
        mIconUrl = iconUrl
        if (!rnSource.isNullOrEmpty()) {
            createLoadingView()
        }
    }

    /**
     * 加载游戏 url
     */
    internal fun loadRoomGameUrl(url: String?) {
        // Both branches load only when the URL differs from mUrl. The else branch first rebuilds
        // the WebView if a release destroyed it. After a release, mUrl is "", so any new URL
        // loads.
        if (url.isNullOrBlank()) return
        PLog.logInfo(TAG, "loadRoomGameUrl $url")
        if (isAdd()) {
            if (!TextUtils.equals(url, mUrl)) {
                roomGameWebLoadUrl(url)
            }
        } else {
            if (mXiuXianWebView == null) {
                createRoomGameWebView()
                PLog.debug(TAG, "create and add room game webView")
            }
            if (!TextUtils.equals(url, mUrl)) {
                roomGameWebLoadUrl(url)
            }
        }
        // Recorded even when loading was skipped, so a repeated URL stays a no-op.
        mUrl = url
    }

    /**
     * 释放游戏
     */
    internal fun releaseRoomGame() {
        // Release must be sent first, because sendMessage drops everything once mJsReady is
        // cleared. The guard and session reset let a new load start and make callbacks from this
        // load do nothing.
        PLog.logInfo(TAG, "releaseRoomGame")
        mLoadGuard.set(false)
        mLoadSession.incrementAndGet()
        mLoading = false
        mDownLoadFinish = true
        sendActionRelease()
        mJsReady = false
        // This detaches the WebView, the floating icon, the reload button and the loading text in
        // one call.
        mRootParent.removeAllViews()
        mXiuXianWebView?.stopLoading()
        mXiuXianWebView?.removeAllViews()
        mXiuXianWebView?.clearHistory()
        mXiuXianWebView?.onPause()
        mXiuXianWebView?.clearCache(false)
        mXiuXianWebView?.destroyDrawingCache()
        mXiuXianWebView?.destroy()
        mXiuXianWebView = null
        mIsInit = false
        mUrl = ""
        // An empty host makes the next load() acquire the server again instead of just showing the
        // game.
        mLocalHost = ""
        mRnSource = ""
        mSafeHandler.release()
        GlobalUserState.getGlobalState().setOpenRoomGl(false)
        // Releases the server for the current game type, or for "" when the type is null.
        // mGameType itself is kept.
        MiniGameManager.releaseServer(mGameType?:"")
        val eventBus = EventBus.getDefault()
        MessageFormatUtil.postVoiceSlide(true, eventBus)
    }
    /**
     * 释放并重新加载游戏
     */
    private fun reloadRoomGame() {
        // Same teardown as releaseRoomGame, but it does not post the voice-slide event. Afterwards
        // it loads again using the kept type, zip and icon. rnSource falls back to "" and display
        // to true, and since mLocalHost is cleared, load() goes through acquireServer again.
        PLog.logInfo(TAG, "reloadRoomGame")
        sendActionRelease()
        mJsReady = false
        mLoadGuard.set(false)
        mLoadSession.incrementAndGet()
        mLoading = false
        mDownLoadFinish = true
        mRootParent.removeAllViews()
        mXiuXianWebView?.stopLoading()
        mXiuXianWebView?.removeAllViews()
        mXiuXianWebView?.clearHistory()
        mXiuXianWebView?.onPause()
        mXiuXianWebView?.clearCache(false)
        mXiuXianWebView?.destroyDrawingCache()
        mXiuXianWebView?.destroy()
        mXiuXianWebView = null
        mIsInit = false
        mUrl = ""
        mLocalHost = ""
        mRnSource = ""
        mSafeHandler.release()
        GlobalUserState.getGlobalState().setOpenRoomGl(false)
        MiniGameManager.releaseServer(mGameType?:"")
        load(mGameType, mZipUrl, mIconUrl)
    }

    private fun removeDraggableImage() {
        // The loop walks backwards so that removing a child does not shift the indexes still to be
        // visited.
        for (i in mRootParent.childCount - 1 downTo 0) {
            val view = mRootParent.getChildAt(i)
            if (view is DraggableImageView) {
                mRootParent.removeView(view)
            }
        }
    }

    /**
     * Removes every ImageView child of the parent, walking backwards for the same reason.
     */
    private fun removeReloadImage() {
        for (i in mRootParent.childCount - 1 downTo 0) {
            val view = mRootParent.getChildAt(i)
            if (view is ImageView) {
                mRootParent.removeView(view)
            }
        }
    }

    /**
     * A new page must send unity_inited again, so readiness is cleared. Cache is cleared including
     * disk files, along with history, form data and SSL choices, before loading.
     */
    private fun roomGameWebLoadUrl(url: String?) {
        if (url != null) {
            mJsReady = false
            mXiuXianWebView?.clearCache(true)
            mXiuXianWebView?.clearHistory()
            mXiuXianWebView?.clearFormData()
            mXiuXianWebView?.clearSslPreferences()
            mXiuXianWebView?.loadUrl(url)
        }
    }

    /**
     *发送初始化配置从native到unity
     */
    internal fun sendActionInitConfig() {
        // The host is the local server URL and source is the game's rnSource. The language follows
        // the simplified/traditional setting. The message is dropped if the page is not ready, but
        // it is only called right after unity_inited.
        val initCfg = JSONObject()
        initCfg.put("host", mLocalHost)
        initCfg.put("sceneName", "XiuXian")
        initCfg.put("source", mRnSource)
        val language = if (ToolKit.isSimplifiedChinese) "zh_cn" else "zh_tw"
        initCfg.put("language", language)
        // The token is sent only while the current page belongs to the local game server.
        if (isLocalGamePage()) {
            initCfg.put("token", GlobalUserState.getGlobalState().getToken())
        }
        // An empty room ID is sent as "-".
        var roomID = VoiceRoomConfig.getRoomId()
        if (roomID.isEmpty()) {
            roomID = "-"
        }
        initCfg.put("roomID", roomID)
        initCfg.put("sv", "294")
        PLog.logInfo("sendActionInitConfig - roomid", roomID)
        sendMessage(INIT_CGF, initCfg)
    }

    private fun isLocalGamePage(): Boolean {
        val host = mLocalHost
        val current = mXiuXianWebView?.url
        if (host.isEmpty() || current.isNullOrEmpty()) return false
        val base = Uri.parse(host)
        val page = Uri.parse(current)
        return TextUtils.equals(base.scheme, page.scheme) &&
            TextUtils.equals(base.host, page.host) &&
            base.port == page.port &&
            (page.path ?: "").startsWith(base.path ?: "")
    }

    /**
     * Sent on every show(); it is dropped while the page is not ready.
     */
    private fun sendActionOpenGame() {
        val openGame = JSONObject()
        sendMessage(BACK_TO_GAME, openGame)
    }

    /**
     * release game/app
     */
    private fun sendActionRelease() {
        val releaseGame = JSONObject()
        sendMessage(RELEASE_ALL_RES, releaseGame)
    }

    /**
     * Wraps the payload as {action, payload} and URL-encodes the JSON so it can sit safely inside
     * the single-quoted JS string: {"a":1} becomes %7B%22a%22%3A1%7D. Messages are dropped, not
     * queued, until unity_inited.
     */
    private fun sendMessage(action: String, payLoad: JSONObject?) {
        if (!mJsReady) {
            CommonHelper.logInfoConcatenated("sendMessage skipped, js not ready:", action, TAG)
            return
        }
        val json = JSONObject()
        json.put("action", action)
        json.put("payload", payLoad)
        val command = json.toJSONString()
        PLog.logInfo(TAG, "sendMessage:$action")
        val encodedCommand = URLEncoder.encode(command, "UTF-8")
        val js = MessageFormatUtil.concatThree("javascript: receiveMessageFromWebGL('", encodedCommand,
                "')")
        // The result of the script is ignored.
        mXiuXianWebView?.evaluateJavascript(js, null)
    }

    /**
     * temperature level to unity
     */
    internal fun sendTemperatureLevel() {
        // Sends the device temperature level from DeviceUtil; the page asks for it with the
        // temperatureLevel action.
        val levelObj = JSONObject()
        val level = DeviceUtil.getCurrentTemperatureLevel(mRootParent.context)
        levelObj.put("level", level)
        sendMessage(TEMPERATURE_LEVEL, levelObj)
    }

    /**
     * 显示游戏
     */
    internal fun show() {
        // Runs only when a WebView exists. It attaches the WebView if needed, resumes it, hides
        // the loading text and floating icon, sends back_to_game, and sets the global open flag
        // and voice-slide event to the shown state.
        mXiuXianWebView?.let {
            if (it.parent == null) mRootParent.addView(it)
            mXiuXianWebView?.onResume()
            mXiuXianWebView?.visibility = View.VISIBLE
            mRoomGameLoadingView?.visibility = GONE
            removeDraggableImage()
            sendActionOpenGame()
            GlobalUserState.getGlobalState().setOpenRoomGl(true)
            var eventBus = EventBus.getDefault()
            MessageFormatUtil.postVoiceSlide(false, eventBus)
        }
        var eventBus = EventBus.getDefault()
        // Posted even when there is no WebView.
        eventBus.post(ActivityEvent.DrawerUnityUpdateUserEvent())
        // Only an empty, non-null rnSource adds a reload button; hide() removes it again through
        // removeReloadImage.
        if(mRnSource?.length == 0){
                addReloadView()
        }
    }

    /**
     * Destroying this view performs a full game release.
     */
    override fun destroy() {
        releaseRoomGame()
    }

    /**
     * True only after the page's init_cfg reply and before the next release.
     */
    fun isInit(): Boolean {
        return mXiuXianWebView != null && mIsInit
    }

    /**
     * Two paths. If no server is ready and the game is not open, the zip is acquired once.
     * Otherwise the fields are rebound and the game is shown. Blank type or zip returns early,
     * after the handler has been resumed.
     */
    fun load(gameType: String?, zipUrl: String?, iconUrl: String?, display: Boolean = true, rnSource: String? = "") {
        mSafeHandler.resume()
        if (gameType.isNullOrBlank() || zipUrl.isNullOrBlank()) return
        val index = zipUrl.lastIndexOf('/')
        // The last path segment of the zip URL: ".../pkg/game_v2.zip" gives "game_v2.zip", and the
        // worker strips the extension to "game_v2".
        val resultString = zipUrl.substring(index + 1)

        if (mLocalHost.isEmpty() && !isAdd()) {
            // A download in progress or a held guard rejects repeated taps. The compare-and-set
            // lets only one caller through until a callback, the dialog or a release clears it.
            if (mLoading) return
            if (!mLoadGuard.compareAndSet(false, true)) {
                PLog.logInfo(TAG, "load ignored by click guard")
                return
            }

            // The fields are copied into locals so that callbacks use this load's values even if a
            // later call changes the fields.
            applyGameFields(gameType, rnSource, zipUrl, iconUrl)
            val session = mLoadSession.incrementAndGet()
            val loadGameType = mGameType
            val loadZipUrl = mZipUrl
            val loadIconUrl = mIconUrl
            val loadRnSource = mRnSource
            ThreadToolKit.runOnWorker {
                var resourceName = resultString
                resourceName = resourceName.substring(0, resourceName.lastIndexOf('.'))
                // The last argument is true only when display is true and the device is not on
                // Wi-Fi or a hotspot. The confirmed download from the size dialog passes
                // display=false, so it is false then.
                MiniGameManager.acquireServer(resourceName, loadZipUrl, object : EmptyMiniGameLoadObserver() {
                    // Marks the download as active, posts progress 0 for this game type and shows
                    // a toast.
                    override fun onDownloadStart() {
                        if (session != mLoadSession.get()) return
                        PLog.debug(TAG, "MiniGame onDownloadingStart ")
                        mLoading = true
                        mDownLoadFinish = false
                        EventBus.getDefault().post(ActivityEvent.DrawerViewProgressUpdateEvent(loadGameType, 0))
                        ToastToolKit.showRes(R.string.mini_game_resource_downloading)
                    }

                    // With a non-empty rnSource, the text view shows the loading string followed
                    // by the raw percent, such as 42.7%. Otherwise an EventBus event carries the
                    // truncated value, 42.
                    override fun onProgress(percent: Float) {
                        if (session != mLoadSession.get()) return
                        PLog.logInfo(TAG, "MiniGame onDownloading percent:$percent")
                        mLoading = true
                        mDownLoadFinish = false
                        if (!loadRnSource.isNullOrEmpty() && loadRnSource.isNotEmpty()) {
                            mSafeHandler.postSafely {
                                mRoomGameLoadingView?.visibility = View.VISIBLE
                                mRoomGameLoadingView?.text = MessageUtils.getString(R.string.loading) + "" + percent + "%"
                            }
                        } else {
                            EventBus.getDefault().post(ActivityEvent.DrawerViewProgressUpdateEvent(loadGameType, percent.toInt()))
                        }
                    }

                    // When this load had to download and rnSource is empty, the flags are cleared
                    // and the page is not opened. mLocalHost stays empty, so the next load() call
                    // goes through acquireServer again.
                    override fun onServerReady(url: String) {
                        if (session != mLoadSession.get()) return
                        PLog.logInfo(TAG, "MiniGame onLoadFinish url:$url")
                        if (!mDownLoadFinish && (loadRnSource.isNullOrEmpty() || loadRnSource.isEmpty())) {
                            mDownLoadFinish = true
                            mLoading = false
                            mLoadGuard.set(false)
                            return
                        }
                        // Otherwise the host is recorded and index.html is appended directly to
                        // it. The "resource loading" toast appears only when rnSource is exactly
                        // empty.
                        mSafeHandler.postSafely {
                            mLocalHost = url
                            mRoomGameLoadingView?.visibility = GONE
                            loadRoomGameUrl("${url}index.html")
                            if (loadRnSource != null && loadRnSource.isEmpty()) {
                                ToastToolKit.showRes(R.string.mini_game_resource_loading)
                            }
                        }
                        // The flags are cleared on the callback's thread, before the posted page
                        // load runs.
                        mDownLoadFinish = true
                        mLoading = false
                        mLoadGuard.set(false)
                    }

                    // Fetches the zip size with a HEAD request and asks the user on the main
                    // thread. The guard stays set until the dialog resolves.
                    override fun needDownload() {
                        if (session != mLoadSession.get()) return
                        ApiManager.sendHeadRequest(loadZipUrl) { size, e ->
                            // 询问用户是否下载资源包
                            CoroutineScope(Dispatchers.Main).launch {
                                onDownloadSizeResult(e, size, this@RoomWebGLView, loadGameType, loadZipUrl, loadIconUrl)
                            }
                        }
                    }

                    // Shows the reason and frees the guard and the loading flag. mDownLoadFinish
                    // is left as it was.
                    override fun onError(reason: String) {
                        if (session != mLoadSession.get()) return
                        PLog.logWarning(TAG, "MiniGame onError reason:$reason")
                        ToastToolKit.showSafe(reason)
                        mLoading = false
                        mLoadGuard.set(false)
                    }

                }, display == true && !NetworkUtils.isConnectedToWifiOrHotspot())
            }
        } else {
            // A server is already known or the game is open, so the fields are updated and the
            // game is brought to the front without downloading.
            applyGameFields(gameType, rnSource, zipUrl, iconUrl)
            show()
        }
    }

    /**
     *通知房间用户变化
     */
    fun sendActionRoomUserChanged(usersAll: String?, usersOnSeat: String?) {
        // Both strings are passed through unchanged; the message is dropped while the page is not
        // ready.
        val params = JSONObject()
        params.put("usersAll", usersAll)
        params.put("usersOnSeat", usersOnSeat)
        sendMessage(ROOMUSER_CHANGED, params)
    }

    /**
     *监听activity生命周期
     */
    fun setActivityVisible(visible: Boolean) {
        // Resumes only while the global open flag is set, which happens between show() and hide()
        // or a release. Pausing happens whenever the activity is not visible.
        if (visible) {
            if (GlobalUserState.getGlobalState().isOpenRoomGl()) {
                mXiuXianWebView?.onResume()
            }
        } else {
            mXiuXianWebView?.onPause()
        }
    }

    companion object {
        /**
         * Asks whether to download the resource pack of the given size; confirming loads the game
         * again without the Wi-Fi prompt. A failed size request only releases the load guard.
         */
        @JvmStatic
        fun onDownloadSizeResult(e: Exception?, size: String?, view: RoomWebGLView, loadGameType: String?, loadZipUrl: String?, loadIconUrl: String?): Unit = with(view) {
                                // Every exit clears the guard: dismissal, confirmation, a dialog
                                // that failed to show, or a failed size request. Confirmation
                                // clears it before calling load(), because load's compare-and-set
                                // needs it to be false.
                                if (e == null && !size.isNullOrBlank()) {
                                    val dialog = XiuxianDownloadDialog(mRootParent.context, size)
                                    dialog.setOnDismiss { mLoadGuard.set(false) }
                                    dialog.setConfirmListener { view ->
                                        dialog.dismiss()
                                        mLoadGuard.set(false)
                                        load(loadGameType, loadZipUrl, loadIconUrl, false)
                                    }
                                    dialog.show()
                                    if (!dialog.isShowing) {
                                        mLoadGuard.set(false)
                                    }
                                } else {
                                    mLoadGuard.set(false)
                                }
        }

        /**
         * Any tap on the floating icon shows the game again. The collapsed value reported by
         * collapseToPoint is passed in, but the click does the same thing either way.
         */
        fun bindDraggableClick(
            draggableImageView: DraggableImageView,
            roomWebGLView: RoomWebGLView,
            collapsed: Boolean
        ) {
            draggableImageView.setOnClickListener { v ->
                showOnDraggableClick(roomWebGLView, v)
            }
        }

        /**
         * While the button is slid aside, a tap slides it back to the edge, restores the reload
         * icon, and five seconds later slides it away again. While it is fully shown, a tap
         * reloads the game.
         */
        private fun onReloadViewClick(
            isShow: Ref.BooleanRef,
            roomWebGLView: RoomWebGLView,
            draggableTextView: ImageView,
            view: View
        ) {
            if (isShow.element) {
                isShow.element = false
                draggableTextView.setImageResource(R.mipmap.ic_cultivating_immortality_reload)
                val objectAnimator = ObjectAnimator.ofFloat(
                    draggableTextView, View.TRANSLATION_X,
                    (roomWebGLView.mRootParent.width - draggableTextView.width).toFloat()
                )
                objectAnimator.setDuration(1000)
                objectAnimator.start()
                objectAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        roomWebGLView.mSafeHandler.postDelaySafely({
                            val objectAnimator = ObjectAnimator.ofFloat(
                                draggableTextView, View.TRANSLATION_X,
                                roomWebGLView.mRootParent.width.toFloat() - ScreenUtils.dip2px(14f)
                            )
                            objectAnimator.setDuration(1000)
                            objectAnimator.start()
                            objectAnimator.addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}
                                override fun onAnimationEnd(animation: Animator) {
                                    isShow.element = true
                                    draggableTextView.setImageResource(R.drawable.ic_cultivating_immortality_san)
                                }

                                override fun onAnimationCancel(animation: Animator) {}
                                override fun onAnimationRepeat(animation: Animator) {}
                            })
                        }, 5000)
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            } else {
                roomWebGLView.reloadRoomGame()
            }
        }

        @JvmStatic
        fun onResponseReceived(
            roomWebGLView: RoomWebGLView,
            response: String?,
            e: Exception?
        ) {
            // On a non-empty config the topic is rebuilt for the room and the game is released.
            // mGameType survives the release and picks the first sidebar button of the same type
            // with a unity_url. A launch event then carries that type's runtime and the button's
            // icon.
            if (e == null && response != null && !TextUtils.isEmpty(response)) {
                roomWebGLView.mSafeHandler.postSafely {
                    VoiceTopicManager.getInstance().initTopic(VoiceRoomConfig.getRoomId(), response)
                    roomWebGLView.releaseRoomGame()
                    val buttonList = VoiceRoomConfig.getSidebarButtonListe().getValue() as List<VoiceTopicManager.Params.SidebarButton>?
                    if (buttonList != null) {
                        for (button in buttonList) {
                            if (button.unity_url != null && TextUtils.equals(button.type, roomWebGLView.mGameType)) {
                                val type = button.type
                                val runtimeU = button.unity_url.runtime
                                val runtime: String? = runtimeU?.get(type)
                                EventBus.getDefault().post(ActivityEvent.DrawerUnityLaunchEvent(type, runtime, button.icon))
                                break
                            }
                        }
                    }
                }
            }
        }

        fun positionDraggableImage(
            draggableImageView: DraggableImageView,
            roomWebGLView: RoomWebGLView
        ) {
            // Pins the icon to the right edge, 130dp above the bottom. For example, a 1080x2200
            // parent and a 180px icon at 3x density give x=900 and y=2200-180-390=1630.
            draggableImageView.x = (roomWebGLView.mRootParent.width - draggableImageView.width).toFloat()
            draggableImageView.y = (roomWebGLView.mRootParent.height - draggableImageView.height - ScreenUtils.dip2px(130f)).toFloat()
            PicassoUtils.loadWithLoader(draggableImageView, roomWebGLView.mIconUrl)
            // Collapses the WebView toward the icon once for each DraggableImageView child, and
            // binds the icon's click when each collapse reports back.
            for (i in roomWebGLView.mRootParent.childCount - 1 downTo 0) {
                val view = roomWebGLView.mRootParent.getChildAt(i)
                if (view is DraggableImageView) {
                    roomWebGLView.mXiuXianWebView?.collapseToPoint(
                        draggableImageView.getX(),
                        draggableImageView.getY()
                    ) {
                        bindDraggableClick(draggableImageView, roomWebGLView, it)
                    }
                }
            }
        }

        fun positionReloadImage(reloadImageView: ImageView, roomWebGLView: RoomWebGLView) {
            // Same placement as the initial one in addReloadView, now using the measured width.
            reloadImageView.x = (roomWebGLView.mRootParent.width - reloadImageView.width).toFloat()
            reloadImageView.y = (ScreenUtils.getScreenHeight().toDouble() - ScreenUtils.getScreenWidth() * 1.58).toFloat()
        }

        fun showOnDraggableClick(roomWebGLView: RoomWebGLView, v: View) {
            roomWebGLView.show()
        }
    }
}
