/*
 * Runs one of two home-screen actions as a no-argument function. Kind 0 opens the room search
 * dialog, and any other kind opens the settings dialog as the create-room form. Each dialog's
 * confirm callback is built around both the activity and the dialog itself.
 */
package unnamed

import com.cybemex.room_robsing.RobSingHomeActivity
import com.cybemex.room_robsing.dialog.RobSingSearchDialog
import com.cybemex.room_robsing.dialog.RobSingSettingDialog

class RobSingHomeAction(val activity: RobSingHomeActivity, val kind: Int) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                //搜索房间
                // The dialog uses the root layout's context. Its password-click callback gets both
                // the activity and the dialog.
                RobSingSearchDialog(activity.binding.root.context).let { dialog ->
                    dialog.setOnRoomPasswordClickedListener((CallbackSwitch(14, activity, dialog) as (String) -> Unit))
                    dialog.show()
                }
            }
            else -> {
                RobSingSettingDialog(activity.binding.root.context).let {
                    // The title comes from a string resource, read through tvCreate's context.
                    it.setTitle((activity.binding.tvCreate.context.getString(com.cybemex.room_robsing.R.string.str_rob_home_create)))
                    // RobSingDialogCallback kind 0 receives three strings and a boolean from the
                    // dialog, with the activity and dialog already bound in.
                    it.setOnRoomPasswordClickedListener((RobSingDialogCallback(activity, it, 0) as (String, String, Boolean, String) -> Unit))
                    it.show()
                }
            }
        }
    }
}
