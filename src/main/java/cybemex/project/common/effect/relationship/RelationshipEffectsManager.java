/*
 * Checks the stored relationship manifest. A missing manifest or null config removes the stored
 * manifest and version and requests the config again through getNexusConfig with a type-12
 * dispatcher that holds this manager. Otherwise it verifies the manifest and downloads resources
 * when the result is non-empty. retryCount keeps its value across calls, so only the first failure
 * refetches.
 */
package cybemex.project.common.effect.relationship;

import com.garteria.PLog;

import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.GameCallbackDispatcher;
import unnamed.TextBuildUtils;

public class RelationshipEffectsManager {

    public boolean retrying = false;
    public int retryCount = 0;


    public final void checkAllData() {
        PLog.logInfo("RelationshipEffectsManager", "Need Check All Relationship Data");
        EffectsMainFestManager manager = EffectsMainFestManager.aManager;
        RelationshipEffectsManiFestBean manifest = manager.getRelationshipManiFest();
        // A manifest without config is handled like a missing one.
        if (manifest == null || manifest.config == null) {
            PLog.logInfo("RelationshipEffectsManager", "BAD Action");
            manager.removeRelationshipManifest();
            manager.removeRelationshipVersion();
            retrying = false;
            // Worked example: the first failure takes retryCount from 0 to 1 and sends a request;
            // the second takes it to 2 and sends nothing.
            retryCount++;
            if (retryCount < 2) {
                retrying = true;
                int version = manager.getRelationshipVersion();
                ApiManager.getNexusConfig(version, new GameCallbackDispatcher(version, 12, this));
                return;
            }
        } else {
            Set<String> set = manager.verifyRelationshipManifestData(manifest);
            TextBuildUtils.logSet("FamilyDecor result ", "RelationshipEffectsManager", set);
            // A null or empty result ends the check without any download.
            if (set != null && set.size() > 0) {
                manager.downloadAndSaveRelationshipManifestResource(manifest, false);
                return;
            }
        }
    }


}
