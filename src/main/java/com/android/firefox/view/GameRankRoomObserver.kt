/*
 * Feeds room socket events into the rank game view. Room messages go into the page's JavaScript,
 * and connection events start or cancel a delayed callback. A kick-out or a failed reconnect ends
 * the rank session and then releases the view. A game message with text opens a system-message
 * dialog.
 */
package com.android.firefox.view

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View

import com.android.firefox.context.EmptyFireFoxRoomObserver
import com.android.firefox.dialog.FireFoxSysMsgDialog
import com.android.firefox.model.FireFoxSysMsg

import java.net.URLEncoder

import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.tool.GsonParser

class GameRankRoomObserver(val view: FireFoxGameRankView) : EmptyFireFoxRoomObserver() {
    override fun onRoomMessage(event: ServerMessageEvent) {
        // The payload is URL-encoded so that quotes inside it cannot end the single-quoted
        // JavaScript string early.
        val command = "javascript: receiveGameMessage('" + URLEncoder.encode(event.payload.toString(), "UTF-8") + "')"
        view.webView?.evaluateJavascript(command, null)
        // The marker is matched against the encoded command. The self position falls back to -1
        // when there is no game context.
        if (command.contains("joined_self_s")) {
            RoomSocketEngineHelper.fireFoxRankLoadOver(view.gameContext?.getSelfPosition() ?: -1)
        }
    }

    override fun onRestore() {
        view.webView?.evaluateJavascript("javascript:game_reopened()", null)
    }

    override fun onRoomDisconnect() {
        // sendCallback runs after 8 seconds unless onRoomReconnectSuccess removes it first.
        view.handler.postDelayed(view.sendCallback, 8000L)
    }

    override fun onRoomReconnectFailed() {
        view.rankManager?.endRankInner()
        view.release()
    }

    override fun onRoomReconnectSuccess() {
        view.handler.removeCallbacks(view.sendCallback)
        view.disconnectView?.visibility = View.GONE
        (view.loadingView?.drawable as? AnimationDrawable)?.stop()
    }

    override fun onKickedOut(action: ServerActionKickOut?) {
        view.rankManager?.endRankInner()
        view.release()
    }

    override fun onGameMessage(msg: ServerMessageEvent) {
        // The dialog opens only for a parsed message with non-empty msg text and a live root
        // context.
        val bean = GsonParser.fromJson(FireFoxSysMsg::class.java, msg.payload.toString())
        bean?.data?.msg?.let { message ->
            if (!TextUtils.isEmpty(message)) {
                view.rootView?.context?.let {
                    FireFoxSysMsgDialog(it, message).show()
                }

            }
        }
    }
}
