/*
 * Forwards an animation event that arrives through the Action interface to one of three static
 * methods on the gift animation event handler. The type fixed at construction chooses the method.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.effect.AnimationEvent;
import cybemex.project.common.effect.EffectsTaskManager;

public final class GiftAnimationAction implements Action {
    public final int type;
    public final EffectsTaskManager.GiftAnimationEventHandler handler;

    public GiftAnimationAction(EffectsTaskManager.GiftAnimationEventHandler giftAnimationEventHandler, int i) {
        this.type = i;
        this.handler = giftAnimationEventHandler;
    }

    @Override
    public final void func(Object obj) {
        int i = this.type;
        EffectsTaskManager.GiftAnimationEventHandler handler2 = this.handler;
        // Type 0 expects a remain-add event, type 1 a remain-remove event and any other type a
        // remove-all event; an object of another class makes the cast throw ClassCastException.
        switch (i) {
            case 0:
                EffectsTaskManager.GiftAnimationEventHandler.onRemainAdd(handler2, (AnimationEvent.RemainAnimationTaskAddEvent) obj);
                return;
            case 1:
                EffectsTaskManager.GiftAnimationEventHandler.onRemainRemove(handler2, (AnimationEvent.RemainAnimationTaskRemoveEvent) obj);
                return;
            default:
                EffectsTaskManager.GiftAnimationEventHandler.onRemoveAll(handler2, (AnimationEvent.RemoveAllAnimationEvent) obj);
                return;
        }
    }
}
