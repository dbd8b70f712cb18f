/*
 * Shows the FM room music queue in a bottom dialog, with a seek bar and time labels for the track
 * that is playing. On creation it fills the list from FMRoomHolder's queue and shows the current
 * position and length if the gme manager reports play or pause. It then starts a Timer that runs
 * ProgressTimerTask every 300 ms to update the bar and the current-time label. EventBus events,
 * delivered on the main thread, refresh list rows and stop or restart the timer when playback
 * starts or stops. Cancel, dismiss and hide each call release, which unregisters from EventBus and
 * stops the timer.
 */
package cybemex.project.fmroom.dialog

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.AppResources
import com.garteria.PLog
import com.garteria.view.ScreenUtils

import java.text.SimpleDateFormat
import java.util.Timer
import java.util.TimeZone

import cybemex.project.common.db.entity.MusicInfo
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.context.ContextManager
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.fmroom.FMMusicActivity
import cybemex.project.fmroom.FMRoomHolder
import cybemex.project.fmroom.adapter.MusicRankAdapter
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.fmroom.gme.FMRoomGmeSDKManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Covers the SimpleDateFormat built without a locale in getFormatTime.
 */
@SuppressLint("SimpleDateFormat")
class FMBottomMusicDialog(val mContext: Context) : SafeDialog(mContext, AppResources.style.radius_dialog) {

    private val TAG = "FMBottomMusicDialog"

    private val contentView = View.inflate(mContext, AppResources.layout.layout_fm_player, null)
    private val ivClose = contentView.findViewById<ImageView>(AppResources.id.iv_close)
    private val ivRank = contentView.findViewById<ImageView>(AppResources.id.iv_rank)
    private val recyclerView = contentView.findViewById<RecyclerView>(AppResources.id.list_music)
    /**
     * Internal so ProgressTimerTask can write the elapsed time here on each tick.
     */
    internal val tvCurrent = contentView.findViewById<TextView>(AppResources.id.tv_current_progress)
    private val tvMax = contentView.findViewById<TextView>(AppResources.id.tv_max_progress)
    /**
     * Internal so ProgressTimerTask can move the bar on each tick.
     */
    internal val seekProgress = contentView.findViewById<SeekBar>(AppResources.id.seek_music_player_progress)
    private val tvAdjust = contentView.findViewById<TextView>(AppResources.id.tv_adjust)

    private var adapter = MusicRankAdapter(FMRoomHolder.fmCallQueue.getMusicList(), TAG, false)

    /**
     * Null when there is no current context, in which case no state is shown and startLoop starts
     * no timer.
     */
    private val gmeManager = ContextManager.instance.getCurrentContext()?.gmeManager

    //定时循环的计时器
    private var timerTask: Timer? = null
    /**
     * Period of the progress timer, in milliseconds.
     */
    private val timeInterval = 300L



