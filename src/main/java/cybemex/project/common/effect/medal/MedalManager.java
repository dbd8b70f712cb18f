/*
 * Decides, when a medal manifest arrives, whether its resources must be downloaded, and recovers
 * when no manifest can be found. onManifestReceived compares the known revision with the new one.
 * An equal revision leads to verifyMedalData; a new one saves the manifest, keeps it in the
 * manifest field and starts a resource download. verifyMedalData reports 0 to the callback when
 * nothing needs downloading. When no manifest exists at all, it clears the stored manifest and
 * version and requests the data again.
 */
package cybemex.project.common.effect.medal;

import com.garteria.PLog;
import com.mirezo.action.Action;

import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.MultiTypeCallback;
import unnamed.TextBuildUtils;

public class MedalManager {

    public MedalManifestBean manifest;
    public int retryCount = 0;
    public boolean isRetrying = false;

    public final void onManifestReceived(int oldRev, MedalManifestBean manifest, Action callBack) {
        final EffectsMainFestManager manager = EffectsMainFestManager.aManager;
        try {
            // Any exception here, including one from a null manifest argument, reports -1 to the
            // callback when one is given.
            if (oldRev == manifest.rev) {
                verifyMedalData(callBack);
            } else {
                manager.saveMedalEffectManifest(manifest);
                this.manifest = manifest;
                manager.downloadAndSaveMedalEffectManifestResource(manifest, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (callBack != null) {
                callBack.func(-1);
            }
        }
    }

    public final void verifyMedalData(final Action callBack) {
        PLog.logInfo("MedalManager", "Need Check All MedalEffect Data");
        if (manifest == null) {
            manifest = EffectsMainFestManager.aManager.getMedalEffectManiFest();
        }
        if (manifest != null) {
            EffectsMainFestManager manager = EffectsMainFestManager.aManager;
            // A non-empty set starts a download; a null or empty set counts as complete, and only
            // then is the callback told 0.
            Set<String> downloadSet = manager.verifyMedalEffectManifestData(manifest);
            TextBuildUtils.logSet("MedalEffect result ", "MedalManager", downloadSet);
            if (downloadSet != null && downloadSet.size() > 0) {
                manager.downloadAndSaveMedalEffectManifestResource(manifest, false);
            } else if (callBack != null) {
                callBack.func(0);
            }
        } else {
            PLog.logInfo("MedalManager", "BAD Action");
            EffectsMainFestManager mainFestManager = EffectsMainFestManager.aManager;
            mainFestManager.removeMedalEffectManifest();
            mainFestManager.removeMedalEffectVersion();
            isRetrying = false;
            // With retryCount starting at 0, the first pass through this branch raises it to 1 and
            // sends a request. The second raises it to 2 and sends none. isRetrying is true only
            // when a request went out.
            if (++retryCount < 2) {
                isRetrying = true;
                final int version = mainFestManager.getMedalEffectVersion();
                ApiManager.getAnimateRoleRes(version, new MultiTypeCallback(this, version, null, 10));
            }
        }
    }
}
