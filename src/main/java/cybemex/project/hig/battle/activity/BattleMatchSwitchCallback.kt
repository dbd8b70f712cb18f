/*
 * Completes a voice channel switch: on success it enters the target table through enterVoiceRoom,
 * and a failure is logged at debug level with its message.
 */
package cybemex.project.hig.battle.activity

import com.garteria.PLog
import cybemex.project.common.engine.gme.GMEEnterCallback

/**
 * 切换语音频道的回调，成功后进入目标语音房。
 */
class BattleMatchSwitchCallback(
    private val activity: BattleMatchActivity,
    private val targetTableId: String
) : GMEEnterCallback {

    override fun onFailure(msg: String?) {
        PLog.debug("BattleMatchActivity", "switch voice channel failure: $msg")
    }

    override fun onSuccess() {
        BattleMatchActivity.enterVoiceRoom(activity, targetTableId)
    }
}
