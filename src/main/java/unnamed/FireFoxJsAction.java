/*
 * Turns one Action callback into a call on a FireFoxReceiveJS receiver. The type fixed at
 * construction chooses which of twelve receiver methods runs, or none for type 9. Types 0, 7, 8
 * and 10 pass the payload cast to JSONObject; the others ignore it.
 */
package unnamed;

import com.android.firefox.interfaces.FireFoxReceiveJS;
import com.mirezo.action.Action;

import org.json.JSONObject;

public final class FireFoxJsAction implements Action {

    public final int type;
    public final FireFoxReceiveJS receiver;

    public FireFoxJsAction(FireFoxReceiveJS fireFoxReceiveJS, int i) {
        this.type = i;
        this.receiver = fireFoxReceiveJS;
    }

    @Override // com.mirezo.action.Action
    public final void func(Object obj) {
        switch (this.type) {
            case 0:
                // A payload that is not a JSONObject throws ClassCastException here and in the
                // other casting cases. A null payload passes the cast.
                this.receiver.onUserPositionUpdate((JSONObject) obj);
                return;
            case 1:
                this.receiver.onGameSelf();
                return;
            case 2:
                this.receiver.onGameOut();
                return;
            case 3:
                this.receiver.onGameExplore();
                return;
            case 4:
                this.receiver.onGameAgain();
                return;
            case 5:
                this.receiver.onRoomMessage();
                return;
            case 6:
                this.receiver.onPressUserAvatar();
                return;
            case 7:
                this.receiver.onLeaveGame((JSONObject) obj);
                return;
            case 8:
                this.receiver.onGetServerConfig((JSONObject) obj);
                return;
            // Type 9 calls nothing and drops the payload.
            case 9:
                return;
            case 10:
                this.receiver.onGameFox((JSONObject) obj);
                return;
            case 11:
                this.receiver.onGameStatus();
                return;
            // Every type above 11 or below 0 calls onResourceLoadOver, so a new type number needs
            // its own case or it ends up here.
            default:
                this.receiver.onResourceLoadOver();
                return;
        }
    }
}
