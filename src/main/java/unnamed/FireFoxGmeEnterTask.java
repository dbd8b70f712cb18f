/*
 * Enters a voice room through FireFoxGmeManager with the stored room id, app id, user id,
 * signature and role. Kinds 0 and 1 build a new enter callback bound to either a rank view or a
 * game view, together with the manager, room id and role, and then go through enterRoom. Every
 * other kind skips enterRoom and calls realEnter with a callback the caller supplies. The type
 * that target must have therefore depends on kind, and a mismatch fails with ClassCastException
 * only when run() executes.
 */
package unnamed;

import com.android.firefox.manager.FireFoxGmeManager;
import com.android.firefox.view.FireFoxGameRankView;
import com.android.firefox.view.FireFoxGameGmeEnterCallback;
import com.android.firefox.view.FireFoxGameView;
import com.android.firefox.view.RoomGmeEnterCallback;

import cybemex.project.common.engine.gme.GMEEnterCallback;

public final class FireFoxGmeEnterTask implements Runnable {

    public final int appId;
    public final int kind;
    public final FireFoxGmeManager manager;
    public final int roleType;
    public final String roomId;
    /**
     * Holds a FireFoxGameRankView for kind 0, a FireFoxGameView for kind 1, and a GMEEnterCallback
     * for any other kind.
     */
    public final Object target;
    public final String userId;
    public final String userSig;

    public FireFoxGmeEnterTask(FireFoxGmeManager fireFoxGmeManager, String roomId, int appId, String userId, String userSig, int roleType, Object target, int kind) {
        this.kind = kind;
        this.manager = fireFoxGmeManager;
        this.roomId = roomId;
        this.appId = appId;
        this.userId = userId;
        this.userSig = userSig;
        this.roleType = roleType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FireFoxGameRankView rankView = (FireFoxGameRankView) this.target;
                FireFoxGmeManager fireFoxGmeManager = this.manager;
                // The new callback gets the same room id and role that are passed to enterRoom on
                // the next line, so both refer to this one entry attempt.
                RoomGmeEnterCallback rankCallback = new RoomGmeEnterCallback(rankView, fireFoxGmeManager, this.roomId, this.roleType);
                fireFoxGmeManager.enterRoom(this.roomId, this.appId, this.userId, this.userSig, this.roleType, rankCallback);
                return;
            case 1:
                FireFoxGameView gameView = (FireFoxGameView) this.target;
                FireFoxGmeManager fireFoxGmeManager2 = this.manager;
                FireFoxGameGmeEnterCallback gameCallback = new FireFoxGameGmeEnterCallback(gameView, fireFoxGmeManager2, this.roomId, this.roleType);
                fireFoxGmeManager2.enterRoom(this.roomId, this.appId, this.userId, this.userSig, this.roleType, gameCallback);
                return;
            default:
                // Any other kind requires target to already be a GMEEnterCallback and enters
                // directly, as the manager's enterRoom does once the old room has exited.
                this.manager.realEnter(this.roomId, this.appId, this.userId, this.userSig, this.roleType, (GMEEnterCallback) this.target);
                return;
        }
    }
}
