/*
 * Turns the result of a lobby request into work posted on the activity's coroutineDispatcher, and
 * kind decides which action runs.
 */
package cybemex.project.hig.battle.activity

import com.mirezo.action.ApiResult
import cybemex.project.hig.battle.bean.SudBattleTeamBean

// kind selects which lobby request this callback answers
class BattleLobbyResultCallback(val activity: BattleLobbyActivity, val kind: Int) : ApiResult<Any?> {
    /**
     * Kind 1 always posts the cancel-recruit action, even on error. Kind 0 only updates
     * recruitingOpen on success. Any other kind posts the team-state action with the result cast
     * to SudBattleTeamBean.
     */
    override fun onResult(exception: java.lang.Exception?, result: Any?) {
        when (kind) {
            1 -> activity.coroutineDispatcher.post(
                BattleLobbyCancelRecruitAction(
                    exception,
                    activity
                )
            )

            0 -> {
                if (exception == null) {
                    // A null result leaves recruitingOpen false. On failure the flag keeps its old
                    // value.
                    val data = result as SudBattleTeamBean?
                    activity.recruitingOpen = data?.recruitingOpen == true
                    // The gather-button action is posted only when recruiting is open, so a closed
                    // team changes nothing else.
                    if (activity.recruitingOpen) {
                        activity.coroutineDispatcher.post(BattleLobbyGatherButtonAction(activity))
                    }
                }
            }

            else -> activity.coroutineDispatcher.post(
                BattleLobbyTeamStateAction(
                    exception,
                    activity,
                    result as SudBattleTeamBean?
                )
            )
        }
    }
}
