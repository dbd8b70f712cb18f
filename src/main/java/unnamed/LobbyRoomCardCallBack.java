/*
 * Socket reply handler for sending a card in the lobby room. It moves the reply onto the UI thread
 * through the activity's runOnUiThreadSafely.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.voice.lobby.LobbyRoomActivity;

public final class LobbyRoomCardCallBack implements SocketCallBack {
    public final SocketEvent.SocketSendCardEvent event;
    public final LobbyRoomActivity activity;
    public final int caseIndex;

    public LobbyRoomCardCallBack(LobbyRoomActivity lobbyRoomActivity, SocketEvent.SocketSendCardEvent socketSendCardEvent, int i) {
        this.caseIndex = i;
        this.activity = lobbyRoomActivity;
        this.event = socketSendCardEvent;
    }

    @Override
    public final void onCallBack(int i, String str) {
        // The reply code i and text str are captured into a SendCardCallbackRunnable together with
        // the stored event. The two cases differ only in the last constructor argument, 12 or 13.
        switch (this.caseIndex) {
            case 0:
                SocketEvent.SocketSendCardEvent event = this.event;
                this.activity.runOnUiThreadSafely(new SendCardCallbackRunnable(event, i, str, 12));
                return;
            default:
                SocketEvent.SocketSendCardEvent event2 = this.event;
                this.activity.runOnUiThreadSafely(new SendCardCallbackRunnable(event2, i, str, 13));
                return;
        }
    }
}
