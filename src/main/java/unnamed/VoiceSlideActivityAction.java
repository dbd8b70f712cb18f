/*
 * Routes events of many types to static VoiceSlideActivity handlers through one Action class. The
 * kind code given at construction decides both which handler runs and which type the untyped event
 * is cast to. Kinds 0 to 15 each have their own case, and any other kind goes to the
 * wedding-purchase handler. Whoever subscribes an instance must pair its kind with the event type
 * that case expects, or the cast throws ClassCastException when the event arrives.
 */
package unnamed;

import cn.sytarex.orbit.OrbitError;

import com.mirezo.action.Action;

import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.event.VoiceEvent;

public final class VoiceSlideActivityAction implements Action {
    public final int $kind;
    public final VoiceSlideActivity activity;

    public VoiceSlideActivityAction(VoiceSlideActivity activity, int kind) {
        this.$kind = kind;
        this.activity = activity;
    }

    @Override
    public final void func(Object event) {
        switch (this.$kind) {
            case 0: {
                VoiceSlideActivity.onTextEvent(this.activity, ((String)event));
                return;
            }
            case 1: {
                VoiceSlideActivity.onRequestToNewChair(this.activity, ((VoiceEvent.RequestToNewChairEvent)event));
                return;
            }
            case 2: {
                VoiceSlideActivity.onRequestToWedding(this.activity, ((VoiceEvent.RequestToWeddingEvent)event));
                return;
            }
            case 3: {
                VoiceSlideActivity.onRequestRelation(this.activity, ((VoiceEvent.RequestRelationEvent)event));
                return;
            }
            case 4: {
                VoiceSlideActivity.onRequestRelationWish(this.activity, ((VoiceEvent.RequestRelationWishEvent)event));
                return;
            }
            case 5: {
                VoiceSlideActivity.onAitPerson(this.activity, ((VoiceEvent.AitPerson)event));
                return;
            }
            case 6: {
                VoiceSlideActivity.onWeddingRing(this.activity, ((VoiceEvent.OnWeddingRingEvent)event));
                return;
            }
            case 7: {
                VoiceSlideActivity.onRequestToNewChairYtb(this.activity, ((VoiceEvent.RequestToNewChairEventYTB)event));
                return;
            }
            case 8: {
                // From kind 8 to 12 the argument order flips: the event comes first and the
                // activity second, matching those handlers' signatures.
                VoiceSlideActivity.onSendGift(((SocketEvent.SocketSendGiftEvent)event), this.activity);
                return;
            }
            case 9: {
                VoiceSlideActivity.onSendSouvenir(((SocketEvent.SocketSendSouvenirEvent)event), this.activity);
                return;
            }
            case 10: {
                VoiceSlideActivity.onSendCard(((SocketEvent.SocketSendCardEvent)event), this.activity);
                return;
            }
            case 11: {
                // Kind 11 is the one case whose event is an OrbitError rather than one of the
                // app's event types.
                VoiceSlideActivity.onOrbitError(((OrbitError)event), this.activity);
                return;
            }
            case 12: {
                VoiceSlideActivity.onAudioServer(((ServerEvent.AudioServerEvent)event), this.activity);
                return;
            }
            case 13: {
                // Kind 13 unboxes the Integer, so a null event throws NullPointerException here
                // rather than in the handler.
                VoiceSlideActivity.onIntValue(this.activity, ((Integer)event).intValue());
                return;
            }
            case 14: {
                VoiceSlideActivity.onReconnectFailed(this.activity, ((SocketEvent.ReConnectedFailedEvent)event));
                return;
            }
            case 15: {
                VoiceSlideActivity.onGameSocketReconnect(this.activity, ((VoiceEvent.GameSocketReconnectEvent)event));
                return;
            }
            default: {
                // Any kind outside 0 to 15 lands here, so a mistyped kind code reaches this
                // handler and fails only if the cast does.
                VoiceSlideActivity.onWeddingPurchaseNotEnough(this.activity, ((ActivityEvent.WeddingPurchaseNotEnoughMoney)event));
            }
        }
    }
}
