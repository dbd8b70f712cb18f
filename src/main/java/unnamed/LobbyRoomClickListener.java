/*
 * Handles lobby room clicks by an id fixed at construction. Id 2 opens the online users list,
 * called with false and -1. Ids 0 and 1 and every other id shut down audio.
 */
package unnamed;

import cybemex.project.voice.lobby.LobbyRoomActivity;

public final class LobbyRoomClickListener implements android.view.View.OnClickListener {
    public final LobbyRoomActivity activity;
    /**
     * Only the value 2 changes behaviour; all other values, negative ones included, reach
     * shutDownAudio.
     */
    public final int id;

    public LobbyRoomClickListener(LobbyRoomActivity lobbyRoomActivity, int i) {
        this.id = i;
        this.activity = lobbyRoomActivity;
    }

    public final void onClick(android.view.View view) {
        switch (this.id) {
            case 0:
                LobbyRoomActivity lobbyRoomActivity = this.activity;
                lobbyRoomActivity.shutDownAudio();
                return;
            case 1:
                LobbyRoomActivity lobbyRoomActivity2 = this.activity;
                lobbyRoomActivity2.shutDownAudio();
                return;
            case 2:
                LobbyRoomActivity lobbyRoomActivity3 = this.activity;
                lobbyRoomActivity3.toOnLineUsersList(false, -1);
                return;
            default:
                LobbyRoomActivity lobbyRoomActivity4 = this.activity;
                lobbyRoomActivity4.shutDownAudio();
                return;
        }
    }
}
