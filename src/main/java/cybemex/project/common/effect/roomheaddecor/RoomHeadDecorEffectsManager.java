/*
 * Keeps the stored room head decor manifest in step with the revision the caller passes in.
 * updateManifest compares that revision with the manifest's own rev. When they match,
 * verifyAllData checks the files of the locally saved manifest and downloads again if any are
 * reported. Otherwise the given manifest is saved and its resources are fetched. When no local
 * manifest can be read, the stored manifest and version are cleared and a fresh manifest is
 * requested through ApiManager, with retryCount limiting this to the first such failure per
 * instance.
 */
package cybemex.project.common.effect.roomheaddecor;

import com.garteria.PLog;
import com.mirezo.action.Action;

import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.MultiTypeCallback;
import unnamed.TextBuildUtils;

public class RoomHeadDecorEffectsManager {

    /**
     * Reports -1 to action only when an exception is thrown; a null out_Manifest also lands there,
     * since reading its rev throws. On the download branch, action is not called from this method.
     */
    public final void updateManifest(int latest_rev, RoomHeadDecorManiFest out_Manifest, Action action) {
        try {
            // Equal revisions mean nothing newer arrived, so out_Manifest is not saved and only
            // the already stored data is checked.
            if (latest_rev == out_Manifest.rev) {
                verifyAllData(action);
            } else {

                EffectsMainFestManager.aManager.saveRoomHeadDecorManifest(out_Manifest);

                EffectsMainFestManager.aManager .downloadAndSaveRoomHeadDecorManifestResource(out_Manifest,false);

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (action != null) {
                action.func(-1);
            }
        }
    }

    /**
     * retryCount grows on every verifyAllData call that finds no local manifest and is never reset
     * in this class.
     */
    public boolean retrying = false;
    public int retryCount = 0;

    public final void verifyAllData(Action action) {
        PLog.e("RoomHeadDecorEffectsManager", "Need Check All RoomHeadDecor Data");

        //check all data
        final EffectsMainFestManager manager = EffectsMainFestManager.aManager;

        RoomHeadDecorManiFest localManifest = manager.getRoomHeadDecorManiFest();

        if (localManifest != null) {

            Set<String> result_urls = manager. verifyRoomHeadDecorManifestData(localManifest);

            TextBuildUtils.logSet("RoomHeadDecor result ", "RoomHeadDecorEffectsManager", result_urls);

            // A non-empty set from verification means some resources need fetching; null or empty
            // counts as complete and reports 0 to action.
            if (result_urls != null && result_urls.size() > 0) {
                manager.downloadAndSaveRoomHeadDecorManifestResource(localManifest,false);
            } else {
                if (action != null) {
                    action.func(0);
                }
            }
        }
        else {
            PLog.e("RoomHeadDecorEffectsManager", "BAD Action");
            // The manifest and its version are both cleared first, so the version read below is
            // whatever the manager holds after removal.
            manager.removeRoomHeadDecorManifest();
            manager.removeRoomHeadDecorVersion();
            retrying = false;
            retryCount++;
            // On the first failure retryCount is 1 and the request below is sent; from the second
            // failure on it is 2 or more and nothing is requested.
            if(retryCount<2){
                // try again
                retrying = true;
                int ver = manager.getRoomHeadDecorVersion();
                ApiManager.getOwnerEffectRes(ver,
                        new MultiTypeCallback(this,ver,null, 17));
            }
        }
    }
}
