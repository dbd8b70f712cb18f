/*
 * Shows a quit confirmation with confirm and cancel buttons. A positive second count keeps confirm
 * disabled behind a one-second countdown. Construction inflates and binds the views, sizes the
 * window, then wires the listeners. Confirm posts a VoiceRoomExitEvent2 on the default EventBus
 * and dismisses; cancel and back only dismiss.
 */
package cybemex.norlevik.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.TextView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.event.VoiceEvent

import org.greenrobot.eventbus.EventBus

import unnamed.CommonHelper

class FlightQuitDialog constructor(private val mContext: Context, private var mSecond: Int) : SafeDialog(mContext, R.style.DarkDialogAllowDismiss) {

    private val TAG = "FlightQuitDialog"

    //views
    private var content: TextView? = null
    private var btnSure: TextView? = null
    private var btnCancel: TextView? = null

    // Counts the confirm button down once per second and enables it when the time is up
    private val mCountDownRunnable = object : Runnable {
        override fun run() {
            // Decrement comes first: starting at 3, the ticks show (2), (1), (0), and the fourth
            // tick reaches -1 and enables the button.
            mSecond--
            if (mSecond < 0) {
                btnSure?.isEnabled = true
                btnSure?.text = MessageUtils.getString(R.string.confirm)
                // Returning without rescheduling ends the countdown chain.
                return
            }
            btnSure?.text = MessageUtils.getString(R.string.confirm) + "(" + mSecond + ")"
            runSafely(this, 1000)
        }
    }

    //init
    init {
        initView()
        initWindow()
        // Must follow initView, since the buttons stay null until then and the safe calls would
        // quietly attach no listeners.
        initListener()
    }

    //action
    private fun initListener() {
        btnSure?.setOnClickListener {
            EventBus.getDefault().post(VoiceEvent.VoiceRoomExitEvent2())
            dismiss()
        }
        btnCancel?.setOnClickListener {
            dismiss()
        }
    }

    private fun initView() {
        val content = CommonHelper.inflateView(LayoutInflater.from(mContext), com.norlevik.R.layout.layout_flight_quit, null, true, true)
        // Back is consumed and closes the dialog; other keys return false so they are not handled
        // here.
        content.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                false
            }
        }
        setContentView(content)

        this.content = content.findViewById<TextView>(com.norlevik.R.id.content)
        this.btnSure = content.findViewById<TextView>(com.norlevik.R.id.btn_sure)
        this.btnCancel = content.findViewById<TextView>(com.norlevik.R.id.btn_cancel)

        // A zero or negative count skips the countdown, enabling confirm at once with the
        // normal-exit text.
        if (mSecond > 0) {
            this.btnSure?.isEnabled = false
            this.content?.setText(com.norlevik.R.string.playing_exit)
            this.btnSure?.text = MessageUtils.getString(R.string.confirm) + "(" + mSecond + ")"
            runSafely(mCountDownRunnable, 1000L)
        } else {
            this.btnSure?.isEnabled = true
            this.content?.setText(com.norlevik.R.string.normal_exit)
        }
    }

    private fun initWindow() {
        val width = ScreenUtils.dip2px(360f)
        val attr = window!!.attributes
        val screenWidth = ScreenUtils.screenWidth
        // Keeps the 360dp width only when it leaves more than a quarter of the screen spare; if it
        // converts to 1080 on a 1080-pixel screen, the spare 0 is not over 270, so the width
        // becomes 1026.
        if (screenWidth - width > (screenWidth * 0.25f).toInt()) {
            attr.width = width
        } else {
            attr.width = (screenWidth * 0.95f).toInt()
        }
        window!!.attributes = attr
    }

    override fun release() {
    }
}
