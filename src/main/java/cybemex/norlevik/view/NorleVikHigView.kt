/*
 * Embeds an in-room H5 game in a WebView and relays messages in both directions between the page
 * and native code. Each non-null room game state from the LiveData sets the show type and passes
 * the game URL to loadRoomGameUrl. That call creates the WebView on first use, shows the
 * container, loads the URL with the user id and show type appended, and signals game_reopened. The
 * page reaches native code through the "Game" JavaScript interface, and the receiveJs* overrides
 * update the registered status observer. Native code reaches the page through sendJs* JSON
 * commands sent by sendNativeCommend, URL-encoded socket game messages, and mic animations built
 * from GME volume changes. The constructor registers with EventBus, the socket manager and the
 * game-state LiveData, and destroy undoes all three.
 */
package cybemex.norlevik.view

import android.graphics.Bitmap
import android.graphics.Color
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
import androidx.lifecycle.Observer
import com.garteria.PLog
import com.nornedex.GlobalUserState
import com.norlevik.R
import com.mirezo.action.Destroyable
import java.net.URLEncoder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import cybemex.norlevik.dialog.FlightUserDialog
import cybemex.norlevik.event.FlightEvent
import cybemex.norlevik.interfaces.FlightReceiveJS
import cybemex.norlevik.interfaces.IFlightGameStatusObserver
import cybemex.norlevik.interfaces.IFlightSendJS
import cybemex.norlevik.manager.NorleVikDataSourceManager
import cybemex.norlevik.manager.NorleVikServerMessageManager
import cybemex.norlevik.model.FlightChairUserInfo
import cybemex.project.ServerSocketHelperGlobal
import cybemex.project.UserMonitor
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.engine.gme.GmeVolumeChangedBean
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.ViewTools
import cybemex.project.hig.view.HIGWebView
import cybemex.project.loadUrlWithDecorate
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean

/**
 * mRoomRootView receives the inflated game container at construction, and its context is used to
 * create the WebView and the dialogs.
 */
class NorleVikHigView(private val mRoomRootView: ViewGroup) : FlightReceiveJS(), IFlightSendJS, Destroyable {

    internal val TAG = "NorleVikHigView"
    /**
     * Root of the inflated layout; its visibility is what isRoomGameShowing checks and what
     * releaseRoomGame sets to GONE.
     */
    private lateinit var mRoomGameContainer: View
    private lateinit var mRoomGameWebContainer: ViewGroup
    /**
     * Shown when the main frame fails to load; tapping it reloads the last game URL.
     */
    internal lateinit var mRoomGameErrorView: View
    /**
     * Stays null until the first game URL arrives and is set back to null by releaseRoomGame, so
     * every sender checks it and does nothing before creation.
     */
    internal var mRoomGameWebView: HIGWebView? = null
    /**
     * Set by a main-frame error and cleared when the next page starts, so onPageFinished hides the
     * error view only for a load that did not fail.
     */
    internal var mRoomGameUrlLoadError: Boolean = false
    /**
     * Holds the bare URL without the appended query; it decides whether a new state needs a reload
     * and is reset to empty on release.
     */
    private var mRoomGameUrl: String = ""

    /**
     * WebView and JavaScript-interface callbacks post UI work through this dispatcher; destroy
     * releases it.
     */
    private var mSafeHandler = SafeCoroutineDispatcher()
    /**
     * Holds a single observer; releaseRoomGame clears it, so it must be added again after a
     * release.
     */
    private var mGameLoadObserver : IFlightGameStatusObserver? = null

    /**
     * Copied from each game state before loading, so the URL built in roomGameWebLoadUrl carries
     * the current value.
     */
    private var mShowType = 0
    /**
     * The current user's AI status as last reported by the page, resent with every
     * onMicStateChanged call.
     */
    private var mAuto: Boolean = false

