/*
 * Shows a centred download notice whose text callers fill in through setTvDonload, and holds a
 * song code for callers to read back. The content view and the window are both marked not
 * focusable, so the dialog takes no key input.
 */
package cybemex.project.music.musiccompany.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils

class DonloadMusicDialog(val mContext: Context) : SafeDialog(mContext, R.style.DialogCenterBlackMask) {
    @Suppress
    private var tvDonload: TextView? = null
    /**
     * Starts empty and changes only through setSongCode; nothing in this dialog reads it.
     */
    private var songCode = ""


    /**
     * tvDonload is assigned in initView during init, so this works right after construction.
     */
    fun setTvDonload(post: String) {
        tvDonload?.text = MessageUtils.getString(R.string.str_ktv_download_song, post)
    }

    fun getSongCode() = songCode

    fun setSongCode(songCode: String) {
        this.songCode = songCode
    }

    init {
        initView();
        initWindow();
    }

    override fun release() {

    }

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_ktv_donload_dialog, null);
        view.isFocusable = false
        view.isFocusableInTouchMode = false
        view.setOnKeyListener { v, keyCode, event ->
            return@setOnKeyListener false;
        }

        this.setContentView(view);
        tvDonload = view.findViewById(R.id.tv_donload)
    }

    private fun initWindow() {
        val specificWidth = ScreenUtils.dip2px(250f);
        val window = this@DonloadMusicDialog.window!!;
        val attributes = window.attributes;
        val ScreenW = ScreenUtils.screenWidth;
        if ((ScreenW - specificWidth) > (ScreenW * 0.25f).toInt()) {
            attributes.width = specificWidth;
        } else {
            attributes.width = (ScreenW * 0.95f).toInt();
        }
        attributes.gravity = Gravity.CENTER
        attributes.y = -ScreenUtils.dip2px(38f);
        // Plain assignment replaces every flag already in attributes, leaving only
        // FLAG_NOT_FOCUSABLE.
        attributes.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.attributes = attributes;
    }


}
