/*
 * Hosts the game lobby: it builds the lobby view, wires its buttons, fills the view from request
 * callbacks and plays looping background music. One FireFoxRankManager is created in onCreate and
 * shared with the ranking view and, through startRank, with FireFoxRankGameActivity. startRank can
 * be triggered by a button, an EventBus RankStartEvent, a reconnect result or onResume. Room entry
 * goes through enterRoom or enterSingleRoom, which first refuse during no-play time or while a
 * float window or game is active. Teardown runs in finish(), and onDestroy repeats it only when
 * the activity is destroyed without finishing.
 */
package com.android.firefox.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.android.firefox.R
import com.android.firefox.dialog.FireFoxQuitRankDialog
import com.android.firefox.interfaces.IFireFoxRank
import com.android.firefox.manager.FireFoxApiManager
import com.android.firefox.manager.FireFoxRankManager
import com.android.firefox.model.FireFoxGameConfig
import com.android.firefox.view.FireFoxLobbyView
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.cybemex.lib_tools.network.SP
import cybemex.project.MainApplication
import cybemex.project.UserMonitor
import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.activity.RoomSafeActivity
import cybemex.project.common.floatwindow.FloatWindowCommander
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.common.model.GameActionBean
import cybemex.project.common.model.firefox.FireFoxEvent
import cybemex.project.common.system.SystemController
import cybemex.project.common.system.SystemMessage
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.LobbyActionFunction

/**
 * Desc: 小火箭游戏界面
 */
class FireFoxLobbyActivity : RoomSafeActivity() {

