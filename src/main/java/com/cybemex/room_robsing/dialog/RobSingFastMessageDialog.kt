/*
 * Shows a popup of five preset phrases near an anchor view and passes the text of a tapped phrase
 * to a callback set by the caller. The constructor sizes and places the window first, then
 * inflates the layout and wires the taps. Taps made before a callback is set do nothing. Picking a
 * phrase leaves the popup open.
 */
package com.cybemex.room_robsing.dialog

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import com.R
import com.garteria.view.ScreenUtils
import com.cybemex.room_robsing.databinding.LayoutPopExpressBinding
import cybemex.project.LogicUtils
import cybemex.project.common.dialog.SafeDialog

class RobSingFastMessageDialog(private val mContext: Context,private val view: View)
    : SafeDialog(mContext, R.style.radius_dialog) {

    private lateinit var binding: LayoutPopExpressBinding
    /**
     * Stays null until setOnRoomFastClickedListener is called.
     */
    private var callback: ((String)->Unit)? = null

    init {
        initWindow()
        initView()
    }

    /**
     * 初始化窗体
     */
    private fun initWindow() {
        //窗体位置
        window?.setGravity(Gravity.BOTTOM or Gravity.LEFT)
        //获取屏幕宽度
        val screenWidth = ScreenUtils.screenWidth
        val editHeight = ScreenUtils.dpToPx(380f)
        //窗体属性设置
        val params = window?.attributes
        //设置弹窗宽度
        val fitRatio = 0.95f //限制弹窗宽度比例
        val maxRatio = 0.25f
        // The fixed width is used only if it leaves more than a quarter of the screen spare. For
        // example, with a 1080 px screen and editHeight 900, the spare 180 is not above 270, so
        // the width becomes 1026 (95%).
        if (screenWidth - editHeight > (screenWidth * maxRatio).toInt()) {
            params?.width = editHeight
        } else {
            params?.width = (screenWidth * fitRatio).toInt()
        }
        // With bottom gravity, y is measured up from the screen bottom, so the popup sits the
        // anchor's height above it. x copies the anchor's position within its parent.
        params?.y = view.height
        params?.x = view.x.toInt()
        //设置背景色透明
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = params
    }

    /**
     * 初始化布局
     */
    fun initView() {
        binding = LayoutPopExpressBinding.inflate(LayoutInflater.from(mContext))
        val root = binding.root

        //获取焦点以响应返回键
        root.isFocusable = true
        // The root needs focus in touch mode to receive the back key. The key action is not
        // checked, so the first back event, the key-down, dismisses the popup.
        root.isFocusableInTouchMode = true
        root.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                false
            }
        }
        setContentView(root)
        binding.tvExpress1.setOnClickListener {
            callback?.invoke(LogicUtils.toStringOrEmpty(binding.tvExpress1.text))
        }
        binding.tvExpress2.setOnClickListener {
            callback?.invoke(LogicUtils.toStringOrEmpty(binding.tvExpress2.text))
        }
        binding.tvExpress3.setOnClickListener {
            callback?.invoke(LogicUtils.toStringOrEmpty(binding.tvExpress3.text))
        }
        binding.tvExpress4.setOnClickListener {
            callback?.invoke(LogicUtils.toStringOrEmpty(binding.tvExpress4.text))
        }
        binding.tvExpress5.setOnClickListener {
            callback?.invoke(LogicUtils.toStringOrEmpty(binding.tvExpress5.text))
        }
    }

    override fun release() {

    }

    fun setOnRoomFastClickedListener(callback: ((String) -> Unit)?) {
        this.callback = callback
    }

}
