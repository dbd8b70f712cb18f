/*
 * Returns API results to VoiceRoomDataSourceManager, with the index choosing both the handler and
 * the cast. Index 0 passes a String to onRoomInfoRefreshed. Index 1 and every other index cast to
 * ServerActionRoomGameState, feeding onRoomGameStateRefreshed and handleRestoreRoomResult
 * respectively. The exception is passed through, and a null result casts without error.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.ServerActionRoomGameState;

public final class VoiceRoomDataResultHandler implements ApiResult {
    public final int index;
    public final VoiceRoomDataSourceManager manager;

    public VoiceRoomDataResultHandler(VoiceRoomDataSourceManager voiceRoomDataSourceManager, int i) {
        this.index = i;
        this.manager = voiceRoomDataSourceManager;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        switch (this.index) {
            case 0:
                VoiceRoomDataSourceManager.onRoomInfoRefreshed(this.manager, (String) obj, exc);
                return;
            case 1:
                VoiceRoomDataSourceManager.onRoomGameStateRefreshed(this.manager, (ServerActionRoomGameState) obj, exc);
                return;
            default:
                VoiceRoomDataSourceManager.handleRestoreRoomResult(this.manager, (ServerActionRoomGameState) obj, exc);
                return;
        }
    }
}
