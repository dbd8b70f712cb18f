/*
 * Reacts to two event types for the video view, selected by kind. Kind 0 applies a gift-animation
 * switch event, and every other kind applies a game-socket reconnect event. The reconnect branch
 * pairs a delayed post of the ui's data observer with its removal, so a reconnect cancels a
 * pending run.
 */
package unnamed

import android.graphics.drawable.AnimationDrawable
import android.view.View
import com.mirezo.action.Action
import cybemex.project.common.effect.AnimationEvent
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.video.VideoViewUI

class VideoViewActionHandler(val ui: VideoViewUI, val kind: Int) : Action<Any> {
    override fun func(t: Any) {
        if (kind == 0) {
            // State 1 hides the animation view but still lets it play. State 2 shows it under the
            // seat. Any other state hides it and blocks playing.
            when ((t as AnimationEvent.GiftAnimSwitchEvent).state) {
                1 -> {
                    ui.giftAnimationView?.updateAnimationAvailable(false, true)
                    ui.giftAnimationView?.visibility = View.GONE
                    ui.giftAnimationView?.setIsCanPlay(true)
                    ui.giftAnimationView?.setunDerTheSeat(false)
                }
                2 -> {
                    ui.giftAnimationView?.updateAnimationAvailable(true, false)
                    ui.giftAnimationView?.visibility = View.VISIBLE
                    ui.giftAnimationView?.setIsCanPlay(true)
                    ui.giftAnimationView?.setunDerTheSeat(true)
                }
                else -> {
                    ui.giftAnimationView?.updateAnimationAvailable(false, true)
                    ui.giftAnimationView?.visibility = View.GONE
                    ui.giftAnimationView?.setIsCanPlay(false)
                    ui.giftAnimationView?.setunDerTheSeat(false)
                }
            }
        } else {
            val runnable = ui.dataObserver
            val event = t as VoiceEvent.GameSocketReconnectEvent
            if (event.isReconnected) {
                ui.videoView?.removeCallbacks(runnable)
                ui.disconnectView?.visibility = View.GONE
                val loading = ui.loadingView
                if (loading != null) {
                    val drawable = loading.drawable
                    // Only an AnimationDrawable is stopped; other drawables are left as they are.
                    if (drawable != null && drawable is AnimationDrawable)
                    {
                        (drawable as AnimationDrawable).stop()
                    }
                }
            } else if (ui.isLandscape) {
                // The observer is scheduled only in landscape, 8000 ms after the disconnect; in
                // portrait nothing is scheduled.
                ui.videoView?.postDelayed(runnable, 8000L)
            }
        }
    }
}
