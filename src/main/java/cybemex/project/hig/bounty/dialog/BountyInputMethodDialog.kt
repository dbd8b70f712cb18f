/*
 * Bottom-anchored input bar dialog with a text field, a send icon and a hidden toggle; callers
 * register lambdas for the sent text, the toggle state and dismissal. show opens the soft keyboard
 * and shows a HeightProvider anchored to the send icon. The provider's listener lowers the
 * window's y offset from 25 to 5 while the reported height is above 250. Sending hands the raw
 * text to the callback, clears the field and hides the keyboard. dismiss hides the keyboard, runs
 * the dismiss callback and dismisses the provider.
 */
package cybemex.project.hig.bounty.dialog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

import com.R

import cybemex.project.common.bridge.fastimage.FastImageViewManager
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.view.HeightProvider

import unnamed.CommonHelper

class BountyInputMethodDialog(private val mContext: Context) : SafeDialog(mContext, R.style.radius_dialog) {

    private var etInput: EditText? = null
    private var ivSend: ImageView? = null
    private var msgBullet: ImageView? = null
    private var callback: ((String) -> Unit)? = null
    private var callShowMsgback: ((Boolean) -> Unit)? = null
    private var callDismissback: (() -> Unit)? = null
    private var heightProvider: HeightProvider? = null

    init {
        initView()
        initWindow()
        // ivSend is only assigned in initView, so this line depends on initView having run first.
        heightProvider = HeightProvider(ivSend?.context)
        runSafely({
            // The window is touched only while showing and while FastImageViewManager accepts the
            // context; both branches keep the width at MATCH_PARENT. Example: a height of 600 sets
            // y to 5, while 0 restores the 25 from initWindow.
            heightProvider?.listener = HeightProvider.HeightListener {
                if (isShowing && FastImageViewManager.isValidContextForGlide(mContext)) {
                    var lp: WindowManager.LayoutParams? = null
                    if (it > 250) {
                        lp = window?.attributes
                        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
                        lp?.y = 5
                        window?.attributes = lp
                    } else {
                        lp = window?.attributes
                        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
                        lp?.y = 25
                        window?.attributes = lp
                    }
                }
            }
        }, 200)
    }

    /**
     * super.dismiss runs first. Any exception from the dismiss callback or the provider is caught
     * and ignored, and a throwing callback also skips heightProvider.dismiss.
     */
    override fun dismiss() {
        super.dismiss()
        hideKeyboard()
        try {
            if (callDismissback != null) {
                callDismissback!!.invoke()
            }
            heightProvider?.dismiss()
        } catch (e: Exception) {

        }
    }

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_championships_input, null, true, true)
        setContentView(view)

        // The !! throws if CommonHelper.inflateView returned null.
        ivSend = view!!.findViewById(R.id.iv_send)
        etInput = view.findViewById(R.id.et_input)
        msgBullet = view.findViewById(R.id.msg_bullet)
        // The toggle starts hidden; setShowMsg only changes its image.
        msgBullet?.visibility = View.GONE
        listener()
    }

    private fun listener() {

        // The text is passed on even when empty. If no callback is registered, the field is still
        // cleared and the keyboard still hidden.
        ivSend?.setOnClickListener {
            if (callback != null) {
                callback!!.invoke(etInput?.text.toString())
            }
            etInput?.setText("")
            hideKeyboard()
        }

        etInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Trimming means whitespace-only input counts as empty. For example, "  " shows
            // ico_send_message, while "hi " shows ico_send_messages.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val text = s.toString().trim()
                if (TextUtils.isEmpty(text)) {
                    ivSend?.setImageResource(R.drawable.ico_send_message)
                } else {
                    ivSend?.setImageResource(R.drawable.ico_send_messages)
                }
            }

        })

        // Flips isSilent and reports the new value. Because it starts true, the first tap reports
        // false.
        msgBullet?.setOnClickListener {

            if (isSilent) {
                isSilent = false
                if (callShowMsgback != null) {
                    callShowMsgback!!.invoke(isSilent)
                }
            } else {
                isSilent = true
                if (callShowMsgback != null) {
                    callShowMsgback!!.invoke(isSilent)
                }
            }
        }

    }

    /**
     * Property initializers run in declaration order, so this runs after the init block, but it is
     * only read inside the click lambda and so is true before any tap.
     */
    private var isSilent = true

    fun setDismiss(callback: () -> Unit) {
        callDismissback = callback
    }

    fun setShowMsg(res: Int) {
        msgBullet?.setImageResource(res)
    }

    fun setOnInputShowMsgbackMessage(callback: (Boolean) -> Unit) {
        callShowMsgback = callback
    }

    fun setOnInputMethodMessage(callback: (String) -> Unit) {
        this.callback = callback
    }

    /**
     * show resets lastHeight to 11 and anchors the provider under the send icon. The keyboard
     * request and SOFT_INPUT_STATE_ALWAYS_VISIBLE follow right after.
     */
    open override fun show() {
        super.show()

        runSafely({
            heightProvider?.lastHeight = 11
            heightProvider?.showAsDropDown(ivSend)
        }, 200);

        showKeyboard()
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    private fun initWindow() {
        window?.setGravity(Gravity.BOTTOM)
        // Zero decor padding lets the MATCH_PARENT width reach the screen edges; the attributes
        // edited here apply only when assigned back at the end.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT

        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)


        //在底部，以东西为准，重力方向靠底
        lp?.y = 25

        //设置对话框背景为透明
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        //设置窗口属性
        window!!.attributes = lp
    }

    /**
     * 隐藏输入法键盘
     */
    private fun hideKeyboard() {
        // A failed cast to InputMethodManager only skips the hide call; focus is still cleared.
        if (etInput?.context != null) {
            val imm = etInput!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(etInput!!.windowToken, 0)
            etInput!!.clearFocus()
        }
    }

    fun showKeyboard() {
        // The field requests focus first so that it is the target of showSoftInput, which uses
        // SHOW_FORCED.
        etInput?.requestFocus()
        if (etInput?.context != null) {
            val imm = etInput!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(etInput, InputMethodManager.SHOW_FORCED)
        }
    }

    override fun release() {
    }
}
