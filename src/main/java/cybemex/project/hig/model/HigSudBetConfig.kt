/*
 * Keepable holder for a list of Sud bet configurations taken from the room game state.
 */
package cybemex.project.hig.model

import com.mirezo.action.Keepable
import cybemex.project.voice.model.ServerActionRoomGameState

data class HigSudBetConfig(val config: List<ServerActionRoomGameState.ServerActionSudBetConfig>) : Keepable
