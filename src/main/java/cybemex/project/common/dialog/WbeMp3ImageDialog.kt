/*
 * Fixed-width dialog with two buttons that pass taps to caller-set listeners, plus a third
 * listener fired when it closes. The constructor inflates the layout and sizes the window, so
 * listeners are attached after the views exist. Taps on the buttons never close the dialog
 * themselves.
 */
package cybemex.project.common.dialog

import android.content.Context

import com.R
import com.garteria.view.ScreenUtils
import com.cybemex.lib_tools.view.LTextView

class WbeMp3ImageDialog(private val mContext: Context) : SafeDialog(mContext) {

    private var imageCallback: LoginRegisterListener? = null
    private var mP3Callback: LoginRegisterListener? = null
    private var dismissCallback: LoginRegisterListener? = null

    init {
        initView()
        initWindow()
    }

    override fun release() {

    }

    private fun initView() {
        setContentView(R.layout.dialog_web_mp3_image)
        findViewById<LTextView>(R.id.lb_bllck).setOnClickListener {
            imageCallback?.onConfirm()
        }
        findViewById<LTextView>(R.id.lb_confirm).setOnClickListener {
            mP3Callback?.onConfirm()
        }
    }

    private fun initWindow() {
        val width = ScreenUtils.dip2px(380f)
        val window = window
        val attr = window?.attributes
        val screenWidth = ScreenUtils.screenWidth
        val padding = (screenWidth * 0.25f).toInt()
        // The fixed width is kept only when it leaves more than a quarter of the screen free. For
        // example, 760 px on a 1080 px screen leaves 320 > 270, so 760 is used; on a 900 px screen
        // it leaves 140 < 225, so the width becomes 855 px.
        if ((screenWidth - width) > padding) {
            attr?.width = width
        } else {
            attr?.width = (screenWidth * 0.95f).toInt()
        }
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = attr
    }

    override fun dismiss() {
        // SafeDialog's dismiss runs first, so the setOnDismiss listener fires before
        // dismissCallback; a dismiss triggered by a roles change also reaches this override.
        super.dismiss()
        dismissCallback?.onConfirm()
    }

    fun setMp3Listener(callback: LoginRegisterListener) {
        this.mP3Callback = callback
    }

    fun setImageListener(callback: LoginRegisterListener) {
        this.imageCallback = callback
    }

    fun setDismiss(callback: LoginRegisterListener) {
        this.dismissCallback = callback
    }

    interface LoginRegisterListener {
        fun onConfirm()
    }
}
