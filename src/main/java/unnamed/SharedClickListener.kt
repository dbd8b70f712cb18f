/*
 * Routes taps from many unrelated screens through one listener. The kind number chosen at
 * construction decides what the held object is cast to and which close, dismiss or handler call it
 * gets. Most kinds just finish an activity, dismiss a dialog or pass the object and the tapped
 * view to a static helper. Kind 16 tears the whole app down, and kind 19 shows a profile popup.
 * Pairing a kind with an object of another type throws ClassCastException at click time.
 */
package unnamed

import android.app.Activity
import android.view.View
import cn.sytarex.support.AppUtil
import com.garteria.view.MaterialDialog
import com.sobot.chat.widget.switchkeyboardlib.SobotSwitchKeyboardUtil
import cybemex.project.MainApplication
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.exhibition.sort.SortDialogFragment
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.common.view.ThreeScreenDoubtDialogFragment
import cybemex.project.common.view.TitleView
import cybemex.project.common.web.TransWebViewActivity
import cybemex.project.dialog.KakoInfoPopupWindow
import cybemex.project.dialog.UserProfileBaseView
import cybemex.project.hig.bounty.dialog.UnableSignupDialog
import cybemex.project.hig.championships.activity.TournamentResultsDetailActivity
import cybemex.project.music.musiccompany.MusicUploadActivity
import cybemex.project.spyroom.SpyRoomUIController
import cybemex.project.spyroom.component.SpyRoomOperationView
import cybemex.project.spyroom.dialog.SpyRoomGameOverDialog
import cybemex.project.voice.activity.VoiceCardDecorActivity
import cybemex.project.voice.activity.VoiceGuestDecorActivity
import cybemex.project.voice.adapter.message.holder.VoiceInviteViewHolder
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.component.VoiceRoomMainViewNew
import cybemex.project.voice.dating.VoiceRoomDating
import cybemex.project.voice.dialog.VoicePerfDebugDialog
import cybemex.project.voice.element.VoiceChairUINew
import cybemex.project.voice.pk.VoicePkResultDialog
import cybemex.project.voice.video.dialog.VideoSourceWebViewDialog
import cybemex.project.voice.view.VoiceNewSettingViewImpl

class SharedClickListener(val `object`: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Kinds with no branch of their own, such as 3, 6 to 9 and 12, fall to the last branch and
        // cast the object to VoiceRoomMainViewNew.
        when (kind) {
            0 -> SobotSwitchKeyboardUtil.d(`object` as SobotSwitchKeyboardUtil, v)
            1 -> (`object` as SortDialogFragment).dismiss()
            2 -> SpyRoomGameOverDialog.handleConfirmClick(`object` as SpyRoomGameOverDialog.OnConfirmClickedListener, v)
            4 -> SpyRoomOperationView.handleUpSeatClick(`object` as SpyRoomOperationView, v)
            5 -> SpyRoomUIController.handleHideKeyboardClick(`object` as SpyRoomUIController, v)
            10 -> (`object` as ThreeScreenDoubtDialogFragment).dismiss()
            11 -> TitleView.onActionItemClick(`object` as TitleView.TitleActionItem, v)
            13 -> (`object` as TournamentResultsDetailActivity).finish()
            14 -> (`object` as TransWebViewActivity).finish()
            15 -> (`object` as UnableSignupDialog).closeDialog(v)
            16 -> {
                // closes every open activity and exits the process
                (`object` as MaterialDialog).dialog.dismiss()
                try {
                    // Each activity in the application's list is finished; an exception while
                    // iterating is printed and does not stop the exit.
                    val iterator = MainApplication.instance.activities.iterator()
                    while (iterator.hasNext()) {
                        (iterator.next() as Activity).finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Because this is inside finally, the process exits whether or not finishing
                    // the activities succeeded.
                    System.exit(0)
                }
                ReportEventUtils.reportAppExit(MainApplication.instance)
            }
            17 -> (`object` as MusicUploadActivity).finish()
            18 -> (`object` as SafeDialog).dismiss()
            19 -> {
                val profileView = `object` as UserProfileBaseView
                val popupWindow = profileView.kakoPopup
                // A new popup is made only when none exists or the last one was dismissed; a tap
                // while it is showing does nothing.
                if (popupWindow == null || !popupWindow.isShowing) {
                    val newPopup = KakoInfoPopupWindow(profileView.context)
                    profileView.kakoPopup = newPopup
                    // The popup opens below the kako image with no offset. It is stored on the
                    // view so the next tap can check whether it is still showing.
                    newPopup.showAsDropDown(profileView.kakoImage, 0, 0)
                }
            }
            20 -> (`object` as VideoSourceWebViewDialog).onCloseClick(v)
            21 -> VoiceCardDecorActivity.onBackClicked(`object` as VoiceCardDecorActivity, v)
            22 -> (`object` as VoiceChairUINew.OnChairClickListener).onChairClick(v)
            23 -> (`object` as VoiceGuestDecorActivity).onBackButtonClicked(v)
            24 -> VoiceInviteViewHolder.onInviteClick(`object` as VoiceInviteViewHolder, v)
            25 -> (`object` as VoiceNewSettingViewImpl).onDeedClick(v)
            // This kind expects an IndexedTaskRunnable, not the dialog itself.
            26 -> VoicePerfDebugDialog.onToggleDecimateClick(`object` as IndexedTaskRunnable, v)
            27 -> VoicePkResultDialog.onCloseClick(`object` as VoicePkResultDialog, v)
            // Sends the dating view's current button state with a callback built from index 19.
            28 -> VoiceSocketHelper.datingNext((`object` as VoiceRoomDating).buttonState, IndexedCallback(19))
            else -> (`object` as VoiceRoomMainViewNew).shareRoomScreen(v)
        }
    }
}
