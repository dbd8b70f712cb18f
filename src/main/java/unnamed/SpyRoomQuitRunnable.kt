/*
 * Runs the steps of quitting a spy room, chosen by actionType, as a chain of self-posting
 * runnables. ACTION_QUIT posts an ACTION_SHOW_QUIT_DIALOG step through runOnUiThreadSafely. That
 * step builds the leave dialog with SpyRoomClickListener types 3 and 4 as its confirm and cancel
 * handlers and stores it on the activity. Any unlisted type posts ACTION_LEAVE_ROOM. The leave
 * step dismisses the stored dialog if it is showing, tears down room, context and sockets, and
 * finishes the activity.
 */
package unnamed

import com.R
import kotlin.UninitializedPropertyAccessException
import cybemex.project.common.utils.MessageUtils
import cybemex.project.spyroom.SpyRoomActivity
import cybemex.project.spyroom.dialog.SpyRoomLeaveDialog
import cybemex.project.spyroom.manager.SpyRoomAudioSocketManager
import cybemex.project.spyroom.manager.SpyRoomGameSocketManager

class SpyRoomQuitRunnable(private val activity: SpyRoomActivity, private val actionType: Int) : Runnable {
    override fun run() {
        when (actionType) {
            ACTION_LEAVE_ROOM -> {
                // If quitDialogNormal was never assigned, reading it throws
                // UninitializedPropertyAccessException; catching it lets the leave go ahead
                // without a dialog.
                try {
                    if (activity.quitDialogNormal.isShowing) {
                        activity.quitDialogNormal.dismiss()
                    }
                } catch (e: UninitializedPropertyAccessException) {
                    e.printStackTrace()
                }
                // Teardown runs in order: leave the room, destroy the context, shut down the game
                // socket for engineToken, then destroy the audio socket. The first exception skips
                // the remaining calls, but finish below still runs.
                try {
                    activity.leaveRoom()
                    activity.roomContext?.destroy()
                    SpyRoomGameSocketManager.shutDown(activity.engineToken)
                    SpyRoomAudioSocketManager.destroy()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                activity.finish()
            }
            ACTION_QUIT -> {
                activity.runOnUiThreadSafely(SpyRoomQuitRunnable(activity, ACTION_SHOW_QUIT_DIALOG))
            }
            ACTION_SHOW_QUIT_DIALOG -> {
                val hint = MessageUtils.getString(R.string.dialog_hint)
                val messageStr = MessageUtils.getString(R.string.str_voice_leave_room)
                val confirmClick = SpyRoomClickListener(activity, 3)
                val cancelClick = SpyRoomClickListener(activity, 4)
                val leaveDialog = SpyRoomLeaveDialog(activity, hint, messageStr, confirmClick, cancelClick)
                // Stored on the activity so the later ACTION_LEAVE_ROOM step can find and dismiss
                // it.
                activity.quitDialogNormal = leaveDialog
                leaveDialog.negative(false)
                // Per the Android Dialog API, touches outside the dialog no longer dismiss it, so
                // the user has to use one of the two buttons.
                activity.quitDialogNormal.setCanceledOnTouchOutside(false)
                activity.quitDialogNormal.show()
            }
            else -> {
                // Any other type posts the actual leave to the UI thread.
                activity.runOnUiThreadSafely(SpyRoomQuitRunnable(activity, ACTION_LEAVE_ROOM))
            }
        }
    }

    companion object {
        const val ACTION_LEAVE_ROOM = 0
        const val ACTION_QUIT = 1
        const val ACTION_SHOW_QUIT_DIALOG = 2
    }
}
