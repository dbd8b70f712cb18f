/*
 * Drives the music-accompaniment panel of a voice room, showing the queued or current song, its
 * lyrics, a progress bar and role-dependent buttons. The views are bound once in the constructor.
 * Their state then comes from shared flags and ids in MusicCompanyConfig and role checks in
 * PositionHelper, and the panel calls MusicCompanyManager to start, pause or stop the engine. The
 * usual order is prepare (or restorePrepare) and then start (or restorePlay), with pause and
 * resume in between. stop, quitPlayUI or destroy end playback. While playing, a Timer ticks every
 * 300 ms through SafeHandler to move the lyrics, seek bar and time label.
 */
package cybemex.project.voice.musiccompany.concrete

import android.graphics.PointF
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.R
import com.garteria.picture.ImageLoader
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.mirezo.action.Destroyable
import com.mirezo.action.Keepable
import com.nornedex.GlobalUserState

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Timer
import java.util.TimeZone

import cybemex.project.MainApplication
import cybemex.project.common.db.entity.MusicDataEntity
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.utils.Utils
import cybemex.project.voice.dialog.VoiceLeaveDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.musiccompany.MusicStockActivity
import cybemex.project.voice.musiccompany.event.MusicEvents
import cybemex.project.voice.musiccompany.api.MusicSocketHelper
import cybemex.project.voice.musiccompany.config.MusicCompanyConfig
import cybemex.project.voice.musiccompany.dialog.MusicRoomControlDialog
import cybemex.project.voice.musiccompany.lyric.impl.DefaultLrcBuilder
import cybemex.project.voice.musiccompany.lyric.impl.LrcView
import cybemex.project.voice.musiccompany.tecent.music.MusicCompanyManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.utils.SystemScreenUtils

import org.greenrobot.eventbus.EventBus

/**
 * Every view is looked up once from contentView. Assigning findViewById's platform-typed result to
 * a non-null property throws at construction if any id is absent from that layout.
 */
class MusicPlayerDisplayer(contentView: View) : Destroyable, Keepable {
    private val TAG = "MusicPlayerDisplayer"
    private val tvTitle: TextView = contentView.findViewById(R.id.tv_music_player_title)
    private val albumBg: View = contentView.findViewById(R.id.rl_music_player_album_bg)
    private val ivAlbum: CircleImageView = contentView.findViewById(R.id.iv_music_player_album)
    private val ivNoteAnim: ImageView = contentView.findViewById(R.id.iv_music_note_anim)
    private val seekProgress: SeekBar = contentView.findViewById(R.id.seek_music_player_progress)
    private val btnOrder: Button = contentView.findViewById(R.id.btn_music_player_order)
    private val btnSendGift: Button = contentView.findViewById(R.id.btn_music_player_send_gift)
    private val btnStart: Button = contentView.findViewById(R.id.btn_music_player_start)
    private val btnPlay: ImageView = contentView.findViewById(R.id.btn_music_player_play)
    private val tvTips: TextView = contentView.findViewById(R.id.tv_music_player_tips)
    private val lyricView: LrcView = contentView.findViewById(R.id.lv_music_player_song_lyric)
    private val ivBoot: View = contentView.findViewById(R.id.iv_music_player_boot)
    private val tvPrepareInfo: TextView = contentView.findViewById(R.id.tv_music_player_prepare_info)

    private val tvCurrentProgress: TextView = contentView.findViewById(R.id.tv_current_progress)
    private val tvMaxProgress: TextView = contentView.findViewById(R.id.tv_max_progress)
    private val llProgressContainer: View = contentView.findViewById(R.id.ll_progress_container)

    /**
     * Timer ticks do not touch views directly on the Timer thread; each tick is handed to this
     * handler with postSafely. destroy releases it.
     */
    private var safeHandler: SafeHandler = SafeHandler()
    /**
     * Holds the Timer itself, not a TimerTask. loopLyric cancels any previous one before creating
     * a new one, so at most one ticks at a time.
     */
    private var timerTask: java.util.Timer? = null
    /**
     * The tick period in milliseconds. It is also the step by which a non-singer's estimated
     * position grows on each tick.
     */
    private val timeInterval = 300L

    /**
     * The text tvPrepareInfo shows when the lyric view has no lyrics. refreshPrepareInfo or
     * showCurrentInfo fills it, and refreshTips reads it.
     */
    private var tipsNoLyric = ""

