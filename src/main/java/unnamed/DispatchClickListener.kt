/*
 * Turns a View click into one action chosen by an integer type on a single target object. onClick
 * casts target to the class that matches type. It then dismisses a dialog or popup, finishes an
 * activity, or passes the click to a static helper on that class. A few branches run longer flows:
 * the seat chair card dialog, the room notice upload, the seat apply cancel and adding a
 * conversation list fragment. Both fields are set in the constructor and never change, so one
 * listener instance always runs the same branch.
 */
package unnamed

import cybemex.project.common.engine.task.SocketCallBack
import android.content.Context
import android.text.Editable
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.nornedex.GlobalUserState
import com.quavonor.share.ShareAdapter
import com.quavonor.share.ShareItemBean
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.RobSingOnlineActivity
import com.cybemex.room_robsing.RobSingRoomListActivity
import com.cybemex.room_robsing.context.IRobSingContext
import com.cybemex.room_robsing.databinding.LayoutRobSingLyricsViewBinding
import com.cybemex.room_robsing.dialog.RobSingBusinessCardDialog
import com.cybemex.room_robsing.dialog.RobSingInputMethodDialog
import com.cybemex.room_robsing.dialog.RobSingRegulationDialog
import com.cybemex.room_robsing.element.RobSingChairView
import com.cybemex.room_robsing.ui.RobSingLyricView
import com.sobot.chat.conversation.SobotChatFragment
import com.sobot.chat.viewHolder.RobotAiagentButtonMessageHolder

import cybemex.project.chat.dialog.SettingSubjectImagePickerDialog
import cybemex.project.common.activity.ShareViewShotActivity
import cybemex.project.common.architecture.EmptyRenderIntent
import cybemex.project.common.dialog.ReportDialog
import cybemex.project.common.dialog.RoomWelcomeEditDialog
import cybemex.project.common.dialog.ShareDialog
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.IVoiceRoomContext
import cybemex.project.common.fragment.TemporaryConversationListFragment
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.seatapply.fragment.SeatApplyFragment
import cybemex.project.common.seatapply.view.SeatApplyViewImpl
import cybemex.project.gdx.xiuxian.RoomWebGLView
import cybemex.project.music.musiccompany.view.SearchBar
import cybemex.project.notice.fragment.RoomNoticeFragment
import cybemex.project.online.RoomMembersDialog
import cybemex.project.roombg.RoomKtvBgSetActivity
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.RoomWarnDialog
import cybemex.project.voice.dialog.RoomWelcomeSetDialog
import cybemex.project.voice.popwindow.RoomOperatePopupWindow
import cybemex.project.voice.popwindow.RoomTypePopWindow
import cybemex.project.voice.render.RoomMicPermissionActivity
import cybemex.project.voice.wedding.dialog.ReweddingGrabResultDialog
import cybemex.project.voice.wedding.fragment.RoomWeddingDialogFragment
import cybemex.relationship.dailogfragment.RelationshipShareDailog
import cybemex.relationship.view.RelationshipItemView

/**
 * target is stored as Any and only cast inside onClick, so a type paired with the wrong target
 * class throws ClassCastException on the first click rather than at construction.
 */
