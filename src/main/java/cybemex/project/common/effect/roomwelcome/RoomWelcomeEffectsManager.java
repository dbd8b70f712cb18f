/*
 * Keeps the stored room welcome effect manifest in step with a given revision. When the revision
 * passed to updateManifest equals the manifest's rev, verifyAllData checks the stored manifest's
 * files and downloads them again if any are reported. Otherwise the new manifest is saved and its
 * resources fetched. If no stored manifest can be read, the manifest and version are cleared and a
 * new one is requested through ApiManager.getRoomEffectRes, only on the first such failure per
 * instance.
 */
package cybemex.project.common.effect.roomwelcome;

import com.garteria.PLog;
import com.mirezo.action.Action;

import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.MultiTypeCallback;
import unnamed.TextBuildUtils;

public class RoomWelcomeEffectsManager {

    /**
     * Only a thrown exception, including the one from a null out_Manifest, reports -1 to action;
     * the save-and-download branch never calls action here.
     */
    public final void updateManifest(int latest_rev, RoomWelcomeEffectManifestBean out_Manifest, Action action) {
        try {
            // Matching revisions skip saving out_Manifest and only verify what is already stored.
            if (latest_rev == out_Manifest.rev) {
                verifyAllData(action);
            } else {

                EffectsMainFestManager.aManager.saveRoomWelcomeEffectManifest(out_Manifest);

                EffectsMainFestManager.aManager   .downloadAndSaveRoomWelcomeEffectManifestResource(out_Manifest,false);

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (action != null) {
                action.func(-1);
            }
        }
    }

    /**
     * Shared by every verifyAllData call on this instance; retryCount is only incremented, never
     * reset, in this class.
     */
    public boolean retrying = false;
    public int retryCount = 0;

    public final void verifyAllData(Action action) {
        PLog.e("RoomWelcomeEffectsManager", "Need Check All EnterEffect Data");

        //check all data
        final EffectsMainFestManager manager = EffectsMainFestManager.aManager;

        RoomWelcomeEffectManifestBean localManifest = manager.getRoomWelcomeEffectManiFest();

        if (localManifest != null) {

            Set<String> result_urls = manager. verifyRoomWelcomeEffectManifestData(localManifest);

            TextBuildUtils.logSet("RoomWelcomeEffect result ", "RoomWelcomeEffectsManager", result_urls);

            // Any reported resource starts a download of the whole stored manifest's resources; a
            // null or empty set reports 0 to action.
            if (result_urls != null && result_urls.size() > 0) {
                manager.downloadAndSaveRoomWelcomeEffectManifestResource(localManifest,false);
            } else {
                if (action != null) {
                    action.func(0);
                }
            }
        }
        else {
            PLog.e("RoomWelcomeEffectsManager", "BAD Action");
            // Clearing the version along with the manifest means the version read for the new
            // request is the one held after removal.
            manager.removeRoomWelcomeEffectManifest();
            manager.removeRoomWelcomeEffectVersion();
            retrying = false;
            retryCount++;
            // The first failure makes retryCount 1 and sends the request; any later failure leaves
            // it at 2 or more and sends nothing.
            if(retryCount<2){
                // try again
                retrying = true;
                int ver = manager.getRoomWelcomeEffectVersion();
                ApiManager.getRoomEffectRes(ver,
                        new MultiTypeCallback(this,ver,null, 20));
            }
        }
    }
}
