/*
 * Adapts one SecondAnimationViewGroup to the Action callback interface. Each event object it
 * receives goes to one addAnimation overload, chosen by a selector fixed at construction.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.effect.AnimationEvent;
import cybemex.project.common.effect.SecondAnimationViewGroup;

public final class AnimationAddAction implements Action {
    public final int selector;
    public final SecondAnimationViewGroup group;

    public AnimationAddAction(SecondAnimationViewGroup secondAnimationViewGroup, int i) {
        this.selector = i;
        this.group = secondAnimationViewGroup;
    }

    @Override
    public final void func(Object obj) {
        // Selector 0 casts the object to a like event, 1 to a CP seat event, and any other value
        // to a relationship event. An object of a different type throws ClassCastException before
        // addAnimation runs.
        switch (this.selector) {
            case 0:
                this.group.addAnimation((AnimationEvent.CreateLikeAnimationEvent) obj);
                return;
            case 1:
                this.group.addAnimation((AnimationEvent.CreateCpSeatAnimationEvent) obj);
                return;
            default:
                this.group.addAnimation((AnimationEvent.CreateRelationshipAnimationEvent) obj);
                return;
        }
    }
}
