/*
 * RoomMessageList notifies these listeners of adds (with the new index), removals, clears and
 * forced refreshes.
 */
package cybemex.project.common.engine.context.helper

import cybemex.project.common.model.action.ServerActionRoomChat

interface MsgObserver {
    fun onAdd(index: Int, msg: ServerActionRoomChat)

    fun onRemove(msg: ServerActionRoomChat)

    fun onClear()

    fun onRefresh()
}
