/*
 * Forwards socket gift, souvenir or card events to ChampionshipsActivity. The kind picks which
 * event type the parameter is cast to, and a DispatchRunnable5 carrying that event is run through
 * runOnUiThreadSafely.
 */
package unnamed

import com.mirezo.action.Action

import cybemex.project.common.event.SocketEvent
import cybemex.project.hig.championships.activity.ChampionshipsActivity

/**
 * ChampionshipsActivity 事件分发的收敛 Action：kind 区分：
 * 0 礼物 / 1 纪念品 / 其他 卡片。
 */
class ChampionshipsEventAction
    (val activity: ChampionshipsActivity, val kind: Int) : Action<Any?> {
    // A parameter of any other type fails its cast with a ClassCastException.
    override fun func(param: Any?) {
        when (kind) {
            0 -> activity.runOnUiThreadSafely(DispatchRunnable5(5, param as SocketEvent.SocketSendGiftEvent, activity))
            1 -> activity.runOnUiThreadSafely(DispatchRunnable5(7, param as SocketEvent.SocketSendSouvenirEvent, activity))
            else -> activity.runOnUiThreadSafely(DispatchRunnable5(6, param as SocketEvent.SocketSendCardEvent, activity))
        }
    }
}
