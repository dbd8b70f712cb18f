/*
 * Fills the score and level labels from a self-score result, and does nothing if there is an error
 * or the result is null.
 */
package cybemex.project.hig.view

import com.mirezo.ToolKit
import cybemex.project.hig.model.HigSudSelfScore

internal fun HIGView.applySelfScore(e: Exception?, result: HigSudSelfScore?) {
    if (e == null && result != null) {
        val value = result.sudMatchGameUser
        // If there is no match user, the score shows 0.
        mSudLevelScore?.text = "${value?.score ?: 0}"
        // Simplified Chinese shows lvName; any other locale shows lvNameTw.
        if (ToolKit.isSimplifiedChinese) {
            mSudLevel?.text = value?.lvName
        } else {
            mSudLevel?.text = value?.lvNameTw
        }
    }
}
