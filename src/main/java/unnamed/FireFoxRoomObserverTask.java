/*
 * Delivers one room-observer notification as a Runnable. It looks up the observer at a fixed index
 * in the context's roomObservers collection and calls the callback picked by type.
 */
package unnamed;

import com.android.firefox.context.FireFoxGameContextImpl;
import com.android.firefox.context.IFireFoxRoomObserver;

public final class FireFoxRoomObserverTask implements Runnable {
    public final int type;
    public final FireFoxGameContextImpl context;
    public final int index;

    public FireFoxRoomObserverTask(FireFoxGameContextImpl fireFoxGameContextImpl, int index, int type) {
        this.type = type;
        this.context = fireFoxGameContextImpl;
        this.index = index;
    }

    @Override
    public final void run() {
        // Type 0 reports a failed reconnect, 1 a restore, and any other value a successful
        // reconnect. The observer is fetched when run() executes, not at construction, so the
        // index must still point at the intended observer then.
        switch (this.type) {
            case 0:
                ((IFireFoxRoomObserver) this.context.roomObservers.get(this.index)).onRoomReconnectFailed();
                return;
            case 1:
                ((IFireFoxRoomObserver) this.context.roomObservers.get(this.index)).onRestore();
                return;
            default:
                ((IFireFoxRoomObserver) this.context.roomObservers.get(this.index)).onRoomReconnectSuccess();
                return;
        }
    }
}
