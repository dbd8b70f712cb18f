/*
 * Applies a team state, from a request or a server push, and chooses the next step from its
 * status. An error only shows a toast and leaves teamState unchanged. "matching" runs the rank
 * manager's action and shows the matching UI. "matched" with an unfinished game jumps, re-enters a
 * room or only refreshes the buttons. Any other status, including a null team, destroys the rank
 * manager's room and refreshes the buttons.
 */
package cybemex.project.hig.battle.activity

import android.text.TextUtils

import com.garteria.PLog
import com.garteria.ToastToolKit

import cybemex.project.hig.battle.bean.SudBattleTeamBean

import unnamed.BattleLobbyActivityTask

internal class BattleLobbyTeamStateAction(
    private val error: Throwable?,
    private val activity: BattleLobbyActivity,
    private val result: SudBattleTeamBean?
) : suspend () -> Unit {
    override suspend fun invoke() = execute()

    fun execute() {
        if (error != null) {
            ToastToolKit.showSafe(error.message)
            return
        }

        activity.teamState = result
        activity.updateTeamInfo()
        if (TextUtils.equals(activity.teamState?.status, "matching")) {
            activity.teamState?.let {
                activity.rankManager.action(it, activity.actionCallback) { activity.updateButtons() }
                activity.showMatchingState()
            }
        } else if (TextUtils.equals(activity.teamState?.status, "matched")) {
            // A null gameFinished is treated the same as an unfinished game.
            if (activity.teamState?.gameFinished == false || activity.teamState?.gameFinished == null) {
                // 对局未结束：可重入时进入房间，否则只刷新按钮
                if (activity.teamState?.canReenterRoom != true) {
                    activity.updateButtons()
                    return
                }
                val roomId = activity.teamState?.roomId
                // isRoomReady(roomId) checks that the ready room is this team's room. A ready room
                // with a different id is destroyed first, and the observer then jumps once the new
                // room's socket reports ready.
                if (activity.rankManager.isRoomReady(roomId)) {
                    activity.jumpToMatch()
                } else {
                    if (activity.rankManager.isRoomReady()) {
                        PLog.logWarn(
                            activity.tag,
                            "enterMatchedRoom: context room mismatch(target=$roomId), re-enter room"
                        )
                        activity.rankManager.destroy()
                    }
                    activity.observeRoomSocketInitAndJump()
                    activity.teamState?.let {
                        activity.rankManager.action(it, activity.actionCallback, BattleLobbyActivityTask(activity, 2))
                    }
                }
                return
            }
            activity.updateButtons()
            return
        } else {
            activity.rankManager.destroy()
            activity.updateButtons()
        }
    }
}
