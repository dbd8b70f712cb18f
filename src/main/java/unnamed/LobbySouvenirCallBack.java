/*
 * Receives the result code and message of a souvenir send over the socket and passes them, with
 * the original event, to the lobby activity's runOnUiThreadSafely inside a SouvenirEventRunner.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.voice.lobby.LobbyRoomActivity;

public final class LobbySouvenirCallBack implements SocketCallBack {
    public final int action;
    public final LobbyRoomActivity activity;
    public final SocketEvent.SocketSendSouvenirEvent event;

    public LobbySouvenirCallBack(LobbyRoomActivity lobbyRoomActivity, SocketEvent.SocketSendSouvenirEvent socketSendSouvenirEvent, int n) {
        this.action = n;
        this.activity = lobbyRoomActivity;
        this.event = socketSendSouvenirEvent;
    }

    @Override
    public final void onCallBack(int n, String message) {
        switch (this.action) {
            default: {
                this.activity.runOnUiThreadSafely(new SouvenirEventRunner(this.event, n, message, 12));
                return;
            }
            // Action 0 builds the runner with 13 and any other action builds it with 12; the
            // runner gets that number as its last argument.
            case 0: 
        }
        this.activity.runOnUiThreadSafely(new SouvenirEventRunner(this.event, n, message, 13));
    }
}
