/*
 * Handles the result of a start-match request. Only a failure acts, by showing a toast and
 * requesting team state again, and a success is ignored here.
 */
package cybemex.project.hig.battle.activity

import com.R
import com.garteria.ToastToolKit
import com.mirezo.action.ApiResult

import cybemex.project.hig.battle.bean.SudBattleTeamMatchBean

internal class BattleLobbyMatchResultCallback(
    private val activity: BattleLobbyActivity
) : ApiResult<SudBattleTeamMatchBean> {
    override fun onResult(exception: Exception?, value: SudBattleTeamMatchBean?) {
        if (exception != null) {
            ToastToolKit.showRes(R.string.battle_lobby_match_fail)
            activity.requestTeamState()
        }
    }
}
