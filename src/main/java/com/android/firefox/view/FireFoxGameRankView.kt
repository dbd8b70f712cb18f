/*
 * Runs a ranked-game screen that first shows a ranking view and, once a rank ends with a result to
 * show, switches to a web container and exchanges JSON messages with the page in its web view.
 * init binds the views and registers with EventBus and the rank manager. socketSuccess then takes
 * the room context and wires the buttons, live-data observers and RxToolKit subscriptions.
 * endRank(true) swaps the visible views and sets up voice, bullet chat and sound, while
 * endRank(false), RankFinishEvent and onRoomMessage all tear down through release. Outgoing
 * messages are {"action", "params"} objects passed through sendNativeCommand, and rankActive,
 * taken from the page's server config, decides whether leaving asks first and whether a user may
 * be removed.
 */
package com.android.firefox.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.android.firefox.R
import com.android.firefox.activity.FireFoxRankGameActivity
import com.android.firefox.context.IFireFoxGameContext
import com.android.firefox.dialog.FireFoxInputMethodDialog
import com.android.firefox.dialog.FireFoxQuitDialog
import com.android.firefox.dialog.FireFoxSettingDialog
import com.android.firefox.dialog.FireFoxUserDialog
import com.android.firefox.interfaces.FireFoxReceiveJS
import com.android.firefox.interfaces.FireFoxSendJS
import com.android.firefox.interfaces.IFireFoxRank
import com.android.firefox.manager.FireFoxApiManager
import com.android.firefox.manager.FireFoxRankManager
import com.garteria.PLog
import com.garteria.RxToolKit
import com.nornedex.GlobalUserState
import com.norvenex.transport.Constant
import com.cybemex.lib_tools.network.SP
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import cybemex.project.ProjectConfig
import cybemex.project.ServerSocketHelperGlobal
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.model.firefox.FireFoxEvent
import cybemex.project.common.share.PublicShareManager
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.findActivity
import cybemex.project.hig.view.HIGWebView
import cybemex.project.voice.view.VoiceRoomBulletMessageManager
import unnamed.FireFoxGameRankCallback
import unnamed.FireFoxGameRankViewAction
import unnamed.FireFoxRankEventAction
import unnamed.FireFoxRankGameObserver
import unnamed.FireFoxRankTask

/**
 * rootView must hold every id looked up in init; each lookup goes through ?., so a missing view
 * just leaves its field null.
 */
class FireFoxGameRankView(@JvmField var rootView: ViewGroup?) : IFireFoxRank, FireFoxReceiveJS(), FireFoxSendJS {
    var helpButton: ImageView? = null
    var backButton: ImageView? = null
    var settingButton: ImageView? = null
    var disconnectView: View? = null
    var loadingView: ImageView? = null
    var bottomActionGroup: Group? = null
    var micButton: ImageView? = null
    var speakButton: ImageView? = null
    var chatButton: ImageView? = null

    /**
     * Obtained only in endRank(true), so the vibrate calls in onGameAgain, onGameOut and
     * onGameExplore do nothing before that.
     */
    var vibrator: Vibrator? = null
    var messageCountView: TextView? = null

    // The rank screen's layout shows no balance; the latest gold is only kept.
    private var gold: Long = 0L

    fun setGold(balance: Long) {
        gold = balance
    }
    var bulletMessageManager: VoiceRoomBulletMessageManager? = null

    @JvmField
    var rankManager: FireFoxRankManager? = null
    @JvmField
    var rankingView: FireFoxGameRankingView? = null
    @JvmField
    var gameContext: IFireFoxGameContext? = null
    var helpAnimation: AnimationDrawable? = null

    var webContainer: ViewGroup? = null
    @JvmField
    var webView: HIGWebView? = null
    /**
     * Set from the page's "status" in onGetServerConfig and cleared by release and onGameSelf;
     * while true, exitGame(false) shows a quit dialog and onLeaveGame forbids removing users.
     */
    var rankActive: Boolean = false

    var inputMethodDialog: FireFoxInputMethodDialog? = null
    var quitDialog: FireFoxQuitDialog? = null
    var settingDialog: FireFoxSettingDialog? = null

