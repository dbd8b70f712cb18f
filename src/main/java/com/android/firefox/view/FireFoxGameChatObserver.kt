/*
 * Turns room chat messages that carry a sending user into barrage items colored with the
 * color_FFFFFF resource and hands them to the game view's bullet manager. Messages without a user
 * are ignored. The view creates bulletManager only in onGameFox, so messages arriving before that
 * are dropped. Removals, clears and refreshes are not acted on.
 */
package com.android.firefox.view

import androidx.core.content.ContextCompat

import com.R

import cybemex.project.common.engine.context.helper.MsgObserver
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.model.action.ServerActionRoomChat

public class FireFoxGameChatObserver
internal constructor(private val outerView: FireFoxGameView) : MsgObserver {
    override fun onAdd(index: Int, msg: ServerActionRoomChat): Unit {
        if (msg.msgUser != null) {
            val color = ContextCompat.getColor(outerView.rootView?.context!!, R.color.color_FFFFFF)
            val message = SystemMessageItem.createMemberMessage(color, msg.position, msg.msgUser.name, msg.message).setUser(msg.msgUser)
            val item = message.setGroupImage(msg.group_image)
            item.mBarrage = true
            outerView.bulletManager?.addMessage(item)
        }
    }

    override fun onRemove(msg: ServerActionRoomChat): Unit {

    }

    override fun onClear(): Unit {

    }

    override fun onRefresh(): Unit {

    }

}
