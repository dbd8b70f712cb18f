/*
 * Immutable pair of a GameData record and a playing flag.
 */
package cybemex.project.voice.model

import com.mirezo.action.Keepable

data class CurGameStatusBean (val gameData: GameData, val playing: Boolean) : Keepable
