/*
 * Makes sure a head-decoration manifest is loaded. checkAllData takes the manifest from
 * EffectsMainFestManager.aManager once and keeps it in manifest. When none exists, it deletes the
 * stored manifest and version and sends one new avatar-box request through ApiManager, setting
 * checking while that request is out.
 */
package cybemex.project.common.effect.headdecor;

import com.garteria.PLog;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.MultiTypeCallback;

public class HeadDecorEffectsManager {

    public HeadDecorManiFest manifest;
    public int retryCount;
    public boolean checking;

    public final void checkAllData() {
        PLog.log("HeadDecorEffectsManager", "Need Check All HeadDecor Data");

        if (manifest == null) {
            manifest = EffectsMainFestManager.aManager.getHeadDecorManiFest();
        }
        if (manifest == null) {

            PLog.log("HeadDecorEffectsManager", "BAD Action");

            EffectsMainFestManager manifestManager = EffectsMainFestManager.aManager;
            manifestManager.removeHeadDecorManifest();
            manifestManager.removeHeadDecorVersion();
            // checking is cleared first and set again only when a request is sent. retryCount
            // starts at 0, so the first failure sends a request (0 becomes 1) and the next one
            // does not (2 is not below 2).
            checking = false;

            // retry fetching the manifest a limited number of times
            if (++retryCount < 2) {
                checking = true;
                int version = manifestManager.getHeadDecorVersion();
                ApiManager.getAvatarBoxRes(version, new MultiTypeCallback(this, version, null, 7));
            }

        }

    }
}
