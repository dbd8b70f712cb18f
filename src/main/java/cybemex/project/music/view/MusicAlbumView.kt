/*
 * Shows a draggable disc widget with the current song's name, order text and cover, and turns taps
 * on it into the room's music actions. A GestureDetector fed by the view's own touch listener
 * claims touches near the inflated content, drags it with scrollBy within limits recomputed in
 * onLayout, and on a tap opens MusicBottomDialog, calls the listener from setOnItemClickListener,
 * or shows a toast, depending on room state. Taps, the rename dialog and the animation waits all
 * read the context from setMusicPlayContext and skip their context steps while it is null.
 * startMusicAnim and stopMusicAnim share one main-thread coroutine scope, cancel each other's
 * pending steps, play a frame animation on the container background, then start or stop the disc
 * rotation and note animation.
 */
package cybemex.project.music.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.mirezo.action.Keepable

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import cybemex.project.MainApplication
import cybemex.project.common.engine.context.IMusicPlayContext
import cybemex.project.common.engine.context.tips
import cybemex.project.fmroom.dialog.FMChangeSongNameDialog
import cybemex.project.music.dialog.MusicBottomDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

@ExperimentalCoroutinesApi
class MusicAlbumView(context: Context?, attributeSet: AttributeSet?) : RelativeLayout(context, attributeSet), Keepable {

    private val TAG = "FMAlbumView"

    /**
     * Inflated with attachToRoot false and added in init, so its bounds are what onDown and
     * onLayout measure.
     */
    private val contentView = LayoutInflater.from(context).inflate(R.layout.layout_album_view, this, false)

    private val albumBg = contentView.findViewById<ImageView>(R.id.iv_fm_cd)

    private val ivEditSongName = contentView.findViewById<ImageView>(R.id.iv_edit_songname)
    private val tvSongName = contentView.findViewById<TextView>(R.id.tv_song_name)
    private val tvSongOrder = contentView.findViewById<TextView>(R.id.tv_song_order)

    private val ivNoteAnim = contentView.findViewById<ImageView>(R.id.iv_music_note_anim)

    private val rlCDContainer = contentView.findViewById<View>(R.id.iv_fm_cd_container)

    /**
     * Steps of at most 1 pixel on both axes are dropped; distanceX 0.8 moves nothing, while 1.6
     * moves by 1 because toInt truncates.
     */
    private val moveSlop = 1

    /**
     * These screen-based starting limits, such as 1080 - 160 = 920 for mLeft on a 1080-pixel-wide
     * screen, hold only until the first onLayout replaces all four.
     */
    private var mLeft: Int = 0 + ScreenUtils.screenWidth - 160
    private var mRight: Int = 0 - 20
    private var mTop: Int = 0 + ScreenUtils.screenHeight - 900
    private var mBottom: Int = 0 - 300

    private var mMusicPlayContext: IMusicPlayContext? = null

    /**
     * Run on a tap in a disco dancing room instead of opening the bottom dialog.
     */
    private var function: (() -> Unit)? = null

    private var mBottomDialog: MusicBottomDialog? = null

