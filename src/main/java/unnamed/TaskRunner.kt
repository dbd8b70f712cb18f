/*
 * Runs one of thirty UI tasks chosen by opcode, so that results from API calls, socket events and
 * pickers can be applied through a single Runnable type. run() casts target and argument to
 * whatever types its branch expects, so each caller must pair an opcode with matching objects or
 * the cast throws. Opcodes 0 to 28 have their own branches, and every other value falls into the
 * souvenir-sending branch of FireFoxGameView. Several branches change state owned by the screens
 * they receive, such as the background fragment's loading and pending items or the rank view's
 * stored speaker lists. A few branches start further work by building new callbacks.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.webkit.WebResourceRequest

import com.R
import com.android.firefox.view.FireFoxGameRankView
import com.android.firefox.view.FireFoxGameView
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.facebook.react.bridge.ReadableMap
import com.cybemex.family.FamilyBackgroundFragment
import com.cybemex.family.FamilyInfoActivity
import com.cybemex.family.FamilyMembersActivity
import com.cybemex.family.FamilySettingActivity
import com.cybemex.family.adapter.FamilyActiveRewardAdapter
import com.cybemex.family.adapter.FamilyApplicantListAdapter
import com.cybemex.family.adapter.FamilyMembersAdapter
import com.cybemex.family.adapter.FamilyTaskAdapter
import com.cybemex.family.dialog.FamilyAssembleDialog
import com.cybemex.family.event.FamilyEvent
import com.cybemex.family.fragment.FamilyTaskFragment
import com.cybemex.family.presenter.FamilyTitleListPresenter
import com.cybemex.family.render.FamilyTitleListViewRenderData
import com.mirezo.ToolKit

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import cybemex.project.common.effect.room.RoomDecorationBean
import cybemex.project.common.effect.room.RoomPendantBean
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.gme.GmeVolumeChangedBean
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.family.FamilyMemo
import cybemex.project.common.family.model.FamilyBackgroundApiResult
import cybemex.project.common.family.model.FamilyBackgroundItem
import cybemex.project.common.family.model.FamilyInfoApiResult
import cybemex.project.common.family.model.FamilyTaskInfo
import cybemex.project.common.family.model.FamilyTitles
import cybemex.project.common.manager.FamilyApiManager
import cybemex.project.common.model.RoomDeedControl
import cybemex.project.common.model.firefox.FireFoxEvent
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.FamilyDecorView
import cybemex.project.fmroom.FMSendGiftActivity
import cybemex.project.fmroom.dialog.FMSettingDialog
import cybemex.project.fmroom.ui.FMTitleView

/**
 * Runnable shared by several screens; [opcode] selects the task, [target] and [argument]
 * carry the objects that task works on.
 */
