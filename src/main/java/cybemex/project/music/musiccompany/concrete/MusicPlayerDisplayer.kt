/*
 * Runs the karaoke player panel of a voice room. It binds views from the given content view and
 * moves them between idle, prepared and singing states by reading the shared MusicCompanyConfig
 * and PositionHelper. Button taps go out through MusicSocketHelper, EventBus and dialogs. Lyrics
 * use one of two renderers: the LrcView path, filled by inflateLyric and scrolled by the Timer in
 * loopLyric, or the KaraokeView path, filled by inflateNewLyric and driven by RtcEngineManager
 * through onUpdateProgress and onUpdatePitch. Whichever view is left visible decides which path
 * start and restorePlay use. The usual order is prepare (or a restore variant), then start, with
 * pause and resume in between, and stop or destroy at the end.
 */
package cybemex.project.music.musiccompany.concrete

import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.mirezo.ClickProtector
import com.mirezo.action.Destroyable
import com.mirezo.action.Keepable

import de.hdodenhof.circleimageview.CircleImageView

import io.agora.karaoke_view.v11.KaraokeView
import io.agora.karaoke_view.v11.LyricsView
import io.agora.karaoke_view.v11.model.LyricsLineModel
import io.agora.karaoke_view.v11.model.LyricsModel

import java.text.SimpleDateFormat
import java.util.Timer
import java.util.TimerTask
import java.util.TimeZone

import cybemex.project.MainApplication
import cybemex.project.common.effect.event.RoomEffectEvent
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.engine.ktvapi.RctILrcView
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.api.MusicSocketHelper
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import cybemex.project.music.musiccompany.dialog.KTVOverDialog
import cybemex.project.music.musiccompany.dialog.KtvLyricsDialog
import cybemex.project.music.musiccompany.dialog.MusicRoomControlDialog
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.music.musiccompany.lyric.impl.DefaultLrcBuilder
import cybemex.project.music.musiccompany.lyric.impl.LrcRow
import cybemex.project.music.musiccompany.lyric.impl.LrcView
import cybemex.project.music.musiccompany.model.PrepareSingBean
import cybemex.project.music.musiccompany.tecent.music.MusicCompanyManager
import cybemex.project.music.musiccompany.tecent.music.MusicRtcCompanyManager
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.utils.VoiceRoomDecorate

import org.greenrobot.eventbus.EventBus

import unnamed.CommonHelper
import unnamed.JoinLargeChorusCallback
import unnamed.LogStringUtils

/**
 * Implements RctILrcView so that RtcEngineManager can push playback progress and pitch here once
 * start or restorePlay has called setLrcView(this).
 */
class MusicPlayerDisplayer(contentView: View) : Destroyable, Keepable, RctILrcView {
    private val TAG = "MusicPlayerDisplayer"
    var ktvLyricsDialog: KtvLyricsDialog? = null
    var mMusicRoomControlDialog: MusicRoomControlDialog? = null
    private val albumBg: View
    private val ivAlbum: CircleImageView
    private val ivAlbumTow: CircleImageView
    private val rlMusicPlayerAlbumTwoBg: View
    private val ivNoteAnim: ImageView
    private val btnOrder: TextView
    private val btnSendGift: TextView
    private val btnStart: AppCompatTextView
    private val tvTips: TextView
    val lyricView: LrcView
    private val lyricNewView: LyricsView
    private val mKaraokeView: KaraokeView
    private val lyricViewClick: View
    private val ivBoot: AppCompatTextView
    private val tvPrepareInfo: TextView
    val tvCurrentProgress: TextView
    private val ltvBigChorus: TextView
    /**
     * The lyric Timer ticks and the effect-event callback post through this dispatcher, so their
     * view updates go through postSafely and never touch views directly from the timer thread;
     * destroy releases it.
     */
    private var safeHandler: SafeCoroutineDispatcher = SafeCoroutineDispatcher()
    /**
     * Holds the Timer that scrolls the legacy LrcView. It is non-null only while loopLyric is
     * running; pause and quitLyric cancel it and set it to null.
     */
    var timerTask: Timer? = null
    /**
     * Used both as the timer period and as the amount added to the position on each tick, so the
     * shown time moves 300 ms per tick whatever the real timer drift is.
     */
    val timeInterval: Long = 300
    /**
     * Text shown in tvPrepareInfo when there are no lyrics to show. showCurrentInfo or
     * refreshPrepareInfo set it and refreshTips reads it; it stays empty until one of those runs.
     */
    private var tipsNoLyric = ""
    /**
     * Last known playback position in milliseconds. Both the legacy timer tick and
     * onUpdateProgress write it. stop copies it into MusicCompanyConfig.currentPosition before
     * zeroing it, and resume restarts the legacy lyrics from it.
     */
    var mProgress = 0
    /**
     * Becomes true only when pause cancels a running timer; resume checks it to decide whether to
     * restart loopLyric, and quitLyric clears it.
     */
    private var lyricPaused = false
    /**
     * Kept as fields so showPlayButton and init can attach the same listener instances again.
     */
    private var startSing: View.OnClickListener = View.OnClickListener { onStartSingClick(it) }
    private var endSing: View.OnClickListener = View.OnClickListener { onEndSingClick(contentView, this, it) }

    /**
     * Derived from albumBg, so it is available as soon as the views are bound; init relies on this
     * with !!.
     */
    val context: Context?
        get() = albumBg.context

