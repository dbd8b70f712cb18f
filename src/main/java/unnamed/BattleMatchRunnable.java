/*
 * Runnable that invokes a stored no-argument callback when run, but only if its type is 0 or 1.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import cybemex.project.voice.video.dialog.IptvAddChannelDialog;

public final class BattleMatchRunnable implements Runnable {
    public final int type;
    public final Function0 callback;

    public BattleMatchRunnable(int type, Function0 callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Function0 callback = this.callback;
        // Types 0 and 1 behave the same; any other type makes run a no-op, so the callback is not
        // invoked at all.
        switch (this.type) {
            case 0:
                callback.invoke();
                return;
            case 1:
                callback.invoke();
                return;
        }
    }
}
