/*
 * LiveData observer for the FM room message fragment. Mode 0 treats each emitted value as the
 * room's background info for onBackgroundChanged; any other mode treats it as a Boolean bullet
 * setting for onBulletSettingChanged.
 */
package unnamed;

import androidx.lifecycle.Observer;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.fmroom.FMRoomMessageFragment;

public final class FMRoomObserver implements Observer {

    public final int mode;

    public final FMRoomMessageFragment fragment;

    public FMRoomObserver(FMRoomMessageFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (mode) {
            case 0:
                FMRoomMessageFragment.onBackgroundChanged(
                        fragment, (EnterRoomResult.RoomConfigRoomInfoBackGround) obj);
                break;
            default:
                FMRoomMessageFragment.onBulletSettingChanged(fragment, (Boolean) obj);
                break;
        }
    }
}
