/*
 * Checks the locally stored page-effect manifest. If it is missing or its page_effects list is
 * null, the stored manifest and version are removed and the resource list is requested once more
 * through ApiManager with a type-9 callback dispatcher that holds this manager. Otherwise the
 * manifest is verified, and a non-empty result starts a download of its resources. retryCount
 * keeps its value across calls, so only the first failed check makes a request.
 */
package cybemex.project.common.effect.pageeffect;

import com.garteria.PLog;

import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.GameCallbackDispatcher;
import unnamed.TextBuildUtils;

public class PageEffectManager {


    /**
     * Set true only when a refetch has just been sent; each failed check first resets it to false.
     */
    public boolean retrying = false;
    public int retryCount = 0;


    public final void checkAllData() {
        PLog.logInfo("PageEffectManager", "Need Check All FamilyDecor Data");
        EffectsMainFestManager manager = EffectsMainFestManager.aManager;
        PageEffectManifest pageEffectManifest = manager.getPageEffectManiFest();
        if (pageEffectManifest == null || pageEffectManifest.page_effects == null) {
            PLog.logInfo("PageEffectManager", "BAD Action");
            manager.removePageEffectManifest();
            manager.removePageEffectVersion();
            retrying = false;
            // Worked example: the first failed check raises the count from 0 to 1, which is below
            // 2, so a request is sent; the second raises it to 2, so nothing is sent and retrying
            // stays false.
            retryCount++;
            if (retryCount < 2) {
                retrying = true;
                // The version is read after the stored version has been removed, so the request
                // uses whatever the manager reports at that point.
                int version = manager.getPageEffectVersion();
                ApiManager.getPageEffectRes(version, new GameCallbackDispatcher(version, 9, this));
                return;
            }
        } else {
            Set<String> set = manager.verifyPageEffectManifestData(pageEffectManifest);
            TextBuildUtils.logSet("FamilyDecor result ", "PageEffectManager", set);
            // A null or empty result ends the check with no further action.
            if (set != null && set.size() > 0) {
                manager.downloadAndSavePageEffectManifestResource(pageEffectManifest, false);
                return;
            }
        }
    }

}
