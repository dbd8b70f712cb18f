/*
 * Applies one bounty tournament server action to the shared BountyContextImpl, with the branch
 * chosen by the integer kind fixed at construction. Each branch reads fields of the optional
 * result and writes them into the context's observable values (tournament info, item table,
 * watched table, championships) or hands the whole result to handleActionResult. Several branches
 * change an object held in a value in place and then assign the value to itself, so observers see
 * the change. run touches no state of its own, so the context's values carry all effects.
 */
package unnamed

import android.text.TextUtils

import cybemex.project.hig.bounty.action.BountyAllGameOverBean
import cybemex.project.hig.bounty.action.ServerActionBountyActionResult
import cybemex.project.hig.bounty.action.SignUpUserInfos
import cybemex.project.hig.bounty.context.BountyContextImpl

class BountyActionRunnable(
        val result: ServerActionBountyActionResult?,
        val context: BountyContextImpl,
        val kind: Int
) : Runnable {

    /**
     * Fixes kind at 9, so run falls to the else branch, which dereferences result with !!; this
     * constructor therefore needs a non-null result.
     */
    constructor(context: BountyContextImpl, result: ServerActionBountyActionResult?) : this(result, context, 9)

    override fun run() {
        when (kind) {
            // Kind 0 refreshes the table info with the server time and does nothing when result is
            // null.
            0 -> {
                if (result != null) {
                    context.updateTableInfo(result.data?.table_info, result.data?.system_time)
                }
            }
            1 -> {
                // The first two entries of final_rank pick the winner and runner-up; a missing
                // entry becomes a placeholder with id "draw". For example, a one-entry array gives
                // a real winner and a "draw" second place.
                val rankArray = result?.data?.tournament_result?.final_rank
                val winner = if (rankArray != null && rankArray.size > 0) {
                    context.getSignUpData(rankArray.get(0))
                } else {
                    SignUpUserInfos.SingUpData().apply { this.id = "draw" }
                }
                val towInner = if (rankArray != null && rankArray.size > 1) {
                    context.getSignUpData(rankArray.get(1))
                } else {
                    SignUpUserInfos.SingUpData().apply { this.id = "draw" }
                }
                val bountyAllServerResult = BountyAllGameOverBean()
                bountyAllServerResult.winnerItem = winner
                bountyAllServerResult.twoRoomUserItem = towInner
                // Rewards are matched to winner and runner-up by user_id; if several entries match
                // the same id, the last one in the list is kept.
                result?.data?.tournament_result?.reward_user?.forEach {
                    if (TextUtils.equals(it.user_id, winner?.id)) {
                        bountyAllServerResult.championGifts = it.rewards
                    }
                    if (TextUtils.equals(it.user_id, towInner?.id)) {
                        bountyAllServerResult.runnerGifts = it.rewards
                    }
                }
                bountyAllServerResult
                        .apply {
                            this.image = result?.data?.tournament_result?.image
                            this.name = result?.data?.tournament_result?.name
                        }
                context.championshipsData.value = bountyAllServerResult
                // Sets game_status 9 on the current tournament info and reassigns it so observers
                // are told; skipped when no value is held.
                context.tournamentInfoData.value?.apply {
                    this.game_status = 9
                }?.let {
                    context.tournamentInfoData.value = it
                }
            }
            2 -> {
                // Kind 2 marks the tournament as all started before publishing tournament_info.
                if (result != null && result!!.data != null) {
                    result!!.data.tournament_info?.isAllStart = true
                }
                if (null != result && result!!.data != null) {
                    context.tournamentInfoData.value = result!!.data.tournament_info
                }
            }
            3 -> {
                // The table counts as ours when context.isAdminId accepts any of its players.
                var admin = false;
                var item = result?.data?.item_table
                item?.players?.forEach {
                    if (context.isAdminId(it)) {
                        admin = true;
                    }
                }
                // For our own table, status 3 and the winner are written onto item_table, which is
                // then published.
                if (admin) {
                    item?.status = 3;
                    item?.win_user = result?.data?.win_user;
                    context.itemTableData.value = result?.data?.item_table
                } else { //不是自己的话更新 正在看
                    // Another table only updates the watched table when its id equals table_id;
                    // child_round falls back to 1 when the server sends none.
                    if (TextUtils.equals(context.watchData.value?.id, result?.data?.item_table?.table_id)) {
                        context.watchData.value?.status = 3;
                        context.watchData.value?.win_user = result?.data?.win_user //赢得是哪个
                        context.watchData.value?.child_round = result?.data?.item_table?.child_round ?: 1
                        //通知观察者
                        context.watchData.value = context.watchData.value
                    }
                }
                // Runs in both cases, so tournament and table info are refreshed even when only
                // the watched table changed.
                context.tournamentInfoData.value = result?.data?.tournament_info
                context.updateTableInfo(result?.data?.tournament_info?.table_info, result?.data?.system_time)
            }
            4 -> {
                // Kinds 4 and 5 share this logic: our own table hands the full result to
                // handleActionResult, a watched table gets status 2 and the winner, and any other
                // table only refreshes tournament and table info.
                var iminOne = false;
                result?.data?.item_table?.players?.forEach {
                    if (context.isAdminId(it)) {
                        iminOne = true;
                    }
                }
                if (iminOne) {
                    if (result != null)
                        context.handleActionResult(result!!)
                } else { //不是自己的话更新 正在看
                    if (TextUtils.equals(context.watchData.value?.id, result?.data?.item_table?.table_id)) {
                        context.watchData.value?.status = 2;
                        context.watchData.value?.win_user = result?.data?.item_table?.winner //赢得是哪个
                        //通知观察者
                        context.watchData.value = context.watchData.value
                    } else {//不是正在看的处理
                        context.tournamentInfoData.value = result?.data?.tournament_info
                        context.updateTableInfo(result?.data?.tournament_info?.table_info, result?.data?.system_time)
                    }
                }
            }
            // Same handling as kind 4.
            5 -> {
                var iminOne = false;
                result?.data?.item_table?.players?.forEach {
                    if (context.isAdminId(it)) {
                        iminOne = true;
                    }
                }
                if (iminOne) {
                    if (result != null) {
                        context.handleActionResult(result!!)
                    }
                } else { //不是自己的话更新 正在看
                    if (TextUtils.equals(context.watchData.value?.id, result?.data?.item_table?.table_id)) {
                        context.watchData.value?.status = 2;
                        context.watchData.value?.win_user = result?.data?.item_table?.winner //赢得是哪个
                        //通知观察者
                        context.watchData.value = context.watchData.value
                    } else {//不是正在看的处理
                        context.tournamentInfoData.value = result?.data?.tournament_info
                        context.updateTableInfo(result?.data?.tournament_info?.table_info, result?.data?.system_time)
                    }
                }
            }
            6 -> {
                // Finds our table for the current round: its key must start, case-sensitively,
                // with room_id followed by now_round padded to two digits, and its players must
                // include context.getRoomCode(). With room_id "A7", round 3 gives the prefix
                // "A703" and round 12 gives "A712". A later match overwrites an earlier one in
                // item_table.
                if (result != null && result.data != null) {
                    val tableInfo = result.data.tournament_info?.table_info
                    if (tableInfo != null && !tableInfo.isEmpty()) {
                        result.data.tournament_info.table_info.forEach {
                            val key = it.key.toString()
                            val table = it.value
                            val room_id = result.data.tournament_info.room_id
                            val now_round = result.data.tournament_info.now_round
                            //找到自己所在的桌，轮次小于10时桌号中轮次前补0
                            if (now_round > 9) {
                                if (key.startsWith(room_id + now_round, false)) {
                                    table.players.forEach {
                                        if (TextUtils.equals(context.getRoomCode(), it)) {
                                            result.data.item_table = table
                                        }
                                    }
                                }
                            } else {
                                if (key.startsWith(room_id + "0"
                                                + now_round, false)) {
                                    table.players.forEach {
                                        if (TextUtils.equals(context.getRoomCode(), it)) {
                                            result.data.item_table = table
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // isAllStart is cleared and the server time copied into tournament_info before the
                // result is handed on, so handleActionResult sees both.
                if (result != null && result.data != null) {
                    result.data.tournament_info?.isAllStart = false
                    result.data.tournament_info?.system_time = result.data.system_time
                }
                if (null != result) {
                    context.handleActionResult(result!!)
                }

                // Loads tournament info when no sign-up list is held yet.
                if (context.signUpList == null) {
                    context.loadTournamentInfo()
                }
            }
            7 -> {
                if (result != null) {
                    context.handleActionResult(result!!)
                }
            }
            // Each observer in observers4 gets onAction even when result is null.
            8 -> {
                if (null != result) {
                    context.handleActionResult(result!!)
                }
                context.observers4.forEach {
                    it.onAction()
                }
            }
            else -> {
                // Kind 9 and any other unlisted kind only publish the observer count.
                context.observerCountData.value = result!!.observer_count
            }
        }

    }
}
