/*
 * Plays back a recorded voice clip passed in through the intent and drives the play button and a
 * seconds countdown. onCreate reads an RNRecordBean from DATA_RECORD into uploadBean and wires the
 * close, delete and play clicks to PlayClickListener with codes 0, 1 and 2. playRecord builds one
 * ExoPlayer lazily and reuses it. startTimer runs a TimerTickRunnable on the shared handler. Both
 * finish and onDestroy call release.
 */
package com.cybemex.recordppt

import android.os.Bundle
import android.widget.TextView
import com.garteria.PLog
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.cybemex.lib_tools.view.UIDecoration
import com.cybemex.recordppt.databinding.ActivityPlayBinding
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.union.UnifiedBridgeModel
import cybemex.project.common.utils.SafeHandler
import kotlin.jvm.internal.Ref
import unnamed.MultiActionRunnable
import unnamed.PlayClickListener

/**
 * 播放声音
 */
class PlayActivity : SafeActivity() {
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    /**
     * release can run twice, once here and again in onDestroy; its try/catch contains any
     * exception from the second pass.
     */
    override fun finish() {
        super.finish()
        release()
    }

    fun stopPlayer() {
        try {
            player?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updatePlayButton() {
        binding.tvPlay.setTextColor(resources.getColor(R.color.color_record_txt_normal))
        binding.tvPlay.setText(R.string.str_tips2_recorded)
        val drawable = resources.getDrawable(R.drawable.ic_play2)
        // setCompoundDrawables uses the drawable's bounds as they are, so without this line the
        // icon would have zero size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        binding.tvPlay.setCompoundDrawables(null, drawable, null, null)
        binding.tvPlay.setOnClickListener(PlayClickListener(this, 2))
    }

    /**
     * Counts down from time seconds on tv, one tick a second, and runs finish when it reaches 0.
     */
    fun startTimer(tv: TextView, time: Int, finish: MultiActionRunnable) {
        // Clearing every pending callback first means a new countdown replaces a running one
        // instead of ticking alongside it.
        handler.removeCallbacksAndMessages(null)
        // A shared IntRef lets each repost of the same runnable decrement one counter; for time 3
        // the view shows 2, 1 and 0, and finish runs after about 3 seconds.
        val left = Ref.IntRef()
        left.element = time
        handler.postDelaySafely(TimerTickRunnable(tv, left, this, finish), 1000)
    }

    /**
     * Plays the uploaded record at url; the player is built on first use and reused after.
     */
    fun playRecord(url: String) {
        // The listener is added only when the player is first built, so repeated plays do not
        // stack listeners.
        val ply = player ?: SimpleExoPlayer.Builder(this).build().also {
            it.addListener(PlaybackStateListener(this))
            player = it
        }
        PLog.logInfo(tag, "start play, url is: $url")
        ply.setMediaItem(MediaItem.fromUri(url))
        // Setting playWhenReady before prepare makes playback begin as soon as the media is
        // buffered.
        ply.setPlayWhenReady(true)
        ply.prepare()
    }

    var player: SimpleExoPlayer? = null
    var uploadBean: RecordUploadBean? = null
    val tag = "PlayActivity"
    /**
     * TimerTickRunnable posts to this same handler, so clearing it in startTimer or release also
     * stops the countdown.
     */
    val handler = SafeHandler()
    lateinit var binding: ActivityPlayBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        // A missing extra leaves uploadBean null; an extra of another type makes this cast throw
        // ClassCastException.
        val data = intent.extras?.getSerializable("DATA_RECORD") as UnifiedBridgeModel.RNRecordBean?
        if (data != null) {
            uploadBean = RecordUploadBean(data.url, data.voice_id, data.time)
        }
        binding.ivClose.setOnClickListener(PlayClickListener(this, 0))
        binding.ivDelete.setOnClickListener(PlayClickListener(this, 1))
        updatePlayButton()
    }


    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    /**
     * Clears pending timer ticks, then stops and frees the player, catching and logging any
     * exception.
     */
    private fun release() {
        try {
            handler.removeCallbacksAndMessages(null)
            stopPlayer()
            player?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
