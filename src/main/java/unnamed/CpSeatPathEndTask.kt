package unnamed

import android.view.MotionEvent
import com.mirezo.action.Action
import cybemex.project.common.engine.context.IFMRoomObserver
import cybemex.project.common.engine.context.impl.FMRoomContextImpl
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.common.event.ViewEvent

/**
 * FM room observer notifications posted on the room handler, and the RTC engine's push-to-talk.
 * Kind 0 tells the observer the new TMG room id, kind 1 the new call-in state. Built with an
 * RtcEngineManager it is the SpeakViewEvent action: pressing opens the mic and releasing closes
 * it, except while a KTV song is being sung.
 */
class CpSeatPathEndTask(
    val observer: IFMRoomObserver?,
    val context: FMRoomContextImpl?,
    val kind: Int
) : Runnable, Action<ViewEvent.SpeakViewEvent> {

    private var manager: RtcEngineManager? = null

    constructor(manager: RtcEngineManager) : this(null, null, 2) {
        this.manager = manager
    }

    override fun run() {
        when (kind) {
            0 -> context!!.tmgRoomId?.let { observer!!.onTMGRoomIdChange(it) }
            else -> context!!.callInState?.let { observer!!.onCallInStateChange(it) }
        }
    }

    override fun func(event: ViewEvent.SpeakViewEvent) {
        val engine = manager ?: return
        if (engine.recordInterceptor.shouldIntercept()) return
        when (event.getMotionEvent()) {
            MotionEvent.ACTION_DOWN -> engine.setMicEnabled(true)
            MotionEvent.ACTION_UP -> engine.setMicEnabled(false)
        }
    }
}
