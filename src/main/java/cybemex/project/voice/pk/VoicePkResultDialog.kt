/*
 * Shows a full-screen PK result ranking that the user can leave only with the close icon. The
 * constructor inflates the layout, wires the close button, adds a 1dp divider between rows and
 * fills the list from leaderRank through PKRankResultAdapter with names shown.
 */
package cybemex.project.voice.pk

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.view.ScreenUtils
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.RecycleViewDivider
import cybemex.project.voice.model.VoicePopularBean
import unnamed.CommonHelper

class VoicePkResultDialog(mContext: Context, leaderRank: ArrayList<VoicePopularBean>?) : SafeDialog(mContext, R.style.radius_dialog_material) {

    private lateinit var ivClose: ImageView
    private lateinit var recyclerViewResults: RecyclerView

    init {
        // Back and outside touches are ignored; onCloseClick is the only path in this class that
        // dismisses the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_voice_pk_result_dialog, null, true, true)
        setContentView(view)
        ivClose = findViewById(R.id.iv_pk_close)
        ivClose.setOnClickListener { onCloseClick(this, it) }
        recyclerViewResults = findViewById(R.id.recycler_view_result)

        recyclerViewResults.addItemDecoration(RecycleViewDivider(mContext, 0, ScreenUtils.dip2px(1f), Color.parseColor("#CBCBE8")))
        // A null leaderRank sets no adapter, so the list stays empty while the dialog still shows.
        leaderRank?.let {
            val adapter = PKRankResultAdapter().apply {
                nameVisible = true
            }
            adapter.items = it
            recyclerViewResults.adapter = adapter
        }
        window?.run {
            // Both dimensions fill the screen, unlike PKEndDialog, which wraps its height.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        Utils.setWindowStatusBarColor(this, R.color.color_00000000)
    }

    companion object {
        fun onCloseClick(dialog: VoicePkResultDialog, v: View) {
            dialog.dismiss()
        }
    }

    override fun show() {
        super.show()
        // Logged at error level each time the dialog is shown.
        Log.e("VoicePkResultDialog", "run show")
    }


    override fun release() {

    }
}
