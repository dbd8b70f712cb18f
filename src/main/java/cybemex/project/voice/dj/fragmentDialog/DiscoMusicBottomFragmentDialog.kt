/*
 * Shows a bottom sheet with a seek bar for the accompaniment track, two list pages with their
 * tabs, and a play-mode label. initView binds the views, fills the bar and time labels from the
 * GME engine when DiscoMusicLocal reports a current track, starts a 300 ms timer, and registers an
 * observer on that same LiveData. upDataCurrentlyPlaying refreshes the bar from the engine, or
 * resets it when the track is null. The play mode is held both in currentModel and in
 * DiscoMusicLocal, and updatePlayMode keeps the two in step. release must run to stop the timer,
 * drop the engine and remove the observer that initView added.
 */
package cybemex.project.voice.dj.fragmentDialog

import androidx.fragment.app.Fragment
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.R
import com.garteria.PLog

import java.text.SimpleDateFormat
import java.util.Timer
import java.util.TimerTask
import java.util.TimeZone

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.fmroom.dialog.FMMusicControlWindow
import cybemex.project.music.MusicStock
import cybemex.project.voice.dj.adapter.FragmentViewPagerArrayAdapter
import cybemex.project.voice.dj.fragment.DiscoMusicFragment
import cybemex.project.voice.dj.model.DiscoMusicSocketResult
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal
import cybemex.project.voice.dj.viewmodel.ServerDiscoAnimation
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import unnamed.DiscoMusicAction
import unnamed.DispatchRunnable10
import unnamed.LogStringUtils
import unnamed.TouchDispatcher

class DiscoMusicBottomFragmentDialog : BaseDialogFragment(R.style.ActionSheetDialogStyle, Gravity.BOTTOM) {
    private var singleTab: TextView? = null
    private var multiTab: TextView? = null
    private var singleIcon: ImageView? = null
    private var multiIcon: ImageView? = null
    private var loadingView: TextView? = null
    private var playModeView: TextView? = null
    @JvmField
    var gameListPager: ViewPager2? = null
    /**
     * Pages for the pager. They are added only while the list is empty, so a second initView on
     * the same instance adds no duplicate pages or page callbacks.
     */
    private val fragments = arrayListOf<Fragment>()
    @JvmField
    var currentModel = 0
    var progressSeekBar: SeekBar? = null
    @JvmField
    var adjustIcon: ImageView? = null
    /**
     * At most one timer is live. startLoop cancels the old timer before it creates a new one, and
     * resetProgress cancels the timer and clears this field.
     */
    private var progressTimer: Timer? = null
    @JvmField
    var controlWindow: FMMusicControlWindow? = null
    var currentProgressText: TextView? = null
    private var maxProgressText: TextView? = null
    var gmeEngine: GmeEngineManager? = null

    @Volatile
    var isSeeking = false
    /**
     * Period of the progress timer. The initial delay is zero, so the first tick runs right after
     * scheduling.
     */
    private val refreshIntervalMs: Long = 300
    private val observer = CurrentlyPlayingObserver(this)
    override fun getLayoutId(): Int {
        return R.layout.dialog_disco_music_bottom
    }

