/*
 * Drives the game room screen. It hosts the HTML5 game in a web view, implements the
 * FireFoxReceiveJS callbacks, and sends commands to the page. Each command is built as a JSON
 * object with an action and params and handed to the page's sendNativeCommend function.
 * createRoomGameWebView has to run before any command is sent, since sendNativeCommand does
 * nothing while webView is null. onGameFox makes the game live: it shows the controls, creates the
 * bullet manager and vibrator, observes the context's live data and applies stored audio settings.
 * gameStatus, read from the server config, decides whether leaving asks for confirmation and
 * whether the user dialog grants master rights.
 */
package com.android.firefox.view

import android.content.Context
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.android.firefox.R
import com.android.firefox.activity.FireFoxGameActivity
import com.android.firefox.context.IFireFoxGameContext
import com.android.firefox.dialog.FireFoxInputMethodDialog
import com.android.firefox.dialog.FireFoxQuitDialog
import com.android.firefox.dialog.FireFoxUserDialog
import com.android.firefox.interfaces.FireFoxReceiveJS
import com.android.firefox.interfaces.FireFoxSendJS
import com.garteria.PLog
import com.nornedex.GlobalUserState
import com.norvenex.transport.Constant
import com.cybemex.lib_tools.network.SP

import org.json.JSONException
import org.json.JSONObject

import cybemex.project.ServerSocketHelperGlobal
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.share.PublicShareManager
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.utils.ViewTools
import cybemex.project.findActivity
import cybemex.project.hig.view.HIGWebView
import cybemex.project.loadUrlWithDecorate
import cybemex.project.voice.view.VoiceRoomBulletMessageManager

import unnamed.TextBuildUtils
import unnamed.FireFoxGameViewTask
import unnamed.GameViewObserver
import unnamed.MultiCallback

class FireFoxGameView(rootView: ViewGroup?, gameContext: IFireFoxGameContext?) : FireFoxReceiveJS(), FireFoxSendJS {


    companion object {
        const val TAG = "FireFoxGameView"
    }


    /**
     * Supplies the context for dialogs, the vibrator, permissions and the web view; methods that
     * need it skip their work when it is null.
     */
    var rootView: ViewGroup? = rootView
    val gameContext: IFireFoxGameContext? = gameContext
    /**
     * Shared with the web view client, the JS bridge and the volume callback, which post their
     * work to it rather than running it where they are called.
     */
    @JvmField
    val handler = SafeHandler()

    var shareButton: TextView? = null
    var moreButton: ImageView? = null
    var soundIcon: ImageView? = null
    var quitButton: TextView? = null
    var titleText: TextView? = null
    var tipText: TextView? = null
    var giftButton: ImageView? = null
    var emojiButton: ImageView? = null
    var micIcon: ImageView? = null
    var micToggleIcon: ImageView? = null
    var speakIcon: ImageView? = null
    var refreshButton: ImageView? = null
    var hintText: TextView? = null
    var controlGroup: Group? = null
    var placeholderView: View? = null
    var loadingContainer: ViewGroup? = null
    /**
     * Null until createRoomGameWebView runs, and every command to the page is dropped until then.
     */
    @JvmField
    var webView: HIGWebView? = null
    /**
     * Set only in onGameFox, so vibration calls made before it do nothing.
     */
    var vibrator: Vibrator? = null
    var inputMethodDialog: FireFoxInputMethodDialog? = null
    /**
     * Created in onGameFox; the chat observer adds barrage messages to it and drops them while it
     * is null.
     */
    var bulletManager: VoiceRoomBulletMessageManager? = null
    var loadingIcon: ImageView? = null
    var pageStateImage: ImageView? = null

    var isGameVisible = true
    /**
     * Starts false, is set from the status field of the server config and is cleared by
     * onGameSelf. While it is true, exitGame asks before leaving and the user dialog withholds
     * master rights.
     */
    var gameStatus = false

    var lastPayload: String = ""

    val soundOnNames = ArrayList<String>()
    val soundOffNames = ArrayList<String>()

