/*
 * Runnable that wraps one of two NorleVikDataSourceManager actions so it can be queued and run
 * later. Kind 0 posts the restored state, and any other kind plays local audio. The manager is
 * captured at construction and passed to the static method.
 */
package unnamed;

import cybemex.norlevik.manager.NorleVikDataSourceManager;

public final class NorleVikDataSourceTask implements Runnable {
    public final int kind;
    public final NorleVikDataSourceManager manager;

    public NorleVikDataSourceTask(NorleVikDataSourceManager norleVikDataSourceManager, int i) {
        this.kind = i;
        this.manager = norleVikDataSourceManager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                NorleVikDataSourceManager.postRestoredState(this.manager);
                return;
            default:
                NorleVikDataSourceManager.playLocalAudio(this.manager);
                return;
        }
    }
}
