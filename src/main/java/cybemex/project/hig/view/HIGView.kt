/*
 * Hosts a voice room's mini-game layer inside the room root view and shows either a WebView-based
 * game or a Sud game in one inflated container. Room game state arrives through
 * mGameStateObserver, which picks the game kind. It then loads a URL, acquires a local server for
 * a downloaded zip (continuing in onDownloadFinish), or starts a Sud game through
 * QuickStartGameViewModel. updateRunning combines three visibility flags with whether a game
 * exists to pause or resume the game and to attach or detach the speak view. Socket messages and
 * Sud callbacks keep the bet, score, result and button state current until destroy tears
 * everything down once.
 */
package cybemex.project.hig.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Looper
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
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.norvenex.transport.Constant
import com.mirezo.ToolKit
import com.mirezo.action.Destroyable
import java.net.URLEncoder
import java.util.concurrent.Executors
import cybemex.project.ServerSocketHelperGlobal
import cybemex.project.applyIconFont
import cybemex.project.findActivity
import cybemex.project.loadUrlWithDecorate
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.engine.gme.GmeVolumeChangedBean
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.ViewTools
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.web.TransWebViewActivity
import cybemex.project.hig.manager.HigApiManager
import cybemex.project.hig.model.HigSudBetConfig
import cybemex.project.hig.model.HigSudGameConfig
import cybemex.project.hig.model.HigSudGameResult
import cybemex.project.hig.model.HigSudSelfScore
import cybemex.project.hig.model.HigSudUpdateBetConfig
import cybemex.project.hig.sud.QuickStartGameViewModel
import cybemex.project.hig.sud.dialog.HigSudPrepareDialog
import cybemex.project.hig.sud.dialog.HigSudScoreConfigDialog
import cybemex.project.hig.sud.dialog.HigSudStartBetDialog
import cybemex.project.hig.sud.fragment.HigSudUserListDialogFragment
import cybemex.project.minigame.manager.EmptyMiniGameLoadObserver
import cybemex.project.minigame.manager.MiniGameDownloadManager
import cybemex.project.minigame.manager.MiniGameManager
import cybemex.project.voice.activity.VoiceRoomActivity
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.component.VoiceRoomViewContext
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.ServerActionRoomGameState
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.decorator.SudFSMMGListener
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.model.GameViewInfoModel
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.state.SudMGPMGState
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import tech.sud.gip.core.ISudFSMStateHandle
import unnamed.MessageFormatUtil
import unnamed.HIGViewApiCallback

/**
 * init registers this instance as socket UI handler, room-game-state observer and download
 * observer, so it receives events as soon as it is constructed; destroy is the only place these
 * registrations are undone. mViewContext may be null, in which case context-dependent clicks do
 * nothing and no Sud view observer is set.
 */
