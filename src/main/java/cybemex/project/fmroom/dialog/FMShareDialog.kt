/*
 * Shows a full-width dialog pinned to the bottom of the screen with a transparent status bar. The
 * caller supplies its share content through changeContentView and its cancel behavior through
 * setCancelButtonListener.
 */
package cybemex.project.fmroom.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.R
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.Utils
import cybemex.project.fmroom.ui.FMShareViewPagerGroup

class FMShareDialog(val mContext: Context) : SafeDialog(mContext, R.style.radius_dialog) {

    /**
     * These views are inflated and looked up in property initializers, which run before init, so
     * setContentView receives a ready root.
     */
    private val mRooView: View = View.inflate(mContext, R.layout.layout_fm_dialog_share, null)
    private var mContentViewContainer: FMShareViewPagerGroup = mRooView.findViewById(R.id.share_view)
    private var mBtnCancel: View = mRooView.findViewById(R.id.btn_cancel)

    init {
        setContentView(mRooView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        var dialogWindow: Window = window!!
        dialogWindow.setGravity(Gravity.BOTTOM)
        var lp: WindowManager.LayoutParams = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
        Utils.setWindowStatusBarColor(this, android.R.color.transparent)
    }

    /**
     * Clears the container first, so it only ever holds the view passed most recently.
     */
    fun changeContentView(contentView: View) {
        mContentViewContainer.removeAllViews()
        mContentViewContainer.addView(contentView)
    }

    override fun release() {

    }

    /**
     * The dialog sets no listener on this button itself, so it does nothing until this is called.
     */
    fun setCancelButtonListener(onlyButtonListener: View.OnClickListener) {
        mBtnCancel.setOnClickListener(onlyButtonListener)
    }


}