    /**
     * release() releases it and socketSuccess resumes it; endRank(true) posts its one-second
     * delayed task through it.
     */
    @JvmField
    val handler = SafeHandler()
    var gameStarted: Boolean = true
    var currentUrl: String = ""
    val sendRecordList: ArrayList<String> = ArrayList()
    val sendRecordList2: ArrayList<String> = ArrayList()

    /**
     * The manager is stored first so rankingView.init and observerRankInfo below receive it;
     * EventBus registration is what delivers RankFinishEvent to onEvent on the main thread.
     */
    override fun init(rankManager: FireFoxRankManager?) {
        this.rankManager = rankManager
        EventBus.getDefault().register(this)
        helpButton = rootView?.findViewById(R.id.help)
        backButton = rootView?.findViewById(R.id.back)
        settingButton = rootView?.findViewById(R.id.setting)
        disconnectView = rootView?.findViewById(R.id.disconnect)
        loadingView = rootView?.findViewById(R.id.loading_view)
        bottomActionGroup = rootView?.findViewById(R.id.bottom_action)
        rootView?.findViewById<ImageView>(R.id.buttons)
        micButton = rootView?.findViewById(R.id.mic)
        speakButton = rootView?.findViewById(R.id.speak)
        chatButton = rootView?.findViewById(R.id.chat)
        messageCountView = rootView?.findViewById(R.id.message_count)
        rankingView = rootView?.findViewById(R.id.rank)
        rankingView?.init(this.rankManager)
        this.rankManager?.observerRankInfo(this)
        webContainer = rootView?.findViewById(R.id.web_container)
        // The !! makes init throw when rootView is null; the as? cast leaves helpAnimation null if
        // the drawable is not an AnimationDrawable, so the help button gets no image and start is
        // skipped.
        helpAnimation = ContextCompat.getDrawable(rootView?.context!!, R.drawable.drawable_rank_help_anim) as? AnimationDrawable
        helpButton?.setImageDrawable(helpAnimation)
        helpAnimation?.start()
        // Only the setting button is wired here; mic, speak and chat wait for socketSuccess, when
        // a room context exists.
        settingButton?.setOnClickListenerWithProtector(FireFoxGameRankViewAction(this, 3))
    }

    /**
     * Puts the views back to the ranking state (ranking visible, web and bottom actions hidden),
     * then detaches listeners and leaves voice and room; endRank(false), onEvent and onRoomMessage
     * all end here.
     */
    fun release() {
        rankActive = false
        rankingView?.endRank(false)
        rankingView?.visibility = View.VISIBLE
        webContainer?.visibility = View.GONE
        bottomActionGroup?.visibility = View.GONE
        handler.release()
        // Keyed on this, the same owner passed to the forObject subscriptions in socketSuccess.
        RxToolKit.removeSticky(this)
        if (webView != null) {
            // Game init is reset and the URL cleared only when a web view existed, since the page
            // owns that state.
            rankManager?.setGameInit(false)
            currentUrl = ""
            webView?.stopLoading()
            webView?.removeAllViews()
            webView?.clearHistory()
            webView?.onPause()
            webView?.clearCache(false);//清除缓存
            webView?.destroyDrawingCache();//清除Drawing缓存
            webView?.destroy()
            // After this, sendNativeCommand silently drops every command until a new web view is
            // set.
            webView = null
        }
        bulletMessageManager?.destroy()
        // The observer fields are created once per view, so these removals match the very
        // instances socketSuccess added.
        gameContext?.getOnlineMemberHelper()?.removeObserver(roomMembersObserver)
        gameContext?.removeRoomObserver(mRoomObserver)
        gameContext?.showFragment(null)
        gameContext?.getGmeManager()?.removeVolumeChangeCallback(mGmeVolumeChangeCallback)
        gameContext?.getGmeManager()?.exitRoom(null)
        gameContext?.releaseRoom()
    }

