/*
 * Routes taps in the battle lobby to one of several actions, chosen by the integer code passed at
 * construction: leaving the team, starting or cancelling a team match, opening the invite dialog,
 * re-checking the mode configuration, or switching recruiting on or off. Each network action
 * follows one pattern. It builds a JSON body from the activity's current game or team state and
 * sends it as a non-GET request on a team path with the global user token. It then hands the
 * response to a BattleApiManager wrapper around a lobby callback that holds the activity. The
 * listener keeps no state of its own, so each tap reads the activity's fields afresh.
 */
package unnamed

import com.mirezo.action.ApiResult
import android.view.View
import com.R
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.norvenex.transport.RequestTask
import cybemex.project.hig.battle.BattleApiManager
import cybemex.project.hig.battle.activity.BattleLobbyActivity
import cybemex.project.hig.battle.activity.BattleLobbyCancelMatchCallback
import cybemex.project.hig.battle.activity.BattleLobbyMatchResultCallback
import cybemex.project.hig.battle.activity.BattleLobbyResultCallback
import org.json.JSONException
import org.json.JSONObject

/**
 * action is fixed for each instance; codes 0 to 5 have their own branches, and any other value
 * falls through to the recruiting toggle at the end.
 */
class BattleLobbyClickListener(val activity: BattleLobbyActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.leaveTeam()
            }
            1 -> {
                // -1 marks that no difficulty is chosen, and then only a toast is shown with no
                // request sent. The chosen index itself is never sent; the body carries only the
                // game type.
                if (activity.selectedDifficultyIndex == -1) {
                    ToastToolKit.showRes(R.string.battle_lobby_please_difficulty)
                } else {
                    val api = activity.apiManager
                    val gameType: String? = activity.gameConfig?.type
                    val onStart = BattleLobbyMatchResultCallback(activity)
                    val body = JSONObject()
                    try {
                        // org.json's put removes the key when the value is null, so a missing game
                        // config sends an empty body instead of failing.
                        body.put("game_type", gameType)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val builder = RequestTask.newBuilder()
                    builder.isGet = false
                    builder.path = "/room/hig/sud_battle/team/match"
                    builder.body = body
                    // The token is read at tap time, so the request carries whatever token the
                    // global state holds at that moment.
                    builder.token = GlobalUserState.getGlobalState().token
                    builder.callback = BattleApiManager.GetMatchCallback(onStart)
                    builder.build().execute()
                }
            }

            2 -> {
                val v = activity.ltvCancelled
                // The cancel button stops accepting clicks before the request is built, so
                // repeated taps cannot issue another cancel through it from here on.
                v.isClickable = false
                val api = activity.apiManager
                // Unlike the match request, cancelling reads the team state and sends both team_id
                // and game_type; if teamState is null, both keys are left out of the body.
                val teamId: String? = activity.teamState?.teamId
                val gameType: String? = activity.teamState?.gameType
                val onStart = BattleLobbyCancelMatchCallback(activity)
                val body = JSONObject()
                try {
                    body.put("team_id", teamId)

                    body.put("game_type", gameType)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val builder = RequestTask.newBuilder()
                builder.isGet = false
                builder.path = "/room/hig/sud_battle/team/cancel_match"
                builder.body = body
                builder.token = GlobalUserState.getGlobalState().token
                builder.callback = BattleApiManager.GetCancelMatchCallback(onStart as ApiResult<String>)
                builder.build().execute()
            }

            3 -> {
                val helper = activity.roomHelper
                helper.showInviteChannelDialog()
            }
            4 -> {
                // Both mode buttons ask the activity to ensure its mode config without a refresh
                // and with selection sync, passing a follow-up task as onReady; code 4 passes task
                // code 5 and code 5 passes task code 4.
                activity.ensureModeConfig(
                    refresh = false,
                    syncSelection = true,
                    onReady = BattleLobbyActivityTask(activity, 5)
                )
            }

            5 -> {
                activity.ensureModeConfig(
                    refresh = false,
                    syncSelection = true,
                    onReady = BattleLobbyActivityTask(activity, 4)
                )
            }

            else -> {
                // The recruiting toggle keys on the activity's recruitingOpen flag. When it is
                // closed, the request goes to recruit with result code 0; when it is open, it goes
                // to cancel_recruiting with result code 1.
                if (!activity.recruitingOpen) {
                    val api = activity.apiManager
                    val gameType: String? = activity.gameConfig?.type
                    val onStart = BattleLobbyResultCallback(activity, 0)
                    val body = JSONObject()
                    try {
                        body.put("game_type", gameType)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val builder = RequestTask.newBuilder()
                    builder.isGet = false
                    builder.path = "/room/hig/sud_battle/team/recruit"
                    builder.body = body
                    builder.token = GlobalUserState.getGlobalState().token
                    builder.callback = BattleApiManager.GetRecruitCallback(onStart)
                    builder.build().execute()
                } else {
                    val api = activity.apiManager
                    val gameType: String? = activity.gameConfig?.type
                    val onStart = BattleLobbyResultCallback(activity, 1)
                    val body = JSONObject()
                    try {
                        body.put("game_type", gameType)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val builder = RequestTask.newBuilder()
                    builder.isGet = false
                    builder.path = "/room/hig/sud_battle/team/cancel_recruiting"
                    builder.body = body
                    builder.token = GlobalUserState.getGlobalState().token
                    builder.callback = BattleApiManager.GetCancelRecruitingCallback(onStart)
                    builder.build().execute()
                }
            }
        }
    }
}
