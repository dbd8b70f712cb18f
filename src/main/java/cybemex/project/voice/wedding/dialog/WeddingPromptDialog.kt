/*
 * Shows a confirmation dialog for booking a rewedding room, then sends the booking when the user
 * confirms. Setup runs once, in init: initWindow makes the window full width with a transparent
 * background, and initView inflates the layout and fills the title with room_id and the cost line
 * with cost_dim and cost_name. Confirm calls submitBooking, which sends start_ymd, comboId,
 * roomTime and room_id to ApiManager.reserveRevisitWedding and handles the answer on the main
 * thread. Success closes both the dialog and its host activity, then refreshes the rewedding
 * config; a failure shows the error message.
 */
package cybemex.project.voice.wedding.dialog

import android.content.Context
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.R
import com.garteria.ToastToolKit

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.exception.ApiFailedException
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.findActivity
import cybemex.project.voice.wedding.ReweddingConfigManager

class WeddingPromptDialog(
        private val mContext: Context,
        private var comboId: String,
        private var start_ymd: String,
        private var roomTime: String?,
        private var room_id: String,
        private val cost_dim: Int,
        private val cost_name: String?
) : SafeDialog(mContext) {

    private var ltvCancel: TextView? = null
    private var ltvConfirm: TextView? = null
    private var ltvTitle: TextView? = null
    private var ltvConfirmTheCost: TextView? = null

    init {
        initWindow()
        initView()
    }

    private fun initWindow() {
        window?.decorView?.setPadding(0, 0, 0, 0);
        // The attributes are read here, changed, and assigned back at the end, because changing
        // the width on the copy alone does not update the window.
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = lp
    }


    override fun release() {
    }

    //region Getter
    fun getMContext(): Context {
        return mContext
    }
    //endregion


    fun initView() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wedding_prompt, null)
        // The content view has to be focusable, even in touch mode, or the key listener below
        // would get no key events.
        contentView.isFocusable = true
        contentView.isFocusableInTouchMode = true
        // Back dismisses the dialog and consumes the event; every other key returns false, so
        // normal handling goes on.
        contentView.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@setOnKeyListener true
            }
            false
        }
        setContentView(contentView)
        ltvCancel = contentView.findViewById(R.id.ltv_cancel)
        ltvConfirm = contentView.findViewById(R.id.ltv_confirm)
        ltvTitle = contentView.findViewById(R.id.ltv_title)
        ltvConfirmTheCost = contentView.findViewById(R.id.ltv_confirm_the_cost)

        ltvTitle?.text = MessageUtils.getString(R.string.string_rewedding_booking_title, room_id)
        // cost_dim is turned into a string for the format, and cost_name may be null.
        ltvConfirmTheCost?.text = MessageUtils.getString(R.string.string_rewedding_confirm_the_cos, cost_dim.toString(), cost_name)

        ltvCancel?.setOnClickListener { dismiss() }

        ltvConfirm?.setOnClickListenerWithProtector { submitBooking(this) }
    }

    companion object {
        /** The confirm click: books the rewedding room for the chosen day, combo and time. */
        @JvmStatic
        fun submitBooking(dialog: WeddingPromptDialog) {
            // The with block lets the companion function read the dialog's private fields and call
            // its own dismiss.
            with(dialog) {
                ApiManager.reserveRevisitWedding(start_ymd, comboId, roomTime, room_id) { exception, _ ->
                    MainScope().launch {
                        if (exception == null) {
                            ToastToolKit.showRes(R.string.room_couples_the_appointment_successful)
                            dismiss()
                            // If no activity is found for mContext, only the dialog closes.
                            findActivity(mContext)?.finish()
                            ReweddingConfigManager.INSTANCE.refreshReweddingConfig()
                        } else {
                            // Only an ApiFailedException with code 1008 opens RechargeActivity,
                            // and the toast below still shows for that case too.
                            if (exception is ApiFailedException) {
                                if (exception.code == 1008) {
                                    //余额不足
                                    RechargeActivity.Launch(mContext)
                                }
                            }
                            // A null message is shown as the text "null".
                            ToastToolKit.showSafe(exception.message.toString())
                        }
                    }
                }
            }
        }
    }
}
