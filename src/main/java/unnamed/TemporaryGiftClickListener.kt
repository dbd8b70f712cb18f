/*
 * Handles the taps on the temporary gift conversation screen, chosen by branch_index. The options
 * sheet's items are wired to ConversationSheetListener and CallbackDispatcher9 with fixed branch
 * numbers, so their actions run in those classes. Leaving either swaps in the conversation list or
 * finishes the activity, then updates RoomTempManager state for the current room and user.
 */
package unnamed

import android.view.View
import com.R
import com.nornedex.GlobalUserState
import cybemex.project.common.activity.TemporaryConversationActivity
import cybemex.project.common.fragment.TemporaryConversationListFragment
import cybemex.project.common.fragment.TemporaryGiftConversationFragment
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.voice.msg.RoomTempManager

/**
 * Click listener for the temporary gift conversation screen. [branch_index] 0 opens the
 * options sheet; any other value leaves the gift conversation.
 */
class TemporaryGiftClickListener(
        val targetAttribute: TemporaryGiftConversationFragment,
        val branch_index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (branch_index) {
            0 -> {
                val context = targetAttribute.context
                // The sheet can be dismissed with back or an outside touch, and its own cancel
                // button is turned off.
                val builder = ActionSheetDialog(context)
                        .builder().setCancelable(true).setCanceledOnTouchOutside(true).setCancelBtnEnable(false)
                // Flag 128 in RoomTempManager decides which of two toggle items is offered. Each
                // item is wired to ConversationSheetListener with its own branch, 2 or 3, so
                // exactly one of them appears.
                if (RoomTempManager.hasFlag(128)) {
                    builder.addSheetItem(
                            MessageUtils.getString(R.string.str_voice_close_temporary_disturb_messages),
                            ActionSheetDialog.SheetItemColor.Gray,
                            ConversationSheetListener(builder, 2)
                    )
                } else {
                    builder.addSheetItem(
                            MessageUtils.getString(R.string.str_voice_open_temporary_disturb_messages),
                            ActionSheetDialog.SheetItemColor.Gray,
                            ConversationSheetListener(builder, 3)
                    )
                }
                // The close item is added after the toggle, so it is always the last entry in the
                // sheet.
                builder.addSheetItem(
                        MessageUtils.getString(R.string.str_voice_temporary_close),
                        ActionSheetDialog.SheetItemColor.Gray,
                        CallbackDispatcher9(18, builder, targetAttribute)
                )
                builder.show()
            }
            else -> {
                val context = targetAttribute.activity
                // With no host activity the tap does nothing at all, including the RoomTempManager
                // updates below.
                if (context != null) {
                    val activity = targetAttribute.activity
                    // The host must be a TemporaryConversationActivity or this cast throws. Its
                    // showingList flag decides between returning to the list and closing the
                    // screen.
                    if ((activity as TemporaryConversationActivity).showingList) {
                        val fragment = TemporaryConversationListFragment()
                        if (!context.isFinishing && !fragment.isAdded) {
                            val fm = context.supportFragmentManager
                            val ft = fm.beginTransaction()
                            ft.replace(R.id.fragment_container, fragment, null)
                            // commitAllowingStateLoss lets the replace go through even after the
                            // activity state has been saved, where commit would throw.
                            ft.commitAllowingStateLoss()
                        }
                    } else {
                        targetAttribute.activity?.finish()
                    }
                    // Whichever way the screen was left, flag 8 is cleared, a room update is
                    // dispatched for the current room and user, and lastUserId is reset.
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
}