class HIGView(val mRoomRootView: ViewGroup, private val mViewContext: VoiceRoomViewContext?) : AbstractSocketMessageHandler(),
        Destroyable, MiniGameDownloadManager.MiniGameDownloadObserver, SudFSMMGListener {
    /**
     * Log tag for WebView and lifecycle messages; Sud callbacks log under SUD_TAG instead.
     */
    val TAG = "HIGView"

    companion object {
        /**
         * Confirm handler for the stop-game dialog built in updateButtonStatus: it closes the
         * dialog and asks the room data manager to end the room game. This view releases nothing
         * here; its own teardown happens only when mGameStateObserver sees a state that is not in
         * game, or in destroy.
         */
        @JvmStatic
        fun onTipsDialogConfirm(dialog: TipsDialog) {
            dialog.dismiss()
            VoiceRoomDataSourceManager.getInstance().finishRoomGameIntent()
        }

        /**
         * Cancel only closes the dialog and changes no game state.
         */
        @JvmStatic
        fun onTipsDialogCancel(dialog: TipsDialog) {
            dialog.dismiss()
        }

        //js 交互前缀
        private const val JS_GAME_REOPENED = "javascript:game_reopened()"
        /**
         * Both scripts run through evaluateJavascript: the paused one from pauseGameInner just
         * before the WebView's own onPause, the reopened one whenever the game resumes or the same
         * URL is requested again.
         */
        private const val JS_GAME_PAUSED = "javascript:game_paused()"

        /** HIGViewApiCallback kind 0: the answer to fetchBetConfig. */
        @JvmStatic
        fun onBetConfigResult(view: HIGView, config: HigSudBetConfig?, e: Exception?) {
            // On error the previous bet list is kept, while a successful answer with a null config
            // sets mHigSudBetConfig to null, so the next start-bet dialog receives null.
            view.mSafeHandler.postSafely {
                if (e == null) {
                    view.mHigSudBetConfig = config?.config
                }
            }
        }

        /** HIGViewApiCallback's other kinds: the answer to fetchUserSudInfo. */
        @JvmStatic
        fun onSelfScoreResult(view: HIGView, score: HigSudSelfScore?, e: Exception?) {
            // Both labels stay unchanged on error or a null score; a null sudMatchGameUser writes
            // null text, which clears both labels.
            view.mSafeHandler.postSafely {
                if (e == null && score != null) {
                    view.mSudLevelScore?.text = score.sudMatchGameUser?.score?.toString()
                    view.mSudLevel?.text = score.sudMatchGameUser?.lvName
                }
            }
        }
    }

    //显示 view
    private var mRoomGameContainer: View? = null
    /**
     * Parent of the game WebView: addRoomGameWebView inserts it and releaseWebGame removes it,
     * while this container itself lives until destroy.
     */
    private var mRoomGameWebContainer: ViewGroup? = null
    /**
     * Non-null only between createRoomGameWebView and releaseWebGame; updateRunning treats it as
     * one of the two signs that a game exists.
     */
    var mRoomGameWebView: HIGWebView? = null
    var mRoomGameErrorView: View? = null
    /**
     * Shows zip download and server preparation progress; hidden again when the server is ready or
     * the download fails.
     */
    var mRoomGameLoadingView: TextView? = null
    private var mLeft: TextView? = null
    private var mLeftText: TextView? = null
    private var mRight: TextView? = null
    private var mRightText: TextView? = null
    /**
     * Stop-game button, visible only for show type 1 when the current user is the room master.
     */
    private var mClose: ImageView? = null

    //sud 游戏
    private var mSudGameContainer: ViewGroup? = null
    /**
     * mSudUser opens the player list and mSudRank the rank page; their visibility is set by
     * updateSudGameButtonStatus and cleared by resetSudGameButtonStatus.
     */
    private var mSudUser: View? = null
    private var mSudRank: View? = null
    private var mSudTitle: TextView? = null
    private var mSudTitleBg: ImageView? = null
    private var mSudTitleSetting: View? = null
    /**
     * Start-bet button, shown only to the captain before the game starts and only while betting is
     * not yet open.
     */
    private var mSudButton: TextView? = null

    //倍率
    var mSudLevel: TextView? = null
    /**
     * Own score label; clicking it opens or re-shows the score config dialog, and
     * onSelfScoreResult fills its text.
     */
    var mSudLevelScore: TextView? = null
    /**
     * Created lazily by initSudGame and dropped by releaseSudGame; its presence alone lets
     * updateRunning count a game as loaded.
     */
    private var mSudGameViewModel: QuickStartGameViewModel? = null
    /**
     * Id of the started Sud game, 0 when none; initSudGame compares against it to avoid restarting
     * the same game, and the bet features check it against two fixed ids.
     */
    private var mSudGameId = 0L
    /**
     * Start time in milliseconds of the loading-cost measurement, 0 while none is in progress.
     */
    private var mCostTime = 0L
    private var mSudGameView: View? = null

    /**
     * Result overlay added to mSudGameContainer by handleHigSudGameResult and removed when the
     * common game state becomes 2.
     */
    private var mHigSudGameResult: HigSudGameResultView? = null

    /**
     * Written by the companion's onBetConfigResult and read whenever a start-bet dialog is opened.
     */
    var mHigSudBetConfig: List<ServerActionRoomGameState.ServerActionSudBetConfig>? = null
    /**
     * Created once per Sud game by setHigSudUpdateBetConfig, replaced by socket updates and nulled
     * by releaseSudGame; its is_open flag chooses between title and start button and between the
     * prepare dialog and a direct ready.
     */
    private var mHigSudUpdateBetConfig: HigSudUpdateBetConfig? = null
    /**
     * Both dialogs are kept so releaseSudGame can dismiss them; the score dialog is also reused
     * instead of being created on every click.
     */
    private var mHigSudUserListDialogFragment: HigSudUserListDialogFragment? = null
    private var mHigSudScoreDialog: HigSudScoreConfigDialog? = null

    /**
     * Exists only while a show type 1 game is running; detachSpeakView destroys it and sets it to
     * null.
     */
    var mHIGSpeakViewManager: HIGSpeakViewManager? = null

    private val SUD_TAG = "SUD_GAME"

    /**
     * Undecorated URL last handed to the WebView, cleared when the WebView is released;
     * loadRoomGameUrl compares against it to choose between a full load and a reopen notice.
     */
    private var mRoomGameUrl: String = ""
    /**
     * Set once by destroy; later socket events and game states are then ignored.
     */
    private var mDestroyed: Boolean = false
    /**
     * Copied from every non-null room state and used for dialogs, the rank URL, API calls and
     * matching download callbacks.
     */
    private var mGameType: String = ""
    /**
     * Zip URL of the current zip game, empty for URL and Sud games; onDownloadFinish passes it to
     * acquireServer.
     */
    private var mZipUrl: String = ""
    /**
     * Mirrors state.opBar; together with show type 1 it shows the side arrows.
     */
    private var mBarVisible: Boolean = true
    /**
     * mPageVisible, mActivityVisible and mServerVisible are the three visibility inputs ANDed by
     * updateRunning; all start true, so a new game runs as soon as it exists unless a setter turns
     * one off.
     */
    private var mPageVisible: Boolean = true
    private var mActivityVisible: Boolean = true
    private var mServerVisible: Boolean = true
    /**
     * Keeps the GME volume callback from being added or removed twice across attach and detach
     * cycles.
     */
    private var mVolumeCallbackRegistered: Boolean = false
    /**
     * Whether the game is currently resumed; updateRunning flips it on transitions, and
     * releaseRoomGame clears it without calling pauseGameInner.
     */
    var mRunning: Boolean = false
    /**
     * Set by a main-frame load error; nothing in this class resets it.
     */
    var mRoomGameUrlLoadError: Boolean = false
    /**
     * Copied from state.showType; value 1 enables arrows, the close button and the speak view, and
     * keeps the game shown even when the state says showWebView is false.
     */
    private var mShowType = 0
    /**
     * Applied to the speak view manager when it is created, and only updated for show type 1.
     */
    private var mSpeakLocation: String = ""

    //上一次成功加载的游戏 type，用于判断是否需要释放旧资源
    private var mLoadedGameType: String = ""

    /**
     * Loads or reopens a web game: ensure the layout, mark the server visible, free the previous
     * mini-game server if the type changed, create the WebView if needed, then load or reopen.
     * Example: two calls with the same URL — the second only runs game_reopened and does not
     * reload the page.
     */
    fun loadRoomGameUrl(url: String?) {
        // Blank input is ignored, so handleIghVisible does nothing while mRoomGameUrl is still
        // empty.
        if (url == null || url.isBlank()) return
        // Off the main looper the call is re-posted through mSafeHandler and this invocation
        // returns, so the view work below runs only from the re-posted call.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PLog.debug(TAG, "loadRoomGameUrl not on main thread, post to main")
            mSafeHandler.post { loadRoomGameUrl(url) }
            return
        }
        PLog.debug(TAG, "loadRoomGameUrl $url")
        //初始化布局
        initView()
        //显示游戏，server 标记
        mServerVisible = true
        // 若游戏类型发生切换，释放上一个游戏
        releaseLastGameIfChanged()
        // Records the type whose server is now in use, so the next switch or release knows which
        // one to free.
        mLoadedGameType = mGameType
        //创建 view
        if (isRoomGameShowing()) {
            PLog.debug(TAG, "room game is showing")
        } else {
            //创建 webView
            if (mRoomGameWebView == null) {
                // A WebView is created only when none exists; after dismissRoomGame the surviving
                // WebView is reused and only the container is shown again.
                createRoomGameWebView()
                addRoomGameWebView()
                PLog.debug(TAG, "create and add room game webView")
            }
            mRoomGameContainer?.visibility = View.VISIBLE
        }
        //设置游戏信息
        mRoomGameWebView?.setCurGameType(mGameType)
        //加载游戏
        if (!TextUtils.equals(url, mRoomGameUrl)) {
            // A different URL is loaded with user parameters appended, while mRoomGameUrl stores
            // the undecorated URL, so the comparison above ignores those parameters.
            roomGameWebLoadUrl(url)
        } else {
            notifyGameReopened()
        }
        mRoomGameUrl = url
        // Runs after the URL is stored, so the running decision already sees the WebView and
        // mServerVisible set to true.
        updateRunning()
    }

    /**
     * Frees the previous type's mini-game server only on a real switch. Example: loaded "a", now
     * "b" → releaseServer("a") and mLoadedGameType becomes "b"; loaded empty or already "b" →
     * nothing is released.
     */
    private fun releaseLastGameIfChanged() {
        if (mLoadedGameType.isEmpty() || mLoadedGameType == mGameType) {
            return
        }
        PLog.debug(TAG, "switch game: $mLoadedGameType -> $mGameType")
        MiniGameManager.releaseServer(mLoadedGameType)
        mLoadedGameType = mGameType
    }

    /**
     * A live WebView behind a hidden container counts as not showing, which lets loadRoomGameUrl
     * make the container visible again.
     */
    private fun isRoomGameShowing(): Boolean {
        return mRoomGameWebView != null && mRoomGameContainer != null && mRoomGameContainer?.visibility == View.VISIBLE
    }

    /**
     * Inflates the layout once per instance, wires its click handlers and inserts the container
     * into the room root view; later calls only refresh the button visibility.
     */
    private fun initView() {
        if (mRoomGameContainer == null) {
            mRoomGameContainer = View.inflate(mRoomRootView.context, R.layout.layout_hig_view, null)
            mRoomGameWebContainer = mRoomGameContainer?.findViewById(R.id.room_game_container)
            mRoomGameErrorView = mRoomGameContainer?.findViewById(R.id.room_game_error)
            mRoomGameLoadingView = mRoomGameContainer?.findViewById(R.id.room_game_loading)
            mLeft = mRoomGameContainer?.findViewById(R.id.left_arrow)
            mLeftText = mRoomGameContainer?.findViewById(R.id.left_arrow_text)
            mRight = mRoomGameContainer?.findViewById(R.id.right_arrow)
            mRightText = mRoomGameContainer?.findViewById(R.id.right_arrow_text)
            mClose = mRoomGameContainer?.findViewById(R.id.close)

            applyIconFont(mLeft)
            // The right arrow sets its icon font and glyph here by hand, while the left arrow goes
            // through applyIconFont.
            mRight?.apply {
                typeface = Typeface.createFromAsset(this.context.assets, "fonts/iconfont.ttf")
                text = this.context.getString(R.string.string_common_arrow_right)
            }
            // Tapping the error view retries mRoomGameUrl; since that URL is stored undecorated,
            // the user parameters are appended again.
            mRoomGameErrorView?.setOnClickListener {
                roomGameWebLoadUrl(mRoomGameUrl)
                updateRunning()
            }
            // At index 0 the game layer is drawn before, and so under, every other child of the
            // room root view.
            mRoomRootView.addView(mRoomGameContainer, 0)
            mSudGameContainer = mRoomGameContainer?.findViewById(R.id.sud_game_container)
            mSudUser = mRoomGameContainer?.findViewById(R.id.sud_user)
            mSudRank = mRoomGameContainer?.findViewById(R.id.sud_rank)
            mSudTitle = mRoomGameContainer?.findViewById(R.id.sud_title)
            mSudTitleBg = mRoomGameContainer?.findViewById(R.id.sud_title_bg)
            mSudTitleSetting = mRoomGameContainer?.findViewById(R.id.sud_setting)
            mSudButton = mRoomGameContainer?.findViewById(R.id.sud_button)
            //倍率
            mSudLevelScore = mRoomGameContainer?.findViewById(R.id.sud_level_score)
            mSudLevel = mRoomGameContainer?.findViewById(R.id.sud_level)
            //点击事件
            mSudUser?.setOnClickListenerWithProtector {
                val activity = findActivity(mViewContext?.getContext())
                if (activity != null) {
                    if (activity is VoiceRoomActivity) {
                        // The player list comes from the Sud cache; a missing model or set makes
                        // the click do nothing. Both activity branches do the same work with their
                        // own supportFragmentManager.
                        mSudGameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.playerInSet?.let { playerInSet ->
                            val fragment = HigSudUserListDialogFragment.newInstance(mGameType, playerInSet.toList())
                            mHigSudUserListDialogFragment = fragment
                            fragment.showSafe(activity.supportFragmentManager, "sud_user_list")
                        }
                    }
                    if (activity is VoiceSlideActivity) {
                        mSudGameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.playerInSet?.let { playerInSet ->
                            val fragment = HigSudUserListDialogFragment.newInstance(mGameType, playerInSet.toList())
                            mHigSudUserListDialogFragment = fragment
                            fragment.showSafe(activity.supportFragmentManager, "sud_user_list")
                        }
                    }
                }
            }
            mSudRank?.setOnClickListenerWithProtector {
                val context = mViewContext?.getContext() ?: return@setOnClickListenerWithProtector
                // Built from the request base URL and the game type; type "x" gives the base
                // followed by "/hl/hig_game/rank?type=x".
                val url = Constant.getRequestUrl() + "/hl/hig_game/rank?type=" + mGameType
                val intent = Intent(context, TransWebViewActivity::class.java)
                intent.putExtra("LOAD_URL", url)
                intent.putExtra("CLOSE_ENABLE", true)
                intent.putExtra("CLOSE_LEFT", true)
                context.startActivity(intent)
            }
            // The dialog gets the latest server bet list and the current update config, and either
            // may be null.
            mSudButton?.setOnClickListenerWithProtector {
                mViewContext?.getContext()?.let { context ->
                    HigSudStartBetDialog(context, mGameType, mHigSudBetConfig, mHigSudUpdateBetConfig).show()
                }
            }
            mSudLevelScore?.setOnClickListenerWithProtector {
                mViewContext?.getContext()?.let { context ->
                    val dialog = mHigSudScoreDialog
                    // One score dialog per Sud game is created and reused; clicking while it is
                    // showing does nothing.
                    if (dialog != null) {
                        if (!dialog.isShowing) {
                            dialog.show()
                        }
                    } else {
                        val scoreDialog = HigSudScoreConfigDialog(mGameType, context)
                        mHigSudScoreDialog = scoreDialog
                        scoreDialog.show()
                    }
                }
            }
        }
        // Runs on every call, not only the first, because show type, bar flag and master status
        // may have changed since inflation.
        updateButtonStatus()
    }

    private fun addRoomGameWebView() {
        if (mRoomGameWebView != null) {
            // Inserted at index 0 with match-parent size, so the container's other children stay
            // above the WebView.
            mRoomGameWebContainer?.addView(mRoomGameWebView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    private fun createRoomGameWebView() {
        // Sets up the game WebView with JavaScript and DOM storage on, zoom off, text zoom pinned
        // at 100 percent and a transparent background so the room shows through.
        mRoomGameWebView = HIGWebView(mRoomRootView.context).apply {
            settings.apply {
                setRenderPriority(WebSettings.RenderPriority.HIGH)
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                javaScriptEnabled = true
                pluginState = WebSettings.PluginState.ON
                useWideViewPort = true
                setSupportZoom(false)
                cacheMode = WebSettings.LOAD_DEFAULT
                domStorageEnabled = true
                allowFileAccess = true
                this.textZoom = 100
            }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Every finished page hides the error view, including a successful retry.
                    mSafeHandler.postSafely {
                        PLog.debug(TAG, "onPageFinished url:$url")
                        mRoomGameErrorView?.visibility = View.GONE
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    mSafeHandler.postSafely {
                        PLog.debug(TAG, "onPageStarted url:$url")
                    }
                }

                // Returning true tells the WebView not to load the requested URL itself; the
                // request is only logged, so the page cannot navigate away this way.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                    mSafeHandler.postSafely {
                        PLog.debug(TAG, "shouldOverrideUrlLoading url:$url")
                    }
                    return true
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, e: WebResourceError?) {
                    super.onReceivedError(view, request, e)
                    // Only main-frame failures show the error view; failing subresources such as
                    // images are ignored.
                    if (request != null && request.isForMainFrame) {
                        mSafeHandler.postSafely {
                            PLog.debug(TAG, "onReceivedError url:${request.url}")
                            mRoomGameErrorView?.visibility = View.VISIBLE
                            mRoomGameUrlLoadError = true
                        }
                    }
                }
            }

            // Exposed to page scripts as the object "Game"; methods marked @JavascriptInterface
            // are invoked on a WebView background thread, not the UI thread.
            addJavascriptInterface(object : Any() {
                @JavascriptInterface
                fun sendJSCommend(json: String?) {
                    // Null commands are dropped; all others are only logged.
                    if (json == null) return
                    mSafeHandler.postSafely {
                        PLog.debug(TAG, "sendJSCommend json:$json")
                    }
                }

                @JavascriptInterface
                fun postNativeDirectlyCommend(type: String?, payload: String?) {
                    // Three routes by type: "NATIVE_SEND_GIFT" opens the gift screen for a room
                    // user, "showUserInfo" posts a position event, and every other type goes to
                    // the server with the room game state's server key.
                    if (type != null && payload != null) {
                        PLog.debug(TAG, "postNativeDirectlyCommend type:$type,payload:$payload")
                        if (TextUtils.equals(type, "NATIVE_SEND_GIFT")) {
                            val id = JSONObject(payload).optString("id")
                            if (!id.isNullOrBlank()) {
                                // Ids not found among the room's users are skipped without any
                                // message.
                                val user = VoiceRoomDataSourceManager.getInstance().findUserById(id)
                                if (user != null) {
                                    ExhibitionsActivity.startFromGame("audio", mRoomRootView.context, id, user.name, user.sex, user.avatar, user.position)
                                }
                            }
                        } else if (TextUtils.equals(type, "showUserInfo")) {//展示用户
                            val id = JSONObject(payload).optString("user_id")
                            if (!id.isNullOrBlank()) {
                                mSafeHandler.postSafely {
                                    EventBus.getDefault().post(VoiceEvent.EventWithPosition(id))
                                }
                            }
                        } else {
                            val json = JSONObject(payload)
                            val serverActionRoomGameState = VoiceRoomDataSourceManager.getInstance().roomGameState.value
                            // With no room game state a null server key is passed along.
                            ServerSocketHelperGlobal.sendGameMessage(type, serverActionRoomGameState?.serverKeyString, json)
                        }
                    }
                }
            }, "Game")
            // An empty WebChromeClient keeps default chrome behaviour.
            webChromeClient = object : WebChromeClient() {}
            ViewTools.webViewDebug(this)
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Hides the game without releasing it: mServerVisible false makes updateRunning pause it, and
     * a later loadRoomGameUrl sets the flag again and shows the same WebView.
     */
    private fun dismissRoomGame() {
        PLog.debug(TAG, "dismissRoomGame")
        mServerVisible = false
        mRoomGameContainer?.visibility = View.GONE
        updateRunning()
    }

    /**
     * Starts a Sud game in the shared container. The web game is released first; if the same id
     * already has a view, only the running state is refreshed. Otherwise the view model is created
     * once, its view rect and UI overrides set, the game started and the bet config fetched.
     */
    private fun initSudGame(gameId: Long) {
        PLog.debug(SUD_TAG, "initSudGame: $gameId")
        releaseWebGame()
        // Set after releaseWebGame, which clears mLoadedGameType, so a later releaseServer knows
        // the Sud game's type.
        mLoadedGameType = mGameType
        if (mSudGameId == gameId && mSudGameView != null) {
            updateRunning()
            return
        }
        mSudGameId = gameId
        if (mSudGameViewModel == null) {
            // The view model reports Sud state callbacks to this view through SudFSMMGListener.
            mSudGameViewModel = QuickStartGameViewModel().apply { this.setSudFSMMGListener(this@HIGView) }
            // The result LiveData is observed with mViewContext as lifecycle owner; with a null
            // context no observer is set and no game view is ever added.
            mViewContext?.let { ctx ->
                mSudGameViewModel?.resultLiveData?.observe(ctx, Observer { gameView: View? ->
                    if (mSudGameView != null) {
                        // Each emission removes every view of the Sud container, result overlay
                        // included, before adding the new game view; a null emission only clears
                        // it.
                        mSudGameContainer?.removeAllViews()
                        mSudGameView = null
                    }
                    if (gameView != null) {
                        mSudGameView = gameView
                        mSudGameContainer?.addView(gameView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                })
            }

        }
        //倍率配置信息
        setHigSudUpdateBetConfig()
        // Reserves 60dp at the top and 100dp at the bottom of the game area, converted to pixels.
        val rect = GameViewInfoModel.GameViewRectModel().apply {
            top = ScreenUtils.dp2px(60f)
            bottom = ScreenUtils.dp2px(100f)
        }
        mSudGameViewModel?.viewRect = rect
        //屏蔽等级显示
        mSudGameViewModel?.gameConfig?.ui?.level?.apply {
            // The level display is hidden and the next four UI parts are marked custom, all before
            // startGame below receives the config.
            this.hide = true
        }
        //屏蔽玩家信息
        mSudGameViewModel?.gameConfig?.ui?.lobby_players?.apply {
            this.custom = true
        }
        //屏蔽加入按钮
        mSudGameViewModel?.gameConfig?.ui?.join_btn?.apply {
            this.custom = true
        }
        //屏蔽准备按钮
        mSudGameViewModel?.gameConfig?.ui?.ready_btn?.apply {
            this.custom = true
        }
        //屏蔽开始按钮
        mSudGameViewModel?.gameConfig?.ui?.start_btn?.apply {
            this.custom = true
        }
        // Started with the current room id and the activity found from the root view's context,
        // which may be null.
        mSudGameViewModel?.startGame(findActivity(mRoomRootView.context), VoiceRoomConfig.getRoomId(), gameId)
        //请求配置信息
        HigApiManager.fetchBetConfig(HIGViewApiCallback(this, 0), mGameType)
        // Called after the view model exists, so the game counts as valid and can resume.
        updateRunning()
    }

    private fun updateButtonStatus() {
        // The arrows need both the op bar flag and show type 1.
        if (mBarVisible && mShowType == 1) {
            mLeft?.visibility = View.VISIBLE
            mLeftText?.visibility = View.VISIBLE
            mRight?.visibility = View.VISIBLE
            mRightText?.visibility = View.VISIBLE
        } else {
            mLeft?.visibility = View.GONE
            mLeftText?.visibility = View.GONE
            mRight?.visibility = View.GONE
            mRightText?.visibility = View.GONE
        }
        // Master status is re-read on every call, which is why handleUpdateMaster only calls this
        // method.
        if (mShowType == 1 && VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            mClose?.visibility = View.VISIBLE
        } else {
            mClose?.visibility = View.GONE
        }
        // Listeners are set again on every call; left posts a scroll event with true, right with
        // false.
        mLeft?.setOnClickListener {
            EventBus.getDefault().post(VoiceEvent.RoomPageScrollEvent(true))
        }
        mLeftText?.setOnClickListener {
            EventBus.getDefault().post(VoiceEvent.RoomPageScrollEvent(true))
        }
        mRight?.setOnClickListener {
            EventBus.getDefault().post(VoiceEvent.RoomPageScrollEvent(false))
        }
        mRightText?.setOnClickListener {
            EventBus.getDefault().post(VoiceEvent.RoomPageScrollEvent(false))
        }
        mClose?.setOnClickListener {
            val dialog = TipsDialog(mRoomRootView.context)
            dialog.setTitles(R.string.dialog_hint)
            dialog.setTips(R.string.stop_game_message)
            dialog.setConfirm(R.string.confirm) {
                onTipsDialogConfirm(dialog)
            }
            dialog.setCancel(R.string.str_cancel) {
                onTipsDialogCancel(dialog)
            }
            dialog.show()
        }
    }

    /**
     * Resume and pause gate: a game (WebView or Sud model) must exist and activity, page and
     * server must all be visible. Only transitions act. Example: running, then
     * setPageVisible(false) → mRunning false and pauseGameInner; setPageVisible(true) →
     * resumeGameInner; a repeat in the same state does nothing.
     */
    private fun updateRunning() {
        val valid = mRoomGameWebView != null || mSudGameViewModel != null
        if (mActivityVisible && mPageVisible && mServerVisible && valid) {
            if (mRunning) {
                return
            }
            mRunning = true
            resumeGameInner()
        } else {
            if (mRunning) {
                mRunning = false
                pauseGameInner()
                return
            }
        }
    }

    /**
     * The page is told it paused before the WebView itself pauses; then the Sud game pauses and
     * the speak view and volume callback go away.
     */
    private fun pauseGameInner() {
        PLog.debug(TAG, "pauseGameInner")
        mRoomGameWebView?.apply {
            this.evaluateJavascript(JS_GAME_PAUSED, null)
            onPause()
        }
        mSudGameViewModel?.pauseGame()
        detachSpeakView()
    }

    /**
     * Resumes the WebView, sends the reopen notice (which also resumes the Sud game) and attaches
     * the speak view.
     */
    private fun resumeGameInner() {
        PLog.debug(TAG, "resumeGameInner")
        mRoomGameWebView?.onResume()
        notifyGameReopened()
        attachSpeakView()
    }

    /**
     * The volume callback is removed only if it was registered, then the speak manager is
     * destroyed, so repeated detaches do nothing extra.
     */
    private fun detachSpeakView() {
        if (mVolumeCallbackRegistered) {
            mVolumeCallbackRegistered = false
            GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(mGmeVolumeChangeCallback)
        }
        mHIGSpeakViewManager?.destroy()
        mHIGSpeakViewManager = null
    }

    /**
     * Sends the token and request base URL to the page as one JSON message to sendNativeCommend;
     * if a put fails, the message still goes out with whatever was added.
     */
    fun sendJsServerConfig() {
        val jsonObject = JSONObject()
        try {
            val json = JSONObject().also {
                it.put("token", GlobalUserState.INSTANCE.getToken())
                it.put("server", Constant.getRequestUrl())
            }
            jsonObject.put("action", "ACTION_H5_SEND_SERVER_CONFIG")
            jsonObject.put("params", json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val jsMessage = jsonObject.toString()
        mRoomGameWebView?.apply {
            // 消息里带有 token，不写入日志
            PLog.debug(TAG, "sendNativeCommend: ACTION_H5_SEND_SERVER_CONFIG")
            this.evaluateJavascript("javascript:sendNativeCommend('$jsMessage')", null)
        }
    }

    /**
     * Runs game_reopened in the page and resumes the Sud game on a single-thread executor created
     * on first use and kept on the view model.
     */
    private fun notifyGameReopened() {
        mRoomGameWebView?.evaluateJavascript(JS_GAME_REOPENED, null)
        mSudGameViewModel?.apply {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor()
            }
            // resumeGame runs on that executor, not on the calling thread.
            executor.execute { resumeGame() }
        }
    }

    /**
     * Decorates and loads a game URL; the separator depends on an existing query. Example:
     * "game/index.html?lang=x" becomes "game/index.html?lang=x&user_id=7&showType=1", followed by
     * "&ht=" and the cached value when that value is not empty.
     */
    private fun roomGameWebLoadUrl(url: String?) {
        if (url.isNullOrBlank()) return
        // 给游戏 URL 拼接 user_id 和 showType 参数
        val separator = if (url.contains("?")) "&" else "?"
        var finalUrl = "$url${separator}user_id=${GlobalUserState.getGlobalState().userId}&showType=$mShowType"
        // 房间缓存的 ht 不为空时拼接到 URL
        val ht = VoiceRoomDataSourceManager.getInstance().ht
        if (!ht.isNullOrEmpty()) {
            finalUrl = "$finalUrl&ht=$ht"
        }
        loadUrlWithDecorate(mRoomGameWebView, finalUrl, false)
        // A game that is already running gets the reopen notice right after the load request.
        if (mRunning) {
            notifyGameReopened()
        }
    }

    /**
     * pause and stop both clear page visibility, and reOpen sets it again; each goes through
     * updateRunning.
     */
    fun pause() {
        PLog.debug(TAG, "pause")
        setPageVisible(false)
    }

    fun reOpen() {
        PLog.debug(TAG, "game_reopened")
        setPageVisible(true)
    }

    fun stop() {
        PLog.debug(TAG, "stop")
        setPageVisible(false)
    }

    /**
     * Repeats are ignored, so only a real change re-evaluates the running state; the parameter
     * shadows the field, hence the this. prefix.
     */
    fun setActivityVisible(mActivityVisible: Boolean) {
        if (this.mActivityVisible == mActivityVisible) {
            return
        }
        PLog.debug(TAG, "setActivityVisible $mActivityVisible")
        this.mActivityVisible = mActivityVisible
        updateRunning()
    }

    fun setPageVisible(mPageVisible: Boolean) {
        if (this.mPageVisible == mPageVisible) {
            return
        }
        PLog.debug(TAG, "setPageVisible $mPageVisible")
        this.mPageVisible = mPageVisible
        updateRunning()
    }

    /**
     * Null when no Sud game or cache exists, so callers must treat null apart from false.
     */
    fun isPlayingSudGame(id: String): Boolean? {
        return mSudGameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.playerIsPlaying(id)
    }

    /**
     * Called from init; each registration here has a matching removal in destroy.
     */
    private fun initListener() {
        VoiceServerMessageHandler.getInstance().registerUIHandler(this)
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().roomGameState, mGameStateObserver)
        MiniGameDownloadManager.addObserver(this)
    }

    /**
     * Full teardown of both game kinds that keeps the container: running is cleared without
     * pauseGameInner, the speak view detached, Sud and web games released and the loaded type's
     * server freed.
     */
    private fun releaseRoomGame() {
        PLog.debug(TAG, "releaseRoomGame")
        mServerVisible = false
        mRunning = false
        detachSpeakView()
        releaseSudGame()
        releaseWebGame()
        // 释放游戏产生的 mgp 资源
        MiniGameManager.releaseServer(mLoadedGameType)
        // Empty means nothing is loaded, which makes releaseLastGameIfChanged skip the next
        // switch.
        mLoadedGameType = ""
        mRoomGameContainer?.visibility = View.GONE
    }

    // 释放 WebView，容器保留
    private fun releaseWebGame() {
        // Does nothing without a WebView; otherwise it stops, pauses and destroys it, removes it
        // from its container and frees the loaded type's server.
        if (mRoomGameWebView == null) return
        mRoomGameWebView?.apply {
            this.stopLoading()
            this.removeAllViews()
            this.clearHistory()
            this.onPause()
            this.clearCache(false)
            this.destroy()
        }
        mRoomGameWebContainer?.removeView(mRoomGameWebView)
        mRoomGameWebView = null
        // Cleared so the next loadRoomGameUrl with the same URL loads it instead of only sending
        // game_reopened.
        mRoomGameUrl = ""
        MiniGameManager.releaseServer(mLoadedGameType)
        mLoadedGameType = ""
    }

    /**
     * Resets all Sud state: the id goes back to 0 so initSudGame starts again, the cost timer,
     * config, views and overlay are dropped, the view model released and its dialogs dismissed.
     */
    private fun releaseSudGame() {
        mSudGameId = 0
        mCostTime = 0
        mHigSudUpdateBetConfig = null
        mSudGameContainer?.removeAllViews()
        mSudGameView = null
        mHigSudGameResult = null
        mSudGameViewModel?.release()
        mSudGameViewModel = null
        mHigSudUserListDialogFragment?.dismiss()
        mHigSudUserListDialogFragment = null
        mHigSudScoreDialog?.dismiss()
        mHigSudScoreDialog = null
    }

    /**
     * Runs once; a second call returns at once. It releases the games, removes the container from
     * the root view, drops view references, releases mSafeHandler and undoes the three
     * registrations from initListener.
     */
    override fun destroy() {
        if (mDestroyed) {
            return
        }
        mDestroyed = true
        //清除游戏
        releaseRoomGame()
        //清除布局
        if (mRoomGameContainer != null) {
            mRoomRootView.removeView(mRoomGameContainer)
        }
        mRoomGameContainer = null
        mRoomGameWebContainer = null
        mRoomGameErrorView = null
        mRoomGameLoadingView = null
        mLeft = null
        mLeftText = null
        mRight = null
        mRightText = null
        mClose = null
        mSudGameContainer = null
        mSudUser = null
        mSudRank = null
        mSudTitleBg = null
        mSudTitle = null
        mSudTitleSetting = null
        mSudButton = null
        mSudLevelScore = null
        mSudLevel = null
        mSafeHandler.release()
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(this)
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().roomGameState, mGameStateObserver)
        MiniGameDownloadManager.removeObserver(this)
    }

    /**
     * After a room restore the buttons are refreshed, and a running game gets the reopen notice.
     */
    override fun handleRestoreRoom(messageBean: VoiceMessageBean) {
        updateButtonStatus()
        if (mRunning) {
            notifyGameReopened()
        }
    }

    override fun handleUpdateMaster(bean: VoiceMessageBean?) {
        updateButtonStatus()
    }

    /**
     * Only for one fixed Sud game id. When the cache has hit words and a player in the game sends
     * a chat whose text hitWords contains, a hit notice goes out for every word in hitWords, not
     * just the matched one.
     */
    override fun handleChat(bean: VoiceMessageBean?) {
        if (mSudGameId == 1461228410184400899L) {
            mSudGameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.let {
                if (!it.hitWords.isNullOrEmpty()) {
                    val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionChat::class.java, bean?.payload.toString()) as ServerActionChat?
                    if (action != null && action.uinfo != null) {
                        // Chats from users not in the game's player set are ignored.
                        if (mSudGameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.playerInSet?.contains(action.uinfo.id) == true) {
                            if (mSudGameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.hitWords?.contains(action.message) == true) {
                                mSudGameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.hitWords?.forEach { word ->
                                    mSudGameViewModel?.sudFSTAPPDecorator?.notifyAPPCommonSelfTextHitState(true, word, word, null, null, null)
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Copies each reward_count from reward_result into the result entry with the same key, shows a
     * result overlay over the Sud container, and refreshes the own score when the current user is
     * among the result keys. Example: result {"u1": r} with reward_result {"u1": count 5} →
     * r.reward_count becomes 5.
     */
    override fun handleHigSudGameResult(message: VoiceMessageBean) {
        val json = message.payload.toString()
        val result = GsonTurnToolKit.fromJsonOrFastjson(HigSudGameResult::class.java, json) as HigSudGameResult
        result.result?.forEach { item ->
            result.reward_result?.get(item.key)?.let { reward ->
                item.value?.reward_count = reward.reward_count
            }
        }
        result.result?.values?.toList()?.let { list ->
            val resultView = HigSudGameResultView(
                    mRoomRootView.context,
                    mSudGameContainer,
                    list,
                    result.has_match
            )
            // Kept so onGameMGCommonGameState can remove this overlay when the game state becomes
            // 2.
            mHigSudGameResult = resultView
            mSudGameContainer?.addView(resultView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        if (result.result?.keys?.contains(GlobalUserState.getGlobalState().userId) == true) {
            updateSelfScoreInfo()
        }
    }

    /**
     * After destroy nothing is processed, not even the base class dispatch; only "game_message" is
     * passed to the page, and only while a WebView exists.
     */
    override fun handleSocketEvent(message: VoiceMessageBean?) {
        if (mDestroyed) {
            return
        }
        super.handleSocketEvent(message)
        val type = if (message == null) null else message.type
        if (message != null && mRoomGameWebView != null) {
            if (TextUtils.equals(type, "game_message")) {
                // The payload is URL-encoded before being placed inside a single-quoted JS string,
                // so quotes in the JSON cannot end the literal; the page receives the encoded
                // form.
                val js = "javascript: receiveGameMessage('" + URLEncoder.encode(message.payload.toString(), "UTF-8") + "')"
                mRoomGameWebView?.evaluateJavascript(js, null)
            }
        }
    }

    override fun handleIghVisible(data: VoiceMessageBean?) {
        // A missing payload gives null, and null or false does nothing; this handler never hides
        // the game.
        val visible = data?.payload?.optBoolean("visible")
        if (visible == true) {
            // Shows the game again with the last URL; a blank URL returns early in
            // loadRoomGameUrl.
            loadRoomGameUrl(mRoomGameUrl)
        }
    }

    override fun handleHigSudGameReady(message: VoiceMessageBean?) {
        // Code 1008 also opens the recharge screen before the same toast; every other code only
        // shows the message.
        if (message?.code == 1008) {
            RechargeActivity.Launch(mViewContext?.getContext())
            ToastToolKit.showSafe(message?.message)
            return
        }
        ToastToolKit.showSafe(message?.message)
    }

    override fun handleHigSudUpdateBetConfig(message: VoiceMessageBean) {
        val json = message.payload.toString()
        // Replaces the update config with the server's version, possibly null, then refreshes the
        // title and button.
        mHigSudUpdateBetConfig = GsonTurnToolKit.fromJsonOrFastjson(HigSudUpdateBetConfig::class.java, json) as HigSudUpdateBetConfig?
        updateSudGameButtonStatus()
    }

    /**
     * Used for all posted work in this class and released in destroy.
     */
    var mSafeHandler = SafeCoroutineDispatcher()
    /**
     * Forwards GME volume changes to the speak view, registered with priority 10.
     */
    private val mGmeVolumeChangeCallback: GmeVolumeChangeCallback = object : GmeVolumeChangeCallback {
        override fun onGmeVolumeChange(volumeChangedBean: GmeVolumeChangedBean?) {
            // Volume changes are dropped while paused, since the speak view is detached then.
            if (!mRunning) return
            try {
                mSafeHandler.post {
                    mHIGSpeakViewManager?.onVolumeChange(volumeChangedBean)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun priority(): Int {
            return 10
        }
    }

    /**
     * Only for show type 1: creates the speak manager on the container with id mic and registers
     * the volume callback once. Without that container it returns before registering, so no volume
     * updates arrive.
     */
    private fun attachSpeakView() {
        if (mShowType == 1) {
            if (mHIGSpeakViewManager == null) {
                val group = mRoomGameContainer?.findViewById<ViewGroup>(R.id.mic)
                if (group == null) {
                    PLog.debug(TAG, "attachSpeakView: mic container not found")
                    return
                }
                mHIGSpeakViewManager = HIGSpeakViewManager(group, mViewContext)
                mHIGSpeakViewManager?.updateViewLocation(mSpeakLocation)
            }
            if (!mVolumeCallbackRegistered) {
                mVolumeCallbackRegistered = true
                GmeEngineManager.getGmeEngine().addVolumeChangeCallback(mGmeVolumeChangeCallback)
            }
        }
    }

    /**
     * Central handler of room game state; null states and states after destroy are ignored. Each
     * state posts a boolean event, hides the Sud buttons and copies type, show type and bar flag
     * before choosing the game kind.
     */
    private val mGameStateObserver: Observer<ClientActionRoomGameState?> = Observer { state ->
        if (mDestroyed || state == null) {
            return@Observer
        }
        MessageFormatUtil.postBooleanEvent(true, EventBus.getDefault())
        resetSudGameButtonStatus()
        mGameType = state.gameType
        mShowType = state.showType
        mBarVisible = state.opBar
        if (state.inGame) {
            // Neither shown as a web view nor show type 1: the game is hidden but stays loaded.
            if (!state.showWebView && mShowType != 1) {
                dismissRoomGame()
                return@Observer
            }
            mServerVisible = true
            // Three kinds: Sud when isNewSud is positive and a Sud id exists; a plain URL when
            // there is no zip URL; otherwise a zip game, served at once if already downloaded or
            // else downloaded first and continued in onDownloadFinish.
            if (state.isNewSud > 0 && !TextUtils.isEmpty(state.sudGameId)) {
                initView()
                initSudGame(state.sudGameId.toLong())
            } else if (TextUtils.isEmpty(state.zipDownloadUrl)) {
                releaseSudGame()
                mZipUrl = ""
                loadRoomGameUrl(state.gameUrl)
            } else {
                releaseSudGame()
                mZipUrl = state.zipDownloadUrl
                initView()
                if (MiniGameDownloadManager.isDownloaded(state.gameType, state.zipDownloadUrl)) {
                    // When the server is ready, the served URL goes through loadRoomGameUrl from a
                    // posted block.
                    MiniGameManager.acquireServer(state.gameType, mZipUrl, object : EmptyMiniGameLoadObserver() {
                        override fun onServerReady(url: String) {
                            mSafeHandler.postSafely {
                                loadRoomGameUrl(url)
                            }
                        }
                    }, false)
                } else {
                    MiniGameDownloadManager.startDownload(state.gameType, state.zipDownloadUrl)
                }
            }
            if (mShowType == 1) {
                mSpeakLocation = state.speakLocation
            }
            // Evaluated after the kind is set up; while a zip is still downloading there is no
            // WebView or Sud model yet, so the game does not run.
            updateRunning()
            // The speak view is attached only for a running show type 1 game; in every other case
            // it is detached so it does not outlive a show type change.
            if (mShowType == 1 && mRunning) {
                attachSpeakView()
                return@Observer
            }
            detachSpeakView()
            return@Observer
        }
        // Any state with inGame false fully releases both game kinds.
        releaseRoomGame()
    }

    /**
     * Runs after the property initializers above it, so mGameStateObserver and mSafeHandler are
     * already set when the registrations happen.
     */
    init {
        initListener()
    }

    override fun onGetGameViewInfo(iSudFSMStateHandle: ISudFSMStateHandle?, state: String?) {}

    override fun onGetGameCfg(iSudFSMStateHandle: ISudFSMStateHandle?, state: String?) {
    }

    override fun onExpireCode(iSudFSMStateHandle: ISudFSMStateHandle?, state: String?) {
    }

    /**
     * Times Sud loading from errCode 1 to errCode 3. Example: 1 at 10,000 ms and 3 at 12,500 ms →
     * reports 2,500 ms for mGameType and resets; a 3 without a preceding 1 reports nothing.
     */
    override fun onGameLoadingProgress(errCode: Int, process: Int, curResLoadBytes: Int) {
        if (errCode == 1) {
            mCostTime = System.currentTimeMillis()
        }
        if (errCode == 3) {
            if (mCostTime != 0L) {
                ReportUtils.sudGameCost(System.currentTimeMillis() - mCostTime, mGameType)
            }
            mCostTime = 0
        }
    }


    override fun onGameDestroyed() {
        PLog.debug(SUD_TAG, "onGameDestroyed")
    }

    override fun onGameStateChange(iSudFSMStateHandle: ISudFSMStateHandle?, cmd: String?, jsonData: String?): Boolean {
        PLog.debug(SUD_TAG, "onGameStateChange state: $cmd dataJson: $jsonData")
        return false
    }

    /**
     * A game that starts while paused is paused right away. When the room requires it, the user is
     * reported as in, passing -1 where the join handler passes the clicked seat index.
     */
    override fun onGameStarted() {
        PLog.debug(SUD_TAG, "onGameStarted")
        if (!mRunning) {
            PLog.debug(SUD_TAG, "onGameStarted but not visible, pause it")
            mSudGameViewModel?.pauseGame()
        }
        if (VoiceRoomDataSourceManager.getInstance().needSudUpSeat()) {
            mSudGameViewModel?.sudFSTAPPDecorator?.notifyAPPCommonSelfIn(true, -1, true, 1)
        }
        updateSudGameButtonStatus()
    }

    override fun onPlayerStateChange(iSudFSMStateHandle: ISudFSMStateHandle?, userId: String?, state: String?, dataJson: String?): Boolean {
        PLog.debug(SUD_TAG, "onPlayerStateChange userId: " + userId
                + " state: " + state
                + " dataJson: " + dataJson)
        return false
    }

    /**
     * Every common state change refreshes the buttons and posts a state change event; state 2 also
     * removes the result overlay.
     */
    override fun onGameMGCommonGameState(iSudFSMStateHandle: ISudFSMStateHandle?, mgCommonGameState: SudMGPMGState.MGCommonGameState?) {
        PLog.debug(SUD_TAG, "onGameMGCommonGameState: " + mgCommonGameState?.gameState.toString())
        updateSudGameButtonStatus()
        if (mgCommonGameState?.gameState == 2) {
            mSudGameContainer?.removeView(mHigSudGameResult)
        }
        EventBus.getDefault().post(HigSudGameConfig.SudGameStateChange())
    }

    /**
     * The answer goes to onSelfScoreResult through callback kind 1.
     */
    private fun updateSelfScoreInfo() {
        HigApiManager.fetchUserSudInfo(mGameType, HIGViewApiCallback(this, 1))
    }

    /**
     * Creates the update config once per Sud game. Betting needs a positive canOpenBet and one of
     * two fixed game ids; then the config is open if openSudBetConfig is true and a bet config
     * exists, and the own score is fetched. Otherwise a closed config is made; a null state leaves
     * it null.
     */
    private fun setHigSudUpdateBetConfig() {
        val liveData = VoiceRoomDataSourceManager.getInstance().roomGameState
        val state = liveData?.value
        if (state != null) {
            if (state.canOpenBet > 0 && (mSudGameId == 1582551621189419010L || mSudGameId == 1739914495960793090L)) {
                val sudBetConfig = state.sudBetConfig
                if (state.openSudBetConfig == true && sudBetConfig != null) {
                    if (mHigSudUpdateBetConfig == null) {
                        mHigSudUpdateBetConfig = HigSudUpdateBetConfig(true, sudBetConfig)
                    }
                } else {
                    if (mHigSudUpdateBetConfig == null) {
                        mHigSudUpdateBetConfig = HigSudUpdateBetConfig(false, null)
                    }
                }
                updateSelfScoreInfo()
            } else {
                if (mHigSudUpdateBetConfig == null) {
                    mHigSudUpdateBetConfig  = HigSudUpdateBetConfig(false, null)
                }
            }
        }
    }

    /**
     * Betting games with an open config show the localized title and title image, plus settings
     * for the captain before the game starts (state 0). With a closed config only that captain
     * sees the start button. Rank needs the topic flag; the user list always shows. Other games
     * hide everything.
     */
    private fun updateSudGameButtonStatus() {
        val liveData = VoiceRoomDataSourceManager.getInstance().roomGameState
        val state = liveData?.value
        if (state != null) {
            if (state.canOpenBet > 0 && (mSudGameId == 1582551621189419010L || mSudGameId == 1739914495960793090L)) {
                if (mHigSudUpdateBetConfig?.is_open == true) {
                    mSudButton?.visibility = View.GONE
                    mSudTitle?.visibility = View.VISIBLE
                    mSudTitleBg?.visibility = View.VISIBLE
                    // Simplified Chinese uses zh_Hans and every other locale zh_Hant; a missing
                    // name shows empty text.
                    if (ToolKit.isSimplifiedChinese) {
                        mSudTitle?.text = mHigSudUpdateBetConfig?.bet_config ?.name?.zh_Hans ?: ""
                    } else {
                        mSudTitle?.text = mHigSudUpdateBetConfig?.bet_config ?.name?.zh_Hant ?: ""
                    }
                    PicassoUtils.loadSimple(mRoomRootView.context, mHigSudUpdateBetConfig?.bet_config?.image_title, mSudTitleBg)
                    //是队长的话显示设置按钮
                    if ((mSudGameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.gameState ?: 0) == 0 && TextUtils.equals(mSudGameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.captainUserId, GlobalUserState.INSTANCE.getUserId())) {
                        mSudTitleSetting?.visibility = View.VISIBLE
                        mSudTitle?.setOnClickListener {
                            val dialog = HigSudStartBetDialog(mRoomRootView.context, mGameType, mHigSudBetConfig, mHigSudUpdateBetConfig)
                            // Opened from the title, the dialog hides its no-bet option.
                            dialog.noBetVisible()
                            dialog.show()
                        }
                    } else {
                        mSudTitleSetting?.visibility = View.GONE
                        mSudTitle?.setOnClickListener(null)
                    }
                } else {
                    mSudTitleSetting?.visibility = View.GONE
                    mSudTitle?.visibility = View.GONE
                    mSudTitleBg?.visibility = View.GONE
                    mSudTitle?.setOnClickListener(null)
                    if ((mSudGameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.gameState ?: 0) == 0 && TextUtils.equals(mSudGameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.captainUserId, GlobalUserState.INSTANCE.getUserId())) {
                        mSudButton?.visibility = View.VISIBLE
                    } else {
                        mSudButton?.visibility = View.GONE
                    }
                }
                // Rank is only ever shown in this branch, never hidden; the next room state hides
                // it through resetSudGameButtonStatus.
                val isOperator = VoiceTopicManager.getInstance().topic?.open_sud_rank_list ?: false
                if (isOperator) {
                    mSudRank?.visibility = View.VISIBLE
                }
                mSudUser?.visibility = View.VISIBLE
            } else {
                resetSudGameButtonStatus()
            }
        }

    }

    /**
     * Hides every Sud control, including the level and score labels; called for each room state.
     */
    private fun resetSudGameButtonStatus() {
        mSudRank?.visibility = View.GONE
        mSudUser?.visibility = View.GONE
        mSudTitle?.visibility = View.GONE
        mSudTitleBg?.visibility = View.GONE
        mSudTitleSetting?.visibility = View.GONE
        mSudButton?.visibility = View.GONE
        mSudLevelScore?.visibility = View.GONE
        mSudLevel?.visibility = View.GONE
    }

    /**
     * Only the current user's own entry matters. Joining reports the seat to the server and, for
     * betting games, shows level and score and refreshes the score; leaving hides them.
     */
    override fun onPlayerMGCommonPlayerIn(iSudFSMStateHandle: ISudFSMStateHandle?, userId: String?, commonPlayerIn: SudMGPMGState.MGCommonPlayerIn?) {
        if (GlobalUserState.getGlobalState().isSelf(userId)) {
            if (commonPlayerIn != null && commonPlayerIn.isIn) {
                VoiceSocketHelper.sudGameUpSeat()
                //当前配置
                val liveData = VoiceRoomDataSourceManager.getInstance().roomGameState
                val state = liveData?.value
                if (state != null) {
                    if (state.canOpenBet > 0 && (mSudGameId == 1582551621189419010L || mSudGameId == 1739914495960793090L)) {
                        mSudLevelScore?.visibility = View.VISIBLE
                        mSudLevel?.visibility = View.VISIBLE
                        updateSelfScoreInfo()
                    } else {
                        mSudLevelScore?.visibility = View.GONE
                        mSudLevel?.visibility = View.GONE
                    }
                }
            } else {
                mSudLevelScore?.visibility = View.GONE
                mSudLevel?.visibility = View.GONE
            }
        }
    }

    /**
     * A captain change decides who sees the start button and the settings link.
     */
    override fun onPlayerMGCommonPlayerCaptain(iSudFSMStateHandle: ISudFSMStateHandle?, userId: String?, commonPlayerCaptain: SudMGPMGState.MGCommonPlayerCaptain?) {
        updateSudGameButtonStatus()
    }

    override fun onGameMGCommonSelfClickStartBtn(iSudFSMStateHandle: ISudFSMStateHandle?, mgCommonSelfClickStartBtn: SudMGPMGState.MGCommonSelfClickStartBtn?) {
        VoiceSocketHelper.sudCustomStart()
    }

    /**
     * Tapping a player icon posts the same position event as the page's showUserInfo command.
     */
    override fun onPlayerMGCommonSelfClickGamePlayerIcon(iSudFSMStateHandle: ISudFSMStateHandle?, state: String?, mgCommonSelfClickGamePlayerIcon: SudMGPMGState.MGCommonSelfClickGamePlayerIcon?) {
        mgCommonSelfClickGamePlayerIcon?.uid?.let {
            EventBus.getDefault().post(VoiceEvent.EventWithPosition(it))
        }
    }

    /**
     * The join is passed to the game only when the user already holds a seat; otherwise a toast is
     * shown.
     */
    override fun onGameMGCommonSelfClickJoinBtn(iSudFSMStateHandle: ISudFSMStateHandle?, mgCommonSelfClickJoinBtn: SudMGPMGState.MGCommonSelfClickJoinBtn) {
        if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
            mSudGameViewModel?.sudFSTAPPDecorator?.notifyAPPCommonSelfIn(true, mgCommonSelfClickJoinBtn.seatIndex, false, 1)
        } else {
            ToastToolKit.showSafe("请先上麦")
        }
    }

    /**
     * An open bet config shows the prepare dialog instead of a direct ready; without any update
     * config the click does nothing.
     */
    override fun onGameMGCommonSelfClickReadyBtn(iSudFSMStateHandle: ISudFSMStateHandle?, mgCommonSelfClickReadyBtn: SudMGPMGState.MGCommonSelfClickReadyBtn?) {
        mHigSudUpdateBetConfig?.let {
            if (it.is_open == true && it.bet_config != null) {
                HigSudPrepareDialog(mRoomRootView.context, it.bet_config!!).show()
            } else {
                VoiceSocketHelper.sudCustomReady()
            }
        }
    }

    override fun onDownloadStart(gameType: String) {
        PLog.debug(TAG, "onDownloadStart gameType:$gameType")
    }

    /**
     * Progress is shown for any game type, unlike onDownloadFinish, which checks the type.
     */
    override fun onDownloadProgress(gameType: String, progress: Int) {
        PLog.debug(TAG, "onDownloadProgress progress:$progress")
        mRoomGameLoadingView?.visibility = View.VISIBLE
        mRoomGameLoadingView?.text = MessageUtils.getString(R.string.loading) + "${progress}%"
    }

    /**
     * Finished downloads of another type are ignored; for the current type the mini-game server is
     * acquired from mZipUrl and the served URL loaded.
     */
    override fun onDownloadFinish(gameType: String) {
        PLog.debug(TAG, "onDownloadFinish gameType:$gameType")
        if (gameType != mGameType) {
            return
        }
        MiniGameManager.acquireServer(gameType, mZipUrl, object : EmptyMiniGameLoadObserver() {

            override fun onProgress(progress: Float) {
                PLog.debug(TAG, "MiniGame onDownloading percent:$progress")
                mSafeHandler.postSafely {
                    mRoomGameLoadingView?.visibility = View.VISIBLE
                    // Fraction to percent: 0.42 shows the loading text with "42%"; at 1 or more
                    // the text is empty, and exactly 1 also hides the view.
                    mRoomGameLoadingView?.text = when {
                        progress < 1 -> MessageUtils.getString(R.string.loading) + "${(progress * 100).toInt()}%"
                        else -> ""
                    }
                    if (progress == 1f) {
                        mRoomGameLoadingView?.visibility = View.GONE
                    }
                }
            }

            override fun onServerReady(url: String) {
                PLog.debug(TAG, "MiniGame onLoadFinish url:$url")
                mSafeHandler.postSafely {
                    mRoomGameLoadingView?.visibility = View.GONE
                    loadRoomGameUrl(url)
                }
            }

            // Server errors are only logged; the loading view stays as last set.
            override fun onError(reason: String) {
                PLog.debug(TAG, "MiniGame onError reason:$reason")
            }
        }, false)
    }

    /**
     * A download error only hides the loading view; no error view is shown.
     */
    override fun onDownloadError(gameType: String, e: Exception) {
        PLog.debug(TAG, "onDownloadError gameType:$gameType")
        mRoomGameLoadingView?.visibility = View.GONE
    }

}
