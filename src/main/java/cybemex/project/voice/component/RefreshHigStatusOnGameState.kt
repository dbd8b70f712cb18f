/*
 * Forwards a room game state to the view's refreshHigStatus unchanged.
 */
package cybemex.project.voice.component

import cybemex.project.common.model.action.ClientActionRoomGameState

fun VoiceMainViewNew2.refreshHigStatusOnGameState(state: ClientActionRoomGameState){
    this.refreshHigStatus(state)
}
