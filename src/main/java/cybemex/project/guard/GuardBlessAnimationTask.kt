/*
 * Plays a gift-style fly-in animation for a sent blessing on the guard list screen, then asks each
 * fragment of the room adapter to reload its ranking. The image comes from the event's gift type,
 * and the flight runs from the bottom-right screen corner towards the centre.
 */
package cybemex.project.guard

import android.graphics.PointF
import com.garteria.view.ScreenUtils
import cybemex.project.common.effect.EffectsManager
import cybemex.project.guard.event.GuardEvent

class GuardBlessAnimationTask(@JvmField val activity: GuardListActivity, @JvmField val blessEvent: GuardEvent.SendBlessEvent) : Runnable {

    override fun run() {
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        val targetWidth = ScreenUtils.dp2px(80f)
        val targetHeight = ScreenUtils.dp2px(80f)
        // Animation ends slightly above the screen centre
        val toPos = PointF((width / 2f) - (targetWidth / 2f), (height / 2f) - (targetHeight / 2f))
        // Example: on a 1080×1920 screen at density 3 the 80 dp target is 240 px, so toPos starts
        // at (420, 840) and is lifted 75 px to (420, 765).
        toPos.set(toPos.x, toPos.y - ScreenUtils.dp2px(25f))
        val defaultImage = blessEvent.getGiftType()

        val point = PointF(width.toFloat(), height.toFloat())

        val event = EffectsManager.CreateAnimEvent(
            activity,
            "GIFT_FROM_TYPE_VOICE",
            defaultImage,
            point,
            toPos,
            0, 1,
            targetWidth, targetHeight,
            12, 0
        )

        activity.animationGroup?.handleCreateAnimation(event)
        // Every fragment must be a GuardFragment, otherwise the cast throws.
        activity.roomAdapter?.getFragments()?.forEach {
            (it as GuardFragment).loadRankData()
        }
    }
}
