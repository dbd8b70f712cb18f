/*
 * On each timer tick, this task reads the playback position from the manager and writes it to the
 * dialog's seek bar and elapsed-time label inside the dialog's runSafely call.
 */
package cybemex.project.fmroom.dialog

import com.garteria.PLog

import java.util.TimerTask

import cybemex.project.fmroom.gme.FMRoomGmeSDKManager

class ProgressTimerTask(private val manager: FMRoomGmeSDKManager, private val dialog: FMBottomMusicDialog) : TimerTask() {
    override fun run() {
        dialog.runSafely(Runnable {
            val value = manager.getCurrentPosition()
            PLog.d("startLoop", "current progress = $value")
            dialog.seekProgress.progress = value.toInt()
            dialog.tvCurrent.text = dialog.getFormatTime(value)
        })
    }
}
