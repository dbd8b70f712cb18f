/*
 * Handles the buttons of PlayActivity by mode. Mode 0 closes the activity, mode 1 deletes the
 * uploaded recording and mode 2 starts playback. Any other mode stops playback. Mode 2 rebinds
 * tvPlay to a mode 3 listener, so the next tap on it stops playback. Modes 1 and 2 do nothing when
 * uploadBean is null.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.cybemex.recordppt.PlayActivity
import com.cybemex.recordppt.R
import com.cybemex.recordppt.RecordApi

class PlayClickListener : View.OnClickListener {

    val activity: PlayActivity
    val mode: Int

    constructor(activity: PlayActivity, mode: Int) : super() {
        this.mode = mode
        this.activity = activity
    }


    override fun onClick(v: View) {
        val playActivity = activity
        when (mode) {
            0 -> {
                playActivity.finish()
            }
            1 -> {
                playActivity.uploadBean?.let {
                    playActivity.showLoading()
                    // The loading indicator is shown before the delete request, and the request's
                    // result goes to CallbackDispatcher2 with 27.
                    RecordApi.delete(it.id, CallbackDispatcher2(playActivity, 27))
                }
            }
            2 -> {
                playActivity.uploadBean?.let {
                    // A recording with an empty url is ignored, so no label, timer or icon
                    // changes.
                    if (!TextUtils.isEmpty(it.url)) {
                        val time = it.time
                        playActivity.binding.tvPlay.setTextColor(playActivity.resources.getColor(R.color.color_record_txt_record))
                        // The label shows the length followed by two apostrophes; for example,
                        // time 15 shows as 15''.
                        playActivity.binding.tvPlay.text = "${it.time}''"

                        playActivity.startTimer(playActivity.binding.tvPlay, time, MultiActionRunnable(playActivity, 0))

                        // 设置上方的图标, 左上右下
                        val drawablePlay = playActivity.resources.getDrawable(R.drawable.ic_stop2).apply {
                            // setCompoundDrawables draws a drawable using its own bounds, so they
                            // are set to its minimum size first.
                            this.setBounds(0, 0, minimumWidth, minimumHeight)
                        }
                        playActivity.binding.tvPlay.setCompoundDrawables(null, drawablePlay, null, null)
                        playActivity.binding.tvPlay.setOnClickListener(PlayClickListener(playActivity, 3))

                        // 播放
                        playActivity.playRecord(it.url)
                    }
                }
            }
            else -> {
                playActivity.stopPlayer()
                // Every pending callback and message on the activity's handler is removed before
                // the button is refreshed.
                playActivity.handler.removeCallbacksAndMessages(null);
                playActivity.updatePlayButton()
            }
        }
    }
}
