/*
 * Shows a bottom-anchored sheet with a wheel of time strings and keeps the picked time in
 * roomTime. On the booking button it checks the couple's married days against the wedding
 * threshold before opening WeddingPromptDialog. The constructor runs initWindow before initView,
 * so the window is sized before any content is set. initView seeds roomTime from the first entry,
 * and the wheel listener overwrites it on each pick. onBookingClick reads roomTime and the
 * constructor values through the dialog instance and passes them on unchanged.
 */
package cybemex.project.voice.wedding.dialog

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView

import com.R
import com.garteria.ToastToolKit

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.view.wheelpicker.WheelPicker
import cybemex.project.voice.wedding.ReweddingConfigManager

class PromptTimeSelectionDialog(
        var mContext: Context,
        val data: List<String>,
        val comboId: String,
        val start_ymd: String,
        val room_id: String,
        val cost_dim: Int,
        val cost_name: String?,
        val callBack: ((String) -> Unit)
) : SafeDialog(mContext, R.style.DarkDialog) {

    var rvTime: WheelPicker? = null
    var ltvBooking: TextView? = null
    /**
     * The time handed to the booking prompt; initView sets it during construction, so it is only
     * null before that runs.
     */
    var roomTime: String? = null
    override fun release() {

    }

    init {
        initWindow()
        initView()
    }

    private fun initWindow() {
        val lp: WindowManager.LayoutParams?
        window?.decorView?.setPadding(0, 0, 0, 0)
        // Changes made to lp take effect only when the attributes are written back at the end. The
        // transparent background lets the layout's own shape show over the screen.
        lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.setGravity(Gravity.BOTTOM)//底部显示
        window?.decorView?.setBackgroundColor(0)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = lp
    }

    fun initView() {
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_golden_wedding_prompt_selection, null)
        with(rootView) {
            // The root must take focus to receive key events. BACK dismisses and is consumed,
            // while other keys return false so default handling goes on.
            isFocusable = true
            isFocusableInTouchMode = true
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    return@setOnKeyListener true
                }
                false
            }
        }
        setContentView(rootView)
        rvTime = findViewById(R.id.rv_time)
        val ltvCancel = findViewById<TextView>(R.id.ltv_cancel)
        ltvBooking = findViewById(R.id.ltv_booking)
        ltvCancel.setOnClickListener { dismiss() }
        //初始化时间
        rvTime?.setData(data)
        //默认选中第一个时间
        roomTime = data[0]
        rvTime?.setOnItemSelectedListener { _, value, _ ->
            if (value is String) {
                roomTime = value
            }
        }
        // The click hands this dialog to onBookingClick, which reads roomTime at click time rather
        // than at setup.
        ltvBooking?.setOnClickListenerWithProtector { onBookingClick(this) }
    }

    companion object {
        /** A time was picked on the wheel; only String values are taken. */
        @JvmStatic
        fun onTimeSelected(dialog: PromptTimeSelectionDialog, picker: WheelPicker?, value: Any?, position: Int) {
            if (value is String) {
                dialog.roomTime = value
            }
        }

        /** The booking click: checks the couple's days, then opens the booking prompt. */
        @JvmStatic
        fun onBookingClick(dialog: PromptTimeSelectionDialog) {
            with(dialog) {
                //检测夫妻日期是否达到要求
                var checked = false
                ReweddingConfigManager.getReweddingConfig()?.couple_data?.let {
                    if (it.success) {
                        // Missing values fall back to 1 married day and a 100-day threshold. For
                        // example, married_day 80 against wedding_day 100 shows the toast and
                        // blocks booking, while 100 or more passes.
                        val daysCount = ReweddingConfigManager.getReweddingConfig()?.couple_data?.married_day ?: 1
                        val count = ReweddingConfigManager.getReweddingConfig()?.config?.wedding_day ?: 100
                        if (daysCount < count) {
                            ToastToolKit.showRes(R.string.couple_dates_must_reach_100)
                            checked = true
                        }
                    } else {
                        ToastToolKit.showRes(R.string.couple_dates_must_reach_100)
                        checked = true
                    }
                } ?: run {
                    ToastToolKit.showRes(R.string.couple_dates_must_reach_100)
                    checked = true
                }
                if (!checked) {
                    // This dialog is not dismissed, so it stays open beneath the prompt. roomTime
                    // is the last String picked, or data[0] if the wheel never moved.
                    WeddingPromptDialog(mContext, comboId, start_ymd, roomTime, room_id, cost_dim, cost_name).show()
                }
            }
        }
    }
}
