package unnamed

import android.content.Context
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.effect.EffectsTaskFactory
import cybemex.project.common.effect.EffectsTaskManager
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.exhibition.ExhibitionsPresentRecordItem
import cybemex.project.common.exhibition.ExhibitionsRecordActivity
import cybemex.project.common.exhibition.IExhibition
import cybemex.project.common.model.BaseServerEvent
import cybemex.project.common.model.GiftHistoryResult
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionMoneyInfo
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.emotion.EmotionActivity
import cybemex.project.emotion.EmotionSettingActivity
import cybemex.project.emotion.EmotionSettingFragment
import cybemex.project.emotion.event.EmotionEvent
import cybemex.project.emotion.model.EmotionPackage
import cybemex.project.fmroom.dialog.FMAcceptDialog
import cybemex.project.fmroom.dialog.FMBlackDialog
import cybemex.project.fmroom.ui.FMGuestView
import cybemex.project.voice.dj.fragmentDialog.DiscoInteractionFragmentDialog
import org.json.JSONException
import org.json.JSONObject

/**
 * Runs one of the actions chosen by opcode. Each branch casts target and argument to its own
 * types, so a caller must pair the opcode with matching objects or run() throws
 * ClassCastException. Any opcode without a branch falls into the else branch, which expects an
 * FMGuestView and an FMAcceptDialog.
 */
class SwitchRunnable2 constructor(
    val opcode: Int,
    val target: Any?,
    val argument: Any?
    ) : Runnable {

    override fun run() {
        when (opcode) {
            3 -> {
                val event: BaseServerEvent? = target as ServerMessageEvent?
                val dialog = argument as DiscoInteractionFragmentDialog?
                try {
                    // A null event, a payload that cannot be parsed, or a null dialog all throw
                    // inside this try. The catch below only prints the exception, so the dialog
                    // keeps its old values.
                    val actionMoneyInfo = GsonTurnToolKit.fromJsonOrFastjson(ServerActionMoneyInfo::class.java, event!!.payload.toString()) as ServerActionMoneyInfo?
                    val data = actionMoneyInfo?.data
                    if (data != null) {
                        val money = data.money
                        if (money != null) {
                            dialog!!.updateGoldDim(money.gold.toString() + "", money.dim.toString() + "")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            7 -> {
                EffectsTaskFactory.playVapTask(target as EffectsTaskManager.Task?, argument as Context?)
            }
            8 -> {
                val event = target as EmotionEvent.EmotionShowCaseEvent
                val activity = argument as EmotionActivity
                // Actions 2 and 3 both close the activity. Any other action is ignored.
                when (event.action) {
                    2 -> {
                        activity.finish()
                    }
                    3 -> {
                        activity.finish()
                    }
                }
            }
            14 -> {
                val event = target as ExhibitionsEvent.ExhibitionsShowCaseEvent
                // The event is an exhibition event even though the activity is
                // EmotionSettingActivity. Only action 2 closes it here.
                val activity: SafeActivity = argument as EmotionSettingActivity
                when (event.action) {
                    2 -> {
                        activity.finish()
                    }
                }
            }
            15 -> {
                val fragment = target as EmotionSettingFragment
                val data = argument as List<Any?>?

                if (fragment.removeAdapter != null) {
                    // Without an adapter the data is dropped. With an adapter, data must not be
                    // null or this line throws.
                    fragment.removeAdapter!!.mData = data!! as MutableList<EmotionPackage>
                }
                // The refresh indicator and loadingOwn are reset even when no data was applied, so
                // a later load can start.
                fragment.mSwipeRefreshLayout.setRefreshing(false)
                fragment.loadingOwn = false
            }
            20 -> {
                val str = target as String
                val exhibition = argument as IExhibition
                try {
                    // A missing "ticket" key still overwrites name. Text that is not valid JSON is
                    // caught and leaves name unchanged.
                    exhibition.name = JSONObject(str).optString("ticket")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            21 -> {
                val activity = target as ExhibitionsActivity
                val event = argument as ExhibitionsEvent.ExhibitionsShowCaseEvent
                when (event.action) {
                    2 -> {
                        activity.finish()
                    }
                    3 -> {
                        activity.finish()
                    }
                }
            }
            22 -> {
                (target as ExhibitionsRecordActivity).apply {
                    val result = argument as GiftHistoryResult?
                    try {
                        val histories = result?.histories
                        val users = result?.users
                        // Null or empty histories, or missing users, set noMoreData and leave
                        // records untouched.
                        if (histories != null && histories.size > 0 && users != null) { //设置数据
                            // Page 0 replaces the list; every other page appends to it.
                            if (page == 0) {
                                records.clear()
                            }
                            for (history in histories) {
                                // A history whose sender is missing from users is skipped, so
                                // records can grow by fewer items than histories holds.
                                val user = users[history.from]
                                if (user != null) {
                                    val explain = user.name
                                    val explainUrl = user.image
                                    val type = history.type
                                    val name = history.name
                                    val image = history.image
                                    val time = history.time
                                    val count = history.send_count
                                    val item = ExhibitionsPresentRecordItem()
                                    item.avatarUrl = explainUrl
                                    item.giftType = type
                                    item.time = time
                                    item.giftName = name
                                    item.giftImage = image
                                    item.explain = explain
                                    item.count = count
                                    item.senderId = user.id
                                    records.add(item)
                                }
                            }
                            adapter.records = records
                            adapter.notifyDataSetChanged()
                            // The indicator is cleared only for a pull-to-refresh load, not for
                            // paging.
                            if (refreshing) {
                                refreshing = false
                                refreshLayout.setRefreshing(false)
                            }
                        } else {
                            noMoreData = true
                        }
                    } catch (ignored: Exception) {
                        ignored.printStackTrace()
                    }
                }
            }
            24 -> {
                FMBlackDialog.onUserInfoResult(target as FMBlackDialog?, argument as UserInfoResult?)
            }
            else -> {
                (target as FMGuestView).apply {
                    // The invite is refused before the dialog is dismissed.
                    val dialog = argument as FMAcceptDialog
                    mFMRoomContext.refuseSeat()
                    dialog.dismiss()
                }
            }
        }
    }

}
