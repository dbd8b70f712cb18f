/*
 * Passes room events from the server connection into a FireFoxGameView. Room messages and restores
 * are forwarded to the view's WebView as JavaScript calls. A disconnect schedules startTask on the
 * view's handler after 8 seconds, and a successful reconnect cancels it before hiding the
 * placeholder and stopping the more button's animation. A failed reconnect or a kick-out exits the
 * game, and a game message whose parsed system text is non-empty opens a dialog.
 */
package com.android.firefox.view

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import java.net.URLEncoder

import com.android.firefox.context.EmptyFireFoxRoomObserver
import com.android.firefox.dialog.FireFoxSysMsgDialog
import com.android.firefox.model.FireFoxSysMsg

import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.tool.GsonParser

class FireFoxGameViewRoomObserver constructor(val gameView: FireFoxGameView) : EmptyFireFoxRoomObserver() {
    override fun onRoomMessage(action: ServerMessageEvent) {
        // URLEncoder turns quotes and line breaks in the payload into percent escapes, so they
        // cannot end the single-quoted JS string literal; the page receives the encoded form, and
        // the null callback discards the script's result.
        gameView.webView?.evaluateJavascript("javascript: receiveGameMessage('${URLEncoder.encode(action.payload.toString(), "UTF-8")}')", null)
    }

    override fun onRestore() {
        gameView.webView?.evaluateJavascript("javascript:game_reopened()", null)
    }

    override fun onRoomDisconnect() {
        // The 8000 ms delay leaves room for onRoomReconnectSuccess to remove this pending task
        // first.
        gameView.handler.postDelayed(gameView.startTask, 8000)
    }

    override fun onRoomReconnectFailed() {
        gameView.exitGame(true)
    }

    override fun onRoomReconnectSuccess() {
        gameView.handler.removeCallbacks(gameView.startTask)
        gameView.placeholderView?.visibility = View.GONE
        val button = gameView.moreButton
        if (button != null) {
            val drawable = button.drawable
            // The `is` check alone already excludes null; only an AnimationDrawable can be stopped
            // here.
            if (drawable != null && drawable is AnimationDrawable) {
                drawable.stop()
            }
        }
    }

    override fun onKickedOut(kickOut: ServerActionKickOut?) {
        gameView.exitGame(true)
    }

    override fun onGameMessage(action: ServerMessageEvent) {
        GsonParser.fromJson(FireFoxSysMsg::class.java, action.payload.toString())?.data?.msg?.let {
            // A message that parses but is empty ends the callback without opening a dialog.
            if (TextUtils.isEmpty(it)) {
                return
            }
            gameView.rootView?.context?.let { it1 ->
                FireFoxSysMsgDialog(it1, it).show()
            }
        }
    }
}
