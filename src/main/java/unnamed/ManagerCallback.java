package unnamed;

import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/**
 * Starts the audio of a restored room with the manager's stored audio config: kind 1 runs once
 * the old engine has shut down, kind 5 is the restore task the manager schedules itself.
 */
public final class ManagerCallback implements Runnable {
    public final VoiceRoomDataSourceManager manager;
    public final int kind;

    public ManagerCallback(VoiceRoomDataSourceManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.startRestoredAudio();
    }
}
