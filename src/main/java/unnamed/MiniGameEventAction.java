/*
 * Routes events delivered to MiniGameActivity, with a kind fixed per instance that selects both
 * the expected event class and the work done. Socket, game-change, activity and finish events
 * become a DispatchRunnable19 or MiniGameActivityRunnable passed to runOnUiThreadSafely. The gift
 * and card cases instead build a chat message on the calling thread and send it through the
 * activity's MiniGameContext. A param of the wrong class for the kind throws ClassCastException.
 */
package unnamed;

import com.R;
import com.mirezo.action.Action;

import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.exhibition.card.CardEvent;
import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.minigame.MiniGameActivity;
import cybemex.project.minigame.MiniGameContext;
import cybemex.project.minigame.event.MiniGameChangeGameEvent;
import cybemex.project.minigame.event.MiniGameFinishEvent;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/**
 * Action that handles MiniGameActivity's events, chosen by kind; most are forwarded to the UI thread.
 */
public final class MiniGameEventAction implements Action {

    public final int kind;
    public final MiniGameActivity activity;

    public MiniGameEventAction(MiniGameActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void func(Object param) {
        int kind = this.kind;
        MiniGameActivity activity = this.activity;
        switch (kind) {
            case 0: {
                SocketEvent.SocketConnectStateEvent event = (SocketEvent.SocketConnectStateEvent) param;
                // The connect-state event travels with code 12 inside DispatchRunnable19, so the
                // UI-thread work can read it.
                activity.runOnUiThreadSafely(new DispatchRunnable19(12, activity, event));
                break;
            }
            case 1: {
                // Cases 1, 2, 3 and the default cast the event but pass only the activity and a
                // code (3, 1, 4 or 6) to MiniGameActivityRunnable.
                SocketEvent.ReConnectedFailedEvent event = (SocketEvent.ReConnectedFailedEvent) param;
                activity.runOnUiThreadSafely(new MiniGameActivityRunnable(activity, 3));
                break;
            }
            case 2: {
                MiniGameChangeGameEvent event = (MiniGameChangeGameEvent) param;
                activity.runOnUiThreadSafely(new MiniGameActivityRunnable(activity, 1));
                break;
            }
            case 3: {
                ActivityEvent.MiniGameActivityEvent event = (ActivityEvent.MiniGameActivityEvent) param;
                activity.runOnUiThreadSafely(new MiniGameActivityRunnable(activity, 4));
                break;
            }
            case 4: {
                Object[] args = new Object[2];
                GiftEvent.GiftForGameWrapperEvent event = (GiftEvent.GiftForGameWrapperEvent) param;
                // Null checks: a null activity or gift throws NullPointerException before any
                // message is built.
                activity.getClass();
                event.getGift().getClass();
                // The sender name comes from the user at position 0 of the voice-room data source,
                // and a null result would throw at item.name.
                EnterRoomResult.EnterRoomUserItem item = VoiceRoomDataSourceManager.getInstance()
                        .findUserByPosition(0);
                MiniGameContext miniGameContext = activity.gameContext;
                args[0] = item.name;
                // The gift id selects the display name, and the two args fill the send-gift string
                // resource in order: sender name, then gift name.
                args[1] = EffectsManager.GetGiftNameByType(event.getGift().getId());
                String message = MessageUtils.getString(R.string.str_send_gift_msg, args);
                event.getGift().getClass();
                event.getGift().getClass();
                // The gift id and its value go with the text, and the value is sent as a decimal
                // string, so 520 becomes "520".
                miniGameContext.sendGiftChatMessage(message, 0, 0, event.getGift().getId(), String.valueOf(event.getGift().value));
                break;
            }
            case 5: {
                Object[] args = new Object[2];
                // Works like the gift case, but the name is looked up by card id, the same
                // send-gift message resource is used, and the card's count is sent where the gift
                // sent its value.
                CardEvent.CardForGameWrapperEvent event = (CardEvent.CardForGameWrapperEvent) param;
                activity.getClass();
                event.getCard().getClass();
                EnterRoomResult.EnterRoomUserItem item = VoiceRoomDataSourceManager.getInstance()
                        .findUserByPosition(0);
                MiniGameContext miniGameContext = activity.gameContext;
                args[0] = item.name;
                args[1] = EffectsManager.GetCardNameByType(event.getCard().getId());
                String message = MessageUtils.getString(R.string.str_send_gift_msg, args);
                event.getCard().getClass();
                event.getCard().getClass();
                miniGameContext.sendGiftChatMessage(message, 0, 0, event.getCard().getId(), String.valueOf(event.getCard().count));
                break;
            }
            case 6: {
                SocketEvent.SocketSendGiftEvent event = (SocketEvent.SocketSendGiftEvent) param;
                // Gift, souvenir and card socket events use codes 9, 11 and 10 with the same
                // runnable class as the connect-state event.
                activity.runOnUiThreadSafely(new DispatchRunnable19(9, activity, event));
                break;
            }
            case 7: {
                SocketEvent.SocketSendSouvenirEvent event = (SocketEvent.SocketSendSouvenirEvent) param;
                activity.runOnUiThreadSafely(new DispatchRunnable19(11, activity, event));
                break;
            }
            case 8: {
                SocketEvent.SocketSendCardEvent event = (SocketEvent.SocketSendCardEvent) param;
                activity.runOnUiThreadSafely(new DispatchRunnable19(10, activity, event));
                break;
            }
            default: {
                // Any kind above 8 lands here and expects a MiniGameFinishEvent.
                MiniGameFinishEvent event = (MiniGameFinishEvent) param;
                activity.runOnUiThreadSafely(new MiniGameActivityRunnable(activity, 6));
                break;
            }
        }
    }
}
