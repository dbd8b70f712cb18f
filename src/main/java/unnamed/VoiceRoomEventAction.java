/*
 * Adapts VoiceRoomActivity's static event handlers to the single-method Action interface, with one
 * instance per event type, chosen by mode. func casts its argument to the type that mode expects
 * and forwards it together with the activity. The events are socket gift, souvenir and card
 * events, audio server events, Integer values, OrbitError values, reconnect failures, and game
 * socket reconnects. They also include new-chair (plain and YTB), wedding and relation requests,
 * AitPerson events and wedding ring events. For any mode outside 0 to 13, the event is a wedding
 * purchase that lacked money.
 */
package unnamed;

import cn.sytarex.orbit.OrbitError;

import com.mirezo.action.Action;

import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.event.VoiceEvent;

public final class VoiceRoomEventAction implements Action {
    /**
     * Values 0 to 13 each map to one event type. Any other value, including a negative one,
     * reaches the default branch, so its object must be a WeddingPurchaseNotEnoughMoney.
     */
    public final int mode;

    public final VoiceRoomActivity activity;

    public VoiceRoomEventAction(VoiceRoomActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void func(Object object) {
        // Every branch casts before calling, so an Action registered with the wrong mode fails
        // with ClassCastException rather than reaching a handler. A null object passes every cast
        // and reaches the handler as null.
        switch (mode) {
            case 0: {
                VoiceRoomActivity.onSocketSendGiftEvent(activity, (SocketEvent.SocketSendGiftEvent) object);
                return;
            }
            case 1: {
                VoiceRoomActivity.onAudioServerEvent(activity, (ServerEvent.AudioServerEvent) object);
                return;
            }
            case 2: {
                VoiceRoomActivity.onSocketSendSouvenirEvent(activity, (SocketEvent.SocketSendSouvenirEvent) object);
                return;
            }
            case 3: {
                // This is the only branch whose payload is a plain Integer rather than an event
                // class.
                VoiceRoomActivity.onIntegerEvent(activity, (Integer) object);
                return;
            }
            case 4: {
                VoiceRoomActivity.onOrbitError(activity, (OrbitError) object);
                return;
            }
            case 5: {
                VoiceRoomActivity.onSocketSendCardEvent(activity, (SocketEvent.SocketSendCardEvent) object);
                return;
            }
            case 6: {
                VoiceRoomActivity.onReConnectedFailedEvent(activity, (SocketEvent.ReConnectedFailedEvent) object);
                return;
            }
            case 7: {
                VoiceRoomActivity.onGameSocketReconnectEvent(activity, (VoiceEvent.GameSocketReconnectEvent) object);
                return;
            }
            case 8: {
                VoiceRoomActivity.onRequestToNewChairEvent(activity, (VoiceEvent.RequestToNewChairEvent) object);
                return;
            }
            case 9: {
                VoiceRoomActivity.onRequestToWeddingEvent(activity, (VoiceEvent.RequestToWeddingEvent) object);
                return;
            }
            case 10: {
                VoiceRoomActivity.onRequestRelationEvent(activity, (VoiceEvent.RequestRelationEvent) object);
                return;
            }
            case 11: {
                VoiceRoomActivity.onAitPerson(activity, (VoiceEvent.AitPerson) object);
                return;
            }
            case 12: {
                VoiceRoomActivity.onWeddingRingEvent(activity, (VoiceEvent.OnWeddingRingEvent) object);
                return;
            }
            case 13: {
                VoiceRoomActivity.onRequestToNewChairEventYTB(activity, (VoiceEvent.RequestToNewChairEventYTB) object);
                return;
            }
            default: {
                // This branch catches every mode not listed above, so adding a new event means
                // adding a case above it, not relying on the default.
                VoiceRoomActivity.onWeddingPurchaseNotEnoughMoney(activity, (ActivityEvent.WeddingPurchaseNotEnoughMoney) object);
                return;
            }
        }
    }
}
