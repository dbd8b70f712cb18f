package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.union.UnifiedBridgeEvent;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/**
 * The voice room data manager's handler for a bridge event: kind 11 is the reply to
 * ACTION_ALL_FRIENDS_LIST, whose friends list the manager takes over.
 */
public final class RoomEventHandler implements Action<UnifiedBridgeEvent> {
    public final VoiceRoomDataSourceManager manager;
    public final int kind;

    public RoomEventHandler(VoiceRoomDataSourceManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void func(UnifiedBridgeEvent event) {
        VoiceRoomDataSourceManager.handleUnifiedEventOf(manager, event);
    }
}
