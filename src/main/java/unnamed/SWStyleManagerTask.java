/*
 * Runnable that invokes one of nine static operations on the sing-style manager, selected by the
 * action code given at construction, so each operation can be posted as a task.
 */
package unnamed;

import cybemex.project.voice.manager.SWStyleManager;

public final class SWStyleManagerTask implements Runnable {

    public final int action;
    public final SWStyleManager manager;

    public SWStyleManagerTask(SWStyleManager manager, int action) {
        this.action = action;
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Codes 0 through 7 each select one operation; any other value, negative or above 7,
        // restarts the song from the start.
        switch (action){
            case 0:
                SWStyleManager.postRestoreRoomTask(manager);
                break;
            case 1:
                SWStyleManager.postRestoreTask(manager);
                break;
            case 2:
                SWStyleManager.postStartSingTask(manager);
                break;
            case 3:
                SWStyleManager.restartLyricSong(manager);
                break;
            case 4:
                SWStyleManager.prepareLyricSong(manager);
                break;
            case 5:
                SWStyleManager.postUpdateCallback(manager);
                break;
            case 6:
                SWStyleManager.postRestoreDelayed(manager);
                break;
            case 7:
                SWStyleManager.runAudioShutDown(manager);
                break;
            default:
                SWStyleManager.restartSongFromStart(manager);
                break;
        }
    }

}
