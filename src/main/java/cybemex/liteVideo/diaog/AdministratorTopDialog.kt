/*
 * A dialog where an administrator pins a video for a time entered as days, hours and minutes, with
 * a live total shown in minutes. The constructor inflates and binds the views, attaches the text
 * and click listeners, then sizes the window. Each edit recomputes the shared totalTime, which the
 * confirm handler sends with the pin switch state through VideoApiManager.setTop. When the
 * recommendation switch is on, it also sends setRecommendTop, and whichever answer comes back
 * first dismisses the dialog.
 */
package cybemex.liteVideo.diaog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.garteria.view.SwitchButton

import cybemex.liteVideo.manager.VideoApiManager
import cybemex.liteVideo.model.VideoInfo
import cybemex.project.common.dialog.SafeDialog

import unnamed.CommonHelper

class AdministratorTopDialog : SafeDialog {

    private val mContext: Context
    private var ltv_all_time: TextView? = null
    private var let_day: EditText? = null
    private var let_time: EditText? = null
    private var let_min: EditText? = null
    private var cancel: TextView? = null
    private var sure: TextView? = null
    private var check_top: SwitchButton? = null
    private var check_recommend: SwitchButton? = null
    /**
     * Held for the video's _id in the requests; a successful pin request sets its set_top to 1, so
     * callers holding the same object see the change.
     */
    var info: VideoInfo
    // pin duration in minutes, built from the day, hour and minute fields
    private var totalTime: Int = 0

    /**
     * initView binds the views and wires the listeners, then initWindow changes only the window
     * width.
     */
    constructor(context: Context, info: VideoInfo) : super(context, R.style.radius_dialog) {
        mContext = context
        this.info = info
        initView()
        initWindow()
    }

    @SuppressLint("SetTextI18n")
    private fun initListener() {
        let_time?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The field being edited is read from s, the new text passed to the watcher, while
                // the other two fields are read from their views.
                val time = getInt(s)
                val day = getInt(let_day?.text)
                val min = getInt(let_min?.text)
                // For example, day 1, hours 2 and minutes 30 give 1 * 1440 + 30 + 2 * 60 = 1590
                // minutes, and the label shows 1590.
                totalTime = day * 24 * 60 + min + time * 60
                ltv_all_time?.text = "置顶动态${totalTime}分钟"
            }

        })
        let_min?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Same total as in the hours watcher, but the minutes come from s.
                val min = getInt(s)
                val day = getInt(let_day?.text)
                val time = getInt(let_time?.text)
                totalTime = day * 24 * 60 + min + time * 60
                ltv_all_time?.text = "置顶动态${totalTime}分钟"
            }

        })
        let_day?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Same total again, with the days taken from s; the three watchers must keep one
                // formula so the label agrees whichever field changed last.
                val day = getInt(s)
                val min = getInt(let_min?.text)
                val time = getInt(let_time?.text)
                totalTime = day * 24 * 60 + min + time * 60
                ltv_all_time?.text = "置顶动态${totalTime}分钟"
            }

        })
        cancel?.setOnClickListener(View.OnClickListener {
            handleCancel(this,it)
        })
        sure?.setOnClickListener(View.OnClickListener {
            handleSure(this,it)
        })
    }

    /**
     * An empty field counts as 0, so blank fields add nothing to totalTime. Because Editable is a
     * CharSequence, Kotlin picks this overload for the fields' text.
     */
    fun getInt(editable: Editable?): Int {
        return editable.toString().takeIf { it.isNotEmpty() }?.toInt() ?: 0
    }

    fun getInt(sequence: CharSequence?): Int {
        return sequence.toString().takeIf { it.isNotEmpty() }?.toInt() ?: 0
    }

    private fun initView() {
        var contentView = CommonHelper.inflateView(LayoutInflater.from(mContext),
                cybemex.liteVideo.R.layout.layout_dialog_administrator_top, null, true, true)
        setContentView(contentView)
        ltv_all_time = findViewById(cybemex.liteVideo.R.id.ltv_all_time)
        let_day = findViewById(cybemex.liteVideo.R.id.let_day)
        let_time = findViewById(cybemex.liteVideo.R.id.let_time)
        let_min = findViewById(cybemex.liteVideo.R.id.let_min)
        cancel = findViewById(cybemex.liteVideo.R.id.cancel)
        sure = findViewById(cybemex.liteVideo.R.id.sure)
        check_top = findViewById(cybemex.liteVideo.R.id.sw_show_pinned)
        check_recommend = findViewById(cybemex.liteVideo.R.id.sw_recommendation_page)
        initListener()
    }

    // use a 380dp wide dialog when the screen has room for it, otherwise 95% of the screen width
    private fun initWindow() {
        val maxWidth = ScreenUtils.dpToPx(380f)
        val dlpm = window!!.attributes
        val screenWidth = ScreenUtils.screenWidth
        // For example, with a 1080px screen and 380dp at density 3 (1140px), 1080 - 1140 is not
        // above 270, so the width becomes 1026px.
        if (screenWidth - maxWidth > (0.25f * screenWidth).toInt()) {
            dlpm.width = maxWidth
        } else {
            dlpm.width = (0.95f * screenWidth).toInt()
        }
        // The attributes are assigned back so the new width takes effect.
        window!!.attributes = dlpm
    }

    override fun release() {

    }

    /**
     * The handlers take the dialog as a parameter and reach its private fields from inside the
     * class.
     */
    private companion object {
        fun handleCancel(dialog: AdministratorTopDialog,v:View){
            dialog.dismiss()
        }
        fun handleSure(dialog: AdministratorTopDialog,v:View){
            // The switch counts as off when the view is missing, and the same totalTime goes to
            // both requests.
            VideoApiManager.setTop(dialog.totalTime,dialog.check_top?.isChecked?:false,
                    dialog.info._id) { e, _ ->
                // Only a successful pin request marks the local info as pinned; on failure it keeps
                // its previous value. The mark is the video's, so it is set even when the
                // recommendation's answer came first and closed the dialog.
                if (e == null) {
                    dialog.info.set_top = 1
                }
                // The toast and the dismiss run inside the dialog's runSafely, since the answer
                // may come after the dialog has already closed.
                dialog.runSafely {
                    if (e != null) {
                        ToastToolKit.showToast(e.message)
                    }
                    dialog.dismiss()
                }
            }
            // The recommendation request is sent only when its switch is on, without waiting for
            // the pin request. Its answer does not change info.
            if (dialog.check_recommend?.isChecked?:false) {
                VideoApiManager.setRecommendTop(dialog.totalTime,dialog.info._id) { e, _ ->
                    dialog.runSafely {
                        if (e != null) {
                            ToastToolKit.showToast(e.message)
                        }
                        dialog.dismiss()
                    }
                }
            }
        }
    }
}
