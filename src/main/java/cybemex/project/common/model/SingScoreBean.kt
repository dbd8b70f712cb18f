/*
 * Holds score and chance counts, both zero by default, and is used per key in
 * ServerActionSingResult.scores.
 */
package cybemex.project.common.model

import com.mirezo.action.Keepable

class SingScoreBean : Keepable {
    var score: Int = 0
    var chance: Int = 0
}
