/*
 * Runnable that holds a DevSupportManagerBase and a mode set at construction, and switches on that
 * mode in run(). Only mode 0 calls into the manager, through z(); the other modes never touch it.
 * Both constructors store the same two fields.
 */
package unnamed;

import com.facebook.react.devsupport.DevSupportManagerBase;

public final class DevSupportTask implements Runnable {
    public final int mode;
    public final DevSupportManagerBase manager;

    public DevSupportTask(DevSupportManagerBase manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                manager.z();
                throw null;
            case 1:
                throw null;
            case 2:
                throw null;
            default:
                throw null;
        }
    }

    public DevSupportTask(DevSupportManagerBase manager, boolean flag, int mode) {
        this.mode = mode;
        this.manager = manager;
    }
}
