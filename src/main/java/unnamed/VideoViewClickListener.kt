/*
 * Handles clicks from the video room screen's buttons by a fixed type code, and each code opens a
 * dialog, shares the room or changes the shared VideoViewUI state. The listener keeps no state of
 * its own. It reads room settings from VoiceRoomConfig and VoiceRoomDataSourceManager, and it
 * stores some dialogs back into VideoViewUI fields so the UI keeps hold of them after the click.
 * Several branches dereference VideoViewUI views with !!, so those views must be set before their
 * button can be clicked.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.R
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import cybemex.project.common.dialog.GiftAnimSelectDialog
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.dialog.BloodGamePasswordSettingDialog
import cybemex.project.online.RoomMembersDialog
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceSureDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.GiftAnimConfirmListener
import cybemex.project.voice.video.VideoViewUI
import cybemex.project.voice.video.base.VideoBaseView
import cybemex.project.voice.video.dialog.VidoeLibrarySourceDialog

class VideoViewClickListener(
        val videoViewUI: VideoViewUI,
        val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            // share the room
            0 -> {
                // getPsw may return null or an empty string, and both become "" so the share
                // payload always carries a non-null password.
                var psw = VoiceRoomConfig.getPsw()
                if (TextUtils.isEmpty(psw)) {
                    psw = ""
                }
                val data = ShareBridgeData("share_from_video")
                data.userName = GlobalUserState.getGlobalState().userName
                data.roomId = VoiceRoomConfig.getRoomId()
                data.password = psw

                // The share provider is looked up by a fixed key, and the root view's context
                // hosts the system share.
                SharePoolManager.getProvider("werewolf").shareToSystem(videoViewUI.rootView.context, data)
            }
            // gift animation setting
            1 -> {
                // The dialog opens on the current gift animation state, and its confirm callback
                // gets the same VideoViewUI.
                GiftAnimSelectDialog(videoViewUI.closeButton!!.context, VoiceRoomDataSourceManager.getInstance().giftAnimState).apply {
                    setGiftAnimSelectListener(GiftAnimConfirmListener(videoViewUI))
                }.show()
            }
            // room members
            2 -> {
                RoomMembersDialog(videoViewUI.rankSeatButton!!.context, videoViewUI.roomMembersContext!!).show()
            }
            // video library, master only
            3 -> {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    // The dialog starts at the player's current play index, and a null player
                    // gives index 0. The dialog is stored in VideoViewUI so it can be reached
                    // after this click.
                    videoViewUI.librarySourceDialog = VidoeLibrarySourceDialog(videoViewUI.rootView.context, videoViewUI.hideVideoLibrary, videoViewUI.videoLimit, (videoViewUI.videoPlayer as VideoBaseView?)?.getPlayIndex()?.toInt()
                            ?: 0)
                    videoViewUI.librarySourceDialog?.show()
                } else {
                    ToastToolKit.showRes(R.string.string_video_add_homeowner)
                }
            }
            // clear messages
            4 -> {
                // If the button or its context is null, the safe calls skip the whole chain and no
                // dialog is shown.
                videoViewUI.clearMsgButton?.context?.let { VoiceSureDialog(it) }?.apply {
                    setTip(MessageUtils.getString(R.string.str_sure_clear_msg))
                    setOnSureListener(CallbackDispatcher3(8))
                }?.show()
            }
            5 -> {
                videoViewUI.toggleCaption()
            }
            6 -> {
                videoViewUI.toggleCaption()
                // The sliding message list is hidden only when the toggle has left the landscape
                // caption GONE. Showing the caption leaves the list as it is.
                if (videoViewUI.captionLandscapeText?.visibility == View.GONE) {
                    videoViewUI.slideMessageList?.visibility = View.GONE
                }
            }
            7 -> {
                videoViewUI.bottomView?.upDialogInput()
            }
            // room password
            else -> {
                // This branch is reached by any type other than 0 to 7. The dialog is prefilled
                // with the current room password.
                videoViewUI.passwordSettingDialog = BloodGamePasswordSettingDialog(videoViewUI.passwordButton!!.context).apply {
                    setLetEdit(VoiceRoomConfig.getPsw())
                }
                // The open flag and password chosen in the dialog are passed on to a
                // LambdaActionHandler built with code 4.
                videoViewUI.passwordSettingDialog?.setOnRoomPasswordClickedListener { isOpen, password ->
                    LambdaActionHandler(videoViewUI, 4).invoke(isOpen, password)
                }
                videoViewUI.passwordSettingDialog?.show()
            }
        }
    }
}
