/*
 * Routes clicks in the lobby view to one of five static handlers on FireFoxLobbyView, chosen by
 * kind. Each call passes the lobby view, the peer info captured at construction and the clicked
 * view.
 */
package unnamed;

import android.view.View;

import com.android.firefox.model.FireFoxLobbyUserInfo;
import com.android.firefox.view.FireFoxLobbyView;

public final class FireFoxLobbyClickListener implements View.OnClickListener {

    public final int kind;
    public final FireFoxLobbyView lobbyView;
    /**
     * The peer info is fixed for each listener, so acting on a different peer needs a new
     * instance.
     */
    public final FireFoxLobbyUserInfo.NewPeerInfo peerInfo;

    public FireFoxLobbyClickListener(FireFoxLobbyView fireFoxLobbyView, FireFoxLobbyUserInfo.NewPeerInfo newPeerInfo, int i) {
        this.kind = i;
        this.lobbyView = fireFoxLobbyView;
        this.peerInfo = newPeerInfo;
    }

    @Override
    public final void onClick(View v) {
        // Kinds 0 to 3 map to lambda$9 through lambda$12; 4 and any other value go to lambda$13.
        switch (this.kind) {
            case 0: 
                FireFoxLobbyView.init$lambda$9(this.lobbyView, this.peerInfo, v);
                return;
            case 1: 
                FireFoxLobbyView.init$lambda$10(this.lobbyView, this.peerInfo, v);
                return;
            case 2: 
                FireFoxLobbyView.init$lambda$11(this.lobbyView, this.peerInfo, v);
                return;
            case 3: 
                FireFoxLobbyView.init$lambda$12(this.lobbyView, this.peerInfo, v);
                return;
            default: 
                FireFoxLobbyView.init$lambda$13(this.lobbyView, this.peerInfo, v);
                return;
        }
    }
}
