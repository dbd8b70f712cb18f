/*
 * Recovers from a missing name decoration manifest. If storage has none, it clears the stored
 * manifest and version and requests the data again once; an existing manifest is left as is.
 */
package cybemex.project.common.effect.namedecor;

import com.garteria.PLog;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.MultiTypeCallback;

public class NameDecorEffectsManager {

    public int retryCount;
    public boolean retrying;

    /**
     * Acts only when no manifest is stored. The first failure moves retryCount from 0 to 1 and
     * sends a request with retrying set. Later failures only clear storage and log.
     */
    public final void checkNameDecorData() {
        PLog.a("NameDecorEffectsManager", "Need Check All NameDecor Data");
        EffectsMainFestManager effectsMainFestManager = EffectsMainFestManager.aManager;
        NameDecorManiFest maniFest = effectsMainFestManager.getNameDecorManiFest();
        if (maniFest == null) {
            PLog.a("NameDecorEffectsManager", "BAD Action");
            effectsMainFestManager.removeNameDecorManifest();
            effectsMainFestManager.removeNameDecorVersion();
            this.retrying = false;
            if (++retryCount < 2) {
                this.retrying = true;
                int version = effectsMainFestManager.getNameDecorVersion();
                ApiManager.getPendantEffectRes(version, new MultiTypeCallback(this, version, null, 13));
            }
        }
    }

}
