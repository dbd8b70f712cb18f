/*
 * Applies one championship server result to a SudPracticeContextImpl, with the integer action
 * fixed at construction choosing the branch. Codes 0 and 4 forward the result to
 * onChampionshipsAction unchanged, and code 5 first copies wait_time into championships_info. Code
 * 1 marks the championship over and publishes an AllGameOverBean holding the winner and the
 * filled-in reward list. Code 2 publishes championship and table info and opens
 * ChampionshipsActivity, code 3 finds the current player's table before forwarding, and any other
 * code updates table info with the server time.
 */
package unnamed

import android.text.TextUtils
import cybemex.project.MainApplication
import cybemex.project.common.floatwindow.FloatWindowCommander
import cybemex.project.common.floatwindow.FloatWindowState
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.hig.championships.action.AllGameOverBean
import cybemex.project.hig.championships.action.ChampionshipsRegisterAction
import cybemex.project.hig.championships.action.ServerActionChampionshipsActionResult
import cybemex.project.hig.championships.activity.ChampionshipsActivity
import cybemex.project.hig.sud.context.SudPracticeContextImpl

class ChampionshipsActionTask(val result: ServerActionChampionshipsActionResult, val context: SudPracticeContextImpl, val action: Int) : Runnable {

    /**
     * Takes context before result and passes the same three values to the primary constructor, so
     * either argument order builds the same task.
     */
    constructor(context: SudPracticeContextImpl, result: ServerActionChampionshipsActionResult, action: Int) : this(result, context, action)

    override fun run() {
        when (action) {
            0 -> {
                context.onChampionshipsAction(result)
            }
            1 -> {
                // The current info object is changed in place and then set again, so observers
                // receive the OVER status; when the value is null, nothing is set.
                val data = context.championshipsInfoLiveData
                val championshipsInfo = data.value
                if (championshipsInfo != null) {
                    championshipsInfo.game_status = ChampionshipsRegisterAction.OVER
                }
                // apply accepts the setValue reference as its block, so this calls
                // setValue(championshipsInfo) only when the value is non-null.
                championshipsInfo?.apply(data::setValue)
                // A null winner id stands for a draw and is replaced by a placeholder user item
                // whose id is "draw".
                val winnerItem = if (result.data.championships_result.winner != null) {
                    context.findEnterUserById(result.data.championships_result.winner)
                } else {
                    EnterRoomResult.EnterRoomUserItem().apply {
                        id = "draw"
                    }
                }
                val allGameOverBean = AllGameOverBean().apply {
                    this.winnerItem = winnerItem
                }
                // Each reward is the same object taken from the result, filled with the matching
                // room user's avatar and name, and kept in server order; when no user matches,
                // both fields become null.
                val rewardList = arrayListOf<ServerActionChampionshipsActionResult.RewardListItem>()
                result.data.championships_result.reward_list.forEach {
                    val reward = it
                    val user = context.findEnterUserById(it.user_id)
                    reward.image = user?.avatar
                    reward.name = user?.name
                    rewardList.add(reward)
                }
                allGameOverBean.reward_list = rewardList
                context.roundLiveData.setValue(allGameOverBean)
            }
            2 -> {
                // Copies the top-level wait_time into championships_info when data and info are
                // both present, before the info is published below.
                result?.data?.apply {
                    championships_info?.wait_time = wait_time
                }
                context.championshipsInfoLiveData.setValue(result.data.championships_info)
                context.tableInfoMapLiveData.setValue(result.data.table_info)
                // The activity is launched from the current top activity, and a running float
                // window is then stopped.
                ChampionshipsActivity.launchFromActivity(MainApplication.instance.topActivity, context)
                if (FloatWindowState.INSTANCE.isActive()) {
                    FloatWindowCommander.StopService(null)
                }
            }
            3 -> {
                // Nothing runs without table_info. Keys containing room_id followed by now_round
                // match; for example, room_id 12 and now_round 3 give "123". In a matching table,
                // the first player equal to getRoomCode() sets item_table, and return@breaking
                // leaves only that table's player loop, so a later matching table that also holds
                // the code overwrites it.
                result.data?.championships_info?.table_info?.let { tableInfo ->
                    tableInfo.forEach {
                        if (it.key.contains("${result.data.championships_info.room_id}${result.data.championships_info.now_round}")) {
                            run breaking@{
                                it.value.players.forEach { userId ->
                                    if (TextUtils.equals(context.getRoomCode(), userId)) {
                                        result.data.item_table = it.value
                                        return@breaking
                                    }
                                }
                            }
                        }
                    }
                    result.data.championships_info.wait_time = result.data.wait_time
                    context.onChampionshipsAction(result)
                    // The activity is relaunched only while the float window is open, so with no
                    // float window the context alone handles the result.
                    if (FloatWindowCommander.IsFloatWindowOpen()) {
                        ChampionshipsActivity.launchFromActivity(MainApplication.instance.topActivity, context)
                        if (FloatWindowState.INSTANCE.isActive()) {
                            FloatWindowCommander.StopService(null)
                        }
                    }
                }
            }
            4 -> {
                context.onChampionshipsAction(result)
            }
            5 -> {
                result?.data?.apply {
                    championships_info?.wait_time = wait_time
                }
                context.onChampionshipsAction(result)
            }
            else -> {
                // Reached by every action value other than 0 to 5, including negative ones.
                val data = result.data
                context.updateTableInfo(data.table_info, data.system_time)
            }

        }
    }
}
