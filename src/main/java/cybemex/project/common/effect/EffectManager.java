package cybemex.project.common.effect;

import com.garteria.ThreadToolKit;

import cybemex.project.common.effect.manifest.WereWolfManifest;
import cybemex.project.common.effect.manifest.WereWolfManifestHolder;

/**
 * The room side of the effect manifests: a werewolf room's high_config hands over the role list
 * that the room plays with.
 */
public enum EffectManager {
    INSTANCE;

    /**
     * Keeps roleList as the werewolf role manifest when it is newer than the stored one, fetches
     * its role images off the UI thread, then runs whenDone. Without a list or a holder only
     * whenDone runs.
     */
    public void refreshWhiteList(WereWolfManifest roleList, Runnable whenDone) {
        WereWolfManifestHolder holder = EffectsMainFestManager.aManager.mWereWolfManifestHolder;
        if (roleList == null || holder == null) {
            if (whenDone != null) {
                whenDone.run();
            }
            return;
        }
        ThreadToolKit.runOnWorker(() -> {
            if (roleList.version > holder.getVersion()) {
                holder.saveManifest(roleList);
            }
            holder.preloadResources(roleList);
            if (whenDone != null) {
                whenDone.run();
            }
        });
    }
}
