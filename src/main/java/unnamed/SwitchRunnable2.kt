/*
 * Gathers the follow-up steps of many unrelated screens into one Runnable. These include updating
 * lists, finishing activities on show-case events, updating wallet figures, running countdowns,
 * filling gift records and handling FM room dialogs. The file-level suppression lets the code name
 * declarations the compiler would otherwise reject as not visible, such as the androidx
 * DispatchQueue used by opcode 5. Many branches only forward to static helpers, and the rest
 * change fields of the target or argument directly. Failures during parsing or list building in
 * opcodes 3, 20 and 22 are caught and printed, so those branches end quietly.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.fragment.app.FragmentTransitionImpl
import androidx.lifecycle.DispatchQueue
import com.reyun.solar.engine.report.EventLibraryManager
import com.mirezo.event.EventDispatcher
import cybemex.EnterRoomManger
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
import cybemex.project.common.model.ServerGet
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionMoneyInfo
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.emotion.EmotionActivity
import cybemex.project.emotion.EmotionSettingActivity
import cybemex.project.emotion.EmotionSettingFragment
import cybemex.project.emotion.event.EmotionEvent
import cybemex.project.emotion.fragment.EmotionFragment
import cybemex.project.emotion.model.EmotionPackage
import cybemex.project.fmroom.dialog.FMAcceptDialog
import cybemex.project.fmroom.dialog.FMAddFriendDialog
import cybemex.project.fmroom.dialog.FMBlackDialog
import cybemex.project.fmroom.dialog.FMBottomSettingDialog
import cybemex.project.fmroom.dialog.FMChairDialog
import cybemex.project.fmroom.dialog.FMChairRedPacketDialog
import cybemex.project.fmroom.ui.FMGuestView
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.dj.fragment.DiscoInteractionFragment
import cybemex.project.voice.dj.fragment.DiscoMusicFragment
import cybemex.project.voice.dj.model.DiscoInteractionModel
import cybemex.project.voice.dj.fragmentDialog.DiscoInteractionFragmentDialog
import cybemex.project.voice.popwindow.EmotionPopWindow
import cybemex.relationship.DissolutionRelationshipActivity
import cybemex.relationship.bean.RemoveRequireBean
import cybemex.relationship.event.IntimateEvent
import org.greenrobot.eventbus.EventBus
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

    /**
     * Only view and rect are kept, as target and argument, and the opcode is set to 0.
     */
    constructor(impl: FragmentTransitionImpl?, view: View?, rect: Rect?) : this(0, view, rect)

    override fun run() {
        when (opcode) {
            // A null target makes this a no-op, but the list is cast without a null check.
            2 -> {
                (target as DiscoInteractionFragment?)?.submitList(argument as ArrayList<DiscoInteractionModel>)
            }
            3 -> {
                val event: BaseServerEvent? = target as ServerMessageEvent?
                val dialog = argument as DiscoInteractionFragmentDialog?
                try {
                    // event!! sits inside the try, so a null event is caught and printed like a
                    // parse failure instead of escaping run().
                    val actionMoneyInfo = GsonTurnToolKit.fromJsonOrFastjson(ServerActionMoneyInfo::class.java, event!!.payload.toString()) as ServerActionMoneyInfo?
                    val data = actionMoneyInfo?.data
                    if (data != null) {
                        val money = data.money
                        if (money != null) {
                            // The dialog is updated only when both data and money are present, and
                            // the amounts are passed as text; for example, gold 120 becomes "120".
                            dialog!!.updateGoldDim(money.gold.toString() + "", money.dim.toString() + "")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            4 -> {
                DiscoMusicFragment.applyListUpdate(target as DiscoMusicFragment?, argument as ArrayList<Any?>?)
            }
            5 -> {
                val runnableList = target as DispatchQueue
                val task = argument as Runnable

                //将任务加入队列
                // androidx keeps the queue private, so it is read through reflection; a() is the
                // public drainQueue().
                @Suppress("UNCHECKED_CAST")
                val queue = DispatchQueue::class.java.getDeclaredField("queue").apply { isAccessible = true }.get(runnableList) as java.util.Queue<Runnable>
                // A refused offer becomes IllegalStateException, and each accepted task is
                // followed at once by drainQueue().
                if (queue.offer(task)) {
                    runnableList.drainQueue()
                } else {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
            }
            6 -> {
                // Opcode 6 keeps one countdown per activity. It is created only when absent and
                // started on every run, and the remaining time is divided by 1000; for example,
                // 90000 gives 90.
                val result = target as RemoveRequireBean?
                val activity = argument as DissolutionRelationshipActivity
                if (result != null) {
                    val time = result.left_remove_time
                    if (activity.countDownTask == null) {
                        activity.countDownTask = CountDownTaskManager.CountDownTask(time / 1000, activity.countDownListener())
                    }
                    activity.countDownTask?.startTask()
                }
                //展示按钮
                activity.showForceButtons()

                EventBus.getDefault().post(IntimateEvent.FlushedIntimateEvent())
            }
            7 -> {
                EffectsTaskFactory.playVapTask(target as EffectsTaskManager.Task?, argument as Context?)
            }
            8 -> {
                val event = target as EmotionEvent.EmotionShowCaseEvent
                val activity = argument as EmotionActivity
                // Actions 2 and 3 close the screen, and any other action is ignored.
                when (event.action) {
                    2 -> {
                        activity.finish()
                    }
                    3 -> {
                        activity.finish()
                    }
                }
            }
            10 -> {
                EmotionFragment.onAddNewVisibility(target as EmotionFragment?, argument as Boolean?)
            }
            12 -> {
                EmotionPopWindow.setEmotionList(target as EmotionPopWindow?, argument as List<Any?>?)
            }
            13 -> {
                EmotionPopWindow.refreshUsedEmotions(target as EmotionPopWindow?, argument as String?)
            }
            14 -> {
                val event = target as ExhibitionsEvent.ExhibitionsShowCaseEvent
                // Typed as SafeActivity, but the argument must be an EmotionSettingActivity; only
                // action 2 finishes it.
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
                    // data!! throws only when an adapter exists; the refresh spinner and
                    // loadingOwn are reset either way.
                    fragment.removeAdapter!!.mData = data!! as MutableList<EmotionPackage>
                }
                fragment.mSwipeRefreshLayout.setRefreshing(false)
                fragment.loadingOwn = false
            }
            16 -> {
                val manger = target as EnterRoomManger
                manger.onServerGetDone(argument as ServerGet)
                // The dialog is dismissed after the server result is handled and then cleared, so
                // later code finds no dialog.
                manger.turnRoomDialog?.dismiss()
                manger.turnRoomDialog = null
            }
            17 -> {
                (target as EventDispatcher).doEmitEvent(argument)
            }
            18 -> {
                (target as EventDispatcher).doUnregister(argument as String?)
            }
            19 -> {
                EventLibraryManager.b(argument as String?, target as EventLibraryManager?)
            }
            20 -> {
                val str = target as String
                val exhibition = argument as IExhibition
                try {
                    // optString does not throw for a missing key; only malformed text raises
                    // JSONException, which is printed and leaves the name unchanged.
                    exhibition.name = JSONObject(str).optString("ticket")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            21 -> {
                val activity = target as ExhibitionsActivity
                val event = argument as ExhibitionsEvent.ExhibitionsShowCaseEvent
                // The roles are swapped compared with opcodes 8 and 14: target is the activity and
                // argument is the event.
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
                        // A null or empty history list, or a missing users map, takes the else
                        // path and sets noMoreData.
                        if (histories != null && histories.size > 0 && users != null) { //设置数据
                            // Page 0 clears old records so the first page replaces them, while
                            // later pages append.
                            if (page == 0) {
                                records.clear()
                            }
                            for (history in histories) {
                                // A history whose sender id is absent from users is skipped. For
                                // example, 3 histories with one unknown sender add 2 items.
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
                            // The adapter gets the whole accumulated list and is told every row
                            // may have changed.
                            adapter.records = records
                            adapter.notifyDataSetChanged()
                            // The refresh indicator is stopped on both the data and the no-data
                            // path, but only while a refresh is in progress.
                            if (refreshing) {
                                refreshing = false
                                refreshLayout.setRefreshing(false)
                            }
                        } else {
                            noMoreData = true
                            if (refreshing) {
                                refreshing = false
                                refreshLayout.setRefreshing(false)
                            }
                        }
                    } catch (ignored: Exception) {
                        ignored.printStackTrace()
                    }
                }
            }
            23 -> {
                // The refused user's id string comes from target, and the dialog from argument.
                FMAddFriendDialog.notifyRefused(target as String?, argument as FMAddFriendDialog?)
            }
            24 -> {
                FMBlackDialog.onUserInfoResult(target as FMBlackDialog?, argument as UserInfoResult?)
            }
            25 -> {
                FMBottomSettingDialog.onPetDialogConfirm(target as FMBottomSettingDialog?, argument as TipsDialog?)
            }
            26 -> {
                FMChairDialog.onUserInfoLoaded(target as FMChairDialog?, argument as UserInfoResult?)
            }
            27 -> {
                FMChairRedPacketDialog.onUserInfoReady(target as FMChairRedPacketDialog?, argument as UserInfoResult?)
            }
            28 -> {
                (target as FMGuestView?)?.updateRoomPopular(argument as ServerActionRoomChat?)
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
