/*
 * Updates the werewolf effects manifest in two stages handled by one class. Stage 0, built by the
 * manifest-first constructor, compares the incoming manifest with the one the holder returns. When
 * there is none or the version differs, it saves the new one and schedules stage 1 on a worker.
 * Stage 1, built by the holder-first constructor, preloads resources for the manifest and then
 * runs the optional callback. A null manifest or an equal version stops at stage 0, so neither the
 * preload nor the callback runs.
 */
package unnamed;

import com.garteria.ThreadToolKit;

import cybemex.project.common.effect.manifest.WereWolfManifestHolder;

public final class ManifestUpdateRunnable implements java.lang.Runnable {
    public final Runnable callback;
    public final cybemex.project.common.effect.manifest.WereWolfManifest manifest;
    public final cybemex.project.common.effect.manifest.WereWolfManifestHolder holder;
    /**
     * The constructor's parameter order decides this value: manifest first gives 0, and holder
     * first gives 1.
     */
    public final int stage;

    public ManifestUpdateRunnable(cybemex.project.common.effect.manifest.WereWolfManifest manifest, cybemex.project.common.effect.manifest.WereWolfManifestHolder holder, java.lang.Runnable runnable) {
        this.stage = 0;
        this.manifest = manifest;
        this.holder = holder;
        this.callback = runnable;
    }

    public final void run() {
        cybemex.project.common.effect.manifest.WereWolfManifest wereWolfManifest = this.manifest;
        cybemex.project.common.effect.manifest.WereWolfManifestHolder wereWolfManifestHolder = this.holder;
        int i2 = this.stage;
        java.lang.Runnable runnable = this.callback;
        switch (i2) {
            case 0:
                if (wereWolfManifest != null) {
                    // The holder's stored manifest is cast, so it must be a WereWolfManifest or
                    // null, or the cast throws.
                    cybemex.project.common.effect.manifest.WereWolfManifest wereWolfManifest2 = (cybemex.project.common.effect.manifest.WereWolfManifest) wereWolfManifestHolder.getManifest();
                    if (wereWolfManifest2 == null) {
                        wereWolfManifestHolder.saveManifest(wereWolfManifest);
                        // The manifest is saved on the calling thread before the preload stage is
                        // queued with ThreadToolKit.runOnWorker.
                        ThreadToolKit.runOnWorker(new ManifestUpdateRunnable(wereWolfManifestHolder, wereWolfManifest, runnable));
                        return;
                    } else if (wereWolfManifest2.version != wereWolfManifest.version) {
                        wereWolfManifestHolder.saveManifest(wereWolfManifest);
                        ThreadToolKit.runOnWorker(new ManifestUpdateRunnable(wereWolfManifestHolder, wereWolfManifest, runnable));
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                wereWolfManifestHolder.preloadResources(wereWolfManifest);
                // The callback is optional and runs after preloading, on the same thread as stage
                // 1.
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
        }
    }

    public ManifestUpdateRunnable(cybemex.project.common.effect.manifest.WereWolfManifestHolder holder, cybemex.project.common.effect.manifest.WereWolfManifest manifest, java.lang.Runnable runnable) {
        this.stage = 1;
        this.holder = holder;
        this.manifest = manifest;
        this.callback = runnable;
    }
}
