/*
 * Routes one incoming event to a rank view as a TaskRunner posted on that view's handler. The mode
 * fixed at construction picks which event type the parameter is cast to and which numeric code the
 * runner gets. Each call to func builds a new runner, so the event's handling runs wherever the
 * handler delivers it, not inside func.
 */
package unnamed

import com.android.firefox.view.FireFoxGameRankView
import com.mirezo.action.Action

import cybemex.project.common.event.SocketEvent
import cybemex.project.common.model.firefox.FireFoxEvent

class FireFoxRankEventAction : Action<Any?> {

    val mView: FireFoxGameRankView
    val mType: Int

    constructor(view: FireFoxGameRankView, type: Int) {
        this.mView = view
        this.mType = type
    }

    /**
     * Modes 0, 1 and 2 expect gift, souvenir and card send events. Any other mode expects a
     * RankunSpeakEvent. The casts are unchecked, so a parameter of another type throws
     * ClassCastException before anything is posted.
     */
    override fun func(param: Any?) {
        when (mType) {
            0 -> {
                val Event = param as SocketEvent.SocketSendGiftEvent
                val runnable = TaskRunner(19, Event, mView)
                mView.handler.postSafely(runnable)
            }
            1 -> {
                val Event = param as SocketEvent.SocketSendSouvenirEvent
                val runnable = TaskRunner(20, Event, mView)
                mView.handler.postSafely(runnable)
            }
            2 -> {
                val Event = param as SocketEvent.SocketSendCardEvent
                val runnable = TaskRunner(22, Event, mView)
                mView.handler.postSafely(runnable)
            }
            else -> {
                val Event = param as FireFoxEvent.RankunSpeakEvent
                val runnable = TaskRunner(21, Event, mView)
                mView.handler.postSafely(runnable)
            }
        }
    }
}
