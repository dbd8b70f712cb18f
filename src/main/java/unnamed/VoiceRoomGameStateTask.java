/*
 * Defers a ServerActionRoomGameState to VoiceRoomDataSourceManager.dispatchInitUIGameState as a
 * Runnable, using the manager and state captured at construction.
 */
package unnamed;

import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.ServerActionRoomGameState;

public final class VoiceRoomGameStateTask implements Runnable {
    public final int kind;
    public final VoiceRoomDataSourceManager manager;
    public final ServerActionRoomGameState gameState;

    public VoiceRoomGameStateTask(VoiceRoomDataSourceManager voiceRoomDataSourceManager, ServerActionRoomGameState serverActionRoomGameState, int i) {
        this.kind = i;
        this.manager = voiceRoomDataSourceManager;
        this.gameState = serverActionRoomGameState;
    }

    @Override
    public final void run() {
        // Both branches make the identical call, so the kind value does not change what runs.
        switch (this.kind) {
            case 0:
                VoiceRoomDataSourceManager.dispatchInitUIGameState(this.manager, this.gameState);
                return;
            default:
                VoiceRoomDataSourceManager.dispatchInitUIGameState(this.manager, this.gameState);
        }
    }
}
