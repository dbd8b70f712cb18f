/*
 * Runnable that carries one call-in action to a room observer so that the delivery can run later.
 * The observer and the call-in are captured at construction and handed to onReceiveCallIn when run
 * executes.
 */
package unnamed;

import cybemex.project.common.engine.context.IFMRoomObserver;
import cybemex.project.common.model.action.ServerActionCallIn;

public final class CallInReceiveTask implements Runnable {
    public final int kind;
    public final IFMRoomObserver observer;
    public final ServerActionCallIn callIn;

    public CallInReceiveTask(IFMRoomObserver iFMRoomObserver, ServerActionCallIn serverActionCallIn, int i) {
        this.kind = i;
        this.observer = iFMRoomObserver;
        this.callIn = serverActionCallIn;
    }

    @Override
    public final void run() {
        // Both branches make the same call, so the kind value does not change what runs, and any
        // int is accepted.
        switch (this.kind) {
            case 0:
                IFMRoomObserver iFMRoomObserver = this.observer;
                ServerActionCallIn serverActionCallIn = this.callIn;
                iFMRoomObserver.onReceiveCallIn(serverActionCallIn);
                return;
            default:
                IFMRoomObserver iFMRoomObserver2 = this.observer;
                ServerActionCallIn serverActionCallIn2 = this.callIn;
                iFMRoomObserver2.onReceiveCallIn(serverActionCallIn2);
                return;
        }
    }
}