    /**
     * All views are bound before any listener or state call below uses them. After that the panel
     * starts idle: tips shown, and the start button, boot button and gift/control button hidden.
     */
    init {
        albumBg = contentView.findViewById(R.id.rl_music_player_album_bg)

        ivAlbum = contentView.findViewById(R.id.iv_music_player_album)
        ivAlbumTow = contentView.findViewById(R.id.iv_music_player_two_album)
        rlMusicPlayerAlbumTwoBg = contentView.findViewById(R.id.rl_music_player_album_two_bg)
        ivNoteAnim = contentView.findViewById(R.id.iv_music_note_anim)
        btnOrder = contentView.findViewById(R.id.btn_music_player_order)
        btnSendGift = contentView.findViewById(R.id.btn_music_player_send_gift)
        btnStart = contentView.findViewById(R.id.btn_music_player_start)
        tvTips = contentView.findViewById(R.id.tv_music_player_tips)
        lyricView = contentView.findViewById(R.id.lv_music_player_song_lyric)
        lyricNewView = contentView.findViewById(R.id.lv_music_player_song_lyric_new)
        mKaraokeView = KaraokeView(lyricNewView, null)
        lyricViewClick = contentView.findViewById(R.id.lv_music_player_song_lyric_view)
        ivBoot = contentView.findViewById(R.id.iv_music_player_boot)
        tvPrepareInfo = contentView.findViewById(R.id.tv_music_player_prepare_info)
        tvCurrentProgress = contentView.findViewById(R.id.tv_current_progress)
        ltvBigChorus = contentView.findViewById(R.id.ltv_big_chorus)
        btnOrder.setOnClickListener { onOrderButtonClick(this, it) }
        ivBoot.setOnClickListener(endSing)
        showTips()
        hideNextSong()//隐藏开始
        hidePlayButton()//隐藏播放按钮
        hideBoot()
        toSendGiftNo()//隐藏送礼按钮
        // Sets the legacy view's shade and the new view's colours for the current line; dragging
        // is turned off so the lyric position follows playback only.
        lyricView.setShade(true)
        lyricNewView.setCurrentLineHighlightedTextColor(ContextCompat.getColor(context!!, R.color.color_169AFF))
        lyricNewView.setCurrentLineTextColor(ContextCompat.getColor(context!!, R.color.color_FFFFFF))
        lyricNewView.enableDragging(false)
        initListener()
    }

    /**
     * Called from init and again from every start, so the click listeners are replaced each time.
     * The RxToolKit subscription is registered with this class's name as its tag.
     */
    private fun initListener() {
        lyricViewClick.setOnClickListener { onOpenLyricsDialog(this, it) }
        rlMusicPlayerAlbumTwoBg.setOnClickListener { onNotifyBookers(it) }
        ivAlbum.setOnClickListener { onNotifyOrder(it) }
        val clickProtector = object : ClickProtector() {
            override fun onClickWithProtector(v: View) {
                // A silenced user only gets a toast; nothing is sent.
                if (VoiceRoomDataSourceManager.getInstance().isSilence) {
                    ToastToolKit.showRes(R.string.str_silence_press_speak)
                    return
                }
                // isChoursUser 1 means the user may join, so the song is downloaded if missing and
                // JoinLargeChorusCallback takes over. 2 means the user is already in the chorus,
                // so a leave message is sent for singId. With 0, the button is hidden by
                // setJoinChorus and nothing happens.
                if (MusicCompanyConfig.isChoursUser == 1) {
                    RtcEngineManager.getInstance().downloadSongIfMissing(this@MusicPlayerDisplayer.context, MusicCompanyConfig.playUrl, JoinLargeChorusCallback())
                } else if (MusicCompanyConfig.isChoursUser == 2) {
                    MusicSocketHelper.sendLeaveLargeChorus(MusicCompanyConfig.singId)
                }
            }
        }
        // Passes a 1000 ms ClickTimeIntercept to the protector, so a tap is accepted or dropped
        // according to that interval.
        clickProtector.addIntercept(ClickProtector.ClickTimeIntercept(1000))
        ltvBigChorus.setOnClickListener(clickProtector)

        RxToolKit.build(RoomEffectEvent.UpdateEffectContextData::class.java, MusicPlayerDisplayer::class.java.name)
                .action { event -> onEffectContextUpdate(this, event) }
                .register()
    }

    /**
     * Hides the chorus button first, so every early return leaves it hidden. After that it sets
     * isChoursUser to 2 (already a member), 1 (allowed to join) or 0, and updates the button. It
     * stops early when the user is not on a seat or when book_type is not "large_chorus".
     */
    internal fun initBigChorus() {
        ltvBigChorus.visibility = View.GONE
        if (!PositionHelper.isUpSeat()) {
            return
        }
        if (!TextUtils.equals(MusicCompanyConfig.book_type, "large_chorus")) {
            return
        }
        var isInChorus = false
        // Membership is read from large_chorus_users in the config. Any entry that matches the
        // current user sets the flag.
        MusicCompanyConfig.large_chorus_users?.forEach {
            if (CommonHelper.isCurrentUser(it.user_id)) {
                isInChorus = true
            }
        }
        // Allowed when the type is "all", a singer is set and the singer is not this user.
        // Otherwise it depends on whether the allow list contains this user id. A null list gives
        // null, which the `== true` check below treats as not allowed.
        val isAllow: Boolean? = if (TextUtils.equals(MusicCompanyConfig.large_chorus_type, "all") && !TextUtils.isEmpty(MusicCompanyConfig.singerId) && !PositionHelper.isSelf(MusicCompanyConfig.singerId)) {
            true
        } else MusicCompanyConfig.large_chorus_allow_ids?.contains(GlobalUserState.getGlobalState().userId)
        // Membership is checked before permission, so a member who is also on the allow list gets
        // state 2 (leave), not state 1.
        if (isInChorus) {
            MusicCompanyConfig.isChoursUser = 2
            ltvBigChorus.visibility = View.VISIBLE
        } else if (isAllow == true) {
            MusicCompanyConfig.isChoursUser = 1
            ltvBigChorus.visibility = View.VISIBLE
        } else {
            MusicCompanyConfig.isChoursUser = 0
        }
        setJoinChorus()
    }

