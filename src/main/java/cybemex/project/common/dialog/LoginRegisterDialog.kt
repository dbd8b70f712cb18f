/*
 * Shows a small dialog with a cancel button that dismisses it and a confirm button that calls the
 * listener set through setLoginRegisterListener.
 */
package cybemex.project.common.dialog

import android.content.Context

import com.R
import com.garteria.view.ScreenUtils
import com.cybemex.lib_tools.view.LTextView

class LoginRegisterDialog(private val mContext: Context) : SafeDialog(mContext) {
    override fun release() {
    }

    private var callback: LoginRegisterListener? = null

    fun interface LoginRegisterListener {
        fun onConfirm()
    }

    init {
        initView()
        initWindow()
    }

    private fun initView() {
        setContentView(R.layout.dialog_login_register)
        //init view
        findViewById<LTextView>(R.id.lb_bllck).setOnClickListener {
            dismiss()
        }
        findViewById<LTextView>(R.id.lb_confirm).setOnClickListener {
            // Unlike cancel, confirm does not dismiss the dialog; closing it is left to the
            // listener, and with no listener set the press does nothing.
            callback?.onConfirm()
        }
    }

    private fun initWindow() {
        // Same width rule as GiftAnimSelectDialog: 380dp when that leaves more than a quarter of
        // the screen free, otherwise 95% of the screen width.
        val displayWidth = ScreenUtils.dp2px(380f)
        val attr = window?.attributes
        val screenWidth = ScreenUtils.screenWidth
        if ((screenWidth - displayWidth) > (screenWidth * 0.25f).toInt()) {
            attr?.width = displayWidth
        } else {
            attr?.width = (screenWidth * 0.95f).toInt()
        }
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = attr
    }


    /**
     * set  Listener
     */
    fun setLoginRegisterListener(callback: LoginRegisterListener) {
        this.callback = callback
    }

}