    /**
     * Added each time a game state arrives and removed in releaseRoomGame.
     */
    private val mGmeVolumeChangeCallback: GmeVolumeChangeCallback = object : GmeVolumeChangeCallback {
        override fun onGmeVolumeChange(gmeVolumeChangedBean: GmeVolumeChangedBean?) {
            try {
                // Volume callbacks are posted to the dispatcher before the WebView is touched.
                mSafeHandler.post {
                    gmeVolumeChangedBean?.let { sendJsMicAnim(speakers(it)) }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        override fun priority(): Int {
            return 10
        }
    }

    /**
     * The bean's extras map member uids, as strings, to volumes; above 5 counts as speaking, as in
     * the other game rooms. The page gets the speakers' user ids.
     */
    private fun speakers(bean: GmeVolumeChangedBean): MutableList<String> {
        val speakers = ArrayList<String>()
        // With no extras the page receives an empty animate object, which clears every mic
        // animation.
        val volumes = bean.intent?.extras ?: return speakers
        for (key in volumes.keySet()) {
            // Entries whose value is not an Int are skipped rather than failing the whole update.
            val volume = volumes.get(key) as? Int ?: continue
            // Keys that do not parse as a Long, or that match no known user, yield null and are
            // skipped. For example, extras {"1001": 8, "1002": 3} with both users known add only
            // the id of user 1001.
            val user = key.toLongOrNull()?.let { NorleVikDataSourceManager.getInstance().findUserByUId(it) }
            if (volume > 5 && user != null) {
                speakers.add(user.id)
            }
        }
        return speakers
    }

    /**
     * Attaches the WebView at full size inside the web container, so it must run after
     * createRoomGameWebView; it does nothing while the view is null.
     */
    private fun addRoomGameWebView() {
        mRoomGameWebView?.let {
            mRoomGameWebContainer.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Builds and configures the WebView and stores it in mRoomGameWebView without attaching it to
     * any parent.
     */
    private fun createRoomGameWebView() {
        val context = mRoomRootView.context
        val webView = HIGWebView(context).apply {
            this.isDrawingCacheEnabled = true
            this.settings.run {
                this.setRenderPriority(WebSettings.RenderPriority.HIGH)
                this.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                this.javaScriptEnabled = true
                this.pluginState = WebSettings.PluginState.ON
                this.useWideViewPort = true
                this.setSupportZoom(false)
                this.cacheMode = WebSettings.LOAD_DEFAULT
                this.domStorageEnabled = true
                this.allowFileAccess = true
                this.textZoom = 100
            }

            this.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    mSafeHandler.postSafely {
                        // A failed main-frame load keeps the error view visible even after the
                        // page reports finished.
                        if (!mRoomGameUrlLoadError) {
                            mRoomGameErrorView.visibility = View.GONE
                        }
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    mSafeHandler.postSafely {
                        // Each new load starts clean, so a retry from the error view can clear the
                        // error state.
                        mRoomGameUrlLoadError = false
                    }
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    request ?: return
                    // Failures of sub-resources are ignored; only a failure of the main document
                    // shows the error view.
                    if (!request.isForMainFrame) return
                    mSafeHandler.postSafely {
                        PLog.logInfo(TAG, "onReceivedError " + request.url)
                        mRoomGameUrlLoadError = true
                        mRoomGameErrorView.visibility = View.VISIBLE
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                    // Every navigation is loaded again in this same WebView, and returning true
                    // stops the default handling.
                    mSafeHandler.postSafely {
                        mRoomGameWebView?.loadUrl(url)
                    }
                    return true
                }
            }

            // The page sees this object as window.Game. Its methods are called on a WebView
            // background thread, which is why sendJSCommend posts to the dispatcher.
            this.addJavascriptInterface(object : Any() {
                @JavascriptInterface
                fun postNativeDirectlyCommend(type: String?, payload: String?) {
                    if (type == null || payload == null) {
                        return
                    }
                    PLog.logInfo(TAG, "postNativeDirectlyCommend type:" + type + ",payload:" + payload)
                    // Every type except NATIVE_SEND_GIFT is forwarded to the game socket with the
                    // current state's server key, which is null if no state has arrived.
                    if (!TextUtils.equals(type, "NATIVE_SEND_GIFT")) {
                        val payloadJson = JSONObject(payload)
                        val gameState = NorleVikDataSourceManager.getInstance().roomGameState.value
                        ServerSocketHelperGlobal.sendGameMessage(type, gameState?.serverKeyString, payloadJson)
                    } else {
                        // A gift request opens the exhibition screen for the user named by the
                        // payload's id; a blank id or an unknown user ends the call with no
                        // effect.
                        val userId = JSONObject(payload).optString("id")
                        if (userId.isNullOrBlank()) return
                        val userInfo = NorleVikDataSourceManager.getInstance().findUserById(userId)
                                ?: return
                        ExhibitionsActivity.startFromGame("hig_ludo", mRoomRootView.context, userId, userInfo.name, userInfo.sex, userInfo.avatar, userInfo.position)
                    }
                }

                @JavascriptInterface
                fun sendJSCommend(json: String?) {
                    if (json == null) {
                        return
                    }
                    PLog.logInfo(TAG, "sendJSCommend json:" + json)
                    // The raw JSON goes to the inherited receiveJSCommend on the dispatcher's
                    // thread.
                    mSafeHandler.postSafely {
                        receiveJSCommend(json)
                    }
                }
            }, "Game")

            this.webChromeClient = object : WebChromeClient() {}

            ViewTools.webViewDebug(this)
        }.apply {
            // The transparent background lets the room behind show through.
            this.setBackgroundColor(Color.TRANSPARENT)
        }

        mRoomGameWebView = webView
    }

    private fun initListener() {
        NorleVikServerMessageManager.getInstance().registerUIHandler(mSocketObserver)
        NorleVikDataSourceManager.getInstance().observerLiveData(NorleVikDataSourceManager.getInstance().roomGameState, mGameStateObserver)
        // Retries the last requested URL after a failed load.
        mRoomGameErrorView.setOnClickListener {
            mRoomGameUrl.let {
                roomGameWebLoadUrl(mRoomGameUrl)
            }
        }
    }

    private fun initView() {
        // Registration lets the FlightEvent subscribers below receive speak-status and password
        // events.
        EventBus.getDefault().register(this)
        mRoomGameContainer = View.inflate(mRoomRootView.context, R.layout.layout_flight_view, null)
        mRoomGameWebContainer = mRoomGameContainer.findViewById(R.id.room_game_web_container)
        mRoomGameErrorView = mRoomGameContainer.findViewById(R.id.room_game_error)
        mRoomRootView.addView(mRoomGameContainer)
    }

    /**
     * The game counts as showing only when the WebView exists and the container is visible.
     */
    private fun isRoomGameShowing(): Boolean {
        if (mRoomGameWebView != null && mRoomGameContainer.visibility == View.VISIBLE) {
            return true
        }
        return false
    }

    /**
     * While the game is showing, a new URL reloads the page and then game_reopened is sent again,
     * while the same URL only sends game_reopened. While the game is hidden, the view is created
     * if needed and made visible, then a different URL is loaded, or game_reopened is sent for the
     * same URL. After a release the stored URL is empty, so any URL reloads.
     */
    private fun loadRoomGameUrl(url: String?) {
        if (url.isNullOrBlank()) return
        PLog.logInfo(TAG, "loadRoomGameUrl $url")
        if (isRoomGameShowing()) {
            if (!TextUtils.equals(url, mRoomGameUrl)) {
                roomGameWebLoadUrl(url)
            }
            jsReOpen()
        } else {
            if (mRoomGameWebView == null) {
                createRoomGameWebView()
                addRoomGameWebView()
                PLog.logInfo(TAG, "create and add room game webView")
            }
            mRoomGameContainer.visibility = View.VISIBLE
            if (!TextUtils.equals(url, mRoomGameUrl)) {
                roomGameWebLoadUrl(url)
            }else{
                jsReOpen()
            }
        }
        mRoomGameUrl = url ?: ""
    }

    /**
     * Tears down the WebView, the volume callback, the stored URL and the observer, and hides the
     * container; the next game state creates everything again.
     */
    private fun releaseRoomGame(){
        PLog.logInfo(TAG, "releaseRoomGame")
        mRoomGameWebView?.let {
            it.stopLoading()
            it.removeAllViews()
            it.clearHistory()
            it.onPause()
            it.clearCache(false)
            it.destroyDrawingCache()
            it.destroy()
            mRoomGameWebContainer.removeView(mRoomGameWebView)
            mRoomGameWebView = null
        }
        GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(mGmeVolumeChangeCallback)
        mRoomGameContainer.visibility = View.GONE
        mRoomGameUrl = ""
        mGameLoadObserver = null
    }

    private fun roomGameWebLoadUrl(url: String?) {
        if (url.isNullOrBlank()) return
        // For example, URL U with user 42 and showType 1 becomes "U?user_id=42&showType=1".
        val newUrl = "${url}?user_id=${GlobalUserState.getGlobalState().userId}&showType=${mShowType}"
        loadUrlWithDecorate(mRoomGameWebView, newUrl, false)
        jsReOpen()
    }

    private fun sendNativeCommend(command: String, logCommand: Boolean = true) {
        // Commands sent before the WebView exists are dropped.
        if (mRoomGameWebView == null) return
        if (logCommand) {
            PLog.logInfo(TAG, "sendNativeCommend: " + command)
        }
        // escape so the JSON text stays inside the single-quoted JS string
        val escapedCommand = command.replace("\\", "\\\\").replace("'", "\\'")
        // For example, a command containing it's is sent as sendNativeCommend('it\'s').
        mRoomGameWebView?.evaluateJavascript("javascript:sendNativeCommend('$escapedCommand')", null)
    }

    /**
     * showType is stored before loadRoomGameUrl so that the URL carries it; the game type is
     * applied after the WebView may have been created.
     */
    private val mGameStateObserver = Observer<ClientActionRoomGameState> { state ->
        state?.let {
            mShowType = state.showType
            loadRoomGameUrl(state.gameUrl)
            GmeEngineManager.getGmeEngine().addVolumeChangeCallback(mGmeVolumeChangeCallback)
            mRoomGameWebView?.setCurGameType(state.gameType)
        }
    }

    private val mSocketObserver = object : AbstractSocketMessageHandler() {
        override fun handleSocketEvent(bean: VoiceMessageBean?) {
            super.handleSocketEvent(bean)
            bean ?: return
            if (mRoomGameWebView == null) return
            // Only "game_message" events are forwarded. The payload is URL-encoded so that quotes
            // cannot end the JavaScript string literal, and the page receives it in encoded form.
            if (TextUtils.equals(bean.type, "game_message")) {
                val script = "javascript: receiveGameMessage('" + URLEncoder.encode(bean.payload.toString(), "UTF-8") + "')"
                mRoomGameWebView?.evaluateJavascript(script, null)
            }
        }
    }

    init {
        // initView must run first because initListener sets a click listener on the error view,
        // which initView assigns.
        initView()
        initListener()
    }

    fun addGameStatusObserver(observe : IFlightGameStatusObserver){
        // Replaces any earlier observer rather than adding a second one.
        this.mGameLoadObserver = observe
    }

    override fun destroy() {
        // Undoes every registration made in the constructor and releases the WebView and the
        // dispatcher.
        EventBus.getDefault().unregister(this)
        releaseRoomGame()
        mSafeHandler.release()
        NorleVikServerMessageManager.getInstance().unRegisterUIHandler(mSocketObserver)
        NorleVikDataSourceManager.getInstance().clearObserverForLiveData(NorleVikDataSourceManager.getInstance().roomGameState, mGameStateObserver)
    }

    fun jsReOpen() {
        PLog.logInfo(TAG, "game_reopened")
        // Tells the page that it is shown again; it does nothing while the WebView is null.
        mRoomGameWebView?.evaluateJavascript("javascript:game_reopened()", null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FlightEvent.SpeakStatus) {
        // Speak-status events become open-mic or close-mic commands for the given user.
        if (event.speak) {
            sendJsOpenMic(event.user_id)
        } else {
            sendJsCloseMic(event.user_id)
        }
    }

    override fun receiveJsAIState(payload: JSONObject?) {
        payload ?: return
        val id = payload.optString("user_id")
        // AI status reports for other users are ignored; only the current user's status is stored
        // and reported.
        if(UserMonitor.isCurrentUser(id)){
            mAuto = payload.optBoolean("status")
            mGameLoadObserver?.onMicStateChanged(mAuto)
        }
    }

    override fun receiveJsGameLoadingState(json: JSONObject?) {
        // The JSON argument is not used; the observer gets the game start followed by the current
        // AI status.
        mGameLoadObserver?.onGameStart()
        mGameLoadObserver?.onMicStateChanged(mAuto)
        mSafeHandler.postDelaySafely({ }, 1000)
    }

    override fun receiveJsGameState(payload: JSONObject?) {
        payload?.let{
            // The page's status flag is passed on as the speak state, and the stored AI status is
            // reported with it.
            mGameLoadObserver?.onSpeakStateChanged(it.optBoolean("status"))
            mGameLoadObserver?.onMicStateChanged(mAuto)
        }
    }

    override fun receiveJsMessageTrans(payload: JSONObject?) {
        payload ?: return
        try {
            // Relays the page's type and payload to the room socket under "message", and prints
            // any exception instead of passing it to the page.
            ServerSocketHelperGlobal.sendMessageToRoomSocket("message", payload.optString("type"), payload.optJSONObject("payload"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun receiveJsUserDialog(payload: JSONObject?) {
        payload ?: return
        val userId = payload.optString("user_id")
        // The dialog opens only for a non-empty id of a user with a known position. Its watch
        // action sends down_seat for that position, and its kick action sends kick_out for that
        // id.
        if(!TextUtils.isEmpty(userId)){
            val position = NorleVikDataSourceManager.getInstance().findUserById(userId)?.position ?: return
            val isOwner = NorleVikDataSourceManager.getInstance().isUpSeat(userId)
            val dialog = FlightUserDialog(mRoomGameContainer.context, userId, position, isOwner)
            dialog.addWatchClickListener { sendJsDownSeat(position) }
            dialog.addKickClickListener { sendJsKickOut(userId) }
            dialog.show()
        }
    }

    override fun receiveJsUserPosition(payload: JSONObject?) {
        payload ?: return
        // The payload is parsed into FlightChairUserInfo, and the observer gets the new seat and
        // then the current AI status.
        val userPositionInfo = GsonTurnToolKit.fromJsonOrFastjson(FlightChairUserInfo::class.java,payload.toString()) as FlightChairUserInfo
        mGameLoadObserver?.onUserSeatChanged(userPositionInfo)
        mGameLoadObserver?.onMicStateChanged(mAuto)
    }

    override fun sendJsCloseMic(id: String) {
        // Sends {"action":"ACTION_H5_HIG_SOUND_CLOSE","params":{"user_id":id}}.
        val json = JSONObject()
        val params = JSONObject()
        try {
            params.put("user_id",id)
            json.put("action","ACTION_H5_HIG_SOUND_CLOSE")
            json.put("params",params)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        sendNativeCommend(json.toString())
    }

    override fun sendJsDownSeat(position: Int) {
        // Sends
        // {"action":"ACTION_NATIVE_SEND_ROOM_MESSAGE","params":{"type":"down_seat","payload":{"position":position}}}.
        val json = JSONObject()
        val params = JSONObject()
        val payload = JSONObject()
        try {
            json.put("action","ACTION_NATIVE_SEND_ROOM_MESSAGE")
            payload.put("position",position)
            params.put("type","down_seat")
            params.put("payload",payload)
            json.put("params",params)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        sendNativeCommend(json.toString())
    }

    override fun sendJsFuncDesc() {
        // Sends an action with no params.
        val json = JSONObject()
        try {
            json.put("action","ACTION_H5_HIG_INTRODUCTION")
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        sendNativeCommend(json.toString())
    }

    override fun sendJsKickOut(userId: String) {
        // Same shape as sendJsDownSeat, but with type kick_out and a payload of {"uid":userId}.
        val json = JSONObject()
        val params = JSONObject()
        val payload = JSONObject()
        try {
            json.put("action","ACTION_NATIVE_SEND_ROOM_MESSAGE")
            payload.put("uid",userId)
            params.put("type","kick_out")
            params.put("payload",payload)
            json.put("params",params)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        sendNativeCommend(json.toString())
    }

    override fun sendJsMessageTrans(json: JSONObject?) {
        val mSendJson = JSONObject()
        try {
            mSendJson.put("action", "ACTION_NATIVE_SEND_GAME_MESSAGE")
            // When json is null, org.json's put removes the key, so the command goes out with no
            // params.
            mSendJson.put("params", json)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        sendNativeCommend(mSendJson.toString())
    }

    override fun sendJsMicAnim(speakers: MutableList<String>) {
        val json = JSONObject()
        val params = JSONObject()
        val animate = JSONObject()
        try {
            json.put("action","ACTION_H5_HIG_SOUND_ANIMATED")
            // For example, speakers ["a","b"] produce "animate":{"a":true,"b":true}, and each
            // speaker appears at most once as a key.
            for(item in speakers){
                animate.put(item,true)
            }
            params.put("animate",animate)
            json.put("params",params)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        sendNativeCommend(json.toString())
    }

    override fun sendJsOpenMic(id: String) {
        // Same shape as sendJsCloseMic, with ACTION_H5_HIG_SOUND_OPEN.
        val json = JSONObject()
        val params = JSONObject()
        try {
            params.put("user_id",id)
            json.put("action","ACTION_H5_HIG_SOUND_OPEN")
            json.put("params",params)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        sendNativeCommend(json.toString())
    }

    override fun sendJsPasswordChangeSuccess() {
        // Carries no params; sent when the native password change succeeds.
        val json = JSONObject()
        try {
            json.put("action", "ACTION_H5_HIG_CHANGE_PASSWORD_SUCCESS")
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        sendNativeCommend(json.toString())
    }

    override fun sendJsSetting(password: String) {
        // Sends {"action":"ACTION_H5_HIG_SETTING","params":{"password":password}}.
        val json = JSONObject()
        val params = JSONObject()
        try {
            params.put("password",password)
            json.put("action","ACTION_H5_HIG_SETTING")
            json.put("params",params)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        // the command carries the password, so it is not logged
        sendNativeCommend(json.toString(), false)
    }

    override fun sendJsUpdateAuto(status: Boolean) {
        // Builds a game message {"type":"fc_set_use_ai","payload":{"value":status}} and sends it
        // wrapped by sendJsMessageTrans. mAuto changes only when the page later reports the AI
        // state.
        val json = JSONObject()
        val payload = JSONObject()
        try {
            json.put("type", "fc_set_use_ai")
            payload.put("value",status)
            json.put("payload",payload)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        sendJsMessageTrans(json)
    }


    //------------------------------------native event------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FlightEvent.PasswordChangeSuccess) {
        // Passes a native password change success on to the page.
        sendJsPasswordChangeSuccess()
    }

}
