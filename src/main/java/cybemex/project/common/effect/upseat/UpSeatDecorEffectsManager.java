/*
 * Keeps the up-seat decoration manifest and its resources current. handleManifest adopts, saves
 * and downloads a manifest whose revision changed, and otherwise calls checkAllData. checkAllData
 * verifies the held or cached manifest and downloads again when the check returns entries. The
 * manifest and the retry counters stay on the instance across calls.
 */
package cybemex.project.common.effect.upseat;

import com.garteria.PLog;
import com.mirezo.action.Action;

import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.DebugLog;
import unnamed.MultiTypeCallback;

public class UpSeatDecorEffectsManager {

    public UpSeatDecorManiFest manifest;
    public boolean retrying;
    public int retryCount;

    public final void handleManifest(int oldRev, UpSeatDecorManiFest newManiFest, Action action) {
        try {
            if (oldRev == newManiFest.rev) {
                checkAllData(action);
            } else {
                manifest = newManiFest;
                EffectsMainFestManager.aManager.saveUpSeatDecorManifest(newManiFest);
                EffectsMainFestManager.aManager.downloadAndSaveUpSeatDecorManifestResource(newManiFest, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (action != null) {
                action.func(-1);
            }
        }
    }

    public final void checkAllData(Action action) {
        PLog.a("UpSeatDecorEffectsManager", "Need Check All UpSeatDecor Data");
        if (manifest == null) {
            manifest = EffectsMainFestManager.aManager.getUpSeatDecorManiFest();
        }
        if (manifest != null) {
            Set<String> result = EffectsMainFestManager.aManager.verifyUpSeatDecorManifestData(manifest);
            DebugLog.w("UpSeatDecor result ", "UpSeatDecorEffectsManager", result);
            // A non-empty verification set starts a download again and leaves the action uncalled;
            // a null or empty set reports 0.
            if (result != null && result.size() > 0) {
                EffectsMainFestManager.aManager.downloadAndSaveUpSeatDecorManifestResource(manifest, false);
            } else if (action != null) {
                action.func(0);
            }
        } else {
            // No manifest exists in memory or in the cache, so the stored manifest and version are
            // cleared before a refetch is tried.
            PLog.a("UpSeatDecorEffectsManager", "BAD Action");
            EffectsMainFestManager.aManager.removeUpSeatDecorManifest();
            EffectsMainFestManager.aManager.removeUpSeatDecorVersion();
            retrying = false;
            // retryCount is not reset in this class, so the first failure (count 1) refetches and
            // every later failure (count 2 and up) stops here with retrying left false.
            retryCount++;
            // refetch the manifest, at most once
            if (retryCount < 2) {
                retrying = true;
                int rev = EffectsMainFestManager.aManager.getUpSeatDecorVersion();
                int finalRev = rev;
                ApiManager.getUpseatEffectRes(finalRev, new MultiTypeCallback(this, finalRev, null, 22));
            }
        }
    }
}
