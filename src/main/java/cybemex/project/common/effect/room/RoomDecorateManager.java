/*
 * Keeps the local room decoration manifest and its resources in step with a revision.
 * handleManifestResult either verifies the stored data or saves the new manifest and starts its
 * download. checkAllData re-downloads when files are missing and reports 0 through the handle when
 * nothing is missing. When the manifest is absent, it clears the stored state and re-requests the
 * revision list.
 */
package cybemex.project.common.effect.room;

import com.garteria.PLog;
import com.mirezo.action.Action;

import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.MultiTypeCallback;
import unnamed.TextBuildUtils;

public class RoomDecorateManager {
    public boolean retrying;
    public int retryCount;

    public final void handleManifestResult(int server_rev, RoomDecorateManiFest manifest, Action handle) {
        try {
            // A matching revision means the stored manifest is current, so only its files are
            // checked. Any exception reports -1 through handle.
            if (server_rev == manifest.rev) {
                checkAllData(handle);
                return;
            }
            EffectsMainFestManager fast_manager = EffectsMainFestManager.aManager;
            fast_manager.saveRoomDecorateManifest(manifest);
            fast_manager.downloadRoomDecorateMedalEffectManifestResource(manifest, false);
        } catch (Exception e) {
            e.printStackTrace();
            if (handle != null) {
                handle.func(-1);
            }
        }
    }

    public final void checkAllData(Action handle) {
        PLog.logInfo("HeadDecorEffectsManager", "Need Check All RoomDecor Data");
        EffectsMainFestManager fast_manager = EffectsMainFestManager.aManager;
        RoomDecorateManiFest manifests = fast_manager.getRoomDecorateManiFest();

        if (manifests != null) {
            Set<String> missing = fast_manager.verifyRoomDecorateData(manifests);
            TextBuildUtils.logSet("HeadDecor result ", "HeadDecorEffectsManager", missing);
            if (missing != null && missing.size() > 0) {
                fast_manager.downloadRoomDecorateMedalEffectManifestResource(manifests, false);
            } else if (handle != null) {
                handle.func(0);
            }
        } else {
            PLog.logInfo("HeadDecorEffectsManager", "BAD Action");
            fast_manager.removeRoomDecorateManifest();
            fast_manager.removeRoomDecorateVersion();
            retrying = false;
            // retryCount is not reset here, so only the first failure re-requests: the count goes
            // from 0 to 1 and passes the check, while a second failure makes it 2 and stops.
            retryCount++;
            if (retryCount < 2) {
                retrying = true;
                int version = fast_manager.getRoomDecorateVersion();
                ApiManager.getRoomDecorRevList(version, new MultiTypeCallback(this, version, null, 16));
            }
        }
    }
}
