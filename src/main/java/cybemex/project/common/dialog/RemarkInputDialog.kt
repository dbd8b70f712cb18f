/*
 * Collects a trimmed text remark in a dark-styled dialog and reports one of three outcomes through
 * callbacks: confirm with the remark, skip with no remark, or cancel. The constructor inflates the
 * layout, sizes the window, looks up the four views and wires each button to run its callback and
 * then dismiss. Callers chain the setters, which each return the dialog, to install callbacks, a
 * hint or starting text. release clears all three callbacks.
 */
package cybemex.project.common.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import cybemex.project.common.utils.MessageUtils

class RemarkInputDialog(context: Context) : SafeDialog(context, R.style.DarkDialog) {

    /**
     * Pixel width for 310dp, so the real cap depends on screen density.
     */
    private val dialogMaxWidth = ScreenUtils.dpToPx(310f)

    private var editRemark: EditText? = null
    private var btnCancel: TextView? = null
    private var btnNoRemark: TextView? = null
    private var btnConfirm: TextView? = null

    /**
     * Each callback stays null until set, and the buttons still dismiss the dialog when none is
     * set.
     */
    private var onConfirmCallback: OnRemarkConfirmCallback? = null
    private var onNoRemarkCallback: OnNoRemarkCallback? = null
    private var onCancelCallback: OnCancelCallback? = null

    init {
        setContentView(R.layout.layout_dialog_remark_input)
        // Use the max width unless the screen is too narrow, then 85% of the screen width
        window?.let {
            // The check is strict: with a 930px cap on a 930px-wide screen, the width becomes
            // 790px (85%).
            if (ScreenUtils.screenWidth - dialogMaxWidth > 0) {
                it.attributes.width = dialogMaxWidth
            } else {
                it.attributes.width = (ScreenUtils.screenWidth * 0.85f).toInt()
            }
        }
        editRemark = findViewById(R.id.remark_edit_text)
        btnCancel = findViewById(R.id.btn_cancel)
        btnNoRemark = findViewById(R.id.btn_no_remark)
        btnConfirm = findViewById(R.id.btn_confirm)

        btnCancel?.setOnClickListener {
            onCancelCallback?.onCancel()
            dismiss()
        }
        btnNoRemark?.setOnClickListener {
            onNoRemarkCallback?.onNoRemark()
            dismiss()
        }
        btnConfirm?.setOnClickListener {
            val remark = getRemarkText()
            // The remark is already trimmed, so whitespace-only input counts as empty: a toast is
            // shown and the dialog stays open.
            if (TextUtils.isEmpty(remark)) {
                ToastToolKit.showToast(MessageUtils.getString(R.string.str_note_input))
                return@setOnClickListener
            }
            onConfirmCallback?.onConfirm(remark)
            dismiss()
        }
    }


    /**
     * Only the callbacks are cleared, so after this the buttons still dismiss the dialog but
     * notify no one.
     */
    override fun release() {
        onConfirmCallback = null
        onCancelCallback = null
        onNoRemarkCallback = null
    }

    // <editor-fold desc="dialogInterface">

    fun setOnConfirmListener(listener: (remark: String) -> Unit): RemarkInputDialog {
        // The lambda is wrapped in the interface so the lambda setter and the interface setter
        // share one field, and whichever is called last wins.
        this.onConfirmCallback = object : OnRemarkConfirmCallback {
            override fun onConfirm(remark: String) {
                listener(remark)
            }
        }
        return this
    }

    fun setOnConfirmCallback(callback: OnRemarkConfirmCallback): RemarkInputDialog {
        onConfirmCallback = callback
        return this
    }

    fun setOnNoRemarkListener(listener: () -> Unit): RemarkInputDialog {
        this.onNoRemarkCallback = object : OnNoRemarkCallback {
            override fun onNoRemark() {
                listener()
            }
        }
        return this
    }

    fun setOnNoRemarkCallback(callback: OnNoRemarkCallback): RemarkInputDialog {
        onNoRemarkCallback = callback
        return this
    }

    fun setOnCancelListener(listener: () -> Unit): RemarkInputDialog {
        this.onCancelCallback = object : OnCancelCallback {
            override fun onCancel() {
                listener()
            }
        }
        return this
    }

    fun setOnCancelCallback(callback: OnCancelCallback): RemarkInputDialog {
        onCancelCallback = callback
        return this
    }

    fun setRemarkHint(hint: String): RemarkInputDialog {
        editRemark?.hint = hint
        return this
    }

    fun setRemarkText(text: String): RemarkInputDialog {
        editRemark?.setText(text)
        // Places the cursor after the new text.
        editRemark?.setSelection(text.length)
        return this
    }
    // </editor-fold>

    // <editor-fold desc="props">
    fun getRemarkText(): String {
        // Returns an empty string when the view was not found, so callers never get null.
        return editRemark?.text?.toString()?.trim() ?: ""
    }
    // </editor-fold>

    interface OnRemarkConfirmCallback {
        fun onConfirm(remark: String)
    }

    interface OnNoRemarkCallback {
        fun onNoRemark()
    }

    interface OnCancelCallback {
        fun onCancel()
    }

}
