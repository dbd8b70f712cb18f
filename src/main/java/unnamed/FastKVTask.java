/*
 * Runnable that, when run, calls the static FastKV.d on the captured FastKV instance for selector
 * 0, and FastKV.e for any other selector.
 */
package unnamed;

import com.reyun.solar.engine.utils.cache.FastKV;

public final class FastKVTask implements Runnable {
    public final int selector;
    public final FastKV kv;

    public FastKVTask(FastKV fastKV, int i) {
        this.selector = i;
        this.kv = fastKV;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                FastKV.d(this.kv);
                return;
            default:
                FastKV.e(this.kv);
                return;
        }
    }
}