    override fun initView(contentView: View) {
        gmeEngine = GmeEngineManager.getGmeEngine()
        singleTab = contentView?.findViewById(R.id.single)
        multiTab = contentView?.findViewById(R.id.multi)
        singleIcon = contentView?.findViewById(R.id.single_icon)
        multiIcon = contentView?.findViewById(R.id.multi_icon)
        loadingView = contentView?.findViewById(R.id.loading)
        playModeView = contentView?.findViewById(R.id.play_mode)
        gameListPager = contentView?.findViewById(R.id.game_list_container)
        progressSeekBar = contentView?.findViewById(R.id.seek_music_player_progress)
        adjustIcon = contentView?.findViewById(R.id.iv_adjust)
        currentProgressText = contentView?.findViewById(R.id.tv_current_progress)
        maxProgressText = contentView?.findViewById(R.id.tv_max_progress)
        progressSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Last position the user dragged to, kept across callbacks. Changes that do not come
            // from the user, such as programmatic setProgress calls, do not overwrite it.
            var position = 0L
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                PLog.d(TAG, "onProgressChanged, is fromUser $fromUser")
                if (fromUser) {
                    position = progress.toLong()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                PLog.d(TAG, "onStartTrackingTouch")
                isSeeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                PLog.d(TAG, "onStopTrackingTouch")
                // The engine is sought once, when the drag is released, not on every move.
                // isSeeking is cleared only after the seek call.
                gmeEngine?.setAccompanyPosition(position)
                isSeeking = false
            }

        })
        progressSeekBar?.setOnTouchListener(TouchDispatcher(this, 0))
        adjustIcon?.setOnClickListenerWithProtector(DiscoMusicAction(this, 0) as () -> Unit)
        // The labels and bar are filled from the engine, and the timer started, only when a track
        // is already playing. Otherwise they keep their layout values.
        DiscoMusicLocal.getInstance()?.currentlyPlaying?.value?.also {
            gmeEngine?.apply {
                currentProgressText?.text = formatTime(getCurrentPosition())
                maxProgressText?.text = formatTime(getMusicMaxLength())
                // Max is set before progress so the new progress is not clamped against an older,
                // smaller max. Both values are narrowed from Long to Int.
                progressSeekBar?.max = getMusicMaxLength().toInt()
                progressSeekBar?.progress = getCurrentPosition().toInt()
                startLoop()
            }
        }
        // Paired with clearObserverForLiveData in release. The observer is a field so that the
        // same object can be removed later.
        VoiceRoomDataSourceManager.getInstance().observerLiveData(DiscoMusicLocal.getInstance()?.currentlyPlaying, observer)

        if (fragments.isEmpty()) {
            fragments.add(DiscoMusicFragment(0))
            fragments.add(DiscoMusicFragment(1))
            // The limit equals the page count (2), so both pages stay created while the user
            // swipes.
            gameListPager?.offscreenPageLimit = fragments.size
            gameListPager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            gameListPager?.adapter = FragmentViewPagerArrayAdapter(this, fragments)
            gameListPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Styling is skipped when mContext is null. The selected tab gets 15dp white
                    // text and its icon is shown; the other tab shrinks to 12dp and its icon is
                    // hidden.
                    mContext?.also { context ->
                        if (position == 0) {
                            singleTab?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                            singleTab?.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
                            singleIcon?.visibility = View.VISIBLE
                            multiIcon?.visibility = View.GONE
                            multiTab?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                        } else {
                            multiTab?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                            multiTab?.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
                            multiIcon?.visibility = View.VISIBLE
                            singleIcon?.visibility = View.GONE
                            singleTab?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                        }
                    }

                }
            })
        }
        singleTab?.setOnClickListenerWithProtector(DiscoMusicAction(this, 1) as () -> Unit)
        multiTab?.setOnClickListenerWithProtector(DiscoMusicAction(this, 2) as () -> Unit)

        // Read from the shared holder, falling back to 0 when there is no instance, then written
        // straight back by updatePlayMode.
        currentModel = DiscoMusicLocal.getInstance()?.currentModel ?: 0
        updatePlayMode()
    }

    override fun release() {
        // The engine is nulled first, so a later upDataCurrentlyPlaying call with a track skips
        // the engine block and the timer stays stopped.
        gmeEngine = null
        resetProgress()
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(DiscoMusicLocal.getInstance()?.currentlyPlaying, observer)
        // Sent only when this user is the room master and DiscoMusicLocal marks the selection as
        // temporary. The value sent may be null.
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() && DiscoMusicLocal.getInstance()?.isTemporary == true) {
            ServerDiscoAnimation.sendSelfDjMusic(DiscoMusicLocal.getInstance()?.getSelfDjMusic()?.value)
        }
    }

    fun resetProgress() {
        try {
            currentProgressText?.text = "00:00"
            maxProgressText?.text = "00:00"

            progressSeekBar?.progress = 0
            // Progress is cleared before max, leaving an empty 0..0 range. The timer is then
            // cancelled and dropped, and any exception is logged, not thrown.
            progressSeekBar?.max = 0
            progressTimer?.cancel()
            progressTimer = null
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            LogStringUtils.log("error is: ", e.message, TAG)
        }
    }

    private fun startLoop() {
        try {
            // Each tick runs on the timer's background thread and hands a DispatchRunnable10 to
            // runSafely instead of touching views directly.
            var task = object : TimerTask() {
                override fun run() {
                    this@DiscoMusicBottomFragmentDialog.runSafely(DispatchRunnable10(this@DiscoMusicBottomFragmentDialog, 13))
                }
            }
            progressTimer?.cancel()
            // Timer(true) runs on a daemon thread, so the timer does not keep the process alive.
            // Any previous timer was cancelled just above.
            progressTimer = Timer(true)
            progressTimer?.schedule(task, 0, refreshIntervalMs)
        } catch (e: Exception) {
            LogStringUtils.log("error loop ", e.message, TAG)
        }
    }

    fun updatePlayMode() {
        // The index is written back to the shared holder first, so the two copies agree even when
        // playModeView is null.
        DiscoMusicLocal.getInstance()?.currentModel = currentModel

        playModeView?.also { textView ->
            when (currentModel) {
                0 -> {
                    textView.text = MessageUtils.getString(R.string.str_music_play_order)
                    val drawable = textView.resources.getDrawable(R.drawable.ico_music_order, null)
                    drawable?.also {
                        // setCompoundDrawables draws using the drawable's own bounds. A fresh
                        // drawable has zero bounds, so they are set to its minimum size first, or
                        // the icon would not show.
                        it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                        textView.setCompoundDrawables(it, null, null, null)
                    }
                    // Each mode installs its own action kind: 3, 4 or 5 for modes 0, 1 and 2.
                    textView.setOnClickListenerWithProtector(DiscoMusicAction(this, 3) as () -> Unit)
                }
                1 -> {
                    textView.text = MessageUtils.getString(R.string.str_music_play_random)
                    val drawable = textView.resources.getDrawable(R.drawable.ico_music_random, null)
                    drawable?.also {
                        it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                        textView.setCompoundDrawables(it, null, null, null)
                    }
                    textView.setOnClickListenerWithProtector(DiscoMusicAction(this, 4) as () -> Unit)
                }
                2 -> {
                    textView.text = MessageUtils.getString(R.string.str_music_play_single)
                    val drawable = textView.resources.getDrawable(R.drawable.ico_music_single, null)
                    drawable?.also {
                        it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                        textView.setCompoundDrawables(it, null, null, null)
                    }
                    textView.setOnClickListenerWithProtector(DiscoMusicAction(this, 5) as () -> Unit)
                }
            }
            // Runs for every mode value, including values the when ignores, but only when
            // playModeView exists.
            MusicStock.refillRandomIndexes()
        }
    }

    fun upDataCurrentlyPlaying(currentlyPlaying: DiscoMusicSocketResult.Docs?) {
        // Null means nothing is playing: both labels read 00:00, the bar is emptied and the timer
        // stops. Otherwise the bar is refreshed from the engine and the timer is restarted,
        // replacing any running one.
        if (currentlyPlaying == null) {
            resetProgress()
        } else {
            gmeEngine?.apply {
                currentProgressText?.text = formatTime(getCurrentPosition())
                maxProgressText?.text = formatTime(getMusicMaxLength())
                progressSeekBar?.max = getMusicMaxLength().toInt()
                progressSeekBar?.progress = getCurrentPosition().toInt()

                startLoop()
            }

        }
    }

    companion object {
        private const val TAG = "DiscoMusicBottomFragmentDialog"

        fun formatTime(l: Long): String {
            // The argument is read as milliseconds since the epoch, and formatting in UTC keeps
            // the local offset out, so 125000 gives 02:05. Hours are not printed, so 3,725,000 (1
            // h 2 min 5 s) also gives 02:05.
            val format = SimpleDateFormat("mm:ss")
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format.format(l)
        }

    }
}
