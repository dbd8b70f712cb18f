/*
 * Runnable that invokes one of WereWolfRoomContext's static initialization or speaking callbacks
 * for a given context.
 */
package unnamed;

import cybemex.werewolf.WereWolfRoomContext;

public final class WereWolfRoomContextRunnable implements Runnable {
    // Selects which room context callback run() dispatches to.
    public final int type;
    public final WereWolfRoomContext context;

    public WereWolfRoomContextRunnable(WereWolfRoomContext wereWolfRoomContext, int i) {
        this.type = i;
        this.context = wereWolfRoomContext;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Type 0 runs the init task and 1 the init callback; any other value runs onWolfCanSpeak.
        switch (this.type) {
            case 0:
                WereWolfRoomContext.runInitTask(this.context);
                return;
            case 1:
                WereWolfRoomContext.runInitCallback(this.context);
                return;
            default:
                WereWolfRoomContext.onWolfCanSpeak(this.context);
                return;
        }
    }
}
