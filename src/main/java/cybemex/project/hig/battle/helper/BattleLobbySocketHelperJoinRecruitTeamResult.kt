/*
 * Finishes a recruit join attempt: clears joiningRecruit, toasts the error or success, removes
 * that team from the list, and refreshes team state on success.
 */
package cybemex.project.hig.battle.helper

import com.R
import com.garteria.ToastToolKit

import cybemex.project.hig.battle.bean.SudBattleTeamRecruitBean

internal fun BattleLobbySocketHelper.onJoinRecruitTeamResult(e: Exception?, recruitTeam: SudBattleTeamRecruitBean) {
    joiningRecruit = false
    if (e != null) {
        ToastToolKit.showSafe(e.message)
        removeRecruitTeam(recruitTeam.teamId)
    } else {
        ToastToolKit.showRes(R.string.battle_recruit_join_success)
        removeRecruitTeam(recruitTeam.teamId)
        lobbyActivity.requestTeamState()
    }
}
