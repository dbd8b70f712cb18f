/*
 * Keepable holder of a nullable open flag and a nullable Sud bet configuration; both properties
 * are mutable.
 */
package cybemex.project.hig.model

import com.mirezo.action.Keepable
import cybemex.project.voice.model.ServerActionRoomGameState

data class HigSudUpdateBetConfig(var is_open: Boolean?, var bet_config: ServerActionRoomGameState.ServerActionSudBetConfig?) : Keepable
