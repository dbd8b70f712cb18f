/*
 * Shows a confirmation dialog whose texts depend on the constructor arguments and whose width
 * adapts to the screen. The init block stores the arguments, then builds the content and sizes the
 * window. Cancel dismisses the dialog; confirm only forwards to the listener set by
 * setCacheCleanListener.
 */
package cybemex.project.cacheclearing

import android.annotation.SuppressLint
import android.content.Context
import com.R
import com.garteria.view.ScreenUtils
import com.cybemex.lib_tools.view.LTextView
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils

class CacheCleanDialog(mContext: Context, titleType: String, isType: Boolean) : SafeDialog(mContext) {


    private val titleType: String
    private val isType: Boolean

    /**
     * The fields must be assigned before initView, which reads them.
     */
    init {
        this.titleType = titleType
        this.isType = isType
        this.initView()
        this.initWindow()
    }
    private var callback: CacheCleanListener? = null


    interface CacheCleanListener {
        fun onConfirm()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        setContentView(R.layout.dialog_login_register)
        findViewById<LTextView>(R.id.lb_bllck).setOnClickListener {
            dismiss()
        }
        var mConfirm = findViewById<LTextView>(R.id.lb_confirm)
        // mTitle is bound to the content view and mContent to the title view; isType picks the
        // fixed content text, and the title shows titleType plus a suffix.
        var mTitle = findViewById<LTextView>(R.id.ltv_text_content)
        var mContent = findViewById<LTextView>(R.id.ltv_text_title)
        if (isType == true) {
            mTitle.setText(R.string.res_repair_comment2)
        } else {
            mTitle.setText(R.string.res_repair_comment1)
        }
        mContent.text = titleType + " " + MessageUtils.getString(R.string.res_repair)
        mConfirm.setText(R.string.confirm)
        // Confirm does not dismiss the dialog, and does nothing if no listener was set.
        mConfirm.setOnClickListener {
            if(callback!=null){
                callback?.onConfirm()
            }
        }
    }

    private fun initWindow() {
        val expectWidth = ScreenUtils.dip2px(360F)
        val params = window?.attributes
        //屏幕宽度
        val windowWidth = ScreenUtils.getScreenWidth()
        //窗口与屏幕的差值
        if (windowWidth - expectWidth > (windowWidth * 0.25f).toInt()) {
            params?.width = expectWidth
        } else {
            params?.width = (windowWidth * 0.95f).toInt()
        }

        // A transparent window background lets the layout's own shape show.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = params
    }

    override fun release() {

    }

    fun setCacheCleanListener(callback: CacheCleanListener) {
        this.callback = callback
    }

}
