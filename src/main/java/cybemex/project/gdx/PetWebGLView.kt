/*
 * Hosts a movable, transparent WebView over a parent ViewGroup that runs a locally served pet
 * WebGL game, and drives it with JSON messages. addPet acquires a local game server on a worker
 * thread and hands the resulting URL to a PetWebGLTask posted on mSafeHandler. loadRoomGameUrl
 * creates the view on demand and loads a page, and showPetWebView attaches it and adds drag and
 * tap handling. Native-to-page traffic goes through sendMessage, which calls the page's
 * receiveMessageFromWebGL; the page replies through the WereWolf bridge. EventBus events feed
 * animations, gift queues, thank-you words and resource reloads, and destroy must be called to
 * undo the registrations made at construction.
 */
package cybemex.project.gdx

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PointF
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsoluteLayout
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ThreadToolKit
import com.garteria.view.ScreenUtils
import com.quavonor.gdxkit.gdx.PetConstant
import com.quavonor.gdxkit.gdx.event.PetLeaveEvent
import com.mirezo.action.Destroyable

import java.net.URLEncoder

import cybemex.project.UserMonitor
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.floatwindow.FloatWindowCommander
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.utils.ViewTools
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.hig.view.HIGWebView
import cybemex.project.minigame.manager.EmptyMiniGameLoadObserver
import cybemex.project.minigame.manager.MiniGameDownloadManager
import cybemex.project.minigame.manager.MiniGameManager
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DebugLog
import unnamed.GeneralUtils
import unnamed.LogStringUtils
import unnamed.MessageFormatUtil
import unnamed.PetWebGLTask

/**
 * Works as a Destroyable and as a download observer for mini-game packages; only callbacks whose
 * gameType matches mGameType are acted on.
 */
class PetWebGLView(private val mRootParent: ViewGroup) : Destroyable, MiniGameDownloadManager.MiniGameDownloadObserver {
    private val TAG = "PetWebGLView"
    /**
     * These strings travel as the "action" field of the envelope that sendMessage builds for the
     * page.
     */
    val UNITY_INITED = "unity_inited"//初始化资源完毕
    val INIT_CGF = "init_cgf"//初始化游戏需要的参数
    val RECALL_PET = "recall_pet"//宠物收回动画
    val SHOW_PET = "show_pet"//宠物初始化
    private val GET_CUR_SHOW_PET = "get_cur_show_pet"//获取当前PET CGF
    val PET_PLAY_ANIMATION = "pet_play_animation"//播放宠物动画
    private val RELEASE_ALL_RES = "release_all_res"//释放宠物相关资源


    /**
     * Set by addOnClickListener and fired from the touch handler when a press ends with almost no
     * movement, because the touch listener consumes every event.
     */
    private var mOnClickListener: View.OnClickListener? = null

    var isWeak = false//是否弱网状态

    @JvmField
    var petInfo: PetInfoEntity? = null//宠物的相关信息
    /**
     * True from the start of a server acquisition until onServerReady or onError; while it is set,
     * addPet only resends SHOW_PET and does not start a second acquisition.
     */
    var mLoadingLocalServer = false//是否正在加载资源
    /**
     * Set when a resource update tears down a showing view, so that the later finish event knows
     * to rebuild it.
     */
    private var isUpdateRes = false//停留期间是否资源有更新
    /**
     * Both the counter and the thank-you TextView are added as children of this view, with
     * AbsoluteLayout params, so they move with it and are removed with it.
     */
    var mPetWebView: WebView? = null//Pet的WebGl
    private var mPetCounter: TextView? = null//宠物计数
    private var mThankWord: TextView? = null//感言
    @JvmField
    var isRoomPet = false//是否是房间

    private var isRnPet = false//是否是RN端

