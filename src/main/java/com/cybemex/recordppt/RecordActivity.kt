/*
 * Drives a recording screen that switches between an initial state, where the main button gets a
 * record listener, and a recorded state, where refresh, submit and play listeners are bound to one
 * RecordBean. Both state methods first call stopAnimations, so the pulse animations on the three
 * effect views and any pending hide tasks are cleared before the views are reset. The three pulse
 * sets are built once in onCreate but not started here. Teardown calls release from both finish
 * and onDestroy, so release can run twice. onDestroy also stops a recording that is still running
 * and releases the recorder.
 */
package com.cybemex.recordppt

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import androidx.activity.OnBackPressedCallback
import com.google.android.exoplayer2.SimpleExoPlayer
import com.cybemex.lib_tools.view.UIDecoration
import com.cybemex.recordppt.databinding.ActivityRecordBinding
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.utils.SafeHandler
import unnamed.RecordActivityRunnable
import unnamed.RecordBeanClickListener
import unnamed.RecordClickListener

class RecordActivity : SafeActivity() {

    /**
     * Log tag that PlayRecordPlayerListener also reads, so it is public.
     */
    val TAG = "RecordActivity"
    lateinit var binding: ActivityRecordBinding
    var player: SimpleExoPlayer? = null
    var timestamp = 0L
    val recorder = AudioRecorder()
    val maxRecordDurationMs = 2000L
    /**
     * Shared with StartTimerNextRunnable, which posts its one-second ticks on this handler.
     */
    val handler = SafeHandler()


    companion object {
        const val DEFAULT_INDEX = 0
    }


    /*
    呼吸动画
     */
    val pulseSetA = AnimationSet(true)
    val pulseSetB = AnimationSet(true)
    val pulseSetC = AnimationSet(true)


    /*
    finish
     */
    override fun finish() {
        // release runs here and again from onDestroy.
        super.finish()
        release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops and releases the recorder before the default back handling runs. The callback
        // disables itself before calling the dispatcher again, so that call passes to the next
        // handler instead of re-entering this one.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // A failure here is only printed, so back navigation still goes ahead.
                    try {
                        recorder.stopRecord()
                        recorder.recorder.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            })
        binding = ActivityRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        /*
        点击事件
         */
        binding.ivClose.setOnClickListener(RecordClickListener(this, 0))
        /*
        呼吸动画
         */
        pulseSetA.apply {
            // Each child scales from 1.0 to 1.4 about the view's centre while fading from opaque
            // to clear over 2100 ms, and repeats forever; the set's duration also matches 2100 ms.
            duration = 2100L
            addAnimation(ScaleAnimation(
                1.0f, 1.4f, 1.0f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                duration = 2100L
                repeatCount = Animation.INFINITE
            })
            addAnimation(AlphaAnimation(1.0f, 0f).apply {
                duration = 2100L
                repeatCount = Animation.INFINITE
            })
        }
        // Configured the same way as pulseSetA.
        pulseSetB.apply {
            duration = 2100L
            addAnimation(ScaleAnimation(
                1.0f, 1.4f, 1.0f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                duration = 2100L
                repeatCount = Animation.INFINITE
            })
            addAnimation(AlphaAnimation(1.0f, 0f).apply {
                duration = 2100L
                repeatCount = Animation.INFINITE
            })
        }
        // Configured the same way as pulseSetA.
        pulseSetC.apply {
            duration = 2100L
            addAnimation(ScaleAnimation(
                1.0f, 1.4f, 1.0f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                duration = 2100L
                repeatCount = Animation.INFINITE
            })
            addAnimation(AlphaAnimation(1.0f, 0f).apply {
                duration = 2100L
                repeatCount = Animation.INFINITE
            })
        }
        // Needs binding, so it must come after inflation and setContentView.
        showInitState()
    }

    /*
    Destroy
     */
    override fun onDestroy() {
        super.onDestroy()
        // release may already have run from finish; its steps sit inside a try block.
        release()
        // Released here, after close and back press have run their own stop. Only a recording
        // still running is stopped: stopping a finished one fails and deletes its file.
        try {
            if (recorder.recording.get()) recorder.stopRecord()
            recorder.recorder.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearPendingCallbacks() {
        // StartTimerNextRunnable calls this when its count ends, so every post still pending on
        // handler, not only timer ticks, is dropped before its finish action runs.
        handler.removeCallbacksAndMessages(null)
    }

    fun stopAnimations() {
        // Both hide tasks are removed and all three effect views are stopped on every state
        // change.
        removeCallBackSafely(hideTipsTask)
        removeCallBackSafely(hideTitleTask)
        binding.ivEffect.clearAnimation()
        binding.ivEffect2.clearAnimation()
        binding.ivEffect3.clearAnimation()
    }

    /**
     * These are initialized at construction, before onCreate reaches stopAnimations, so they
     * already exist when first removed.
     */
    val hideTipsTask = RecordActivityRunnable(this, 0)
    val hideTitleTask = RecordActivityRunnable(this, 1)
    /**
     * 展示初始状态
     */
    fun showInitState() {
        stopAnimations()
        binding.tvTitleDes.visibility = View.VISIBLE
        binding.tvTitleDes2.visibility = View.VISIBLE
        //Invisible
        binding.ivRefresh.visibility = View.INVISIBLE
        binding.ivSubmit.visibility = View.INVISIBLE
        binding.tvTips.visibility = View.INVISIBLE
        binding.tvSeconds.visibility = View.INVISIBLE
        //Update
        binding.tvTips2.setTextColor(this.resources.getColor(R.color.color_record_txt_normal))
        binding.tvTips2.setText(R.string.str_tips2_init)
        binding.ivRecord.setImageResource(R.drawable.ic_record)
        // The record button's listener is swapped per state: the initial state uses this one, and
        // showRecordedState replaces it with a play listener.
        binding.ivRecord.setOnClickListener(RecordClickListener(this, 1))
    }

    fun stopPlayer() {
        try {
            // player stays null until something assigns it; a stop failure is only printed.
            player?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * showRecordedState
     * */
    fun showRecordedState(bean: RecordBean) {
        // bean is bound into the refresh, submit and play listeners below, so each acts on the
        // same recording.
        stopAnimations()
        binding.tvTitleDes.visibility = View.INVISIBLE
        binding.tvTitleDes2.visibility = View.INVISIBLE
        //Update
        binding.tvTips.visibility = View.VISIBLE
        binding.tvTips.setText(R.string.str_tips_recorded)
        binding.tvSeconds.visibility = View.INVISIBLE
        // Same format that StartTimerNextRunnable writes, with the counter reset to zero.
        binding.tvSeconds.setText("0''")
        binding.tvTips2.setTextColor(resources.getColor(R.color.color_record_txt_normal))
        binding.tvTips2.setText(R.string.str_tips2_recorded)
        //refresh
        binding.ivRefresh.visibility = View.VISIBLE
        binding.ivRefresh.setOnClickListener(
            RecordBeanClickListener(this, bean, 2)
        )
        //Submit
        binding.ivSubmit.visibility = View.VISIBLE
        binding.ivSubmit.setOnClickListener(
            RecordBeanClickListener(bean, this)
        )
        //Play
        binding.ivRecord.setImageResource(R.drawable.ic_play)
        binding.ivRecord.setOnClickListener(
            RecordBeanClickListener(this, bean, 4)
        )
    }

    /*
    Release
     */
    fun release() {
        try {
            // All four steps share one try block, so a failure skips the steps after it.
            stopAnimations()
            clearPendingCallbacks()
            stopPlayer()
            player?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