    companion object {
        /**
         * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing lobby forward instead of stacking a
         * second copy; FireFoxRankGameActivity calls this to return to the lobby.
         */
        fun start(context: Context) {
            val intent = Intent(context, FireFoxLobbyActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
        }

        @JvmStatic
        fun showToast2(text: String) {
            ToastToolKit.buildToast(ToastToolKit.ToastBuilder().also {
                it.layoutId = R.layout.toast_tips
                it.gravity = Gravity.CENTER
                it.textViewId = R.id.toast_tv
                it.text = text
            }).show()
        }
    }

    /**
     * Null until onCreate finds R.id.prepare_view; every use goes through ?. so view calls are
     * skipped if setup failed before this was set.
     */
    var lobbyView: FireFoxLobbyView? = null

    private var player: SimpleExoPlayer? = null

    /**
     * Created once in onCreate with a null game context, then handed to the ranking view, the quit
     * dialog and FireFoxRankGameActivity.
     */
    var rankManager: FireFoxRankManager? = null

    /**
     * Filled by casting R.id.ranking with as IFireFoxRank?; a non-null view that does not
     * implement it throws ClassCastException, which onCreate's catch turns into finish().
     */
    private var rankView: IFireFoxRank? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the try block, so it is in place even if setup throws; while a rank is
        // running, back opens FireFoxQuitRankDialog instead of leaving.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (rankManager?.isRanking() == true) {
                    FireFoxQuitRankDialog(this@FireFoxLobbyActivity, rankManager).show()
                } else {
                    finish()
                }
            }
        })
        // Any exception during setup finishes the activity, so finish() tears down whatever was
        // created; fields not yet set stay null and their ?. calls are skipped.
        try {
            PLog.i("FireFoxLobbyActivity", "onCreate")
            setContentView(R.layout.layout_activity_firefox_lobby)
            initFulScreenWindow()
            // Needed for the RankStartEvent subscriber below; finish() unregisters it.
            EventBus.getDefault().register(this)
            // A null context here means FireFoxRankGameActivity reuses this manager rather than
            // building its own with a context.
            rankManager = FireFoxRankManager(null)
            lobbyView = findViewById(R.id.prepare_view)
            lobbyView?.create()
            bindClickListeners()
            rankView = findViewById<View>(R.id.ranking) as IFireFoxRank?
            // The rank branch: with no user info loaded yet it fetches it (recent peers, cards,
            // rank) for the lobby view and the rank manager.
            LobbyActionFunction(this, 9)()
            FireFoxApiManager.a(object : FireFoxApiManager.FireFoxApiCallback {
                // Failures of every request made in onCreate are ignored and leave the view as it
                // was.
                override fun fail(fail: String) {
                }

                override fun success(success: FireFoxApiManager.FireFoxApiReturn) {
                    // When pools is null the view is filled from manMap and womanMap; otherwise
                    // pools and pools2 go to setPoolRoomMaps, and pools2 may itself be null.
                    if (success.pools == null) {
                        lobbyView?.setLobbyRoomMaps(success.manMap, success.womanMap)
                    } else {
                        val pools: ArrayList<FireFoxApiManager.Pool>? = success.pools
                        val pools2: ArrayList<FireFoxApiManager.Pool>? = success.pools2
                        lobbyView?.setPoolRoomMaps(pools, pools2)
                    }
                }

            })
            FireFoxApiManager.b(object : FireFoxApiManager.FireFoxApiCallback {
                override fun fail(fail: String) {
                }

                override fun success(success: FireFoxApiManager.FireFoxApiReturn) {
                    lobbyView?.setLoseStreak(success.lose_streak)
                    lobbyView?.setWinStreak(success.win_streak)
                }
            })
            FireFoxApiManager.e(object : FireFoxApiManager.FireFoxApiCallback {
                override fun fail(fail: String) {
                }

                override fun success(success: FireFoxApiManager.FireFoxApiReturn) {
                    // Only a response carrying sync_data is acted on: balances are refreshed if an
                    // account is present, the ranking view is restored from the synced data, then
                    // startRank opens the rank screen and a reconnect toast is shown.
                    success.sync_data?.let {
                        success.sync_data?.account?.let { account ->
                            lobbyView?.setGold(account.balance)
                            lobbyView?.setLucky(account.balance)
                        }
                        rankView?.reconnectSucess(it)
                        startRank()
                        showToast2("重连已成功")
                    }
                }
            })
            // first launch: show the lobby guide
            if (SP.getInstance().getBoolean("fox_already_guide").not()) {
                // The guide steps run on the UI thread 500 ms after onCreate, in this fixed order.
                runOnUiThreadSafely({
                    lobbyView?.lobbyGuideIntroduction()
                    lobbyView?.lobbyGuideRank()
                    lobbyView?.lobbyGuidePool()
                    lobbyView?.lobbyGuideService()
                    lobbyView?.lobbyBallGiftText()
                    lobbyView?.lobbyGuideExit()
                    lobbyView?.lobbySounder()
                    lobbyView?.lobbyTaskSign()
                }, 500L)
            }
        } catch (e: Exception) {
            finish()
        }
    }

    /**
     * Releases only when destroyed without finishing; when finishing, finish() has already done
     * this teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        PLog.i("FireFoxLobbyActivity", "onDestroy")
        if (!isFinishing) {
            EventBus.getDefault().unregister(this)
            rankManager?.destroy()
            lobbyView?.destroy()
            player?.release()
            player = null
        }
    }

    /**
     * Delivered on the main thread, so startRank can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FireFoxEvent.RankStartEvent) {
        startRank()
    }

    override fun onPause() {
        super.onPause()
        PLog.i("FireFoxLobbyActivity", "onPause")
        // Pauses rather than releases the player, so playBackgroundMusic in onResume resumes it
        // without rebuilding.
        player?.setPlayWhenReady(false)
    }

    override fun onResume() {
        super.onResume()
        PLog.i("FireFoxLobbyActivity", "onResume")
        playBackgroundMusic()
        // The balance is refreshed on every resume, for example after returning from another
        // screen.
        FireFoxApiManager.d(object : FireFoxApiManager.FireFoxApiCallback {
            override fun fail(fail: String) {

            }

            override fun success(success: FireFoxApiManager.FireFoxApiReturn) {
                success.account?.let {
                    lobbyView?.setGold(it.balance)
                    lobbyView?.setLucky(it.balance)
                }
            }
        })
        // isRanking() == false is also false when rankManager is null, so no auto-start happens
        // without a manager; otherwise it starts only when no rank is running and
        // isHigMatchRocket() is true.
        if (rankManager?.isRanking() == false && UserMonitor.isHigMatchRocket()) {
            startRank()
        }
    }

    override fun onStart() {
        super.onStart()
        PLog.i("FireFoxLobbyActivity", "onStart")
        // Lobby view lifecycle follows the activity: start here, stop in onStop.
        lobbyView?.start()
    }

    override fun onStop() {
        super.onStop()
        PLog.i("FireFoxLobbyActivity", "onStop")
        lobbyView?.stop()
    }

    /**
     * Teardown lives in finish(); onDestroy() releases resources only when destroyed without
     * finishing. Every exit path (back,
     * the back button, the setup failure) must therefore go through finish().
     */
    override fun finish() {
        // Order: stop receiving events, release the manager, view and player, leave the audio
        // room, close any open FireFoxRankGameActivity, then report the exit.
        super.finish()
        EventBus.getDefault().unregister(this)
        rankManager?.destroy()
        lobbyView?.destroy()
        player?.release()
        UnifiedBridgeHelper.SendLeaveAudioRoomAction()
        MainApplication.getInstance().finishActivitiesContaining("FireFoxRankGameActivity")
        ReportUtils.fireExitLobby()
    }

    /**
     * Most buttons hand LobbyActionFunction a fixed action code, one distinct code per button;
     * back, quick match and rank game are handled here directly.
     */
    private fun bindClickListeners() {
        lobbyView?.mBack?.setOnClickListenerWithProtector(View.OnClickListener { v ->
            finish()
        })
        lobbyView?.mSetting?.setOnClickListenerWithProtector(View.OnClickListener { v ->
            LobbyActionFunction(this, 1)()
        })
        lobbyView?.mRank?.setOnClickListenerWithProtector(View.OnClickListener { v ->
            LobbyActionFunction(this, 2)()
        })
        lobbyView?.mBag?.setOnClickListenerWithProtector(View.OnClickListener { v ->
            LobbyActionFunction(this, 3)()
        })
        lobbyView?.mStore?.setOnClickListenerWithProtector(View.OnClickListener { v ->
            LobbyActionFunction(this, 4)()
        })
        lobbyView?.mGift?.setOnClickListenerWithProtector(View.OnClickListener { v ->
            LobbyActionFunction(this, 5)()
        })
        lobbyView?.mHelp?.setOnClickListenerWithProtector(View.OnClickListener { v ->
            LobbyActionFunction(this, 6)()
        })
        lobbyView?.mSearch?.setOnClickListenerWithProtector(View.OnClickListener { v ->
            LobbyActionFunction(this, 7)()
        })
        // An empty room id makes enterRoom build a payload tagged WHERE_RANDOM_GAME instead of
        // joining a given room.
        lobbyView?.mQuick?.setOnClickListenerWithProtector(View.OnClickListener { v ->
            enterRoom("", SystemMessage.WHERE_RANDOM_GAME)
        })
        lobbyView?.mRankGame?.setOnClickListenerWithProtector(View.OnClickListener { v ->
            startRank()
        })

    }

    /**
     * Binds the ranking view to the shared manager and subscribes it to rank updates before
     * passing the same manager to FireFoxRankGameActivity, so both screens use one ranking state.
     */
    fun startRank() {
        rankView?.init(rankManager)
        rankManager?.observerRankInfo(rankView)
        FireFoxRankGameActivity.start(this, rankManager)
    }

    /**
     * Sends a hig_rocket action carrying the current user id and token; only errors are reported,
     * as a UI-thread toast of the error message or, if it has none, the sent content.
     */
    fun sendRocketAction(content: String){
        val bean = GameActionBean(
            "hig_rocket",
            content,
            GlobalUserState.getGlobalState().userId,
            GlobalUserState.getGlobalState().token
        )
        ApiManager.createRoom(bean) { e, _ ->
            if (e != null) {
                runOnUiThread { showToast2(e.message ?: content) }
            }
        }
    }
    /**
     * Guards run in order: no-play time, then an open float window or a game in progress; either
     * shows a toast and stops. Example: the quick button's enterRoom("", WHERE_RANDOM_GAME) passes
     * both guards and launches RoomLaunchActivity with a payload; a non-empty roomId enters that
     * room directly.
     */
    fun enterRoom(roomId: String, where: String) {
        // A null result means play is allowed; otherwise its content is the message shown.
        val returnString = SystemController.isInNoPlayTime(GlobalUserState.getGlobalState().getUserId(), System.currentTimeMillis())
        if (returnString != null) {
            ToastToolKit.showNow(returnString.content)
            return
        }
        if (FloatWindowCommander.IsFloatWindowOpen() || UserMonitor.isInGame()) {
            ToastToolKit.showNow(MessageUtils.getString(com.R.string.mini_game_enter_error))
            return
        }
        if (TextUtils.isEmpty(roomId)) {
            val data = EnterRoomPayload()
            data.gameType = "hig_rocket"
            data.userName = GlobalUserState.getGlobalState().getUserName()
            data.userId = GlobalUserState.getGlobalState().getUserId()
            data.userSex = GlobalUserState.getGlobalState().getUserSex()
            data.avatar = GlobalUserState.getGlobalState().getUserIcon()
            data.token = GlobalUserState.getGlobalState().getToken()
            data.where = where
            RoomLaunchActivity.startWithIntentType(this, "TYPE_ENTER_ROOM_FROM_RN", data)
        } else {
            RoomLaunchActivity.startEnterRoom(this, roomId, "hig_rocket")
        }
    }

    /**
     * Same guards as enterRoom, but it always builds a payload, adding child_type and the fixed
     * source single_join.
     */
    fun enterSingleRoom(child_type: String) {
        val returnString = SystemController.isInNoPlayTime(GlobalUserState.getGlobalState().userId, System.currentTimeMillis())
        if (returnString != null) {
            ToastToolKit.showNow(returnString.content)
            return
        }
        if (FloatWindowCommander.IsFloatWindowOpen() || UserMonitor.isInGame()) {
            ToastToolKit.showNow(MessageUtils.getString(com.R.string.mini_game_enter_error))
            return
        }
        val data = EnterRoomPayload()
        data.gameType = "hig_rocket"
        data.child_type = child_type
        data.userName = GlobalUserState.getGlobalState().userName
        data.userId = GlobalUserState.getGlobalState().userId
        data.userSex = GlobalUserState.getGlobalState().userSex
        data.avatar = GlobalUserState.getGlobalState().userIcon
        data.token = GlobalUserState.getGlobalState().token
        data.where = "single_join"
        RoomLaunchActivity.startWithIntentType(this, "TYPE_ENTER_ROOM_FROM_RN",data)
    }

    /**
     * Three cases: music disabled in FireFoxGameConfig pauses any player; an existing player
     * resumes; otherwise a new player is built once and reused by later calls.
     */
    fun playBackgroundMusic() {
        val model = FireFoxGameConfig()
        if (model.isBgmClosed()) {
            player?.setPlayWhenReady(false)
            return
        }
        if (player != null) {
            player?.setPlayWhenReady(true)
            return
        }
        player = SimpleExoPlayer.Builder(this).build()
        try {
            val uri = RawResourceDataSource.buildRawResourceUri(R.raw.fire_bg_music)
            val dataSource = RawResourceDataSource(this)
            // The raw resource is opened only to resolve its uri; the factory returns this same
            // data source instance for every request.
            dataSource.open(DataSpec(uri))
            val factory = DataSource.Factory { dataSource }
            // If the uri does not resolve, the player stays built but unprepared, and later calls
            // only toggle playWhenReady on it.
            dataSource.uri?.let {
                val mediaSource = ProgressiveMediaSource.Factory(factory)
                        .createMediaSource(MediaItem.Builder().setUri(it).build())
                // loop the background music forever
                val loopSource = LoopingMediaSource(mediaSource)
                player?.setPlayWhenReady(true)
                player?.setMediaSource(loopSource)
                player?.prepare()
            }
        } catch (e: RawResourceDataSource.RawResourceDataSourceException) {
            // A missing raw resource is only logged; the player built above is kept without media.
            e.printStackTrace()
        }
    }

}
