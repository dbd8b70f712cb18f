package cybemex.project.hig.championships.activity

import com.garteria.RxToolKit
import cybemex.project.common.event.SocketEvent

/**
 * The gift, souvenir and card send-event actions of ChampionshipsActivity moved aside unchanged:
 * another version's inline bodies (the events' success/action fields and AnimationViewGroup's
 * accept* steps), which exist nowhere. The activity now hands ChampionshipsEventAction kinds 0-2,
 * this version's bodies (the send through RoomSocketEngineHelper with ChampionshipsGiftCallback
 * and its kin, by DispatchRunnable5 kinds 5-7).
 */
abstract class ChampionshipsActivityAside : ChampionshipsActivity() {

    fun subscribeSendEvents() {
        RxToolKit.forObject(SocketEvent.SocketSendGiftEvent::class.java, this).action {
            if (it.success) {
                //发送成功了
                roomView?.giftAnimationView?.acceptGiftAnimationAction(it.action)
            }
        }.subscribe2()
        RxToolKit.forObject(SocketEvent.SocketSendSouvenirEvent::class.java, this).action {
            if (it.success) {
                roomView?.giftAnimationView?.acceptSendSouvenirAction(it.action)
            }
        }.subscribe2()
        RxToolKit.forObject(SocketEvent.SocketSendCardEvent::class.java, this).action {
            if (it.success) {
                roomView?.giftAnimationView?.acceptSendCardAction(it.action)
            }
        }.subscribe2()
    }
}