    /**
     * Defaults to a third of the screen width, with a square height; for example, a 1080 px wide
     * screen gives 360 x 360.
     */
    var mWidth: Int = ScreenUtils.screenWidth / 3//宽度
    var mHeight: Int = mWidth//高度
    var mSafeHandler = SafeHandler()
    /**
     * Starts as the view's left and top position (with 1080 px and 360: x = 1080 - 540 = 540, y =
     * 180), but the touch handler overwrites both with raw touch coordinates after each event.
     */
    private var lastX: Int = ScreenUtils.screenWidth - mWidth * 3 / 2//拖动X
    private var lastY: Int = mHeight / 2//拖动Y

    private var mPetType: String? = ""//与JS相关 宠物名
    private var mGameType: String? = ""//游戏资源 Type
    var mLocalHost = ""//资源 Url
    private var mUrl = ""//对应Url
    private var mZipUrl = ""//游戏资源 Zip Url


    /**
     * An empty value lets tryToPlayAnim play any animation at once; otherwise only a matching name
     * plays and other names are queued in animCache without duplicates.
     */
    var currentAnim: String? = ""//当前动画类型
    var animCache: MutableList<String?> = ArrayList()

    //等待播放的礼物动画
    private var giftCache: MutableList<PetConstant.PetAnimEvent> = ArrayList()

    /**
     * A single shared instance, so onThankWord can cancel the pending hide before scheduling a new
     * one.
     */
    private val mThankWordRunnable: Runnable = Runnable {
        hideThankWord(this)
    }

    /**
     * Both registrations stay active until destroy removes them; an instance that is dropped
     * without destroy stays referenced by EventBus and the download manager.
     */
    init {
        EventBus.getDefault().register(this)
        MiniGameDownloadManager.addObserver(this)
    }


