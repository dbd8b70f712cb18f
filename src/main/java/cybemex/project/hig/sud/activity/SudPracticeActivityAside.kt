package cybemex.project.hig.sud.activity

import com.garteria.RxToolKit
import cybemex.project.common.event.SocketEvent
import cybemex.project.hig.sud.context.SudPracticeContextImpl

/**
 * The gift, souvenir and card send-event actions and the leave-room exit step of
 * SudPracticeActivity moved aside unchanged:
 * another version's inline bodies (practiceContext.safeChannel and the events' giftId/souvenirId/
 * cardId, and SudPracticeContextImpl.onExitGame), which exist nowhere. The activity now hands
 * SudSocketEventAction kinds 0-2, this version's bodies (the send through RoomSocketEngineHelper
 * by MultiTaskRunnable4 kinds 14, 15 and 13), and sets CallbackDispatcher9 as the room's exit
 * callback (its onExit leaves the room record, tells RN, releases and finishes the activity).
 */
abstract class SudPracticeActivityAside : SudPracticeActivity() {

    fun subscribeSendEvents() {
        // Gift, souvenir and card send events go to the safe channel and are dropped once
        // practiceContext is null.
        RxToolKit.Build(SocketEvent.SocketSendGiftEvent::class.java, this@SudPracticeActivityAside)
            .action { event ->
                practiceContext?.safeChannel?.onSendGift(event.giftId)
            }.apply {
                subscribe()
            }
        RxToolKit.Build(SocketEvent.SocketSendSouvenirEvent::class.java, this@SudPracticeActivityAside)
            .action { event ->
                practiceContext?.safeChannel?.onSendSouvenir(event.souvenirId)
            }.apply {
                subscribe()
            }
        RxToolKit.Build(SocketEvent.SocketSendCardEvent::class.java, this@SudPracticeActivityAside)
            .action { event ->
                practiceContext?.safeChannel?.onSendCard(event.cardId)
            }.apply {
                subscribe()
            }
    }

    fun leaveRoomAside(context: SudPracticeContextImpl) {
        context.onExitGame { _, _ ->
            finish()
        }
    }
}
