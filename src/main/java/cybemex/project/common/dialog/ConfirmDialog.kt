/*
 * Builds a dark-styled confirmation dialog from a shared layout, sizing its window once when
 * constructed and wiring the cancel button to close it. Callers chain setTitle, setContent and
 * addConfirmAction, each of which returns the same dialog, before showing it. When confirm is
 * pressed, the caller's listener runs first and the dialog closes afterwards.
 */
package cybemex.project.common.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.R
import com.garteria.view.ScreenUtils

class ConfirmDialog(context: Context) : SafeDialog(context, R.style.DarkDialog) {

    private var dialog_cancel: TextView? = null
    private var dialog_title: TextView? = null
    private var dialog_content: TextView? = null
    private var dialog_confirm: TextView? = null
    /**
     * Pixel width computed once per instance from 355 dp.
     */
    private val dialogMaxWidth: Int = ScreenUtils.dpToPx(355f)

    init {
        setContentView(R.layout.layout_dialog_common)
        window?.apply {
            // Use the fixed maximum width only when it leaves more than a quarter of the screen free
            val screenWidth = ScreenUtils.screenWidth
            // Example with a 930 px limit: a 1080 px screen needs more than 1200, so it gets 864
            // px (80%); a 1440 px screen needs more than 1290, so it gets 930 px.
            if (screenWidth > dialogMaxWidth + (screenWidth * 0.25f).toInt())
                this.attributes.width = dialogMaxWidth
            else
                this.attributes.width = (ScreenUtils.screenWidth * 0.8f).toInt()
        }
        // Lookups must follow setContentView; if an id is missing, the field stays null and the
        // setters below do nothing.
        dialog_cancel = findViewById(R.id.dialog_cancel)
        dialog_title = findViewById(R.id.dialog_title)
        dialog_content = findViewById(R.id.dialog_content)
        dialog_confirm = findViewById(R.id.dialog_confirm)

        dialog_cancel?.setOnClickListener {
            this.dismiss()
        }
    }

    companion object {
        /** The confirm click as the dispatcher hands it on: the caller's listener, then close. */
        @JvmStatic
        fun onConfirmClick(listener: View.OnClickListener?, dialog: ConfirmDialog?, view: View) {
            listener?.onClick(view)
            dialog?.dismiss()
        }
    }

    fun addConfirmAction(listener: View.OnClickListener): ConfirmDialog {
        // Replaces any earlier confirm listener; the caller's onClick runs before dismiss.
        dialog_confirm?.setOnClickListener { view ->
            listener.onClick(view)
            dismiss()
        }
        return this
    }

    fun setTitle(title: String): ConfirmDialog {
        dialog_title?.text = title
        return this
    }

    fun setContent(content: String): ConfirmDialog {
        dialog_content?.text = content
        return this
    }

    override fun release() {
    }
}
