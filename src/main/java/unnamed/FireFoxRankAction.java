/*
 * Adapts an Action callback to the rank manager. Mode 0 forwards the value as room entry info, and
 * any other mode forwards it as an error message.
 */
package unnamed;

import com.android.firefox.manager.FireFoxRankManager;
import com.mirezo.action.Action;

import cybemex.project.common.model.firefox.FireFoxRankEnterInfo;

public final class FireFoxRankAction implements Action {

    public final int mode;
    public final FireFoxRankManager	manager;

    public FireFoxRankAction(FireFoxRankManager fireFoxRankManager, int i) {
        mode = i;
        manager = fireFoxRankManager;
    }

    @Override
    public final void func(Object obj) {
        // The cast follows the mode, so a value of the other type throws ClassCastException.
        switch (mode) {
            case 0:
                manager.postEnterRoom((FireFoxRankEnterInfo) obj);
                break;

            default:
                manager.postEnterRoomError((String) obj);
                break;
        }
    }
}