    /**
     * Chosen by setDrawable; cdMusicBg is also the placeholder when loading the cover, and the two
     * animation ids are read by startMusicAnim and stopMusicAnim.
     */
    var cdMusicBg: Int = R.mipmap.ico_fm_music_cd
    var cdAnimationDown: Int = R.drawable.drawable_fm_anim_cd_down
    var cdAnimationUp: Int = R.drawable.drawable_fm_anim_cd_up
    /**
     * SupervisorJob keeps one failed launch from cancelling the whole scope; the scope is
     * cancelled in onDetachedFromWindow.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    init {
        addView(contentView)
        val gestureDetector = GestureDetector(contentView.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                val xValue = e.x.toInt()
                val yValue = e.y.toInt()
                // The hit area is contentView's bounds shifted by the current scroll and widened
                // by 20 pixels per side; with left 0, right 200 and scrollX -300, x from 280 to
                // 520 hits.
                val inBounds = xValue in (contentView.left - scrollX - 20)..(contentView.right - scrollX + 20) &&
                        yValue in (contentView.top - scrollY - 20)..(contentView.bottom - scrollY + 20)
                PLog.d(TAG, "HONOR Fix v2 -> Touch:($xValue, $yValue), VisualBounds:(${contentView.left - scrollX - 20}, ${contentView.top - scrollY - 20} - ${contentView.right - scrollX + 20}, ${contentView.bottom - scrollY + 20}), intercept=$inBounds")
                // Inside touches ask the parent not to intercept, so the drag reaches onScroll;
                // returning false leaves an outside touch unclaimed by this listener.
                parent.requestDisallowInterceptTouchEvent(inBounds)
                return inBounds
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                PLog.d(TAG, "onScroll,dx=$distanceX,dy=$distanceY,scrollX=$scrollX,scrollY=$scrollY")
                // distanceX is previous minus current position, so it adds directly to scrollX; a
                // step that would cross a limit is swallowed whole rather than clamped.
                if ((distanceX > 0 && scrollX + distanceX > mLeft) || (distanceX < 0 && scrollX + distanceX < mRight)
                        || (distanceY > 0 && scrollY + distanceY > mTop) || (distanceY < 0 && scrollY + distanceY < mBottom)) {
                    return true
                }
                if (abs(distanceX) > moveSlop || abs(distanceY) > moveSlop) {
                    scrollBy(distanceX.toInt(), distanceY.toInt())
                }
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                PLog.d(TAG, "onSingleTapUp")
                // Order of checks: a non-empty wedding step blocks every action, disco rooms then
                // use the callback, and only then does canRank choose between the dialog and the
                // context's tips toast.
                if (VoiceRoomDataSourceManager.getInstance().marryInfo != null && !TextUtils.isEmpty(VoiceRoomDataSourceManager.getInstance().marryInfo.step)) {
                    //婚礼过程中不能操作音乐点歌台
                    ToastToolKit.showSafe("婚礼进行时无法操作")
                    return true
                }
                if (VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom) {
                    //舞厅歌单
                    function?.invoke()
                    return true
                }
                if (mMusicPlayContext?.canRank() == true) {
                    // Kept so bottomDialogDismiss, clearSongInfo, refreshSongInfo and
                    // onDetachedFromWindow can reach it; each qualifying tap replaces the
                    // reference with a new dialog.
                    mBottomDialog = MusicBottomDialog(albumBg.context, mMusicPlayContext!!)
                    mBottomDialog?.show()
                } else {
                    mMusicPlayContext?.let {
                        it.tips?.let { tips ->
                            ToastToolKit.showSafe(tips)
                        }
                    }
                }
                return true
            }
        })
        // With long press on, a finger held still would enter long-press mode and later movement
        // would not reach onScroll.
        gestureDetector.setIsLongpressEnabled(false)
        // SimpleOnGestureListener also implements the double-tap interface, so the constructor
        // registered it; this removes that registration.
        gestureDetector.setOnDoubleTapListener(null)
        setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
        // All three views open the same rename dialog; editable toggles whether the two text views
        // take clicks.
        ivEditSongName.setOnClickListener {
            mMusicPlayContext?.let { FMChangeSongNameDialog(contentView.context, it).show() }
        }
        tvSongName.setOnClickListener {
            mMusicPlayContext?.let { FMChangeSongNameDialog(contentView.context, it).show() }
        }
        tvSongOrder.setOnClickListener {
            mMusicPlayContext?.let { FMChangeSongNameDialog(contentView.context, it).show() }
        }

        setDrawable()
    }

    private fun startAlbumAnim() {
        val animation = AnimationUtils.loadAnimation(MainApplication.instance, R.anim.rotate_ktv_sing)
        animation.interpolator = LinearInterpolator()
        albumBg.startAnimation(animation)

        // Reset on each start because stopAlbumAnim swaps in a still image.
        ivNoteAnim.setImageResource(R.drawable.drawable_music_anim_note_jump)
        ivNoteAnim.visibility = View.VISIBLE
        try {
            if (ivNoteAnim.drawable is AnimationDrawable) {
                val animationDrawable = ivNoteAnim.drawable as AnimationDrawable
                animationDrawable.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopAlbumAnim() {
        albumBg.clearAnimation()

        try {
            if (ivNoteAnim.drawable is AnimationDrawable) {
                val animationDrawable = ivNoteAnim.drawable as AnimationDrawable
                animationDrawable.stop()
            }
            // INVISIBLE keeps the note view's layout space, unlike hide, which uses GONE.
            ivNoteAnim.setImageResource(R.mipmap.ic_music_player_anim1)
            ivNoteAnim.visibility = View.INVISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun bottomDialogDismiss() {
        if (mBottomDialog?.isShowing == true) {
            mBottomDialog?.dismiss()
        }
    }

    fun clearSongInfo() {
        refreshSongInfo("", "", "")
        // The dialog is closed only when the context cannot play songs or is unset.
        if (mMusicPlayContext?.canPlaySong() != true) {
            mBottomDialog?.dismiss()
        }
    }

    fun destroy() {

    }

    /**
     * ivNoteAnim is made non-clickable in both branches.
     */
    fun editable(isEditable: Boolean) {
        if (isEditable) {
            ivEditSongName.visibility = View.VISIBLE
            tvSongName.isClickable = true
            tvSongOrder.isClickable = true
            ivNoteAnim.isClickable = false
        } else {
            ivEditSongName.visibility = View.INVISIBLE
            tvSongName.isClickable = false
            tvSongOrder.isClickable = false
            ivNoteAnim.isClickable = false
        }
    }

