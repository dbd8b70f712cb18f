/*
 * Runs one deferred FM room callback. Its creator stores a selector and two captured values, and
 * run() casts those values back to the types the chosen branch expects. It then forwards them to
 * static helpers on dialogs, watchers and the info fragment, to observer methods, or to views held
 * by the room activity, the rank activity or the view container. No state is kept between runs.
 * Which slot holds the owner differs from branch to branch, so a value packed in the wrong slot
 * fails its cast at run time.
 */
package unnamed

import cybemex.project.common.effect.entereffect.EnterEffectBean
import cybemex.project.common.effect.roomwelcome.RoomWelcomeInfo
import cybemex.project.common.engine.context.IFMRoomObserver
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.model.SurprisedResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionCancelCallIn
import cybemex.project.common.model.action.ServerActionGameActionResult
import cybemex.project.common.model.action.ServerActionInviteSeat
import cybemex.project.common.model.action.ServerActionRedpacketGrab
import cybemex.project.common.model.action.ServerActionRefuseCallIn
import cybemex.project.common.model.action.ServerActionRefuseInviteUpSeat
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionRoomUserList
import cybemex.project.common.model.action.ServerActionShowEmoticon
import cybemex.project.common.model.action.ServerActionShowGameEmotion
import cybemex.project.common.model.action.ServerActionStartSong
import cybemex.project.common.model.action.ServerActionSystemMsg
import cybemex.project.fmroom.FMMultiUIWatcher
import cybemex.project.fmroom.FMRoomActivity
import cybemex.project.fmroom.FMRoomInfoFragment
import cybemex.project.fmroom.FMRoomRankActivity
import cybemex.project.fmroom.FMRoomViewContainer
import cybemex.project.fmroom.dialog.FMMsgDialog
import cybemex.project.fmroom.dialog.FMNoticeDialog
import cybemex.project.fmroom.ui.FMMultiActionView
import cybemex.project.notice.entity.ActivityNoticeBean
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.model.RightDetailNewBean
import cybemex.project.voice.model.VoiceRoomFansRankBean
import cybemex.project.voice.model.VoiceRoomPopularityBean

/**
 * Runs one of several FM room callbacks; [kind] selects the callback and
 * [first] / [second] carry its two captured values.
 */
