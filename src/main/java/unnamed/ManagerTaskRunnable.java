package unnamed;

import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/**
 * The voice room data manager's delayed tasks, picked by kind: 0 lets the silence tips show again,
 * 2 ends a pet call apply nobody answered, 3 ends a room PK apply nobody answered, and any other
 * kind (4, posted by the constructor) moves the manager's lifecycle up to RESUMED.
 */
public final class ManagerTaskRunnable implements Runnable {
    public final VoiceRoomDataSourceManager manager;
    public final int kind;

    public ManagerTaskRunnable(VoiceRoomDataSourceManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                manager.setShownSilence(false);
                return;
            case 2:
                manager.onPetCallApplyCountDown();
                return;
            case 3:
                manager.cancelRoomPKApply();
                return;
            default:
                manager.resumeLifecycle();
        }
    }
}
