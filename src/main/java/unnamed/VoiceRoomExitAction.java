/*
 * Runnable that defers one of two VoiceRoomActivity static handlers for a run-away room, passing
 * both the stored activity and the stored room.
 */
package unnamed;

import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.model.AnonymnousRunAwayRoom;

public final class VoiceRoomExitAction implements Runnable {
    public final int actionId;

    public final VoiceRoomActivity activity;

    public final AnonymnousRunAwayRoom room;

    public VoiceRoomExitAction(VoiceRoomActivity voiceRoomActivity, AnonymnousRunAwayRoom anonymnousRunAwayRoom, int i) {
        this.actionId = i;
        this.activity = voiceRoomActivity;
        this.room = anonymnousRunAwayRoom;
    }

    @Override
    public final void run() {
        // Id 0 processes the run-away room. Every other id notifies about it instead, so any id
        // other than 0 behaves the same.
        switch (this.actionId) {
            case 0:
                VoiceRoomActivity.processRunAwayRoom(this.activity, this.room);
                return;
            default:
                VoiceRoomActivity.notifyRunAwayRoom(this.activity, this.room);
                return;
        }
    }
}
