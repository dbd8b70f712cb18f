/*
 * Runnable that delivers one ServerMessageEvent to one entry of a FireFoxGameContextImpl's
 * roomObservers, chosen by index. Kind 0 calls onGameMessage, and any other kind calls
 * onRoomMessage.
 */
package unnamed;

import com.android.firefox.context.FireFoxGameContextImpl;
import com.android.firefox.context.IFireFoxRoomObserver;

import cybemex.project.common.model.ServerMessageEvent;

public final class FireFoxRoomNotifyTask implements Runnable {
    public final int kind;
    public final FireFoxGameContextImpl gameContext;
    public final int index;
    public final ServerMessageEvent event;

    public FireFoxRoomNotifyTask(FireFoxGameContextImpl fireFoxGameContextImpl, int index, ServerMessageEvent serverMessageEvent, int kind) {
        this.kind = kind;
        this.gameContext = fireFoxGameContextImpl;
        this.index = index;
        this.event = serverMessageEvent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // The observer is looked up when the task runs, not when it is built, so any change to
            // roomObservers in between decides which observer receives the event.
            case 0:
                ((IFireFoxRoomObserver) this.gameContext.roomObservers.get(this.index)).onGameMessage(this.event);
                return;
            default:
                ((IFireFoxRoomObserver) this.gameContext.roomObservers.get(this.index)).onRoomMessage(this.event);
                return;
        }
    }
}
