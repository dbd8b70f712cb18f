/*
 * Shows a full-screen preview that plays a video in either a YouTube-backed or an ExoPlayer-backed
 * VideoBaseView, chosen by a flag. newInstance stores the flag and video id through
 * TransportHelper rather than fragment arguments, and initView reads them back with the same keys.
 * initView then builds the player, starts playback and wires the controls. Player callbacks for
 * position, duration and state are relaunched on MainScope to update the seek bar, the time labels
 * and the play/pause icon. The player is released when the view is destroyed.
 */
package cybemex.project.common.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.R
import com.garteria.transport.TransportHelper

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.voice.video.base.VideoBaseView
import cybemex.project.voice.video.base.YouTubeListener
import cybemex.project.voice.video.normalvideo.ExoPlayerVideoView
import cybemex.project.voice.video.youtube.YoutubePlayerView

class PreviewDialogFragment : BaseDialogFragment(R.style.FullScreenPreviewDialog, Gravity.CENTER) {

    private var livBack: ImageView? = null
    private var flYotubeView: FrameLayout? = null
    private var seekbar: SeekBar? = null
    private var duraTime: TextView? = null
    private var currentTime: TextView? = null
    private var livStart: ImageView? = null
    private var youtubePlayerView: VideoBaseView? = null
    /**
     * True while the user drags the seek bar, so position callbacks do not move the thumb under
     * the finger.
     */
    private var isSeekBar = false

    companion object {
        const val TAG = "PreviewDialogFragment"
        private const val VIDEO_ID = "video_id"

        /**
         * TAG and VIDEO_ID are the keys that initView reads back; whatever the latest call stored
         * is what the dialog plays.
         */
        fun newInstance(isYoutube: Boolean, videoId: String): PreviewDialogFragment {
            TransportHelper.putTransportable(TAG, isYoutube)
            TransportHelper.putTransportable(VIDEO_ID, videoId)
            return PreviewDialogFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_preview_video
    }

    override fun initView(view: View) {
        flYotubeView = view.findViewById(R.id.fl_yotube_view)
        livBack = view.findViewById(R.id.liv_back)
        seekbar = view.findViewById(R.id.seekbar)
        duraTime = view.findViewById(R.id.dura_time)
        currentTime = view.findViewById(R.id.current_time)
        livStart = view.findViewById(R.id.liv_start)

        // The non-null cast requires newInstance to have stored the flag before the view is
        // created.
        val isYoutube = TransportHelper.getTransport(TAG) as Boolean
        val videoId = TransportHelper.getTransport(VIDEO_ID) as String?
        if (isYoutube)
            initializeYoutube()
        else
            initializeExo()

        // The player must exist before this point; otherwise these calls and initLister do
        // nothing.
        youtubePlayerView?.startPlayback(videoId)
        youtubePlayerView?.play()
        initLister()
    }

    /**
     * Stretches the dialog window to fill both dimensions over a black status bar.
     */
    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = super.onCreateDialog(bundle)
        val window = dialog.window
        window?.statusBarColor = Color.BLACK
        val attributes = window?.attributes
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = attributes
        return dialog
    }

    private fun initLister() {
        livBack?.setOnClickListener {
            dismiss()
        }
        livStart?.setOnClickListener {
            // Pauses only when the player reports PLAYING; any other state, including null, leads
            // to play.
            if (youtubePlayerView?.playerState == VideoBaseView.STATE.PLAYING)
                youtubePlayerView?.pause()
            else
                youtubePlayerView?.play()
        }
        youtubePlayerView?.setYouTubeListener(object : YouTubeListener {
            override fun onError(message: String?) {

            }

            override fun onLocalLongIng(local: Boolean) {

            }

            // MainScope dispatches to the main thread, so the views can be touched here.
            override fun onCurrentSecond(second: Double) {
                MainScope().launch {
                    setCurrentSecond(second)
                }
            }

            override fun onDuration(diration: Double) {
                MainScope().launch {
                    setDiration(diration)
                }
            }

            override fun isLive(live: Boolean) {

            }

            override fun logs(message: String?) {

            }

            override fun onStateChange(state: VideoBaseView.STATE?) {
                MainScope().launch {
                    // When the video ends, the preview closes. PLAYING also requests the video
                    // data, and the icon shows the opposite action to the current state.
                    if (state == VideoBaseView.STATE.ENDED && youtubePlayerView != null) {
                        dismiss()
                        livStart?.setImageResource(R.drawable.ic_preview_start)
                    } else if (state == VideoBaseView.STATE.PLAYING && youtubePlayerView != null) {
                        youtubePlayerView?.getVideoData()
                        livStart?.setImageResource(R.drawable.ic_preview_paused)
                    } else if (state == VideoBaseView.STATE.PAUSED && youtubePlayerView != null) {
                        livStart?.setImageResource(R.drawable.ic_preview_start)
                    }

                }
            }

            override fun onReady() {

            }

            override fun onPageFinished() {

            }

            override fun onVideoLibraryError(IsLoadedfromLocal: Boolean) {

            }
        })
        seekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            // Dragging starts here: position callbacks stop moving the bar until
            // onStopTrackingTouch.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                setSeekBar(true)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                setSeekBar(false)
                val progress = seekBar.progress
                // Progress is in whole seconds, because setDiration sets max to the duration in
                // seconds.
                youtubePlayerView?.seekTo(progress.toDouble())
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        youtubePlayerView?.release()
    }

    /**
     * Pads to two digits: 5 becomes "05", while 42 stays "42".
     */
    private fun getStringFormat(s: Int): String {
        var result = s.toString()
        if (s < 10) {
            result = "0$s"
        }

        return result
    }

    private fun initializeYoutube() {
        youtubePlayerView = YoutubePlayerView(activity)
        youtubePlayerView?.matchParent()
        flYotubeView?.addView(youtubePlayerView?.videoView)
    }

    /**
     * The Exo variant is flagged local and adaptive before it is sized and added to the frame.
     */
    private fun initializeExo() {
        youtubePlayerView = ExoPlayerVideoView(view?.context)
        (youtubePlayerView as ExoPlayerVideoView).setIsLocal(true)
        (youtubePlayerView as ExoPlayerVideoView).setIsAdaptation(true)
        youtubePlayerView?.matchParent()
        flYotubeView?.addView(youtubePlayerView?.videoView)

    }

    override fun release() {
    }

    fun setDiration(diration: Double) {
        // Truncates to whole seconds, so a duration of 125.9 gives max 125.
        seekbar?.max = diration.toInt()
        val time = getTime(diration)
        duraTime?.text = time
    }

    fun setCurrentSecond(second: Double) {
        val time = getTime(second)
        currentTime?.text = time
        // Labels always update; the thumb moves only when the user is not dragging.
        if (!isSeekBar) {
            seekbar?.progress = second.toInt()
        }
    }

    fun setSeekBar(isSeekBar: Boolean) {
        this.isSeekBar = isSeekBar
    }

    fun isSeekBar(): Boolean {
        return isSeekBar
    }

    @SuppressLint("DefaultLocale")
    private fun getTime(diration: Double): String {
        var time = ""
        val totalSeconds = diration.toInt()

        val minute = totalSeconds / 60
        val hour = minute / 60
        val sec = totalSeconds % 60
        if (hour != 0) {
            time = getStringFormat(hour) + ":" + getStringFormat(minute - (hour * 60)) + ":" + getStringFormat(sec)
        } else if (minute > 0) {
            time = getStringFormat(minute) + ":" + getStringFormat(sec)
        } else {
            time = "00:" + getStringFormat(sec)
        }

        return time
    }
}
