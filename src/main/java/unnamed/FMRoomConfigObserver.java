/*
 * Feeds observed room config changes into an FMRoomViewContainer: one kind sets the background,
 * the other passes an Integer to setScreens.
 */
package unnamed;

import androidx.lifecycle.Observer;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.fmroom.FMRoomViewContainer;

public final class FMRoomConfigObserver implements Observer {

    public final int kind;
    public final FMRoomViewContainer container;

    public FMRoomConfigObserver(FMRoomViewContainer container, int i) {
        this.kind = i;
        this.container = container;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int id;
        int i = this.kind;
        FMRoomViewContainer container = this.container;
        // Kind 0 casts to RoomConfigRoomInfoBackGround and calls updateBackground; every other
        // kind unboxes an Integer for setScreens. A value of another type throws
        // ClassCastException.
        switch (i) {
            case 0:
                container.updateBackground((EnterRoomResult.RoomConfigRoomInfoBackGround) obj);
                return;
            default:
                Integer id2 = (Integer) obj;
                // A null id reaches setScreens as 0.
                if (id2 != null) {
                    id = id2.intValue();
                } else {
                    id = 0;
                }
                container.setScreens(id);
                return;
        }
    }
}