    /**
     * gameContext is fetched here and everything below depends on it; the !! calls make this throw
     * if rankManager yields no room context.
     */
    override fun socketSuccess() {
        handler.resume()
        rankingView?.socketSuccess()
        gameContext = rankManager?.getRoomContext()
        micButton?.setOnClickListenerWithProtector(FireFoxGameRankViewAction(this, 4))
        speakButton?.setOnClickListenerWithProtector(FireFoxGameRankViewAction(this, 0))
        chatButton?.setOnClickListenerWithProtector(FireFoxGameRankViewAction(this, 1))
        gameContext?.onResume()
        gameContext?.observeLiveData(gameContext?.getRoomGameState()!!, FireFoxRankGameObserver(this, 2))
        gameContext?.getMessageList()?.addObserver(RoomChatBulletObserver(this))
        gameContext?.addRoomObserver(mRoomObserver)
        gameContext?.getOnlineMemberHelper()?.addObserver(roomMembersObserver)
        // Each socket event gets its own FireFoxRankEventAction index, all owned by this.
        RxToolKit.forObject(SocketEvent.SocketSendGiftEvent::class.java, this)
                .action(FireFoxRankEventAction(this, 0)).subscribe2()
        RxToolKit.forObject(SocketEvent.SocketSendSouvenirEvent::class.java, this)
                .action(FireFoxRankEventAction(this, 1)).subscribe2()
        RxToolKit.forObject(SocketEvent.SocketSendCardEvent::class.java, this)
                .action(FireFoxRankEventAction(this, 2)).subscribe2()
        gameContext?.observeLiveData(gameContext?.getEventLiveData()!!, FireFoxRankGameObserver(this, 3))
        RxToolKit.forObject(FireFoxEvent.RankunSpeakEvent::class.java, this)
                .action(FireFoxRankEventAction(this, 3)).subscribe2()
    }

    override fun startRank() {
        rankingView?.startRank()
    }

