/*
 * Turns room chat messages that have a sender into white barrage items for the view's bullet
 * message manager. Clear, refresh and remove events are ignored.
 */
package com.android.firefox.view

import androidx.core.content.ContextCompat

import com.R

import cybemex.project.common.engine.context.helper.MsgObserver
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.model.action.ServerActionRoomChat

class RoomChatBulletObserver(val view: FireFoxGameRankView) : MsgObserver {
    override fun onAdd(index: Int, action: ServerActionRoomChat) {
        // Chat actions without msgUser are skipped, because the item needs the sender's name and
        // user record.
        if (action.msgUser != null) {
            val context = view.rootView?.context!!
            val item = SystemMessageItem.createMemberMessage(ContextCompat.getColor(context, R.color.color_FFFFFF), action.position, action.msgUser.name, action.message)
                    .setUser(action.msgUser)
                    .setGroupImage(action.group_image)
            // The item is flagged as a barrage entry before it reaches the bullet manager.
            item.mBarrage = true
            view.bulletMessageManager?.addMessage(item)
        }
    }

    override fun onClear() {

    }

    override fun onRefresh() {

    }

    override fun onRemove(action: ServerActionRoomChat) {

    }
}
