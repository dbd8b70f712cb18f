/*
 * Runs one deferred voice room action chosen by the index, passing the two stored arguments to it.
 * Most indexes cast both arguments and forward them to a static handler on an activity, dialog,
 * view, manager or handler; a few, such as the settings render, the GME room enter and exit, and
 * the video state update, carry their logic inline. The argument order differs between indexes, so
 * the creator must pair each index with objects of the exact types that branch casts to, or run
 * throws ClassCastException.
 */
package unnamed

import android.text.TextUtils
import cn.sytarex.orbit.OrbitError
import com.R
import com.cybemex.room_robsing.RobSingRoomEnterCallback
import cybemex.project.common.effect.entereffect.EnterEffectBean
import cybemex.project.common.effect.roomwelcome.RoomWelcomeInfo
import cybemex.project.common.engine.context.IVoiceRoomObserver
import cybemex.project.common.engine.context.impl.VoiceRoomContextImpl
import cybemex.project.common.engine.gme.GmeEngineConfig
import cybemex.project.common.engine.gme.GmeExitCallback
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.model.RedPacketResult
import cybemex.project.common.model.RoomDeedControl
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.ServerResponseEvent
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.notice.entity.ActivityNoticeBean
import cybemex.project.store.StoreUtils
import cybemex.project.voice.activity.VoiceRoomActivity
import cybemex.project.voice.activity.VoiceRoomBackGroundActivity
import cybemex.project.voice.activity.PickerObserver
import cybemex.project.voice.activity.VoiceRoomRankActivity
import cybemex.project.voice.activity.VoiceSendGiftActivity
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.component.VoiceRoomController
import cybemex.project.voice.component.VoiceRoomView
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.data.VoiceRoomDataSource
import cybemex.project.voice.dialog.VoiceSeatDialog
import cybemex.project.voice.dialog.VoiceSeatRedPacketDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.fragment.VoiceRoomInfoFragment
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager
import cybemex.project.voice.model.VoiceRoomFansRankBean
import cybemex.project.voice.model.VoiceRoomPopularityBean
import cybemex.project.voice.presenter.VoiceNewSettingPresenter
import cybemex.project.voice.render.VoiceSettingRenderData
import cybemex.project.voice.video.ServerVideoAnimation
import cybemex.project.voice.video.VoiceRoomVideoFragment
import cybemex.project.voice.video.base.VideoBaseView
import cybemex.project.voice.view.intentmodel.VoiceSettingViewIntent

/**
 * Runs one of several deferred voice room actions, chosen by [methodIndex],
 * on the two stored arguments.
 */
