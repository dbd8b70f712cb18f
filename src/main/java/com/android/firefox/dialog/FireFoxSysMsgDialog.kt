/*
 * Shows a message in a dialog with one button that dismisses it; the back key dismisses it too.
 * The constructor builds the view before it sizes the window, so the content is in place before
 * the window attributes are changed.
 */
package com.android.firefox.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import com.R
import com.garteria.view.ScreenUtils
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.setOnClickListenerWithProtector
import unnamed.CommonHelper

class FireFoxSysMsgDialog(
    private val mContext: Context,
    private val msg: String) : SafeDialog(mContext, R.style.DarkerDialogAllowDismiss) {

    private var mContent: TextView? = null
    private var mSure: Button? = null

    init {
        initView()
        initWindow()
    }

    private fun initView() {
        val inflater = LayoutInflater.from(mContext)
        val view = CommonHelper.inflateView(inflater, com.android.firefox.R.layout.dialog_firefox_sysmsg, null, true, true)
        // Sends key events to onKeyDismiss, which handles only the back key.
        view.setOnKeyListener { v, keyCode, event -> onKeyDismiss(this, v, keyCode, event) }
        setContentView(view)
        mContent = findViewById(com.android.firefox.R.id.title)
        mSure = findViewById(com.android.firefox.R.id.ok)
        // The message is set once, at construction.
        mContent?.setText(msg)
        mSure?.setOnClickListenerWithProtector {
            dismiss()
        }
    }

    private fun initWindow() {
        val dialogWidth = ScreenUtils.dip2px(300f)

        val window = this.window!!
        val params = window.attributes
        val displayWidth = ScreenUtils.screenWidth
        // Use the fixed width only when the screen leaves more than a quarter of its width free
        if (displayWidth - dialogWidth > (0.25f * displayWidth).toInt()) {
            // Example: at density 3, 300 dp is 900 px. On a 1440 px screen the 540 px left over is
            // more than 360, so the width stays 900. On a 1080 px screen the 180 px left over is
            // not more than 270, so the dialog fills the width.
            params.width = dialogWidth
        } else {
            params.width = displayWidth
        }
        this.window!!.attributes = params
    }

    override fun release() {

    }

    companion object {
        // The back key's handler, under the name that the shared key listeners call it.
        @JvmStatic
        fun onKeyDismiss(dialog: FireFoxSysMsgDialog, v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returns true only for the back key, so every other key goes on to the default
            // handling.
            return if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                true
            } else {
                false
            }
        }
    }
}
