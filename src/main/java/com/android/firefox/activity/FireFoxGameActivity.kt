/*
 * Hosts a game room screen. onCreate fetches the room context from TransportHelper under TAG and
 * closes at once if there is none. Otherwise it wraps the layout in a FireFoxGameView, binds its
 * widgets and click handlers, and subscribes it to room, member, live-data and RxToolKit event
 * sources. Every lifecycle method shares gameView and gameContext through safe calls. finish
 * undoes those registrations, destroys the WebView and releases the room before telling the bridge
 * that the audio room was left.
 */
package com.android.firefox.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.Group

import com.android.firefox.R
import com.android.firefox.context.IFireFoxGameContext
import com.android.firefox.view.FireFoxGameView
import com.android.firefox.view.FireFoxGameChatObserver
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.transport.TransportHelper

import cybemex.project.common.activity.RoomSafeActivity
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.model.firefox.FireFoxEvent
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.msg.RoomTempManager

import unnamed.DispatchFunction0
import unnamed.MultiActionRunnable3
import unnamed.FireFoxEventForwarder
import unnamed.FireFoxGameViewCallback
import unnamed.GameViewObserver

class FireFoxGameActivity : RoomSafeActivity() {

    companion object {

        private const val TAG = "FireFoxGameActivity"

        const val DEFAULT_VALUE = 0
    }

    /**
     * Both stay null when onCreate finds no transport context, so every later access goes through
     * safe calls.
     */
    private var gameView: FireFoxGameView? = null
    private var gameContext: IFireFoxGameContext? = null

    /**
     * Only acts when the context has a GME manager. Inside a GME room it asks the manager to exit
     * and hands it a MultiActionRunnable3 bound to this activity, returning without finishing
     * here. Outside a GME room it finishes right away.
     */
    fun exitRoom() {
        gameContext?.getGmeManager()?.let { manager ->
            if (manager.isInGMERoom()) {
                manager.exitRoom(MultiActionRunnable3(this, 0))
                return
            }
            finish()
        }
    }

