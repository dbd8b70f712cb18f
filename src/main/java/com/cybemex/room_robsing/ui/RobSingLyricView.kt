/*
 * Drives the lyric area of a sing-grab room by reacting to server actions pushed through the room
 * context. Each action switches which of the tip, sing and fail layouts is visible, updates the
 * status image and tip text, and refreshes the lives counter. Some steps are deferred through a
 * handler by delays taken from the action itself. The constructor sets the initial state and
 * subscribes to the context, and release undoes both, so it must be called when the view is
 * discarded.
 */
package com.cybemex.room_robsing.ui

import android.text.Html
import android.view.View
import com.garteria.PLog
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.action.ServerActionNextSong
import com.cybemex.room_robsing.action.ServerActionNoneRob
import com.cybemex.room_robsing.action.ServerActionPlayStart
import com.cybemex.room_robsing.action.ServerActionSingOver
import com.cybemex.room_robsing.action.ServerActionSingStop
import com.cybemex.room_robsing.action.ServerActionStartSing
import com.cybemex.room_robsing.context.EmptyRobSingActionObserver
import com.cybemex.room_robsing.context.IRobSingContext
import com.cybemex.room_robsing.databinding.LayoutRobSingLyricsViewBinding
import cybemex.project.common.model.action.ServerActionSingResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeHandler
import unnamed.DispatchClickListener
import unnamed.EventDispatchTask3
import unnamed.LyricLikeClickListener

