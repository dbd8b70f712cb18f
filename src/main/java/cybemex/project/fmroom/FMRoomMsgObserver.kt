/*
 * Turns incoming room chat messages flagged as barrage into system message items and hands them to
 * the container's bullet manager for display, while non-barrage messages and the remove, refresh
 * and clear callbacks do nothing.
 */
package cybemex.project.fmroom

import androidx.core.content.ContextCompat

import com.R

import cybemex.project.common.engine.context.helper.MsgObserver
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.model.action.ServerActionRoomChat

class FMRoomMsgObserver(private var container: FMRoomViewContainer) : MsgObserver {

    override fun onAdd(index: Int, msg: ServerActionRoomChat) {

        if (msg.barrage) {
            container.run {
                // This throws if rootView is null. Each barrage replaces the container's
                // systemMessage.
                systemMessage = SystemMessageItem.createMemberMessage(ContextCompat.getColor(rootView!!.context, R.color.color_FFFFFF), msg.position, msg.msgUser.name, msg.message)
                        .setUser(msg.msgUser)
                        .setGroupImage(msg.group_image)
                // Inside this branch msg.barrage is true, so this always marks the new item as a
                // barrage.
                systemMessage?.mBarrage = msg.barrage
                systemMessage?.let {
                    // When bulletManager is null, the item is still stored as systemMessage but is
                    // not shown.
                    bulletManager?.addMessage(it)
                }
            }
        }
    }

    override fun onRemove(msg: ServerActionRoomChat) {
    }

    override fun onRefresh() {
    }

    override fun onClear() {
    }
}
