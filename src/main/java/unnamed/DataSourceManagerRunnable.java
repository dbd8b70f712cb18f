/*
 * Wraps one of six static VoiceRoomDataSourceManager operations as a Runnable so it can be handed
 * to code that runs Runnables. The type chosen at construction selects which operation runs
 * against the captured manager.
 */
package unnamed;

import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

public final class DataSourceManagerRunnable implements Runnable {

    public final int type;
    public final VoiceRoomDataSourceManager manager;

    public DataSourceManagerRunnable(VoiceRoomDataSourceManager voiceRoomDataSourceManager, int i) {
        this.type = i;
        this.manager = voiceRoomDataSourceManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Types 0 to 4 map to refresh room, refresh seats, clear, sync state and notify. Any other
        // value, including negatives, falls through to resetRoomState.
        switch (this.type) {
            case 0:
                VoiceRoomDataSourceManager.refreshRoomData(this.manager);
                return;
            case 1:
                VoiceRoomDataSourceManager.refreshSeatData(this.manager);
                return;
            case 2:
                VoiceRoomDataSourceManager.clearRoomData(this.manager);
                return;
            case 3:
                VoiceRoomDataSourceManager.syncRoomState(this.manager);
                return;
            case 4:
                VoiceRoomDataSourceManager.notifyDataChanged(this.manager);
                return;
            default:
                VoiceRoomDataSourceManager.resetRoomState(this.manager);
                return;
        }
    }
}
