/*
 * Shows a dialog that switches a song's share state between public and private, and on confirm
 * sends the choice with the song's id to MusicCompanyApi.setSongShareStatus. The setPublic and
 * setPrivate helpers keep isPublic in step with the two radio buttons, and it starts from the
 * song's stored share status. When the request's callback runs, refreshMusicInfo writes the
 * returned status into the song's share object and the stored record. It also updates every
 * matching entry in MusicStock's ready, loading and download lists, then posts an
 * FMEvent.FMDownLoadEvent carrying the song, position and tag.
 */
package cybemex.project.fmroom.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.Button
import android.widget.RadioButton

import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils

import cybemex.project.MainApplication
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.MusicStock
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.musiccompany.api.MusicCompanyApi

import org.greenrobot.eventbus.EventBus

/**
 * music may be null: the dialog then starts on private and confirm only closes it; position and
 * tag are used only in the posted event.
 */
class FMChangeSongStateDialog(context: Context, private val music: MusicInfo?, private val position: Int, private val tag : String) : SafeDialog(context, R.style.radius_dialog_material) {

    private lateinit var btnSure: Button
    private lateinit var btnCancel: Button
    private lateinit var rbPublic: RadioButton
    private lateinit var rbPrivate: RadioButton
    /**
     * Share choice sent on confirm; it stays false unless the song's share object reports a public
     * status.
     */
    private var isPublic: Boolean = false

    override fun release() {

    }

    init {
        init()
    }

    private fun init() {
        initView()
        initWindow()
        initListener()
    }

    private fun initListener() {
        btnSure.setOnClickListener {
            if (canChangeSeat()) {
                if (judgeSocketConnect()) {
                    if (music != null) {
                        // The request carries the current isPublic, but refreshMusicInfo is driven
                        // by the status the callback returns, and the callback's exception is not
                        // looked at.
                        MusicCompanyApi.setSongShareStatus(
                            music.id,
                            isPublic) { e, status ->
                            refreshMusicInfo(status!!)
                        }
                    }

                    // Closes the dialog once setSongShareStatus returns; the list refresh happens
                    // only through the callback.
                    dismiss()
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.socket_disconnect))
                }
            } else {
                dismiss()
            }
        }
        btnCancel.setOnClickListener {
            dismiss()
        }
        // As in the seat dialog, the false calls caused by the helpers unchecking the other button
        // are ignored.
        rbPublic.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setPublic()
            }
        }
        rbPrivate.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setPrivate()
            }
        }
    }

    private fun initView() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_fm_dialog_change_song_state, null))
        rbPublic = findViewById(R.id.rb_public)
        rbPrivate = findViewById(R.id.rb_private)
        btnSure = findViewById(R.id.btn_sure)
        btnCancel = findViewById(R.id.btn_cancel)
        if (music != null) {
            music.share?.let {
                isPublic = it.status
            }
        }
        // Applied before the listeners are attached, so setting the starting button triggers no
        // listener.
        when (isPublic) {
            true -> setPublic()
            false -> setPrivate()
        }
    }

    private fun initWindow() {
        val dialogWidth: Int = ScreenUtils.dip2px(360f)
        val windowLayoutParams = window!!.attributes
        val screenWidth = ScreenUtils.screenWidth
        if ((screenWidth - dialogWidth) > (screenWidth * 0.25f).toInt()) {
            windowLayoutParams.width = dialogWidth
        } else {
            windowLayoutParams.width = (screenWidth * 0.95f).toInt()
        }
        window!!.attributes = windowLayoutParams
    }

    /**
     * Songs are matched by obtainOnlyId() with TextUtils.equals, which also treats two null ids as
     * equal; every entry with that id is updated in each list, not just the first.
     */
    private fun refreshMusicInfo(status: Boolean) {
        if (music != null) {
            // The share object and the stored record are only updated when the song has a share
            // object; the lists and the event below are handled regardless.
            music.share?.let {
                it.status = status
                MainApplication.instance.musicInfoHelper.updateShareStatus(music!!.obtainOnlyId(), it)
            }
            val stock = MusicStock
            val onlyId = music!!.obtainOnlyId()
            // Any throwable while walking the lists is printed and swallowed, so the event is
            // still posted, though the remaining entries of that pass are skipped.
            try {
                stock.readyList.forEach {
                    if (TextUtils.equals(it.obtainOnlyId(), onlyId)) {
                        it.refreshShareState(status)
                    }
                }
                stock.loadingList.forEach {
                    if (TextUtils.equals(it.obtainOnlyId(), onlyId)) {
                        it.refreshShareState(status)
                    }
                }
                stock.downloadList.forEach {
                    if (TextUtils.equals(it.obtainOnlyId(), onlyId)) {
                        it.refreshShareState(status)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // Posted on the default EventBus so other parts of the app can refresh the row at
            // position for this tag.
            EventBus.getDefault()
                .post(FMEvent.FMDownLoadEvent(music,position, tag))

        }
    }

    private fun judgeSocketConnect(): Boolean {
        return true
    }

    private fun canChangeSeat(): Boolean {
        return true
    }


    /**
     * Each helper sets one button, clears the other and stores the matching isPublic value, so the
     * buttons and the field always agree.
     */
    private fun setPrivate() {
        rbPublic.isChecked = false
        rbPrivate.isChecked = true
        isPublic = false
    }

    private fun setPublic() {
        rbPublic.isChecked = true
        rbPrivate.isChecked = false
        isPublic = true
    }

    companion object {
        /**
         * The share-status answer: the stored song and the lists are refreshed with the returned
         * status (the exception is not inspected). Also the target of the unnamed
         * DispatchingListener default kind.
         */
        @JvmStatic
        fun onShareStatusUpdated(dialog: FMChangeSongStateDialog, status: Boolean?, e: Exception?) {
            dialog.refreshMusicInfo(status!!)
        }
    }
}
