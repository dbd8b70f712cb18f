/*
 * Forwards every animation frame to one of two targets, picked by action: 0 moves a
 * CountColorsProgressBar to the animated value and shifts its colours, and any other value casts
 * the target to Activity and paints its status bar.
 */
package unnamed

import android.animation.ValueAnimator
import android.app.Activity
import android.view.KeyEvent


import cybemex.werewolf.view.CountColorsProgressBar

class AnimationUpdateListener(private val target: KeyEvent.Callback, private val action: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (action) {
            0 -> {
                val bar = target as CountColorsProgressBar
                bar.progress = animation.animatedValue as Int
                bar.colorOffset += bar.colorStep
                bar.refreshColors()
            }
            else -> {
                val activity = target as Activity
                val window = activity.window
                // A frame is dropped when the activity has no window.
                if (window != null) {
                    window.statusBarColor = animation.animatedValue as Int
                }
            }
        }
    }
}
