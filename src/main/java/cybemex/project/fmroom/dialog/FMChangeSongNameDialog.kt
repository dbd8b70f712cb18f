/*
 * Shows a non-cancelable dialog for renaming the song that is currently playing. The edit box
 * starts with the play context's song name. The Sure button trims the input and rejects an empty
 * name with a toast. A valid name is written to the DAO and to the in-memory MusicStock entry,
 * then re-sent through sendStartSong with every other field taken unchanged from the play context.
 * Cancel and the Back key both just dismiss.
 */
package cybemex.project.fmroom.dialog

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.context.IMusicPlayContext
import cybemex.project.common.utils.MessageUtils
import cybemex.project.music.MusicStock
import cybemex.project.music.daoentity.MusicInfo

import unnamed.CommonHelper

class FMChangeSongNameDialog(context: Context, musicPlayContext: IMusicPlayContext) :
    SafeDialog(context, R.style.radius_dialog) {
    private lateinit var tvTitle: TextView
    private lateinit var btnSure: View
    private lateinit var btnCancel: View
    private lateinit var txtSongName: EditText
    private val mContext = context
    private val mMusicPlayContext = musicPlayContext
    private var music: MusicInfo? = null

    init {
        // The current music is captured once, at construction; saveSongName renames this snapshot
        // even if playback moves to another song while the dialog is open.
        music = mMusicPlayContext.getCurrentMusic()
        // The dialog cannot be cancelled by Back or an outside touch, so the buttons and the
        // content view's key listener are the ways to close it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The order matters: initView assigns the lateinit views and sets the content, and
        // initListener reads btnSure and btnCancel, so calling it first would throw
        // UninitializedPropertyAccessException.
        init()
    }

    private fun init() {
        initView()
        initWindow()
        initData()
        initListener()
    }

    private fun initData() {

    }

    private fun initListener() {
        btnSure.setOnClickListener { view -> onSaveClick(view) }
        btnCancel.setOnClickListener { view -> onCancelClick(view) }
    }

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_fm_dialog_with_edit, null, true, true)
        // Returning true for KEYCODE_BACK consumes the key after dismissing, since
        // setCancelable(false) blocks the default Back handling.
        view.setOnKeyListener { v, keyCode, event ->
            onDialogKey(v, keyCode, event)
        }
        setContentView(view)
        tvTitle = view.findViewById(R.id.tv_title)
        txtSongName = view.findViewById(R.id.txt_song_name)
        txtSongName.setText(mMusicPlayContext.getSongName())
        btnSure = view.findViewById(R.id.btn_sure)
        btnCancel = view.findViewById(R.id.btn_cancel)
    }

    private fun initWindow() {
        val width = ScreenUtils.dp2px(360F)
        val layoutParams = window!!.attributes
        val screenWidth = ScreenUtils.screenWidth
        // The dialog uses 360dp unless that leaves no more than a quarter of the screen free. For
        // example, a 1080px screen with 360dp = 1080px leaves 0 ≤ 270, so the width becomes
        // 1026px; a 2000px screen leaves 920 > 500, so it stays 1080px.
        if (screenWidth - width > (screenWidth * 0.25F).toInt()) {
            layoutParams.width = width
        } else {
            layoutParams.width = (screenWidth * 0.95F).toInt()
        }
        window!!.attributes = layoutParams
    }

    fun onSaveClick(view: View) {
        saveSongName()
    }

    fun onCancelClick(view: View) {
        dismiss()
    }

    fun onDialogKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            return true
        } else {
            return false
        }
    }

    private fun saveSongName() {
        // Trimming makes a whitespace-only entry count as empty.
        val songName = txtSongName.text.toString().trim()
        if (!TextUtils.isEmpty(songName)) {
            val music = this.music
            if (music != null) {
                // A null value reads as false.
                var isSongInfoVisible = mMusicPlayContext.isSongInfoVisible().value as Boolean? ?: false
                val onlyId = music.obtainOnlyId()
                // When daoHelper is null the database update is skipped, but the in-memory entry
                // and the broadcast below still get the new name.
                MusicStock.daoHelper?.updateSongName(onlyId, songName)
                val searchMusicInfo = MusicStock.findByOnlyId(onlyId)
                if (searchMusicInfo != null) {
                    searchMusicInfo.song_name = songName
                    MusicStock.updateMusicInfo(searchMusicInfo)
                }
                // Only the name changes here; author, image, type, ids, hash and URL are re-read
                // from the play context so the receiver gets an otherwise identical song.
                mMusicPlayContext.sendStartSong(
                    songName,
                    music.obtainOnlyId(),
                    isSongInfoVisible,
                    mMusicPlayContext.getSongAuthor(),
                    mMusicPlayContext.getSongImg(),
                    mMusicPlayContext.getSongType(),
                    mMusicPlayContext.getSongId(),
                    mMusicPlayContext.getWheatMusicId(),
                    mMusicPlayContext.getHash(),
                    mMusicPlayContext.getPlayUrl()
                )
            }
            // The dialog closes for any non-empty name, even when no music was captured and
            // nothing was saved.
            dismiss()
        } else {
            // An empty name keeps the dialog open so the user can correct it.
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_song_name_can_not_empty))
        }
    }

    override fun release() {

    }
}
