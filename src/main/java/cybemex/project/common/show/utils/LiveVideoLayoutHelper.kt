package cybemex.project.common.show.utils

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.R

/**
 * 注释：连麦布局约束调节工具类
 */
object LiveVideoLayoutHelper {
    /**
     * 为连麦时的约束调整
     */
    fun toggleVideoLinkingConstraint(
            view: View?,
            linking: Boolean
    ) {

        // Views not inside a ConstraintLayout are left untouched.
        val lp = view?.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // The two branches swap which field holds videoLinkingLayout2, so calling with true then
        // false restores the first state.
        if (linking) {
            lp.bottomToBottom = -1
            lp.bottomToTop = R.id.videoLinkingLayout2
        } else {
            lp.bottomToBottom = R.id.videoLinkingLayout2
            lp.bottomToTop = -1
        }
        // Reassigning layoutParams is what makes the edited constraints take effect.
        view?.layoutParams = lp
    }

    /**
     * 添加一个ConstraintLayout布锁的约束,将一个布锁完全约束到屏幕上
     */
    fun applyMatchConstraintLayout(layout: FrameLayout?, topTarget: Int, leftTarget: Int, rightTarget: Int) {
        // Does nothing unless the layout sits inside a ConstraintLayout.
        val lp = layout?.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // 基本描述
        lp.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        // The size comes from the constraints set below.
        lp.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        lp.bottomToBottom = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        lp.topToTop = topTarget
        lp.leftToLeft = leftTarget
        lp.rightToRight = rightTarget

        // These fields are reset to -1 so constraints left over from an earlier call do not stay
        // active.
        lp.bottomToTop = -1
        lp.rightToLeft = -1
        lp.leftToRight = -1
        lp.topToBottom = -1

        // Reassigning layoutParams applies the new constraints.
        layout?.layoutParams = lp
    }

    /**
     * 将一个布锁的左右两边指定给一个布锁的两边
     */
    fun applyMatchConstraintLayoutWithAnchor(layout: FrameLayout?, anchorView: Int, leftTarget: Int, rightTarget: Int) {
        // Does nothing unless the layout sits inside a ConstraintLayout.
        val lp = layout?.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // 基本描述
        lp.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        // Both sides follow leftTarget and rightTarget.
        lp.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT

        lp.topToBottom = anchorView
        lp.bottomToTop = -1

        lp.leftToLeft = leftTarget
        lp.rightToRight = rightTarget

        lp.leftToRight = -1
        lp.rightToLeft = -1

        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        lp.topToTop = -1

        // Reassigning layoutParams applies the new constraints.
        layout?.layoutParams = lp
    }

    /**
     * Places a linking container in the start column: from the parent's start to endAnchor's
     * start, between topAnchor's bottom and bottomAnchor's top.
     */
    fun placeStart(layout: View?, endAnchor: Int, topAnchor: Int, bottomAnchor: Int) {
        val lp = layout?.layoutParams as? ConstraintLayout.LayoutParams ?: return
        lp.width = 0
        lp.height = 0
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        lp.startToEnd = -1
        lp.endToStart = endAnchor
        lp.endToEnd = -1
        lp.topToBottom = topAnchor
        lp.topToTop = -1
        lp.bottomToTop = bottomAnchor
        lp.bottomToBottom = -1
        layout.layoutParams = lp
    }

    /**
     * Places a linking container in the end column: from startAnchor's end to the parent's end,
     * between topAnchor's bottom and bottomAnchor's top.
     */
    fun placeEnd(layout: View?, startAnchor: Int, topAnchor: Int, bottomAnchor: Int) {
        val lp = layout?.layoutParams as? ConstraintLayout.LayoutParams ?: return
        lp.width = 0
        lp.height = 0
        lp.startToStart = -1
        lp.startToEnd = startAnchor
        lp.endToStart = -1
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        lp.topToBottom = topAnchor
        lp.topToTop = -1
        lp.bottomToTop = bottomAnchor
        lp.bottomToBottom = -1
        layout.layoutParams = lp
    }

    /**
     * The second row of user bars spans the whole width, or only wraps its bars.
     */
    fun setFullWidthMode(row: View?, fullWidth: Boolean) {
        val lp = row?.layoutParams ?: return
        lp.width = if (fullWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        row.layoutParams = lp
    }
}