    init {
        //点歌界面的初始化
        seekProgress.setOnTouchListener { _, _ ->
            if (PositionHelper.isSinger()) {
                // Returning false lets the SeekBar handle the touch, so only the singer can drag
                // it. Returning true consumes the touch for everyone else.
                false
            } else {
                true
            }
        }
        // Song ordering opens only when the user is seated, or when MusicCompanyConfig.ignoreSeat
        // skips the seat check.
        btnOrder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (realUpSeat()) {
                    MusicStockActivity.launch(contentView.context)
                } else {
                    ToastToolKit.showRes(R.string.str_music_order_song_tips)
                }
            }
        })

        ivBoot.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                //弹窗确认下做不做
                val dialog = VoiceLeaveDialog(contentView.context,
                        MessageUtils.getString(R.string.str_music_tip),
                        MessageUtils.getString(R.string.str_music_if_over))
                // On confirm, isInitiative is set before stop() runs, and stop() runs for every
                // role. Stop-sing is sent only while singing and only by the singer or master. The
                // song is removed from the menu only while still in the prepare phase. Any
                // exception is logged, so a failing socket call does not escape the click.
                dialog.setConfirmClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        try {
                            MusicCompanyConfig.isInitiative = true
                            stop()
                            if (MusicCompanyConfig.isSing && (PositionHelper.isSinger() || PositionHelper.isMaster())) {
                                MusicSocketHelper.sendStopSing()
                            }
                            if (MusicCompanyConfig.isPrepare && (PositionHelper.canSing() || PositionHelper.isMaster())) {
                                //删除这首歌
                                MusicSocketHelper.removeSongFromMenu(MusicCompanyConfig.musicId, MusicCompanyConfig.orderId)
                            }

                        } catch (e: Exception) {
                            PLog.d(TAG, "error when sendStop ; ${e.message}")
                        }
                    }
                })
                dialog.negative(true)
                dialog.show()

            }
        })

        // The button hides itself at once, so it cannot be tapped twice. The start request goes
        // out only if this user canSing and singing has not begun.
        btnPlay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                btnPlay.visibility = View.GONE
                if (PositionHelper.canSing() && !MusicCompanyConfig.isSing) {
                    //只有歌手，才可以同意发送播放
                    MusicSocketHelper.sendStartSing()
                }
            }
        })

        // Initial idle state: tips visible, next-song, play and boot controls hidden, and the gift
        // button gray and not clickable.
        showTips()
        hideNextSong()
        hidePlayButton()
        hideBoot()
        toSendGiftNo()
    }

    /**
     * Returns the album image's top-left corner in screen coordinates. Below API 21 the status-bar
     * height is taken off y; for example, y 300 with a 50 px bar gives 250.
     */
    fun getPosition(): PointF {
        val location = IntArray(2)
        ivAlbum.getLocationOnScreen(location)
        if (Build.VERSION.SDK_INT < 21) { //21以前的版本需要处理高度
            location[1] = location[1] - SystemScreenUtils.getStatusBarHeight()
        }
        return PointF(location[0].toFloat(), location[1].toFloat())
    }

    /**
     * View width is 0 until the view has been laid out.
     */
    fun getAlbumWidth(): Int {
        return ivAlbum.width
    }

    /**
     * Checks run in order: the local user being a tourist, then the singer id being a tourist.
     * After that the singer is looked up among room users, falling back to the user who ordered
     * the song. If neither is found, an already-left toast appears. setOnClickListener also marks
     * the button clickable again, undoing toSendGiftNo.
     */
    private fun toSendGiftCan() {
        btnSendGift.setText(R.string.str_send_gift)
        btnSendGift.setBackgroundResource(R.drawable.bg_btn_send_gift)
        btnSendGift.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val globalState = GlobalUserState.getGlobalState()
                if (globalState.isTourist()) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_login_send_gift))
                } else if (Utils.checkUserIdIsTourist(MusicCompanyConfig.singerId)) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_login_send_gift_2))
                } else {
                    var item = VoiceRoomDataSourceManager.getInstance().findUserById(MusicCompanyConfig.singerId)
                    if (item == null) {
                        item = VoiceRoomDataSourceManager.getInstance().findUserById(MusicCompanyConfig.orderId)
                    }
                    if (item != null) {
                        ExhibitionsActivity.launch(btnSendGift.context, item.id, item.name, item.sex, item.avatar, item.position, "sing")
                    } else {
                        ToastToolKit.showRes(R.string.str_voice_already_leave)
                    }
                }
            }
        })
    }

    /**
     * The old listener stays attached, but isClickable false stops clicks. The next toSendGiftCan
     * or toControlCan re-enables the button through setOnClickListener.
     */
    private fun toSendGiftNo() {
        btnSendGift.setText(R.string.str_send_gift)
        btnSendGift.setBackgroundResource(R.mipmap.ic_music_player_btn_gray)
        btnSendGift.isClickable = false
    }

    /**
     * Reuses the same button as the entry to MusicRoomControlDialog, with the control label and
     * background.
     */
    private fun toControlCan() {
        btnSendGift.setText(R.string.str_music_tip_control)
        btnSendGift.setBackgroundResource(R.drawable.bg_btn_adjust)
        btnSendGift.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MusicRoomControlDialog(btnSendGift.context).show()
            }
        })
    }

    /**
     * Gray, non-clickable variant of the control label.
     */
    private fun toConrtrolNo() {
        btnSendGift.setText(R.string.str_music_tip_control)
        btnSendGift.setBackgroundResource(R.mipmap.ic_music_player_btn_gray)
        btnSendGift.isClickable = false
    }

    private fun showTips() {
        tvTips.visibility = View.VISIBLE

    }

    private fun hideTips() {
        tvTips.visibility = View.GONE
    }

    fun showBoot() {
        ivBoot.visibility = View.VISIBLE
    }

    /**
     * Uses INVISIBLE, so the boot control keeps its layout space, as hideProgress does. The other
     * hide helpers use GONE.
     */
    fun hideBoot() {
        ivBoot.visibility = View.INVISIBLE

    }

    /**
     * Checks whether the given user, rather than the local one, is seated, unless ignoreSeat
     * bypasses the check.
     */
    private fun realUpSeat(orderId: String): Boolean {
        return MusicCompanyConfig.ignoreSeat || PositionHelper.isUpSeat(orderId)
    }

    private fun realUpSeat(): Boolean {
        return MusicCompanyConfig.ignoreSeat || PositionHelper.isUpSeat()
    }

    /**
     * Does nothing while auto-singing. With no nextSong the button's visibility is left unchanged,
     * and callers hide it first. On click, MusicCompanyConfig.orderId is read at click time; that
     * user must be in the room and seated before sing authorization is sent.
     */
    fun showNextSong() {
        if (MusicCompanyConfig.autoSing()) {
            //自动演唱，不能显示这个
            return
        } else {
            if (MusicCompanyConfig.nextSong != null) {
                btnStart.visibility = View.VISIBLE
                btnStart.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (PositionHelper.inRoom(MusicCompanyConfig.orderId)) {
                            if (realUpSeat(MusicCompanyConfig.orderId)) {
                                MusicSocketHelper.sendAuthorizeSing(MusicCompanyConfig.orderId)
                            } else {
                                ToastToolKit.showRes(R.string.str_music_not_in_seat)
                            }
                        } else {
                            ToastToolKit.showRes(R.string.str_voice_already_leave)
                        }
                    }
                })
            }
        }
    }

    fun hideNextSong() {
        btnStart.visibility = View.GONE
    }

    /**
     * Not shown once singing has begun, so a pause or prepare during singing does not offer a
     * second start.
     */
    private fun showPlayButton() {
        if (!MusicCompanyConfig.isSing) {
            btnPlay.visibility = View.VISIBLE
        }
    }

    private fun hidePlayButton() {
        btnPlay.visibility = View.GONE
    }

    private fun showProgress() {
        llProgressContainer.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        llProgressContainer.visibility = View.INVISIBLE
    }

    /**
     * Prefers the queued nextSong's orderer and title, falling back to the current orderName and
     * songName. Both go into the prepare-info string and are shown at once.
     */
    private fun showPrepareInfo() {
        var order = if (MusicCompanyConfig.nextSong != null) {
            MusicCompanyConfig.nextSong.order
        } else {
            MusicCompanyConfig.orderName
        }
        var song = if (MusicCompanyConfig.nextSong != null) {
            MusicCompanyConfig.nextSong.songName
        } else {
            MusicCompanyConfig.songName
        }
        tvPrepareInfo.text = MessageUtils.getString(R.string.str_music_player_prepare_info, song, order)
        tvPrepareInfo.visibility = View.VISIBLE
    }

    /**
     * Makes the same nextSong-or-current choice as showPrepareInfo, but only stores the no-lyric
     * text in tipsNoLyric without showing it.
     */
    private fun refreshPrepareInfo() {
        var order = if (MusicCompanyConfig.nextSong != null) {
            MusicCompanyConfig.nextSong.order
        } else {
            MusicCompanyConfig.orderName
        }
        var song = if (MusicCompanyConfig.nextSong != null) {
            MusicCompanyConfig.nextSong.songName
        } else {
            MusicCompanyConfig.songName
        }
        val text = MessageUtils.getString(R.string.str_music_player_no_lyric_tips, song, order)
        tipsNoLyric = text
    }

    /**
     * Always uses the current song, ignoring nextSong. restorePrepare relies on this.
     */
    private fun showCurrentInfo() {
        val order = MusicCompanyConfig.orderName
        val song = MusicCompanyConfig.songName
        val text = MessageUtils.getString(R.string.str_music_player_no_lyric_tips, song, order)
        tipsNoLyric = text
    }

    private fun hidePrepareInfo() {
        tvPrepareInfo.visibility = View.GONE
    }


    fun refreshTitle(title: String) {
        tvTitle.text = title
    }

    /**
     * Call only after lyrics are set. With lyrics the info line is hidden; without them the stored
     * tipsNoLyric is shown in the same view.
     */
    private fun refreshTips() {
        if (lyricView.hasLrc()) {
            hidePrepareInfo()
        } else {
            tvPrepareInfo.setText(tipsNoLyric)
            tvPrepareInfo.visibility = View.VISIBLE
        }
    }

    /**
     * In the authorized branch, lyrics load and the orderer who can sing gets boot, play and
     * control; everyone else gets the gift button. In the unauthorized branch, the prepare info
     * shows, controls stay off, and the master gets a next-song shortcut. The album image is
     * reloaded with default_head as placeholder.
     */
    fun prepare(musicData: MusicDataEntity) {
        hideTips()
        hideNextSong()
        refreshPrepareInfo()
        if (MusicCompanyConfig.hasAuthorized()) {
            hidePrepareInfo()
            try {
                // If parsing throws, the lyric view keeps its earlier rows and refreshTips is
                // skipped. The tip line then stays hidden.
                val rows = DefaultLrcBuilder().getLrcRows(musicData.lyrics)
                lyricView.setLrc(rows)
                lyricView.visibility = View.VISIBLE
                refreshTips()
            } catch (e: Exception) {
                PLog.d(TAG, "error occur when prepare = ${e.message}")
            }

            if (PositionHelper.canSing() && PositionHelper.isSelf(MusicCompanyConfig.orderId)) {
                //只有自己才能播放
                showBoot()
                showPlayButton()
                toControlCan()
            } else {
                hideBoot()
                hidePlayButton()
                toSendGiftCan()
            }
        } else {
            showPrepareInfo()
            hideBoot()
            hidePlayButton()
            toSendGiftNo()
            if (PositionHelper.isMaster()) {
                //如果是房主，这里显示个便捷按钮，可以开始下一首
                showNextSong()
            }
        }

        // Checked after both branches so the master's boot control is visible even where a branch
        // just hid it.
        if(PositionHelper.isMaster()){
            showBoot()
        }

        ivAlbum.visibility = View.VISIBLE
        ImageLoader.loadWithPlaceholder(MainApplication.getInstance(), MusicCompanyConfig.orderImg, ivAlbum, R.mipmap.default_head)
    }

    /**
     * Resets currentPosition to 0 before starting the engine. The seek bar's max is timeLength, so
     * progress uses the same units as the engine position. startMusicAnim sits outside the try, so
     * the rotation starts even if the engine start throws.
     */
    fun start() {
        MusicCompanyConfig.isPause = false
        hideNextSong() //隐藏下一首按钮
        hidePlayButton()
        hideTips()
        hidePrepareInfo()
        refreshTips()
        //可以开始播放了，开启功能键
        if (PositionHelper.isSinger()) {
            toControlCan()
            showBoot()
        } else {
            toSendGiftCan()
            hideBoot()
        }
        if(PositionHelper.isMaster()){
            showBoot()
        }

        try {
            MusicCompanyConfig.currentPosition = 0//开始播放，当前进度设置为0
            MusicCompanyManager.getInstance().startFuckMusic(true)
            seekProgress.max = MusicCompanyConfig.timeLength.toInt()
            tvMaxProgress.text = getFormatTime(MusicCompanyConfig.timeLength)
            showProgress()
            loopLyric()
        } catch (e: Exception) {
            PLog.d(TAG, "error occur when start: ${e.message}")
        }
        startMusicAnim()//转圈圈开始
    }

    /**
     * Only the singer is offered the play button to resume. Setting isPause makes every later
     * lyric tick return early, freezing lyrics, seek bar and the estimated clock.
     */
    fun pause() {
        if (PositionHelper.isSinger()) {
            showPlayButton()
        }

        stopMusicAnim()
        MusicCompanyManager.getInstance().pause()
        MusicCompanyConfig.isPause = true

    }

    /**
     * Clearing isPause lets the existing lyric timer carry on from its frozen estimate; no new
     * timer is created.
     */
    fun resume() {

        hidePlayButton()
        startMusicAnim()
        MusicCompanyManager.getInstance().resume()
        MusicCompanyConfig.isPause = false
    }

    /**
     * The bar's progress is saved into currentPosition before it is reset to 0; reversing these
     * steps would always save 0. After the UI reset the engine is paused. Then either the GME exit
     * runs with an ExitGme event, or the music company is exited.
     */
    fun stop() {
        PLog.d(TAG, "stop start...")
        MusicCompanyConfig.isPause = false
        MusicCompanyConfig.currentPosition = seekProgress.progress
        hideNextSong() //隐藏下一首按钮
        hidePlayButton()
        quitLyric()
        stopMusicAnim()
        seekProgress.progress = 0
        hideProgress()
        showTips()
        hideBoot()
        toSendGiftNo()
        hidePrepareInfo()

        //专辑显示为默认图
        ivAlbum.setImageResource(R.mipmap.default_head)
        ivAlbum.visibility = View.INVISIBLE

        MusicCompanyManager.getInstance().pause()
        // Takes the GME exit path only when the engine is in GME now but the room's next mode is
        // not GME.
        if (!VoiceRoomDataSourceManager.getInstance().futureIsGme() && OrbitEngineManager.isGme()) {
            PLog.d("OrbitEngineManager","播放完毕后进入olive,开始执行")
            MusicCompanyManager.getInstance().exitGme(null)
            EventBus.getDefault().post(MusicEvents.ExitGme())
        } else {
            MusicCompanyManager.getInstance().exitMusicCompany()
        }
        PLog.d(TAG, "stop over!!")
    }

    /**
     * LinearInterpolator keeps the album rotation at a constant speed. If the note drawable is not
     * an AnimationDrawable, the cast throws; that is printed and the rotation keeps running.
     */
    private fun startMusicAnim() {
        var anim = AnimationUtils.loadAnimation(MainApplication.getInstance(), R.anim.rotate_ktv_sing)
        anim.interpolator = LinearInterpolator()//一直均速
        albumBg.startAnimation(anim)
        ivNoteAnim.setImageResource(R.drawable.anim_note_jump)
        ivNoteAnim.visibility = View.VISIBLE
        try {
            (ivNoteAnim.getDrawable() as AnimationDrawable).start() //启动动画
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Stops the frame animation only after a type check, then sets the note back to a static frame
     * and hides it. Any exception is only logged.
     */
    private fun stopMusicAnim() {
        albumBg?.clearAnimation()

        try {
            if (ivNoteAnim.drawable is AnimationDrawable) {
                (ivNoteAnim.getDrawable() as AnimationDrawable).stop()
            }
            ivNoteAnim?.setImageResource(R.mipmap.ic_music_player_anim1)
            ivNoteAnim?.visibility = View.INVISIBLE
        } catch (e: Exception) {
            PLog.d(TAG, "fuck, a hole!!")
        }

    }

    /**
     * The starting estimate comes from passTime() once per call. Each tick, the singer reads the
     * engine position while others use the estimate, which then grows by 300. For example,
     * passTime 12000 gives 12000, 12300, 12600 on successive ticks. The time label updates only
     * while the position is within timeLength, so it never runs past the max label.
     */
    private fun loopLyric() {
        try {
            var progress = MusicCompanyConfig.passTime()
            lyricView.reset()//初始化
            val task = object : java.util.TimerTask() {
                override fun run() {
                    // progress is captured and changed only inside this posted block, so ticks
                    // update it one after another.
                    safeHandler.postSafely {
                        // While paused neither the lyrics nor the estimated progress advance.
                        if (MusicCompanyConfig.isPause) return@postSafely
                        val currentPosition = if (PositionHelper.isSinger()) { //只有演唱者使用sdk的获取的pos
                            MusicCompanyManager.getInstance().currentPosition
                        } else {
                            progress
                        }
                        PLog.d(TAG, "current progress = $currentPosition")
                        lyricView.seekLrcToTime(currentPosition)
                        seekProgress.progress = currentPosition.toInt()

                        if (currentPosition <= MusicCompanyConfig.timeLength) {
                            tvCurrentProgress.text = getFormatTime(currentPosition)
                        }

                        progress += timeInterval
                    }
                }
            }

            // Cancels any earlier timer so repeated start or restorePlay calls do not stack
            // timers. A daemon Timer is used, with the first tick at once.
            timerTask?.cancel()
            timerTask = null
            timerTask = Timer(true)
            timerTask?.schedule(task, 0, timeInterval)
        } catch (e: Exception) {
            PLog.d(TAG, "error loopLyric ${e.message}")
        }
    }

    /**
     * A cancelled Timer cannot be rescheduled, which is why loopLyric always builds a new one.
     */
    private fun quitLyric() {
        try {
            timerTask?.cancel()
            timerTask = null
            lyricView.release()
            PLog.d(TAG, "quitLyric")
        } catch (e: Exception) {
            PLog.d(TAG, "error quitLyric ${e.message}")
        }
    }


    /**
     * Releases the handler, then stops the tick timer and animations. The engine itself is left as
     * it is, since only stop() exits it.
     */
    override fun destroy() {
        safeHandler.release()
        quitLyric()
        stopMusicAnim()
    }


    /**
     * Formats the millisecond value as an instant in UTC, so 125000 gives "02:05". Values of an
     * hour or more show only the minutes and seconds within the hour.
     */
    private fun getFormatTime(time: Long): String {
        val dateFmt = java.text.SimpleDateFormat("mm:ss")
        // a duration, not a wall-clock time: keep the device time zone out of it
        dateFmt.timeZone = TimeZone.getTimeZone("UTC")
        return dateFmt.format(time)
    }

    /**
     * Same flow as prepare except showCurrentInfo, so the no-lyric tip names the current song
     * instead of a queued nextSong.
     */
    fun restorePrepare(musicData: MusicDataEntity) {
        hideTips()
        hideNextSong()
        showCurrentInfo()
        if (MusicCompanyConfig.hasAuthorized()) {
            hidePrepareInfo()
            try {
                val rows = DefaultLrcBuilder().getLrcRows(musicData.lyrics)
                lyricView.setLrc(rows)
                lyricView.visibility = View.VISIBLE
                refreshTips()
            } catch (e: Exception) {
                PLog.d(TAG, "error occur when prepare = ${e.message}")
            }
            if (PositionHelper.canSing() && PositionHelper.isSelf(MusicCompanyConfig.orderId)) {
                showBoot()
                showPlayButton()
                toControlCan()
            } else {
                hideBoot()
                hidePlayButton()
                toSendGiftCan()
            }
        } else {
            showPrepareInfo()
            hideBoot()
            hidePlayButton()
            toSendGiftNo()
            if (PositionHelper.isMaster()) {
                //如果是房主，这里显示个便捷按钮，可以开始下一首
                showNextSong()
            }
        }
        if(PositionHelper.isMaster()){
            showBoot()
        }
        ivAlbum.visibility = View.VISIBLE
        ImageLoader.loadWithPlaceholder(MainApplication.getInstance(), MusicCompanyConfig.orderImg, ivAlbum, R.mipmap.default_head)
    }

    /**
     * Same UI setup as start, but currentPosition is left alone and the engine is not started.
     * Only the progress bar, lyric loop and animation are rebuilt, with the lyric estimate taken
     * from passTime().
     */
    fun restorePlay() {
        MusicCompanyConfig.isPause = false
        hideNextSong()
        hidePlayButton()
        hideTips()
        hidePrepareInfo()
        refreshTips()
        //可以开始播放了，开启功能键
        if (PositionHelper.isSinger()) {
            toControlCan()
            showBoot()
        } else {
            toSendGiftCan()
            hideBoot()
        }
        if(PositionHelper.isMaster()){
            showBoot()
        }

        try {
            seekProgress.max = MusicCompanyConfig.timeLength.toInt()
            tvMaxProgress.text = getFormatTime(MusicCompanyConfig.timeLength)
            showProgress()
            loopLyric()
        } catch (e: Exception) {
            PLog.d(TAG, "error occur when start: ${e.message}")
        }
        startMusicAnim()
    }

    /**
     * Stops only the animation and lyric timer. Buttons, progress bar and engine state are left as
     * they are.
     */
    fun quitPlayUI() {
        stopMusicAnim()
        quitLyric()
    }

}
