package unnamed

import android.view.MotionEvent
import com.mirezo.action.Action
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.common.event.ViewEvent

/**
 * The RTC engine's push-to-talk, RtcEngineManager's SpeakViewEvent action: pressing opens the mic
 * and releasing closes it, except while a KTV song is being sung.
 */
class CpSeatPathEndTask(private val manager: RtcEngineManager) : Action<ViewEvent.SpeakViewEvent> {

    override fun func(event: ViewEvent.SpeakViewEvent) {
        if (manager.recordInterceptor.shouldIntercept()) return
        when (event.getMotionEvent()) {
            MotionEvent.ACTION_DOWN -> manager.setMicEnabled(true)
            MotionEvent.ACTION_UP -> manager.setMicEnabled(false)
        }
    }
}
