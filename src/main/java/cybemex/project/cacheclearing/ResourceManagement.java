/*
 * Maps each resource request type to a handler task, clears WebView and related on-disk caches,
 * and runs per-kind cache cleans. registerHandlers fills a caller's map with one task per type
 * listed in requestTypes. clearWebViewCache first runs a task on the main thread, then deletes
 * files and databases from the app's storage. Each clear...Cache method runs CacheCleanTask
 * synchronously with this instance and its own index from 0 to 24, so the task can read
 * deleteFiles.
 */
package cybemex.project.cacheclearing;

import android.os.Handler;
import android.os.Looper;

import com.garteria.FileToolKit;
import com.garteria.PLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cybemex.project.emotion.EmotionPackageManager;

import unnamed.CacheCleanTask;
import unnamed.EffectRefreshRunnable;
import unnamed.EmotionPackageTask;
import unnamed.EventDispatchTask3;
import unnamed.InitTask;

/**
 * 资源管理：为各资源请求类型注册处理器，并清理 WebView 等相关缓存。
 */
public class ResourceManagement {
    /**
     * These 31 strings match exactly the keys registerHandlers puts, including PAGE_EFFEC as
     * spelled, so keep the two in step when adding a type.
     */
    public final ArrayList requestTypes = new ArrayList(Arrays.asList("REQUEST_SHIMMER_DECOR", "REQUEST_SPECIAL_ID_DECOR", "REQUEST_NAME_DECOR", "REQUEST_VOICE_SEAT_DECOR", "REQUEST_FM_SEAT_DECOR", "REQUEST_MSG_DECOR", "REQUEST_LIKE_EFFECT", "GIFT_GIVING_SPECIAL_EFFECTS", "REQUEST_WEALTH_DECOR", "REQUEST_ROOM_WELCOME", "REQUEST_CP_SEAT", "REQUEST_RED_PACKET_COVER", "REQUEST_EMOTION", "REQUEST_UP_SEAT_DECOR", "REQUEST_HEAD_DECOR", "REQUEST_ENTER_EFFECT", "REQUEST_MEDAL_EFFECT", "REQUEST_ROOM_DECORATE", "REQUEST_PET", "REQUEST_PET_SKIN", "REQUEST_GIFT", "REQUEST_CARD_DECOR", "REQUEST_ROOM_HEAD_DECOR", "REQUEST_MIC_DECOR", "REQUEST_RELATIONSHIP", "REQUEST_RELATIONSHIP_DRESS_UP", "PAGE_EFFEC", "REQUEST_BIRTHDAY_CARD", "REQUEST_FAMILY_DECOR", "REQUEST_ROOM_LABEL", "REQUEST_FIGHT_EMOTION"));
    // Whether a clean also deletes the downloaded files, not only the stored manifests.
    public Boolean deleteFiles = false;