    /**
     * Fills the album avatars. In "chorus" mode it shows the lead singer and the accompanying user
     * side by side. In any other mode it shows only the orderer's image. The isSinger flag only
     * controls whether the accompanying user starts a song download.
     */
    private fun showChorus(isSinger: Boolean) {
        ivAlbum.visibility = View.VISIBLE
        if (TextUtils.equals(MusicCompanyConfig.book_type, "chorus")) {
            ivAlbumTow.visibility = View.VISIBLE
            rlMusicPlayerAlbumTwoBg.visibility = View.VISIBLE
            val booker = MusicCompanyConfig.bookers
            // Needs at least two bookers. With fewer, both album views stay visible but no avatar
            // is loaded into them.
            if (booker != null && booker.size > 1) {
                var singer = booker[0]
                var chorusUser = booker[1]
                // If the first booker is not typed "lead", the first two entries are swapped, so
                // the second entry becomes the lead. Only the first two entries are looked at.
                if (!TextUtils.equals(singer.type, "lead")) {
                    singer = booker[1]
                    chorusUser = booker[0]
                }
                // prepare and prepareNew pass true, so only then does the accompanying user on
                // this device download playUrl ahead of singing; restore paths and singUi pass
                // false.
                if (isSinger && PositionHelper.isSelf(chorusUser.user_id)) {
                    RtcEngineManager.getInstance().ktvApiProtocol.download(MusicCompanyConfig.playUrl)
                }
                PicassoUtils.loadPlaceholderView(ivAlbum, singer.avatar, R.mipmap.default_head)
                PicassoUtils.loadPlaceholderView(ivAlbumTow, chorusUser.avatar, R.mipmap.default_head)
            }
        } else {
            ivAlbumTow.visibility = View.INVISIBLE
            rlMusicPlayerAlbumTwoBg.visibility = View.INVISIBLE
            rlMusicPlayerAlbumTwoBg.clearAnimation()
            // With no order image the main album view is hidden instead of showing a placeholder.
            if (MusicCompanyConfig.orderImg.isEmpty()) {
                ivAlbum.visibility = View.INVISIBLE
            } else {
                PicassoUtils.loadPlaceholderView(ivAlbum, MusicCompanyConfig.orderImg, R.mipmap.default_head)
            }
        }
    }

    /**
     * Builds the no-lyrics text from the current song and orderer. An orderer name longer than 10
     * characters is cut to its first 10 plus "...", so a 12-character name becomes 13 characters.
     */
    private fun showCurrentInfo() {
        var nextOrder = MusicCompanyConfig.orderName
        if (nextOrder.length > 10) {
            nextOrder = nextOrder.substring(0, 10) + "..."
        }
        val songName = MusicCompanyConfig.songName
        tipsNoLyric = MessageUtils.getString(R.string.str_music_player_no_lyric_tips, songName, nextOrder)
    }

    /**
     * 显示播放按钮
     */
    private fun showPlayButton() {
        // Shown only when not already singing. The listener is cleared and then set to startSing,
        // which replaces the next-song handler that showNextSong may have attached to the same
        // button.
        if (!MusicCompanyConfig.isSing) {
            btnStart.visibility = View.VISIBLE
            btnStart.text = btnStart.context.getString(R.string.str_play)
            btnStart.setOnClickListener(null)
            btnStart.setOnClickListener(startSing)
        }
    }

    /**
     * 隐藏播放按钮（当前为空操作）
     */
    private fun hidePlayButton() {
    }

    /**
     * 显示提示
     */
    private fun showTips() {
        tvTips.visibility = View.VISIBLE
    }

    /**
     * 隐藏提示
     */
    private fun hideTips() {
        tvTips.visibility = View.GONE
    }

    /**
     * Prefers the queued next song's orderer and title, falling back to the current ones. Unlike
     * refreshPrepareInfo, the orderer name is not shortened here.
     */
    private fun showPrepareInfo() {
        var nextOrder = MusicCompanyConfig.nextSong?.order ?: MusicCompanyConfig.orderName
        var songName = MusicCompanyConfig.nextSong?.songName ?: MusicCompanyConfig.songName
        tvPrepareInfo.text = MessageUtils.getString(R.string.str_music_player_prepare_info, songName, nextOrder)
        tvPrepareInfo.visibility = View.VISIBLE
    }

    /**
     * Same text as showCurrentInfo, but it takes nextSong's orderer and title when nextSong is
     * set. It only stores tipsNoLyric; refreshTips shows it.
     */
    private fun refreshPrepareInfo() {

        var nextOrder = MusicCompanyConfig.nextSong?.order ?: MusicCompanyConfig.orderName

        if (nextOrder.length > 10) {
            nextOrder = nextOrder.substring(0, 10) + "..."
        }

        var songName = MusicCompanyConfig.nextSong?.songName ?: MusicCompanyConfig.songName
        tipsNoLyric = MessageUtils.getString(R.string.str_music_player_no_lyric_tips, songName, nextOrder)
    }


    private fun hidePrepareInfo() {
        tvPrepareInfo.visibility = View.GONE
    }

    /**
     * The legacy LrcView being GONE means the KaraokeView renderer is active. Either way, prepare
     * info is hidden when the active renderer has lyric lines; otherwise tvPrepareInfo shows
     * tipsNoLyric.
     */
    private fun refreshTips() {
        if (lyricView.visibility == View.GONE) {
            //新版歌词
            if (mKaraokeView.lyricsData != null && mKaraokeView.lyricsData.lines != null && mKaraokeView.lyricsData.lines.isNotEmpty()) {
                hidePrepareInfo()
            } else {
                tvPrepareInfo.text = tipsNoLyric
                tvPrepareInfo.visibility = View.VISIBLE
            }
        } else {
            if (lyricView.hasLrc()) {
                hidePrepareInfo()
            } else {
                tvPrepareInfo.text = tipsNoLyric
                tvPrepareInfo.visibility = View.VISIBLE
            }
        }
    }

