/*
 * Shows a bottom dialog for music playback in one of two layouts, chosen once in init by
 * IMusicPlayContext.canPlaySong(). The first is a 400dp list of MusicStock's shared download list,
 * with a progress bar, a play-mode toggle and a transfer button. The second is a 140dp view
 * holding one row built from the song the context reports. A daemon Timer started in startLoop and
 * stopped in quitLoop drives progress, and the seek bar writes back to the player only when the
 * user lifts their finger. FMEvent subscriptions restart or stop that Timer and refresh the
 * adapter, and hide, dismiss and cancel all end in release.
 */
package cybemex.project.music.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog
import com.garteria.view.ScreenUtils
import com.cybemex.lib_tools.network.SP

import java.text.SimpleDateFormat
import java.util.Collections
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask
import java.util.TimeZone

import kotlinx.coroutines.ExperimentalCoroutinesApi

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.context.IMusicPlayContext
import cybemex.project.common.engine.gme.IMusicPlayer
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.view.RecycleViewDivider
import cybemex.project.fmroom.dialog.FMMusicControlWindow
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.MusicStock
import cybemex.project.music.activity.MusicActivity
import cybemex.project.music.adapter.MusicRankAdapter
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.musiccompany.concrete.MusicState

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DispatchRunnable19

/**
 * The player context is read at construction to pick the layout and build rows, and again in
 * updateAudienceData. gmeManager comes from it once and may be null; when it is, seeking and the
 * progress loop do nothing.
 */
@ExperimentalCoroutinesApi
class MusicBottomDialog constructor(val mContext: Context, private val mIMusicPlayContext: IMusicPlayContext) : SafeDialog(mContext, R.style.radius_dialog) {

    @JvmField
    val TAG = "MusicBottomDialog"
    private val contentView: View
    private val ivRank: ImageView
    private val recyclerView: RecyclerView
    private val progressContainer: View
    @JvmField
    val tvCurrent: TextView
    private val tvMax: TextView
    @JvmField
    val seekProgress: SeekBar
    private val ivAdjust: ImageView
    //音乐转让权限
    private val livTransferOfAuthority: ImageView

    /**
     * This is the same list object as MusicStock.getDownLoadList(), so the swaps in onMove reorder the
     * shared list, not a copy.
     */
    private val musicList: MutableList<MusicInfo>
    private lateinit var adapter: MusicRankAdapter

    /**
     * Fetched once in init; every use below goes through a null check or a safe call.
     */
    private val gmeManager: IMusicPlayer?

    private var timerTask: Timer? = null
    /**
     * Period in milliseconds between the progress ticks that startLoop schedules on the Timer held
     * in timerTask.
     */
    private val timeInterval = 300L
    @Volatile
    @JvmField
    var isSeek = false

    private val tvPlayMode: TextView
    /**
     * Last mode read from or written to SP: 0 order, 1 random, 2 single, matching the branches in
     * updatePlayMode.
     */
    private var playMode: Int = 0

    /**
     * Created lazily by showFmWindow, reused on later clicks and dismissed in release.
     */
    private var fmWindow: FMMusicControlWindow? = null

