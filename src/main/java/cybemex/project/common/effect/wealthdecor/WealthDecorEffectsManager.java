/*
 * Checks a wealth-decoration manifest against the local copy and decides whether to save and
 * download, only verify stored resources, or drop a missing manifest and request it again. All
 * storage and downloading goes through the shared EffectsMainFestManager.aManager instance. The
 * Action gets 0 when the stored data is complete and -1 when handleManifest throws; the download
 * paths do not call it here.
 */
package cybemex.project.common.effect.wealthdecor;

import com.garteria.PLog;
import com.mirezo.action.Action;

import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.TextBuildUtils;
import unnamed.MultiTypeCallback;

public class WealthDecorEffectsManager {

    private static final String TAG = "WealthDecorEffectsManager";

    public int retryCount = 0;
    public boolean retrying = false;

    public WealthDecorEffectsManager() {

    }

    /**
     * A rev that differs from localVersion replaces the stored manifest and starts a download; a
     * matching rev only verifies what is already stored.
     */
    public final void handleManifest(int localVersion, WealthDecorManiFest wealthDecorManiFest, Action action) {
        try {
            if (localVersion != wealthDecorManiFest.rev) {
                EffectsMainFestManager.aManager.saveWealthDecorManifest(wealthDecorManiFest);
                EffectsMainFestManager.aManager.downloadAndSaveWealthDecorManifestResource(wealthDecorManiFest, false);
            } else {
                checkAllData(action);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (action != null) {
                action.func(-1);
            }
        }
    }

    public final void checkAllData(Action action) {
        PLog.e(TAG, "Need Check All WealthDecor Data");
        EffectsMainFestManager mainFestManager = EffectsMainFestManager.aManager;
        WealthDecorManiFest wealthDecorManiFest = mainFestManager.getWealthDecorManiFest();
        if (wealthDecorManiFest != null) {
            // The returned set names items still to fetch; a null or empty set counts as complete
            // and reports 0.
            Set<String> needDownload = mainFestManager.verifyWealthDecorManifestData(wealthDecorManiFest);
            TextBuildUtils.logSet("WealthDecor result ", TAG, needDownload);
            if (needDownload == null || needDownload.size() <= 0) {
                if (action != null) {
                    action.func(0);
                }
            } else {
                mainFestManager.downloadAndSaveWealthDecorManifestResource(wealthDecorManiFest, false);
            }
        } else {
            PLog.e(TAG, "BAD Action");
            mainFestManager.removeWealthDecorManifest();
            mainFestManager.removeWealthDecorVersion();
            // retryCount grows on each missing-manifest call and this class never lowers it, so
            // only the first call retries (0 to 1, 1 < 2); the second reaches 2 and leaves
            // retrying false.
            retryCount++;
            retrying = false;
            if (retryCount < 2) {
                retrying = true;
                final int version = mainFestManager.getWealthDecorVersion();
                ApiManager.getQWZWRes(version, new MultiTypeCallback(this, version, null, 26));
            }
        }
    }
}
