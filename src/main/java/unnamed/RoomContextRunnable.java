/*
 * Runs one task against a RoomContextImpl as a Runnable. Types 1 and 3 both call refreshRoom; type
 * 2 sets loading to true and then queues a kind 0 connection event for each observer; any other
 * value, including 0, queues a kind 3 event for each observer and leaves loading untouched. Each
 * event is handed to the context's handler through postSafely.
 */
package unnamed;


import java.util.ArrayList;

import cybemex.project.common.engine.context.IRoomObserver;
import cybemex.project.common.engine.context.impl.RoomContextImpl;

public final class RoomContextRunnable implements Runnable {
    // selects which room task is run
    public final int type;
    public final RoomContextImpl roomContext;

    public RoomContextRunnable(RoomContextImpl roomContext, int type) {
        this.type = type;
        this.roomContext = roomContext;
    }

    @Override
    public final void run() {
        switch (type) {
            case 1:
                this.roomContext.refreshRoom();
                return;
            case 2:
                {
                    RoomContextImpl roomContext = this.roomContext;
                    // The room's connection state (getRoomStatusLiveData, which the FM title's
                    // wifi icon shows) is set before any observer task is posted, so every posted
                    // task runs after it is true.
                    roomContext.loading.setValue(Boolean.TRUE);
                    ArrayList observers = roomContext.observers;
                    // The observer count is read once before the loop; with three observers, three
                    // tasks are built, one for each, in list order.
                    int size = observers.size();
                    int i = 0;
                    while (i < size) {
                        Object o = observers.get(i);
                        i++;
                        IRoomObserver observer = (IRoomObserver) o;
                        // Each observer gets its own RoomConnectionEventRunnable, and its second
                        // argument, 0 here and 3 below, picks which event that class sends.
                        RoomConnectionEventRunnable task = new RoomConnectionEventRunnable(observer, 0);
                        roomContext.handler.postSafely(task);
                    }
                    return;
                }
            case 3:
                this.roomContext.refreshRoom();
                return;
            // Type 0 and every value not listed above land here.
            default:
                {
                    RoomContextImpl roomContext = this.roomContext;
                    ArrayList observers = roomContext.observers;
                    int size = observers.size();
                    int i = 0;
                    while (i < size) {
                        Object o = observers.get(i);
                        i++;
                        IRoomObserver observer = (IRoomObserver) o;
                        RoomConnectionEventRunnable task = new RoomConnectionEventRunnable(observer, 3);
                        roomContext.handler.postSafely(task);
                    }
                    return;
                }
        }
    }
}
