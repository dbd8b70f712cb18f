/*
 * Calls one method on a captured IFMRoomObserver when run. Type 0 stops the song, type 1 reports a
 * public notice change, and any other value restores the room.
 */
package unnamed;

import cybemex.project.common.engine.context.IFMRoomObserver;

public final class RoomObserverRunnable implements Runnable {

    public final int type;
    public final IFMRoomObserver observer;

    public RoomObserverRunnable(IFMRoomObserver iFMRoomObserver, int i) {
        this.type = i;
        this.observer = iFMRoomObserver;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        if (i == 0) {
            this.observer.onStopSong();
        } else if (i != 1) {
            this.observer.onRestoreRoom();
        } else {
            this.observer.onReceivePubNoticeChange();
        }
    }
}
