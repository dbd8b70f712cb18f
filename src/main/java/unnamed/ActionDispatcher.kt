/*
 * Routes a single callback to one of many screen, dialog and manager handlers. Each instance pairs
 * a receiver object with a branch number, and func casts both the receiver and the incoming value
 * to the types that branch expects before making the call. The same class therefore serves as the
 * event or result callback for voice room, werewolf and sharing components, which differ only in
 * their constructor arguments. Most branches are a single call. Branch 3 chooses between a dialog
 * and an event, branch 12 updates dating state, branch 26 defers its work, and the fallback branch
 * builds and starts an image share.
 */
package unnamed

import android.util.SparseArray
import com.quavonor.share.WereWolfShareActivity
import com.mirezo.action.Action
import com.umeng.socialize.ShareAction
import com.umeng.socialize.media.UMImage
import java.io.File
import cybemex.project.common.dialog.UserDetailDialog
import cybemex.project.common.effect.AnimationEvent
import cybemex.project.common.effect.constant.WereWolfBackGround
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.event.UpdateConfigEvent
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.floatwindow.VoiceInviteFriendDPopupWindow
import cybemex.project.common.floatwindow.view.VoiceInviteFriendWindowView
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.VoiceFunctionBottomDialog
import cybemex.project.common.functionbox.helper.VoiceBoxHelper
import cybemex.project.common.model.ApplyResult
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.union.UnifiedBridgeEvent
import cybemex.project.dialog.UserProfileAppendView
import cybemex.project.voice.activity.VoiceRoomBlackListActivity
import cybemex.project.voice.activity.VoiceRoomBlackListActivityNew
import cybemex.project.voice.activity.VoiceSendGiftActivity
import cybemex.project.voice.component.VoiceRoomMainViewNew
import cybemex.project.voice.dating.VoiceRoomDating
import cybemex.project.voice.dialog.VoiceClickMsgDialog
import cybemex.project.voice.dialog.VoiceSeatDialog
import cybemex.project.voice.dialog.VoiceSeatRedPacketDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.fragment.VoiceRoomAllMsgFragment
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.video.VoiceRoomVideoFragment
import cybemex.project.voice.video.dialog.VideoFunctionBottomDialog
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent
import cybemex.werewolf.WereWolfRoomContext
import cybemex.werewolf.dialog.WereWolfSytarexFriendDialog
import cybemex.werewolf.dialog.WereWolfRobCardDialog
import cybemex.werewolf.model.WereWolfGameMember
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomBgPresenter
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomContractPresenter
import cybemex.werewolf.render.view.WereWolfRoomSettingItemPasswordView
import cybemex.werewolf.render.view.WereWolfRoomSettingItemRoomBgView
import cybemex.werewolf.view.WereWolfOnlineMembersFragment
import org.greenrobot.eventbus.EventBus

/**
 * Shared [Action] that forwards the received value, together with [targetAttribute],
 * to the handler selected by [branch_index].
 */