    public static void clearWebViewCache() {
        EffectRefreshRunnable fn = new EffectRefreshRunnable(23);
        // 须在主线程执行；不在主线程时投递过去并最多等待 3 秒
        if (Looper.myLooper() == Looper.getMainLooper()) {
            fn.run();
        } else {
            CountDownLatch latch = new CountDownLatch(1);
            new Handler(Looper.getMainLooper()).post(new EventDispatchTask3(13, fn, latch));
            try {
                // A timeout makes await return false, which is ignored, so the file cleanup below
                // runs whether or not the main-thread task finished.
                latch.await(3L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller; the method still goes on to the file
                // cleanup.
                Thread.currentThread().interrupt();
            }
        }
        // All deletions share one try, so an exception in any step skips the later ones and is
        // only logged.
        try {
            android.content.Context ctx = cybemex.project.MainApplication.instance;
            File appDataDir = new File(ctx.getCacheDir().getParent(), "app_webview");
            // The current time is the cutoff, so any entry last modified before this call is
            // removed.
            deleteOldFiles(appDataDir, System.currentTimeMillis());
            String picturesPath = com.garteria.StorageToolKit.getStoragePath(ctx, "Pictures");
            FileToolKit.deleteFileRecursively(new File(picturesPath));
            FileToolKit.deleteFileRecursively(new File(ctx.getCacheDir(), "react-native-image-crop-picker"));
            ctx.deleteDatabase("webview.db");
            ctx.deleteDatabase("webviewCache.db");
            PLog.logInfo("WebViewCache", "WebView cache cleared successfully");
        } catch (Exception e) {
            PLog.e("WebViewCache", "Failed to clear WebView cache", e);
        }
    }

    /** 递归删除修改时间早于 expire 的文件，返回删除的数量。 */
    public static int deleteOldFiles(File file, Long expire) {
        int count = 0;
        // A plain file passed in returns 0, and the directory passed in is never deleted itself,
        // only its contents.
        if (file.isDirectory()) {
            try {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        // Children are cleared before the directory's own delete is tried, because
                        // File.delete fails on a non-empty directory; a directory still holding
                        // newer files stays.
                        if (f.isDirectory()) {
                            count += deleteOldFiles(f, expire);
                        }
                        if (f.lastModified() < expire && f.delete()) {
                            count++;
                        }
                    }
                }
            } catch (Exception e) {
                // An exception stops only the scan of this directory; the count gathered so far is
                // returned.
                e.printStackTrace();
            }
        }
        return count;
    }

    public static void registerHandlers(Map handlers) {
        // A null map is ignored; Map.put replaces any handler already stored under the same key.
        if (handlers == null) {
            return;
        }
        // Handlers come from InitTask, EffectRefreshRunnable and EmotionPackageTask, told apart by
        // their int argument; EffectRefreshRunnable takes 0 to 22 here and 23 in
        // clearWebViewCache.
        handlers.put("REQUEST_GIFT", new InitTask(23));
        handlers.put("REQUEST_CP_SEAT", new EffectRefreshRunnable(4));
        handlers.put("REQUEST_HEAD_DECOR", new EffectRefreshRunnable(14));
        handlers.put("REQUEST_UP_SEAT_DECOR", new EffectRefreshRunnable(16));
        handlers.put("REQUEST_WEALTH_DECOR", new EffectRefreshRunnable(17));
        handlers.put("REQUEST_ROOM_DECORATE", new EffectRefreshRunnable(18));
        handlers.put("REQUEST_FAMILY_DECOR", new EffectRefreshRunnable(19));
        handlers.put("REQUEST_MIC_DECOR", new EffectRefreshRunnable(20));
        handlers.put("REQUEST_CARD_DECOR", new EffectRefreshRunnable(21));
        handlers.put("REQUEST_MSG_DECOR", new EffectRefreshRunnable(22));
        handlers.put("REQUEST_EMOTION", new InitTask(24));
        handlers.put("REQUEST_ROOM_HEAD_DECOR", new InitTask(25));
        handlers.put("REQUEST_ROOM_LABEL", new InitTask(26));
        handlers.put("REQUEST_ENTER_EFFECT", new InitTask(27));
        handlers.put("REQUEST_ROOM_WELCOME", new InitTask(28));
        handlers.put("REQUEST_RED_PACKET_COVER", new InitTask(29));
        handlers.put("REQUEST_LIKE_EFFECT", new EffectRefreshRunnable(0));
        handlers.put("REQUEST_MEDAL_EFFECT", new EffectRefreshRunnable(1));
        handlers.put("REQUEST_FM_SEAT_DECOR", new EffectRefreshRunnable(2));
        handlers.put("REQUEST_VOICE_SEAT_DECOR", new EffectRefreshRunnable(3));
        handlers.put("REQUEST_PET", new EffectRefreshRunnable(5));
        handlers.put("REQUEST_PET_SKIN", new EffectRefreshRunnable(6));
        // The fight-emotion handler is the only one bound to the shared EmotionPackageManager
        // instance.
        EmotionPackageManager manager = EmotionPackageManager.INSTANCE;
        handlers.put("REQUEST_FIGHT_EMOTION", new EmotionPackageTask(manager, 3));
        handlers.put("GIFT_GIVING_SPECIAL_EFFECTS", new EffectRefreshRunnable(7));
        handlers.put("REQUEST_BIRTHDAY_CARD", new EffectRefreshRunnable(8));
        handlers.put("REQUEST_NAME_DECOR", new EffectRefreshRunnable(9));
        handlers.put("REQUEST_SHIMMER_DECOR", new EffectRefreshRunnable(10));
        handlers.put("REQUEST_SPECIAL_ID_DECOR", new EffectRefreshRunnable(11));
        handlers.put("REQUEST_RELATIONSHIP", new EffectRefreshRunnable(12));
        handlers.put("REQUEST_RELATIONSHIP_DRESS_UP", new EffectRefreshRunnable(13));
        handlers.put("PAGE_EFFEC", new EffectRefreshRunnable(15));
    }

    /*
     * The clearing of each resource kind; the work is CacheCleanTask's branch of that kind. Callers
     * run them off the main thread.
     */
    public void clearRedRoomRes() {
        // run() is called directly, not posted, so the clean finishes on the caller's thread
        // before this method returns.
        new CacheCleanTask(this, 0).run();
    }

    public void clearCpSeatResCache() {
        new CacheCleanTask(this, 1).run();
    }

    public void clearRelationshipResCache() {
        new CacheCleanTask(this, 2).run();
    }

    public void clearHeaderImageCache() {
        new CacheCleanTask(this, 3).run();
    }

    public void clearRelationShipCache() {
        new CacheCleanTask(this, 4).run();
    }

    public void clearTitleCache() {
        new CacheCleanTask(this, 5).run();
    }

    public void clearCubeResCache() {
        new CacheCleanTask(this, 6).run();
    }

    public void clearFkMapResRedCache() {
        new CacheCleanTask(this, 7).run();
    }

    public void clearPetResCache() {
        new CacheCleanTask(this, 8).run();
    }

    public void clearXiuxianCache() {
        new CacheCleanTask(this, 9).run();
    }

    public void clearUpSeatDecorResCache() {
        new CacheCleanTask(this, 10).run();
    }

    public void clearRoomDecorateResCache() {
        new CacheCleanTask(this, 11).run();
    }

    public void clearFamilyDecorateResCache() {
        new CacheCleanTask(this, 12).run();
    }

    public void clearMicResCache() {
        new CacheCleanTask(this, 13).run();
    }

    public void clearCardDecorResCache() {
        new CacheCleanTask(this, 14).run();
    }

    public void clearMsgDecorResCache() {
        new CacheCleanTask(this, 15).run();
    }

    public void clearEmotionResCache() {
        new CacheCleanTask(this, 16).run();
    }

    public void clearRoomHeadDecorResCache() {
        new CacheCleanTask(this, 17).run();
    }

    public void clearAnimatedGiftCache() {
        new CacheCleanTask(this, 18).run();
    }

    public void clearRoomTagsCache() {
        new CacheCleanTask(this, 19).run();
    }

    public void clearEnterAnimationCache() {
        new CacheCleanTask(this, 20).run();
    }

    public void clearPacketCacheImageCache() {
        new CacheCleanTask(this, 21).run();
    }

    public void clearLikeEffectResCache() {
        new CacheCleanTask(this, 22).run();
    }

    public void clearLightCache() {
        new CacheCleanTask(this, 23).run();
    }

    public void clearGiftGivingSpecialEffectsResCache() {
        // Indices 0 to 24 each appear once across these clear methods.
        new CacheCleanTask(this, 24).run();
    }

    /** Called when a mini-game's files have been deleted. */
    public static void notifyCleanFinished() {
        // Only writes a log line.
        PLog.logInfo("ResourceManagement", "clean finished");
    }
}