    private fun showProgress() {
        tvCurrentProgress.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE, so the layout keeps the space of the progress text.
     */
    private fun hideProgress() {
        tvCurrentProgress.visibility = View.INVISIBLE
    }

    fun hideBoot() {
        ivBoot.visibility = View.GONE
    }

    fun showBoot() {
        ivBoot.visibility = View.VISIBLE
    }

    /**
     * Only sets text and background for states 1 and 2, without making the button visible; callers
     * set visibility themselves. For any other value it hides the button.
     */
    private fun setJoinChorus() {
        when (MusicCompanyConfig.isChoursUser) {
            1 -> {
                ltvBigChorus.text = MessageUtils.getString(R.string.str_ktv_microphone_add_chorus)
                ltvBigChorus.setBackgroundResource(R.drawable.bg_add_big_chorus)
            }
            2 -> {
                ltvBigChorus.text = MessageUtils.getString(R.string.str_ktv_microphone_quit_chorus)
                ltvBigChorus.setBackgroundResource(R.drawable.bg_quit_big_chorus)
            }
            else -> {
                ltvBigChorus.visibility = View.GONE
            }
        }
    }

    /**
     * The singer gets the play button back. The legacy timer is cancelled only if it was running,
     * and lyricPaused records that, so resume knows to restart it.
     */
    fun pause() {
        if (PositionHelper.isSinger()) {
            showPlayButton()
        }
        stopMusicAnim()
        if (timerTask != null) {
            timerTask?.cancel()
            timerTask = null
            lyricPaused = true
        }
        MusicCompanyManager.getInstance().pause()
    }

    /**
     * UI is reset and singUi runs before the RTC lyric hook-up. This matters because singUi ends
     * by calling RtcEngineManager.release, and setLrcView/startLrc must come after that. The
     * animation is started even if something in the try block throws.
     */
    fun start() {
        MusicCompanyConfig.isPause = false
        hideNextSong()
        hidePlayButton()
        hideTips()
        hidePrepareInfo()
        refreshTips()
        singUi()
        try {
            MusicCompanyConfig.currentPosition = 0
            // Playback is skipped only when both the room Silence flag and the data source's
            // silence flag are true.
            if (!VoiceRoomConfig.Silence || !VoiceRoomDataSourceManager.getInstance().isSilence) {
                MusicCompanyManager.getInstance().startFuckMusic(true)
            }
            showProgress()

            initBigChorus()
            initListener()
            // The renderer that inflateLyric or inflateNewLyric left visible decides the driver:
            // RTC callbacks for the KaraokeView, or the local timer for the legacy LrcView.
            if (lyricView.visibility == View.GONE) {
                RtcEngineManager.getInstance().setLrcView(this)
                RtcEngineManager.getInstance().startLrc()
            } else {
                loopLyric()
            }
        } catch (e: Exception) {
            LogStringUtils.debugLogConcat("error occur when start: ", e.message, TAG)
        }
        startMusicAnim()
    }

    /**
     * Tears the panel back to idle: it saves the position, stops lyrics and animations, resets
     * avatars and buttons, pauses playback, releases RtcEngineManager, then leaves through one of
     * two exit paths.
     */
    fun stop() {
        PLog.logWarning(TAG, "stop start...")
        MusicCompanyConfig.isPause = false
        // The position is copied before mProgress is zeroed a few lines below; swapping these two
        // steps would save 0.
        MusicCompanyConfig.currentPosition = mProgress
        hideNextSong()
        hidePlayButton()
        quitLyric()
        stopMusicAnim()
        mProgress = 0
        hideProgress()
        showTips()
        hideBoot()
        toSendGiftNo()
        hidePrepareInfo()
        setJoinChorus()
        ivAlbum.setImageResource(R.mipmap.default_head)
        ivAlbumTow.setImageResource(R.mipmap.default_head)
        ivAlbum.visibility = View.INVISIBLE
        ivAlbumTow.visibility = View.INVISIBLE
        rlMusicPlayerAlbumTwoBg.visibility = View.INVISIBLE
        MusicCompanyManager.getInstance().pause()
        RtcEngineManager.getInstance().release()
        // True when the data source says the next engine is not GME while OrbitEngineManager
        // currently reports GME.
        val isOlive = !VoiceRoomDataSourceManager.getInstance().futureIsGme() && OrbitEngineManager.INSTANCE.isGme()//是否从olive进入 or 第一次进入播放完毕后进入
        val isSilence = VoiceRoomConfig.Silence && VoiceRoomDataSourceManager.getInstance().isSilence// 是不是静默 or 再次静默
        // In that engine state, and unless both silence flags are set, it leaves GME and posts
        // ExitKTVRoomEvent. In every other case exitMusicCompany is called instead.
        if (isOlive && !isSilence) {
            //olive播放完毕
            PLog.logWarning("OrbitEngineManager", "播放完毕后进入olive,开始执行")
            MusicCompanyManager.getInstance().exitGme(null)
            EventBus.getDefault().post(MusicEvent.ExitKTVRoomEvent())
        } else {
            MusicCompanyManager.getInstance().exitMusicCompany()
        }
        PLog.logWarning(TAG, "stop over!!")
    }

    /**
     * Stops only the visuals and lyric scrolling; playback, config and buttons are left as they
     * are.
     */
    fun quitPlayUI() {
        stopMusicAnim()
        quitLyric()
    }

    /**
     * Sets up the buttons for the singing state. A singer on a seat gets the control button and a
     * boot button that depends on the mode; everyone else gets the gift state with the boot button
     * hidden. A master who is singing always ends up with the boot button shown.
     */
    private fun singUi() {
        if (PositionHelper.isSinger() && PositionHelper.isUpSeat()) {
            toControlCan()
            if (TextUtils.equals(MusicCompanyConfig.book_type, "chorus") && MusicCompanyConfig.bookers != null) {
                // Each booker overwrites the boot visibility, so the last booker decides. With
                // [other lead, self accompany] it ends hidden; with the order reversed it ends
                // shown.
                MusicCompanyConfig.bookers?.forEach {
                    if (PositionHelper.isSelf(it.user_id) && TextUtils.equals(it.type, "accompany")) {
                        hideBoot()
                    } else {
                        showBoot()
                    }
                }
            } else if (TextUtils.equals(MusicCompanyConfig.book_type, "large_chorus")) {
                initBigChorus()
            } else {
                showBoot()
            }
        } else {
            toSendGiftCan()
            hideBoot()
        }
        showChorus(false)
        if (PositionHelper.isMaster() && MusicCompanyConfig.isSing) {
            showBoot()
        }
        // Runs after the UI updates. start depends on this order, because it registers the lyric
        // view with RtcEngineManager only after singUi returns.
        RtcEngineManager.getInstance().release()
    }

    /**
     * A null progress is ignored. The label counts down: with timeLength 200000 and progress 65000
     * it shows 135000 ms, which is "02:15". Once progress passes timeLength the label is no longer
     * updated.
     */
    override fun onUpdateProgress(progress: Long?) {
        progress?.let {
            mProgress = progress.toInt()
            if (it <= MusicCompanyConfig.timeLength) {
                val currentProgress = MusicCompanyConfig.timeLength - it
                tvCurrentProgress.text = getFormatTime(currentProgress)
            }
            // Forwards the position only after inflateNewLyric has given the KaraokeView its
            // lyrics data.
            if (mKaraokeView.lyricsData != null) {
                mKaraokeView.setProgress(it)
            }
        }
    }

    fun getProgress(): Int {
        return mProgress
    }

    override fun onUpdatePitch(pitch: Float?) {
        pitch?.let {
            mKaraokeView.setPitch(pitch)
        }
    }

    fun onDownloadLrcData(lrcData: String?) {
    }

    fun onHighPartTime(startTime: Long, endTime: Long) {
    }

    /**
     * Formats a duration in milliseconds as mm:ss; setting the time zone to UTC stops the local
     * offset from being added. A new formatter is made on each call, so nothing is shared between
     * the timer posts and other callers.
     */
    fun getFormatTime(time: Long): String {
        val spf = SimpleDateFormat("mm:ss")
        // 按时长格式化，避免时区偏移影响分钟数
        spf.timeZone = TimeZone.getTimeZone("UTC")
        return spf.format(time)
    }

    /**
     * The album background rotates with a linear interpolator. The second album rotates only in
     * "chorus" mode. The note drawable is replaced with the jump animation and started; if the
     * drawable is not an AnimationDrawable, the cast failure is caught and only printed.
     */
    private fun startMusicAnim() {
        val ratteAnim = AnimationUtils.loadAnimation(MainApplication.getInstance(), R.anim.rotate_ktv_sing)
        ratteAnim.interpolator = LinearInterpolator()
        albumBg.startAnimation(ratteAnim)

        if (TextUtils.equals(MusicCompanyConfig.book_type, "chorus")) {
            val twoRatteAnim = AnimationUtils.loadAnimation(MainApplication.getInstance(), R.anim.rotate_ktv_sing_two)
            twoRatteAnim.interpolator = LinearInterpolator()
            rlMusicPlayerAlbumTwoBg.startAnimation(twoRatteAnim)
        }

        ivNoteAnim.setImageResource(R.drawable.drawable_music_anim_note_jump)
        try {
            val noteAnim = ivNoteAnim.drawable as AnimationDrawable
            noteAnim.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears both rotations, stops the note animation if one is present, then sets resource 0 to
     * empty the note view, so startMusicAnim always sets a fresh drawable.
     */
    private fun stopMusicAnim() {
        albumBg.clearAnimation()
        rlMusicPlayerAlbumTwoBg.clearAnimation()
        try {
            if (ivNoteAnim.drawable is AnimationDrawable) {
                (ivNoteAnim.drawable as AnimationDrawable).stop()
            }
            ivNoteAnim.setImageResource(0)
        } catch (e: Exception) {
            PLog.logWarning(TAG, "fuck, a hole!!")
        }
    }

    private fun toConrtrolNo() {
        btnSendGift.setText(R.string.str_music_tip_control)
        val img = btnSendGift.context.resources.getDrawable(R.drawable.ic_ktv_setting)
        btnSendGift.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
        btnSendGift.isClickable = false
    }

    /**
     * Turns the send-gift button into the room-control entry: makes it visible and opens
     * MusicRoomControlDialog on tap.
     */
    private fun toControlCan() {
        btnSendGift.visibility = View.VISIBLE
        btnSendGift.setOnClickListener { onControlButtonClick(this, it) }
    }

    private fun toSendGiftCan() {
        btnSendGift.visibility = View.GONE
    }

    private fun toSendGiftNo() {
        btnSendGift.visibility = View.GONE
    }

    /** 是否连麦 */
    private fun realUpSeat(id: String): Boolean {
        return MusicCompanyConfig.ignoreSeat || PositionHelper.isUpSeat(id)
    }

    private fun realUpSeat(): Boolean {
        return MusicCompanyConfig.ignoreSeat || PositionHelper.isUpSeat()
    }

    /**
     * Releases the RTC lyric state, the dispatcher and the sticky RxToolKit subscription, then
     * stops lyrics and animations.
     */
    override fun destroy() {
        RtcEngineManager.getInstance().release()
        safeHandler.release()
        RxToolKit.removeSticky(this)
        quitLyric()
        stopMusicAnim()
    }

    /**
     * Fills the panel for a song about to be sung. The guard drops a late lyric result after the
     * song was cancelled, that is when it is neither preparing nor singing. When authorised,
     * legacy lyrics are loaded and the orderer who can sing gets boot and play buttons. When not,
     * prepare info is shown and a master may get the start-next-song button.
     */
    fun prepare(musicData: MusicDataEntity) {
        PLog.logWarning(TAG, "musicData: $musicData")
        if (!MusicCompanyConfig.isPrepare && !MusicCompanyConfig.isSing) {
            PLog.logWarning(TAG, "get lyric finish but music be cancel")
            return
        }
        hideTips()
        hideNextSong()
        refreshPrepareInfo()
        if (MusicCompanyConfig.hasAuthorized()) {
            hidePrepareInfo()
            try {
                inflateLyric(musicData)
                refreshTips()
            } catch (e: Exception) {
                LogStringUtils.debugLogConcat("error occur when prepare = ", e.message, TAG)
            }
            if (PositionHelper.canSing() && PositionHelper.isSelf(MusicCompanyConfig.orderId)) {
                showBoot()
                showPlayButton()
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
                showNextSong()
            }
        }
        if (PositionHelper.isMaster() && MusicCompanyConfig.isSing) {
            showBoot()
        }
        showChorus(true)
    }

    /**
     * Same flow as prepare, but lyrics go through the KaraokeView renderer. A null lyricsModel
     * skips inflateNewLyric, so whichever renderer was visible before stays visible and
     * refreshTips checks that one.
     */
    fun prepareNew(musicData: MusicDataEntity, lyricsModel: LyricsModel?) {
        PLog.logWarning(TAG, "musicData: $musicData")
        if (!MusicCompanyConfig.isPrepare && !MusicCompanyConfig.isSing) {
            PLog.logWarning(TAG, "get lyric finish but music be cancel")
            return
        }
        hideTips()
        hideNextSong()
        refreshPrepareInfo()
        if (MusicCompanyConfig.hasAuthorized()) {
            hidePrepareInfo()
            try {
                lyricsModel?.let {
                    inflateNewLyric(lyricsModel)
                }
                refreshTips()
            } catch (e: Exception) {
                LogStringUtils.debugLogConcat("error occur when prepare = ", e.message, TAG)
            }
            if (PositionHelper.canSing() && PositionHelper.isSelf(MusicCompanyConfig.orderId)) {
                showBoot()
                showPlayButton()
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
                showNextSong()
            }
        }
        if (PositionHelper.isMaster() && MusicCompanyConfig.isSing) {
            showBoot()
        }
        showChorus(true)
    }

    /**
     * Rebuilds the prepared state after rejoining. There is no cancel guard. The text uses the
     * current song rather than nextSong. Any singer also gets the control button.
     * showChorus(false) means no download is started.
     */
    fun restorePrepare(musicData: MusicDataEntity) {
        hideTips()
        hideNextSong()
        showCurrentInfo()
        if (MusicCompanyConfig.hasAuthorized()) {
            hidePrepareInfo()
            try {
                inflateLyric(musicData)
                refreshTips()
            } catch (e: Exception) {
                LogStringUtils.debugLogConcat("error occur when prepare = ", e.message, TAG)
            }
            if (PositionHelper.isSinger() && PositionHelper.isSelf(MusicCompanyConfig.orderId)) {
                showBoot()
                showPlayButton()
                toControlCan()
            } else if (PositionHelper.canSing() && PositionHelper.isSelf(MusicCompanyConfig.orderId)) {
                showBoot()
                showPlayButton()
                if (PositionHelper.isSinger()) {
                    toControlCan()
                }
            } else {
                hideBoot()
                hidePlayButton()
                toSendGiftCan()
                if (PositionHelper.isSinger()) {
                    toControlCan()
                }
            }
        } else {
            showPrepareInfo()
            hideBoot()
            hidePlayButton()
            toSendGiftNo()
            if (PositionHelper.isMaster()) {
                showNextSong()
            }
        }
        if (PositionHelper.isMaster() && MusicCompanyConfig.isSing) {
            showBoot()
        }
        showChorus(false)
    }

    /**
     * Same as restorePrepare, with lyrics loaded into the KaraokeView renderer; a null model
     * leaves the renderers as they were.
     */
    fun restorePrepareNew(musicData: MusicDataEntity, lyricsModel: LyricsModel?) {
        hideTips()
        hideNextSong()
        showCurrentInfo()
        if (MusicCompanyConfig.hasAuthorized()) {
            hidePrepareInfo()
            try {
                lyricsModel?.let {
                    inflateNewLyric(lyricsModel)
                }
                refreshTips()
            } catch (e: Exception) {
                LogStringUtils.debugLogConcat("error occur when prepare = ", e.message, TAG)
            }
            if (PositionHelper.isSinger() && PositionHelper.isSelf(MusicCompanyConfig.orderId)) {
                showBoot()
                showPlayButton()
                toControlCan()
            } else if (PositionHelper.canSing() && PositionHelper.isSelf(MusicCompanyConfig.orderId)) {
                showBoot()
                showPlayButton()
                if (PositionHelper.isSinger()) {
                    toControlCan()
                }
            } else {
                hideBoot()
                hidePlayButton()
                toSendGiftCan()
                if (PositionHelper.isSinger()) {
                    toControlCan()
                }
            }
        } else {
            showPrepareInfo()
            hideBoot()
            hidePlayButton()
            toSendGiftNo()
            if (PositionHelper.isMaster()) {
                showNextSong()
            }
        }
        if (PositionHelper.isMaster() && MusicCompanyConfig.isSing) {
            showBoot()
        }
        showChorus(false)
    }

    /**
     * Shown only when auto-sing is off and a next song is queued. Its tap handler replaces any
     * play handler on the same button.
     */
    fun showNextSong() {
        if (!MusicCompanyConfig.autoSing() && MusicCompanyConfig.nextSong != null) {
            btnStart.visibility = View.VISIBLE
            btnStart.text = btnStart.context.getString(R.string.str_start)
            btnStart.setOnClickListener { onShowNextSongClick(this, it) }
        }
    }

    fun hideNextSong() {
        btnStart.visibility = View.GONE
    }

    /**
     * Resumes the singing UI after a restore. Unlike start, it does not reset currentPosition,
     * start playback, run singUi or set up the chorus. The legacy timer's default start of
     * passTime() keeps the lyrics in line with the time already played.
     */
    fun restorePlay() {
        MusicCompanyConfig.isPause = false
        hideNextSong()
        hidePlayButton()
        hideTips()
        hidePrepareInfo()
        refreshTips()
        try {
            showProgress()
            if (lyricView.visibility == View.GONE) {
                RtcEngineManager.getInstance().setLrcView(this)
                RtcEngineManager.getInstance().startLrc()
            } else {
                loopLyric()
            }
        } catch (e: Exception) {
            LogStringUtils.debugLogConcat("error occur when start: ", e.message, TAG)
        }
        startMusicAnim()
    }

    /**
     * The legacy timer restarts from mProgress only if pause had cancelled it; the KaraokeView
     * path depends on RTC progress callbacks instead.
     */
    fun resume() {
        hidePlayButton()
        startMusicAnim()
        MusicCompanyManager.getInstance().resume()
        if (lyricPaused) {
            lyricPaused = false
            loopLyric(mProgress.toLong())
        }
    }

    fun refreshTitle(title: String) {
    }


    fun getAlbumWidth(): Int {
        return ivAlbum.width
    }

    /**
     * Takes the album's on-screen location and lets VoiceRoomDecorate adjust it in place before
     * turning it into a PointF.
     */
    fun getPosition(): PointF {
        val position = IntArray(2)
        ivAlbum.getLocationOnScreen(position)
        VoiceRoomDecorate.decorateAnimRoomViewPosition(ivAlbum.context, position)
        val pointF = PointF(position[0].toFloat(), position[1].toFloat())
        return pointF
    }

    /**
     * The default start is evaluated on each call, so a plain call uses the elapsed time at that
     * moment, while resume passes mProgress.
     */
    private fun loopLyric(startPosition: Long = MusicCompanyConfig.passTime()) {
        try {
            // Starts from the time already elapsed (or, on resume, the paused position), so the
            // lyrics line up. After that the position only grows by timeInterval per tick.
            var currentPosition = startPosition
            // Resets the legacy view before seeking so the scrolling starts from a clean state.
            lyricView.reset()
            val timerTask = object : TimerTask() {
                override fun run() {
                    // run() executes on the Timer thread, so position and view updates are posted
                    // through safeHandler.
                    safeHandler.postSafely {
                        currentPosition += timeInterval
                        mProgress = currentPosition.toInt()
                        lyricView.seekLrcToTime(currentPosition)
                        if (currentPosition <= MusicCompanyConfig.timeLength) {
                            tvCurrentProgress.text = getFormatTime(MusicCompanyConfig.timeLength - currentPosition)
                        }
                    }
                }
            }
            // Any previous timer is cancelled first, so only one timer ever advances the position.
            this.timerTask?.cancel()
            this.timerTask = null
            this.timerTask = Timer(true)
            // Delay 0 means the first tick runs at once, so starting from 0 the view is at 300,
            // then 600, 900 and so on; Timer(true) runs on a daemon thread.
            this.timerTask?.schedule(timerTask, 0L, timeInterval)
        } catch (e: Exception) {
            LogStringUtils.debugLogConcat("error loopLyric ", e.message, TAG)
        }
    }

    /**
     * Adds three rows before the parsed lyrics: the song name at 0, the singer line at 2/5 of the
     * first lyric's time, and a blank row at 4/5. With a first row at 10000 ms, time is 2000,
     * giving 0, 4000 and 8000. Null or empty rows are passed to setLrc as they are, and the legacy
     * view is shown in every case.
     */
    private fun inflateLyric(entity: MusicDataEntity) {
        val lrcBuilder = DefaultLrcBuilder()
        val lrcRows = lrcBuilder.getLrcRows(entity.lyrics)
        if (lrcRows != null && lrcRows.isNotEmpty()) {
            try {
                val time = lrcRows[0].time / 5L
                //  拼接一个空行。。。
                lrcRows.add(0, LrcRow("00:00.00", time * 4, ""))
                //  拼接一个歌手
                val order = MusicCompanyConfig.nextSong?.order
                        ?: MusicCompanyConfig.orderName
                lrcRows.add(0, LrcRow("00:00.00", time * 2, MessageUtils.getString(R.string.str_music_player_singer_name, order)))
                //  拼接一个歌名
                val songName = MusicCompanyConfig.nextSong?.songName
                        ?: MusicCompanyConfig.songName
                // Each row is inserted at index 0, so the last one inserted comes first, giving
                // the order name, singer, blank.
                lrcRows.add(0, LrcRow("00:00.00", 0, songName))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        lyricView.setLrc(lrcRows)
        lyricView.visibility = View.VISIBLE
        lyricNewView.visibility = View.GONE
    }

    /**
     * Wraps one word span in a single-monolog LyricsLineModel for the rows added to the new
     * renderer.
     */
    private fun addLrcRows(begin: Long, end: Long, word: String): LyricsLineModel {
        var monolog = LyricsLineModel.Monolog()
        monolog.begin = begin
        monolog.end = end
        monolog.word = word
        var lrcRow = LyricsLineModel(monolog)
        return lrcRow
    }

    /**
     * Same three rows for the KaraokeView, now with ranges: title 0 to 2t, singer 2t to 4t,
     * separator at 4t with zero length. A first line at 10000 gives t 2000. The model's own list
     * is changed, so passing the same model again adds three more rows. A null model is still set
     * and the new view still shown.
     */
    private fun inflateNewLyric(mLyricsModel: LyricsModel?) {
        val lines = mLyricsModel?.lines
        if (lines != null && lines.isNotEmpty()) {
            try {
                val time = lines[0].startTime / 5L
                //  拼接一个空行。。。
                lines.add(0, addLrcRows(time * 4, time * 4, "------------"))
                //  拼接一个歌手
                val order = MusicCompanyConfig.nextSong?.order
                        ?: MusicCompanyConfig.orderName
                lines.add(0, addLrcRows(time * 2, time * 4, MessageUtils.getString(R.string.str_music_player_singer_name, order)!!))
                //  拼接一个歌名
                val songName = MusicCompanyConfig.nextSong?.songName
                        ?: MusicCompanyConfig.songName
                lines.add(0, addLrcRows(0, time * 2, songName!!))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        mKaraokeView.setLyricsData(mLyricsModel)
        //修改为新版本歌词
        lyricNewView.visibility = View.VISIBLE
        lyricView.visibility = View.GONE
    }

    /**
     * Stops both renderers: the legacy timer and view, and the RTC lyric driver and KaraokeView.
     * Clearing lyricPaused keeps a later resume from restarting the timer.
     */
    private fun quitLyric() {
        try {
            timerTask?.cancel()
            timerTask = null
            lyricPaused = false
            lyricView.release()
            // 停止歌词滚动
            RtcEngineManager.getInstance().stopRtcLrc()
            mKaraokeView.reset()
            PLog.logWarning(TAG, "quitLyric")
        } catch (e: Exception) {
            LogStringUtils.debugLogConcat("error quitLyric ", e.message, TAG)
        }
    }

    /**
     * Socket room-message handler. Each override calls the base handling first, then updates this
     * panel.
     */
    val observer: AbstractSocketMessageHandler = object : AbstractSocketMessageHandler() {
        override fun destroy() {}
        override fun handleUpdateSongSong(bean: VoiceMessageBean?) {
            super.handleUpdateSongSong(bean)
            singUi()
        }

        override fun handleRestoreRoom(bean: VoiceMessageBean) {
            super.handleRestoreRoom(bean)
            singUi()
        }

        override fun handleStartSing(bean: VoiceMessageBean?) {
            super.handleStartSing(bean)
            setLyricMantleVis(false)
        }

        override fun handlePeakSong(bean: VoiceMessageBean?) {
            super.handlePeakSong(bean)
            setLyricMantleVis(true)
        }

        // When singing stops, the lyrics and room-control dialogs are dismissed if they were ever
        // created.
        override fun handleStopSing(bean: VoiceMessageBean?) {
            super.handleStopSing(bean)
            setLyricMantleVis(false)
            if (mMusicRoomControlDialog != null) {
                mMusicRoomControlDialog?.dismiss()
            }
            if (ktvLyricsDialog != null) {
                ktvLyricsDialog?.dismiss()
            }
        }

        override fun handleUpdateLargeChorusUsers(bean: VoiceMessageBean?) {
            // Membership comes from the message payload, not from MusicCompanyConfig; a null bean
            // throws here because of !!.
            val prepareSong = GsonParser.fromJson(PrepareSingBean.PrepareSong::class.java, bean!!.payload.toString()) as PrepareSingBean.PrepareSong
            var isInChorus = false
            prepareSong.large_chorus_users?.forEach {
                if (CommonHelper.isCurrentUser(it.user_id)) {
                    isInChorus = true
                }
            }
            val isAllow: Boolean? = if (TextUtils.equals(MusicCompanyConfig.large_chorus_type, "all") && !TextUtils.isEmpty(MusicCompanyConfig.singerId) && !PositionHelper.isSelf(MusicCompanyConfig.singerId)) {
                true
            } else MusicCompanyConfig.large_chorus_allow_ids?.contains(GlobalUserState.getGlobalState().userId)

            // Same rule as initBigChorus. State 0 hides the button through setJoinChorus; states 1
            // and 2 show it under the same seat and book type conditions as initBigChorus.
            if (isInChorus) {
                MusicCompanyConfig.isChoursUser = 2
            } else if (isAllow == true) {
                MusicCompanyConfig.isChoursUser = 1
            } else {
                MusicCompanyConfig.isChoursUser = 0
            }
            setJoinChorus()
            if (MusicCompanyConfig.isChoursUser != 0 && PositionHelper.isUpSeat() && TextUtils.equals(MusicCompanyConfig.book_type, "large_chorus")) {
                ltvBigChorus.visibility = View.VISIBLE
            }
        }
    }

    private fun setLyricMantleVis(boolean: Boolean) {
    }


    companion object {

        /**
         * Sends the start request only when the user can sing and nothing is being sung yet; the
         * UI changes wait for the server's reply.
         */
        @JvmStatic
        fun onStartSingClick(view: View) {
            if (PositionHelper.canSing() && !MusicCompanyConfig.isSing) {
                MusicSocketHelper.sendStartSing()
            }
        }

        @JvmStatic
        fun onEndSingClick(contentView: View, displayer: MusicPlayerDisplayer, view: View) {
            val dialog = KTVOverDialog(contentView.context, MessageUtils.getString(R.string.string_select_ktv_end_the_singing), MessageUtils.getString(R.string.string_select_ktv_sure_end_the_singing))
            dialog.setConfirmClickListener { onEndSingConfirm(dialog, displayer) }
            dialog.show()
        }

        @JvmStatic
        fun onEndSingConfirm(dialog: KTVOverDialog, displayer: MusicPlayerDisplayer) {
            dialog.dismiss()
            //是否是主动结束播放
            try {
                MusicCompanyConfig.isInitiative = true
                displayer.stop()
                if (MusicCompanyConfig.isSing && (PositionHelper.isSinger() || PositionHelper.isMaster())) {
                    MusicSocketHelper.sendStopSing()
                }
                if (MusicCompanyConfig.isPrepare && (PositionHelper.canSing() || PositionHelper.isMaster())) {
                    MusicSocketHelper.removeSongFromMenu(MusicCompanyConfig.musicId,
                            MusicCompanyConfig.orderId)
                }
            } catch (e: Exception) {
                LogStringUtils.debugLogConcat("error when sendStop ; ", e.message, displayer.TAG)
            }
        }

        @JvmStatic
        private fun onShowNextSongClick(displayer: MusicPlayerDisplayer, view: View) {
            if (PositionHelper.inRoom(MusicCompanyConfig.orderId)) {
                if (displayer.realUpSeat(MusicCompanyConfig.orderId)) {
                    MusicSocketHelper.sendAuthorizeSing(MusicCompanyConfig.orderId)
                } else {
                    ToastToolKit.showRes(R.string.str_music_not_in_seat)
                }
            } else {
                ToastToolKit.showRes(R.string.str_voice_already_leave)
            }
        }

        @JvmStatic
        private fun onOpenLyricsDialog(displayer: MusicPlayerDisplayer, view: View) {
            if (MusicCompanyConfig.isSing) {
                if (displayer.ktvLyricsDialog == null) {
                    displayer.ktvLyricsDialog = KtvLyricsDialog(displayer.lyricView.context)
                }
                if (displayer.lyricView.getLrcRows() != null) {
                    displayer.ktvLyricsDialog?.setLrc(displayer.lyricView.getLrcRows())
                    displayer.ktvLyricsDialog?.seekLrcToTime(displayer.getProgress().toLong())
                    displayer.ktvLyricsDialog?.show()
                }
            }
        }

        @JvmStatic
        fun onEffectContextUpdate(displayer: MusicPlayerDisplayer, event: RoomEffectEvent.UpdateEffectContextData) {
            displayer.safeHandler.postSafely {
                displayer.initBigChorus()
            }
        }

        @JvmStatic
        fun onNotifyBookers(view: View) {
            MusicCompanyConfig.bookers?.forEach {
                if (!TextUtils.equals(it.user_id, MusicCompanyConfig.orderId)) {
                    EventBus.getDefault().post(VoiceEvent.EventWithPosition(it.user_id))
                }
            }
        }

        @JvmStatic
        fun onNotifyOrder(view: View) {
            EventBus.getDefault().post(VoiceEvent.EventWithPosition(MusicCompanyConfig.orderId))
        }

        @JvmStatic
        private fun onControlButtonClick(displayer: MusicPlayerDisplayer, view: View) {
            if (displayer.mMusicRoomControlDialog == null) {
                displayer.mMusicRoomControlDialog = MusicRoomControlDialog(displayer.btnSendGift.context, MusicRtcCompanyManager.getInstance())
                displayer.mMusicRoomControlDialog?.show()
            } else {
                displayer.mMusicRoomControlDialog?.initData()
                displayer.mMusicRoomControlDialog?.show()
            }
        }


        @JvmStatic
        private fun onOrderButtonClick(displayer: MusicPlayerDisplayer, view: View) {
            if (VoiceRoomConfig.Silence && VoiceRoomDataSourceManager.getInstance().isSilence) {
                ToastToolKit.showRes(R.string.str_silence_press_speak)
                return
            }
            if (displayer.realUpSeat()) {
                EventBus.getDefault().post(VoiceEvent.RoomPageScrollEvent(true))
            } else {
                ToastToolKit.showRes(R.string.str_music_order_song_tips)
            }
        }
    }

}