    /**
     * Each of these holds this view. mGmeVolumeChangeCallback is registered with the GME manager
     * when entering voice succeeds.
     */
    val startTask = FireFoxGameViewTask(this, 0)
    val mRoomObserver = FireFoxGameViewRoomObserver(this)
    val roomMembersObserver = FireFoxGameViewMembersObserver(this)
    val mGmeVolumeChangeCallback = FireFoxGameGmeVolumeCallback(this)

    /**
     * The argument is written as params.open, and onGameFox passes the negated config flag. So a
     * config with BGM not closed sends {"action":"ACTION_H5_GAME_BGM","params":{"open":true}}. If
     * a put throws, the partly built object is still sent.
     */
    override fun setBgmClosed(closed: Boolean) {
        val root = JSONObject()
        val params = JSONObject()
        try {
            params.put("open", closed)
            root.put("action", "ACTION_H5_GAME_BGM")
            root.put("params", params)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendNativeCommand(root.toString())
    }

    /**
     * Same shape as setBgmClosed under ACTION_H5_GAME_SOUND; onGameFox passes the negated
     * isBgmEffectClosed flag.
     */
    override fun setEffectClosed(closed: Boolean) {
        val root = JSONObject()
        val params = JSONObject()
        try {
            params.put("open", closed)
            root.put("action", "ACTION_H5_GAME_SOUND")
            root.put("params", params)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendNativeCommand(root.toString())
    }

    override fun onRoomMessage() {

    }

    /**
     * A 100 ms vibration, skipped when the config has shake closed or there is no config.
     */
    override fun onGameOut() {
        gameContext?.getGameConfig()?.let { config ->
            if (!config.isShakeClosed()) {
                vibrator?.vibrate(100L)
            }
        }
    }

    /**
     * Follows the same rule as onGameOut with a 2000 ms vibration; onGameAgain uses 800 ms.
     */
    fun vibrateLong() {
        gameContext?.getGameConfig()?.let { config ->
            if (!config.isShakeClosed()) {
                vibrator?.vibrate(2000L)
            }
        }
    }

    /**
     * Switches the screen into play. The page gets the server config first. Then the controls are
     * shown, the bullet manager and vibrator are made, live data is observed and the stored audio
     * settings are applied.
     */
    override fun onGameFox(json: JSONObject?) {
        sendServerConfig()
        loadingIcon?.visibility = View.GONE
        loadingContainer?.visibility = View.VISIBLE
        // The permission result goes to a MultiCallback bound to this view; with no activity
        // behind the root context, no request is made.
        findActivity(rootView?.context)?.let { activity ->
            BluetoothPermissionUtil.requestRecordAudioPermissionFromActivity(activity, MultiCallback(this, 15))
        }
        controlGroup?.visibility = View.VISIBLE
        emojiButton?.visibility = View.VISIBLE
        shareButton?.visibility = View.VISIBLE
        quitButton?.visibility = View.VISIBLE
        giftButton?.visibility = View.VISIBLE
        micIcon?.visibility = View.VISIBLE
        // Built on the FrameLayout with id bullet inside the root view, then initialised and shown
        // in that order.
        this.bulletManager = VoiceRoomBulletMessageManager(rootView?.findViewById<FrameLayout>(R.id.bullet))
        this.bulletManager?.init()
        this.bulletManager?.show()

        rootView?.context?.let {
            vibrator = it.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        gameContext?.let { c ->
            c.observeLiveData(c.getUnreadLiveData(), GameViewObserver(this, 2))
            c.observeLiveData(c.getScoreLiveData(), GameViewObserver(this, 3))
            c.observeLiveData(c.getRoomPassword(), GameViewObserver(this, 4))

            // The speaker setting drives both the GME manager and the speaker icon. The mic
            // setting starts or ends speaking through the room socket engine instead of the GME
            // manager.
            c.getGameConfig()?.let { config ->
                if (config.isSpeakerClosed()) {
                    c.getGmeManager()?.closeSpeaker()
                    speakIcon?.setImageResource(R.drawable.ico_fire_speak_off)
                } else {
                    c.getGmeManager()?.openSpeaker()
                    speakIcon?.setImageResource(R.drawable.ico_fire_speak_on)
                }
                if (config.isMicClosed()) {
                    RoomSocketEngineHelper.endSpeak()
                } else {
                    RoomSocketEngineHelper.startSpeak()
                }
            }

            c.observeLiveData(c.getPlayerListLiveData(), GameViewObserver(this, 5))
        }

        // Runs a view task 1000 ms later through the handler.
        handler.postDelaySafely(FireFoxGameViewTask(this, 1), 1000L)
        // Both flags are negated before sending, so a setting the config marks closed reaches the
        // page as open:false.
        gameContext?.let { c ->
            c.getGameConfig()?.let { config ->
                setEffectClosed(!config.isBgmEffectClosed())
                setBgmClosed(!config.isBgmClosed())
            }
        }
    }

    override fun onGameSelf() {
        gameStatus = false
    }

    override fun onGameAgain() {
        gameContext?.getGameConfig()?.let { config ->
            if (!config.isShakeClosed()) {
                vibrator?.vibrate(800L)
            }
        }
    }

    /**
     * A missing status reads as false. When status is true, the send_message_every_game preference
     * is reset to false; otherwise it is left as is.
     */
    override fun onGetServerConfig(json: JSONObject?) {
        if (json != null) {
            gameStatus = json.optBoolean("status")
            if (gameStatus) {
                SP.getInstance().putBoolean("send_message_every_game", false)
            }
        }
    }

    override fun onPressUserAvatar() {
        sendServerConfig()
    }

    /**
     * Passes send as true, so the room is left without the quit dialog even while gameStatus is
     * true.
     */
    override fun onGameStatus() {
        exitGame(true)
    }

    /**
     * Forwards the page's type and payload to the room socket as a message. A missing type becomes
     * an empty string and a missing payload becomes null; any exception is printed.
     */
    override fun onUserPositionUpdate(json: JSONObject?) {
        json?.apply {
            try {
                ServerSocketHelperGlobal.sendMessageToRoomSocket("message", optString("type"), optJSONObject("payload"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Calls shareToWeChat on the werewolf provider only when PublicShareManager has share content.
     * That content is not passed on; only the user name, room id and current room password are
     * sent.
     */
    override fun onResourceLoadOver() {
        val data = ShareBridgeData("share_from_firefox")
        data.userName = GlobalUserState.getGlobalState().getUserName()
        data.roomId = gameContext?.getRoomId()
        data.password = gameContext?.getRoomPassword()?.value
        PublicShareManager.getFireFoxRoomShareContent()?.let {
            SharePoolManager.getProvider("werewolf")?.shareToWeChat(rootView?.context, data)
        }
    }

    /**
     * Opens the user dialog for the user_id in the payload. A user not found among entered users
     * gets an empty name and avatar and position -1. Master rights are granted only when this user
     * is room master and no game is running, so a master with gameStatus true gets false.
     */
    override fun onLeaveGame(json: JSONObject?) {
        json?.let {
            val userId = it.optString("user_id")
            if (!TextUtils.isEmpty(userId)) {
                val context = rootView?.context
                if (context != null) {
                    val userName = gameContext?.findEnterUserById(userId)?.name ?: ""
                    val userAvatar = gameContext?.findEnterUserById(userId)?.avatar ?: ""
                    val userPosition = gameContext?.findEnterUserById(userId)?.position ?: -1
                    val isRoomMaster = (gameContext?.selfIsRoomMaster() ?: false) && !gameStatus
                    FireFoxUserDialog(context, userId, userName, userAvatar, userPosition, isRoomMaster, gameContext?.getRoomId()).show()
                }
            }
        }
    }

    /**
     * Unless send is set, the quit dialog is shown instead of leaving while gameStatus is true.
     * Otherwise the round index resets to 1 and the room is exited once. The preference is cleared
     * in both cases.
     */
    fun exitGame(send: Boolean) {
        // For example, gameStatus true with send false shows the quit dialog, while gameStatus
        // false or send true leaves directly.
        if (gameStatus && !send) {
            rootView?.context?.apply {
                FireFoxQuitDialog(this, gameContext).show()
            }
        } else {
            // exitRoom is called only when the root context's activity is a FireFoxGameActivity;
            // the round index is reset either way.
            gameContext?.setRoundIndex(1)
            (findActivity(rootView?.context) as? FireFoxGameActivity)?.exitRoom()
        }
        SP.getInstance().putBoolean("send_message_every_game", false)
    }

    /**
     * Builds the game page's web view into the web container, with the room-game client, JS bridge
     * and chrome client, set up as the rank view sets up its page.
     */
    fun createRoomGameWebView() {
        // Without a root view nothing is built, and any earlier webView stays in place.
        val context = rootView?.context ?: return
        val webView = HIGWebView(context)
        webView.isDrawingCacheEnabled = true
        webView.settings.run {
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            javaScriptEnabled = true
            pluginState = WebSettings.PluginState.ON
            useWideViewPort = true
            setSupportZoom(false)
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            allowFileAccess = false
            textZoom = 100
        }
        webView.webViewClient = FireFoxGameRoomWebViewClient(this)
        // The bridge is reachable from the page's JavaScript as the object Game.
        webView.addJavascriptInterface(FireFoxGameRoomJsBridge(this), "Game")
        webView.webChromeClient = FireFoxGameRoomWebChromeClient()
        ViewTools.webViewDebug(webView)
        // Color 0 is fully transparent, so the layout behind the container shows through the page.
        webView.setBackgroundColor(0)
        this.webView = webView
        val container = rootView?.findViewById<ViewGroup>(R.id.web_container)
        // Clearing the container first keeps repeated calls from stacking web views.
        container?.removeAllViews()
        container?.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun reopenGame(url: String?) {
        // Null or blank URLs are ignored, leaving the current page loaded.
        if (url == null || url.isBlank()) return
        // The address is the url, then ?user_id= and the global user id, then
        // &showType=1&gameType=hig_rocket. For url g and user 42 it is
        // g?user_id=42&showType=1&gameType=hig_rocket.
        TextBuildUtils.joinFourStrings(url, "?user_id=", GlobalUserState.getGlobalState().getUserId(), "&showType=1&gameType=hig_rocket").let { address ->
            loadUrlWithDecorate(webView, address, false)
            PLog.logInfo(TAG, "game_reopened")
            // game_reopened is evaluated right after the load is requested, not after the new page
            // finishes.
            webView?.evaluateJavascript("javascript:game_reopened()", null)
        }
    }

    /**
     * The parameters shadow the view's fields of the same name. Each name maps to true or false
     * under params.animate. Off names are written last, so a name in both lists ends false: on [a]
     * and off [a, b] give {"a":false,"b":false}.
     */
    fun sendSoundAnimated(soundOnNames: ArrayList<String>, soundOffNames: ArrayList<String>) {
        val root = JSONObject()
        val params = JSONObject()
        val animates = JSONObject()
        try {
            root.put("action", "ACTION_H5_GAME_SOUND_ANIMATED")
            for (sound in soundOnNames) {
                animates.put(sound, true)
            }
            for (sound in soundOffNames) {
                animates.put(sound, false)
            }
            params.put("animate", animates)
            root.put("params", params)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendNativeCommand(root.toString())
    }

    /**
     * Gives the page the current user token and the request url from Constant. It is sent from
     * onGameFox and whenever onPressUserAvatar fires.
     */
    fun sendServerConfig() {
        val root = JSONObject()
        val params = JSONObject()
        try {
            params.put("token", GlobalUserState.getGlobalState().getToken())
            params.put("server", Constant.getRequestUrl())
            root.put("action", "ACTION_H5_SEND_SERVER_CONFIG")
            root.put("params", params)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendNativeCommand(root.toString())
    }

    /**
     * Does nothing while webView is null. A payload {"a":1} is evaluated as
     * sendNativeCommend("{\"a\":1}").
     */
    fun sendNativeCommand(payload: String) {
        if (webView != null) {
            PLog.logInfo(TAG, "sendNativeCommend: $payload")
            // Quote the payload as a JS string literal so quotes inside it cannot break out of the call
            webView?.evaluateJavascript("javascript:sendNativeCommend(" + JSONObject.quote(payload) + ")", null)
        }
    }

}
