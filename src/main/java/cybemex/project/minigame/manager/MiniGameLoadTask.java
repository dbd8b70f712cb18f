/*
 * Runs one load of a game package. It reports a cache hit and reads the game's stored record to
 * decide, from the MD5 of the URL, whether the package must be fetched again. It then downloads,
 * starts the local server on intact extracted files, re-extracts from a valid zip, or, with
 * forceRefresh set, asks the observer to download. Each check on MiniGameManager is wrapped so
 * that an exception counts only as a failed check. When that work ends, it replays any loads
 * queued in MiniGameManager.pendingLoads.
 */
package cybemex.project.minigame.manager;

import android.text.TextUtils;

import com.mirezo.JSONFileToolKit;
import com.mirezo.MD5ToolKit;

import java.io.File;
import java.util.ArrayList;

import cybemex.project.common.tool.GsonParser;
import cybemex.project.minigame.model.MiniGameZipRecord;

/**
 * 加载小游戏:
 * <p>
 * 1.根据记录文件中的URL MD5判断是否需要重新下载
 * <p>
 * 2.不需要时先校验解压文件，再校验ZIP包，ZIP有效则重新解压，否则重新下载
 * <p>
 * 3.最后处理等待中的加载请求
 */
public final class MiniGameLoadTask implements Runnable {

    public final String gameType;
    public final String url;
    public final MiniGameManager.MiniGameLoadObserver observer;
    public final boolean forceRefresh;

    public MiniGameLoadTask(String gameType, String url, MiniGameManager.MiniGameLoadObserver observer, boolean forceRefresh) {
        this.gameType = gameType;
        this.url = url;
        this.observer = observer;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        String gameType = this.gameType;
        String url = this.url;

        final MiniGameManager.MiniGameLoadObserver observer = this.observer;
        boolean forceRefresh = this.forceRefresh;

        // Used only for the cost log after all branches.
        long startTime = System.currentTimeMillis();

        // The zip path that downloadAndLoad writes to in both download branches.
        String localZipPath = MiniGameManager.getGamePath(gameType);

        // onCacheHit is reported first in every run, before any file is checked.
        if (observer != null) {
            observer.onCacheHit();
        }

        // Stays true when the record file is missing, parses to null, throws, or holds a different
        // URL MD5, so each of those cases leads to a download.
        boolean needRefresh = true;
        try {
            File file = new File(MiniGameManager.getGameFolderPath(gameType) + gameType.concat("_record.json"));
            if (file.exists()) {
                MiniGameZipRecord record =
                        GsonParser.getGson().fromJson(
                                JSONFileToolKit.readJsonFile(
                                        MiniGameManager.getGameFolderPath(gameType), gameType.concat("_record")), MiniGameZipRecord.class);
                if (record != null) {
                    // When the stored urlMd5 equals md5OfString of this url, no refresh is needed;
                    // any other value, null included, keeps needRefresh true.
                    needRefresh = !TextUtils.equals(MD5ToolKit.md5OfString(url), record.urlMd5);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (needRefresh) {
            //需要下载新的ZIP
            MiniGameManager.log("need Refresh All");
            // With forceRefresh nothing is downloaded; the observer gets needDownload instead.
            if (forceRefresh) {
                if (observer != null) {
                    observer.needDownload();
                }
            } else {
                MiniGameManager.downloadAndLoad(localZipPath, gameType, url, observer);
            }
        } else {
            MiniGameManager.log("don't need Refresh All");
            // onLoadFinish is reported before the manifest and zip are checked, so it fires even
            // when a download follows.
            if (observer != null) {
                observer.onLoadFinish();
            }
            boolean hasValidManifest = false;
            try {
                // An exception here leaves hasValidManifest false, so the zip check runs next.
                hasValidManifest = MiniGameManager.verifyManifest(gameType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //判断解压数据是否完整
            if (hasValidManifest) {
                MiniGameManager.startLocalServer(gameType, observer);
            } else {
                //如果存在ZIP包 判断
                boolean verifyZip = false;
                try {
                    // An exception here leaves verifyZip false, which leads to the download path.
                    verifyZip = MiniGameManager.isZipValid(gameType, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (verifyZip) {
                    //Zip 有效需要删除解压文件加 并重新解压
                    try {
                        // A failed delete is only printed; loadGame still runs afterwards.
                        MiniGameManager.deleteRecursively(new File(MiniGameManager.getGameDataPath(gameType)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MiniGameManager.loadGame(gameType, observer);
                } else {
                    //重新下载并解压
                    if (forceRefresh) {
                        if (observer != null) {
                            observer.needDownload();
                        }
                    } else {
                        MiniGameManager.downloadAndLoad(localZipPath, gameType, url, observer);
                    }
                }
            }
        }
        long endTime = System.currentTimeMillis();
        MiniGameManager.log("Cost " + (endTime - startTime));
        // Pending loads are drained under the MiniGameManager.INSTANCE lock. Iterating a copy
        // keeps the loop valid even if acquireServer changes pendingLoads.
        synchronized (MiniGameManager.INSTANCE) {
            if (!MiniGameManager.pendingLoads.isEmpty()) {
                ArrayList<MiniGameManager.PendingLoad> copy = new ArrayList<>(MiniGameManager.pendingLoads);
                // The queue is emptied before replaying, so this task replays each entry it copied
                // exactly once.
                MiniGameManager.pendingLoads.clear();
                for (MiniGameManager.PendingLoad item : copy) {
                    MiniGameManager.acquireServer(item.getGameType(), item.getGameUrl(), item.getObserver(), item.getCheckDownload());
                }
            }
        }
    }

}
