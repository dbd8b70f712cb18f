/*
 * Builds a dialog from the gift wall warning layout, centered and full width, with a transparent
 * window background. Construction inflates the view first and then adjusts the window. Callers
 * attach the confirm action afterwards through setSureOnclickListener. Cancel clicks and key
 * events go to handler objects built with this dialog. The companion's static handlers dismiss it.
 * A tap outside or the back key also cancels it.
 */
package cybemex.project.common.exhibition.gift.wall.setting

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.R
import cybemex.project.common.dialog.SafeDialog
import unnamed.DialogKeyListener3
import unnamed.ViewClickHandler

class GiftWallWarningDialog(context: Context) : SafeDialog(context) {

    var sure: TextView? = null

    init {
        initView()
        initWindow()
    }

    private fun initWindow() {
        window?.setGravity(Gravity.CENTER)
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = params
    }

    override fun release() {
    }

    fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_gift_wall_warning, null)
        setContentView(view)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // The view must be focusable to receive key events through its key listener.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.setOnKeyListener(DialogKeyListener3(this, 10))
        sure = view.findViewById(R.id.sure)
        val cancel = view.findViewById<TextView>(R.id.cancel)
        cancel.setOnClickListener(ViewClickHandler(this, 20))
    }

    /**
     * Does nothing if sure was not found in the layout; calling it again replaces the earlier
     * listener.
     */
    fun setSureOnclickListener(onClickListener: View.OnClickListener) {
        sure?.setOnClickListener(onClickListener)
    }

    companion object {
        @JvmStatic
        fun handleCancelClick(dialog: GiftWallWarningDialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun handleKey(dialog: GiftWallWarningDialog, view: View, keyCode: Int, event: KeyEvent): Boolean {
            // Only the back key is consumed; returning false lets other keys go on to default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                return true
            }
            return false
        }
    }
}
