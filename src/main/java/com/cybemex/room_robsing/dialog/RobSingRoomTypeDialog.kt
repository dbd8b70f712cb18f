/*
 * Shows a bottom dialog with two room-type options and a cancel option. Picking an option passes
 * its displayed text to the callback and then closes the dialog. Binding is ready before any tap
 * can arrive, because the constructor sizes the window, then inflates the layout and wires the
 * taps through listener(). The callback is read at tap time, so it may be set after construction.
 * With no callback set, an option only closes the dialog.
 */
package com.cybemex.room_robsing.dialog

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import com.garteria.view.ScreenUtils
import com.cybemex.room_robsing.databinding.LayoutDialogRoomTypeRobSingBinding
import cybemex.project.common.dialog.SafeDialog

class RobSingRoomTypeDialog(private val mContext: Context) : SafeDialog(mContext) {

    private lateinit var binding: LayoutDialogRoomTypeRobSingBinding
    private var callback: ((String) -> Unit)? = null

    init {
        initWindow()
        initView()
    }

    /**
     * 初始化窗体
     */
    private fun initWindow() {
        //窗体位置
        window?.setGravity(Gravity.BOTTOM)
        //获取屏幕宽度
        val screenWidth = ScreenUtils.screenWidth
        val editHeight = ScreenUtils.dpToPx(380f)
        //窗体属性设置
        val params = window?.attributes
        //设置弹窗宽度
        val fitRatio = 0.95f //限制弹窗宽度比例
        val maxRatio = 0.25f
        // This is the same width rule as the phrase popup: the fixed width is used only when more
        // than a quarter of the screen would remain, otherwise the width is 95% of the screen.
        if (screenWidth - editHeight > (screenWidth * maxRatio).toInt()) {
            params?.width = editHeight
        } else {
            params?.width = (screenWidth * fitRatio).toInt()
        }
        // With bottom gravity, this lifts the dialog 20 px above the screen bottom.
        params?.y = 20
        //设置背景色透明
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes=params
    }

    /**
     * 初始化布局
     */
    fun initView() {
        binding = LayoutDialogRoomTypeRobSingBinding.inflate(LayoutInflater.from(mContext))
        val root = binding.root
        //获取焦点以响应返回键
        root.isFocusable = true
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
        listener()
    }

    override fun release() {
        
    }

    fun setOnRoomTypeClickedListener(callback: ((String) -> Unit)?) {
        this.callback = callback
    }

    fun listener(){
        binding.ltvTextCancel.setOnClickListener {
            dismiss()
        }
        binding.ltvTextAntaeus.setOnClickListener {
            // The callback runs before dismiss, so it gets the text while the dialog is still
            // showing.
            callback?.invoke(binding.ltvTextAntaeus.text.toString())
            dismiss()
        }
        binding.ltvTextFims.setOnClickListener {
            callback?.invoke(binding.ltvTextFims.text.toString())
            dismiss()
        }
    }

}
