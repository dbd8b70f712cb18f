/*
 * Keeps the local family-decor manifest in step with a server copy through the shared
 * EffectsMainFestManager.aManager. A matching revision verifies the local resources; a different
 * one saves the new manifest and downloads its resources. A missing local manifest clears the
 * stored manifest and version and sends a new list request, limited by retryCount. The caller's
 * Action gets -1 on an exception and 0 when verification finds nothing to download. No callback is
 * made when a download or request is started here.
 */
package cybemex.project.common.effect.familydecor;

import com.garteria.PLog;
import com.mirezo.action.Action;

import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.MultiTypeCallback;
import unnamed.TextBuildUtils;

public class FamilyDecorEffectsManager {

    public FamilyDecorEffectsManager() {
    }

    public int retryCount;

    public boolean retrying;

    private static final String TAG = "FamilyDecorEffectsManager";

    public final void checkFamilyDecorRevision(int localRevision, final FamilyDecorManiFest data, Action checkAction) {
        try {
            // Equal revisions mean the manifest itself is current, so only the files it lists need
            // checking.
            if (localRevision == data.rev) {//same revision, verify local data
                checkAllFamilyDecorData(checkAction);
                return;
            }
            EffectsMainFestManager.aManager.saveFamilyDecorManifest(data);
            EffectsMainFestManager.aManager.downloadAndSaveFamilyDecorManifestResource(data, false);
        } catch (Exception e) {
            e.printStackTrace();
            if (checkAction != null) {
                checkAction.func(-1);
            }
        }

    }

    public final void checkAllFamilyDecorData(Action checkAction) {
        PLog.logInfo(TAG, "Need Check All FamilyDecor Data");
        FamilyDecorManiFest data = EffectsMainFestManager.aManager.getFamilyDecorManiFest();
        if (data != null) {
            Set<String> result = EffectsMainFestManager.aManager.verifyFamilyDecorManifestData(data);
            TextBuildUtils.logSet("FamilyDecor result ", TAG, result);
            if (result != null && result.size() > 0) {//need download
                EffectsMainFestManager.aManager.downloadAndSaveFamilyDecorManifestResource(data, false);
            } else {
                if (checkAction != null) {
                    checkAction.func(0);
                }
            }
        } else {
            PLog.logInfo(TAG, "BAD Action");
            EffectsMainFestManager.aManager.removeFamilyDecorManifest();//清除错误的本地配置
            EffectsMainFestManager.aManager.removeFamilyDecorVersion();//清除错误的数据版本号
            retrying = false;
            // retryCount is never reset in this class, so only the first missing-manifest case
            // sends a request. That call moves the count from 0 to 1, which passes the < 2 test.
            // The next call makes it 2 and fails. retrying is true only while a request is
            // outstanding from this path.
            retryCount++;
            if (retryCount < 2) {
                retrying = true;
                final int appVersion = EffectsMainFestManager.aManager.getFamilyDecorVersion();
                ApiManager.getGroupAvatarDecorList(appVersion, new MultiTypeCallback(this, appVersion, null, 5));
            }
        }
    }
}
