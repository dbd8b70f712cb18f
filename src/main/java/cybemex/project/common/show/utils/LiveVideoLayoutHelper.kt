package cybemex.project.common.show.utils

import android.view.View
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
            lp.s = -1
            lp.u = R.id.videoLinkingLayout2
        } else {
            lp.s = R.id.videoLinkingLayout2
            lp.u = -1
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
        lp.width = 0
        // A size of 0 is MATCH_CONSTRAINT, so the size comes from the constraints set below.
        lp.height = 0
        lp.s = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        lp.t = topTarget
        lp.i = leftTarget
        lp.j = rightTarget

        // These fields are reset to -1 so constraints left over from an earlier call do not stay
        // active.
        lp.u = -1
        lp.k = -1
        lp.h = -1
        lp.r = -1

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
        lp.width = 0
        // A size of 0 is MATCH_CONSTRAINT, so both sides follow leftTarget and rightTarget.
        lp.height = 0

        lp.r = anchorView
        lp.u = ConstraintLayout.LayoutParams.PARENT_ID

        lp.i = leftTarget
        lp.j = rightTarget

        lp.h = -1
        lp.k = -1

        lp.s = -1
        lp.t = -1

        // Reassigning layoutParams applies the new constraints.
        layout?.layoutParams = lp
    }
}