    //<editor-fold desc = "CreateView">
    private fun createPetCounter() {
        // Placed at horizontal centre minus 20 dp and at the bottom edge: with a 360 px view, x =
        // 180 - dp2px(20) and y = 360 - dp2px(13). It starts hidden, and getPetCounter exposes it
        // to callers.
        mPetCounter = TextView(mRootParent.context)
        mPetCounter?.let {
            it.setTextColor(ContextCompat.getColor(mRootParent.context, R.color.color_BBBBBB))
            it.gravity = Gravity.CENTER
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            it.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mRootParent.context, R.mipmap.icon_pet_counter), null, null, null)
            it.compoundDrawablePadding = ScreenUtils.dp2px(2f)
            mPetWebView?.let { petViewport ->
                petViewport.addView(it, AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(13f), mWidth / 2 - ScreenUtils.dp2px(20f), mHeight - ScreenUtils.dp2px(13f)))
            }
            it.visibility = View.GONE
        }
    }

    //创建宠物感言
    private fun createPetThankWord() {
        // Width is capped at the pet width and text at two lines; it is anchored at the horizontal
        // centre of the top edge and starts hidden until onThankWord shows it.
        mThankWord = TextView(mRootParent.context)
        mThankWord?.let {
            it.gravity = Gravity.CENTER
            it.maxWidth = mWidth
            it.maxLines = 2
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            it.setPadding(10, 10, 10, 10)
            it.setTextColor(ContextCompat.getColor(mRootParent.context, R.color.color_FFFFFF))
            it.setBackgroundResource(com.quavonor.gdxkit.R.drawable.drawable_common_878fff_8dp)
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mPetWebView?.let { petWebView ->
                petWebView.addView(it, AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mWidth / 2, 0))
            }
            it.visibility = View.GONE
        }
    }

    //创建房间游戏窗口
    private fun createRoomGameWebView() {
        try {
            // Destroy any prior pet web view that is no longer attached or visible.
            releaseStalePetWebView()

            val webView = HIGWebView(mRootParent.context)
            // Recorded before any setup so the next creation, from any instance, can destroy this
            // view if it has been left detached and invisible by then.
            sLastPetWebView = webView
            webView.isDrawingCacheEnabled = true

            val webSettings = webView.settings
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            webSettings.javaScriptEnabled = true
            webSettings.pluginState = WebSettings.PluginState.ON
            webSettings.useWideViewPort = true
            webSettings.setSupportZoom(false)
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT
            webSettings.domStorageEnabled = true
            webSettings.allowFileAccess = true
            webSettings.textZoom = 100

            // Errors are only logged; no reload or teardown happens on failure.
            webView.webViewClient = object : WebViewClient() {

                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    LogStringUtils.logConcat("onReceivedError :$errorCode $description ", failingUrl, TAG)
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                    // Returning true keeps the WebView from navigating; the URL is instead handed
                    // to a PetWebGLTask tagged 2 on the handler.
                    mSafeHandler.postSafely(PetWebGLTask(this@PetWebGLView, url, 2))
                    return true
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    PLog.logInfo(TAG, "onReceivedError :${error?.description}")
                }
            }

            // The page calls WereWolf.sendJSCommend(string). Bridge methods run on a WebView
            // background thread, so the command is posted to mSafeHandler as a PetWebGLTask tagged
            // 3, not handled inline.
            webView.addJavascriptInterface(object : Any() {

                /**
                 * 页面向原生发送指令
                 */
                @JavascriptInterface
                fun sendJSCommend(params: String?) {
                    params?.let {
                        PLog.logInfo(TAG, "sendJSCommend :$it")
                        mSafeHandler.postSafely(PetWebGLTask(it, this@PetWebGLView, 3))
                    }
                }
            }, "WereWolf")

            webView.webChromeClient = object : android.webkit.WebChromeClient() {

                // Only ERROR-level console messages are logged and consumed; returning false for
                // others leaves them to default handling.
                override fun onConsoleMessage(consoleMessage: android.webkit.ConsoleMessage): Boolean {
                    if (consoleMessage.messageLevel() == android.webkit.ConsoleMessage.MessageLevel.ERROR) {
                        LogStringUtils.debugLogConcat("JS Error: ", consoleMessage.message(), TAG)
                        return true
                    }
                    return false
                }

                override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                    // Each JS dialog is cancelled and reported as handled, so a page alert,
                    // confirm or prompt never shows a dialog over the pet.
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
            }

            ViewTools.webViewDebug(webView)
            webView.setBackgroundColor(Color.TRANSPARENT)
            mPetWebView = webView

            mPetWebView?.let {
                // Clipping is disabled on both the view and the root parent, so that child views
                // such as the thank-you bubble can draw past the pet bounds.
                it.setClipChildren(false)
                it.layoutParams = FrameLayout.LayoutParams(mWidth, mHeight)
                it.x = lastX.toFloat()
                it.y = lastY.toFloat()
            }
            mRootParent.clipChildren = false
            createPetCounter()
            createPetThankWord()
        } catch (e: Exception) {
            GeneralUtils.logDebugException(e, "createRoomGameWebView failed: ", TAG)
        }
    }
    //</editor-fold>


    //<editor-fold desc = "Method">
    private fun isRoomHideGiftAnim(): Boolean {
        val fmRoomContext = ContextHelper.getFMRoomContext()
        // True only for a room pet when either the voice room data source or the FM room context
        // reports a gift animation state of 0.
        return isRoomPet && ((VoiceRoomDataSourceManager.getInstance().getGiftAnimState() == 0) || (fmRoomContext != null && fmRoomContext.getGiftAnimState() == 0))
    }

    private fun isShowing(): Boolean {
        // Visible alone is not enough; the view must also be attached to a parent, which
        // showPetWebView does.
        return mPetWebView?.let {
            return@let it.visibility == View.VISIBLE && it.parent != null
        } ?: false
    }

    //加载房间游戏Url
    fun loadRoomGameUrl(url: String?) {
        // Blank URLs are ignored without changing mUrl.
        if (url.isNullOrBlank()) {
            return
        }
        PLog.logInfo(TAG, "loadRoomGameUrl $url")
        // When the view is not showing, it is created if missing; in both branches the page is
        // reloaded only if the URL differs from the last one stored in mUrl.
        if (!isShowing()) {
            if (mPetWebView == null) {
                createRoomGameWebView()
                PLog.debug(TAG, "create and add room game webView")
            }
            if (!TextUtils.equals(url, mUrl)) {
                roomGameWebLoadUrl(url)
            }
        } else if (!TextUtils.equals(url, mUrl)) {
            roomGameWebLoadUrl(url)
        }
        mUrl = url
    }

    private fun needHandleEvent(): Boolean {
        // Returns false for an RN pet while the user is in a game and no float window is open.
        // Otherwise events are handled unless a float window is open for a room pet; for example,
        // an open float window with isRoomPet false still returns true.
        if (UserMonitor.isInGame() && !FloatWindowCommander.IsFloatWindowOpen() && isRnPet) {
            return false
        }
        return !FloatWindowCommander.IsFloatWindowOpen() || !isRoomPet
    }

    //释放房间游戏
    private fun releaseRoomGame() {
        PLog.logInfo(TAG, "releaseRoomGame")
        // The release message is sent first, while the view still exists, because sendMessage does
        // nothing once mPetWebView is null.
        sendActionReleasePet()
        // The view is detached from the parent before destroy is called on it.
        mRootParent.removeView(mPetWebView)
        mPetWebView?.let { webView ->
            webView.stopLoading()
            webView.removeAllViews()
            webView.clearHistory()
            webView.onPause()
            webView.clearCache(false)
            webView.destroyDrawingCache()
            webView.destroy()
            mPetWebView = null
        }
        // Clearing mUrl and mLocalHost makes the next loadRoomGameUrl reload even the same URL,
        // and makes the next addPet acquire a server again.
        mUrl = ""
        mLocalHost = ""
        // A null game type is passed on as an empty string.
        MiniGameManager.releaseServer(mGameType ?: "")
    }

    private fun roomGameWebLoadUrl(url: String?) {
        url?.let {
            mPetWebView?.loadUrl(url)
        }
    }

    //召唤宠物
    fun sendActionCallPet() {
        // Nothing is sent while mPetType is empty. Skin, clothes and emote names are added only
        // when non-empty; for example, a pet with only a skin_name sends petName and skinName.
        if (!TextUtils.isEmpty(mPetType)) {
            val json = com.alibaba.fastjson.JSONObject()
            json["petName"] = mPetType
            if (petInfo?.new_skin?.skin_name?.isNotEmpty() == true) {
                val s = petInfo?.new_skin?.skin_name
                json["skinName"] = s
            }
            if (petInfo?.new_skin?.clothes_name?.isNotEmpty() == true) {
                val s = petInfo?.new_skin?.clothes_name
                json["clothesName"] = s
            }
            if (petInfo?.new_skin?.emote_name?.isNotEmpty() == true) {
                val s = petInfo?.new_skin?.emote_name
                json["emoteName"] = s
            }
            sendMessage(SHOW_PET, json)
        }
    }

    fun sendActionInitConfig() {
        val json = com.alibaba.fastjson.JSONObject()
        // Passes the local server host that the page should load game resources from.
        json["host"] = mLocalHost
        sendMessage(INIT_CGF, json)
    }

    fun sendActionPlayAnimPet(animation: String?) {
        val json = com.alibaba.fastjson.JSONObject()
        json["animateEvent"] = animation
        sendMessage(PET_PLAY_ANIMATION, json)
    }

    //收回宠物
    private fun sendActionReCallPet() {
        sendMessage(RECALL_PET, com.alibaba.fastjson.JSONObject())
    }

    //释放所有资源
    private fun sendActionReleasePet() {
        sendMessage(RELEASE_ALL_RES, com.alibaba.fastjson.JSONObject())
    }

    //发消息
    private fun sendMessage(action: String, payload: com.alibaba.fastjson.JSONObject) {
        // Wraps the payload as {"action": ..., "payload": ...}, URL-encodes the JSON text as UTF-8
        // and passes it as a string literal to receiveMessageFromWebGL. The page has to decode it,
        // and encoded spaces arrive as '+'.
        val jsonObject = com.alibaba.fastjson.JSONObject()
        jsonObject["action"] = action
        jsonObject["payload"] = payload
        val jsonString = jsonObject.toJSONString()
        PLog.logInfo(TAG, "sendMessage:$jsonString")
        val messageUrl = URLEncoder.encode(jsonString, "UTF-8")
        val concatThree = MessageFormatUtil.concatThree("javascript: receiveMessageFromWebGL('", messageUrl, "')")
        // Silently skipped when no view exists.
        mPetWebView?.evaluateJavascript(concatThree, null)
    }


    /**
     * 展示小游戏并且增加拖动事件
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showPetWebView() {
        // These hold the raw press position for the tap check, while the class fields lastX and
        // lastY hold the previous event's raw position, which the move step uses as its delta.
        var mLastX = 0f
        var mLastY = 0f
        // Does nothing when no view has been created.
        mPetWebView?.let { target ->
            if (target.parent == null) {
                mRootParent.addView(target)
            }
            mPetWebView?.visibility = View.VISIBLE
            target.setOnTouchListener { _, event ->
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()
                when (event.action) {
                    //按住事件发生后执行代码的区域
                    MotionEvent.ACTION_DOWN -> {
                        mLastX = event.rawX
                        mLastY = event.rawY
                    }

                    //移动事件发生后执行代码的区域
                    MotionEvent.ACTION_MOVE -> {
                        // The delta from the previous touch event is added to the current view
                        // position, then clamped to the screen. With a 1080 px screen and a 360 px
                        // view, newX of -10 becomes 0 and newX of 1000 becomes 720.
                        val offsetX = x - lastX
                        val offsetY = y - lastY
                        var newX = target.getX() + offsetX
                        var newY = target.getY() + offsetY
                        //左右不能超过屏幕
                        if (newX < 0) {
                            newX = 0f
                        } else if (newX + target.width > ScreenUtils.screenWidth) {
                            newX = (ScreenUtils.screenWidth - target.width).toFloat()
                        }
                        //上下不能超过屏幕
                        if (newY < 0) {
                            newY = 0f
                        } else if (newY + target.height > ScreenUtils.getScreenHeight()) {
                            newY = (ScreenUtils.getScreenHeight() - target.height).toFloat()
                        }
                        target.setX(newX)
                        target.setY(newY)
                        // Tells the voice room to stop its own sliding and pager swipes while the
                        // pet is dragged; the UP branch turns them back on.
                        EventBus.getDefault().post(VoiceEvent.VoiceSlide(false))
                        EventBus.getDefault().post(VoiceEvent.RoomViewPagerSlide(false))
                    }

                    //抬起事件发生后执行代码的区域
                    MotionEvent.ACTION_UP -> {
                        val offsetX = event.rawX - mLastX
                        val offsetY = event.rawY - mLastY
                        mLastX = 0f
                        mLastY = 0f
                        // Counts as a tap only if the total move since the press is under 5 px on
                        // both axes. For example, (3, 4) clicks, while (3, 6) is a drag.
                        if (Math.abs(offsetX) < 5 && Math.abs(offsetY) < 5) {
                            mOnClickListener?.onClick(target)
                        }
                        EventBus.getDefault().post(VoiceEvent.VoiceSlide(true))
                        EventBus.getDefault().post(VoiceEvent.RoomViewPagerSlide(true))
                    }
                }
                // Updated after every action, so the next MOVE computes its delta from this event.
                lastX = x
                lastY = y
                // Returning true consumes all touches, so the WebView page itself receives no
                // touch input through this listener.
                true
            }
        }
    }

    /**
     *
     * 播放宠物动画, 不能立即播放时加入缓存
     *
     */
    fun tryToPlayAnim(anim: String?) {
        // A null currentAnim takes the else branch unless anim is also null. For example, with
        // currentAnim "await_01", "weak" is queued and "await_01" is played.
        if (currentAnim?.length == 0 || TextUtils.equals(anim, currentAnim)) {// 当前状态
            sendActionPlayAnimPet(anim)
        } else {
            if (!animCache.contains(anim)) {
                animCache.add(anim)
            }
        }
        return
    }

    fun addOnClickListener(onClickListener: View.OnClickListener) {
        mOnClickListener = onClickListener
    }


    /**
     * 添加宠物
     * @params petId 宠物名
     * @params gameType GameType
     * @params zipUrl zipUrl
     */
    fun addPet(petId: String?, gameType: String?, zipUrl: String?) {
        // The handler is resumed before validation, so even a rejected call leaves it resumed.
        mSafeHandler.resume()
        if (gameType.isNullOrBlank()) {
            return
        }
        if (zipUrl.isNullOrBlank()) {
            return
        }
        mPetType = petId
        mGameType = gameType
        mZipUrl = zipUrl
        // If a server is known, the pet is showing or a load is already running, only SHOW_PET is
        // sent; otherwise a server is acquired first.
        if (mLocalHost.isNotEmpty() || isShowing() || mLoadingLocalServer) {
            sendActionCallPet()
            return
        }
        mLoadingLocalServer = true
        //在工作线程获取本地资源服务
        ThreadToolKit.runOnWorker {
            // When the server is ready, its URL reaches a PetWebGLTask tagged 1 through
            // mSafeHandler. On error only the loading flag is cleared and nothing is retried.
            MiniGameManager.acquireServer(gameType, mZipUrl, object : EmptyMiniGameLoadObserver() {
                override fun onProgress(percent: Float) {
                    PLog.logInfo(TAG, "MiniGame onDownloading percent:$percent")
                }

                override fun onServerReady(url: String) {
                    PLog.logInfo(TAG, "MiniGame onLoadFinish url:$url")
                    mLoadingLocalServer = false
                    mSafeHandler.postSafely(PetWebGLTask(this@PetWebGLView, url, 1))
                }

                override fun onError(reason: String) {
                    PLog.logWarning(TAG, "MiniGame onError reason:$reason")
                    mLoadingLocalServer = false
                }
            }, false)
        }
    }



    override fun destroy() {
        // Releases the game before releasing the handler, and unregisters last, so no event can
        // arrive after the view is gone.
        releaseRoomGame()
        mSafeHandler.release()
        MiniGameDownloadManager.removeObserver(this)
        EventBus.getDefault().unregister(this)
    }


    /**
     * 礼物动画结束事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun drainGiftCache(event: PetConstant.PetGiftFinishEvent) {
        // Typed iterator so we can drop the drained entry explicitly.
        val it = giftCache.iterator()
        // Removes and plays only the first cached entry that matches the finished gift type, and
        // only while the pet is showing; otherwise the cache is left as it is.
        while (it.hasNext()) {
            val next = it.next()
            if (event.giftType == next.giftType && isShowing()) {
                it.remove()
                tryToPlayAnim(next.animType)
                DebugLog.logConcatenated("drainGiftCache: ", event.giftType, TAG)
                break
            }
        }
    }


    /**
     * 获取宠物计数 ui
     */
    fun getPetCounter(): TextView? {
        return mPetCounter
    }


    /**
     * 获取宠物信息
     */
    fun getPetInfo(): PetInfoEntity? {
        return petInfo
    }


    fun getPosition(): PointF {
        // Subtracts half the pet size from lastX and lastY, for example (540 - 180, 180 - 180) =
        // (360, 0) with the default values. After a drag these fields hold raw touch coordinates.
        return PointF((lastX - mWidth / 2).toFloat(), (lastY - mHeight / 2).toFloat())
    }


    /**
     * 隐藏 不销毁
     */
    fun hidePet() {
        // Only new pets are affected: a showing pet gets the recall message, and a hidden one is
        // removed at once.
        if (petInfo?.is_new == true) {
            PLog.logInfo(TAG, "hide")
            if (isShowing()) {
                sendActionReCallPet()
            } else {
                removePet()
            }
        }
        return
    }

    fun isNewPet(): Boolean {
        // False when no petInfo has been set.
        return if (petInfo != null) petInfo!!.is_new else false
    }


    /**
     * 宠物动画事件接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnim(event: PetConstant.PetAnimEvent) {
        // Ignored unless the pet is showing and needHandleEvent allows it.
        if (!isShowing() || !needHandleEvent()) {
            return
        }
        // Gift events are queued for drainGiftCache unless this room hides gift animations; in
        // that case they fall through and play at once like plain animations.
        if (!TextUtils.isEmpty(event.giftType) && !isRoomHideGiftAnim()) {
            giftCache.add(event)
            DebugLog.logConcatenated("giftCache.add: ", event.giftType, TAG)
            return
        }
        tryToPlayAnim(event.animType)
    }


    override fun onDownloadError(gameType: String, e: Exception) {
        if (!TextUtils.equals(gameType, mGameType)) {
            return
        }
        PLog.logWarning(TAG, "onDownloadError gameType:$gameType")

    }


    override fun onDownloadFinish(gameType: String) {
        if (!TextUtils.equals(gameType, mGameType)) {
            return
        }
        PLog.logInfo(TAG, "onDownloadFinish gameType:$gameType")
        // Acquires a server again for the same package and hands its URL to a PetWebGLTask tagged
        // 4.
        mLoadingLocalServer = true
        MiniGameManager.acquireServer(gameType, mZipUrl, object : EmptyMiniGameLoadObserver() {
            override fun onProgress(progress: Float) {
                PLog.logInfo(TAG, "MiniGame onDownloading percent:$progress")
            }

            override fun onServerReady(url: String) {
                PLog.logInfo(TAG, "MiniGame onLoadFinish url:$url")
                mLoadingLocalServer = false
                mSafeHandler.postSafely(PetWebGLTask(this@PetWebGLView, url, 4))
            }

            override fun onError(reason: String) {
                PLog.logWarning(TAG, "MiniGame onError reason:$reason")
                mLoadingLocalServer = false
            }
        }, false)
    }


    override fun onDownloadProgress(gameType: String, progress: Int) {
        if (!TextUtils.equals(gameType, mGameType)) {
            return
        }
        MessageFormatUtil.logWithCode(progress, "onDownloadProgress progress:", TAG)
    }

    override fun onDownloadStart(gameType: String) {
        if (!TextUtils.equals(gameType, mGameType)) {
            return
        }
        PLog.logInfo(TAG, "onDownloadStart gameType:$gameType")
    }



    /**
     * 资源更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResUpdate(event: PetConstant.PetUpdateEvent) {
        // A finish event rebuilds only after an earlier update tore the view down and while
        // petInfo exists. It recreates the view and its overlays, then re-runs addPet with the
        // stored values, which acquires a new server because mLocalHost was cleared.
        if (event.finish && isUpdateRes && petInfo != null) {
            isUpdateRes = false
            createRoomGameWebView()
            createPetCounter()
            createPetThankWord()
            addPet(mPetType, mGameType, mZipUrl)
            return
        }
        // Any other event tears down a showing view, a finish event included, and marks the
        // teardown with isUpdateRes.
        if (!isShowing()) {
            return
        }
        isUpdateRes = true
        mUrl = ""
        mLocalHost = ""
        MiniGameManager.releaseServer(mGameType ?: "")
        mRootParent.removeView(mPetWebView)
        mPetWebView?.let { webView ->
            webView.stopLoading()
            webView.removeAllViews()
            webView.clearHistory()
            webView.onPause()
            webView.clearCache(false)
            webView.destroyDrawingCache()
            webView.destroy()
            mPetWebView = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThankWord(event: PetConstant.PetThankWordEvent) {
        if (!isShowing() || !needHandleEvent()) {
            return
        }
        // Cancelling the pending hide first means repeated words each stay visible for a full 2000
        // ms after the latest one.
        mSafeHandler.removeCallbacks(mThankWordRunnable)//每次都清除一下，保证上次的补上去
        mThankWord?.let {
            it.visibility = View.VISIBLE
            it.text = event.thankWord
        }
        mSafeHandler.postDelaySafely(mThankWordRunnable, 2000)
    }


    /**
     * 移除 宠物
     */
    fun removePet() {
        // Only hides the view; it stays attached and is not destroyed. A PetLeaveEvent is posted
        // through RxToolKit, with an empty id when petInfo is missing.
        mPetWebView?.let {
            it.visibility = View.GONE
        }
        val id = petInfo?._id ?: ""
        val event = PetLeaveEvent()
        event.petId = id
        RxToolKit.post(event)
    }


    /**
     * 设置当前窗口是否可见
     */
    fun setActivityVisible(isVisible: Boolean) {
        // Resuming needs the pet to be showing, while pausing always applies to any existing view.
        if (isVisible) {
            if (!isShowing()) {
                return
            }
            mPetWebView?.onResume()
        } else {
            mPetWebView?.onPause()
        }

    }

    /**
     * 设置宠物大小
     */
    fun setPetLayoutParams(width: Int, height: Int) {
        // Stores the size even when no view exists, so a view created later picks it up.
        mWidth = width
        mHeight = height
        mPetWebView?.let {
            it.layoutParams = FrameLayout.LayoutParams(mWidth, mHeight)
        }
    }

    /**
     * 设置宠物位置
     */
    fun setPetXY(x: Int, y: Int) {
        // Also seeds lastX and lastY, which later drags overwrite with raw touch coordinates.
        lastX = x
        lastY = y
        mPetWebView?.let {
            it.setX(x.toFloat())
            it.setY(lastY.toFloat())
        }
    }

    fun setRnPet(isRnPet: Boolean) {
        this.isRnPet = isRnPet
    }

    fun setRoomPet(roomPet: Boolean) {
        isRoomPet = roomPet
    }

    /**
     * 可点击状态
     */
    fun updateEnable(enable: Boolean) {
        // Disabling the view does not stop its touch listener from receiving events.
        mPetWebView?.let { it.isEnabled = enable }
    }

    /**
     * 更新 petInfo
     */
    fun updatePetInfo(info: PetInfoEntity?) {
        petInfo = info
    }

    /**
     * 更新宠物网络状态
     */
    fun updateWeakStatus(isWeak: Boolean) {
        this.isWeak = isWeak
        if (!isShowing()) {
            return
        }
        // Goes through tryToPlayAnim, so the state animation may be queued rather than played when
        // another animation is current.
        tryToPlayAnim(if (this.isWeak) "weak" else "await_01")
    }
    //</editor-fold>

    companion object {
        @JvmStatic
        fun hideThankWord(view: PetWebGLView) {
            // Static, so the Runnable can hide the bubble; it does nothing if the bubble was never
            // created.
            view.mThankWord?.visibility = View.GONE
        }

        // Last created pet HIGWebView, released on the next creation if it is
        // no longer attached or visible.
        @Volatile
        private var sLastPetWebView: HIGWebView? = null

        private fun releaseStalePetWebView() {
            // Shared by all instances. A view that is still attached or visible is kept, and the
            // reference stays, so it can be checked again on the next creation.
            val old = sLastPetWebView ?: return
            if (old.isAttachedToWindow || old.visibility == View.VISIBLE) return
            try {
                old.stopLoading()
                old.removeAllViews()
                old.clearHistory()
                old.onPause()
                old.clearCache(false)
                (old.parent as? ViewGroup)?.removeView(old)
                old.destroy()
            } catch (e: Exception) {
                GeneralUtils.logDebugException(e, "releaseStalePetWebView failed: ", "WebViewMonitor")
            }
            sLastPetWebView = null
        }
    }
}
