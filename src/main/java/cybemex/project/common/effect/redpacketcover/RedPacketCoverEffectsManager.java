/*
 * Keeps the red-packet cover manifest and its resources in step with the server and loads cover
 * bitmaps. checkVersion compares the local version with the incoming manifest's version. When they
 * match it runs checkAllData; when they differ it saves the new manifest and downloads its
 * resources. checkAllData refetches the config once when no manifest is stored. Otherwise it
 * verifies the stored data and either downloads what the verification returns or reports 0 to the
 * Action. loadBitmap is separate and resolves one manifest item to a Bitmap through the memory
 * cache.
 */
package cybemex.project.common.effect.redpacketcover;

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

import unnamed.MultiTypeCallback;
import unnamed.TextBuildUtils;

public class RedPacketCoverEffectsManager {


    /**
     * Raised on each check that finds no stored manifest; a request is sent only when the raised
     * value is below 2.
     */
    public int retryCount = 0;
    public boolean retrying = false;


    /**
     * The Action gets -1 when anything in this method throws. That includes a null manifest, which
     * fails in the log line before any version comparison.
     */
    public final void checkVersion(int localVersion, RedPacketCoverManiFest redPacketCoverManiFest, Action action) {
        try {
            PLog.logInfo("RedPacketCoverEffectsManager", "localVersion:   " + localVersion + "   ManiFest Version:   " + redPacketCoverManiFest.version);
            // Equal versions mean the stored manifest is current, so only its data is checked and
            // no new manifest is saved.
            if (localVersion == redPacketCoverManiFest.version) {
                checkAllData(action);
                return;
            }
            EffectsMainFestManager manager = EffectsMainFestManager.aManager;
            // The manifest is saved before its resources are downloaded; the Action is not called
            // on this path.
            manager.saveRedPacketCoverManifest(redPacketCoverManiFest);
            manager.downloadAndSaveRedPacketCoverManifestResource(redPacketCoverManiFest, false);
        } catch (Exception e) {
            e.printStackTrace();
            if (action != null) {
                // An exception is reported as -1 only when an Action was given; otherwise it is
                // only printed.
                action.func(-1);
            }
        }
    }

    public final void checkAllData(Action action) {
        PLog.logInfo("RedPacketCoverEffectsManager", "Need Check All RedPacketCover Data");
        EffectsMainFestManager manager = EffectsMainFestManager.aManager;
        RedPacketCoverManiFest storeManifest = manager.getRedPacketCoverManiFest();
        if (storeManifest == null) {
            PLog.logInfo("RedPacketCoverEffectsManager", "BAD Action");
            manager.removeRedPacketCoverManifest();
            manager.removeRedPacketCoverVersion();
            retrying = false;
            // Worked example: the first missing-manifest check takes retryCount from 0 to 1 and
            // sends a request; the second takes it to 2 and returns without a request or a call to
            // the Action.
            retryCount++;
            if (retryCount < 2) {
                retrying = true;
                // The version is read after the stored version has been removed, and it is passed
                // to both the request and the type-14 callback.
                int newVersion = manager.getRedPacketCoverVersion();
                ApiManager.getSpecialPacketConfig(newVersion, new MultiTypeCallback(this, newVersion, null, 14));
                return;
            }
        } else {
            Set<String> set = manager.verifyRedPacketCoverManifestData(storeManifest);
            TextBuildUtils.logSet("RedPacketCover result ", "RedPacketCoverEffectsManager", set);
            // A non-empty set starts a download and returns without calling the Action; a null or
            // empty set falls through and reports 0.
            if (set != null && set.size() > 0) {
                manager.downloadAndSaveRedPacketCoverManifestResource(storeManifest, false);
                return;
            }
            if (action != null) {
                action.func(0);
            }
        }
    }


    /**
     * Lookup order is the memory cache, then the bundled drawable named by local, then the stored
     * file named by image. Both decoded results are cached under the local name, or the image name
     * when local is empty. Returns null when
     * no drawable matches local and image is empty or has no stream.
     */
    public static Bitmap loadBitmap(Context activity, RedPacketCoverManiFest.RedPacketCoverManiFestItem item) {
        String localName = item.local;
        // Example: local "cover_a" and image "a.png" give the key "cover_a"; empty local with
        // image "a.png" gives "a.png"; both empty skip the cache lookup.
        String cacheKey = TextUtils.isEmpty(localName) ? item.image : localName;
        Bitmap bitmap = TextUtils.isEmpty(cacheKey) ? null : MemoryCache.getInstance().getBitmapFromMemory(cacheKey);
        if (bitmap != null) {
            return bitmap;
        }
        if (!TextUtils.isEmpty(localName)) {
            // Only a positive resource id counts as bundled; any other value falls through to the
            // stored image file.
            int res = ApkResourceManager.getDrawableResId(localName);
            if (res > 0) {
                bitmap = BitmapDecodeUtils.decodeBitmapHighPerformance(activity, res);
                // When local is non-empty it is also the cache key, so this entry is found by the
                // next lookup.
                MemoryCache.getInstance().putBitmapToMemoryCache(localName, bitmap);
                return bitmap;
            }
        }
        String imageName = item.image;
        if (TextUtils.isEmpty(imageName)) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = EffectsMainFestManager.GetRedPacketCoverInputStream(imageName);
            if (inputStream == null) {
                return null;
            }
            Bitmap resultBitmap = BitmapDecodeUtils.decodeBitmapHighPerformance(inputStream);
            MemoryCache.getInstance().putBitmapToMemoryCache(cacheKey, resultBitmap);
            return resultBitmap;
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
