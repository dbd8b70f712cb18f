/*
 * Checks the stored relationship dress-up manifest. A missing manifest or null res list removes
 * the stored manifest and version and requests it again with a type-11 dispatcher that holds this
 * manager. Otherwise the manifest is verified, and a non-empty result starts a resource download.
 * retryCount keeps its value across calls, so only the first failed check makes a request.
 */
package cybemex.project.common.effect.relationship;

import com.garteria.PLog;

import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.GameCallbackDispatcher;
import unnamed.TextBuildUtils;

public class RelationshipDressUpEffectsManager {

    public boolean retrying = false;
    public int retryCount = 0;


    public final void checkAllData() {
        PLog.logInfo("RelationshipDressUpEffectsManager", "Need Check All RelationshipDress Data");
        EffectsMainFestManager manager = EffectsMainFestManager.aManager;
        RelationshipDressUpEffectsManiFestBean manifest = manager.getRelationshipDressUpManiFest();
        // A manifest without a res list is treated the same as no manifest.
        if (manifest == null || manifest.res == null) {
            PLog.logInfo("RelationshipDressUpEffectsManager", "BAD Action");
            manager.removeRelationshipDressUpManifest();
            manager.removeRelationshipDressUpVersion();
            retrying = false;
            // Worked example: the count goes from 0 to 1 on the first failure and a request is
            // sent; on the second it reaches 2 and nothing is sent.
            retryCount++;
            if (retryCount < 2) {
                retrying = true;
                // The version is read after the stored version has been removed.
                int version = manager.getRelationshipDressUpVersion();
                ApiManager.getRelEffectRes(version, new GameCallbackDispatcher(version, 11, this));
                return;
            }
        } else {
            Set<String> set = manager.verifyRelationshipDressUpManifestData(manifest);
            TextBuildUtils.logSet("FamilyDecor result ", "RelationshipDressUpEffectsManager", set);
            // A null or empty result ends the check without any download.
            if (set != null && set.size() > 0) {
                manager.downloadAndSaveRelationshipDressUpManifestResource(manifest, false);
                return;
            }
        }
    }


}
