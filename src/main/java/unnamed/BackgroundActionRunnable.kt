/*
 * Defers one of four blurred-background calls on an ImageView so it can be posted and run later as
 * a Runnable, with the action code picking the call.
 */
package unnamed

import android.widget.ImageView

import kotlin.jvm.internal.Ref

import cybemex.project.voice.manager.VoiceRoomCommander

class BackgroundActionRunnable(val imageView: ImageView,
                               val backgroundRef: Ref.ObjectRef<*>, val action: Int) : Runnable {

    override fun run() {
        // Codes 0, 1 and 2 select C, B and D; any other value, negatives included, falls through
        // to A.
        when (action) {
            0 -> VoiceRoomCommander.BackGroundManager.applyBlurredBitmapC(imageView, backgroundRef)
            1 -> VoiceRoomCommander.BackGroundManager.applyBlurredBitmapB(imageView, backgroundRef)
            2 -> VoiceRoomCommander.BackGroundManager.applyBlurredBitmapD(imageView, backgroundRef)
            else -> VoiceRoomCommander.BackGroundManager.applyBlurredBitmapA(imageView, backgroundRef)
        }
    }
}
