/*
 * Shows a centred confirmation dialog whose message embeds the size text, with a cancel button
 * that dismisses it and a download button whose click action the caller supplies through
 * setConfirmListener. All views are inflated, sized and wired once, in init.
 */
package cybemex.project.gdx.xiuxian

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.R
import com.garteria.view.ScreenUtils
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils

/**
 * size is read only once, in init, so assigning it a new value later does not change the shown
 * text.
 */
class XiuxianDownloadDialog(var mContext: Context, var size: String) : SafeDialog(mContext, R.style.DarkDialog) {

    private var mContent: TextView? = null
    private var mDownload: TextView? = null
    private var mCancel: TextView? = null

    init {
        setContentView(R.layout.layout_xiuxian_download_dialog)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val window = this.window!!
        window.setGravity(Gravity.CENTER)
        val layoutParams = window.attributes
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Width is 90% of the screen width truncated to an int, e.g. 1080 px gives 972 px; height
        // follows the content.
        layoutParams.width = (0.9 * ScreenUtils.screenWidth).toInt()
        window.attributes = layoutParams

        mContent = findViewById(R.id.content)
        mDownload = findViewById(R.id.sure)
        mCancel = findViewById(R.id.cancel)
        mContent?.text = MessageUtils.getString(R.string.string_xiuxian_game_download, size)
        mCancel?.setOnClickListener {
            dismissOnClick(this, it)
        }
    }

    fun setConfirmListener(listener: View.OnClickListener?) {
        mDownload?.setOnClickListener(listener)
    }


    override fun release() {
    }

    companion object {
        @JvmStatic
        fun dismissOnClick(dialog: XiuxianDownloadDialog, view: View?) {
            dialog.dismiss()
        }
    }
}
