/*
 * Runs one callback, func, down a branch picked by the eventType fixed at construction, so each
 * instance handles one kind of event. The untyped value is cast to the type its branch expects,
 * and any other type throws ClassCastException before any work is done. The branches cover web
 * bridge reports, gift and card chat messages, friend requests, taps on users in room messages,
 * NorleVikView teardown, and hand-offs to static handlers of room, lobby and spy room classes. An
 * eventType with no branch of its own, such as 2 or 15, reaches the last branch.
 */
package unnamed

import android.text.TextUtils

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.mirezo.action.Action

import cybemex.norlevik.activity.NorleVikActivity
import cybemex.norlevik.manager.NorleVikDataSourceManager
import cybemex.norlevik.manager.NorleVikServerMessageManager
import cybemex.norlevik.view.NorleVikView
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.exhibition.card.CardEvent
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.reporter.ApplicationReporterResult
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.union.UnifiedBridgeEvent
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.web.BannerWebViewActivity
import cybemex.project.common.web.FullWebViewActivity
import cybemex.project.music.musiccompany.KTVUIController
import cybemex.project.spyroom.dialog.SpyRoomPlayerDialog
import cybemex.project.spyroom.manager.SpyRoomAudioSocketManager
import cybemex.project.spyroom.manager.SpyRoomGameSocketManager
import cybemex.project.voice.activity.VoiceRoomActivity
import cybemex.project.voice.component.VoiceMainViewNew2
import cybemex.project.voice.component.VoiceRoomView
import cybemex.project.voice.dj.VoiceMainDiscoViewNew
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.ktv.LikeMessageBottomView
import cybemex.project.voice.lobby.LobbyRoomActivity
import cybemex.project.voice.lobby.component.LobbyRoomUIController
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager
import cybemex.project.voice.utils.PositionHelper

import org.greenrobot.eventbus.EventBus

/**
 * eventType never changes after construction, so every call on one instance takes the same branch.
 */
class RoomEventAction(val eventType: Int) : Action<Any?> {

