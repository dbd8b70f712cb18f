/*
 * Runnable that calls one of three static methods on a LogBoxModule, passing the module, with the
 * method chosen by the type given at construction.
 */
package unnamed;

import com.facebook.react.devsupport.LogBoxModule;

public final class LogBoxRunnable implements Runnable {
    public final int type;
    public final LogBoxModule module;

    @Override
    public final void run() {
        int i = this.type;
        LogBoxModule logBoxModule = this.module;
        // Type 0 calls d, type 1 calls c, and any other value calls e.
        switch (i) {
            case 0:
                LogBoxModule.d(logBoxModule);
                return;
            case 1:
                LogBoxModule.c(logBoxModule);
                return;
            default:
                LogBoxModule.e(logBoxModule);
                return;
        }
    }

    public LogBoxRunnable(LogBoxModule logBoxModule, int i) {
        this.type = i;
        this.module = logBoxModule;
    }
}
