/*
 * Keeps the mic decoration manifest and its resources current. If a fetched manifest's rev differs
 * from the local rev, the manifest is saved, kept in the manifest field and its resources
 * downloaded. If the revs match, the stored data is verified instead. When no manifest can be
 * found, the stored manifest and version are removed and the manifest is requested again, with
 * retryCount limiting how often that happens.
 */
package cybemex.project.common.effect.micdecor;

import com.garteria.PLog;
import com.mirezo.action.Action;

import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.DebugLog;
import unnamed.MultiTypeCallback;

public class MicDecorEffectsManager {

    /**
     * Filled either by an update or lazily from storage in checkMicDecorData; once set, later
     * checks reuse it instead of reloading.
     */
    public MicDecorManifest manifest;

    public int retryCount;
    public boolean retrying;

    /**
     * Any exception, including one from a null manifest at manifest.rev, is reported to the action
     * as -1.
     */
    public final void tryUpdateMicDecorManifest(int localRev, MicDecorManifest manifest, Action action) {
        try {
            int version = manifest.rev;
            // Equal revs mean the manifest itself is current, so only its resources need checking.
            if (localRev == version) {
                checkMicDecorData(action);
            } else {
                EffectsMainFestManager manager = EffectsMainFestManager.aManager;
//                persist first
                manager.saveMicDecorManifest(manifest);
                // Set after saving so that a later checkMicDecorData verifies this new manifest
                // rather than reloading one.
                this.manifest = manifest;
//                then start download
                manager.downloadAndSaveMicDecorManifestResource(manifest, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (action != null) {
                action.func(-1);
            }
        }
    }

    public final void checkMicDecorData(Action action) {
        PLog.a("MicDecorEffectsManager", "Need Check All MicDecor Data");
        if (manifest == null) {
            manifest = EffectsMainFestManager.aManager.getMicDecorManiFest();
        }
        if (manifest != null) {
            Set<String> result = EffectsMainFestManager.aManager.verifyMicDecorManifestData(manifest);
            DebugLog.log("MicDecor result ", "MicDecorEffectsManager", result);
            // A null or empty verification result counts as success and reports 0. Any entries
            // trigger a full download of the manifest's resources, and the action is not called on
            // that path.
            if (result == null || result.size() <= 0) {
                if (action != null) {
                    action.func(0);
                }
            } else {
                EffectsMainFestManager.aManager.downloadAndSaveMicDecorManifestResource(manifest, false);
            }
        } else {
            // No manifest even after the storage lookup: the stored manifest and version are
            // cleared so that the refetch starts clean.
            PLog.a("MicDecorEffectsManager", "BAD Action");
            EffectsMainFestManager manager = EffectsMainFestManager.aManager;
            manager.removeMicDecorManifest();
            manager.removeMicDecorVersion();
            this.retrying = false;
            // retryCount is never reset here. The first failure goes 0 to 1 and sends one request.
            // The second goes 1 to 2 and sends none, so retrying stays false.
            if (++retryCount < 2) {
                this.retrying = true;
                int rev = manager.getMicDecorVersion();
                ApiManager.getMicEffectRes(rev, new MultiTypeCallback(this, rev, null, 11));
            }
        }
    }
}
