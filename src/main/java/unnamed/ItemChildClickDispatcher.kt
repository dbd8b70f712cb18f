/*
 * Routes item-child clicks from a BaseQuickAdapter list to the screen that owns it, choosing the
 * screen by kind and casting listener to that screen's class. Kinds 0, 2 and 8 and the fallback
 * hand the click to static helpers. The others read the item at position and either launch a
 * profile, call the couple API with a callback that carries the fragment and position, unblock a
 * user or enter a room. Any kind without its own branch, 7 included, is treated as a
 * RoomTitleActivity click.
 */
package unnamed

import android.view.View
import com.android.firefox.activity.FireFoxLobbyActivity
import com.android.firefox.fragment.FireFoxRoomListDialogFragment
import com.android.firefox.model.FireFoxRoomInfo
import com.chad.library.adapter4.BaseQuickAdapter
import cybemex.couple.api.CoupleApiManager
import cybemex.couple.dialog.CoupleChallengeResultDialog
import cybemex.couple.fragment.CoupleChallengerFragment
import cybemex.couple.fragment.CoupleHovelFragment
import cybemex.couple.model.CoupleChallengeListResult
import cybemex.couple.model.CoupleHomeTaskResult
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.fmroom.FMBlackActivity
import cybemex.project.hig.bounty.action.BountyInFo
import cybemex.project.hig.bounty.dialog.BountyPromotionListDialog
import cybemex.project.hig.bounty.dialog.BountyTaskDialog
import cybemex.project.hig.bounty.dialog.ParticipantsDialog
import cybemex.project.hig.bounty.fragment.BountyResultsIntegraFragment
import cybemex.project.voice.activity.RoomTitleActivity
import cybemex.project.voice.model.VoiceBlackListMode

public class ItemChildClickDispatcher(public val listener: View.OnCreateContextMenuListener, public val kind: Int) : BaseQuickAdapter.OnItemChildClickListener<Any> {
    public override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when (kind) {
            0 -> BountyPromotionListDialog.onCompetitionItemClick(listener as BountyPromotionListDialog, adapter, view, position)
            1 -> {
                val fragment = listener as BountyResultsIntegraFragment
                // A null item launches nothing.
                val item = adapter.getItem(position) as BountyInFo.ScoreItem?
                if (item != null) {
                    // context!! throws if the fragment is no longer attached when the click
                    // arrives.
                    PersonalInfoActivity.Launch(fragment.context!!, item.user_id)
                }
            }
            2 -> BountyTaskDialog.onMatchResultsClick(listener as BountyTaskDialog, adapter, view, position)
            3 -> {
                val fragment = listener as CoupleChallengerFragment
                try {
                    // The try block turns an out-of-range position, a wrong item type or an empty
                    // award list into a printed stack trace instead of a crash.
                    val challenge = fragment.adapter.items[position] as CoupleChallengeListResult.CoupleChallengeList
                    val status = challenge.status
                    // Status 2 claims the award, status 0 starts the challenge, and any other
                    // status does nothing. Example: status 0 with two awards opens the result
                    // dialog, while with one award it sends that award's sub_type and main_type.
                    if (status != 0) {
                        if (status == 2) {
                            CoupleApiManager.receiveChallengeAward(challenge.type, GameCallbackDispatcher(position, 4, fragment))
                        }
                    } else {
                        val award = challenge.award
                        if ((award?.size ?: 0) > 1) {
                            val activity = fragment.activity
                            if (activity != null) {
                                // The dialog is skipped when the fragment has no activity, so the
                                // click is dropped.
                                CoupleChallengeResultDialog(activity, challenge, false).show()
                            }
                        } else {
                            // A null or empty award list also reaches this branch and throws on
                            // award[0], which the surrounding catch absorbs.
                            CoupleApiManager.receiveChallengeTask(challenge.type, challenge.award[0].sub_type,
                                    challenge.award[0].main_type, CoupleChallengeResultCallback(fragment, 2))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            4 -> {
                val fragment = listener as CoupleHovelFragment
                try {
                    val task = fragment.adapter.items[position] as CoupleHomeTaskResult.ListDTO
                    val status = task.status
                    // Statuses 0 and 4 both re-check the task and differ only in the last callback
                    // argument, 0 or 1; status 2 finishes it; other statuses do nothing.
                    if (status == 0) {
                        CoupleApiManager.checkHomeTask(fragment.coupleInfoId, task.task_info.key, CoupleHovelTaskCheckCallback(fragment, position, 0))
                    } else if (status == 2) {
                        CoupleApiManager.finishHomeTask(fragment.coupleInfoId, task.task_id, task.task_info.key, CoupleHovelResultCallback(fragment, 1))
                    } else if (status == 4) {
                        CoupleApiManager.checkHomeTask(fragment.coupleInfoId, task.task_info.key, CoupleHovelTaskCheckCallback(fragment, position, 1))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            5 -> {
                val activity = listener as FMBlackActivity
                // With no room context the call is skipped; the item is read from mAdapter, not
                // from the adapter passed in.
                activity.roomContext?.unblockUser((activity.mAdapter.items[position] as VoiceBlackListMode).id)
            }
            6 -> {
                val fragment = listener as FireFoxRoomListDialogFragment
                (fragment.activity as FireFoxLobbyActivity)
                        .enterRoom((fragment.adapterLazy.value.items[position] as FireFoxRoomInfo).room_id, "room")
                // Dismisses only after enterRoom returns; a host activity that is missing or not a
                // FireFoxLobbyActivity makes the cast above throw first, leaving the dialog open.
                fragment.dismiss()
            }
            8 -> ParticipantsDialog.onItemClick(listener as ParticipantsDialog, adapter, view, position)
            else -> RoomTitleActivity.onItemChildClick(listener as RoomTitleActivity, adapter, view, position)
        }
    }
}
