/*
 * Shows a room's notice in a dialog that cannot be cancelled. Only the master can edit and save
 * it. On creation the dialog builds its view, sizes its window and then requests the current
 * notice. The load callback fills the text field. The submit button sends the field's text back,
 * and the save callback closes the dialog on success. Both callbacks are companion functions that
 * take the dialog as an argument and run their work through its runSafely.
 */
package cybemex.project.fmroom.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.tool.GsonParser
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.model.RoomNotice

class FMNoticeDialog(context: Context,
                     val isMaster: Boolean,
                     val roomId: String) : SafeDialog(context, R.style.radius_dialog) {

    /**
     * These views are assigned in initView, which init calls before any request goes out, so the
     * callbacks always find them set.
     */
    private lateinit var mIvClose: AppCompatImageView
    private lateinit var mEtNotice: AppCompatEditText
    private lateinit var mBtnSubmit: AppCompatButton

    init {
        ContextHelper.logInfo("this is Notice Dialog init")
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The view must exist before loadLeftData runs, because the load callback writes into
        // mEtNotice.
        initView(context)
        loadLeftData()
    }

    private fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_fm_dialog_notice, null)
        mIvClose = view.findViewById(R.id.iv_close)
        mEtNotice = view.findViewById(R.id.et_notice)
        mBtnSubmit = view.findViewById(R.id.btn_submit)
        // Tapping the dialog's background closes the keyboard.
        view.setOnClickListener { hideKeyboard(mEtNotice) }
        setContentView(view)
        initWindow()

        // GONE removes the submit button from the layout for non-masters, so they have no way to
        // save.
        val viewVisible = if (isMaster) View.VISIBLE else View.GONE
        mBtnSubmit.visibility = viewVisible
        if (!isMaster) {
            noEditable()
        }
        mIvClose.setOnClickListener { dismiss() }
        mBtnSubmit.setOnClickListener {
            val notice = mEtNotice.text.toString()
            // The callback receives either an exception or a result. The result is cast to String?
            // before it is passed on.
            VoiceApiManager.setRoomNotice(roomId, notice) { e, s -> onSaveResult(e, (s as String?), this) }
        }
    }

    private fun initWindow() {
        val width = ScreenUtils.dip2px(360F)
        val window = getWindow()!!
        val params = window.attributes
        // Use the fixed width unless it would leave less than a quarter of the screen; otherwise 95% of the screen.
        if (ScreenUtils.screenWidth - width > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            params.width = width
        } else {
            // Example: on a 1080-wide screen where dip2px returns 1080, the gap of 0 is not above
            // 270, so the width becomes 1026.
            params.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        // The window fills the parent's height whichever width branch was taken.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        val window1 = getWindow()!!
        window1.attributes = params
    }

    private fun loadLeftData() {
        VoiceApiManager.getRoomNotice({ e, s -> onLoadResult(e, (s as String?), this) }, roomId)
    }

    private fun noEditable() {
        mEtNotice.clearFocus()
        mEtNotice.isFocusableInTouchMode = false
        mEtNotice.isFocusable = false
        mEtNotice.isCursorVisible = false
    }

    /**
     * Hides the keyboard when the dialog is released so it does not stay open afterwards.
     */
    override fun release() {
        hideKeyboard(mEtNotice)
    }

    companion object {

        const val TAG = "FMNoticeDialog"

        @JvmStatic
        fun onSaveResult(e: Exception?, s: String?, dialog: FMNoticeDialog) {
            dialog.runSafely {
                if (e != null) {
                    ToastToolKit.showSafe(e.message)
                } else {
                    ToastToolKit.showRes(R.string.string_save_success)
                    dialog.noEditable()
                    dialog.mBtnSubmit.visibility = View.INVISIBLE
                    dialog.hideKeyboard(dialog.mEtNotice)
                    dialog.dismiss()
                }
            }
        }

        @JvmStatic
        fun onLoadResult(e: Exception?, s: String?, dialog: FMNoticeDialog) {
            dialog.runSafely {
                if (e != null) {
                    ToastToolKit.showSafe(e.message)
                } else {
                    try {
                        // A null parse result leaves the field untouched. Any parsing exception is
                        // printed and ignored.
                        val notice: RoomNotice? = GsonParser.fromJson(RoomNotice::class.java, s) as RoomNotice?
                        if (notice != null) {
                            PLog.d(TAG, "notice: ${notice.text}")
                            val text = notice.text
                            if (!TextUtils.isEmpty(text)) {
                                dialog.mEtNotice.gravity = Gravity.START
                                dialog.mEtNotice.setText(text)
                                // Puts the cursor after the last character of the loaded notice.
                                dialog.mEtNotice.setSelection(dialog.mEtNotice.text.toString().length)
                                dialog.mEtNotice.requestFocus()
                            } else {
                                // When the notice is empty, the master sees a left-aligned hint to
                                // write one. Other users see a centred tip, set as text rather
                                // than as a hint.
                                if (dialog.isMaster) {
                                    dialog.mEtNotice.gravity = Gravity.START
                                    dialog.mEtNotice.setHint(R.string.str_voice_room_notice)
                                } else {
                                    dialog.mEtNotice.gravity = Gravity.CENTER
                                    dialog.mEtNotice.setText(R.string.str_voice_notice_empty_tip)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }
}
