/*
 * Shows a two-button confirmation dialog whose title is set by the caller, with a width chosen
 * from the screen size. The init block prepares the window and then the views, so initData and the
 * listener setter can be called straight after construction. The confirm button only runs the
 * stored callback and leaves the dialog open. The cancel button and the back key dismiss it.
 */
package cybemex.project.voice.video.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.TextView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog

import unnamed.CommonHelper

class VideoHouseOwnerDialog(private val mContext: Context) : SafeDialog(mContext) {
    private var callback: (() -> Unit)? = null

    private lateinit var ltvTextTitle: TextView //标题
    private lateinit var lbBllck: TextView//取消
    private lateinit var lbConfirm: TextView//确定


    fun initData(title: String?) {
        ltvTextTitle.text = title
    }

    init {
        initWindow()
        initView()
    }

    @JvmName("setOnQuitRoomClickedListener")
    fun setOnQuitRoomClickedListener(callback: () -> Unit) {
        this.callback = callback
    }

    private fun initWindow() {
        // A 380dp target is kept when it leaves more than a quarter of the screen free; otherwise
        // 95% of the screen is used. For example, 1140px on a 2000px screen leaves 860 > 500, so
        // 1140 is used; on a 1080px screen the difference is -60, so the width becomes 1026.
        val width = ScreenUtils.dip2px(380f)
        val window = this.window
        val attr = window?.attributes
        val realWidth = ScreenUtils.screenWidth
        val wpdiff = realWidth - width
        val exclude = (realWidth * 0.25f).toInt()
        if (wpdiff > exclude) {
            attr?.width = width
        } else {
            attr?.width = (realWidth * 0.95f).toInt()
        }


        this.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        this.window!!.attributes = attr
    }

    fun initView() {
        val contentView = CommonHelper.inflateView(LayoutInflater.from(context), R.layout.dialog_video_house, null, true, true)

        // Returning true consumes the back key after dismissing; other keys return false and pass
        // on.
        contentView.setOnKeyListener({ dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                false
            }
        })

        setContentView(contentView)

        ltvTextTitle = findViewById<TextView>(R.id.ltv_text_title)
        lbBllck = findViewById<TextView>(R.id.lb_bllck)
        lbConfirm = findViewById<TextView>(R.id.lb_confirm)
        // Must run after the findViewById calls, because the listeners use the lateinit fields.
        listener()
    }

    fun listener() {
        lbBllck.setOnClickListener {
            dismiss()
        }
        lbConfirm.setOnClickListener {
            // Does nothing if no callback was set, and does not dismiss the dialog.
            callback?.invoke()
        }
    }

    override fun release() {

    }
}
