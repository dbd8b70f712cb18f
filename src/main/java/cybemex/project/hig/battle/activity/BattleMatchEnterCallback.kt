/*
 * Handles the result of entering a GME room: on success the stored table id goes to
 * enterVoiceRoom, and a failure is only logged.
 */
package cybemex.project.hig.battle.activity

import com.garteria.PLog
import cybemex.project.common.engine.gme.GMEEnterCallback

/**
 * 加入语音房间的回调，成功后进入语音房。
 */
class BattleMatchEnterCallback(
    private val activity: BattleMatchActivity,
    private val tableId: String
) : GMEEnterCallback {

    override fun onFailure(msg: String?) {
        PLog.logInfo("AIGCService", "enter charmpion failure")
    }

    override fun onSuccess() {
        BattleMatchActivity.enterVoiceRoom(activity, tableId)
    }
}
