/*
 * Feeds room effect events into the effects controller of a RoomEffectsViewGroup, with the id
 * fixing which event type func expects. Id 0 expects position context data, id 1 a room right
 * update, and any other id a room level update.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.effect.event.RoomEffectEvent;
import cybemex.project.common.effect.view.RoomEffectsViewGroup;

public final class RoomEffectAction implements Action {
    public final int id;
    public final RoomEffectsViewGroup viewGroup;

    public RoomEffectAction(RoomEffectsViewGroup roomEffectsViewGroup, int i) {
        this.id = i;
        this.viewGroup = roomEffectsViewGroup;
    }

    @Override // com.mirezo.action.Action
    public final void func(Object obj) {
        // obj must be of the event class its id expects, or the cast fails with
        // ClassCastException. The controller is read from the view group on each call.
        int i = this.id;
        RoomEffectsViewGroup roomEffectsViewGroup = this.viewGroup;
        switch (i) {
            case 0:
                RoomEffectEvent.UpdateEffectContextData updateEffectContextData = (RoomEffectEvent.UpdateEffectContextData) obj;
                // Passes self position, master position, whether the self position is available,
                // and the video flag, in that order, straight from the event fields.
                roomEffectsViewGroup.effectsController.updatePositionData(updateEffectContextData.mSelfPosition, updateEffectContextData.mMasterPosition, updateEffectContextData.mSelfIsAvailablePosition, updateEffectContextData.isVideo);
                return;
            case 1:
                roomEffectsViewGroup.effectsController.updateRoomRight(((RoomEffectEvent.UpdateRoomRightEvent) obj).getRight());
                return;
            default:
                roomEffectsViewGroup.effectsController.updateRoomLevel(((RoomEffectEvent.UpdateRoomLevel) obj).mRoomLevel);
                return;
        }
    }
}
