/*
 * Wraps five static lobby-view methods as one Kotlin no-argument function, so a single class can
 * be passed wherever a Function0 is expected. invoke() calls the method chosen by kind, passing
 * the lobby view and the peer info, and returns that method's result.
 */
package unnamed;

import com.android.firefox.model.FireFoxLobbyUserInfo;
import com.android.firefox.view.FireFoxLobbyView;

import kotlin.jvm.functions.Function0;

public final class FireFoxPeerInfoFunction implements Function0 {
    public final int kind;
    public final FireFoxLobbyView lobbyView;
    public final FireFoxLobbyUserInfo.NewPeerInfo peerInfo;

    public FireFoxPeerInfoFunction(FireFoxLobbyView view, FireFoxLobbyUserInfo.NewPeerInfo peerInfo, int i) {
        this.kind = i;
        this.lobbyView = view;
        this.peerInfo = peerInfo;
    }

    @Override
    public final Object invoke() {
        FireFoxLobbyView fireFoxLobbyView = this.lobbyView;
        FireFoxLobbyUserInfo.NewPeerInfo info = this.peerInfo;
        switch (this.kind) {
            case 0:
                return FireFoxLobbyView.showUser1PeerInfo(fireFoxLobbyView, info);
            case 1:
                return FireFoxLobbyView.showUser2PeerInfo(fireFoxLobbyView, info);
            case 2:
                return FireFoxLobbyView.showUser3PeerInfo(fireFoxLobbyView, info);
            case 3:
                return FireFoxLobbyView.showUser4PeerInfo(fireFoxLobbyView, info);
            // Kinds 0 to 3 select users 1 to 4; every other kind, including negative values,
            // selects user 5.
            default:
                return FireFoxLobbyView.showUser5PeerInfo(fireFoxLobbyView, info);
        }
    }
}