class DispatchClickListener(@JvmField val target: Any, @JvmField val type: Int) :
    View.OnClickListener {

    /**
     * Sets the type to 26, so clicks on a listener built this way land in the empty share-item
     * branch; the bean argument is not kept.
     */
    constructor(adapter: ShareAdapter, bean: ShareItemBean) : this(adapter, 26)

    override fun onClick(view: View) {
        // Types 0 to 28 each expect a specific target class; any other value, negatives included,
        // casts target to SobotChatFragment in the else branch.
        when (type) {
            0 -> {
                val itemView = target as RelationshipItemView
                // The item view's callback is optional, and the click does nothing while it is
                // unset.
                val callback = itemView.callback
                if (callback != null) {
                    callback.invoke()
                }
            }

            1 -> RelationshipShareDailog.dismissOnClick(target as RelationshipShareDailog, view)
            2 -> (target as ReportDialog).hideKeyboardOnTouch(view)
            3 -> (target as ReweddingGrabResultDialog).dismiss()
            4 -> {
                // The chair keeps its own cached userItem, but the dialog is built from a fresh
                // lookup at the same position in the room context, and it only appears if that
                // lookup also returns a user.
                val chairView = target as RobSingChairView
                val userItem: EnterRoomResult.EnterRoomUserItem? = chairView.userItem
                val position = chairView.position
                val roomContext: IRobSingContext = chairView.robSingContext
                if (userItem != null) {
                    val item: EnterRoomResult.EnterRoomUserItem? = roomContext.getEnterUserAt(position)
                    if (item != null) {
                        val viewContext: Context = chairView.binding.root.context
                        val dialog = RobSingBusinessCardDialog(viewContext, roomContext, item)
                        // Both dialog actions get the same chair, user item and dialog and differ
                        // only in the action code, 0 for this listener and 1 for the out listener.
                        dialog.setTheWheatListener((RobSingChairAction(chairView, item, dialog, 0) as () -> Unit))
                        dialog.setOutListener((RobSingChairAction(chairView, item, dialog, 1) as () -> Unit))
                        dialog.show()
                    }
                } else {
                    // On an empty chair the seat state is changed only when the current user is
                    // not already seated and the chair is not locked; otherwise the click has no
                    // effect.
                    if (!roomContext.selfIsUpSeat() && !chairView.isLocked) {
                        roomContext.setSeatState(position)
                    }
                }
            }

            5 -> RobSingInputMethodDialog.onSendClick(target as RobSingInputMethodDialog, view)
            6 -> {
                val lyricView = target as RobSingLyricView
                val binding: LayoutRobSingLyricsViewBinding = lyricView.binding
                val voiceRoomContext: IVoiceRoomContext = lyricView.robSingContext
                // Only acts while voice is connected: it closes voice, switches the speaker image
                // to the closed icon and then hides that image, so a second click finds voice
                // closed and does nothing.
                if (voiceRoomContext.isVoiceConnected()) {
                    voiceRoomContext.closeVoice()
                    binding.speakerImage.setImageResource(R.drawable.ic_rob_speaker_close)
                    binding.speakerImage.visibility = View.GONE
                }
            }

            7 -> {
                val activity = target as RobSingOnlineActivity
                activity.onBackPressed()
            }

            8 -> (target as RobSingRegulationDialog).onConfirmClick(view)
            9 -> {
                val activity = target as RobSingRoomListActivity
                activity.finish()
            }

            // The click is passed unchanged to the holder's static a method.
            10 -> RobotAiagentButtonMessageHolder.a(target as RobotAiagentButtonMessageHolder, view)
            11 -> {
                val activity = target as RoomKtvBgSetActivity
                activity.finish()
            }

            12 -> (target as RoomMembersDialog).dismiss()
            13 -> {
                val activity = target as RoomMicPermissionActivity
                activity.finish()
            }

            14 -> {
                val fragment = target as RoomNoticeFragment
                // noticeEt may be null, so the safe call yields a null Editable in that case.
                val editText: AppCompatEditText? = fragment.noticeEt
                val text: Editable? = editText?.text
                val content: String = text.toString()
                // Uploads the text for the room id held in VoiceRoomConfig; the result goes to a
                // RoomNoticeResultCallback bound to this fragment with code 1.
                VoiceApiManager.setRoomNotice(
                    VoiceRoomConfig.getRoomId(),
                    content,
                    RoomNoticeResultCallback(fragment, 1)
                )
            }

            15 -> {
                val window = target as RoomOperatePopupWindow
                window.dismiss()
            }

            16 -> {
                val window = target as RoomTypePopWindow
                window.dismiss()
            }

            17 -> (target as RoomWarnDialog).dismiss()
            18 -> RoomWebGLView.showOnDraggableClick(target as RoomWebGLView, view)
            19 -> (target as RoomWeddingDialogFragment).dismiss()
            20 -> RoomWelcomeEditDialog.onConfirmClick(target as RoomWelcomeEditDialog, view)
            21 -> (target as RoomWelcomeSetDialog).dismiss()
            22 -> SearchBar.onSearchClicked(target as SearchBar, view)
            23 -> {
                // activity is null when the fragment is not attached, and then the click does
                // nothing.
                val activity: FragmentActivity? = (target as SeatApplyFragment).activity
                if (activity != null) {
                    val temporaryConversationListFragment: Fragment =
                        TemporaryConversationListFragment()
                    // The transaction is skipped while the host activity is finishing, since
                    // changing its fragments then serves no purpose.
                    if (!activity.isFinishing && !temporaryConversationListFragment.isAdded()) {
                        val fragmentTransaction: FragmentTransaction =
                            activity.supportFragmentManager.beginTransaction()
                        // add places the new fragment in fragment_container on top of whatever
                        // that container already holds, without removing anything.
                        fragmentTransaction.add(
                            com.R.id.fragment_container,
                            temporaryConversationListFragment,
                            null
                        )
                        // commit only schedules the transaction on the main thread, so the
                        // fragment is not attached yet when onClick returns.
                        fragmentTransaction.commit()
                    }
                }
            }

            24 -> {
                val seatApplyView = target as SeatApplyViewImpl
                // The cancel is sent with -1, the current user id and two null callbacks. The empty
                // render intent is dispatched right after, without checking the outcome.
                RoomSocketEngineHelper.sendUpSeatApplyCancel(
                    -1,
                    GlobalUserState.getGlobalState().userId,
                    null as SocketCallBack?,
                    null as SocketCallBack?
                )
                seatApplyView.renderIntent.dispatch(EmptyRenderIntent.EMPTY)
            }

            25 -> {
                val dialog = target as SettingSubjectImagePickerDialog
                dialog.dismiss()
            }

            26 -> {
                // share items have no click action here
            }

            // The close click is handed to the dialog with the clicked view.
            27 -> (target as ShareDialog).onCloseClick(view)
            28 -> {
                val activity = target as ShareViewShotActivity
                activity.finish()
            }

            else -> SobotChatFragment.r(target as SobotChatFragment, view)
        }
    }
}
