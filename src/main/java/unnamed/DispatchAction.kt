/*
 * Routes callbacks from a single generic `Action` implementation to many different screens,
 * dialogs and managers, choosing the branch by the integer `type` fixed at construction. Each
 * branch casts `target` and the incoming `value` to the concrete types that branch expects, then
 * either calls a method on the target directly or wraps the work in a runnable posted through the
 * target's own safe-run or UI-thread helper. Because the casts are unchecked at construction time,
 * a `DispatchAction` built with a `type` that does not match its `target` fails with a cast
 * exception only when `func` is first invoked. Several branches, namely 16, 25, 27 and the
 * fallback, hold their full logic inline rather than delegating it.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.nornedex.GlobalUserState
import com.quavonor.gdxkit.gdx.GdxAttachManager
import com.quavonor.gdxkit.gdx.event.PetLeaveEvent
import com.cybemex.family.adapter.FamilyMembersAdapter
import com.cybemex.family.event.FamilyChangeTitleEvent
import com.mirezo.ToolKit
import com.mirezo.action.Action
import java.util.ArrayList
import java.util.Collections
import cybemex.norlevik.fragment.FlightTempMsgFragment
import cybemex.norlevik.manager.NorleVikGameSocketManager
import cybemex.project.common.activity.BaseRoomActivity
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.db.entity.RoomTempMsgListRecordEntity
import cybemex.project.common.db.entity.RoomTempMsgRecordEntity
import cybemex.project.common.dialog.DebugDialog
import cybemex.project.common.effect.AnimationEvent
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.effect.FriendRequestViewManager
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.context.IRoomContext
import cybemex.project.common.event.DebugEvent
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SmallWindowEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.exhibition.ExhibitionItemFragment
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.floatwindow.view.FloatWindowView
import cybemex.project.common.functionbox.FMFunctionBottomDialog
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.action.FmRedPacketAction
import cybemex.project.common.functionbox.helper.FMBoxHelper
import cybemex.project.common.model.PurchaseGiftResult
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.union.UnifiedBridgeEvent
import cybemex.project.emotion.EmotionActivity
import cybemex.project.emotion.EmotionSettingActivity
import cybemex.project.emotion.EmotionSettingFragment
import cybemex.project.emotion.event.EmotionEvent
import cybemex.project.fmroom.FMOnLineActivity
import cybemex.project.fmroom.FMRoomSecondFragment
import cybemex.project.fmroom.FMSendGiftActivity
import cybemex.project.fmroom.dialog.FMChairRedPacketDialog
import cybemex.project.fmroom.dialog.FMMsgDialog
import cybemex.project.fmroom.ui.FMGuestView
import cybemex.project.gdx.dialog.FriendListForPetDialog
import cybemex.project.hig.battle.activity.BattleMatchActivity
import cybemex.project.hig.battle.dialog.BattleLobbyInviteFriendDialog
import cybemex.project.hig.sud.context.SudPracticeContextImpl
import cybemex.project.voice.dialog.AnonymousSceneUserDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.TempUserInfo
import cybemex.project.voice.popwindow.EmotionPopWindow
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.common.model.RoomGiftRebate
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.exhibition.IExhibition

/**
 * Forwards an action callback to the handler selected by [type], with [target] as the receiving object.
 */