    override fun func(value: Any?) {
        when (eventType) {
            // Branches 1 and 7 differ only in their log tag. The bridge event's params are turned
            // into a string, parsed by Gson into ApplicationReporterResult, and its adjustCode is
            // reported.
            1 -> {
                val event = value as UnifiedBridgeEvent
                PLog.i("BannerWebViewActivity", "initHandler: $event")
                val params =
                        GsonParser.getGson().fromJson(event.model.params.toString(), ApplicationReporterResult::class.java)
                ApplicationReporter.report(params.adjustCode)
            }
            // The name of the user at position 0 in the NorleVik data and the gift name looked up
            // by id are passed as the format arguments of str_send_gift_msg. The message is sent
            // with the gift id and its value as text through the by-type call, with null as the
            // last argument.
            3 -> {
                val packageEvent = value as GiftEvent.GiftForGameWrapperEvent
                val userName = NorleVikDataSourceManager.getInstance()
                        .findUserByPosition(0).name
                val giftName = EffectsManager.GetGiftNameByType(packageEvent.gift.id)
                val message = MessageUtils.getString(R.string.str_send_gift_msg, userName, giftName)
                RoomSocketEngineHelper.sendGiftChatMessageByType(
                        message,
                        0,
                        0,
                        packageEvent.gift.id,
                        packageEvent.gift.value.toString(),
                        null
                )
            }
            // This is the card counterpart of branch 3: the card name fills the message, and the
            // card count, not a value, is sent as text.
            4 -> {
                val packageEvent = value as CardEvent.CardForGameWrapperEvent
                val userName = NorleVikDataSourceManager.getInstance()
                        .findUserByPosition(0).name
                val giftName = EffectsManager.GetCardNameByType(packageEvent.card.id)
                val message = MessageUtils.getString(R.string.str_send_gift_msg, userName, giftName)
                RoomSocketEngineHelper.sendGiftChatMessageByType(
                        message,
                        0,
                        0,
                        packageEvent.card.id,
                        packageEvent.card.count.toString(),
                        null
                )
            }
            // The recipient's position is read from the NorleVik data by toUserId and sent with
            // the friend request. The looked-up user is used directly, whereas branch 11 sends
            // nothing when the user is absent.
            5 -> {
                val event = value as ViewEvent.RequestAddFriendEvent
                val position = NorleVikDataSourceManager.getInstance().findUserById(event.toUserId).position
                RoomSocketEngineHelper.sendRequestFriendInGame(event.toUserId, position)
            }
            // Tears down a NorleVikView. It removes the view's sticky Rx entry, releases the
            // dispatcher and the chat observer, the optional higView, and both gift animation
            // views. It then unregisters the chat observer from server messages and detaches the
            // speaking and unread-count observers from the LiveData held by the shared manager
            // instance.
            6 -> {
                val viewModel = value as NorleVikView
                RxToolKit.removeSticky(viewModel)
                viewModel.dispatcher.release()
                viewModel.uiUserChatObserver.destroy()
                viewModel.higView?.destroy()
                viewModel.giftAnimationView.release()
                viewModel.secondGiftAnimationView.destroy()
                NorleVikServerMessageManager.getInstance().unRegisterUIHandler(viewModel.uiUserChatObserver)
                NorleVikDataSourceManager.getInstance().clearObserverForLiveData(
                        NorleVikDataSourceManager.getInstance().speaking,
                        viewModel.speakingObserver
                )
                NorleVikDataSourceManager.getInstance().clearObserverForLiveData(
                        NorleVikDataSourceManager.getInstance().unReadMessageCount,
                        viewModel.unReadMessageCountObserver
                )
            }
            7 -> {
                val event = value as UnifiedBridgeEvent
                PLog.i("FullWebViewActivity", "initHandler: $event")
                val params =
                        GsonParser.getGson().fromJson(event.model.params.toString(), ApplicationReporterResult::class.java)
                ApplicationReporter.report(params.adjustCode)
            }
            8 -> {
                KTVUIController.onRoomMsgClick(value as VoiceEvent.VoiceRoomMsgClickEvent)
            }
            9 -> {
                LikeMessageBottomView.onRequestAddFriend(value as ViewEvent.RequestAddFriendEvent)
            }
            // Handles a tap on a user in a room message; branch 20 is identical. Empty and tourist
            // ids are ignored. For a master or admin, tapping self or the user at position 0 posts
            // EventWithPosition with that user's position, or shows the already-left toast if the
            // user isn't found. Tapping anyone else posts -1. For other viewers, a found user's
            // position is posted, or -1 if the user is absent. For example, an admin tapping a
            // user at position 3 posts -1, while a regular viewer posts 3.
            10 -> {
                val event = value as VoiceEvent.VoiceRoomMsgClickEvent
                PLog.i("VoiceRoomMsgClickEvent", "VideoView")
                val clickUserId = event.clickedUserId
                if (!TextUtils.isEmpty(clickUserId) && !Utils.checkUserIdIsTourist(clickUserId)) {
                    val user = VoiceRoomDataSourceManager.getInstance().findUserById(clickUserId)
                    if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() || VoiceRoomDataSourceManager.getInstance()
                                    .selfIsAdmin()
                    ) {
                        if (PositionHelper.isSelf(clickUserId) || (user != null && user.position == 0)) {
                            // run returns the Unit result of post, which is never null, so the
                            // elvis toast fires only when user is null.
                            user?.run {
                                EventBus.getDefault().post(VoiceEvent.EventWithPosition(clickUserId, position))
                            } ?: ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave))
                        } else {
                            EventBus.getDefault().post(VoiceEvent.EventWithPosition(clickUserId, -1))
                        }
                    } else {
                        user?.run {
                            EventBus.getDefault().post(VoiceEvent.EventWithPosition(clickUserId, position))
                        } ?: EventBus.getDefault().post(VoiceEvent.EventWithPosition(clickUserId, -1))
                    }
                }
            }
            // This lookup uses the voice room data and is null-guarded, so an unknown toUserId
            // sends no request.
            11 -> {
                val event = value as ViewEvent.RequestAddFriendEvent
                val user = VoiceRoomDataSourceManager.getInstance().findUserById(event.toUserId)
                user?.run {
                    RoomSocketEngineHelper.sendRequestFriendInGame(event.toUserId, user.position)
                }
            }
            // This uses the same message as branch 3, but the name comes from the voice room data
            // and sendGiftChatMessage takes no trailing null.
            12 -> {
                val packageEvent = value as GiftEvent.GiftForGameWrapperEvent
                val userName = VoiceRoomDataSourceManager.getInstance().findUserByPosition(0).name
                val giftName = EffectsManager.GetGiftNameByType(packageEvent.gift.id)
                val message = MessageUtils.getString(R.string.str_send_gift_msg, userName, giftName)
                RoomSocketEngineHelper.sendGiftChatMessage(
                        message,
                        0,
                        0,
                        packageEvent.gift.id,
                        packageEvent.gift.value.toString()
                )
            }
            // This is the card form of branch 12: the card name and the count as text replace the
            // gift name and value.
            13 -> {
                val packageEvent = value as CardEvent.CardForGameWrapperEvent
                val userName = VoiceRoomDataSourceManager.getInstance().findUserByPosition(0).name
                val cardName = EffectsManager.GetCardNameByType(packageEvent.card.id)
                val message = MessageUtils.getString(R.string.str_send_gift_msg, userName, cardName)
                RoomSocketEngineHelper.sendGiftChatMessage(
                        message,
                        0,
                        0,
                        packageEvent.card.id,
                        packageEvent.card.count.toString()
                )
            }
            // Branches like this one only cast value and pass it to a static handler, so all the
            // work happens in the named class.
            14 -> {
                LobbyRoomUIController.onRequestAddFriend(value as ViewEvent.RequestAddFriendEvent)
            }
            16 -> {
                SpyRoomAudioSocketManager.handleAudioEvent(value as ServerEvent.AudioServerEvent)
            }
            17 -> {
                SpyRoomGameSocketManager.onConnectStateChanged(value as SocketEvent.SocketConnectStateEvent)
            }
            // Branches 18 and 19 expect value to be the toast text itself, not an event object.
            18 -> {
                SpyRoomPlayerDialog.showToastMessage(value as String)
            }
            19 -> {
                SpyRoomPlayerDialog.showFriendRequestToast(value as String)
            }
            20 -> {
                val event = value as VoiceEvent.VoiceRoomMsgClickEvent
                PLog.i("VoiceRoomMsgClickEvent", "VideoView")
                val clickUserId = event.clickedUserId
                if (!TextUtils.isEmpty(clickUserId) && !Utils.checkUserIdIsTourist(clickUserId)) {
                    val user = VoiceRoomDataSourceManager.getInstance().findUserById(clickUserId)
                    if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() || VoiceRoomDataSourceManager.getInstance()
                                    .selfIsAdmin()
                    ) {
                        if (PositionHelper.isSelf(clickUserId) || (user != null && user.position == 0)) {
                            user?.run {
                                EventBus.getDefault().post(VoiceEvent.EventWithPosition(clickUserId, position))
                            } ?: ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave))
                        } else {
                            EventBus.getDefault().post(VoiceEvent.EventWithPosition(clickUserId, -1))
                        }
                    } else {
                        user?.run {
                            EventBus.getDefault().post(VoiceEvent.EventWithPosition(clickUserId, position))
                        } ?: EventBus.getDefault().post(VoiceEvent.EventWithPosition(clickUserId, -1))
                    }
                }
            }
            // This matches branch 5, except the recipient's position comes from the voice room
            // data, again without a null guard.
            21 -> {
                val event = value as ViewEvent.RequestAddFriendEvent
                val position = VoiceRoomDataSourceManager.getInstance().findUserById(event.toUserId).position
                RoomSocketEngineHelper.sendRequestFriendInGame(event.toUserId, position)
            }
            22 -> {
                VoiceMainDiscoViewNew.sendFriendRequest(value as ViewEvent.RequestAddFriendEvent)
            }
            23 -> {
                VoiceMainViewNew2.onRequestAddFriend(value as ViewEvent.RequestAddFriendEvent)
            }
            24 -> {
                VoiceMainViewNew2.onRoomMsgClickEvent(value as VoiceEvent.VoiceRoomMsgClickEvent)
            }
            25 -> {
                VoiceRoomActivity.onGiftForGameWrapperEvent(value as GiftEvent.GiftForGameWrapperEvent)
            }
            26 -> {
                VoiceRoomActivity.onCardForGameWrapperEvent(value as CardEvent.CardForGameWrapperEvent)
            }
            27 -> {
                (value as VoiceRoomView).release()
            }
            // A reconnect failure is forwarded as is to the voice room game socket manager.
            28 -> {
                VoiceRoomGameSocketManager.dispatchReconnectFailed(value as SocketEvent.ReConnectedFailedEvent)
            }
            else -> {
                // Every eventType without its own branch lands here, so value must be an
                // Exception, which goes to the game socket error handler.
                VoiceRoomGameSocketManager.onGameSocketError(value as Exception)
            }
        }
    }
}
