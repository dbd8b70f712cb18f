/*
 * Wraps one of two static calls on a multi-process FastKV store in a Runnable so it can run later;
 * the kind fixed at construction picks which.
 */
package unnamed;

import com.reyun.solar.engine.utils.cache.MultiProcessFastKV;

public final class FastKvRunnable implements Runnable {
    /**
     * 0 runs e on the store; any other value runs d.
     */
    public final int kind;
    public final MultiProcessFastKV fastKv;

    public FastKvRunnable(MultiProcessFastKV multiProcessFastKV, int i) {
        this.kind = i;
        this.fastKv = multiProcessFastKV;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MultiProcessFastKV.e(this.fastKv);
                return;
            default:
                MultiProcessFastKV.d(this.fastKv);
                return;
        }
    }
}
