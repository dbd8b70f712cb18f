/*
 * Applies the result of cancelling recruitment. Success marks recruiting closed and restores the
 * idle gather button. A network error only logs and shows a toast. Any other error destroys the
 * rank manager, leaves the voice room and closes the lobby.
 */
package cybemex.project.hig.battle.activity

import com.R
import com.garteria.ToastToolKit

import cybemex.project.common.exception.NetWorkException

import unnamed.LogStringUtils

internal class BattleLobbyCancelRecruitAction(
    private val error: Exception?,
    private val activity: BattleLobbyActivity
) : suspend () -> Unit {

    override suspend fun invoke() = execute()

    fun execute() {
        if (error == null) {
            activity.recruitingOpen = false
            activity.updateGatherButton(false)
            return
        }

        if (error is NetWorkException) {
            LogStringUtils.logJoined(
                "cancel recruiting failed by network: ",
                error.message,
                activity.tag
            )
            ToastToolKit.showRes(R.string.txt_request_failed)
            return
        }

        activity.rankManager.destroy()
        activity.roomHelper.leaveVoiceRoom(null)
        activity.finish()
    }
}
