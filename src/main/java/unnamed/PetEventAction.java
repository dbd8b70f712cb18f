/*
 * Adapts a single Action callback to one of five PetAnimViewManager handlers, with the kind fixed
 * at construction deciding which event type the incoming object is cast to and which handler
 * receives it.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.bridge.pet.PetAnimViewManager;
import cybemex.project.common.union.RNNativeEvent;
import cybemex.project.gdx.event.PetClickEvent;
import cybemex.project.gdx.event.PetRemoveEvent;
import cybemex.project.gdx.event.PetSkinEvent;
import cybemex.project.gdx.model.PetOperation;

public final class PetEventAction implements Action {

    public final PetAnimViewManager manager;
    public final int kind;

    public PetEventAction(PetAnimViewManager manager, int i) {
        kind = i;
        this.manager = manager;
    }

    @Override
    public final void func(Object obj) {
        // The object must match the kind, or the cast throws ClassCastException; e.g. kind 1 given
        // a PetSkinEvent. Values 4 and above, and negative values, all go to the pet status
        // handler.
        switch (kind) {
            case 0:
                manager.handlePetRemoveEvent((PetRemoveEvent) obj);
                break;
            case 1:
                manager.handlePetClickEvent((PetClickEvent) obj);
                break;
            case 2:
                manager.handlePetSkinEvent((PetSkinEvent) obj);
                break;
            case 3:
                manager.handlePetOperation((PetOperation) obj);
                break;
            default:
                manager.handlePetStatusEvent((RNNativeEvent.RNGLPetStatusEvent) obj);
                break;
        }
    }
}
