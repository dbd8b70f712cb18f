/*
 * Runs the rank match screen on a FireFoxRankManager obtained in one of two ways. When
 * TransportHelper holds a game context under FireFoxRankGameActivity, a new manager is built
 * around it and the room is entered at once; otherwise the manager that start() stored is reused.
 * FireFoxGameRankView renders the match and supplies the game context used for sound toggles in
 * onResume and onStop. Back presses are routed by match state, and finish() releases the manager
 * and view and leaves the audio room.
 */
package com.android.firefox.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.android.firefox.R
import com.android.firefox.context.IFireFoxGameContext
import com.android.firefox.dialog.FireFoxRankIntroduceDialog
import com.android.firefox.dialog.FireFoxQuitRankDialog
import com.android.firefox.manager.FireFoxApiManager
import com.android.firefox.manager.FireFoxRankManager
import com.android.firefox.view.FireFoxGameRankView
import com.garteria.PLog
import com.garteria.transport.TransportHelper
import cybemex.project.common.activity.RoomSafeActivity
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.msg.RoomTempManager
import org.greenrobot.eventbus.EventBus

/**
 * desc : 排位游戏界面
 */
class FireFoxRankGameActivity : RoomSafeActivity() {

    companion object {
        // Read by MultiActionRunnable3 when it closes the screen, as FireFoxGameActivity.DEFAULT_VALUE.
        const val requestCode = 0

        /**
         * The manager travels through TransportHelper under the key FireFoxRankManager, which
         * onCreate reads back; REORDER_TO_FRONT brings an existing instance forward.
         */
        fun start(context: Context, manager: FireFoxRankManager?) {
            TransportHelper.putTransportable("FireFoxRankManager", manager)
            val intent = Intent(context, FireFoxRankGameActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
        }
    }

    private var rankView: FireFoxGameRankView? = null
    private var gameContext: IFireFoxGameContext? = null
    private var rankManager: FireFoxRankManager? = null
    /**
     * Reassigned each time the back handler shows a quit dialog.
     */
    var quitDialog: FireFoxQuitRankDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val isRanking = rankManager?.isRanking() ?: false
                val isGameInit = rankManager?.isGameInit() ?: false
                val isReady = rankManager?.getRoomContext()?.getReadyLiveData()?.value ?: false
                // Priority order: a ready player exits the game view, an initialised game returns
                // to the lobby, a running rank asks to confirm quitting, and only otherwise is the
                // round index reset to 1 and the screen closed. With a null manager all three
                // flags are false, so back just finishes.
                when {
                    isReady -> {
                        rankView?.exitGame(false)
                    }
                    isGameInit -> {
                        FireFoxLobbyActivity.start(this@FireFoxRankGameActivity)
                    }
                    isRanking -> {
                        quitDialog = FireFoxQuitRankDialog(this@FireFoxRankGameActivity, rankManager)
                        quitDialog?.show()
                    }
                    else -> {
                        gameContext?.setRoundIndex(1)
                        finish()
                    }
                }
            }
        })
        PLog.i("FireFoxRankGameActivity", "onCreate")
        setContentView(R.layout.layout_activity_firefox_rank_game)
        initFulScreenWindow()
        gameContext = TransportHelper.getTransport("FireFoxRankGameActivity") as IFireFoxGameContext?
        if (gameContext == null) {
            // Without a transported context, the lobby's shared manager is reused as is.
            rankManager = TransportHelper.getTransport("FireFoxRankManager") as FireFoxRankManager?
            rankView = FireFoxGameRankView(findViewById(R.id.game_view))
            rankView?.init(rankManager)
        } else {
            // With a context, a fresh manager wraps it, the view is marked socket-connected and
            // the room is entered right away.
            rankManager = FireFoxRankManager(gameContext)
            rankView = FireFoxGameRankView(findViewById(R.id.game_view))
            rankView?.init(rankManager)
            rankView?.socketSuccess()
            rankManager?.enterRoom()
        }
        rankView?.backButton?.setOnClickListener(View.OnClickListener {
            // Routed through the dispatcher so the on-screen button follows the same state rules
            // as system back.
            onBackPressedDispatcher.onBackPressed()
        })
        rankView?.helpButton?.setOnClickListenerWithProtector(View.OnClickListener {
            FireFoxRankIntroduceDialog(this).show()
        })

    }

    /**
     * When the view's context reports a GME room, finish runs from exitRoom's callback after
     * leaving it; otherwise the screen finishes at once.
     */
    fun exitRoom() {
        val manager = rankView?.gameContext?.getGmeManager()
        // leave the voice room first, then close the page
        if (manager != null && manager.isInGMERoom()) {
            manager.exitRoom { finish() }
            return
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        PLog.i("FireFoxRankGameActivity", "onDestroy")
    }

    /**
     * Teardown lives here, since onDestroy only logs; the view's root is emptied and nulled, so
     * the view holds no layout after closing.
     */
    override fun finish() {
        super.finish()
        rankManager?.destroy()
        rankView?.let { rankView ->
            rankView.release()
            rankView.rankingView?.destroy()
            EventBus.getDefault().unregister(rankView)
            rankView.helpAnimation?.stop()
            rankView.rootView?.removeAllViews()
            rankView.rootView = null
        }
        UnifiedBridgeHelper.SendLeaveAudioRoomAction()
    }

    override fun onResume() {
        super.onResume()
        PLog.i("FireFoxRankGameActivity", "onResume")
        // While the ready flag is true both toggles take the negation of the matching config flag;
        // when it is false or unknown, both get false.
        rankView?.let { view ->
            view.gameContext?.getGameConfig()?.let { model ->
                view.setEffectClosed(if (view.gameContext?.getReadyLiveData()?.value == true) {
                    !model.isBgmEffectClosed()
                } else {
                    false
                })
                view.setBgmClosed(if (view.gameContext?.getReadyLiveData()?.value == true) {
                    !model.isBgmClosed()
                } else {
                    false
                })
            }
            RoomTempManager.addFlags(4)
            RoomTempManager.clearFlags(8)
            RoomTempManager.clearFlags(2)
            // Only the gold balance is refreshed here; failures are ignored.
            FireFoxApiManager.d(object : FireFoxApiManager.FireFoxApiCallback {
                override fun fail(fail: String) {
                }

                override fun success(success: FireFoxApiManager.FireFoxApiReturn) {
                    success.account?.let {
                        view.setGold(it.balance)
                    }
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()
        PLog.i("FireFoxRankGameActivity", "onStart")
    }

    override fun onStop() {
        super.onStop()
        PLog.i("FireFoxRankGameActivity", "onStop")
        // With a game config present, both sound toggles go to false on stop; onResume sets them
        // again from the config.
        rankView?.gameContext?.let {
            if (it.getGameConfig() != null) {
                rankView?.setEffectClosed(false)
                rankView?.setBgmClosed(false)
            }
        }
    }

}
