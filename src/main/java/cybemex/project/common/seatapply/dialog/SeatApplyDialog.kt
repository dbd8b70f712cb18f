/*
 * Shows a dialog that asks the user to confirm applying for a room seat at a given position. The
 * constructor builds the view, sizes the window and wires listeners in that order, because the
 * listeners use buttons found during view setup. Confirming sends the apply request for the
 * current user and closes the dialog. The outcome arrives only through the request's callbacks.
 */
package cybemex.project.common.seatapply.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.voice.msg.RoomTempManager

import unnamed.CommonHelper

class SeatApplyDialog constructor(private val mContext: Context,
                                  private val mPosition: Int)
    : SafeDialog(mContext, R.style.DarkDialogAllowDismiss) {

    private val TAG = "SeatApplyDialog"

    private lateinit var btnSure: View
    private lateinit var btnCancel: View

    init {
        this.initView()
        this.initWindow()
        this.initListener()
    }

    private fun initListener() {
        btnSure.setOnClickListener {
            // On success a seat-apply event with the user's icon is posted; on failure the
            // returned message is shown as a toast.
            RoomSocketEngineHelper.sendUpSeatApply(mPosition, GlobalUserState.getGlobalState().getUserId(), { code, message ->
                RoomTempManager.postSeatApplyEvent(mPosition, "", GlobalUserState.getGlobalState().getUserIcon())
            }, { code, message ->
                ToastToolKit.showSafe(message)
            })
            dismiss()
        }
        btnCancel.setOnClickListener {
            dismiss()
        }
    }

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_seat_apply, null, true, true)
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                false
            }
        }
        this.setContentView(view)
        btnSure = view.findViewById(R.id.btn_sure)
        btnCancel = view.findViewById(R.id.btn_cancel)
    }

    private fun initWindow() {
        val win = this.window!!
        val attributes = win.attributes
        val maxWidth = ScreenUtils.dpToPx(360f)
        val screenWidth = ScreenUtils.screenWidth
        val size25 = (screenWidth * 0.25f).toInt()

        // The fixed width is used only when it leaves more than a quarter of the screen spare. For
        // a 1080px screen and a 1080px maximum, the spare is 0, which is not above 270, so the
        // width is 1026px.
        if (screenWidth - maxWidth > size25) {
            attributes.width = maxWidth
        } else {
            attributes.width = (screenWidth * 0.95f).toInt()
        }
        win.attributes = attributes
    }

    override fun release() {
    }
}
