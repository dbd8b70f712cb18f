/*
 * Shows song lyrics full screen in an LrcView, or a no-lyrics notice when there are no rows. The
 * owner supplies rows with setLrc, then drives the display with seekLrcToTime and reset, which
 * pass straight through to the LrcView. The dialog closes on any of four actions: the back key,
 * the back view, a tap on the no-lyrics notice, or a single tap on the lyrics.
 */
package cybemex.project.music.musiccompany.dialog

import android.content.Context
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.music.musiccompany.lyric.impl.LrcRow
import cybemex.project.music.musiccompany.lyric.impl.LrcView

class KtvLyricsDialog(var mContext: Context) : SafeDialog(mContext, R.style.DialogCenterBlackMask) {
    private var lvMusicLrcView: LrcView? = null
    private var ltvMusicNoLyrics: TextView? = null

    init {
        initView()
        initWindow()
    }


    private fun initView() {
        val root = LayoutInflater.from(mContext).inflate(R.layout.layout_ktv_lyrics_dialog, null)
        root.isFocusable = true
        root.isFocusableInTouchMode = true
        root.setOnKeyListener() { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        setContentView(root)
        lvMusicLrcView = root.findViewById(R.id.lv_music_player_song_lyric_dialog)
        ltvMusicNoLyrics = root.findViewById(R.id.ltv_music_no_lyrics)
        // Styles the lyric view with a highlight colour, normal and seek font sizes, and vertical
        // padding; the sizes are converted from dp to pixels.
        lvMusicLrcView?.setmHignlightRowColor(Color.parseColor("#00FFC6"))
        lvMusicLrcView?.setmLrcFontSize(ScreenUtils.dip2px(15f))
        lvMusicLrcView?.setmSeekLrcFontSize(ScreenUtils.dip2px(18f))
        lvMusicLrcView?.setPaddingY(ScreenUtils.dip2px(10f))
        lvMusicLrcView?.setShade(false)
        lvMusicLrcView?.setIsFullScreen(true)
        // A single tap closes the dialog through the companion helper, which only calls dismiss.
        lvMusicLrcView?.setOnSingleListener {
            onDialogDismiss(this@KtvLyricsDialog)
        }

        ltvMusicNoLyrics?.setOnClickListener {
            dismiss()
        }
        root.findViewById<View>(R.id.ltv_back).setOnClickListener {
            dismiss()
        }
    }

    private fun initWindow() {
        val windowParams = this.window!!.attributes
        // The window fills the screen in both directions, so no width check or centring is needed,
        // unlike the other dialogs.
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.window!!.attributes = windowParams
    }

    fun setLrc(lrcRows: List<LrcRow>) {
        // An empty list only hides the lyric view and never hands it the empty list, so the view
        // keeps whatever rows it held before.
        if (lrcRows.isEmpty()) {
            lvMusicLrcView?.visibility = View.GONE
            ltvMusicNoLyrics?.visibility = View.VISIBLE
        } else {
            lvMusicLrcView?.setLrc(lrcRows)
            ltvMusicNoLyrics?.visibility = View.GONE
            lvMusicLrcView?.visibility = View.VISIBLE
        }
    }

    /**
     * The time is passed unchanged, so its unit is whatever LrcView.seekLrcToTime expects.
     */
    fun seekLrcToTime(time: Long) {
        lvMusicLrcView?.seekLrcToTime(time)
    }

    fun reset() {
        lvMusicLrcView?.reset()
    }


    override fun release() {
    }

    companion object {
        /**
         * JvmStatic lets Java callers invoke this as a static method on KtvLyricsDialog.
         */
        @JvmStatic
        fun onDialogDismiss(dialog: KtvLyricsDialog) {
            dialog.dismiss()
        }
    }
}