    /**
     * super.finish() runs first; logging, the exit report and cleanup follow. When onCreate calls
     * this because no context was found, gameView is null, so only the log, the report with a null
     * room id and the bridge call run.
     */
    override fun finish() {
        super.finish()
        PLog.i(TAG, "finish")
        ReportUtils.fireExitGame(gameContext?.getRoomId())
        gameView?.apply {
            val currentContext = gameContext
            handler.release()
            RxToolKit.removeSticky(this)
            // The WebView is stopped, emptied, paused and destroyed, and the field is nulled so
            // nothing later reaches the destroyed instance.
            webView?.let {
                it.stopLoading()
                it.removeAllViews()
                it.clearHistory()
                it.onPause()
                it.clearCache(false)
                it.destroyDrawingCache()
                it.destroy()
                webView = null
            }
            rootView?.setVisibility(View.GONE)
            bulletManager?.destroy()
            // Each observer and volume callback registered in onCreate is removed before the GME
            // room is exited without a completion callback and the room is released.
            currentContext?.getOnlineMemberHelper()?.removeObserver(roomMembersObserver)
            currentContext?.removeRoomObserver(mRoomObserver)
            currentContext?.showFragment(null)
            currentContext?.getGmeManager()?.removeVolumeChangeCallback(mGmeVolumeChangeCallback)
            currentContext?.getGmeManager()?.exitRoom(null)
            currentContext?.releaseRoom()
            // The root view is emptied and dropped only after the WebView, bullets and room hooks
            // that live under it have been shut down.
            rootView?.removeAllViews()
            rootView = null
        }
        UnifiedBridgeHelper.SendLeaveAudioRoomAction()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses go to the game view's exitGame(false) instead of closing the activity
        // directly; while gameView is null a back press does nothing.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    gameView?.exitGame(false)
                }
            }
        )
        PLog.i(TAG, "onCreate")

        // The room context is looked up by TAG; if none is found, the activity ends before any
        // layout is set or any observer is registered.
        gameContext = TransportHelper.getTransport(TAG) as IFireFoxGameContext?
        if (gameContext == null) {
            finish()
            return
        }
        setContentView(R.layout.layout_activity_firefox_game)

        initFulScreenWindow()
        gameContext?.onStart()

        // The null case returned above, so the non-null assertion on gameContext holds here.
        gameView = FireFoxGameView(findViewById(R.id.game_view), this.gameContext!!)
        gameView?.apply {
            val view = rootView
            this.micIcon = view?.findViewById<ImageView>(R.id.help)
            this.soundIcon = view?.findViewById<ImageView>(R.id.back)
            this.emojiButton = view?.findViewById<ImageView>(R.id.setting)
            this.shareButton = view?.findViewById<TextView?>(R.id.title)
            this.quitButton = view?.findViewById<TextView?>(R.id.room_id)
            this.giftButton = view?.findViewById<ImageView>(R.id.password)
            this.titleText = view?.findViewById<TextView>(R.id.password_tips)
            this.placeholderView = view?.findViewById<View>(R.id.disconnect)
            this.moreButton = view?.findViewById<ImageView>(R.id.loading_view)
            this.controlGroup = view?.findViewById<Group>(R.id.bottom_action)
            this.pageStateImage = view?.findViewById<ImageView>(R.id.buttons)
            this.refreshButton = view?.findViewById<ImageView>(R.id.mic)
            this.speakIcon = view?.findViewById<ImageView>(R.id.speak)
            this.micToggleIcon = view?.findViewById<ImageView>(R.id.chat)
            // The audio-type label is only made visible, and only fed by AudioServerEvent, when
            // logging is enabled.
            if (PLog.enabled) {
                view?.let {
                    val audioTypeView = it.findViewById<TextView>(R.id.tv_audio_type)
                    this.hintText = audioTypeView
                    audioTypeView?.visibility = View.VISIBLE
                    RxToolKit.forObject(
                        ServerEvent.AudioServerEvent::class.java,
                        this
                    )
                        .action(FireFoxEventForwarder(this, 4))
                        .subscribe()
                }
            } else {
                hintText?.visibility = View.GONE
            }
            this.tipText = view?.findViewById<TextView>(R.id.message_count)

            this.loadingContainer = view?.findViewById<ViewGroup>(R.id.web_container)
            this.loadingIcon = view?.findViewById<ImageView>(R.id.room_game)
            // Config game
            val currentContext = gameContext
            quitButton?.text = currentContext?.getRoomId()
            // Example: child_type "rocket_senior" selects fox_rocket_senior, while
            // "rocket_primary", null or any other value falls back to fox_rocket_primary. These
            // are the same strings GameTypePopupWindow reports.
            val childType = currentContext?.getRoomInfo()?.child_type
            when {
                TextUtils.equals(childType, "rocket_primary") -> {
                    shareButton?.text = MessageUtils.getString(R.string.fox_rocket_primary)
                }
                TextUtils.equals(currentContext?.getRoomInfo()?.child_type, "rocket_senior") -> {
                    shareButton?.text = MessageUtils.getString(R.string.fox_rocket_senior)
                }
                else -> {
                    shareButton?.text = MessageUtils.getString(R.string.fox_rocket_primary)
                }
            }
            // Regist Events
            soundIcon?.let {
                // Each control gets its own FireFoxGameViewCallback around the game view, told
                // apart only by the number passed in; a widget missing from the layout is skipped.
                it.setOnClickListenerWithProtector(FireFoxGameViewCallback(this, 1))
            }
            emojiButton?.let {
                it.setOnClickListenerWithProtector(FireFoxGameViewCallback(this, 2))
            }
            refreshButton?.let {
                it.setOnClickListenerWithProtector(FireFoxGameViewCallback(this, 3))
            }
            speakIcon?.let {
                it.setOnClickListenerWithProtector(FireFoxGameViewCallback(this, 4))
            }
            giftButton?.let {
                it.setOnClickListenerWithProtector(FireFoxGameViewCallback(this, 5))
            }
            titleText?.let {
                it.setOnClickListenerWithProtector(FireFoxGameViewCallback(this, 6))
            }
            micToggleIcon?.let {
                it.setOnClickListenerWithProtector(FireFoxGameViewCallback(this, 7))
            }
            loadingIcon?.let {
                it.setOnClickListenerWithProtector(FireFoxGameViewCallback(this, 8))
            }
            // The context is resumed before the observers below begin receiving room state,
            // events, messages and member changes.
            currentContext?.onResume()
            currentContext?.let {
                it.observeLiveData(
                    it.getRoomGameState(),
                    GameViewObserver(this, 0)
                )
            }
            currentContext?.let { it.getMessageList().addObserver(FireFoxGameChatObserver(this)) }
            currentContext?.apply {
                addRoomObserver(mRoomObserver)
            }
            currentContext?.apply { getOnlineMemberHelper()?.addObserver(roomMembersObserver) }
            // Gift, souvenir and card socket events, and the rank event further down, are each
            // forwarded to the game view by a FireFoxEventForwarder carrying its own number. These
            // subscriptions are registered against the game view object.
            RxToolKit.forObject(
                SocketEvent.SocketSendGiftEvent::class.java,
                this
            )
                .action(FireFoxEventForwarder(this, 0))
                .subscribe()
            RxToolKit.forObject(
                SocketEvent.SocketSendSouvenirEvent::class.java,
                this
            )
                .action(FireFoxEventForwarder(this, 1))
                .subscribe()
            RxToolKit.forObject(
                SocketEvent.SocketSendCardEvent::class.java,
                this
            )
                .action(FireFoxEventForwarder(this, 2))
                .subscribe()
            currentContext?.let {
                it.observeLiveData(
                    it.getEventLiveData(),
                    GameViewObserver(this, 1)
                )
            }
            RxToolKit.forObject(
                FireFoxEvent.RankunSpeakEvent::class.java,
                this
            )
                .action(FireFoxEventForwarder(this, 3))
                .subscribe()

            // Unlike the other controls, micIcon's click runs a DispatchFunction0 bound to the
            // activity rather than a callback on the game view.
            gameView?.micIcon?.let {
                it.setOnClickListenerWithProtector { DispatchFunction0(this@FireFoxGameActivity, 21)() }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PLog.i(TAG, "onDestroy")
    }

    override fun onResume() {
        super.onResume()
        PLog.i(TAG, "onResume")
        gameView?.apply {
            //恢复 bgm 和 effect
            gameContext?.let { context ->
                context.getGameConfig()?.let { config ->
                    setEffectClosed(!config.isBgmEffectClosed())
                    setBgmClosed(!config.isBgmClosed())
                }
            }
            // These RoomTempManager flag changes run whenever gameView exists, even when there is
            // no context or game config.
            RoomTempManager.addFlags(4)
            RoomTempManager.clearFlags(8)
            RoomTempManager.clearFlags(2)
        }
    }

    override fun onStop() {
        super.onStop()
        PLog.i(TAG, "onStop")
        gameView?.apply {
            gameContext?.let {
                // This return leaves onStop itself, so without a config neither setter runs; with
                // one, both setters get false each time the screen stops.
                if (it.getGameConfig() == null) {
                    return
                }
                setEffectClosed(false)
                setBgmClosed(false)
            }
        }
    }
}
