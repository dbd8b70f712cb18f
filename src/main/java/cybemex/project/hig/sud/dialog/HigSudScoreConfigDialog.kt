/*
 * Shows the game description for the game type given as `type` in a centred dialog with a close
 * button and a sure button. The constructor inflates the layout, sizes the window, starts the
 * match-config fetch and then wires both buttons to dismiss. The fetch reply fills the info text.
 * If the fetch reports an error or returns no config, the text is left as the layout set it.
 */
package cybemex.project.hig.sud.dialog

import cybemex.project.hig.model.HigSudGameConfig
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.R
import com.garteria.view.ScreenUtils
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.hig.manager.HigApiManager

class HigSudScoreConfigDialog(val type: String, mContext: Context) : SafeDialog(mContext, R.style.radius_dialog) {

    private val mClose: TextView
    private val mSure: TextView
    private val mInfo: TextView

    init {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_sud_describe, null)
        setContentView(contentView)
        mClose = contentView.findViewById(R.id.cancel)
        mSure = contentView.findViewById(R.id.sure)
        mInfo = contentView.findViewById(R.id.info)
        initWindow()
        initData()
        initListener()
    }

    private fun initData() {
        HigApiManager.fetchSudMatchConfig { e, result ->
            val config = result as HigSudGameConfig?
            config?.takeIf { e == null }?.let { loaded ->
                runSafely {
                    // The text is looked up in the games map under `type`. A missing game or a
                    // missing description gives null, which leaves the TextView empty rather than
                    // failing.
                    val describe = loaded.games?.get(type)?.describe
                    mInfo.text = describe
                }
            }
        }
    }

    private fun initListener() {
        mClose.setOnClickListener { dismiss() }
        mSure.setOnClickListenerWithProtector { dismiss() }
    }

    private fun initWindow() {
        // Width example: on a 1080 px wide screen, if dialogWidth comes out as 720 px, then 1080 -
        // 720 = 360 is more than 270 (25% of 1080), so the width is 720. On a 1440 px screen with
        // dialogWidth at 1080, 360 is not more than 360, so the width is 95% of 1440, which is
        // 1368.
        val dialogWidth = ScreenUtils.dip2px(360F)
        val params = window?.attributes
        // Fixed width when it leaves enough margin, otherwise 95% of the screen width
        if (ScreenUtils.screenWidth - dialogWidth > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            params?.width = dialogWidth
        } else {
            params?.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        // The window only picks up the new width when the changed attributes are assigned back to
        // it.
        window?.attributes = params
    }

    override fun release() {
    }

    companion object {
        /** The match-config reply, as initData's own callback handles it. */
        @JvmStatic
        fun onConfigLoaded(dialog: HigSudScoreConfigDialog, config: HigSudGameConfig?, e: Exception?) {
            config?.takeIf { e == null }?.let { loaded ->
                dialog.runSafely { dialog.mInfo.text = loaded.games?.get(dialog.type)?.describe }
            }
        }

        /** Both the close and the sure button just close the dialog. */
        @JvmStatic
        fun onViewClick(dialog: HigSudScoreConfigDialog, v: View?) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onSureDismiss(dialog: HigSudScoreConfigDialog) {
            dialog.dismiss()
        }
    }
}
