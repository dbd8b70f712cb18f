/*
 * Frame layout that inflates view_drag_close into itself when created from code with only a
 * Context. It implements Destroyable so that owners can call destroy on it like other float-window
 * views.
 */
package cybemex.project.common.floatwindow.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.R
import com.mirezo.action.Destroyable

/**
 * 拖拽关闭的悬浮窗
 */
class DragCloseView : FrameLayout, Destroyable {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.view_drag_close, this)
    }

    override fun destroy() {

    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)
}
