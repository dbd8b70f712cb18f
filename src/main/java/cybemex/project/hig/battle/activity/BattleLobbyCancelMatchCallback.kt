/*
 * Handles the result of a cancel-match request. On the activity's dispatcher it re-enables the
 * cancel button and requests team state in both cases. A failure also shows a toast, and a success
 * resets the gather button to idle.
 */
package cybemex.project.hig.battle.activity

import com.R
import com.garteria.ToastToolKit
import com.mirezo.action.ApiResult

internal class BattleLobbyCancelMatchCallback(private val activity: BattleLobbyActivity) : ApiResult<String?> {
    override fun onResult(e: Exception?, result: String?) {
        activity.coroutineDispatcher.post {
            activity.ltvCancelled.setClickable(true)
            if (e != null) {
                ToastToolKit.showRes(R.string.battle_lobby_match_cancel_fail)
                activity.requestTeamState()
            } else {
                //取消匹配成功
                activity.requestTeamState()
                activity.updateGatherButton(false)
            }
        }
    }

}