    init {
        contentView = View.inflate(mContext, R.layout.layout_music_dialog_player, null)
        ivRank = contentView!!.findViewById(R.id.iv_rank)
        recyclerView = contentView.findViewById(R.id.list_music)
        progressContainer = contentView.findViewById(R.id.ll_progress_container)
        tvCurrent = contentView.findViewById(R.id.tv_current_progress)
        tvMax = contentView.findViewById(R.id.tv_max_progress)
        seekProgress = contentView.findViewById(R.id.seek_music_player_progress)
        ivAdjust = contentView.findViewById(R.id.iv_adjust)
        livTransferOfAuthority = contentView.findViewById(R.id.liv_transfer_of_authority)
        musicList = MusicStock.getDownLoadList()
        adapter = MusicRankAdapter(musicList, mIMusicPlayContext)
        gmeManager = mIMusicPlayContext.getMusicPlayer()

        tvPlayMode = contentView.findViewById(R.id.play_mode)
        setContentView(contentView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // params is filled in here and in both branches below, and takes effect only when it is
        // assigned back to win.attributes after the if/else.
        val win = window!!
        win.setGravity(Gravity.BOTTOM)
        val params = win.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // True shows the shared download list with the progress controls. False hides them and
        // shows one row for the song the context reports.
        if (mIMusicPlayContext.canPlaySong()) {
            if (mIMusicPlayContext.canAuthorityTransferred()) livTransferOfAuthority.visibility = View.VISIBLE
            else livTransferOfAuthority.visibility = View.GONE
            params.height = ScreenUtils.dip2px(400f)
            progressContainer.visibility = View.VISIBLE
            updatePlayMode()
            // The divider is added only in the full-list layout.
            recyclerView.addItemDecoration(RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, ScreenUtils.dip2px(0.5f), Color.parseColor("#1CF1F1F1")))
        } else {
            params.height = ScreenUtils.dip2px(140f)
            progressContainer.visibility = View.GONE
            ivRank.visibility = View.GONE
            livTransferOfAuthority.visibility = View.GONE

            // Sets the mode label to the "current" string instead of calling updatePlayMode, so no
            // mode-toggle click handler exists in this layout.
            currentPlay()
            //构建数据源
            val musicInfo = MusicInfo()
            musicInfo.song_name = mIMusicPlayContext.getSongName()
            musicInfo.author_name = mIMusicPlayContext.getSongAuthor()
            musicInfo.img = mIMusicPlayContext.getSongImg()
            musicInfo.song_type = mIMusicPlayContext.getSongType()
            musicInfo.song_id = mIMusicPlayContext.getSongId()
            musicInfo.music_id = mIMusicPlayContext.getWheatMusicId()
            musicInfo.hash = mIMusicPlayContext.getHash()
            musicInfo.play_url = mIMusicPlayContext.getPlayUrl()
            val mutableList = LinkedList<MusicInfo>()
            mutableList.add(musicInfo)
            // Replaces the adapter built from musicList before it is attached below, so in this
            // layout the list shows only this one row.
            adapter = MusicRankAdapter(mutableList, mIMusicPlayContext)
        }

        win.attributes = params

        recyclerView.layoutManager = WrapContentLinearLayoutManager(context)
        recyclerView.itemAnimator = DefaultItemAnimator()

        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, 0) {
            // Returns false and changes nothing when either holder has no adapter position (-1).
            // Otherwise it moves a row by adjacent swaps in musicList. For example, from 1 to 3 it
            // swaps (1,2) then (2,3), so the item at 1 ends at 3 and the items at 2 and 3 shift up
            // to 1 and 2.
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val fromPosition = viewHolder.bindingAdapterPosition
                val endPosition = target.bindingAdapterPosition
                //交换数据
                if (fromPosition >= 0 && endPosition >= 0) {
                    if (fromPosition < endPosition) {
                        for (i in fromPosition until endPosition) {
                            Collections.swap(musicList, i, i + 1)
                        }
                    } else {
                        for (i in endPosition until fromPosition) {
                            Collections.swap(musicList, i, i + 1)
                        }
                    }
                    //修改数据的显示位置
                    adapter.notifyItemMoved(fromPosition, endPosition)
                    return true
                }
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, position: Int) {

            }
        }).attachToRecyclerView(recyclerView)

        // Attached only after the branch above has settled which adapter to use.
        recyclerView.adapter = adapter


        // Registration happens only here in init; release unregisters, so after hide, dismiss or
        // cancel the subscriptions below stop receiving events.
        EventBus.getDefault().register(this)

        ivRank.setOnClickListener {
            MusicActivity.start(context)
            dismiss()
        }
        // position keeps the last progress set by the user; programmatic updates (fromUser false)
        // leave it alone, so the seek in onStopTrackingTouch goes where the thumb was dragged. A
        // touch with no progress change reuses the previous value, 0 at first. The touch listener
        // set below consumes every touch while max is 0 or less, so the bar cannot be dragged
        // until a length is known.
        seekProgress.setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    var position: Long = 0L
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        PLog.d(TAG, "onProgressChanged, is fromUser $fromUser")
                        if (fromUser) {
                            position = progress.toLong()
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        PLog.d(TAG, "onStartTrackingTouch")
                        isSeek = true
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        PLog.d(TAG, "onStopTrackingTouch")

                        gmeManager?.seek(position)

                        isSeek = false
                    }

                }
        )

        //拖动条拦截操作
        seekProgress.setOnTouchListener { _, _ -> seekProgress.max <= 0 }
        ivAdjust.setOnClickListenerWithProtector {
            showFmWindow()
        }
        // Restores progress for a track that is already playing or paused when the dialog opens,
        // then starts the loop. Otherwise the bar keeps max 0 until a PALYING event arrives.
        if (gmeManager != null && (gmeManager.isPlay() || gmeManager.isPause())) {
            tvCurrent.text = getFormatTime(gmeManager.getCurrentPosition())
            tvMax.text = getFormatTime(gmeManager.getMusicMaxLength())
            seekProgress.max = gmeManager.getMusicMaxLength().toInt()
            seekProgress.progress = gmeManager.getCurrentPosition().toInt()
            startLoop()
        }
        livTransferOfAuthority.setOnClickListener {
            showSelectPlayerDialog()
        }
    }

    /**
     * The popup is placed 180dp left of and 81dp above ivAdjust's position in the window. For
     * example, with the icon at (900, 1500) and dip2px returning 540 and 243, it opens at (360,
     * 1257). A click while the popup is already showing does nothing.
     */
    private fun showFmWindow() {
        if (fmWindow == null) {
            fmWindow = FMMusicControlWindow(context, mIMusicPlayContext)
        }
        val location = IntArray(2)
        ivAdjust.getLocationInWindow(location)
        val x = location[0] - ScreenUtils.dip2px(180f)
        val y = location[1] - ScreenUtils.dip2px(81f)
        if (fmWindow != null && !fmWindow!!.isShowing) {
            fmWindow?.showAtLocation(ivAdjust, Gravity.NO_GRAVITY, x, y)
        }
    }

    /**
     * Points the adapter back at MusicStock's current download list and redraws every row; called
     * after rank or delete events.
     */
    private fun refreshData() {
        adapter.musicList = MusicStock.getDownLoadList()
        adapter.notifyDataSetChanged()
    }

    /**
     * Formats a millisecond count as minutes and seconds in UTC, so it reads as a duration rather
     * than a local clock time; for example, 125000 gives 02:05.
     */
    fun getFormatTime(time: Long): String {
        val sdf = SimpleDateFormat("mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(time)
    }


    /**
     * Does nothing when gmeManager is null. Otherwise it schedules a daemon Timer that fires at
     * once and then every timeInterval ms, and each tick passes DispatchRunnable19 (built with
     * this dialog and the player) to runSafely. It does not cancel an earlier Timer, so the
     * restart in onEvent calls quitLoop first.
     */
    private fun startLoop() {
        gmeManager?.apply {
            try {
                val timerTask = object : TimerTask() {
                    override fun run() {
                        runSafely(DispatchRunnable19(25, this@MusicBottomDialog, this@apply))
                    }
                }
                this@MusicBottomDialog.timerTask = Timer(true)
                this@MusicBottomDialog.timerTask?.schedule(timerTask, 0, timeInterval)
            } catch (e: java.lang.Exception) {
                PLog.e(TAG, "error loop ${e.message}")
            }
        }
    }

    /**
     * Resets both labels to 00:00 and the bar to 0 of 0, which also blocks dragging through the
     * touch listener set in init, then cancels and drops the Timer. With no Timer running, only
     * the views are reset.
     */
    private fun quitLoop() {
        try {
            tvCurrent.text = "00:00"
            tvMax.text = "00:00"
            seekProgress.progress = 0
            seekProgress.max = 0
            timerTask?.cancel()
            timerTask = null
        } catch (e: Exception) {
            e.printStackTrace()

            PLog.e(TAG, "error is: ${e.message}")
        }
    }


    /**
     * 配置歌曲播放时信息
     */
    private fun resetState(musicInfo: MusicInfo?) {
        // A null musicInfo leaves the views untouched. Otherwise the bar's max becomes the song's
        // timelength, the same value getFormatTime formats as milliseconds, and progress starts
        // from 0.
        if (musicInfo != null) {
            //初始化状态
            tvCurrent.text = "00:00"
            tvMax.text = getFormatTime(musicInfo.timelength.toLong())
            seekProgress.max = musicInfo.timelength
            seekProgress.progress = 0
        }
        PLog.d(TAG, "music = $musicInfo")
    }

    /**
     * Dismissing here also runs release.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicEvent(event: FMEvent.MusicCloseEvent) {
        dismiss()
    }

    /**
     * Only the states "PALYING" and "STOP" are handled. For a playing song, the old Timer is
     * stopped and the bar is reset from the event's song before a new loop starts, so only one
     * Timer runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.FMMusicEvent) {
        //处理歌曲播放时的状态
        if (TextUtils.equals("PALYING", event.state)) {
            quitLoop()
            resetState(event.musicInfo)
            startLoop()
        }
        if (TextUtils.equals("STOP", event.state)) {
            quitLoop()
        }
    }

    /**
     * The checks below are independent, so one event can cause several refreshes. After all of
     * them, the full-list layout scrolls to the playing row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.FMDownLoadEvent) {
        if (event.isRank || event.isDeleteRank || event.isDelete || event.isRankAll) {
            //更新本地数据source
            refreshData()
        }
        if (TextUtils.equals("PAUSE", event.tag) || TextUtils.equals("PALYING", event.tag)) {
            val data = event.data
            if (data != null) {
                val position = event.position
                var isUpdate = false
                // A targeted payload update is used only when the row at that position still has
                // the same id. Any mismatch, or a position outside the list, falls back to a full refresh.
                if (position >= 0 && position < adapter.musicList.size) {
                    if (TextUtils.equals((adapter.musicList[position] as MusicInfo).id, data.id)) {
                        adapter.notifyItemChanged(event.position, data)
                        isUpdate = true
                    }
                }
                if (!isUpdate) {
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // A stop clears the progress display and redraws all rows, since the playing row's state
        // has changed.
        if (TextUtils.equals("STOP", event.tag)) {
            //重置播放状态
            quitLoop()
            adapter.notifyDataSetChanged()
        }
        if (TextUtils.equals("LIKE", event.tag) || TextUtils.equals("UNLIKE", event.tag)) {
            if (event.data != null) {
                adapter.notifyDataSetChanged()
            }
        }

        if (mIMusicPlayContext.canPlaySong()) {
            smoothScrollToPlayIng()
        }

    }

    private fun smoothScrollToPlayIng() {
        val playPosition = getPlayIngPosition()
        if (playPosition >= 0) {
            recyclerView.smoothScrollToPosition(playPosition)
        }
    }

    /**
     * Returns the index of the first row whose state is MusicState.statePlayIng, or -1 when there
     * is none; smoothScrollToPlayIng skips scrolling on -1.
     */
    private fun getPlayIngPosition(): Int {
        val list = adapter.musicList
        for (i in 0 until list.size) {
            val musicInfo = list[i] as MusicInfo
            if (musicInfo.state == MusicState.statePlayIng) {
                return i
            }
        }
        return -1
    }

    /**
     * Each mode's click handler moves to the next mode in the cycle 0, 1, 2, 0, saving it and
     * calling this method again to redraw the label and icon. A stored value outside 0 to 2 leaves
     * the label and click handler as they were. MusicStock.refillRandomIndexes runs after every
     * update, whatever the mode.
     */
    private fun updatePlayMode() {
        val playMode = getPlayMode()
        when (playMode) {
            0 -> {
                //顺序播放
                tvPlayMode.text = MessageUtils.getString(R.string.str_music_play_order)
                ResourcesCompat.getDrawable(tvPlayMode.resources, R.drawable.ico_music_order, null)?.let {
                    it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                    tvPlayMode.setCompoundDrawables(it, null, null, null)
                }
                tvPlayMode.setOnClickListenerWithProtector {
                    setRandomPlayMode()
                }
            }
            1 -> {
                //随机播放
                tvPlayMode.text = MessageUtils.getString(R.string.str_music_play_random)
                ResourcesCompat.getDrawable(tvPlayMode.resources, R.drawable.ico_music_random, null)?.let {
                    it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                    tvPlayMode.setCompoundDrawables(it, null, null, null)
                }
                tvPlayMode.setOnClickListenerWithProtector {
                    setSinglePlayMode()
                }
            }
            2 -> {
                //单曲循环
                tvPlayMode.text = MessageUtils.getString(R.string.str_music_play_single)
                ResourcesCompat.getDrawable(tvPlayMode.resources, R.drawable.ico_music_single, null)?.let {
                    it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                    tvPlayMode.setCompoundDrawables(it, null, null, null)
                }
                tvPlayMode.setOnClickListenerWithProtector {
                    setOrderPlayMode()
                }
            }
        }

        MusicStock.refillRandomIndexes()
    }

    private fun currentPlay() {
        tvPlayMode.text = MessageUtils.getString(R.string.str_music_play_current)
        ResourcesCompat.getDrawable(tvPlayMode.resources, R.drawable.ico_music_current, null)?.let {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            tvPlayMode.setCompoundDrawables(it, null, null, null)
        }
    }

    /**
     * Falls back to 0 when SP.getInstance() is null, and caches the result in playMode.
     */
    private fun getPlayMode(): Int {
        var mode = 0
        SP.getInstance()?.let {
            mode = it.getInt("PLAY_MODE")
        }
        playMode = mode
        return mode
    }

    /**
     * Saves under the same "PLAY_MODE" key that getPlayMode reads. When SP is absent only the
     * field changes, so the next getPlayMode returns 0.
     */
    private fun setPlayMode(mode: Int) {
        SP.getInstance()?.let {
            it.put("PLAY_MODE", mode)
        }
        playMode = mode
    }

    private fun setSinglePlayMode() {
        setPlayMode(2)
        updatePlayMode()
    }

    private fun setOrderPlayMode() {
        setPlayMode(0)
        updatePlayMode()
    }

    private fun setRandomPlayMode() {
        setPlayMode(1)
        updatePlayMode()
    }

    /**
     * Shared teardown for hide, dismiss and cancel: it dismisses the popup if one was created,
     * unregisters from EventBus and stops the progress Timer.
     */
    override fun release() {
        fmWindow?.apply {
            dismiss()
        }
        EventBus.getDefault().unregister(this)

        quitLoop()
    }

    override fun hide() {
        super.hide()
        release()
    }

    override fun dismiss() {
        super.dismiss()
        release()
    }

    override fun cancel() {
        super.cancel()
        release()
    }

    /** 音频转让权限*/
    private fun showSelectPlayerDialog() {
        mIMusicPlayContext.showSelectPlayerDialogFragment()
    }

    /** 用当前播放的歌曲刷新列表 */
    fun updateAudienceData() {
        //构建数据源
        val musicInfo = MusicInfo()
        // Builds the same single row as the init branch for the non-playing layout, using the
        // context's current song, then swaps it into the adapter and redraws.
        musicInfo.song_name = mIMusicPlayContext.getSongName()
        musicInfo.author_name = mIMusicPlayContext.getSongAuthor()
        musicInfo.img = mIMusicPlayContext.getSongImg()
        musicInfo.song_type = mIMusicPlayContext.getSongType()
        musicInfo.song_id = mIMusicPlayContext.getSongId()
        musicInfo.music_id = mIMusicPlayContext.getWheatMusicId()
        musicInfo.hash = mIMusicPlayContext.getHash()
        musicInfo.play_url = mIMusicPlayContext.getPlayUrl()
        val mutableList = LinkedList<MusicInfo>()
        mutableList.add(musicInfo)
        adapter.musicList = mutableList
        adapter.notifyDataSetChanged()
    }

}