class TaskRunner(
        @JvmField val opcode: Int,
        @JvmField val target: Any?,
        @JvmField val argument: Any?
) : Runnable {
    override fun run() {
        // The casts are not checked against the opcode; a null cast to a non-null type, or an
        // object of the wrong class, throws instead of skipping the task.
        when (opcode) {
            0 -> {
                val showCaseEvent = target as ExhibitionsEvent.ExhibitionsShowCaseEvent
                val activity = argument as FMSendGiftActivity
                val action = showCaseEvent.getAction()
                // Actions 2 and 3 of the show-case event close the gift activity; any other action
                // leaves it open.
                if (action == 2 || action == 3) {
                    activity.finish()
                }
            }
            1 -> {
                FMSettingDialog.applyDeedControl(target as FMSettingDialog, argument as RoomDeedControl)
            }
            2 -> {
                // Bare casts smart-cast target and argument for the call below, and they throw if
                // the wrong objects were passed.
                target as FMTitleView
                argument as RoomPendantBean
                FMTitleView.applyRoomPendant(target, argument)
            }
            3 -> {
                target as FMTitleView
                argument as RoomDecorationBean
                target.applyRoomDecoration(argument)
            }
            4 -> {
                target as FamilyApplicantListAdapter.FamilyApplicantViewHolder
                argument as String
                FamilyApplicantListAdapter.FamilyApplicantViewHolder.recordApprove(target, argument)
            }
            5 -> {
                // argument is nullable here, so a null exception is handed on as is.
                FamilyAssembleDialog.onAssembleFinished(target as FamilyAssembleDialog, argument as Exception?)
            }
            6 -> {
                target as String?
                argument as FamilyBackgroundFragment
                // A null or empty picked path does nothing. Otherwise a placeholder entry is shown
                // at once and stored as loadingItem, which branch 7 later finishes or removes.
                if (!TextUtils.isEmpty(target)) {
                    val familyBackgroundItem = FamilyBackgroundItem()
                    familyBackgroundItem.selected = false
                    familyBackgroundItem.localUrl = target!!
                    familyBackgroundItem.url = ""
                    // url stays empty and only localUrl points at the picked file, so the entry is
                    // marked as still loading.
                    familyBackgroundItem.isLoading = true
                    argument.customAdapter.addItem(familyBackgroundItem)
                    argument.loadingItem = familyBackgroundItem
                    // the callback reads the upload path through this shared reference
                    val filePath = Ref.ObjectRef<String>()
                    filePath.element = ""
                    if (target.startsWith("file://")) {
                        filePath.element = target.replace("file://", "")
                    }
                    // The token request's callback is a DispatchingCallback with code 20, given
                    // the fragment and the filePath reference.
                    FamilyApiManager.getBackgroundToken(argument.familyId, DispatchingCallback(20, argument, filePath))
                }
            }
            7 -> {
                target as Exception?
                argument as FamilyBackgroundFragment
                // A null exception is the success case.
                if (target == null) {
                    ToastToolKit.showRes(R.string.room_upload_success)
                    val loadingItem = argument.loadingItem
                    // If loadingItem was already cleared, only the success toast is shown.
                    if (loadingItem != null) {
                        argument.customAdapter.resetLoading(loadingItem)
                        // The finished entry becomes the only selection across the system and
                        // custom adapters. It then moves from loadingItem to pendingItem, which
                        // leaves no entry in progress.
                        argument.systemAdapter.clearSelection()
                        argument.customAdapter.clearSelection()
                        argument.loadingItem!!.selected = true
                        argument.customAdapter.notifyDataSetChanged()
                        argument.pendingItem = argument.loadingItem!!
                        argument.loadingItem = null
                    }
                } else {
                    // On failure the error message is shown and
                    // FamilyBackgroundFragment.removeLoadingItem is given the fragment.
                    ToastToolKit.showSafe(target.message)
                    FamilyBackgroundFragment.removeLoadingItem(argument)
                }
            }
            8 -> {
                // The anim type string may be null and is passed through unchanged.
                FamilyDecorView.FamilyDecorateImageView.applyDecorAnimType(target as FamilyDecorView.FamilyDecorateImageView,
                        argument as String?)
            }
            9 -> {
                target as FamilyInfoActivity
                argument as FamilyBackgroundApiResult
                // Loads the current background URL into bgImage, with the badge background
                // drawable as placeholder and no load callback.
                PicassoUtils.loadPlaceholderCallback(target, argument.current.url, target.bgImage, R.drawable.drawable_ico_family_badge_bg, null)
            }
            10 -> {
                target as FamilyInfoActivity
                argument as FamilyInfoApiResult
                // Shows the group's active points and badge active points as plain numbers.
                target.livingView.setText(argument.group.active_point.toString())
                target.honorView.setText(argument.group.badge_active_point.toString())
            }
            11 -> {
                val titles = target as FamilyTitles?
                val type = argument as String?
                if (titles != null && !ToolKit.isCollectionEmpty(titles.cfg)) {
                    val iterator = titles.cfg.iterator()

                    while (iterator.hasNext()) {
                        val titleItem = iterator.next()
                        if (TextUtils.equals(titleItem.title_type, type)) {
                            FamilyMemo.updateFamilyTitle(titleItem.title_names)
                            break
                        }
                    }
                }
            }
            12 -> {
                target as FamilyInfoActivity
                argument as Int
                // Makes the weekly rank line visible and puts the rank number into its format
                // string.
                target.weekRankView.setVisibility(View.VISIBLE)
                target.weekRankView.setText(MessageUtils.getString(com.cybemex.family.R.string.string_family_week_active_rank, argument))
            }
            13 -> {
                target as FamilyInfoActivity
                argument as Exception?
                if (argument != null) {
                    ToastToolKit.showSafe(argument.message)
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(com.cybemex.family.R.string.string_family_apply_in))
                    target.applying = true
                    target.loadInfo()
                }
            }
            14 -> {
                target as FamilyMembersActivity
                argument as FamilyEvent.KickOutEvent
                val membersAdapter: FamilyMembersAdapter? = target.adapter
                // While the adapter is not yet set, the kick-out event is ignored.
                if (membersAdapter != null) {
                    membersAdapter.remove(argument.userId)
                }
            }
            15 -> {
                target as FamilySettingActivity
                // Any exception thrown while reading or handling the path, such as a failed cast
                // of argument, shows the same error toast as an empty path.
                try {
                    var path: String?
                    val data = argument as ReadableMap
                    path = data.getString("path")
                    if (TextUtils.isEmpty(path)) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.string_family_image_filter_error))
                    } else if (path!!.endsWith(".png") || path.endsWith(".jpeg") || path.endsWith(".jpg") || path.endsWith("bmp")) {
                        PicassoUtils.loadSizedSafe(target, path, target.familyImageView, 150, 150)

                        try {
                            if (path.contains("file://")) {
                                path = path.replace("file://", "")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        target.familyNotice = path
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.string_family_image_filter_error))
                }
            }
            16 -> {
                target as FamilyTaskFragment
                argument as FamilyTaskInfo
                // Nothing is updated unless the fragment is attached, so the views and context!!
                // are only touched while it has a host. Each view reference is null-checked with
                // ?., and a missing view just skips its update.
                if (target.isAdded) {
                    target.weekActiveRefresh?.setText(argument.refresh_tip)

                    target.weekActive?.setText(MessageUtils.getString(com.cybemex.family.R.string.string_family_week_active_count,
                            argument.current_week_point))

                    // When isCollectionEmpty reports the rewards empty, the previous layout
                    // manager and adapter stay in place; the tasks list below works the same way.
                    if (!ToolKit.isCollectionEmpty(argument.rewards)) {
                        // The reward count is passed to the grid layout manager along with the
                        // activity.
                        target.activeReward?.setLayoutManager(WrapContentGridLayoutManager(target.activity, argument.rewards.size))

                        val rewardAdapter = FamilyActiveRewardAdapter(target.context!!, target.familyId, argument.rewards)
                        target.activeReward?.setAdapter(rewardAdapter)
                    }

                    if (!ToolKit.isCollectionEmpty(argument.tasks)) {
                        target.taskReward?.setLayoutManager(WrapContentLinearLayoutManager(target.activity))

                        val taskAdapter = FamilyTaskAdapter(target.context!!, argument.tasks)
                        target.taskReward?.setAdapter(taskAdapter)
                    }
                }
            }
            17 -> {
                target as FamilyTitleListPresenter
                argument as FamilyInfoApiResult.FamilyInfoTitleDataItem
                // Renders the newly selected title, confirms it with a toast and posts a
                // RefreshFamilyInfoEvent through RxToolKit for other listeners.
                target.render(FamilyTitleListViewRenderData.FamilyTitleSelectViewRenderData(argument))
                ToastToolKit.showRes(R.string.str_set_success)
                RxToolKit.post(FamilyEvent.RefreshFamilyInfoEvent())
            }
            18 -> {
                target as FamilyTitleListPresenter
                argument as FamilyTitles?
                val items = FamilyInfoApiResult.FamilyInfoTitleDataItem()
                items.name = target.familyInfo.familyTitle
                items.title_type = target.familyInfo.familyTitleType
                argument?.let {
                    target.render(FamilyTitleListViewRenderData.FamilyTitleInfoViewRenderData(it.cfg, target.familyInfo.familyTitles, items))
                }
            }
            19 -> {
                target as SocketEvent.SocketSendGiftEvent
                argument as FireFoxGameRankView
                // Two callbacks built from the view and the event, with indexes 0 and 1, are
                // handed to RoomSocketEngineHelper along with the event. Branches 20, 22, 26, 27
                // and the final branch follow the same pattern with other callback classes.
                RoomSocketEngineHelper.SendGiftMessageEvent(target, FireFoxRankGiftSocketCallback(argument, target, 0), FireFoxRankGiftSocketCallback(argument, target, 1))
            }
            20 -> {
                target as SocketEvent.SocketSendSouvenirEvent
                argument as FireFoxGameRankView
                RoomSocketEngineHelper.SendSouvenirMessageEvent(target, FireFoxRankCallBack(argument, target, 0), FireFoxRankCallBack(argument, target, 1))
            }
            21 -> {
                target as FireFoxEvent.RankunSpeakEvent
                argument as FireFoxGameRankView
                // Reports the event's uid as the only non-speaker, with an empty speaker list;
                // branch 28 does the same for FireFoxGameView.
                val speakers = ArrayList<String>()
                val unSpeakers = ArrayList<String>()
                unSpeakers.add(target.getUid())
                argument.sendSoundAnimated(speakers, unSpeakers)
            }
            22 -> {
                target as SocketEvent.SocketSendCardEvent
                argument as FireFoxGameRankView
                RoomSocketEngineHelper.SendCardMessageEvent(target, FireFoxGameRankCallBack(argument, target, 0), FireFoxGameRankCallBack(argument, target, 1))
            }
            23 -> {
                target as WebResourceRequest
                argument as FireFoxGameRankView
                // Logs the URL of the failed request and sets gameStarted on the rank view.
                PLog.logInfo("FireFoxRankGameView", "onReceivedErrorNew " + target.url)
                argument.gameStarted = true
            }
            24 -> {
                target as FireFoxGameRankView
                argument as GmeVolumeChangedBean
                // sendRecordList and sendRecordList2 hold the last reported speakers and
                // non-speakers. They are compared against the new lists and overwritten below.
                val ctx = target.gameContext
                val originUnSpeakers = target.sendRecordList2
                val originSpeakers = target.sendRecordList
                val members = ctx?.getOnlineMemberHelper()
                val intent = argument.intent
                val extras = if (members != null && intent != null) intent.extras else null
                // Nothing happens without a game context with online members, an intent, and an
                // extras bundle with at least one entry.
                if (members != null && extras != null && extras.size() > 0) {
                    val keys = extras.keySet()
                    if (keys.isNotEmpty()) {
                        val unSpeakers = ArrayList<String>()
                        val speakers = ArrayList<String>()
                        for (user in members.asList()) {
                            // Extras are keyed by uid as a string and hold an Int volume; the cast
                            // throws for any other value type. Members without a key go into
                            // neither list.
                            if (keys.contains(user.uid.toString())) {
                                val volume = extras[user.uid.toString()] as Int
                                // A volume above 5 counts as speaking: 6 goes to speakers, 5 or
                                // less to unSpeakers. The lists store user.id even though the
                                // lookup key is user.uid.
                                if (volume > 5) {
                                    speakers.add(user.id)
                                    LogStringUtils.appendIntAndLog(volume, "FireFoxRankGameView", LogStringUtils.buildStringWithInt(user.uid, "speakers: ", user.id, " uid: ", " volume: "))
                                } else {
                                    unSpeakers.add(user.id)
                                    LogStringUtils.appendIntAndLog(volume, "FireFoxRankGameView", LogStringUtils.buildStringWithInt(user.uid, "unSpeakers: ", user.id, " uid: ", " volume: "))
                                }
                            }
                        }

                        var isInvalid = false
                        // A stored list is replaced when its size or contents differ. For example,
                        // a stored [a, b] and a new [b, a] count as equal, so no update follows.
                        if (originSpeakers.size != speakers.size || !originSpeakers.containsAll(speakers)) {
                            isInvalid = true
                            originSpeakers.clear()
                            originSpeakers.addAll(speakers)
                        }

                        if (originUnSpeakers.size != unSpeakers.size || !originUnSpeakers.containsAll(unSpeakers)) {
                            isInvalid = true
                            originUnSpeakers.clear()
                            originUnSpeakers.addAll(unSpeakers)
                        }

                        // The animation is sent only when either list changed, and it then gets
                        // both new lists even if only one of them differed.
                        if (isInvalid) {
                            target.sendSoundAnimated(speakers, unSpeakers)
                        }
                    }
                }
            }
            25 -> {
                target as ServerEvent.AudioServerEvent
                argument as FireFoxGameView
                when (target.getAction()) {
                    // The hint text changes only when PLog.enabled is true. Actions 0 and 1 write
                    // two fixed labels, and other actions leave it alone.
                    0 -> if (PLog.enabled) {
                        argument.hintText?.setText("未连接")
                    }
                    1 -> if (PLog.enabled) {
                        argument.hintText?.setText("已连接")
                    }
                }
            }
            26 -> {
                target as SocketEvent.SocketSendCardEvent
                argument as FireFoxGameView
                RoomSocketEngineHelper.SendCardMessageEvent(target, FireFoxGameSocketCallback(argument, target, 0), FireFoxGameSocketCallback(argument, target, 1))
            }
            27 -> {
                target as SocketEvent.SocketSendGiftEvent
                argument as FireFoxGameView
                RoomSocketEngineHelper.SendGiftMessageEvent(target, FireFoxSocketCallback(argument, target, 0), FireFoxSocketCallback(argument, target, 1))
            }
            28 -> {
                target as FireFoxEvent.RankunSpeakEvent
                argument as FireFoxGameView
                val speakers = ArrayList<String>()
                val unSpeakers = ArrayList<String>()
                unSpeakers.add(target.getUid())
                argument.sendSoundAnimated(speakers, unSpeakers)
            }
            else -> {
                // Any opcode outside 0 to 28 lands here, so it must come with a souvenir event and
                // a FireFoxGameView.
                target as SocketEvent.SocketSendSouvenirEvent
                argument as FireFoxGameView
                RoomSocketEngineHelper.SendSouvenirMessageEvent(target, SouvenirCallback(argument, target, 0), SouvenirCallback(argument, target, 1))
            }
        }
    }

}
