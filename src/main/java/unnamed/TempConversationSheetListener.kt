/*
 * Handles item taps on the action sheet of a temporary-conversation screen, where `kind` rather
 * than the tapped index picks the action. Kind 0 clears room-temp state and closes the activity.
 * Kind 2 opens a block-confirmation dialog. Any other kind opens the temporary-blacklist dialog,
 * passing a new instance of kind 1 as its `ApiResult`. The `onResult` method of that instance
 * posts the outcome to the fragment together with the sheet dialog.
 */
package unnamed

import android.app.Dialog
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.R
import com.nornedex.GlobalUserState
import com.mirezo.action.ApiResult
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.fragment.TemporaryConversationFragment
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.voice.msg.RoomTempManager

class TempConversationSheetListener(
    val fragment: TemporaryConversationFragment,
    val dialog: ActionSheetDialog,
    val kind: Int
) : ActionSheetDialog.OnSheetItemClickListener, ApiResult<Any?> {

    /**
     * This constructor takes the dialog before the fragment and always uses `kind` 0.
     */
    constructor(dialog: ActionSheetDialog, fragment: TemporaryConversationFragment) : this(fragment, dialog, 0)

    /**
     * `index` is not read; the action depends only on `kind`.
     */
    override fun onClick(index: Int) {
        when (this.kind) {
            0 -> {
                dialog.dismiss()
                // Both flags are cleared before the room update is dispatched, so the update goes
                // out with flags 4 and 8 already cleared.
                RoomTempManager.clearFlags(4)
                RoomTempManager.clearFlags(8)
                val nRoomID = GlobalUserState.getGlobalState().curRoomId
                val userId = GlobalUserState.getGlobalState().userId
                RoomTempManager.dispatchRoomUpdate(nRoomID, userId)
                RoomTempManager.lastUserId = ""
                val activity = fragment.activity
                activity?.finish()
            }
            2 -> {
                val fragment: Fragment = this.fragment
                // The `!!` throws if the fragment is no longer attached to a context.
                val context = fragment.context!!
                val dialog = Dialog(context, R.style.radius_dialog)
                val view = View.inflate(
                    fragment.context,
                    R.layout.dialog_temp_msg_user_block_confirm,
                    null
                )
                dialog.setContentView(view)
                dialog.setCancelable(true)
                // The confirm button receives both the new dialog and the action sheet, while
                // Cancel dismisses only the confirmation dialog.
                view.findViewById<Button>(R.id.btn_sure).setOnClickListener(
                    SwitchClickListener(
                        fragment,
                        19,
                        dialog,
                        this.dialog
                    )
                )
                view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
                    dialog.dismiss()
                }
                dialog.show()
            }
            else -> {
                val context = fragment.context
                // With no temporary user, an empty id is passed.
                val friendId = fragment.tempUser?.userId ?: ""
                ApiManager.showTemporaryBlackDialog(
                    context,
                    friendId,
                    true,
                    TempConversationSheetListener(fragment, dialog, 1)
                )
            }
        }
    }

    /**
     * Every result, success or failure, is posted to the fragment with the sheet dialog. The data
     * is treated as a nullable string.
     */
    override fun onResult(exception: Exception?, data: Any?) {
        val eventResult = data as String?
        val fragment: SafeFragment = this.fragment
        fragment.post(DispatchRunnable4(7, exception, eventResult, fragment, dialog))
    }

}
