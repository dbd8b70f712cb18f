/*
 * Shows a hint dialog with a text body, a button that only closes it, and a confirm button that
 * forwards to a caller-supplied callback. The constructor sizes the window and inflates the
 * layout, so initData and setOnHintClickedListener work any time after construction.
 */
package cybemex.project.voice.dating

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog

class DatingHintDialog(private val mContext: Context) : SafeDialog(mContext) {
    private lateinit var lbBllck: TextView
    private lateinit var lbConfirm: TextView
    private lateinit var ltvTextContent: TextView
    /**
     * Stays null until setOnHintClickedListener is called; until then a confirm tap does nothing,
     * and it never dismisses the dialog.
     */
    private var callback: (() -> Unit)? = null

    init {
        initWindow()
        initView()
    }

    private fun initWindow() {
        val maxPx = ScreenUtils.dpToPx(380f)
        val params: WindowManager.LayoutParams? = window?.attributes
        // The 380dp cap is used only when it leaves more than a quarter of the screen free. For
        // example, with a cap of 1140px, a 1600px screen gives 460 > 400, so the width is 1140; a
        // 1080px screen falls back to 95%, which is 1026px.
        if (ScreenUtils.screenWidth - maxPx > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            params?.width = maxPx
        } else {
            params?.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = params
    }

    fun initData(content: String) {
        ltvTextContent.text = content
    }

    fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_hint_dating, null)
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                false
            }
        }
        setContentView(view)
        lbBllck = findViewById(R.id.lb_bllck)
        lbConfirm = findViewById(R.id.lb_confirm)
        ltvTextContent = findViewById(R.id.ltv_text_content)
        // Listeners are attached only after the lateinit fields are assigned.
        listener()
    }

    override fun release() {
    }

    fun listener() {
        lbBllck.setOnClickListener { dismiss() }

        lbConfirm.setOnClickListener { callback?.invoke() }
    }

    fun setOnHintClickedListener(callback: () -> Unit) {
        this.callback = callback
    }
}
