/*
 * Adds or removes a WereWolfGameUIController in a manifest holder's downloadListeners, either
 * directly or through the holder's callbackExecutor. Kinds 0 and 3 change the list on the calling
 * thread. Kinds 2 and 1 only schedule kind 0 and kind 3 on the executor, so list changes requested
 * through them happen there.
 */
package unnamed;

import cybemex.project.common.effect.manifest.WereWolfBackGroundManifestHolder;
import cybemex.werewolf.WereWolfGameUIController;

public final class WereWolfBackgroundTask implements Runnable {
    public final int $kind;
    public final WereWolfBackGroundManifestHolder holder;
    public final WereWolfGameUIController controller;

    public WereWolfBackgroundTask(WereWolfBackGroundManifestHolder holder, WereWolfGameUIController controller, int kind) {
        this.$kind = kind;
        this.holder = holder;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (this.$kind) {
            case 0: {
                this.holder.downloadListeners.add(this.controller);
                return;
            }
            case 1: {
                // Removal is posted as kind 3
                this.holder.callbackExecutor.execute(new WereWolfBackgroundTask(this.holder, this.controller, 3));
                return;
            }
            case 2: {
                // Addition is posted as kind 0
                this.holder.callbackExecutor.execute(new WereWolfBackgroundTask(this.holder, this.controller, 0));
                return;
            }
            default: {
                // Any kind other than 0, 1 and 2 removes, which is why the scheduled removal uses
                // kind 3.
                this.holder.downloadListeners.remove(this.controller);
            }
        }
    }
}
