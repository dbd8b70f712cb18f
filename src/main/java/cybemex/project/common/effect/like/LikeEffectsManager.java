/*
 * Keeps the like-effect manifest in step with the server and decodes like-effect bitmaps.
 * requestManifestUpdate asks ApiManager for the manifest at the stored version and is guarded by
 * checking. If the rev matches, handleManifestResponse verifies local files through checkAllData;
 * otherwise it saves the new manifest and downloads its resources. When no manifest exists,
 * checkAllData clears stored state and asks once more. loadLikeBitmap is static and shares only
 * MemoryCache and the manifest holder with the rest.
 */
package cybemex.project.common.effect.like;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.garteria.PLog;
import com.mirezo.action.Action;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import cybemex.project.common.effect.ApkResourceManager;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.voice.cache.MemoryCache;

import unnamed.DebugLog;
import unnamed.MultiTypeCallback;

public class LikeEffectsManager {

    /**
     * Counts checks that found no stored manifest; only the first such check sends a new request.
     */
    public int retryCount;
    /**
     * True while a manifest request is out; in this class only the missing-manifest branch of
     * checkAllData clears it.
     */
    public boolean checking;

    /**
     * Tries sources in order: MemoryCache keyed by like-effect type, then a bitmap resource
     * bundled in the APK whose id ApkResourceManager maps from that type, then a local file stream
     * for the animate URL. The last two are cached under the type. A missing stream or a read
     * error queues a download of the URL and returns null.
     */
    public static Bitmap loadLikeBitmap(Context context, LikeEffect likeEffect) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        if (likeEffect != null) {
            String likeEffectType = likeEffect.getLike_effect_type();
            bitmap = MemoryCache.getInstance().getBitmapFromMemory(likeEffectType);
            if (bitmap != null) {
                return bitmap;
            }

            if (!TextUtils.isEmpty(likeEffectType)) {
                int id = ApkResourceManager.getResourceId(likeEffectType);
                // An id of 0 or below means no bundled resource, so the downloaded file is tried
                // next.
                if (id > 0) {
                    bitmap = BitmapDecodeUtils.decodeBitmap(context, id);
                    MemoryCache.getInstance().putBitmapToMemoryCache(likeEffectType, bitmap);
                    return bitmap;
                }
            }

            String likeEffectResource = likeEffect.getAnimate().getUrl();
            if (!TextUtils.isEmpty(likeEffectResource)) {
                try {
                    inputStream = EffectsMainFestManager.GetLikeEffectsInputStream(likeEffectResource);
                    if (inputStream != null) {
                        bitmap = BitmapDecodeUtils.decodeBitmap(inputStream);
                        // Cached under the type, not the URL, so the next call for the same type
                        // returns at the first lookup.
                        MemoryCache.getInstance().putBitmapToMemoryCache(likeEffectType, bitmap);
                        return bitmap;
                    } else {
                        EffectsMainFestManager.aManager.mLikeEffectsManifestHolder.downloadFile(likeEffectResource, true);
                    }
                } catch (Exception e) {
                    EffectsMainFestManager.aManager.mLikeEffectsManifestHolder.downloadFile(likeEffectResource, true);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Dropped while checking is set, together with its callback.
     */
    public final void requestManifestUpdate(final Action callback) {
        if (checking) {
            return;
        }
        checking = true;
        final int version = EffectsMainFestManager.aManager.getLikeEffectsVersion();
        ApiManager.getLikeEffectRes(version, new MultiTypeCallback(this, version, callback, 9));
    }

    /**
     * A non-empty verification result starts a re-download without calling callback; a null or
     * empty one calls callback with 0. With no manifest, stored data is removed and one new
     * request is made with a null callback.
     */
    public final void checkAllData(Action callback) {
        PLog.log("LikeEffectsManager", "Need Check All LikeEffects Data");

        EffectsMainFestManager manifestManager = EffectsMainFestManager.aManager;
        LikeEffectsManiFestBean likeEffectsManiFest = manifestManager.getLikeEffectsManiFest();
        if (likeEffectsManiFest != null) {
            Set<String> verifyResult = manifestManager.verifyLikeEffectsManifestData(likeEffectsManiFest);
            DebugLog.logResult("LikeEffects result ", "LikeEffectsManager", verifyResult);

            if (verifyResult != null && verifyResult.size() > 0) {
                // a non-empty result means the manifest resources are downloaded again
                manifestManager.downloadAndSaveLikeEffectsManifestResource(likeEffectsManiFest, false);
            } else {
                if (callback != null) {
                    callback.func(0);
                }
            }
        } else {
            PLog.log("LikeEffectsManager", "BAD Action");

            manifestManager.removeLikeEffectsManifest();
            manifestManager.removeLikeEffectsVersion();
            // Cleared so the request below is not skipped. On the first failure retryCount goes
            // from 0 to 1 and a request is sent; a second failure gives 2 and stops.
            checking = false;

            if (++retryCount < 2) {
                requestManifestUpdate(null);
            }

        }
    }

    /**
     * Equal rev and version means the stored manifest is current, so only its files are checked; a
     * different rev saves and downloads the new manifest. An exception, for example from a null
     * bean, reaches callback as -1.
     */
    public final void handleManifestResponse(int version, LikeEffectsManiFestBean likeEffectsManiFestBean, Action callback) {
        try {
            if (version == likeEffectsManiFestBean.getRev()) {
                checkAllData(callback);
            } else {
                EffectsMainFestManager.aManager.saveLikeEffectsManifest(likeEffectsManiFestBean);
                EffectsMainFestManager.aManager.downloadAndSaveLikeEffectsManifestResource(likeEffectsManiFestBean, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.func(-1);
            }
        }
    }
}
