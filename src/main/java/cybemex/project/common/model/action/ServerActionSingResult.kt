/*
 * Carries the result of a sing action, tagged by SING_RESULT: a success flag, the user, the
 * optional song and scores.
 */
package cybemex.project.common.model.action

import com.mirezo.action.Keepable

import cybemex.project.common.model.SingScoreBean
import cybemex.project.common.model.SoloSong

class ServerActionSingResult : Keepable {
    var success: Boolean = false
    var user_id: String = ""
    var song: SoloSong? = null
    /**
     * Scores are keyed by string, and each value may be null.
     */
    var scores: Map<String, SingScoreBean?> = HashMap()

    companion object {
        const val SING_RESULT = "solo_result"
    }
}
