/*
 * Runs the sing room's bottom action bar. It shows or hides the close-mic, emotion and sing
 * buttons based on the player's seat and the room's playing state, and sends taps to listeners
 * keyed by small integer codes. Server actions arrive through an observer that init adds to the
 * room context; release removes it, along with any pending start-sing callback. updateVisibility
 * is the full recompute used at construction and on restore, while each callback changes only the
 * buttons its action touches.
 */
package com.cybemex.room_robsing.ui

import android.view.View
import com.nornedex.GlobalUserState
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.action.ServerActionPlayStart
import com.cybemex.room_robsing.action.ServerActionSingOver
import com.cybemex.room_robsing.action.ServerActionSingStop
import com.cybemex.room_robsing.action.ServerActionStartSing
import com.cybemex.room_robsing.context.EmptyRobSingActionObserver
import com.cybemex.room_robsing.context.IRobSingContext
import com.cybemex.room_robsing.databinding.LayoutRobSingActionViewBinding
import cybemex.project.common.model.EnterRoomResult
import unnamed.MultiActionRunnable
import unnamed.RobSingActionClickListener
import unnamed.ViewClickDispatcher3

class RobSingActionView(
        @JvmField
        val binding: LayoutRobSingActionViewBinding,
        @JvmField
        val robSingContext: IRobSingContext

) {

    /**
     * Held so that release can cancel it if it has not yet fired.
     */
    private var startSingRunnable: Runnable? = null

    private val actionObserver = object : EmptyRobSingActionObserver() {
        override fun onStartSing(start: ServerActionStartSing) {
            // Only a start by the admin schedules the runnable. It is delayed by the action's
            // anim_duration in milliseconds, so it runs after that animation has played.
            if (robSingContext.isAdminId(start.user_id)) {
                val runnable = MultiActionRunnable(this@RobSingActionView, 18)
                startSingRunnable = runnable
                binding.rootLayout.postDelayed(runnable, start.anim_duration)
            }
        }

        override fun onPlayStart(start: ServerActionPlayStart) {
            resetMicButton()
            binding.closeMicImage.visibility = View.GONE
            updateSingButtons()
        }

        override fun onSingStop(stop: ServerActionSingStop) {
            resetMicButton()
            binding.closeMicImage.visibility = View.GONE
        }

        override fun onSingOver(singOver: ServerActionSingOver) {
            // Hidden for every viewer once singing is over, whether or not they are seated.
            binding.singButton.visibility = View.GONE
            //关麦操作：只有up麦用户有显示，其他的不用显示
            if (robSingContext.selfIsUpSeat()) {
                binding.closeMicImage.visibility = View.VISIBLE
            }
        }

        // A null item or id falls back to an empty id for the admin check. When the admin leaves
        // the seat, the mic is reset and both seat-only buttons are hidden.
        override fun onMemberDownSeat(position: Int, seatPosition: Int, item: EnterRoomResult.EnterRoomUserItem?) {
            //如果下去的是控麦，这里需要更新一下
            if (robSingContext.isAdminId(item?.id ?: "")) {
                resetMicButton()
                binding.closeMicImage.visibility = View.GONE
                binding.emotionImage.visibility = View.GONE
            }
        }

        override fun onMemberUpSeat(position: Int, seatPosition: Int, item: EnterRoomResult.EnterRoomUserItem) {
            //如果上麦的是控麦，这里需要更新一下
            if (robSingContext.isAdminId(item.id ?: "")) {
                binding.closeMicImage.visibility = View.VISIBLE
                binding.emotionImage.visibility = View.VISIBLE
            }
        }

        override fun onRestore() {
            updateVisibility()
        }
    }

    init {
        updateVisibility()
        // Codes 0 to 3 tell the shared listener which button was tapped; the emotion button uses a
        // separate dispatcher.
        binding.micButton.setOnClickListener(RobSingActionClickListener(this, 0))
        binding.closeMicImage.setOnClickListener(RobSingActionClickListener(this, 1))
        binding.singButton.setOnClickListener(RobSingActionClickListener(this, 2))
        binding.emotionImage.setOnClickListener(ViewClickDispatcher3(18))
        binding.moreButton.setOnClickListener(RobSingActionClickListener(this, 3))
        // Registered last, after the first visibility pass, so callbacks only reach a fully wired
        // view.
        robSingContext.addObserver(actionObserver)
    }

    /**
     * 重置mic的状态
     */
    fun resetMicButton() {
        // The mic is closed and its icon reset before the context is told the song finished.
        robSingContext.closeMic()
        binding.closeMicImage.setImageResource(R.drawable.ic_rob_sing_mp_close)
        robSingContext.onSingFinished()
    }

    /**
     * Example: seated while playing, the first branch hides both images, then updateSingButtons
     * shows the sing button and the emotion image again, so only close-mic stays hidden. Not
     * seated and idle, both stay hidden.
     */
    fun updateVisibility() {
        if (robSingContext.selfIsUpSeat() && !robSingContext.isPlaying()) {
            binding.closeMicImage.visibility = View.VISIBLE
            binding.emotionImage.visibility = View.VISIBLE

        } else {
            binding.closeMicImage.visibility = View.GONE
            binding.emotionImage.visibility = View.GONE
        }
        if (robSingContext.isPlaying()) {
            updateSingButtons()
        }
        updateEmotionIcon()
    }

    fun updateSingButtons() {
        binding.singButton.visibility = View.VISIBLE

        if (robSingContext.selfIsUpSeat()) {
            binding.emotionImage.visibility = View.VISIBLE
        } else {
            binding.emotionImage.visibility = View.GONE
        }
    }

    /**
     * forEach is inline, so the return inside it leaves the whole method at the first row marked
     * new. An empty list, a null list or a null emotion state all end on the plain icon.
     */
    fun updateEmotionIcon() {
        val emotion = GlobalUserState.getGlobalState().getEmotions()
        emotion?.list?.let {
            it.forEach { row ->
                if (row.is_new) {
                    binding.emotionImage.setImageResource(R.drawable.ic_rob_sing_emotion_new)
                    return
                }
            }
            binding.emotionImage.setImageResource(R.drawable.ic_rob_sing_emotion)
            return
        }
        binding.emotionImage.setImageResource(R.drawable.ic_rob_sing_emotion)
    }

    /**
     * Pairs with addObserver in init, so the context stops calling into this view.
     */
    fun release() {
        robSingContext.removeObserver(actionObserver)
        // Cancels the delayed start-sing callback if it is still queued, so it cannot run after
        // release.
        startSingRunnable?.let { binding.rootLayout.removeCallbacks(it) }
        startSingRunnable = null
    }
}
