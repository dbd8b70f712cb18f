/*
 * Runnable that delivers one room connection event to an IRoomObserver so the call can be queued;
 * type picks connect, disconnect, reconnect failed, reconnect start or reconnect success.
 */
package unnamed;

import cybemex.project.common.engine.context.IRoomObserver;

public final class RoomConnectionEventRunnable implements Runnable {
    public final int type;
    public final IRoomObserver observer;

    public RoomConnectionEventRunnable(IRoomObserver iRoomObserver, int i) {
        this.type = i;
        this.observer = iRoomObserver;
    }

    @Override
    public final void run() {
        // Type 4 and any other unlisted value report reconnect success, so a bad type shows up as
        // a false success.
        switch (this.type) {
            case 0:
                this.observer.onRoomConnect();
                return;
            case 1:
                this.observer.onRoomDisconnect();
                return;
            case 2:
                this.observer.onRoomReconnectFailed();
                return;
            case 3:
                this.observer.onRoomReconnectStart();
                return;
            default:
                this.observer.onRoomReconnectSuccess();
                return;
        }
    }
}
