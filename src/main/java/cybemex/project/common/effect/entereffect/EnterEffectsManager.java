/*
 * Keeps the entry effect manifest in step with a version number and checks its resources. If the
 * given sequence differs from bean.rev, the new manifest is saved, held and its resources
 * downloaded. Otherwise checkAllEffectData verifies the held or stored manifest and downloads when
 * the check returns anything. With no manifest at all, it clears the stored manifest and version
 * and asks the server once more. action receives 0 when everything checks out and -1 on an
 * exception.
 */
package cybemex.project.common.effect.entereffect;

import com.garteria.PLog;
import com.mirezo.action.Action;

import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.MultiTypeCallback;
import unnamed.TextBuildUtils;

public class EnterEffectsManager {

    public int retryCount;
    public boolean retryPending;
    public EnterEffectManifestBean manifest;

    public final void parseEnterEffectManifest(int sequence, EnterEffectManifestBean bean, Action action) {
        try {
            if (sequence != bean.rev) {
                final EffectsMainFestManager manager = EffectsMainFestManager.aManager;
                manager.saveEnterEffectManifest(bean);
                manifest = bean;
                manager.downloadAndSaveEnterEffectManifestResource(bean, false);
            } else {
                checkAllEffectData(action);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (action != null) {
                action.func(-1);
            }
        }
    }

    /**
     * action is called only when verification returns an empty or null set; the download path does
     * not call it here.
     */
    public final void checkAllEffectData(Action action) {
        PLog.info("EnterEffectsManager", "Need Check All EnterEffect Data");
        if (manifest == null) {
           manifest = EffectsMainFestManager.aManager.getEnterEffectManiFest();
        }
        if (manifest != null) {
            final EffectsMainFestManager manager = EffectsMainFestManager.aManager;
            final Set<String> result = manager.verifyEnterEffectManifestData(manifest);
            TextBuildUtils.logSet(
                    "EnterEffect result ",
                    "EnterEffectsManager",
                    result
            );
            if (result != null && result.size() > 0) {
                manager.downloadAndSaveEnterEffectManifestResource(manifest, false);
            } else if (action != null) {
                action.func(0);
            }
        } else {
            PLog.info("EnterEffectsManager", "BAD Action");
            final EffectsMainFestManager manager = EffectsMainFestManager.aManager;
            manager.removeEnterEffectManifest();
            manager.removeEnterEffectVersion();
            // retryCount starts at 0, so the first failure retries, count 1, and the second does
            // not, count 2; the version is read after removal.
            retryPending = false;
            retryCount++;
            if (retryCount < 2) {
                retryPending = true;
                final int localVersion = manager.getEnterEffectVersion();
                ApiManager.getEnterEffectRes(
                    localVersion,
                    new MultiTypeCallback(this, localVersion, null, 4)
                );
            }
        }
    }
}
