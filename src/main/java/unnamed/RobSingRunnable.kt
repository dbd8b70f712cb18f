/*
 * Drives the two timed phases of the rob-sing top view for one next-song action. The two
 * constructors differ only in parameter order: (action, view) sets mode 1 and (view, action) sets
 * mode 0. Mode 1 plays the song and, for a seated user with chances left, resets the progress bar
 * and later runs a mode-0 instance. Mode 0, reached through the else branch, switches the play
 * icon to the grab image and runs the progress bar for the grab time.
 */
package unnamed

import android.view.View

import com.garteria.PLog
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.action.ServerActionNextSong
import com.cybemex.room_robsing.ui.RobSingTopView
import com.mirezo.ToolKit

import kotlin.jvm.internal.Ref

import cybemex.project.common.utils.setOnClickListenerWithProtector

class RobSingRunnable : Runnable {
    val nextSongAction: ServerActionNextSong
    val topView: RobSingTopView
    val mode: Int
    override fun run() {
        when(mode) {
            1 -> {
                val action = nextSongAction
                val song = action.song
                val view = topView
                // With no song, nothing plays, but the seat and chance check below still runs.
                if (song != null) {
                    val context = view.binding.root.context
                    view.robSingContext.playSong(context, song.play_url)
                }
                // Unless the user has a chance left and is on a seat, the icon and track bar are
                // left as they are.
                if (view.robSingContext.getCurrentChance() > 0 &&
                        view.robSingContext.selfIsUpSeat()) {
                    view.binding.ivPlayIcon.setOnClickListener(
                            ViewClickDispatcher3(21)
                    )
                    // Shorten the ready time by how far the song is already past its start
                    val readyTime = Ref.IntRef()
                    readyTime.element = action.pre_duration
                    // Example: pre_duration 3000, start_duration 1000, delay 2500 gives 3000 -
                    // 1500 = 1500. With delay 5000 the result is -1000, so the grab phase starts
                    // at once.
                    if (action.delay > action.start_duration) {
                        val surplus = action.pre_duration -
                                (action.delay - action.start_duration)
                        readyTime.element = surplus.toInt()
                    }
                    PLog.debug("RobSingTopView", "preDuration: " + readyTime.element)
                    // readyTime is an IntRef, so the task reads the same holder the adjustment
                    // above wrote to.
                    val eventDispatchTask = EventDispatchTask(
                            0,
                            readyTime,
                            view
                    )
                    // This parameter order builds a mode-0 instance, which is the grab phase.
                    val robSingRunnable = RobSingRunnable(view, action)
                    val trackBar = view.binding.progressTrack
                    // The bar, icon and info are reset and shown before either branch, so both
                    // paths start from zero progress.
                    trackBar.progress = 0.0F
                    trackBar.drawProgress = 0.0F
                    trackBar.visibility = View.VISIBLE
                    view.binding.ivPlayIcon.visibility = View.VISIBLE
                    view.binding.layoutPlayInfo.visibility = View.VISIBLE
                    // A positive ready time runs the dispatch task now and starts the grab phase
                    // after that delay. Zero or less skips the task and starts the grab phase at
                    // once.
                    if (readyTime.element > 0) {
                        eventDispatchTask.run()
                        view.handler.postDelaySafely(
                                robSingRunnable,
                                readyTime.element.toLong()
                        )
                    } else {
                        robSingRunnable.run()
                    }
                }
                Unit
            }
            else -> {
                val action = nextSongAction
                val view = topView
                if (ToolKit.isSimplifiedChinese) {
                    view.binding.ivPlayIcon.setImageResource(
                            R.drawable.ic_rob_sing_txt_jian
                    )
                } else {
                    view.binding.ivPlayIcon.setImageResource(
                            R.drawable.ic_rob_sing_txt
                    )
                }
                // Replaces the click listener that mode 1 put on the same icon.
                view.binding.ivPlayIcon.setOnClickListenerWithProtector(
                        RobSingTopClickListener(view, 0)
                )
                // Grab time already elapsed when the grab phase started late
                var delayDuration = 0
                // Example: start_duration 1000 and pre_duration 3000 with delay 4500 give 500
                // already elapsed. A delay of 4000 or less starts from 0.
                if (action.delay > action.start_duration + action.pre_duration) {
                    delayDuration = (action.delay - (action.start_duration + action.pre_duration)).toInt()
                }
                val trackBar = view.binding.progressTrack
                trackBar.setMaxProgress(action.grab_duration.toFloat())
                trackBar.startProgress(delayDuration)
                trackBar.setSpeed(64)
                trackBar.setOnProgressFinished(TopViewFinishListener(view, 1))
                Unit
            }
        }
    }
    constructor(topView: RobSingTopView, nextSongAction: ServerActionNextSong) {
        this.mode = 0
        this.nextSongAction = nextSongAction
        this.topView = topView
    }
    constructor(nextSongAction: ServerActionNextSong, topView: RobSingTopView) {
        this.mode = 1
        this.nextSongAction = nextSongAction
        this.topView = topView
    }
}
