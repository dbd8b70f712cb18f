/*
 * Keeps the audio emoticon manifest and its local resources current. applyManifest compares the
 * given version with the manifest's, verifying local data when they match and otherwise saving and
 * downloading the new manifest. checkEmotionData re-reads the stored manifest each time, then
 * either reports success or re-downloads.
 */
package cybemex.project.common.effect.emotion;

import com.garteria.PLog;
import com.mirezo.action.Action;

import java.util.Set;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;

import unnamed.DebugLog;
import unnamed.MultiTypeCallback;

public class EmotionEffectsManager {
    public int retryCount = 0;
    public boolean checking = false;

    public EmotionEffectsManager() {

    }

    public final void applyManifest(int version, EmotionManiFest manifest, Action action) {
        EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
        try {
            // A null manifest throws on this read and ends in the catch, which reports -1 to the
            // action.
            if (version == manifest.version) {
                checkEmotionData(action);
            } else {//去更新
                aManager.saveEmotionManifest(manifest);
                aManager.downloadAndSaveEmotionManifestResource(manifest, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (action != null) {
                action.func(-1);
            }
        }
    }

    public final void checkEmotionData(Action action) {
        PLog.log("EmotionEffectsManager", "Need Check All Emotion Data");
        EffectsMainFestManager aManager = EffectsMainFestManager.aManager;
        EmotionManiFest manifest = aManager.getEmotionManiFest();
        if (manifest != null) {
            final Set<String> result = aManager.verifyEmotionManifestData(manifest);
            DebugLog.log("Emotion result ", "EmotionEffectsManager", result);
            // Unlike the couple-seat check, a null result here counts as success; only a non-empty
            // result triggers a re-download.
            if (result != null && result.size() > 0) {
                //替换本地数据
                aManager.downloadAndSaveEmotionManifestResource(manifest, false);
            } else {
                if (action != null) {
                    action.func(0);
                }
            }
        } else {
            //重试
            PLog.log("EmotionEffectsManager", "BAD Action");
            aManager.removeEmotionManifest();
            aManager.removeEmotionManifestVersion();
            // retryCount going from 0 to 1 allows one refetch, which carries no action; at 2 no
            // further request is made and checking stays false.
            checking = false;
            retryCount++;
            if (retryCount < 2) {
                checking = true;
                final int version = aManager.getEmotionVersion();
                ApiManager.getAudioEmoticonConfig(version, new MultiTypeCallback(this, version, null, 3));
            }
        }
    }
}