    fun hide() {
        visibility = View.GONE
    }

    fun hideSongInfo() {
        tvSongName.visibility = View.INVISIBLE
        tvSongOrder.visibility = View.INVISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels any pending start or stop steps so they do not touch views after detach.
        coroutineScope.cancel()
        if (mBottomDialog?.isShowing == true) {
            mBottomDialog?.dismiss()
        }
    }

    /**
     * Each layout recomputes the limits as contentView's position minus this view's own position
     * in its parent; onScroll compares scrollX and scrollY against them.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        mTop = contentView.top - top
        mBottom = contentView.bottom - bottom
        mLeft = contentView.left - left
        mRight = contentView.right - right
    }

    fun refreshSongInfo(name: String, order: String, img: String) {
        tvSongName.text = name
        tvSongOrder.text = order
        PicassoUtils.loadPlaceholderView(albumBg, img, cdMusicBg)
        // Unlike clearSongInfo, a context that cannot play songs here makes an existing dialog
        // refresh its audience data instead of closing.
        if (mMusicPlayContext?.canPlaySong() != true) {
            mBottomDialog?.let {
                it.updateAudienceData()
            }
        }
    }

    /**
     * 动画 - CD 光盘
     */
    fun setDrawable() {
        // A birthday room of level 6 or higher gets the birthday set; since the music animations
        // read these ids when they run, this must precede them to take effect.
        if (VoiceRoomDataSourceManager.getInstance().isBirthdayRoom && VoiceRoomDataSourceManager.getInstance().roomLevel >= 6) {
            cdMusicBg = R.drawable.ico_birthday_music_cd
            cdAnimationDown = R.drawable.drawable_birthday_anim_cd_down
            cdAnimationUp = R.drawable.drawable_birthday_anim_cd_up
        } else {
            cdMusicBg = R.mipmap.ico_fm_music_cd
            cdAnimationDown = R.drawable.drawable_fm_anim_cd_down
            cdAnimationUp = R.drawable.drawable_fm_anim_cd_up
        }
        albumBg.setImageResource(cdMusicBg)
    }

    fun setMusicPlayContext(musicPlayContext: IMusicPlayContext) {
        mMusicPlayContext = musicPlayContext
    }

    /**
     * Stored for onSingleTapUp, which calls it only in disco dancing rooms.
     */
    fun setOnItemClickListener(function: () -> Unit) {
        this.function = function
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun showSongInfo() {
        tvSongName.visibility = View.VISIBLE
        tvSongOrder.visibility = View.VISIBLE
    }

    fun startMusicAnim() {
        // Cancelling first makes the latest start or stop win; an interrupted delay throws a
        // cancellation exception, which the catch below prints.
        coroutineScope.coroutineContext.cancelChildren()
        coroutineScope.launch {
            try {
                delay(100)
                rlCDContainer.setBackgroundResource(cdAnimationDown)
                val animationDrawable = rlCDContainer.background as AnimationDrawable
                // Wait time is frame 1's length times the frame count plus one; 10 frames of 50 ms
                // give 550 ms. The drawable needs a frame at index 1, or the catch absorbs the
                // failure.
                val duration = animationDrawable.getDuration(1) * (animationDrawable.numberOfFrames + 1)
                animationDrawable.start()
                // Without a context there is no wait, so rotation begins while the drop frames
                // still play.
                mMusicPlayContext?.let {
                    delay(duration.toLong())
                }
                startAlbumAnim()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Mirrors startMusicAnim with the up animation, then stopAlbumAnim.
     */
    fun stopMusicAnim() {
        coroutineScope.coroutineContext.cancelChildren()
        coroutineScope.launch {
            try {
                delay(100)
                rlCDContainer.setBackgroundResource(cdAnimationUp)
                val animationDrawable = rlCDContainer.background as AnimationDrawable
                val duration = animationDrawable.getDuration(1) * (animationDrawable.numberOfFrames + 1)
                animationDrawable.start()
                mMusicPlayContext?.let {
                    delay(duration.toLong())
                }
                stopAlbumAnim()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
