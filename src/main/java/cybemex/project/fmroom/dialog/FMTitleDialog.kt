/*
 * Shows a dialog for editing the room topic: the input box is prefilled from the FM room context's
 * seat live data. On confirm, the trimmed text is sent through updateRoomInfo together with the
 * room's current tag. The views must be built before the listeners are wired or the box is
 * prefilled, since both of those steps read lateinit views. Cancel and a valid save both dismiss
 * the dialog, while a short title keeps it open and shows a toast.
 */
package cybemex.project.fmroom.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.utils.MessageUtils
import unnamed.CommonHelper

class FMTitleDialog(private val mContext: Context) : SafeDialog(mContext, R.style.radius_dialog) {


    /**
     * Read once at construction; when null, nothing is prefilled and a valid save only dismisses
     * the dialog.
     */
    private val mFMContext: IFMRoomContext? = ContextHelper.getFMRoomContext()

    private var title: String? = null

    /**
     * Order matters: initView assigns the lateinit views that initListener and the prefill below
     * use, so running either of them first throws on uninitialized access.
     */
    init {
        initView()
        initWindow()
        initListener()
        //负责上次编辑的房间主题
        mFMContext?.let {
            // The cast throws if the live data holds anything other than a String or null.
            title = it.getSeatLiveData().value as String?
            txtTitle.setText(title)
        }
    }

    private fun initListener() {
        btnSure.setOnClickListener { saveTitle() }
        btnCancel.setOnClickListener { dismiss() }
    }

    private fun initWindow() {
        val maxWidth = ScreenUtils.dip2px(360f)
        val attributes = window!!.attributes
        val screenWidth = ScreenUtils.screenWidth
        // Example: if maxWidth is 1080 px on a 2000 px screen, the spare 920 px exceeds the 500 px
        // margin, so the width is 1080. On a 1200 px screen the spare 120 px is below 300 px, so
        // the width becomes 1140.
        val minMargin = (screenWidth * 0.25f).toInt()
        // fixed width while enough margin is left, otherwise 95% of the screen
        if (screenWidth - maxWidth > minMargin) {
            attributes.width = maxWidth
        } else {
            attributes.width = (screenWidth * 0.95f).toInt()
        }
        window!!.attributes = attributes
    }

    private lateinit var titleView: TextView
    private lateinit var txtTitle: EditText
    private lateinit var btnSure: View
    private lateinit var btnCancel: View

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_fm_dialog_title, null, true, true)
        setContentView(view)
        titleView = view.findViewById(R.id.tv_title)
        txtTitle = view.findViewById(R.id.txt_topic_content)
        txtTitle.setHint(R.string.str_voice_title_hint)
        btnSure = view.findViewById(R.id.btn_sure)
        btnCancel = view.findViewById(R.id.btn_cancel)
    }

    override fun release() {
    }


    private fun saveTitle() {
        // Trimming drops every leading and trailing char up to and including space, control chars
        // among them, before the length rule applies. The title field is updated even when the
        // title is then rejected.
        val title = txtTitle.text.toString().trim { it <= ' ' }
        this.title = title
        // At least 4 chars are needed after trimming: "  ab  " becomes "ab" and fails, showing the
        // length tip instead.
        if (!TextUtils.isEmpty(title) && title.length >= 4) {
            mFMContext?.updateRoomInfo(title, mFMContext.getRoomTag())
            dismiss()
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_tip_title_length))
        }
    }

}
