/*
 * Receives the room settings chosen in a RobSingSettingDialog and applies them to one of two hosts
 * picked by action: 0 creates a room on RobSingHomeActivity, and any other value updates a
 * RobSingTitleView's context. Both dismiss the dialog only after input passes, so a bad password
 * returns early and leaves it open.
 */
package unnamed

import com.R
import com.garteria.ToastToolKit
import com.cybemex.room_robsing.RobSingHomeActivity
import com.cybemex.room_robsing.dialog.RobSingSettingDialog
import com.cybemex.room_robsing.ui.RobSingTitleView

import kotlin.jvm.functions.Function4

class RobSingDialogCallback(private val host: Any, private val dialog: RobSingSettingDialog, private val action: Int) :
    Function4<String, String, Boolean, String, Unit> {
    override fun invoke(
        type: String,
        people: String,
        needPassWord: Boolean,
        password: String
    ) {
        when (action) {
            0 -> {
                val activity = host as RobSingHomeActivity
                if (needPassWord) {
                    // A required password must be exactly four characters and not all whitespace,
                    // so four spaces are rejected.
                    if (password.isBlank() || password.length != 4) {
                        ToastToolKit.showRes(R.string.string_room_password_illegal)
                        return
                    }
                }
                try {
                    activity.createRoom(people.toLong(), type, password)
                } catch (e: Exception) {
                    // Fall back to the default of 6 people when the count is not a number
                    activity.createRoom(6L, type, password)
                }
                dialog.dismiss()
            }
            else -> {
                val context = (host as RobSingTitleView).robSingContext
                if (needPassWord) {
                    if (password.isBlank() || password.length != 4) {
                        ToastToolKit.showRes(R.string.string_room_password_illegal)
                        return
                    }
                }
                // This branch stores people as the singer id and password as the song url.
                context.setSingerId(people)
                context.setSongUrl(password)
                dialog.dismiss()
            }
        }
    }
}
