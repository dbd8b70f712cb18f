/*
 * Guide overlay inflated from view_float_window_guide, whose OK button is wired through
 * ViewClickHandler and reaches the caller's OnClickListener via onOkClicked. The companion defines
 * a key and yes and no values, 1 and 0.
 */
package cybemex.project.common.floatwindow.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.R
import com.mirezo.action.Destroyable

import unnamed.ViewClickHandler

/**
 * 悬浮窗引导界面
 */

class FloatWindowGuideView : FrameLayout, Destroyable {

    private var mOnClickListener: OnClickListener? = null

    constructor(context: Context, onClickListener: OnClickListener) : super(context) {
        this.mOnClickListener = onClickListener
        initView(context)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.view_float_window_guide, this)

        findViewById<View>(R.id.iv_guide_ok).setOnClickListener(ViewClickHandler(this, 9))
    }

    /**
     * Nothing happens when the view was built through an attribute constructor, because the
     * listener is then null; clickedView is not read.
     */
    fun onOkClicked(clickedView: View) {
        mOnClickListener?.okClick()
    }

    override fun destroy() {

    }

    interface OnClickListener {
        fun okClick()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    companion object {
        const val GUIDE_CONFIRM_KEY = "guide_confirm"
        const val GUIDE_CONFIRM_YES = 1
        const val GUIDE_CONFIRM_NO = 0
    }
}
