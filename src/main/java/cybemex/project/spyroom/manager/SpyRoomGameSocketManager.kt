/*
 * Tracks whether the game socket is connected, using connect-state events whose intent is
 * "undercover", and turns real state changes into reconnect events. start subscribes through
 * RxToolKit with that filter. onConnectStateChanged posts GameSocketReconnectEvent(false) and
 * SpeakViewEvent(1) only on a connected-to-disconnected change, and GameSocketReconnectEvent(true)
 * only on the reverse change; a repeated state only logs. shutDown removes the engine context and
 * then calls destroy, which drops the subscription and resets the flag.
 */
package cybemex.project.spyroom.manager

import com.mirezo.action.ActionFilter
import com.mirezo.action.Action
import android.text.TextUtils

import com.garteria.PLog
import com.garteria.RxToolKit
import com.mirezo.action.Destroyable
import com.mirezo.action.Keepable


import cybemex.project.MainApplication
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.spyroom.event.SpyRoomEvent

import org.greenrobot.eventbus.EventBus

object SpyRoomGameSocketManager : Keepable, Destroyable {
    private val TAG = "SpyRoomGameSocketManager"
    /**
     * Starts true, so after start the first disconnect is reported but a first connect is not.
     */
    var isConnected = true
    private fun initGameSocketConnectedStateListener() {
        val builder = RxToolKit.forObject(SocketEvent.SocketConnectStateEvent::class.java, this)
        builder.filter = ActionFilter<SocketEvent.SocketConnectStateEvent> { event -> isUndercoverEvent(event) }
        builder.action = Action<SocketEvent.SocketConnectStateEvent> { event -> onConnectStateChanged(event) }
        builder.subscribe()
    }

    override fun destroy() {
        RxToolKit.removeSticky(this)
        isConnected = true
    }

    fun start() {
        initGameSocketConnectedStateListener()
    }

    /**
     * destroy runs last and sets isConnected back to true, so after shutDown the flag reads true,
     * ready for the next start.
     */
    fun shutDown(engineToken: String) {
        MainApplication.instance.roomSocketEngine.removeContext(engineToken)
        isConnected = false
        destroy()
    }

    // 1: disconnected, 2: connected
    fun onConnectStateChanged(event: SocketEvent.SocketConnectStateEvent) {
        // Any action other than 1 or 2 is ignored and leaves the flag unchanged.
        when (event.action) {
            1 -> {
                if (isConnected) {
                    EventBus.getDefault().post(SpyRoomEvent.GameSocketReconnectEvent(false))
                    RxToolKit.post(ViewEvent.SpeakViewEvent(1))
                }
                PLog.d(TAG, "game socket disconnect")
                isConnected = false

            }
            2 -> {
                if (!isConnected) {
                    EventBus.getDefault().post(SpyRoomEvent.GameSocketReconnectEvent(true))
                }
                PLog.d(TAG, "game socket connect")
                isConnected = true
            }
        }
    }

    @JvmStatic
    fun isUndercoverEvent(connectStateEvent: SocketEvent.SocketConnectStateEvent): Boolean {
        return TextUtils.equals(connectStateEvent.intent, "undercover")
    }

}
