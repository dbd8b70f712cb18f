/*
 * Runnable that performs the wrapped OnceRunner at most once per runner, guarded by its ran flag;
 * both kinds run the same guarded code.
 */
package unnamed;

import runner.OnceRunner;

public final class LoadOnceTask implements Runnable {
    public final int kind;
    public final OnceRunner task;

    public LoadOnceTask(OnceRunner task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                OnceRunner onceRunner = task;
                // ran is set before perform, so a run call made during perform skips it, and a
                // perform that throws still leaves ran true.
                if (!onceRunner.ran) {
                    onceRunner.ran = true;
                    onceRunner.perform();
                }
                break;
            default:
                OnceRunner onceRunner2 = task;
                if (!onceRunner2.ran) {
                    onceRunner2.ran = true;
                    onceRunner2.perform();
                }
                break;
        }
    }
}
