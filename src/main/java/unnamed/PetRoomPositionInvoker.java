/*
 * Adapts two pet room position controller calls to a Kotlin one-argument function and returns the
 * controller's result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import cybemex.project.gdx.PetRoomPositionController;

public final class PetRoomPositionInvoker implements Function1 {

    public final int kind;
    public final PetRoomPositionController controller;

    public PetRoomPositionInvoker(PetRoomPositionController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument type depends on kind: kind 0 unboxes a Boolean moving state and any other
        // kind an Integer position, so a mismatched value throws ClassCastException.
        switch (kind) {
            case 0:
                return PetRoomPositionController.onMovingChanged(controller, ((Boolean) obj).booleanValue());
            default:
                return PetRoomPositionController.isCurrentPosition(controller, ((Integer) obj).intValue());
        }
    }
}