class TaggedActionRunnable(
    val methodIndex: Int,
    val firstArg: Any?,
    val secondArg: Any?
) : Runnable {
    override fun run() {
        when (methodIndex) {
            0 -> {
                val presenter = firstArg as VoiceNewSettingPresenter
                val control = secondArg as RoomDeedControl
                // The deed button is shown only when the control asks for it and the room is not
                // in KTV mode. For example, with control.show true in a KTV room, it stays hidden.
                presenter.render(
                    VoiceSettingRenderData.VoiceSettingUpdateRenderData(
                        VoiceSettingViewIntent(
                            R.id.btn_deed,
                            control.show && !VoiceRoomConfig.isIsKTV(),
                            MessageUtils.getString(R.string.str_deed_sum)
                        )
                    )
                )
                // The control's URL is stored on the presenter after rendering, whether or not the
                // button ended up visible.
                presenter.pendingRoomId = control.url
            }
            1 -> VoiceRoomActivity.onSendCardEvent(firstArg as VoiceRoomActivity, secondArg as SocketEvent.SocketSendCardEvent)
            2 -> VoiceRoomActivity.onOrbitError(firstArg as VoiceRoomActivity, secondArg as OrbitError)
            3 -> VoiceRoomActivity.onAudioServerEvent(firstArg as VoiceRoomActivity, secondArg as ServerEvent.AudioServerEvent)
            4 -> VoiceRoomActivity.onSendGiftEvent(firstArg as VoiceRoomActivity, secondArg as SocketEvent.SocketSendGiftEvent)
            5 -> VoiceRoomActivity.onRoomExitEvent(firstArg as VoiceRoomActivity, secondArg as VoiceEvent.VoiceRoomExitEvent)
            6 -> VoiceRoomActivity.onYtbOnlineEvent(firstArg as VoiceRoomActivity, secondArg as VoiceEvent.VoiceRoomYTBOnlineEvent)
            7 -> VoiceRoomActivity.onSendSouvenirEvent(firstArg as VoiceRoomActivity, secondArg as SocketEvent.SocketSendSouvenirEvent)
            8 -> VoiceRoomAudioSocketManager.dispatchConnectState(firstArg as VoiceRoomAudioSocketManager, secondArg as ServerEvent.AudioServerEvent)
            9 -> PickerObserver.handlePickedImage(firstArg as String, secondArg as VoiceRoomBackGroundActivity)
            10 -> {
                val impl = firstArg as VoiceRoomContextImpl
                val callback = secondArg as RobSingRoomEnterCallback
                // Builds the GME config from the room's mediaServer message. Each field falls back on its own
                // when that message is null.
                val gmeConfig = GmeEngineConfig()
                gmeConfig.roomId = impl.roomId
                val quality = impl.mediaServer
                // Without a mediaServer message, the room type defaults to 3.
                gmeConfig.roomType = if (quality != null) quality.quality else 3
                gmeConfig.maxMixCount = 10
                // A nonzero stored audio type takes precedence: forMedia then follows
                // isAudioTypeTwo alone. Only when the stored type is 0 does the server's
                // sound_type decide, and only a value of 1 enables it.
                val enabled = if (StoreUtils.getAudioType() != 0) {
                    StoreUtils.isAudioTypeTwo()
                } else {
                    val soundMessage = impl.mediaServer
                    soundMessage != null && soundMessage.sound_type == 1
                }
                gmeConfig.forMedia = enabled
                val tokenMessage = impl.mediaServer
                gmeConfig.scene = if (tokenMessage != null) tokenMessage.gme_token else null
                gmeConfig.extraInfo = if (tokenMessage != null) tokenMessage.gme_token_v3 else null
                // isGme30 is true only for gme_version 3, so a missing message or any other
                // version leaves it false.
                gmeConfig.isGme30 = tokenMessage != null && tokenMessage.gme_version == 3
                impl.gmeEngine.enterRoom(gmeConfig, callback)
            }
            11 -> {
                val impl = firstArg as VoiceRoomContextImpl
                // The exit listener may be null and is passed on wrapped as it is, together with
                // the fixed value 5.
                val listener = secondArg as GmeExitCallback?
                impl.gmeEngine.exitRoom(GmeExitCallbackAction(listener, 5))
            }
            12 -> (firstArg as IVoiceRoomObserver).onReceiveRedPacket(secondArg as RedPacketResult)
            13 -> VoiceRoomController.dispatchSurprisedParams(firstArg as VoiceRoomController, secondArg as VoiceTopicManager.Params)
            14 -> VoiceRoomDataSource.runTimerRemoveMessage(firstArg as VoiceRoomDataSource, secondArg as String)
            15 -> (firstArg as VoiceRoomInfoFragment).mVoiceRoomInfoView.initActivityNoticeView(secondArg as ActivityNoticeBean.DataBean)
            16 -> (firstArg as VoiceRoomInfoFragment).mVoiceRoomInfoView.updateRoomInfo(secondArg as UserInfoResult)
            // Both rank results are forwarded with null as the third argument.
            17 -> VoiceRoomRankActivity.onFansRankLoaded(firstArg as VoiceRoomRankActivity, secondArg as VoiceRoomFansRankBean, null)
            18 -> VoiceRoomRankActivity.onPopularityLoaded(firstArg as VoiceRoomRankActivity, secondArg as VoiceRoomPopularityBean, null)
            19 -> {
                val state = firstArg as VideoBaseView.STATE?
                val fragment = secondArg as VoiceRoomVideoFragment
                // The end-of-video handling runs only when a player exists. An ENDED state with no
                // player falls to the else branch, where neither check matches, so nothing
                // happens.
                if (state == VideoBaseView.STATE.ENDED && fragment.currentPlayer != null) {
                    val ui = fragment.videoViewUI
                    // subtitle is null when there is no UI and an empty string when the UI has no
                    // subcategory title. Both count as empty, so the recording time is updated
                    // only when a real title is present.
                    val subtitle = if (ui != null) ui.subcategoriesTitle ?: "" else null
                    if (!TextUtils.isEmpty(subtitle)) {
                        val player = fragment.currentPlayer
                        // The recording update also needs the current player's video source to
                        // equal the fixed source name compared here. A null player gives null,
                        // which never matches.
                        if (TextUtils.equals("youtube", if (player != null) (player as VideoBaseView).getVideoSource() else null)) {
                            val currentUi = fragment.videoViewUI
                            if (currentUi != null) {
                                val recording = fragment.recordingModel
                                if (recording != null) {
                                    recording.updateUpdateTime(currentUi.titleKey ?: "", currentUi.subcategoriesTitle ?: "")
                                }
                            }
                        }
                    }
                    // Only the room master, and only for a video that is not live, sends the
                    // finish action. Every ended video still resets the button to the start icon
                    // and refreshes the layout.
                    if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() && !fragment.isLive) {
                        ServerVideoAnimation.sendVideoAction("tv_finish_video")
                    }
                    fragment.videoViewUI?.startPauseButton?.setImageResource(R.drawable.ic_video_start)
                    fragment.videoViewUI?.refreshVideoLayout()
                } else {
                    if (state == VideoBaseView.STATE.PLAYING) {
                        val player = fragment.currentPlayer
                        if (player != null) {
                            (player as VideoBaseView).getVideoData()
                            fragment.videoViewUI?.startPauseButton?.setImageResource(R.drawable.ic_video_pause)
                            fragment.scheduleRefresh()
                            fragment.videoStarted = true
                            // Returning here keeps a playing video from also reaching the paused
                            // check below. A PLAYING state with no player falls through to that
                            // check, which then fails as well.
                            return
                        }
                    }
                    // Any other state, including null, changes nothing.
                    if (state == VideoBaseView.STATE.PAUSED && fragment.currentPlayer != null) {
                        fragment.videoViewUI?.startPauseButton?.setImageResource(R.drawable.ic_video_start)
                        fragment.videoViewUI?.refreshVideoLayout()
                    }
                }
            }
            20 -> VoiceRoomView.showRoomWelcome(firstArg as VoiceRoomView, secondArg as RoomWelcomeInfo)
            // In this branch and in branches 9 and 27, the payload comes first and the receiving
            // view or activity second, the reverse of their neighbours.
            21 -> VoiceRoomView.showEnterEffect(firstArg as EnterEffectBean, secondArg as VoiceRoomView)
            22 -> VoiceSeatDialog.onUserInfoLoaded(firstArg as VoiceSeatDialog, secondArg as UserInfoResult)
            23 -> VoiceSeatRedPacketDialog.dispatchUserInfo(firstArg as VoiceSeatRedPacketDialog, secondArg as UserInfoResult)
            24 -> VoiceSendGiftActivity.callOnShowCaseEvent(firstArg as VoiceSendGiftActivity, secondArg as ExhibitionsEvent.ExhibitionsShowCaseEvent)
            25 -> VoiceServerMessageHandler.processServerResponse(firstArg as VoiceServerMessageHandler, secondArg as ServerResponseEvent)
            26 -> VoiceServerMessageHandler.processServerMessage(firstArg as VoiceServerMessageHandler, secondArg as ServerMessageEvent)
            27 -> VoiceSlideActivity.onOrbitError(firstArg as OrbitError, secondArg as VoiceSlideActivity)
            28 -> VoiceSlideActivity.onYtbOnlineEvent(firstArg as VoiceSlideActivity, secondArg as VoiceEvent.VoiceRoomYTBOnlineEvent)
            else -> VoiceSlideActivity.onRoomExitEvent(firstArg as VoiceSlideActivity, secondArg as VoiceEvent.VoiceRoomExitEvent)
        }
    }
}
