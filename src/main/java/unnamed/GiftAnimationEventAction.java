/*
 * Event callback that forwards remaining-animation add, remove and remove-all events to static
 * methods on the gift animation event handler, passing the bound handler instance first.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.effect.AnimationEvent;
import cybemex.project.common.effect.EffectsTaskManager;

public final class GiftAnimationEventAction implements Action {

    public final int action;
    public final EffectsTaskManager.GiftMoreAnimationEventHandler handler;

    public GiftAnimationEventAction(EffectsTaskManager.GiftMoreAnimationEventHandler handler, int action) {
        this.action = action;
        this.handler = handler;
    }

    @Override
    public final void func(Object params) {
        // The action code must match the event class: 0 expects an add event, 1 a remove event,
        // anything else a remove-all event; a mismatch throws ClassCastException.
        switch (action){
            case 0:
                EffectsTaskManager.GiftMoreAnimationEventHandler.onRemainAdd(handler,(AnimationEvent.RemainAnimationTaskAddEvent) params);
                break;
            case 1:
                EffectsTaskManager.GiftMoreAnimationEventHandler.onRemainRemove(handler,(AnimationEvent.RemainAnimationTaskRemoveEvent) params);
                break;
            default:
                EffectsTaskManager.GiftMoreAnimationEventHandler.onRemoveAll(handler,(AnimationEvent.RemoveAllAnimationEvent) params);
        }
    }

}
