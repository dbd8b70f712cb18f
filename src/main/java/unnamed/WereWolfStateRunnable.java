/*
 * Runnable that passes a room config and a restore result to one of WereWolfGameUIController's
 * static handlers.
 */
package unnamed;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.werewolf.WereWolfGameUIController;

public final class WereWolfStateRunnable implements Runnable {
    // Selects which controller callback run() dispatches to.
    public final int type;
    public final WereWolfGameUIController controller;
    public final RestoreResult result;
    public final EnterRoomResult.RoomConfig config;

    /**
     * The constructor takes the config before the restore result, which is the same order in which
     * run() passes them on.
     */
    public WereWolfStateRunnable(WereWolfGameUIController wereWolfGameUIController, EnterRoomResult.RoomConfig roomConfig, RestoreResult restoreResult, int i) {
        this.type = i;
        this.controller = wereWolfGameUIController;
        this.config = roomConfig;
        this.result = restoreResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Type 0 runs onPostRestoreRoom; any other value runs onStartOrbitEngine.
        switch (this.type) {
            case 0:
                WereWolfGameUIController.onPostRestoreRoom(this.controller, this.config, this.result);
                return;
            default:
                WereWolfGameUIController.onStartOrbitEngine(this.controller, this.config, this.result);
                return;
        }
    }
}
