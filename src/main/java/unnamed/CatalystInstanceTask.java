/*
 * Defers one of seven static operations on a React Native bridge instance to whatever executor
 * runs it. The constructor stores the instance and a kind, and run calls the operation that the
 * kind selects.
 */
package unnamed;

import com.facebook.react.bridge.CatalystInstanceImpl;

public final class CatalystInstanceTask implements Runnable {
    /**
     * Values 0 to 5 each select their own call; every other value, negatives included, takes the
     * default.
     */
    public final int kind;
    public final CatalystInstanceImpl instance;

    public CatalystInstanceTask(CatalystInstanceImpl catalystInstanceImpl, int i) {
        this.kind = i;
        this.instance = catalystInstanceImpl;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                CatalystInstanceImpl.e(this.instance);
                return;
            case 1:
                CatalystInstanceImpl.g(this.instance);
                return;
            case 2:
                CatalystInstanceImpl.d(this.instance);
                return;
            case 3:
                CatalystInstanceImpl.a(this.instance);
                return;
            case 4:
                CatalystInstanceImpl.c(this.instance);
                return;
            case 5:
                CatalystInstanceImpl.b(this.instance);
                return;
            default:
                CatalystInstanceImpl.f(this.instance);
                return;
        }
    }
}
