/*
 * Animator listener whose end callback is empty, so finishing does nothing.
 */
package cybemex.project.voice.component

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class HideVoiceHigAnimatorListener : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {

    }
}
