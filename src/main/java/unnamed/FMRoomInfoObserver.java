/*
 * Lifecycle Observer that routes each changed value to one FMRoomInfoFragment handler, chosen by
 * mode. It casts the raw value to the type that handler takes.
 */
package unnamed;

import androidx.lifecycle.Observer;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.fmroom.FMRoomInfoFragment;

public final class FMRoomInfoObserver implements Observer {

    public final int mode;

    public final FMRoomInfoFragment fragment;

    public FMRoomInfoObserver(FMRoomInfoFragment fMRoomInfoFragment, int i) {
        mode = i;
        fragment = fMRoomInfoFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast must match what the observed source emits. Mode 0 expects a background, 1 a
        // String, and any other mode a Long; otherwise the cast throws ClassCastException.
        switch (mode) {
            case 0:
                FMRoomInfoFragment.applyBackGround(fragment, (EnterRoomResult.RoomConfigRoomInfoBackGround) obj);
                break;
            case 1:
                FMRoomInfoFragment.onTitleChanged(fragment, (String) obj);
                break;
            default:
                FMRoomInfoFragment.onPopularChanged(fragment, (Long) obj);
                break;
        }
    }
}
