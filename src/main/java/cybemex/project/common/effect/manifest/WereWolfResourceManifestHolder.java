package cybemex.project.common.effect.manifest;

import android.content.Context;

import com.mirezo.ToolKit;
import com.mirezo.action.Action;
import com.nornedex.cache.DiskLruCacheManager;

import java.io.InputStream;

import cybemex.werewolf.WereWolfGameUIController;

import unnamed.CallbackRunnable;
import unnamed.WereWolfBackgroundTask;

public class WereWolfResourceManifestHolder {

    /**
     * Built through ToolKit.md5Cached in the same way as the blood background keys in
     * BloodResourceManifestHolder, but from different names.
     */
    public static final String wereWolfBackgroundManifestKey = ToolKit.md5Cached("WEREWOLF_BACKGROUND_MANIFEST");
    public static final String wereWolfBackgroundVersionKey = ToolKit.md5Cached("WEREWOLF_BACKGROUND_MANIFEST_VERSION");


    public Context context;
    public WereWolfBackGroundManifestHolder backgroundManifestHolder;
    /** The downloaded background frames, in the "WereWolfResource" disk cache. */
    public final ResourceCache resourceCache = new ResourceCache();

    /**
     * Asks the server for the background manifest of the room at this level; the answer refreshes
     * the manifest or checks the backgrounds it names (GameCallbackDispatcher kind 20).
     */
    public void loadBgEffectsFiles(String roomId, String level) {
        backgroundManifestHolder.roomId = roomId;
        backgroundManifestHolder.level = level;
        backgroundManifestHolder.downloadExecutor.execute(new CallbackRunnable(backgroundManifestHolder, 16, roomId, level));
    }

    /**
     * Hands loader the background of this type once its frames are all present, or null.
     */
    public void loadWereWolfBackGround(String type, Action loader) {
        backgroundManifestHolder.downloadExecutor.execute(new CallbackRunnable(backgroundManifestHolder, 17, type, loader));
    }

    /** The controller hears of each background download from now on. */
    public void registerWereWolfBackGroundDownloadListener(WereWolfGameUIController controller) {
        backgroundManifestHolder.callbackExecutor.execute(new WereWolfBackgroundTask(backgroundManifestHolder, controller, 0));
    }

    public void unRegisterWereWolfBackGroundDownloadListener(WereWolfGameUIController controller) {
        backgroundManifestHolder.callbackExecutor.execute(new WereWolfBackgroundTask(backgroundManifestHolder, controller, 3));
    }

    public static class ResourceCache {

        /** The cached file of url, or null when it is not downloaded. */
        public InputStream openInputStream(String url) {
            return DiskLruCacheManager.aCache.getInputStreamFromCacheByUrl("WereWolfResource", url);
        }
    }
}
