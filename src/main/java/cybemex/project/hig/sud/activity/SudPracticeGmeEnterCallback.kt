/*
 * Room-entry callback that only logs success or failure under the SudPracticeActivity tag; the
 * failure message itself is not logged.
 */
package cybemex.project.hig.sud.activity

import com.garteria.PLog
import cybemex.project.common.engine.gme.GMEEnterCallback

class SudPracticeGmeEnterCallback : GMEEnterCallback {
    override fun onSuccess() {
        PLog.logInfo("SudPracticeActivity", "enter RobSingRoom success")
    }

    override fun onFailure(msg: String?) {
        PLog.logInfo("SudPracticeActivity", "enter RobSingRoom failure")
    }
}
