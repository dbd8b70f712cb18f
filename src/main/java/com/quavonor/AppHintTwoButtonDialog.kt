/*
 * A non-cancelable dialog with a title, a message and two text buttons, sized from the screen
 * width when it is created. The caller fills in the texts and click listeners through the setters,
 * and each setter writes straight to one of the views looked up in init.
 */
package com.quavonor

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.setWindowSize
import cybemex.project.common.dialog.SafeDialog

class AppHintTwoButtonDialog(context: Context) : SafeDialog(context, R.style.DarkDialog) {

    private val mTitle: TextView
    private val mMsg: TextView

    private val mCancel: TextView
    private val mConfirm: TextView

    init {
        setContentView(R.layout.layout_app_hint_dialog)
        mTitle = findViewById(R.id.tv_title)
        mMsg = findViewById(R.id.tv_msg)
        mCancel = findViewById(R.id.btn_cancel)
        mConfirm = findViewById(R.id.btn_sure)
        // Back presses and outside touches do not dismiss it, so the dialog closes only if a
        // caller's button listener dismisses it; a button click alone does not close it.
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val minW = ScreenUtils.screenWidth - ScreenUtils.dip2px(40f)
        // The height keeps a 580:365 ratio to the width, truncated to an int: a minW of 580 gives
        // 365, and a minW of 1000 gives 629.
        val minH = (minW * 365f / 580f).toInt()
        setWindowSize(window, minW, minH)
    }

    override fun release() {

    }

    fun setTitle(text: String?) {
        mTitle.text = text
    }

    fun setMsg(text: String?) {
        mMsg.text = text
    }

    fun setLeftButtonText(text: String?) {
        mCancel.text = text
    }

    fun setLeftButtonClick(listener: View.OnClickListener?) {
        mCancel.setOnClickListener(listener)
    }

    fun setRightButtonText(text: String?) {
        mConfirm.text = text
    }

    fun setRightButtonClick(listener: View.OnClickListener?) {
        mConfirm.setOnClickListener(listener)
    }
}
