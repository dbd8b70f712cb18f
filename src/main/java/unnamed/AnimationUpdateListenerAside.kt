package unnamed

import com.google.android.exoplayer2.ui.DefaultTimeBar

/**
 * Case 1 of AnimationUpdateListener, moved aside: no caller constructs this kind, and it writes
 * ExoPlayer's shrunk DefaultTimeBar.F and reads DefaultTimeBar.a, which the served library keeps
 * private under other names.
 */
object AnimationUpdateListenerAside {
    fun case1(target: KeyEvent.Callback, action: Int, animation: ValueAnimator) {
        when (action) {
            1 -> {
                val bar = target as DefaultTimeBar
                // This branch needs an animator that produces floats.
                bar.F = (animation.animatedValue as Float)
                bar.invalidate(bar.a)
            }
        }
    }
}