class FMRoomEventRunnable(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Runnable {
    override fun run() {
        // The last branch catches every selector other than 0 to 28, including negative values,
        // and treats it as a surprise result for a view container.
        when (kind) {
            // Here the dialog comes from first and the result from second, but the helper takes
            // them in the opposite order.
            0 -> FMMsgDialog.onUserInfoLoaded(
                second as UserInfoResult,
                first as FMMsgDialog
            )

            1 -> FMMultiActionView.onSilenceConfirm(
                first as FMMultiActionRunnable,
                second as TipsDialog
            )

            // Selectors 2 to 5 put the socket or server event in first and the watcher in second.
            2 -> FMMultiUIWatcher.sendGiftMessage(
                first as SocketEvent.SocketSendGiftEvent,
                second as FMMultiUIWatcher
            )

            3 -> FMMultiUIWatcher.sendSouvenirMessage(
                first as SocketEvent.SocketSendSouvenirEvent,
                second as FMMultiUIWatcher
            )

            4 -> FMMultiUIWatcher.sendCardMessage(
                first as SocketEvent.SocketSendCardEvent,
                second as FMMultiUIWatcher
            )

            5 -> FMMultiUIWatcher.handleAudioServerAction(
                first as ServerEvent.AudioServerEvent,
                second as FMMultiUIWatcher
            )

            // Unlike the neighbouring watcher branches, the watcher is in first and the mention
            // event in second.
            6 -> FMMultiUIWatcher.insertAitMember(
                first as FMMultiUIWatcher,
                second as VoiceEvent.SendAitPerson
            )

            // The cast to Exception? lets first be null, and the middle argument is always passed
            // null from this branch.
            7 -> FMNoticeDialog.onSaveResult(
                first as Exception?,
                null,
                second as FMNoticeDialog
            )

            8 -> {
                val activity = first as FMRoomActivity
                val event = second as ActivityEvent.RoomTransEvent
                // When companyManager is null the whole transfer is skipped. Otherwise exitRoom is
                // handed a task built from the activity, the event's target room id and selector
                // 0.
                activity.companyManager?.exitRoom(
                    FMRoomTaskRunnable(
                        activity,
                        event.transRoomId,
                        0
                    )
                )
            }

            // If the activity has no welcome view, the info is dropped.
            9 -> (first as FMRoomActivity).roomWelcomeView?.show(second as RoomWelcomeInfo)
            10 -> {
                // The effect is in first and the activity in second, the reverse of branch 9.
                val effect = first as EnterEffectBean
                val activity = second as FMRoomActivity
                // An effect without a type removes its queued entry by id instead of being
                // shown.
                if (effect.type == null) {
                    activity.enterEffectView?.removeQueuedEffect(effect.id)
                } else {
                    activity.enterEffectView?.enqueueEffect(effect)
                }
            }

            // Selectors 11 to 23 all put the observer in first and the server payload in second,
            // differing only in the observer method called.
            11 -> (first as IFMRoomObserver).onReceiveSystemMsg(second as ServerActionSystemMsg)
            12 -> (first as IFMRoomObserver).onRoomPrivateModeChange(second as RightDetailNewBean)
            13 -> (first as IFMRoomObserver).onRefuseCallIn(second as ServerActionRefuseCallIn)
            14 -> (first as IFMRoomObserver).onStartSong(second as ServerActionStartSong)
            15 -> (first as IFMRoomObserver).onReceiveRedPacketGrab(second as ServerActionRedpacketGrab)
            16 -> (first as IFMRoomObserver).onReceiveInviteSeat(second as ServerActionInviteSeat)
            17 -> (first as IFMRoomObserver).onRefuseInviteUpSeat(second as ServerActionRefuseInviteUpSeat)
            // Only the gift field of the chat action reaches the observer, not the whole chat
            // message.
            18 -> (first as IFMRoomObserver).onReceiveGift((second as ServerActionRoomChat).gift)
            19 -> (first as IFMRoomObserver).onReceiveGameEmotion(second as ServerActionShowGameEmotion)
            20 -> (first as IFMRoomObserver).onRoomUserList(second as ServerActionRoomUserList)
            21 -> (first as IFMRoomObserver).onReceiveEmotion(second as ServerActionShowEmoticon)
            22 -> (first as IFMRoomObserver).onReceiveGameActionResult(second as ServerActionGameActionResult)
            23 -> (first as IFMRoomObserver).onCallInCancel(second as ServerActionCancelCallIn)
            // Both fragment branches put the fragment in first and the update payload in second.
            24 -> FMRoomInfoFragment.onRoomInfoUpdate(
                first as FMRoomInfoFragment,
                second as UserInfoResult
            )

            25 -> FMRoomInfoFragment.onActivityNoticeUpdate(
                first as FMRoomInfoFragment,
                second as ActivityNoticeBean.DataBean
            )

            // Only the datas list of the ranking bean reaches the fragment, for both the
            // popularity and the fans branch.
            26 -> (first as FMRoomRankActivity).popularFragment.showPopularList((second as VoiceRoomPopularityBean).datas)
            27 -> (first as FMRoomRankActivity).fansFragment.showFansList((second as VoiceRoomFansRankBean).datas)
            28 -> {
                val container = first as FMRoomViewContainer
                // The params may be null. In that case the surprised view is set with null and
                // nothing is posted to the member data.
                val params = second as VoiceTopicManager.Params?
                container.surprisedView?.setSurprised(params?.activityRoomEnter)
                val buttonList = params?.sidebar_button_list
                if (buttonList != null) {
                    // the room-enter buttons are shown in the sidebar as well
                    val evoboyRoomEnter = params?.evoboy_room_enter
                    if (evoboyRoomEnter != null) {
                        // The extra buttons are appended into the params' own list object, and
                        // that same object is the one posted below.
                        buttonList.addAll(evoboyRoomEnter.values)
                    }
                    // postValue hands the list to LiveData observers on the main thread and may be
                    // called from any thread.
                    container.roomContext.getOnlineMemberLiveData().postValue(buttonList)
                }
            }

            else -> {
                // A SurprisedResult is unwrapped to its data field before it reaches the view.
                val container = first as FMRoomViewContainer
                container.surprisedView?.setSurprised((second as SurprisedResult).data)
            }
        }
    }
}