class RobSingLyricView(
    @JvmField
    val binding: LayoutRobSingLyricsViewBinding,
    @JvmField
    val robSingContext: IRobSingContext) {

    /**
     * Holds the delayed dispatch tasks posted by the observer and is released in release.
     */
    private val handler = SafeHandler()

    /**
     * Registered with the context in init and removed in release, and every UI change after
     * construction starts here.
     */
    private val actionObserver = object : EmptyRobSingActionObserver() {

        override fun onStartSing(singAction: ServerActionStartSing) {
            binding.singLayout.visibility = View.GONE
            // The sing layout is hidden at once, and the task is posted only after the action's
            // animation time has passed.
            handler.postDelaySafely(EventDispatchTask3(22, singAction, this@RobSingLyricView), singAction.anim_duration)
        }

        override fun onNextSong(nextSongAction: ServerActionNextSong) {
            // When index equals total the action is ignored, leaving the lyric area as it was.
            if (nextSongAction.index == nextSongAction.total) {
                return
            }
            jumpToSing(MessageUtils.getString(R.string.str_singer_next))

            updateLifeView()

            val task = EventDispatchTask3(21, nextSongAction, this@RobSingLyricView)
            // The first song is dispatched at once. Later songs first open the song list, then
            // wait start_duration minus delay, e.g. 5000 - 1200 = 3800 ms.
            if (nextSongAction.index == 0) {
                task.run()
            } else {
                robSingContext.openSongList(binding.lyricsRoot.context, "ROB_SING_NEXT")
                handler.postDelaySafely(task, (nextSongAction.start_duration - nextSongAction.delay).toLong())
            }
        }

        override fun onPlayStart(playAction: ServerActionPlayStart) {
            updateLifeView()
            binding.tipLayout.visibility = View.GONE
        }

        override fun onSingStop(singAction: ServerActionSingStop) {
            binding.tipLayout.visibility = View.VISIBLE
            binding.singLayout.visibility = View.GONE

            binding.statusImage.visibility = View.VISIBLE
            binding.statusImage.setImageResource(R.drawable.ic_sing_judgeing)

            // The tip text goes through setHooMpl, so it is rendered as HTML.
            setHooMpl(MessageUtils.getString(R.string.str_singer_judge))

            binding.failLayout.visibility = View.GONE
            binding.speakerImage.visibility = View.GONE
        }

        override fun onSingResult(resultAction: ServerActionSingResult) {
            binding.tipLayout.visibility = View.VISIBLE
            binding.singLayout.visibility = View.GONE
            binding.statusImage.visibility = View.VISIBLE
            // Both outcomes show the tip with a result image, refresh lives and open the song list
            // with an outcome tag, and only a failure also shows the fail layout.
            if (resultAction.success) {
                binding.statusImage.setImageResource(R.drawable.ic_sing_right)
                setHooMpl(MessageUtils.getString(R.string.str_singer_success))
                binding.failLayout.visibility = View.GONE
                updateLifeView()
                robSingContext.openSongList(binding.lyricsRoot.context, "ROB_SING_SUCCEED")
            } else {
                binding.statusImage.setImageResource(R.drawable.ic_sing_error)
                setHooMpl(MessageUtils.getString(R.string.str_singer_failure))
                binding.failLayout.visibility = View.VISIBLE
                updateLifeView()
                robSingContext.openSongList(binding.lyricsRoot.context, "ROB_SING_FAIL")
            }
            // Resets the speaker the same way initStatus does: hidden, voice enabled and the open
            // icon shown.
            binding.speakerImage.visibility = View.GONE
            robSingContext.enableVoice()
            binding.speakerImage.setImageResource(R.drawable.ic_rob_speaker_open)
        }

        override fun onSingOver(overAction: ServerActionSingOver) {
            showNoSinger()
        }

        override fun onNoneRob(noRobAction: ServerActionNoneRob) {
            jumpToSing(MessageUtils.getString(R.string.str_singer_no))
            updateLifeView()
        }

        // Rebuilds the whole state from the context instead of replaying actions.
        override fun onRestore() {
            initStatus()
        }

        // Shows only the tip text, hiding the status image, sing layout and fail layout.
        private fun jumpToSing(tipText: String) {
            binding.tipLayout.visibility = View.VISIBLE
            binding.singLayout.visibility = View.GONE

            binding.statusImage.visibility = View.GONE

            setHooMpl(tipText)
            binding.failLayout.visibility = View.GONE
        }
    }

    init {
        // Runs before the observer is added, so the first state comes from polling the context.
        initStatus()

        // the last argument selects which click action the listener runs
        binding.likeImage.setOnClickListener(LyricLikeClickListener(binding.likeImage, this, 0))
        binding.dislikeImage.setOnClickListener(LyricLikeClickListener(binding.dislikeImage, this, 1))
        binding.speakerImage.setOnClickListener(DispatchClickListener(this, 6))
        robSingContext.addObserver(actionObserver)
    }

    fun initStatus() {
        PLog.debug("RobSingLyricView", "initStatus")
        // While playing, all overlays are hidden. lifeLayout is hidden here, but updateLifeView
        // shows it again if the user is on a seat.
        if (robSingContext.isPlaying()) {
            binding.tipLayout.visibility = View.GONE
            binding.singLayout.visibility = View.GONE
            binding.failLayout.visibility = View.GONE

            binding.lifeLayout.visibility = View.GONE
            updateLifeView()
        } else {
            showNoSinger()
        }
        binding.speakerImage.visibility = View.GONE
        robSingContext.enableVoice()
        binding.speakerImage.setImageResource(R.drawable.ic_rob_speaker_open)
    }

    private fun showNoSinger() {
        binding.tipLayout.visibility = View.VISIBLE
        binding.singLayout.visibility = View.GONE
        binding.statusImage.visibility = View.VISIBLE
        binding.statusImage.setImageResource(R.drawable.ic_no_singer)
        setHooMpl(MessageUtils.getString(R.string.str_type_pop))
        binding.failLayout.visibility = View.GONE
        binding.lifeLayout.visibility = View.GONE
    }

    /**
     * Interprets the string as HTML, so markup in resource strings is rendered, not shown
     * literally.
     */
    private fun setHooMpl(mpl: String) {
        binding.tipText.text = Html.fromHtml(mpl)
    }

    /**
     * Shows lives only for a seated user: 2 shows "x2" with the full icon, while 0 or less shows
     * the count with the empty icon.
     */
    fun updateLifeView() {
        if (robSingContext.selfIsUpSeat()) {
            binding.lifeLayout.visibility = View.VISIBLE
            var chance = robSingContext.getCurrentChance()
            binding.lifeCountText.text = "x${chance}"
            if (chance > 0) {
                binding.lifeImage.setImageResource(R.drawable.ic_life)
            } else {
                binding.lifeImage.setImageResource(R.drawable.ic_life_zero)
            }
        } else {
            binding.lifeLayout.visibility = View.GONE
        }
    }

    /**
     * Releases the handler and unregisters the observer added in init.
     */
    fun release() {
        handler.release()
        robSingContext.removeObserver(actionObserver)
    }

}
