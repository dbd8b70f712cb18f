/*
 * Bottom-anchored dialog with confirm and cancel buttons that closes itself when a countdown of
 * the given duration ends. Construction inflates the layout, sizes the window and sets both
 * buttons to simply dismiss; accept() and refuse() replace those handlers. show() starts the
 * countdown and dismiss() cancels it, so the timer runs only while the dialog is open.
 */
package cybemex.project.fmroom.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.CountDownView

import unnamed.CommonHelper

class FMAcceptDialog(context: Context, private val duration: Int) : SafeDialog(context, R.style.DarkDialog) {

    private val TAG = "FMAcceptDialog"

    private var mContext: Context? = context
    private var countDownView: CountDownView? = null

    private var btnSure: View? = null
    private var btnCancel: View? = null
    private var tvSeconds: TextView? = null

    init {
        // initView must run first, because the window setup and the listeners need the content
        // view and the button fields it fills.
        initView()
        initWindow()
        initListener()
    }

    private fun initListener() {
        btnSure?.setOnClickListener { dismiss() }
        btnCancel?.setOnClickListener { dismiss() }
    }

    private fun initView() {
        val contentView = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_fm_dialog_receive_guest, null, true, true)
        setContentView(contentView)
        btnSure = contentView.findViewById(R.id.btn_sure)
        btnCancel = contentView.findViewById(R.id.btn_cancel)
        // This is looked up through the dialog rather than contentView, which works only because
        // setContentView has already run.
        tvSeconds = findViewById<View>(R.id.tv_seconds) as TextView
        // the dialog closes itself when the countdown runs out
        countDownView = CountDownView(tvSeconds, duration) { dismiss() }
        countDownView!!.setCountDownRule(R.string.room_timer_second)
    }

    private fun initWindow() {
        val width = ScreenUtils.dip2px(360f)
        val dialogWindow: Window? = window
        val lp = dialogWindow!!.attributes
        val widthPixel = ScreenUtils.screenWidth
        // Use 360dp unless that leaves less than a quarter of the screen spare. Example: at 2x
        // density a 1080px screen gets 720px, and 360 spare is over 270, so the width is 720. At
        // 3x, 1080px leaves 0 spare, so the width is 1026px.
        if (widthPixel - width > (widthPixel * 0.25f).toInt()) {
            lp.width = width
        } else {
            lp.width = (widthPixel * 0.95f).toInt()
        }
        lp.gravity = Gravity.BOTTOM
        // With bottom gravity, y lifts the dialog 80dp above the bottom edge.
        lp.y = ScreenUtils.dip2px(80f)
        window!!.attributes = lp
    }


    fun refuse(refuse: Runnable) {
        // This replaces the default handler, so the cancel button no longer dismisses unless the
        // runnable does it.
        btnCancel?.setOnClickListener { refuse.run() }
    }

    fun accept(accept: Runnable) {
        // This replaces the default dismiss handler on the confirm button in the same way.
        btnSure?.setOnClickListener { accept.run() }
    }

    override fun show() {
        super.show()
        countDownView!!.start()
    }

    override fun dismiss() {
        super.dismiss()
        countDownView?.cancel()
    }

    override fun release() {
        // Only initView reads mContext, so clearing it after construction leaves the dialog's
        // views untouched.
        mContext = null
    }
}
