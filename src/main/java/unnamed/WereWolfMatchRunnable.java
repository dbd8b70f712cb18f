package unnamed;

import cybemex.werewolf.view.WereWolfMatchView;

/**
 * Defers registering or unregistering the werewolf match view's process listener. Kind 0 registers
 * it, and any other kind unregisters it, each through a static method on the view.
 */
public final class WereWolfMatchRunnable implements Runnable {
    public final int kind;
    public final WereWolfMatchView view;

    public WereWolfMatchRunnable(WereWolfMatchView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        WereWolfMatchView it = this.view;
        switch (kind) {
            case 0:
                WereWolfMatchView.registerProcessListener(it);
                return;
            default:
                WereWolfMatchView.unregisterProcessListener(it);
                return;
        }
    }
}
