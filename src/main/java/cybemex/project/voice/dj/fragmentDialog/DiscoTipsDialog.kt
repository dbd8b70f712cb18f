/*
 * Builds a dark-themed dialog with a title, a tips text and two buttons from a layout, sizes its
 * window, and gives each button its own listener when constructed. Callers then chain the setters,
 * each of which returns the dialog, to show and fill the texts or to replace a button's handler
 * with a Runnable. The setters rely on initView having found the views. The dialog can be closed
 * with Back or by touching outside it.
 */
package cybemex.project.voice.dj.fragmentDialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog

import unnamed.DiscoTipsClickListener
import unnamed.MultiDialogClickListener

class DiscoTipsDialog(context: Context) : SafeDialog(context, R.style.DarkDialog) {

    private var tvTitle: TextView? = null

    private var tvTips: TextView? = null

    private var btnConfirm: TextView? = null

    private var btnCancel: TextView? = null

    private var isChecked = false

    init {
        // Runs during construction, so the views are bound before any setter is called.
        initView()
    }

    private fun initView() {
        // If inflating or binding throws, the exception is dropped and the view fields stay null.
        // The !! in the setters then throws.
        try {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_disco_tips, null)
            setContentView(view)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            initWindow()

            // Looked up after setContentView, because Dialog.findViewById searches the content set
            // there.
            tvTitle = findViewById(R.id.tv_title)
            tvTips = findViewById(R.id.tv_tips)
            btnConfirm = findViewById(R.id.btn_sure)
            btnCancel = findViewById(R.id.btn_cancel)

            btnConfirm?.setOnClickListener(DiscoTipsClickListener(this, 0))
            btnCancel?.setOnClickListener(DiscoTipsClickListener(this, 1))
        } catch (e: Exception) {

        }
    }

    private fun initWindow() {
        // The 380dp cap, converted to pixels for the current density.
        val maxWidth = ScreenUtils.dip2px(380f)
        val window = window
        // window!! assumes the dialog has a window. A null window throws here, and initView
        // catches it.
        val layoutParams = window!!.attributes
        val width = ScreenUtils.screenWidth
        // The cap is used only when the screen is wider than it by more than a quarter of the
        // screen width; otherwise the width is 95% of the screen. For example, with a 1440 px
        // screen and a 1140 px cap, 300 is not above 360, so the width is 1368. With a 2560 px
        // screen and a 760 px cap, 1800 is above 640, so the width is 760.
        if ((width - maxWidth) > (width * 0.25f).toInt()) {
            layoutParams.width = maxWidth
        } else {
            layoutParams.width = (width * 0.95f).toInt()
        }
        window.attributes = layoutParams
    }

    override fun release() {

    }

    fun setCancel(@StringRes textRes: Int, runnable: Runnable?): DiscoTipsDialog {
        // A null runnable changes nothing, so the button keeps its visibility, text and listener
        // from initView.
        if (runnable == null) {
            return this
        }
        btnCancel!!.visibility = View.VISIBLE
        btnCancel!!.setText(textRes)
        // Replaces the listener set in initView. runOnCancelClick only calls the runnable, so the
        // dialog stays open unless the runnable closes it.
        btnCancel!!.setOnClickListener(MultiDialogClickListener(3, runnable))
        return this
    }

    fun setConfirm(@StringRes textRes: Int, runnable: Runnable?): DiscoTipsDialog {
        if (runnable == null) {
            return this
        }
        btnConfirm!!.visibility = View.VISIBLE
        btnConfirm!!.setText(textRes)
        // Same as setCancel: the initView listener is replaced, and the dialog is not dismissed
        // unless the runnable does it.
        btnConfirm!!.setOnClickListener(MultiDialogClickListener(2, runnable))
        return this
    }


    fun setTips(@StringRes textRes: Int): DiscoTipsDialog {
        // Makes the tips view visible even if the layout hides it, then sets the text from the
        // resource.
        tvTips!!.visibility = View.VISIBLE
        tvTips!!.setText(textRes)
        return this
    }

    fun setTitle(text: String?): DiscoTipsDialog {
        tvTitle!!.visibility = View.VISIBLE
        tvTitle!!.text = text
        return this
    }

    fun setTitles(@StringRes textRes: Int): DiscoTipsDialog {
        tvTitle!!.visibility = View.VISIBLE
        tvTitle!!.setText(textRes)
        return this
    }

    /**
     * String overload of setTips. A null text leaves the view empty.
     */
    fun setTips(text: String?): DiscoTipsDialog {
        tvTips!!.visibility = View.VISIBLE
        tvTips!!.text = text
        return this
    }

    companion object {
        /** Default handler of the confirm button (DiscoTipsClickListener kind 0): only dismisses. */
        @JvmStatic
        fun dismissOnConfirmClick(dialog: DiscoTipsDialog, view: View?) {
            dialog.dismiss()
        }

        /** Default handler of the cancel button (DiscoTipsClickListener kind 1): only dismisses. */
        @JvmStatic
        fun dismissOnClick(dialog: DiscoTipsDialog, view: View?) {
            dialog.dismiss()
        }

        /** Confirm button set by setConfirm (MultiDialogClickListener kind 2): runs the given action. */
        @JvmStatic
        fun runOnConfirmClick(action: Runnable, view: View?) {
            action.run()
        }

        /** Cancel button set by setCancel (MultiDialogClickListener kind 3): runs the given action. */
        @JvmStatic
        fun runOnCancelClick(action: Runnable, view: View?) {
            action.run()
        }
    }
}
