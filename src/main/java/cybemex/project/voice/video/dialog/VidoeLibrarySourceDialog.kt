/*
 * Shows a full-width dialog at the bottom of the screen offering video sources: a web video entry,
 * an IPTV entry and, unless hideVideoLibrary is set, a library entry. Tapping an entry opens the
 * matching dialog with the same videoLimit and play_index, then dismisses this one. The init block
 * must run initView first, because it looks up the entry views that initListener later wires. When
 * the library entry is hidden, the layout guidelines and the IPTV entry's constraints are changed
 * so the remaining entries fill the row.
 */
package cybemex.project.voice.video.dialog

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.R

import cybemex.project.common.dialog.SafeDialog

import unnamed.CommonHelper

class VidoeLibrarySourceDialog(private val mContext: Context, private val hideVideoLibrary: Boolean, private val videoLimit: Int, private val play_index: Int) : SafeDialog(mContext, R.style.DarkDialogAllowDismiss) {

    private var livVideoIptv: ImageView? = null
    private var livVideoYoutuble: ImageView? = null
    private var livVideoStorehouse: ImageView? = null
    private var ltvVideoStorehouse: TextView? = null

    override fun release() {

    }

    /**
     * Keep this order, since initListener reads the view fields that initView assigns, and before
     * that they are all null.
     */
    init {
        initView()
        initWindow()
        initListener()
    }

    private fun initView() {
        val thisView = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_vidoe_library_source, null, true, true)
        // Back dismisses the dialog and consumes the key; other keys return false, so the normal
        // key handling still runs.
        thisView.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                false
            }
        }
        setContentView(thisView)
        thisView.findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        // These lookups work only after setContentView; a missing id leaves the field null, and
        // the later safe calls then skip it.
        this.livVideoYoutuble = findViewById<ImageView>(R.id.liv_video_youtuble)
        this.livVideoIptv = findViewById<ImageView>(R.id.liv_video_iptv)
        this.livVideoStorehouse = findViewById<ImageView>(R.id.liv_video_storehouse)
        this.ltvVideoStorehouse = findViewById<TextView>(R.id.ltv_video_storehouse)
        if (hideVideoLibrary) {
            this.livVideoStorehouse?.visibility = View.GONE
            this.ltvVideoStorehouse?.visibility = View.GONE
            // Moves member_guideline1 to the middle and member_guideline2 to the end of the
            // layout.
            val guideLine1 = thisView.findViewById<Guideline>(R.id.member_guideline1)
            guideLine1.setGuidelinePercent(0.5f)
            val guideLine2 = thisView.findViewById<Guideline>(R.id.member_guideline2)
            guideLine2.setGuidelinePercent(1.0f)
            // with the library entry hidden, re-anchor the IPTV entry and give it a 15dp end margin
            val livVideoIptv = this.livVideoIptv
            if (livVideoIptv != null) {
                val parmes = livVideoIptv.layoutParams as ConstraintLayout.LayoutParams
                parmes.endToStart = View.NO_ID
                parmes.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                // Converts 15dp to pixels using the display density, so at density 2.0 the margin
                // is 30 px; toInt drops any fraction.
                parmes.setMarginEnd(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, livVideoIptv.resources.displayMetrics).toInt())
                livVideoIptv.layoutParams = parmes
            }
        }
    }

    private fun initWindow() {
        val window = getWindow()!!
        val attrs = window.attributes
        attrs.gravity = Gravity.BOTTOM
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT
        // The attributes are assigned back to the window so the changed gravity and width take
        // effect.
        getWindow()!!.attributes = attrs
    }

    fun initListener() {
        livVideoYoutuble?.setOnClickListener {
            // The next dialog uses the clicked view's context; if that context is null, nothing is
            // shown but this dialog still closes.
            livVideoYoutuble?.context?.let { YouTuBeWebDialog(it, videoLimit, play_index) }?.show()
            dismiss()
        }
        livVideoIptv?.setOnClickListener {
            livVideoIptv?.context?.let { IptvChannelDialog(it, videoLimit, play_index) }?.show()
            dismiss()
        }
        livVideoStorehouse?.setOnClickListener {
            livVideoStorehouse?.context?.let { VideoSourceWebViewDialog(it, videoLimit, play_index) }?.show()
            dismiss()
        }
    }

}
