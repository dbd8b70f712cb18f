/*
 * A read-only list of room chat messages that can also append a message, with or without notifying
 * MsgObserver listeners, and force a refresh.
 */
package cybemex.project.common.engine.context.helper

import cybemex.project.common.model.action.ServerActionRoomChat

interface IObservableRoomMessageList : List<ServerActionRoomChat> {
    fun addMsg(msg: ServerActionRoomChat, notify: Boolean)

    fun addObserver(observer: MsgObserver)

    fun removeObserver(observer: MsgObserver)

    fun forceRefresh()
}
