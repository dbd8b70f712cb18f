/*
 * Forwards voice-room events to the activity and posts every activity update to the UI thread.
 * Match events choose between the start countdown and the end phase, scope changes are forwarded,
 * and a successful scope switch shows a toast to players.
 */
package cybemex.project.hig.battle.activity

import android.text.TextUtils
import android.view.View
import com.R
import com.garteria.ToastToolKit
import cybemex.project.common.engine.context.EmptyVoiceRoomObserver
import cybemex.project.hig.battle.bean.SudBattleMatchSuccessBean
import unnamed.BattleMatchActivityRunnable

/**
 * 匹配等待房的 VoiceRoomObserver 子类，仅重写需要关心的回调。
 */
class BattleMatchVoiceRoomObserver(private val activity: BattleMatchActivity) : EmptyVoiceRoomObserver() {

    override fun onRoomMasterChange() {
        activity.runOnUiThreadSafely(BattleMatchActivityRunnable(activity, 7))
    }

    override fun onRoomReconnectSuccess() {
        activity.runOnUiThreadSafely(BattleMatchActivityRunnable(activity, 9))
    }

    override fun onSudBattleMatch(matchSuccessBean: SudBattleMatchSuccessBean, isMatched: Boolean) {
        // The runnable is posted to the UI thread, and the state and countdown changes below are
        // posted to the UI thread after it.
        activity.runOnUiThreadSafely(BattleMatchActivityRunnable(activity, 6))

        // When isMatched is true, the start countdown begins with remainingSeconds. When it is
        // false, the match is marked ended, the end timer is shown, players get the purchase
        // tokens button back, and the end countdown starts, which calls exitToLobby when it
        // finishes.
        activity.runOnUiThreadSafely(Runnable { if (isMatched) {
            // 匹配开始：启动开始倒计时
            val endTime = matchSuccessBean.remainingSeconds
            activity.startMatchCountDown(endTime, true)
        } else {
            // 比赛结束：显示 timeEnd
            activity.matchState = BattleMatchActivity.STATE_ENDED
            activity.isMatchEnded = true
            activity.timeEndView?.setVisibility(View.VISIBLE)
            if(activity.roomContext?.isBattlePlayer()==true) {
                activity.setPurchaseTokensVisible(true)
            }
            // 启动结束倒计时
            activity.startMatchCountDown(matchSuccessBean.remainingSeconds, false)
        } })
    }

    override fun onSudBattleVoiceScopeChange(newScope: String, extra: String?) {
        activity.runOnUiThreadSafely(BattleMatchActivityRunnable(activity, 8))
    }

    /**
     * 语音范围切换成功后提示
     */
    override fun onSudBattleVoiceScopeSwitchSuccess(newScope: String) {
        // 观众不弹切换 Toast
        if (activity.roomContext?.isBattlePlayer() == false) return
        // Scope "team" shows the room-scope message and any other scope shows the all message.
        // With no context the toast still appears, because only an explicit false returns early.
        val msgRes = if (TextUtils.equals(newScope, "team"))
            R.string.battle_match_voice_scope_room
        else
            R.string.battle_match_voice_scope_all
        ToastToolKit.showRes(msgRes)
    }
}