class ActionDispatcher(
        val targetAttribute: Any?,
        val branch_index: Int
) : Action<Any?> {

    /**
     * Both the receiver and the argument are cast with unchecked `as`. If a branch_index is paired
     * with the wrong receiver or value type, the matching branch fails with ClassCastException
     * instead of ignoring the call.
     */
    override fun func(`object`: Any?) {
        val index = branch_index
        val value = targetAttribute
        // Indices 0 to 18 and 20 to 28 have their own branches. Index 19, negative numbers and
        // anything above 28 all reach the else branch, which treats the receiver as a
        // WereWolfShareActivity and the value as a File.
        when (index) {
            0 -> {
                // A bare cast like this only checks the value's type, and the smart-cast result is
                // what the next call receives.
                `object` as UserInfoResult.MedalEffect
                UserDetailDialog.showMedalListInfo(value as UserDetailDialog, `object`)
            }
            1 -> {
                `object` as UserInfoResult.MedalEffect
                UserProfileAppendView.showMedalList(value as UserProfileAppendView, `object`)
            }
            2 -> {
                `object` as FunctionBoxEvent.Dismiss
                (value as VideoFunctionBottomDialog).dismiss()
            }
            3 -> {
                val context = value as VoiceBoxHelper
                val str = `object` as String
                // The argument is a user id. The user is looked up in the shared data source
                // before any role check, and that user's id and position feed both the posted
                // event and the dialog.
                val user: EnterRoomResult.EnterRoomUserItem = VoiceRoomDataSourceManager.getInstance().findUserById(str)
                // Only the master or an admin gets the message dialog, and only for another seated user
                if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster() && !VoiceRoomDataSourceManager.getInstance().selfIsAdmin()) {
                    EventBus.getDefault().post(VoiceEvent.EventWithPosition(user.id, user.position))
                } else if (!PositionHelper.isSelf(str) && user.position != 0) {
                    VoiceClickMsgDialog(context.context, user, str).show()
                } else {
                    EventBus.getDefault().post(VoiceEvent.EventWithPosition(user.id, user.position))
                }
            }
            4 -> {
                `object` as FunctionBoxEvent.Dismiss
                (value as VoiceFunctionBottomDialog).dismiss()
            }
            5 -> {
                `object` as UnifiedBridgeEvent
                VoiceInviteFriendDPopupWindow.dispatchBridgeEvent(value as VoiceInviteFriendDPopupWindow, `object`)
            }
            6 -> {
                `object` as UnifiedBridgeEvent
                (value as VoiceInviteFriendWindowView).runFriendsEvent(`object`)
            }
            7 -> {
                val fragment = value as VoiceRoomAllMsgFragment
                // The event is cast only as a type check, and the refresh takes no data from it.
                // Any UpdateConfigEvent.VoiceRoomEvent therefore triggers the same refresh.
                `object` as UpdateConfigEvent.VoiceRoomEvent
                fragment.refreshNewMessageTips()
            }
            8 -> {
                `object` as ServerEvent.AudioServerEvent
                VoiceRoomAudioSocketManager.dispatchReconnectEvent(value as VoiceRoomAudioSocketManager, `object`)
            }
            9 -> {
                `object` as FinishConversationEvent
                (value as VoiceRoomBlackListActivity).onConversationFinished(`object`)
            }
            10 -> {
                `object` as FinishConversationEvent
                (value as VoiceRoomBlackListActivityNew).onConversationFinished(`object`)
            }
            11 -> {
                `object` as UnifiedBridgeEvent
                VoiceRoomDataSourceManager.handleUnifiedEventOf(value as VoiceRoomDataSourceManager, `object`)
            }
            12 -> {
                `object` as VoiceEvent.DatingLike
                val position = `object`.position
                val voiceMainViewUI = value as VoiceRoomDating
                // This shows the next button, clears the matching-success display for the liked
                // position on the main view, and then marks dating inactive. The position is
                // logged after all of that.
                voiceMainViewUI.showNextButton()
                voiceMainViewUI.voiceMainViewUI.hideMatchingSuccess(position)
                voiceMainViewUI.datingActive = false
                LogHelper.logConcatInt((`object` as VoiceEvent.DatingLike).position, "Clear GameNew Effect position = ", "DatingLike")
            }
            13 -> {
                `object` as SocketEvent.SocketConnectStateEvent
                VoiceRoomGameSocketManager.dispatchConnectState(value as VoiceRoomGameSocketManager, `object`)
            }
            14 -> {
                `object` as AnimationEvent.GiftAnimSwitchEvent
                (value as VoiceRoomMainViewNew).onGiftAnimSwitch(`object`)
            }
            15 -> {
                val fragment = value as VoiceRoomVideoFragment
                // As in branch 7, the cast only checks the event type before the scroll button is
                // updated.
                `object` as UpdateConfigEvent.VoiceRoomEvent
                fragment.updateScrollToBottomButton()
            }
            16 -> {
                `object` as UserInfoResult.MedalEffect
                (value as VoiceSeatDialog).showMedalList(`object`)
            }
            17 -> {
                `object` as UserInfoResult.MedalEffect
                VoiceSeatRedPacketDialog.dispatchShowMedalListDialog(value as VoiceSeatRedPacketDialog, `object`)
            }
            18 -> {
                `object` as ExhibitionsEvent.ExhibitionsShowCaseEvent
                (value as VoiceSendGiftActivity).onShowCaseEvent(`object`)
            }
            20 -> {
                `object` as UnifiedBridgeEvent
                (value as WereWolfSytarexFriendDialog).onBridgeEventReceived(`object`)
            }
            21 -> {
                `object` as FinishConversationEvent
                WereWolfOnlineMembersFragment.onConversationFinished(value as WereWolfOnlineMembersFragment, `object`)
            }
            22 -> {
                `object` as ServerMessageEvent
                WereWolfRobCardDialog.onServerMessage(value as WereWolfRobCardDialog, `object`)
            }
            23 -> {
                `object` as WereWolfGameMember
                // The receiver here is an ApplyResult, which is data rather than a view. It is
                // handed with the member to a static WereWolfRoomContext helper.
                WereWolfRoomContext.applyResultToMember(value as ApplyResult, `object`)
            }
            24 -> {
                `object` as WereWolfGameMember
                // The SparseArray cast is star-projected, so the element type is not checked here.
                // The member and the array are passed together to a WereWolfRoomContext helper.
                WereWolfRoomContext.addMemberToSparseArray(value as SparseArray<*>, `object`)
            }
            25 -> {
                val view = value as WereWolfRoomSettingItemPasswordView
                `object` as String
                // The entered password string is forwarded through the view's passwordIntent
                // rather than applied here.
                view.passwordIntent.dispatch(`object`)
            }
            26 -> {
                value as WereWolfRoomSettingItemRoomBgPresenter
                val arrayList = `object` as MutableList<Object?>
                // The list is not handled inline. A DeferredCallbackRunnable carrying the
                // presenter and the list is handed to the presenter's context through post.
                value.context.post(DeferredCallbackRunnable(24, value, arrayList))
            }
            27 -> {
                val view = value as WereWolfRoomSettingItemRoomBgView
                `object` as WereWolfBackGround.WereWolfBackGroundDisplayItem
                // The chosen background item is forwarded through the view's selectIntent.
                view.selectIntent.dispatch(`object`)
            }
            28 -> {
                val presenter = value as WereWolfRoomSettingItemRoomContractPresenter
                `object` as String
                // The String cast only checks the value, and the contract item refresh takes no
                // data from it.
                presenter.refreshContractItem()
            }
            else -> {
                value as WereWolfShareActivity
                `object` as File
                // The file becomes the shared image. Its title and description come from the
                // locale text of the activity's shareBean.
                val image = UMImage(value.applicationContext, `object`)
                image.setTitle(value.shareBean.getLocaleTitle())
                image.setDescription(value.shareBean.getLocaleContent())
                val applicationContext = value.applicationContext
                // A second UMImage built from the same file is used as the thumbnail. The compress
                // style is then set to SCALE on the main image.
                image.setThumb(UMImage(applicationContext, `object`))
                image.compressStyle = UMImage.CompressStyle.SCALE
                // The share goes to the platform held in the activity's shareMedia, and its
                // outcome is reported to shareListener.
                ShareAction(value).withMedia(image).setPlatform(value.shareMedia)
                        .setCallback(value.shareListener).share()
            }
        }
    }
}
