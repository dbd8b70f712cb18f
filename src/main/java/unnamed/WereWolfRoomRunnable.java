/*
 * Carries one of three boolean updates to WereWolfRoomContext until the runnable is run. Action 0
 * applies the can-cut-speak setting, 1 dispatches a gaming state update, and any other value
 * notifies the observer channel.
 */
package unnamed;

import cybemex.werewolf.WereWolfRoomContext;

public final class WereWolfRoomRunnable implements Runnable{

    public final int action;
    public final WereWolfRoomContext context;
    public final boolean flag;

    public WereWolfRoomRunnable(WereWolfRoomContext context, boolean flag, int action){
        this.action = action;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public void run() {
        // The flag is fixed at construction, so the value delivered is the one captured then, not
        // a current one.
        boolean booleanValue = this.flag;
        WereWolfRoomContext wereWolfRoomContext = this.context;
        switch (this.action) {
            case 0:
                WereWolfRoomContext.applyCanCutSpeak(wereWolfRoomContext, booleanValue);
                return;
            case 1:
                WereWolfRoomContext.dispatchNotifyGamingStateUpdate6(wereWolfRoomContext, booleanValue);
                return;
            default:
                WereWolfRoomContext.notifyObserverChannel(wereWolfRoomContext, booleanValue);
                return;
        }
    }
}
