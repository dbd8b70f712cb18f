/*
 * Handles clicks in SpyRoomActivity, with mode choosing the action. Modes 0, 2, 3, 4 and 6, and
 * any unnamed mode, call shutDownAudio, and mode 2 first dismisses the message dialog. Mode 1 only
 * dismisses the leave dialog. Mode 5 builds a leave confirmation whose two buttons are new
 * instances of this class in modes 0 and 1. This means a confirmation shuts down audio, while a
 * cancel only closes the dialog.
 */
package unnamed

import android.view.View
import com.R
import com.garteria.PLog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.spyroom.SpyRoomActivity
import cybemex.project.spyroom.SpyRoomConfig
import cybemex.project.spyroom.data.SpyRoomHelper
import cybemex.project.spyroom.dialog.SpyRoomLeaveDialog
import cybemex.project.spyroom.manager.SpyRoomGameSocketManager

class SpyRoomClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            MODE_DEFAULT_CLICK -> {
                activity.shutDownAudio()
                return
            }
            MODE_LEAVE_CLICK -> {
                activity.leaveDialog?.dismiss()
            }
            MODE_SHOW_SPY_MSG_DIALOG_CLICK -> {
                activity.msgDialog?.dismiss()
                activity.shutDownAudio()
            }
            MODE_REVIVE_PLAYER -> {
                activity.shutDownAudio()
            }
            MODE_NEW_ROUND -> {
                activity.shutDownAudio()
            }
            MODE_BACK_HOME_CLICK -> {
                PLog.logWarning("SpyRoomActivity", "isGaming = " + SpyRoomConfig.isGaming)
                PLog.logWarning("SpyRoomActivity", "isPlayer = " + SpyRoomHelper.isPlayer())
                PLog.logWarning("SpyRoomActivity", "isConnected = " + SpyRoomGameSocketManager.isConnected)
                val msg: String
                // The game-leave message is used only when the game is running, the user is a
                // player and the game socket is connected. If any of the three is false, the
                // generic leave-room message is used.
                if (SpyRoomConfig.isGaming
                        && SpyRoomHelper.isPlayer()
                        && SpyRoomGameSocketManager.isConnected) {
                    msg = MessageUtils.getString(R.string.str_spy_room_leave_msg)
                } else {
                    msg = MessageUtils.getString(R.string.leave_the_room)
                }
                val hint = MessageUtils.getString(R.string.dialog_hint)
                // Each click builds a new dialog and overwrites leaveDialog. Its two buttons
                // reuse this class with DEFAULT and LEAVE modes.
                val dialog = SpyRoomLeaveDialog(activity, hint, msg, SpyRoomClickListener(activity, MODE_DEFAULT_CLICK), SpyRoomClickListener(activity, MODE_LEAVE_CLICK))
                activity.leaveDialog = dialog
                dialog.show()
            }
            MODE_SPY_MSG_DIALOG_CLICK -> {
                activity.shutDownAudio()
            }
            else -> {
                activity.shutDownAudio()
            }
        }
    }

    @JvmField val activity: SpyRoomActivity
    @JvmField val mode: Int

    constructor(activity: SpyRoomActivity,
                mode: Int) {
        this.activity = activity
        this.mode = mode
    }

    companion object {
        val MODE_DEFAULT_CLICK = 0
        val MODE_LEAVE_CLICK = 1
        val MODE_SHOW_SPY_MSG_DIALOG_CLICK = 2
        val MODE_REVIVE_PLAYER = 3
        val MODE_NEW_ROUND = 4
        val MODE_BACK_HOME_CLICK = 5
        val MODE_SPY_MSG_DIALOG_CLICK = 6
    }
}
