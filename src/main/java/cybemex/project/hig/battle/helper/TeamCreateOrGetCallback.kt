package cybemex.project.hig.battle.helper

import com.mirezo.action.ApiResult
import cybemex.project.hig.battle.bean.SudBattleTeamBean

/**
 * Hands the team of a create-or-get request on to a Kotlin callback, team first.
 */
class TeamCreateOrGetCallback(private val callback: (SudBattleTeamBean?, Exception?) -> Unit) : ApiResult<SudBattleTeamBean> {
    override fun onResult(ex: Exception?, result: SudBattleTeamBean?) {
        callback(result, ex)
    }
}
