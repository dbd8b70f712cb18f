/*
 * Shows a bottom-anchored picker dialog over the given labels, preset to mIndex, and passes the
 * chosen index to mCallback on confirm. The constructor sizes the window, inflates the layout and
 * finds its views, then wires the clicks and fills the picker, in that order.
 */
package cybemex.project.voice.packet.dialog

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import com.R
import com.garteria.view.ScreenUtils
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.view.NumberPicker
import unnamed.CommonHelper

class PacketTimeSelectDialog(context: Context, private var mValues: Array<String>, private var mIndex: Int, private var mCallback: ((Int) -> Unit)?) : SafeDialog(context, R.style.DarkDialog) {

    //view
    private var mSure: View? = null
    private var mClose: View? = null
    private var mNumberPicker: NumberPicker? = null

    /**
     * listener() and initData() work through the view fields set in initView(), so they must run
     * after it; run earlier, their null-safe calls would silently do nothing.
     */
    init {
        initWindow()
        initView()
        listener()
        initData()
    }

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(context), R.layout.layout_dialog_packet_time_select, null, true, true)
        view.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    dismiss()
                    true
                }
                else -> false
            }
        }
        mSure = view.findViewById(R.id.sure)
        mClose = view.findViewById(R.id.cancel)
        mNumberPicker = view.findViewById(R.id.np_time)
        setContentView(view)
    }

    private fun initWindow() {
        window?.setGravity(Gravity.BOTTOM)
        val baseWidth = ScreenUtils.dp2px(380f)
        val windowManager = window?.attributes
        val width = ScreenUtils.screenWidth
        // The fixed width is used only when it leaves more than a quarter of the screen spare. For
        // a 1080 px screen and a 1140 px base, 1080 - 1140 is not above 270, so the width becomes
        // 1026 px.
        if (width - baseWidth > (width * 0.25f).toInt()) {
            windowManager?.width = baseWidth
        } else {
            windowManager?.width = (width * 0.95f).toInt()
        }
        windowManager?.y = 20
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = windowManager
    }

    fun initData() {
        mNumberPicker?.wrapSelectorWheel = false
        mNumberPicker?.displayedValues = mValues
        mNumberPicker?.maxValue = 3
        mNumberPicker?.value = mIndex
    }

    fun listener() {
        mClose?.setOnClickListener {
            dismiss()
        }
        mSure?.setOnClickListener {
            // Reports 0 when the picker view was not found.
            mCallback?.invoke(mNumberPicker?.value ?: 0)
            dismiss()
        }
    }

    override fun release() {

    }
}
