/*
 * Runnable that shows room effects for kind 0 and hides them for any other kind. Both paths call
 * the static RoomEffectsContext helpers with the context captured at construction.
 */
package unnamed;

import cybemex.project.common.effect.view.RoomEffectsContext;

public final class RoomEffectsTask implements Runnable {
    public final int effectKind;
    public final RoomEffectsContext roomEffectsContext;

    public RoomEffectsTask(RoomEffectsContext roomEffectsContext, int effectKind) {
        this.effectKind = effectKind;
        this.roomEffectsContext = roomEffectsContext;
    }

    @Override
    public final void run() {
        switch (effectKind) {
            case 0:
                RoomEffectsContext.showEffects(roomEffectsContext);
                break;
            default:
                RoomEffectsContext.hideEffects(roomEffectsContext);
                break;
        }
    }
}
