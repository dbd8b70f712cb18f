/*
 * Shows a confirm/cancel prompt with an optional title and a required content text, centred and
 * lifted slightly on screen. The confirm button only runs the callback registered through
 * setConfirmClickListener and leaves any closing to that callback. The cancel button and the back
 * key dismiss the dialog.
 */
package cybemex.project.music.musiccompany.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog

class KTVOverDialog(var mContext: Context, var title: String?, var content: String) : SafeDialog(mContext, R.style.radius_dialog) {
    private var callback: (() -> Unit)? = null

    init {
        initView()
        initWindow()
    }


    private fun initView() {
        val root = LayoutInflater.from(mContext).inflate(R.layout.layout_ktv_over_dialog, null)
        root.isFocusable = true
        root.isFocusableInTouchMode = true
        root.setOnKeyListener() { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        setContentView(root)

        val ltvTitle = root.findViewById<TextView>(R.id.ltv_title)
        val tvContent = root.findViewById<TextView>(R.id.tv_content)
        val btnSure = root.findViewById<TextView>(R.id.btn_sure)
        //Title
        if (TextUtils.isEmpty(title)) {
            ltvTitle.visibility = View.GONE
        } else {
            ltvTitle.visibility = View.VISIBLE
            ltvTitle.text = title
        }
        //Content
        tvContent.text = content
        // This tap does not dismiss the dialog, and if no callback has been set it does nothing at
        // all.
        btnSure.setOnClickListener {
            callback?.invoke()
        }
        root.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }

    }

    private fun initWindow() {
        val screenWidth = (ScreenUtils.getScreenWidth() * 1.0f).toInt()
        val dp300 = ScreenUtils.dip2px(250f)
        val window: Window = window!!
        val lParams = window.attributes
        // For example, if dip2px(250f) gives 750 on a 1080 px screen, 1080 - 750 = 330 exceeds
        // 270, so the width is 750. When the spare space is a quarter of the screen or less, the
        // width falls back to 95% of the screen.
        if (screenWidth - dp300 > (screenWidth * 0.25f).toInt()) {
            lParams.width = dp300
        } else {
            lParams.width = (screenWidth * 0.95f).toInt()
        }
        lParams.gravity = Gravity.CENTER
        lParams.y = -ScreenUtils.dip2px(38f)
        window.attributes = lParams
    }


    fun setConfirmClickListener(callbacks: () -> Unit) {
        this.callback = callbacks
    }


    override fun release() {
    }

}