class DispatchAction(val target: Any?, val type: Int) : Action<Any?> {
    /**
     * Called with the payload of the event or result; `type` alone decides how `value` is
     * interpreted, so the same payload type may reach different branches through different
     * instances.
     */
    override fun func(value: Any?) {
        when(type) {

            // Animation creation requests are dropped entirely when the view group has opted out
            // through `dontNeedEventForAnim`.
            0 -> {
                val x: AnimationViewGroup = target as AnimationViewGroup
                val y: AnimationEvent.CreateAnimationEvent = value as AnimationEvent.CreateAnimationEvent

                if (!x.dontNeedEventForAnim) {
                    // The global performance setting is stamped onto the event before handing it
                    // over, so the handler sees the current value rather than whatever the sender
                    // set.
                    y.performance = GlobalUserState.getGlobalState().getPerformance()
                    x.handleCreateAnimation(y);
                }
            }

            1 -> AnonymousSceneUserDialog.showMedalList(target as AnonymousSceneUserDialog,
                    value as UserInfoResult.MedalEffect)

            // `value` is ignored here; the branch only schedules work on the dialog fragment
            // through its safe-run wrapper.
            3 -> {
                val fragment = target as BaseDialogFragment
                fragment.runSafely(DispatchRunnable18(fragment, 6))
            }

            // Same pattern as branch 3 but for an activity: the payload is ignored and a runnable
            // is posted to the UI thread.
            4 -> {
                val activity: SafeActivity = target as BaseRoomActivity
                activity.runOnUiThreadSafely(DispatchRunnable18(activity, 7))
            }

            // The nullable cast plus `?.` makes a null target a no-op; in that case the `value`
            // cast is never evaluated either.
            5 -> (target as BattleLobbyInviteFriendDialog?)?.handleFriendsEvent(value as UnifiedBridgeEvent)

            6 -> {
                val activity = target as BattleMatchActivity
                val event = value as ServerEvent.AudioServerEvent
                // Server audio events may arrive off the main thread, so the handling is deferred
                // to the activity's UI thread together with the event.
                activity.runOnUiThreadSafely(AudioEventTask(event, activity))
            }

            // The payload is an integer status: 0 marks practice as ready, and every other value
            // makes the context leave.
            7 -> {
                val impl = target as SudPracticeContextImpl
                // A null or non-`Int` value throws at this cast before either path runs.
                if ((value as Int) == 0) {
                    impl.practiceReady = true
                    val roomId = impl.roomId
                    val userId = GlobalUserState.getGlobalState().userId
                    // Flags are added only when both a room id and a logged-in user id are
                    // present; readiness is set regardless.
                    if (roomId != null && userId != null) {
                        RoomTempManager.addFlags(16)
                    }
                } else {
                    impl.leave()
                }
            }

            // The static helper receives the dialog and event as nullable values, so both may be
            // null here without a cast failure.
            9 -> DebugDialog.onShowDebugEvent(target as DebugDialog?, value as DebugEvent.DeveloperShowDebugEvent?)

            // Emotion and exhibition show-case events in branches 10, 12, 15 and 22 are all handed
            // to the UI thread rather than processed inline.
            10 -> {
                val activity: SafeActivity = target as EmotionActivity
                val event = value as EmotionEvent.EmotionShowCaseEvent?
                activity.runOnUiThreadSafely(SwitchRunnable2(8, event, activity))
            }

            11 -> EmotionPopWindow.updateEmotions(target as EmotionPopWindow?, value as List<*>?)

            12 -> {
                val activity: SafeActivity = target as EmotionSettingActivity
                val event = value as ExhibitionsEvent.ExhibitionsShowCaseEvent?
                activity.runOnUiThreadSafely(SwitchRunnable2(14, event, activity))
            }

            // The list is posted through the fragment's own handler, so it is handled later on
            // that handler's thread, not inside this call.
            13 -> {
                val fragment = target as EmotionSettingFragment
                val list = value as List<*>?
                fragment.handler.postSafely(SwitchRunnable2(15, fragment, list))
            }

            // A null purchase result is silently ignored; no success UI is shown.
            14 -> {
                val fragment = target as ExhibitionItemFragment
                val result = value as PurchaseGiftResult?
                if (result != null) {
                    fragment.showPresentSuccess()
                    val rebate: RoomGiftRebate? = result.rebate
                    // Only a positive rebate rewrites the selected exhibition; for example a
                    // rebate value of 5 sets its id to "5" and its icon to the rebate serialized
                    // as JSON. A zero or missing rebate leaves the exhibition unchanged.
                    if (rebate != null && rebate.value > 0) {
                        // `!!` throws if no exhibition is selected when a positive rebate arrives.
                        val exhibition: IExhibition = fragment.selectedExhibition!!
                        exhibition.setId(result.rebate.value.toString())
                        val exhibition1: IExhibition = fragment.selectedExhibition!!
                        exhibition1.setIcon(GsonParser.getGson().toJson(result.rebate))
                    }
                }
            }

            15 -> {
                val activity: SafeActivity = target as ExhibitionsActivity
                val event = value as ExhibitionsEvent.ExhibitionsShowCaseEvent?
                activity.runOnUiThreadSafely(SwitchRunnable2(21, activity, event))
            }

            // Decides which UI to open when a user id is picked in the FM room, based on whether
            // the current user has room-master or admin rights.
            16 -> {
                val helper = target as FMBoxHelper
                val userId = value as String
                val context: Context = helper.context
                val roomContext: IFMRoomContext? = helper.roomContext
                val item: EnterRoomResult.EnterRoomUserItem? = roomContext?.findEnterUserById(userId)
                // `&&` binds tighter than `||`, so this reads as "self is room master (with a
                // non-null context) or is admin"; an admin passes even when `roomContext` is null.
                if (roomContext != null && roomContext.selfIsRoomMaster() || PositionHelper.isAdmin()) {
                    // For a privileged user the target counts as present when they are a room
                    // member or sit in a non-listener position; for example an admin picking a
                    // non-member whose entry `item` is null gets the message dialog below, with a
                    // null item.
                    if (roomContext != null && roomContext.isRoomMember(userId) || roomContext != null && item != null && roomContext.isNotListenerPosition(item.position)) {
                        if (item != null) {
                            helper.showUserProfile(item)
                        } else {
                            FMChairRedPacketDialog(context, userId, -1, false).show()
                        }
                    } else {
                        FMMsgDialog(context, item, userId).show()
                    }
                } else if (item != null) {
                    helper.showUserProfile(item)
                } else {
                    FMChairRedPacketDialog(context, userId, -1, false).show()
                }
            }

            // Branches 17, 18 and 24 all tolerate a null target through `?.`, dropping the event
            // in that case.
            17 -> (target as FMFunctionBottomDialog?)?.onDismiss(value as FunctionBoxEvent.Dismiss)

            18 -> (target as FMGuestView?)?.onPetLeaveEvent(value as PetLeaveEvent?)

            // The payload is ignored; the activity is only asked to run a task on its UI thread.
            19 -> {
                val activity = target as FMOnLineActivity
                activity.runOnUiThreadSafely(FMOnLineTask(activity, 1))
            }

            // The target here is a plain `ViewGroup` rather than the fragment, and the static
            // helper receives it together with a possibly null show event.
            20 -> FMRoomSecondFragment.updateGdxContainerVisibility(target as ViewGroup, value as GdxAttachManager.GdxShowEvent?)

            // The target is the room context itself, and the mentioned-person event may be null.
            21 -> FMRoomSecondFragment.showAitOnlineUsersDialog(target as IFMRoomContext,
                    value as VoiceEvent.AitPerson?)

            22 -> {
                val activity: SafeActivity = target as FMSendGiftActivity
                val giftDialogEvent = value as ExhibitionsEvent.ExhibitionsShowCaseEvent
                activity.runOnUiThreadSafely(TaskRunner(0, giftDialogEvent, activity))
            }

            23 -> FamilyMembersAdapter.onChangeTitle(target as FamilyMembersAdapter?,
                    value as FamilyChangeTitleEvent?)

            24 -> (target as NorleVikGameSocketManager?)?.handleConnectState(value as SocketEvent.SocketConnectStateEvent?)

            // Builds the fragment's temporary-message user list from stored conversation records,
            // then posts a refresh back to the fragment.
            25 -> {
                val fragment = target as FlightTempMsgFragment
                // Entries are appended to whatever `tempUsers` already holds; this branch does not
                // clear it first.
                val tempUsers = fragment.tempUsers
                @Suppress("UNCHECKED_CAST")
                val list = value as MutableList<RoomTempMsgListRecordEntity>?
                if (list != null) {
                    try {
                        val selector = KeySelector(8)
                        // The sort happens in place on the list that was passed in, so the
                        // caller's list order changes too.
                        Collections.sort(list, KeyComparator(selector, 6))
                        // Users with unread lobby messages go first, the rest are appended after them
                        val readUsers = ArrayList<TempUserInfo>()
                        for (entity in list) {
                            // Conversations with no messages at all produce no entry.
                            if (ToolKit.isCollectionEmpty(entity.msgs)) {
                                continue
                            }
                            val iterator = entity.msgs.iterator()
                            // Only lobby records count: `content` ends up as the text of the last
                            // lobby record, and `unreadCount` counts lobby records still flagged
                            // unread. A conversation with no lobby records still gets an entry,
                            // with empty content and a count of 0.
                            var content = ""
                            var unreadCount = 0
                            while (iterator.hasNext()) {
                                val record: RoomTempMsgRecordEntity = iterator.next()
                                if (record.lobby) {
                                    content = record.content
                                    if (record.unread) {
                                        unreadCount++
                                    }
                                }
                            }
                            // For example, three lobby records with two unread give `unreadCount`
                            // 2, so the user goes straight into `tempUsers`; with none unread they
                            // wait in `readUsers`.
                            if (unreadCount > 0) {
                                tempUsers.add(TempUserInfo(entity.otherName, content, entity.other, entity.top.date,
                                        entity.otherIcon, unreadCount, entity.sex, entity.top.image, true))
                                continue
                            }
                            readUsers.add(TempUserInfo(entity.otherName, content, entity.other, entity.top.date,
                                    entity.otherIcon, unreadCount, entity.sex, entity.top.image, true))
                        }
                        // Appending the read users after the loop keeps each group in the sorted
                        // order while placing every unread user before every read one.
                        tempUsers.addAll(readUsers)
                        // The refresh is posted only after the whole list is built, so the
                        // fragment never renders a partially sorted set on success.
                        fragment.post(MultiActionRunnable3(fragment, 6), 0L)
                    } catch (e: Exception) {
                        // Any failure during sorting or building is only logged; `tempUsers` may
                        // then hold part of the new entries and no refresh is posted.
                        e.printStackTrace()
                    }
                }
            }

            26 -> FloatWindowView.applyChangeHead(target as FloatWindowView?, value as SmallWindowEvent.NotifySWChangeHead?)

            // Same decision as branch 16, but here `roomContext` is non-null by type, so the null
            // checks are gone and the conditions are written in negated form.
            27 -> {
                val action = target as FmRedPacketAction
                val roomContext: IFMRoomContext = action.roomContext
                val context: Context = action.context
                val userId = value as String
                val item: EnterRoomResult.EnterRoomUserItem? = roomContext.findEnterUserById(userId)
                // Neither master nor admin: fall back to the profile or the red-packet dialog,
                // exactly as for ordinary users in branch 16.
                if (!roomContext.selfIsRoomMaster() && !PositionHelper.isAdmin()) {
                    if (item != null) {
                        action.showUserProfile(item)
                    } else {
                        FMChairRedPacketDialog(context, userId, -1, false).show()
                    }
                } else if (!roomContext.isRoomMember(userId) && !(item != null && roomContext.isNotListenerPosition(item.position))) {
                    FMMsgDialog(context, item, userId).show()
                } else if (item != null) {
                    action.showUserProfile(item)
                } else {
                    FMChairRedPacketDialog(context, userId, -1, false).show()
                }
            }

            // The friend list is handed to the dialog through its safe-run wrapper instead of
            // being applied here.
            28 -> {
                val fragment: BaseDialogFragment = target as FriendListForPetDialog
                val list = value as ArrayList<*>?
                fragment.runSafely(DispatchRunnable12(15, list, fragment))
            }

            else -> {
                // Any `type` without its own branch, including 2 and 8, lands here and requires a
                // `FriendRequestViewManager` target, otherwise the cast throws outside the try
                // block.
                val manager = target as FriendRequestViewManager
                val event = value as ViewEvent.ReceiveAddFriendEvent?
                try {
                    // A null event fails at `!!`; the catch below absorbs that, so the event is
                    // dropped. A repeat request from a user already in `requestedUserIds` is ignored.
                    if (!manager.requestedUserIds.contains(event!!.fromUserID)) {
                        // Show right away when nothing is displayed, otherwise queue it
                        if (manager.requestView == null) {
                            manager.showFriendRequest(event)
                        } else {
                            // Queued events stay in `pendingEvents` until the manager shows them;
                            // this branch only adds to the queue and never removes from it.
                            manager.pendingEvents.add(event)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
