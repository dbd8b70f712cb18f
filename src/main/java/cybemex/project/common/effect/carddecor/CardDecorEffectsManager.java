/*
 * Handles a card decoration manifest response and verifies its resources. When the rev matches,
 * control goes to verifyManifestData, which downloads resources if verification reports entries
 * and otherwise reports 0 to the action. A new rev is saved, kept in manifest and downloaded. If
 * there is no manifest at all, the stored manifest and version are removed and a fresh request may
 * be sent.
 */
package cybemex.project.common.effect.carddecor;

import com.garteria.PLog;
import com.mirezo.action.Action;

import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.MultiTypeCallback;
import unnamed.TextBuildUtils;

public class CardDecorEffectsManager {

    public int retryCount;
    public boolean retrying;
    public CardDecorManifest manifest;

    public final void handleManifestResponse(int oldRev, CardDecorManifest manifest, Action action) {
        try {
            // A null manifest fails here and lands in the catch, which reports -1 to the action,
            // as any exception from either branch does.
            if (oldRev == manifest.rev) {
                verifyManifestData(action);
            } else {
                EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
                aManager.saveCardDecorManifest(manifest);
                this.manifest = manifest;
                aManager.downloadAndSaveCardDecorManifestResource(manifest, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (action != null) {
                action.func(-1);
            }
        }
    }

    public final void verifyManifestData(Action action) {
        PLog.logInfo("CardDecorEffectsManager", "Need Check All CardDecor Data");
        if (manifest == null) {
            manifest = EffectsMainFestManager.aManager.getCardDecorManiFest();
        }
        if (manifest != null) {
            EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
            Set<String> resultSet = aManager.verifyCardDecorManifestData(manifest);
            TextBuildUtils.logSet("CardDecor result ", "CardDecorEffectsManager", resultSet);
            if (resultSet != null && resultSet.size() > 0) {
                aManager.downloadAndSaveCardDecorManifestResource(manifest, false);
            } else {
                if (action != null) {
                    action.func(0);
                }
            }
        } else {
            PLog.logInfo("CardDecorEffectsManager", "BAD Action");
            EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
            aManager.removeCardDecorManifest();
            aManager.removeCardDecorVersion();
            // retrying is cleared and then set again only when a request goes out. Nothing in this
            // class resets retryCount: the first failure raises it to 1 and sends a request, and
            // the second raises it to 2 and sends none.
            retrying = false;
            // the manifest is requested again at most once
            if (++retryCount < 2) {
                retrying = true;
                int cardMarqueeVer = aManager.getCardDecorVersion();
                ApiManager.getCardEffectRes(cardMarqueeVer, new MultiTypeCallback(this, cardMarqueeVer, null, 0));
            }
        }
    }

}
