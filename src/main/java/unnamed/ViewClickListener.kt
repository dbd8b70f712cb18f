package unnamed

import android.text.TextUtils
import android.view.View
import com.R
import com.nornedex.GlobalUserState
import cybemex.project.common.activity.TemporaryConversationActivity
import cybemex.project.common.fragment.TemporaryConversationFragment
import cybemex.project.common.fragment.TemporaryConversationListFragment
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.RoomTempMsgManager

/**
 * Clicks of the temporary conversation screen. kind 0 is a click outside the fragment (hides the
 * keyboard), 1 sends the typed text, 2 picks an image, 3 opens the options sheet, and any other
 * kind leaves the conversation.
 */
class ViewClickListener(
    val fragment: TemporaryConversationFragment,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.hideKeyBoard(fragment.inputView)
            1 -> {
                val text = fragment.inputView.text.toString().trim()
                // Empty text sends nothing. The sent text comes back as a message from the local
                // user, which the fragment shows.
                if (TextUtils.isEmpty(text)) return
                RoomTempMsgManager().sendMessage(fragment.tempUser?.userId ?: "", text)
                fragment.inputView.setText("")
            }
            2 -> fragment.activity?.let { fragment.imagePicker.startPick(it) }
            3 -> {
                val builder = ActionSheetDialog(fragment.context)
                    .builder().setCancelable(true).setCanceledOnTouchOutside(true).setCancelBtnEnable(false)
                builder.addSheetItem(
                    MessageUtils.getString(R.string.user_report),
                    ActionSheetDialog.SheetItemColor.Gray,
                    TemporaryConversationClickListener(fragment)
                )
                builder.addSheetItem(
                    MessageUtils.getString(R.string.str_voice_temporary_block_message),
                    ActionSheetDialog.SheetItemColor.Gray,
                    TempConversationSheetListener(fragment, builder, 2)
                )
                builder.addSheetItem(
                    MessageUtils.getString(R.string.str_voice_temporary_add_black),
                    ActionSheetDialog.SheetItemColor.Gray,
                    TempConversationSheetListener(fragment, builder, 3)
                )
                builder.addSheetItem(
                    MessageUtils.getString(R.string.str_voice_temporary_close),
                    ActionSheetDialog.SheetItemColor.Gray,
                    TempConversationSheetListener(builder, fragment)
                )
                builder.show()
            }
            else -> {
                val activity = fragment.activity ?: return
                // Opened from the list, back returns to the list; opened for one user, it closes
                // the screen.
                if ((activity as TemporaryConversationActivity).showingList) {
                    val list = TemporaryConversationListFragment()
                    if (!activity.isFinishing && !list.isAdded) {
                        activity.supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, list, null)
                            .commitAllowingStateLoss()
                    }
                } else {
                    activity.finish()
                }
                RoomTempManager.clearFlags(8)
                RoomTempManager.dispatchRoomUpdate(
                    GlobalUserState.getGlobalState().curRoomId,
                    GlobalUserState.getGlobalState().userId
                )
                RoomTempManager.lastUserId = ""
            }
        }
    }
}