    /**
     * show=true switches to the game display; show=false means nothing is shown and the screen is
     * torn down via release.
     */
    override fun endRank(show: Boolean) {
        if (show) {
            webContainer?.visibility = View.VISIBLE
            rankingView?.visibility = View.GONE
            rankingView?.endRank(true)
            rootView?.context?.let {
                vibrator = it.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
            // The !! throws if gameContext is null at this point.
            gameContext?.observeLiveData(gameContext?.getScoreLiveData()!!, FireFoxRankGameObserver(this, 0))
            val userInfo = rankManager?.getUserInfo()
            // Voice and chat are set up when the game is not started, user info is missing, or
            // anonymous users may speak; e.g. a started game with anonymousCanSpeak false skips
            // all of it and the bottom actions stay hidden.
            if (gameContext?.isGameStarted() != true || userInfo == null || userInfo.anonymousCanSpeak) {
                val activity = findActivity(rootView?.context)

                if (activity != null) {
                    // A failed permission request is swallowed so the rest of the setup still
                    // runs.
                    try {
                        BluetoothPermissionUtil.requestRecordAudioPermissionFromActivity(activity, FireFoxGameRankCallback(this, 0))
                    } catch (e: Exception) {
                    }
                }
                bottomActionGroup?.visibility = View.VISIBLE
                // A new bullet manager is built on every endRank(true) on the bullet frame;
                // release destroys it.
                bulletMessageManager = VoiceRoomBulletMessageManager(rootView?.findViewById<FrameLayout>(R.id.bullet))
                bulletMessageManager?.init()
                bulletMessageManager?.show()
                val gameConfig = gameContext?.getGameConfig()
                if (gameConfig != null) {
                    // Speaker state and its icon are set together from the stored config so the
                    // button matches the audio.
                    if (gameConfig.isSpeakerClosed()) {
                        gameContext?.getGmeManager()?.closeSpeaker()
                        speakButton?.setImageResource(R.drawable.ico_fire_speak_off)
                    } else {
                        gameContext?.getGmeManager()?.openSpeaker()
                        speakButton?.setImageResource(R.drawable.ico_fire_speak_on)
                    }
                    if (gameConfig.isMicClosed()) {
                        RoomSocketEngineHelper.endSpeak()
                    } else {
                        RoomSocketEngineHelper.startSpeak()
                    }
                }
                gameContext?.observeLiveData(gameContext?.getPlayerListLiveData()!!, FireFoxRankGameObserver(this, 1))
                val runnable = FireFoxRankTask(this, 1)
                // Runs FireFoxRankTask(this, 1) after 1000 ms through the safe handler, so release
                // can cancel it.
                handler.postDelaySafely(runnable, 1000)
            }
            val gameConfig = gameContext?.getGameConfig()
            if (gameConfig != null) {
                // The config stores "closed" flags while the page takes "open", hence the
                // negation; isBgmClosed true sends {"open": false}.
                setEffectClosed(!gameConfig.isBgmEffectClosed())
                setBgmClosed(!gameConfig.isBgmClosed())
            }

            // Dialogs from both this view and the activity are dismissed so none stays over the
            // game display.
            quitDialog?.dismiss()
            settingDialog?.dismiss()
            val gameActivity = findActivity(rootView?.context) as? FireFoxRankGameActivity
            gameActivity?.quitDialog?.dismiss()
        } else {
            release()
        }
    }

    /**
     * Unless leaveRoom is set, a quit dialog is shown instead of leaving while a rank is active.
     * Otherwise the round index is reset to 1 and the room is exited once. The shared flag is
     * cleared either way.
     */
    fun exitGame(leaveRoom: Boolean) {
        if (rankActive && !leaveRoom) {
            rootView?.context?.let {
                // A new dialog is built on each call and replaces the field reference.
                quitDialog = FireFoxQuitDialog(it, gameContext)
                quitDialog?.show()
            }
        } else {
            gameContext?.setRoundIndex(1)
            val gameActivity = findActivity(rootView?.context) as? FireFoxRankGameActivity
            gameActivity?.exitRoom()
        }
        SP.getInstance().putBoolean("send_message_every_game", false)
    }

    /**
     * Builds {"action", "params": {"animate": {name: bool}}}; close is applied after open, so
     * open=[a,b], close=[b] gives {a: true, b: false}.
     */
    fun sendSoundAnimated(open: ArrayList<String>, close: ArrayList<String>) {
        val json = JSONObject()
        val params = JSONObject()
        val animate = JSONObject()
        try {
            json.put("action", "ACTION_H5_GAME_SOUND_ANIMATED")
            open.forEach {
                animate.put(it, true)
            }
            close.forEach {
                animate.put(it, false)
            }
            params.put("animate", animate)
            json.put("params", params)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendNativeCommand(json.toString())
    }

    /**
     * Hands the page the user token and the request server URL.
     */
    fun sendServerConfig() {
        val json = JSONObject()
        val params = JSONObject()
        try {
            params.put("token", GlobalUserState.getGlobalState().token)
            params.put("server", Constant.getRequestUrl())
            json.put("action", "ACTION_H5_SEND_SERVER_CONFIG")
            json.put("params", params)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendNativeCommand(json.toString())
    }
    
    /**
     * Nothing is sent or logged while webView is null.
     */
    fun sendNativeCommand(command: String) {
        if (webView != null) {
            PLog.logInfo("FireFoxRankGameView", "sendNativeCommend: $command")
            // the command is passed as a quoted JS string literal so its content cannot break out of the call
            webView?.evaluateJavascript("javascript:sendNativeCommend(" + JSONObject.quote(command) + ")", null)
        }
    }

    val sendCallback = FireFoxRankTask(this, 0)

    /**
     * Created once per view so release() removes the same instance socketSuccess added.
     */
    val mRoomObserver = GameRankRoomObserver(this)

    val roomMembersObserver = GameRankMembersObserver(this)

    val mGmeVolumeChangeCallback = VolumeChangeCallbackImpl(this)

    /**
     * Local teardown happens before the manager is told the rank ended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FireFoxEvent.RankFinishEvent) {
        release()
        rankManager?.endRank()
    }

    override fun updateRankNum(rankNum: Int) {
        rankingView?.updateRankNum(rankNum)
    }

    override fun updateRankTime(rankTime: Int) {
        rankingView?.updateRankTime(rankTime)
    }

    /**
     * Clearing the flag lets a later exitGame(false) leave directly without the quit dialog.
     */
    override fun onGameSelf() {
        rankActive = false
    }

    /**
     * Vibration lengths are 800 ms here, 100 ms in onGameOut and 2000 ms in onGameExplore, each
     * only when shake is not closed in the config and the vibrator was obtained.
     */
    override fun onGameAgain() {
        val gameConfig = gameContext?.getGameConfig()
        if (gameConfig != null) {
            if (!gameConfig.isShakeClosed()) {
                vibrator?.vibrate(800)
            }
        }
    }

    /**
     * The argument is sent under the key "open"; endRank and onGameFox pass the negation of the
     * config's closed flag.
     */
    override fun setEffectClosed(effectClosed: Boolean) {
        val json = JSONObject()
        val params = JSONObject()
        try {
            params.put("open", effectClosed)
            json.put("action", "ACTION_H5_GAME_SOUND")
            json.put("params", params)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendNativeCommand(json.toString())
    }

    override fun setBgmClosed(bgmClosed: Boolean) {
        val json = JSONObject()
        val params = JSONObject()
        try {
            params.put("open", bgmClosed)
            json.put("action", "ACTION_H5_GAME_BGM")
            json.put("params", params)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendNativeCommand(json.toString())
    }

    /**
     * Ends the rank inside the manager, tears the screen down, then asks for lobby user info with
     * callback index 1.
     */
    override fun onRoomMessage() {
        rankManager?.endRankInner()
        release()
        FireFoxApiManager.getLobbyUserInfo(FireFoxGameRankCallback(this, 1))
    }

    override fun onGetServerConfig(data: JSONObject?) {
        if (data != null) {
            // optBoolean returns false when "status" is missing, so such a config clears
            // rankActive.
            rankActive = data.optBoolean("status")
            if (rankActive) {
                SP.getInstance().putBoolean("send_message_every_game", false)
            }
        }
    }

    override fun onGameOut() {
        val gameConfig = gameContext?.getGameConfig()
        if (gameConfig != null) {
            if (!gameConfig.isShakeClosed()) {
                vibrator?.vibrate(100)
            }
        }
    }

    override fun onGameExplore() {
        val gameConfig = gameContext?.getGameConfig()
        if (gameConfig != null) {
            if (!gameConfig.isShakeClosed()) {
                vibrator?.vibrate(2000)
            }
        }
    }

    /**
     * Opens the user dialog for the given user_id; optString gives "" for a missing key, and an
     * empty id is ignored.
     */
    override fun onLeaveGame(json: JSONObject?) {
        if (json != null) {
            val userId = json.optString("user_id")
            if (!TextUtils.isEmpty(userId)) {
                val context = rootView?.context
                if (context != null) {
                    // A user not found in the room yields an empty name and avatar and a position
                    // of -1.
                    val userName = gameContext?.findEnterUserById(userId)?.name ?: ""
                    val userCover = gameContext?.findEnterUserById(userId)?.avatar ?: ""
                    val effectCover = gameContext?.findEnterUserById(userId)?.position ?: -1
                    // Removal is offered only to the room master and only while no rank is active.
                    val allowRemove = gameContext?.selfIsRoomMaster() == true && !rankActive
                    FireFoxUserDialog(context, userId, userName, userCover, effectCover, allowRemove, gameContext?.getRoomId()).show()
                }
            }
        }
    }

    override fun onResourceLoadOver() {
        val shareBridgeData = ShareBridgeData("share_from_firefox_rank")
        val globalState = GlobalUserState.getGlobalState()
        shareBridgeData.userName = globalState.userName
        shareBridgeData.roomId = gameContext?.getRoomId()
        shareBridgeData.password = gameContext?.getRoomPassword()?.value
        // Sharing happens only when share content is available, and is skipped if no "werewolf"
        // provider is registered.
        PublicShareManager.getFireFoxRoomShareContent()?.let {
            val projectId = ProjectConfig.projectId
            SharePoolManager.getProvider("werewolf")?.shareToWeChat(rootView?.context, shareBridgeData)
        }
    }

    override fun onPressUserAvatar() {
        sendServerConfig()
    }

    /**
     * Forwards the page's type and payload to the room socket as a "message"; any exception is
     * logged and dropped.
     */
    override fun onUserPositionUpdate(json: JSONObject?) {
        try {
            if (json != null) {
                ServerSocketHelperGlobal.sendMessageToRoomSocket("message", json.optString("type"), json.optJSONObject("payload"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes leaveRoom=true, so the room is left without a quit dialog even during a rank.
     */
    override fun onGameStatus() {
        exitGame(true)
    }

    /**
     * Sends the server config, then, when the player is ready, applies the stored sound settings;
     * otherwise both sounds are sent with open=false.
     */
    override fun onGameFox(json: JSONObject?) {
        sendServerConfig()
        val config = gameContext?.getGameConfig()
        if (config != null) {
            // A null ready value counts as not ready.
            val state = gameContext?.getReadyLiveData()?.value ?: false
            if (state) {
                setEffectClosed(!config.isBgmEffectClosed())
                setBgmClosed(!config.isBgmClosed())
            } else {
                setEffectClosed(false)
                setBgmClosed(false)
            }
        }
    }
}
