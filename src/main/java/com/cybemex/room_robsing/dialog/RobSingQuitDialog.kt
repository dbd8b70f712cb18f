/*
 * Shows a confirmation dialog with a cancel and a confirm button; the constructor sizes the window
 * first and then inflates the layout and wires the buttons. initData fills the title text, and the
 * confirm button runs whatever callback setOnQuitRoomClickedListener stored, without dismissing
 * the dialog itself.
 */
package com.cybemex.room_robsing.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.garteria.view.ScreenUtils
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.databinding.LayoutDialogQuitRobSingBinding
import cybemex.project.common.dialog.SafeDialog

class RobSingQuitDialog(private val mContext: Context) :SafeDialog(mContext){
    /**
     * Stays null until setOnQuitRoomClickedListener is called, so tapping confirm before then does
     * nothing.
     */
    private var callback:(()->Unit)? = null
    private lateinit var binding: LayoutDialogQuitRobSingBinding
    init {
        initWindow()
        initView()
    }

    private fun initWindow() {
        var attr:WindowManager.LayoutParams?=null
        val defaultW = ScreenUtils.dip2px(380.0f)
        val window = window
        if(window!=null){
            attr = window.attributes
        }
        // 屏幕剩余宽度超过1/4时使用默认宽度，否则占屏幕的95%
        val diff = ScreenUtils.screenWidth - defaultW // 默认的宽度和手机设备的屏幕的差距
        // For example, with ScreenUtils.screenWidth at 1440 and defaultW at 1000, diff is 440 > 360, so the
        // width is 1000. At 1080, diff is 80 ≤ 270, so the width is 1026.
        if (diff > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            if (attr != null) {
                attr.width = defaultW.toInt()
            }
        } else {
            if (attr != null) {
                attr.width = (ScreenUtils.screenWidth.toFloat() * 0.95f).toInt()
            }
        }
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Writing the attributes back is what applies the width chosen above to the window.
        window!!.attributes = attr
    }
    fun initData(content:String){
        binding.titleText.text = content
    }
    fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_quit_rob_sing, null, false)
        binding = LayoutDialogQuitRobSingBinding.bind(view)
        // The root view must be focusable to receive key events, so the back-key listener below
        // can fire.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        // Back dismisses the dialog and returns true to consume the event; any other key returns
        // false and is left to default handling.
        view.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                false
            }
        })
        setContentView(view)
        listener()
    }

    fun listener() {
        binding.cancelText.setOnClickListener{ dismiss() }
        binding.confirmText.setOnClickListener { callback?.invoke() }
    }

    override fun release() {
    }
    fun setOnQuitRoomClickedListener(callback: (() -> Unit)) {
        this.callback = callback
    }
}
