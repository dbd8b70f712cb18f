/*
 * Adds four callbacks to IRoomObserver that every implementer must supply: restore, a kick-out
 * with a nullable notice, and game and room messages. The last two arrive on separate methods even
 * though both carry a ServerMessageEvent.
 */
package com.android.firefox.context

import cybemex.project.common.engine.context.IRoomObserver
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.common.model.action.ServerActionKickOut

interface IFireFoxRoomObserver : IRoomObserver {
    fun onRestore()
    fun onKickedOut(kickOut: ServerActionKickOut?)
    fun onGameMessage(action: ServerMessageEvent)
    fun onRoomMessage(action: ServerMessageEvent)

    // Game-state, match and rocket game-message notices; the defaults ignore them.
    fun onGameStateUpdate(state: ClientActionRoomGameState?) {}
    fun onNatchGame() {}
    fun onRocketGameMessage(type: String?, data: String?) {}

}
