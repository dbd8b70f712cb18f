/*
 * Forwards touch events to one of two static handlers on PKControlView, chosen by source: 0 uses
 * startPKTouch, and any other value uses smallWindowUserPKTouch. The Ref.FloatRef fields are
 * mutable boxes held by reference, so coordinates the handler writes carry over between events of
 * one gesture.
 */
package unnamed

import android.view.MotionEvent
import android.view.View

import kotlin.jvm.internal.Ref

import cybemex.project.voice.pk.PKControlView

class PKControlTouchListener : View.OnTouchListener {
    constructor(
            startX: Ref.FloatRef,
            startY: Ref.FloatRef,
            lastX: Ref.FloatRef,
            lastY: Ref.FloatRef,
            mView: PKControlView,
            isSelf: Boolean,
            source: Int
    ) {
        this.startX = startX
        this.startY = startY
        this.lastX = lastX
        this.lastY = lastY
        this.isSelf = isSelf
        this.mView = mView
        this.source = source
    }

    val startX: Ref.FloatRef
    val startY: Ref.FloatRef
    val lastX: Ref.FloatRef
    val lastY: Ref.FloatRef
    val isSelf: Boolean
    val mView: PKControlView
    val source: Int

    /**
     * The returned Boolean is the handler's own, and it decides whether the touch is consumed.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (source) {
            0 -> {
                return PKControlView.startPKTouch(startX, startY, lastX, lastY, mView, isSelf, v, event)
            }
            else -> {
                return PKControlView.smallWindowUserPKTouch(startX, startY, lastX, lastY, mView, isSelf, v, event)
            }
        }
    }
}
