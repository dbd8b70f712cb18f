/*
 * Keeps the couple-seat effect manifest and its local resources current. checkManifest requests
 * the manifest for the stored version, guarded by a static flag so only one check runs at a time.
 * applyManifest then verifies local files for the same revision, or saves, holds and downloads a
 * new one. When no manifest is stored, the stored state is wiped and the check retried.
 */
package cybemex.project.common.effect.cpseat;

import com.garteria.PLog;
import com.mirezo.action.Action;

import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.MultiTypeCallback;

public class CpSeatEffectsManager {
    /**
     * Shared by all instances and volatile so any thread sees whether a check is in flight; the
     * shown code changes it only through setChecking, which logs each change.
     */
    public static volatile boolean checking = false;
    public int retryCount = 0;
    public CpSeatManifest manifest;

    public static void setChecking(boolean val) {
        CpSeatEffectsManager.checking = val;
        PLog.log("CpSeatEffectsManager", "gift setChecking = " + CpSeatEffectsManager.checking);
    }

    /**
     * The cache-clean path's name for the same guard: after the manifest holder is cleared, false
     * lets the next check load it again.
     */
    public static void setManifestReady(boolean val) {
        setChecking(val);
    }

    public final void checkManifest(final Action action) {
        PLog.log("CpSeatEffectsManager", "gift isChecking = " + CpSeatEffectsManager.checking);
        if (CpSeatEffectsManager.checking) {
            return;
        }
        CpSeatEffectsManager.setChecking(true);
        final EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
        final int version = aManager.getCpSeatManifestVersion();
        ApiManager.getLoverEffectRes(version, new MultiTypeCallback(this, version, action, 2));
    }

    public final void applyManifest(int version, CpSeatManifest manifest, Action action) {
        EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
        try {
            // Equal revisions mean the stored manifest is current, so only local files are
            // checked; a null manifest throws here and ends in the catch, which reports -1.
            if (version == manifest.rev) {
                verifyManifestResources(action);
            } else {//去更新
                aManager.saveCpSeatManifest(manifest);
                this.manifest = manifest;
                aManager.downloadAndSaveCpSeatManifestResource(manifest, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (action != null) {
                action.func(-1);
            }
        }
    }

    public final void verifyManifestResources(Action action) {
        if (manifest == null) {
            manifest = EffectsMainFestManager.aManager.getCpSeatManifest();
        }
        if (manifest != null) {
            EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
            final Set<String> verify = aManager.verifyCpSeatDecorManifestItemData(manifest);
            // A null set is handled like a non-empty one and triggers a re-download; only an empty
            // set counts as success.
            if (verify != null && verify.size() == 0) {
                //本地的资源文件是正确的
                if (action != null) {
                    action.func(0);
                }
            } else {
                //本地的资源文件有问题
                aManager.downloadAndSaveCpSeatManifestResource(manifest, false);
            }
        } else {
            EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
            aManager.removeCpSeatManifestVersion();
            aManager.removeCpSeatManifest();
            // Cleared before retrying, or checkManifest would return at once. With retryCount
            // starting at 0, counts 1 and 2 retry and 3 stops, so at most two retries run, each
            // with no action.
            CpSeatEffectsManager.setChecking(false);
            retryCount++;
            if (retryCount < 3) {
                checkManifest(null);
            }
        }
    }
}