    init {
        setContentView(contentView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window!!.setGravity(Gravity.BOTTOM)
        val lp = window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is 40% of the screen, so a 2000 px screen gives an 800 px dialog.
        lp.height = (ScreenUtils.getScreenHeight() * 0.4).toInt()
        window!!.attributes = lp
        recyclerView.layoutManager = WrapContentLinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Paired with the unregister in release, which runs on cancel, dismiss and hide.
        EventBus.getDefault().register(this)
        ivClose.setOnClickListener {
            dismiss()
        }
        ivRank.setOnClickListener {
            FMMusicActivity.launch(context)
            dismiss()
        }
        seekProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                PLog.d(TAG, "onProgressChanged")

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                PLog.d(TAG, "onStartTrackingTouch")
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                PLog.d(TAG, "onStopTrackingTouch")
            }
        })


        tvAdjust.setOnClickListener {
            var adjustPopup = AdjustPopup(context)
            var selfWindowLocation = IntArray(2);
            tvAdjust.getLocationInWindow(selfWindowLocation);
            // Places the popup 130 dp to the left of tvAdjust's window position and 60 dp above
            // it.
            var xOffset = selfWindowLocation[0] - ScreenUtils.dpToPx(130f);
            var yOffset = selfWindowLocation[1] - ScreenUtils.dpToPx(60f);
            adjustPopup.showAtLocation(tvAdjust, Gravity.NO_GRAVITY, xOffset, yOffset)
        }

        //显示当前的状态
        if (gmeManager != null && (gmeManager.isPlay() || gmeManager.isPause())) {
            tvCurrent.text = getFormatTime(gmeManager.getCurrentPosition())
            tvMax.text = getFormatTime(gmeManager.getMusicMaxLength())

            // The bar uses the same raw unit as the labels, which getFormatTime reads as
            // milliseconds.
            seekProgress.max = gmeManager.getMusicMaxLength().toInt()
            seekProgress.progress = gmeManager.getCurrentPosition().toInt()
        }
        startLoop()
    }


    private fun startLoop() {
        if (gmeManager != null) {
            try {
                val task = ProgressTimerTask(gmeManager, this)
                // A daemon timer thread does not keep the process alive.
                timerTask = Timer(true)
                // The first tick runs at once, and later ticks run every timeInterval.
                timerTask?.schedule(task, 0, timeInterval)
            } catch (e: Exception) {
                PLog.d(TAG, "error loop ${e.message}")
            }
        }
    }


    private fun quitLoop() {
        try {
            // Labels and progress are cleared before the timer is cancelled. The bar's max is kept
            // until resetState sets a new one.
            tvCurrent.text = "00:00"
            tvMax.text = "00:00"
            seekProgress.progress = 0
            timerTask?.cancel()
            timerTask = null
        } catch (e: Exception) {
            e.printStackTrace()
            PLog.d(TAG, "error is: ${e.message}")
        }
    }

    /**
     * A null track leaves the views as quitLoop left them.
     */
    private fun resetState(musicInfo: MusicInfo?) {
        if (musicInfo != null) {
            tvCurrent.text = "00:00"
            // The track's timelength is read as milliseconds, so 125000 shows as "02:05".
            tvMax.text = getFormatTime(musicInfo.timelength.toLong())
            seekProgress.max = musicInfo.timelength
            seekProgress.progress = 0
        }
        PLog.d(TAG, "music = $musicInfo")
    }

    private fun refreshData() {
        adapter.updateData(FMRoomHolder.fmCallQueue.getMusicList())
    }

    override fun release() {
        EventBus.getDefault().unregister(this)
        quitLoop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fmDownLoadEvent: FMEvent.FMDownLoadEvent) {
        // These events change the queue itself, so the whole list is reloaded from FMRoomHolder.
        if (fmDownLoadEvent.isDownloadFinished() || fmDownLoadEvent.isDownloadFailed() || fmDownLoadEvent.isMusicAdded()) {
            refreshData()
        }
        if (fmDownLoadEvent.isDownloadStarted() || fmDownLoadEvent.isDownloading()) {
            val payLoadAny = fmDownLoadEvent.music
            if (payLoadAny != null) {
                // Passing the music as a payload lets the adapter update only that row's download
                // state.
                adapter.notifyItemChanged(fmDownLoadEvent.position, payLoadAny)
            }
        }
        if (fmDownLoadEvent.isMusicDeleted()) {
            // A deletion stops the progress timer and redraws every row.
            quitLoop()
            adapter.notifyDataSetChanged()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(music: FMEvent.FMMusicEvent) {
        // Stopping first prevents two timers from running. After that the views take the new
        // track's length and the timer restarts from zero.
        if (music.isPlayStarted()) {
            quitLoop()
            resetState(music.music)
            startLoop()
        }
        if (music.isPlayStopped()) {
            quitLoop()
        }
    }

    override fun cancel() {
        super.cancel()
        release()
    }

    override fun dismiss() {
        super.dismiss()
        release()
    }

    override fun hide() {
        super.hide()
        release()
    }

    /**
     * Formats as minutes:seconds in UTC so the local offset does not shift the result. For
     * example, 125000 ms gives "02:05".
     */
    internal fun getFormatTime(value: Long): String {
        return SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(value)
    }
}
