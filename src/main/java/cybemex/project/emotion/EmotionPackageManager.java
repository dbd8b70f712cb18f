/*
 * Manages a user's emoji packages. It downloads each package's zip and thumbnail into app storage,
 * unzips the zip into a folder named by the package type, and records the package through the DAO
 * helper. Later it verifies those files and downloads incomplete packages again. Single items
 * missing from a package folder are fetched into a DiskLruCache directory, keyed by a hash of
 * their URL. Worker threads coordinate through a per-key bitmask of checking, downloading,
 * deleting and init flags, and a second map publishes download percents to observers.
 * init(Context) must succeed and initDao must receive a non-null helper before the postRun-gated
 * entry points run anything.
 */
package cybemex.project.emotion;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sytarex.support.SharePreStoreUtils;

import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.StorageToolKit;
import com.garteria.ThreadToolKit;
import com.garteria.transport.TransportCompat;
import com.garteria.transport.URLDownLoadToolKit;
import com.nornedex.GlobalUserState;
import com.jakewharton.disklrucache.DiskLruCache;
import com.mirezo.ToolKit;
import com.mirezo.ZipFileToolKit;
import com.mirezo.action.Action;
import com.mirezo.action.ApiResult;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cybemex.project.common.db.EmojiPackageDaoHelper;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.db.entity.EmojiPackageEntity;
import cybemex.project.emotion.model.EmotionPackage;
import cybemex.project.emotion.model.EmotionPackageUpdate;
import cybemex.project.emotion.utils.EmotionApiManager;

/*
* 该管理器对该emotion模块下的所有资源进行管理。
 */
public enum EmotionPackageManager {

    /**
     * The single enum constant holds every field, so the state maps, cache and DAO helper are
     * shared by all callers in the process.
     */
    INSTANCE;

    /**
     * Maps a key, in practice a package type, to its last reported percent and its observers;
     * every access goes through mEmotionPackagePercentLock. An entry disappears after a successful
     * download or when its last observer is removed.
     */
    private Map<String, EmotionPackageDownloadObserver> mEmotionPackageDownloadObservers = new HashMap<>();

    /**
     * Both creators of this class in the manager replace the default percent: addPercentObserver
     * sets null for "no progress yet", and markDownloadPercent sets the reported value.
     */
    public static class EmotionPackageDownloadObserver {
        public Integer percent = 0;
        public List<Action<Integer>> observers;
    }

    /**
     * Guards mEmotionPackageDownloadObservers and the observer lists inside it.
     */
    private Object mEmotionPackagePercentLock = new Object();
    /**
     * Guards mEmotionPackageState. The state helpers nest on this lock, which works because Java
     * monitors are reentrant.
     */
    private Object mEmotionPackageStateLock = new Object();
    /**
     * Per-key bitmask of the EMOTION_IS_* flags. Keys are package types, item child types, and TAG
     * for the init flag; a cleared key stays in the map with value 0.
     */
    private Map<String, Integer> mEmotionPackageState = new HashMap<>();

    /**
     * The flags are distinct bits 1, 2, 4 and 8, so one key can hold several at once; for example
     * 2 | 4 = 6 while a delete overlaps a download.
     */
    private final static int EMOTION_IS_CHECKING = 1;
    private final static int EMOTION_IS_DOWNLOADING = 2;
    private final static int EMOTION_IS_DELETING = 1 << 2;

    /**
     * Stored under the TAG key rather than a package type, and held while the first-run pass of
     * checkAndUpdateEmoji is in flight.
     */
    private final static int EMOTION_IS_INIT = 1 << 3;
    /**
     * Folder names passed to StorageToolKit.getStoragePath: the first holds unzipped packages and
     * thumbnails, the second holds the DiskLruCache.
     */
    private final String DIRS_NAME = "werewolf_emoji";
    private final String GIF_CACHE_NAME = "werewolf_gif_cache";
    public static final String TAG = "EmotionPackageManager";

    /**
     * Timeouts and copy-buffer size used only by downloadUrlToStream.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static final int COPY_BUFFER_SIZE = 16 * 1024;

    /**
     * Set only when init resolved both paths and opened the cache; postRun does nothing while this
     * is false.
     */
    private boolean mInit = false;
    private Context mContext;
    private String mFilePath;
    private EmojiPackageDaoHelper mDaoHelper;
    /**
     * Used only to schedule the 5 s retry after a failed first-run load.
     */
    private SafeHandler mSafeHandler = new SafeHandler();

    private String mGifCachePath;
    private DiskLruCache mDiskLruCache;
    /**
     * 1024^3 bytes, which is 1 GiB, the most the GIF cache may hold before DiskLruCache evicts
     * least recently used entries.
     */
    private int MAX_CACHE_SIZE = 1024 * 1024 * 1024;

    /**
     * Resolves both storage folders and opens the cache with app version 1 and one value per
     * entry, which is why cached files end in ".0". Any failure leaves mInit false.
     */
    public void init(Context context) {
        try {
            mContext = context;
            this.mFilePath = StorageToolKit.getStoragePath(context, DIRS_NAME);
            this.mGifCachePath = StorageToolKit.getStoragePath(context, GIF_CACHE_NAME);
            this.mDiskLruCache = DiskLruCache.open(new File(mGifCachePath), 1, 1, MAX_CACHE_SIZE);
            mInit = true;
        } catch (Exception e) {
            PLog.logInfo(TAG, "init [" + mFilePath + "] Failed !");
            e.printStackTrace();
        }
    }

    /**
     * A null helper disables postRun. A non-null helper does not set mInit by itself, so init must
     * also have succeeded.
     */
    public void initDao(EmojiPackageDaoHelper helper) {
        this.mDaoHelper = helper;
        if (this.mDaoHelper == null) {
            mInit = false;
        }
    }

    /**
     * Runs the task synchronously on the caller's thread, without posting it anywhere, and
     * swallows its exceptions. When the manager is not ready, the task is dropped with no log and
     * no callback.
     */
    public void postRun(Runnable runnable) {
        if (mInit && mDaoHelper != null && runnable != null) {
            try {
                runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Entry point for a percent-tracked download: it passes the postRun gate and then hops to a
     * worker thread. This path supplies no ApiResult, so callers see progress only through
     * addPercentObserver and getDownloadPercent.
     */
    public void downloadEmojiPackageWithPercent(EmotionPackage pkg) {
        postRun(() -> downloadWithPercent(pkg));
    }

    public void downloadWithPercentTask(EmotionPackage pkg) {
        downloadAndAnalyzeWithPercent(pkg, null);
    }

    /**
     * Only moves the task to a worker thread; unlike downloadEmojiPackageWithPercent it skips the
     * postRun gate.
     */
    public void downloadWithPercent(EmotionPackage pkg) {
        ThreadToolKit.runOnWorker(() -> downloadWithPercentTask(pkg));
    }

    public int removeEmojiPackage(final EmotionPackage pkg) {
        return removeEmojiPackage(pkg, false);
    }

    /**
     * Returns -1 for a null package or when the DAO removal throws, and 0 otherwise, including
     * when no DAO helper is set. The DELETING bit is set unconditionally rather than through
     * tryMarkState, so it can overlap a running download of the same type. With cleanFile, the
     * type folder and the thumbnail are removed in separate try blocks, so one failure does not
     * stop the other.
     */
    public int removeEmojiPackage(final EmotionPackage entity, boolean cleanFile) {
        if (entity == null) return -1;
        markState(entity.type, EMOTION_IS_DELETING);
        int result = -1;
        try {
            if (cleanFile) {
                try {
                    deleteFile(resolveEmojiFile(entity.type));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    deleteFile(resolveEmojiFile(entity.thumbnail_name));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mDaoHelper != null) {
                mDaoHelper.removeEmojiPackage(GlobalUserState.getGlobalState().getUserId(), entity);
            }
            result = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after both success and caught failures, so the type does not stay marked as
        // deleting.
        clearState(entity.type, EMOTION_IS_DELETING);
        return result;
    }

    /**
     * The chain is the postRun gate, then initEmojiAsync, which moves checkAndUpdateEmoji to a
     * worker thread.
     */
    public void initEmoji() {
        postRun(() -> initEmojiAsync());
    }

    /**
     * Retry target for handleInitEmojiResult. It re-enters through initEmoji and so passes the
     * postRun gate again.
     */
    public void initEmojiTask() {
        initEmoji();
    }

    public void initEmojiAsync() {
        ThreadToolKit.runOnWorker(() -> checkAndUpdateEmoji());
    }

    /**
     * Skips empty and tourist user IDs, and returns while a first-run pass holds the INIT bit. On
     * a user's first run (no stored flag) it either adopts the packages already in the database or
     * asks the server for the default set. On later runs it re-verifies the stored packages and
     * sends their type and rev to the server to learn which ones need replacing.
     */
    public void checkAndUpdateEmoji() {
        if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().getUserId())
                && !Utils.checkUserIdIsTourist(GlobalUserState.getGlobalState().getUserId())
                && !hasState(TAG, EMOTION_IS_INIT)) {
            if (mDaoHelper != null) {
                ArrayList<EmotionPackage> packages =
                        mDaoHelper.getEmojiList(GlobalUserState.getGlobalState().getUserId());
                // hasInit also returns false when mContext is null, and markInit then stores
                // nothing, so without a context every call takes this first-run branch.
                if (!hasInit()) {
                    // Set before the asynchronous load so that a concurrent call returns early.
                    // handleInitEmojiResult or the else branch clears it.
                    markState(TAG, EMOTION_IS_INIT);
                    if (ToolKit.isCollectionEmpty(packages)) {
                        EmotionApiManager.loadSpecialPackages((e, result) -> handleInitEmojiResult((List<EmotionPackage>) result, e));
                    } else {
                        // Packages already stored for this user count as initialised, so no
                        // default set is fetched.
                        markInit();
                        clearState(TAG, EMOTION_IS_INIT);
                    }
                } else {
                    PLog.logInfo(TAG, "begin check all old emoji");
                    // Runs synchronously on this worker thread. Any package whose files fail
                    // verification is downloaded again before the update request is built.
                    checkEmoji(packages);
                    PLog.logInfo(TAG, "end check all old emoji");
                    // Only type and rev are sent; the server's reply is the list of packages to
                    // replace.
                    ArrayList<EmotionPackageUpdate.EmotionPackageUpdateItem> items = new ArrayList<>();
                    if (!ToolKit.isCollectionEmpty(packages)) {
                        for (EmotionPackage emotionPackage : packages) {
                            EmotionPackageUpdate.EmotionPackageUpdateItem item = new EmotionPackageUpdate.EmotionPackageUpdateItem();
                            item.rev = emotionPackage.rev;
                            item.type = emotionPackage.type;
                            items.add(item);
                        }
                    }
                    EmotionApiManager.checkEmotionList(items, (e, result) -> handleInitEmojiUpdate(packages, (List<EmotionPackage>) result, e));
                }
            }
        }
    }

    /**
     * A null error with an empty list means nothing changed, and a non-null error is dropped
     * without a retry. For each returned package, the stored package of the same type is removed
     * together with its files before the new one is downloaded. A download that throws therefore
     * leaves that type without a database row.
     */
    public void handleInitEmojiUpdate(List<EmotionPackage> oldPackages, List<EmotionPackage> packages, Exception e) {
        if (e == null) {
            if (ToolKit.isCollectionEmpty(packages)) {
                PLog.logInfo(TAG, "no need update emoji package");
                return;
            }
            PLog.logInfo(TAG, "need update emoji package");
            for (EmotionPackage entity : packages) {
                // 找到老的,然后删除
                for (EmotionPackage pkg : oldPackages) {
                    if (TextUtils.equals(pkg.type, entity.type)) {
                        removeEmojiPackage(pkg, true);
                        PLog.logInfo(TAG, "delete old type " + pkg.type);
                        break;
                    }
                }
                downloadAndAnalyze(entity);
                PLog.logInfo(TAG, "download new type " + entity.type);
            }
        }
    }

    /**
     * On success, each package is downloaded in turn on the callback's thread before markInit
     * stores the flag. On failure, the whole check is retried after 5000 ms. The INIT bit is
     * cleared in both cases so that the retry can proceed.
     */
    public void handleInitEmojiResult(List<EmotionPackage> packages, Exception e) {
        if (e == null) {
            for (EmotionPackage entity : packages) {
                downloadAndAnalyze(entity);
            }
            markInit();
        } else {
            mSafeHandler.postDelaySafely(() -> initEmojiTask(), 5000);
        }
        clearState(TAG, EMOTION_IS_INIT);
    }

    /**
     * tryMarkState tests the busy mask and sets DOWNLOADING under one lock hold, so two threads
     * asking for the same type cannot both continue; the thread that loses returns silently.
     */
    private void downloadAndAnalyze(EmotionPackage entity) {
        if (!tryMarkState(entity.type, EMOTION_IS_DOWNLOADING,
                EMOTION_IS_DOWNLOADING | EMOTION_IS_DELETING | EMOTION_IS_CHECKING)) {
            return;
        }
        try {
            // Both files are saved directly in the storage folder. Only the zip is deleted after
            // unzipping; the thumbnail file stays.
            File remoteZipFile = URLDownLoadToolKit.downloadFile(entity.remote_zip, mFilePath, null, null);
            File thumbnail = URLDownLoadToolKit.downloadFile(entity.thumbnail_url, mFilePath, null, null);
            if (thumbnail != null) {
                PLog.logInfo(TAG, "download[" + entity.type + "] group_thumb success");
            }
            if (remoteZipFile != null) {
                PLog.logInfo(TAG, "download[" + entity.type + "] remote_zip success");
                String entityPath = remoteZipFile.getAbsolutePath();
                // resolveEmojiFile returns null when the type would resolve outside the storage
                // folder, for example "../x". The IOException thrown here is caught below, and the
                // package is not recorded.
                File targetDir = resolveEmojiFile(entity.type);
                if (targetDir == null) {
                    throw new IOException("Invalid emoji type: " + entity.type);
                }
                // Unzips into mFilePath/<type>/, the same folder that checkEmojiPackge later tests
                // with isDirectory.
                String targetPath = targetDir.getPath() + File.separator;
                PLog.logInfo(TAG, entityPath + "," + targetPath);
                ZipFileToolKit.unzipFile(entityPath, targetPath);
                PLog.logInfo(TAG, "unzip[" + entity.type + "]  success");
                remoteZipFile.delete();
            }
            // Without a DAO helper the unzipped files stay on disk but nothing is recorded.
            if (mDaoHelper == null) {
                clearState(entity.type, EMOTION_IS_DOWNLOADING);
                return;
            }
            mDaoHelper.addEmojiPackage(GlobalUserState.getGlobalState().getUserId(), entity);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Reached after the DAO insert or any caught exception, which releases the type for later
        // downloads or checks.
        clearState(entity.type, EMOTION_IS_DOWNLOADING);
    }

    /**
     * Reports percents in this order: 0, scaled zip progress, 88 after both downloads, then 100
     * after the unzip and DAO insert, or -1 on failure. When the files already pass verification,
     * it skips downloading and records the package again with 100.
     */
    @SuppressWarnings("all")
    private void downloadAndAnalyzeWithPercent(EmotionPackage pkg, ApiResult<Integer> result) {
        // This early test is only a fast exit; the claim that excludes other threads is the
        // tryMarkState further down.
        if (hasState(pkg.type, EMOTION_IS_DOWNLOADING)
                || hasState(pkg.type, EMOTION_IS_CHECKING)
                || hasState(pkg.type, EMOTION_IS_DELETING)) {
            if (result != null) {
                PLog.logInfo(TAG, "can't download state is not right");
                result.onResult(new Exception("UnknownError"), null);
            }
            return;
        }
        // 确保一下资源是不是没有被删除.
        if (checkEmojiPackageWrapper(pkg)) {
            PLog.logInfo(TAG, "download success, old file not delete");
            try {
                // With no DAO helper, this branch reports nothing at all, either to observers or
                // to result.
                if (mDaoHelper != null) {
                    mDaoHelper.removeEmojiPackage(GlobalUserState.getGlobalState().getUserId(), pkg);
                    mDaoHelper.addEmojiPackage(GlobalUserState.getGlobalState().getUserId(), pkg);
                    markDownloadPercent(pkg.type, 100);
                    // Removing the entry right after reporting 100 also drops every observer
                    // registered for this type.
                    removeDownloadPercent(pkg.type);
                    if (result != null) {
                        result.onResult(null, 100);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                markDownloadPercent(pkg.type, -1);
                if (result != null) {
                    result.onResult(e, null);
                }
            }
        } else {
            // 这里先处理下载
            if (!tryMarkState(pkg.type, EMOTION_IS_DOWNLOADING,
                    EMOTION_IS_DOWNLOADING | EMOTION_IS_CHECKING | EMOTION_IS_DELETING)) {
                if (result != null) {
                    result.onResult(new Exception("UnknownError"), null);
                }
                return;
            }
            // Creates the observer entry if none exists, so getDownloadPercent returns 0 from here
            // on.
            markDownloadPercent(pkg.type, 0);
            if (result != null) {
                result.onResult(null, 0);
            }
            try {
                // Dividing by 125 maps the zip phase into 0 to 80 when progress values reach 100,
                // which leaves 88 and 100 for the later steps: 11000/125 = 88 and 12500/125 = 100.
                float factory = 125f;
                // remote
                File remoteZipFile = URLDownLoadToolKit.downloadFile(pkg.remote_zip, mFilePath,
                        progress -> updateDownloadProgress(factory, pkg, result, progress), null);
                if (remoteZipFile != null) {
                    PLog.logInfo(TAG, "download[" + pkg.type + "] remote_zip success");
                }
                // 这里是缩略图.
                File thumbnailZipFile = URLDownLoadToolKit.downloadFile(pkg.thumbnail_url, mFilePath, null, null);
                if (thumbnailZipFile != null) {
                    PLog.logInfo(TAG, "download[" + pkg.type + "] group_thumb success");
                }
                // 88 marks that both downloads are finished and unzipping has not started.
                float progressOffset = (11000 / factory);
                int intProgressOffset = (int) progressOffset;
                markDownloadPercent(pkg.type, intProgressOffset);
                if (result != null) {
                    result.onResult(null, intProgressOffset);
                }
                // A null zip result throws NullPointerException here, which the catch turns into
                // -1.
                String entityPath = remoteZipFile.getAbsolutePath();
                File targetDir = resolveEmojiFile(pkg.type);
                if (targetDir == null) {
                    throw new IOException("Invalid emoji type: " + pkg.type);
                }
                String targetPath = targetDir.getPath() + File.separator;
                PLog.logInfo(TAG, entityPath + "," + targetPath);
                ZipFileToolKit.unzipFile(entityPath, targetPath);
                PLog.logInfo(TAG, "unzip[" + pkg.type + "]  success");
                remoteZipFile.delete();
                // Unlike downloadAndAnalyze, a missing DAO helper counts as a failure here and is
                // reported as -1, after the files are already unzipped.
                if (mDaoHelper == null) {
                    throw new IOException("Dao helper not set");
                }
                mDaoHelper.addEmojiPackage(GlobalUserState.getGlobalState().getUserId(), pkg);
                progressOffset = (12500 / factory);
                intProgressOffset = (int) progressOffset;
                markDownloadPercent(pkg.type, intProgressOffset);
                // On success the entry is dropped, so getDownloadPercent returns null afterwards;
                // on failure the entry keeps -1.
                removeDownloadPercent(pkg.type);
                if (result != null) {
                    result.onResult(null, intProgressOffset);
                }
            } catch (Exception e) {
                e.printStackTrace();
                markDownloadPercent(pkg.type, -1);
                if (result != null) {
                    result.onResult(e, null);
                }
            }
            // Reached after success and after caught failures; the early returns above never set
            // the bit.
            clearState(pkg.type, EMOTION_IS_DOWNLOADING);
        }
    }

    // Scales the zip download progress (0..1) down so that the remaining share is left for unzipping.
    private void updateDownloadProgress(float factory, EmotionPackage pkg, ApiResult<Integer> result, Float progress) {
        // Example: progress 50 gives 5000 / 125 = 40, and progress 100 gives 80. Any progress
        // below 1.25 truncates to 0.
        int percent = (int) ((int) (progress * 100f) / factory);
        markDownloadPercent(pkg.type, percent);
        if (result != null) {
            result.onResult(null, percent);
        }
    }

    public void showEmojiPackageName(EmotionPackage pkg, TextView nameTextView) {
        if (pkg == null || nameTextView == null) return;
        nameTextView.setText(pkg.name);
    }

    public void showEmojiPackageThumbnail(EmotionPackage pkg, ImageView thumbnailView) {
        if (pkg == null || thumbnailView == null) return;
        // A missing local thumbnail falls back to loading thumbnail_url remotely; both paths load
        // at 150 by 150.
        String path = getParentThumbnailFilePath(pkg);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                PicassoUtils.loadSizedSafe(thumbnailView.getContext(), pkg.thumbnail_url, thumbnailView, 150, 150);
            } else {
                PicassoUtils.loadFile(thumbnailView.getContext(), file, thumbnailView, 150, 150);
            }
        }
    }

    public void showEmojiItemName(EmotionPackage.EmotionPackageItem pkg, TextView nameTextView) {
        if (pkg == null) return;
        nameTextView.setText(pkg.child_name);
    }

    /**
     * Item files live under the item's parent_type folder. A missing local thumbnail is loaded
     * from child_thumbnail_url instead.
     */
    public void showEmojiItemThumbnail(EmotionPackage.EmotionPackageItem pkg, ImageView thumbnailView) {
        if (pkg == null) return;
        String path = getChildThumbnailFilePath(pkg);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                PicassoUtils.loadSizedSafe(thumbnailView.getContext(), pkg.child_thumbnail_url, thumbnailView, 150, 150);
            } else {
                PicassoUtils.loadFile(thumbnailView.getContext(), file, thumbnailView, 150, 150);
            }
        }
    }

    /**
     * Types busy with another operation are skipped rather than waited on. Each failing package is
     * downloaded again synchronously, so this call lasts as long as all those downloads.
     */
    private void checkEmoji(List<EmotionPackage> packages) {
        if (!ToolKit.isCollectionEmpty(packages)) {
            for (EmotionPackage entity : packages) {
                // 正在下载,删除
                if (hasState(entity.type, EMOTION_IS_DOWNLOADING) ||
                        hasState(entity.type, EMOTION_IS_DELETING) ||
                        hasState(entity.type, EMOTION_IS_CHECKING)) {
                    continue;
                }
                if (!checkEmojiPackageWrapper(entity)) {
                    PLog.logInfo(TAG, "emoji [" + entity.type + "] check failed");
                    downloadAndAnalyze(entity);
                }
            }
        }
    }

    /**
     * Sets CHECKING for the duration even if another flag is already set, and turns any exception
     * from the check into false, so callers only ever see pass or fail.
     */
    private boolean checkEmojiPackageWrapper(EmotionPackage entity) {
        markState(entity.type, EMOTION_IS_CHECKING);
        boolean result = false;
        try {
            result = checkEmojiPackge(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearState(entity.type, EMOTION_IS_CHECKING);
        PLog.logInfo(TAG, "check emoji[" + entity.type + "] result " + result);
        return result;
    }

    /**
     * Passes only when the package thumbnail exists, the type folder is a directory, and every
     * item has both its resource and its thumbnail under the item's parent_type folder. An empty
     * or null item list fails and also deletes the type folder, so a later download starts from
     * nothing.
     */
    private boolean checkEmojiPackge(EmotionPackage entity) {
        if (entity == null) return false;
        String thumbnailPath = getParentThumbnailFilePath(entity);
        File thumbnailFile = new File(thumbnailPath);
        if (thumbnailFile.exists()) {
            File entityPath = new File(getParentResourceFilePath(entity));
            if (entityPath.isDirectory()) {
                if (!ToolKit.isCollectionEmpty(entity.list)) {
                    for (EmotionPackage.EmotionPackageItem item : entity.list) {
                        String resourcePath = getChildResourceFilePath(item);
                        File resourceFile = new File(resourcePath);
                        String childThumbnailPath = getChildThumbnailFilePath(item);
                        File childThumbnailFile = new File(childThumbnailPath);
                        if (!resourceFile.exists() || !childThumbnailFile.exists()) {
                            return false;
                        }
                    }
                    return true;
                } else {
                    deleteFile(resolveEmojiFile(entity.type));
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The callback runs on the caller's thread when a local or cached file exists. Otherwise it
     * runs later on a worker thread, after fetching.
     */
    public void getEmotionPackageItem(EmotionPackage.EmotionPackageItem item, Action<File> action) {
        if (item == null) return;
        File file = getEmotionFile(item);
        if (file == null) {
            ThreadToolKit.runOnWorker(() -> fetchEmotionPackageItem(item, action));
        } else {
            if (action != null) {
                action.func(file);
            }
        }
    }

    /**
     * Looks first in the unzipped package folder, then in the GIF cache under the hash of
     * child_resource_url, and returns null when neither exists. If building a path throws, the
     * last file assigned is returned, which may be null or may not exist.
     */
    public File getEmotionFile(EmotionPackage.EmotionPackageItem item) {
        if (item == null) return null;
        File file = null;
        try {
            file = new File(getChildResourceFilePath(item));
            if (!file.exists()) {
                file = getFileFromGifCache(item.child_resource_url);
                if (file.exists()) {
                    return file;
                }
            } else {
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }
        return null;
    }

    /**
     * When another thread is already fetching the same child_type, this thread polls every 100 ms
     * until that thread clears the bit, then does no download of its own. In both cases the
     * callback gets the package resource path when it exists, else the gif cache file, whose
     * existence is not checked.
     */
    private void fetchEmotionPackageItem(EmotionPackage.EmotionPackageItem item, Action<File> action) {
        if (hasState(item.child_type, EMOTION_IS_DOWNLOADING)) {
            while (hasState(item.child_type, EMOTION_IS_DOWNLOADING)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            markState(item.child_type, EMOTION_IS_DOWNLOADING);
            try {
                // Files already in the package folder are not fetched again. Anything missing goes
                // into the GIF cache, keyed by its URL, not into the package folder.
                if (!new File(getChildThumbnailFilePath(item)).exists()) {
                    downloadFileIntoGifCache(item.child_thumbnail_url);
                }
                if (!new File(getChildResourceFilePath(item)).exists()) {
                    downloadFileIntoGifCache(item.child_resource_url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared after both success and caught failures, which releases any threads polling
            // above.
            clearState(item.child_type, EMOTION_IS_DOWNLOADING);
        }
        // Same lookup order as getEmotionFile: the package folder first, then the cache path.
        File file = new File(getChildResourceFilePath(item));
        if (!file.exists()) {
            file = getFileFromGifCache(item.child_resource_url);
        }
        if (action != null) {
            action.func(file);
        }
    }

    /**
     * True only when the DAO has a row for this user and type; it does not check that the files
     * exist on disk.
     */
    public boolean hasEmotionPackage(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        if (mDaoHelper == null) {
            return false;
        }
        EmojiPackageEntity emotionPackage = mDaoHelper.getEmojiEntity(GlobalUserState.getGlobalState().getUserId(), type);
        return emotionPackage != null;
    }

    /**
     * Drops the whole entry, including its percent, once no observers remain. Entries created by
     * markDownloadPercent start with an empty list, so calling this for such a key also clears the
     * stored percent.
     */
    public void removePercentObserver(String type, Action<Integer> observer) {
        synchronized (mEmotionPackagePercentLock) {
            EmotionPackageDownloadObserver emotionPackageDownloadObserver = mEmotionPackageDownloadObservers.get(type);
            if (emotionPackageDownloadObserver != null && emotionPackageDownloadObserver.observers != null) {
                emotionPackageDownloadObserver.observers.remove(observer);
            }
            if (emotionPackageDownloadObserver != null && ToolKit.isCollectionEmpty(emotionPackageDownloadObserver.observers)) {
                mEmotionPackageDownloadObservers.remove(type);
            }
        }
    }

    /**
     * Both steps run under one hold of the lock, which the inner calls reenter, so no percent
     * update can slip in between the removal and the addition.
     */
    public void replacePercentObserver(String oldKey, String newKey, Action<Integer> observer) {
        if (TextUtils.isEmpty(oldKey) || TextUtils.isEmpty(newKey)) {
            return;
        }
        synchronized (mEmotionPackagePercentLock) {
            removePercentObserver(oldKey, observer);
            addPercentObserver(newKey, observer);
        }
    }

    /**
     * A new entry starts with percent null, so getDownloadPercent can tell "no progress yet" apart
     * from 0. Adding the same observer twice keeps both copies, and it is then called twice per
     * update.
     */
    public void addPercentObserver(String key, Action<Integer> observer) {
        synchronized (mEmotionPackagePercentLock) {
            EmotionPackageDownloadObserver emotionPackage = mEmotionPackageDownloadObservers.get(key);
            if (emotionPackage != null && emotionPackage.observers != null) {
                emotionPackage.observers.add(observer);
            }
            if (emotionPackage == null) {
                emotionPackage = new EmotionPackageDownloadObserver();
                emotionPackage.percent = null;
                emotionPackage.observers = new ArrayList<>();
                emotionPackage.observers.add(observer);
                mEmotionPackageDownloadObservers.put(key, emotionPackage);
            }
        }
    }

    /**
     * Returns null when no entry exists or no progress has been reported yet, -1 after a failed
     * download, and otherwise the last reported value. Entries are dropped after success, so a
     * finished download also reads null.
     */
    public Integer getDownloadPercent(String key) {
        synchronized (mEmotionPackagePercentLock) {
            EmotionPackageDownloadObserver emotionPackage = mEmotionPackageDownloadObservers.get(key);
            if (emotionPackage != null) {
                return emotionPackage.percent;
            }
        }
        return null;
    }

    /**
     * The callback runs on a worker thread.
     */
    public void getOwnEmojiPackages(Action<List<EmotionPackage>> action) {
        ThreadToolKit.runOnWorker(() -> fetchOwnEmojiPackages(action));
    }

    /**
     * Returns only packages that are idle and pass file verification; a package busy with another
     * operation is left out rather than waited for. With no DAO helper, the action is never
     * called.
     */
    private void fetchOwnEmojiPackages(Action<List<EmotionPackage>> action) {
        List<EmotionPackage> packages = new ArrayList<>();
        if (mDaoHelper != null) {
            ArrayList<EmotionPackage> temp = mDaoHelper.getEmojiList(GlobalUserState.getGlobalState().getUserId());
            if (temp != null) {
                for (EmotionPackage entity : temp) {
                    String type = entity.type;
                    if (!hasState(type, EMOTION_IS_CHECKING)
                            && !hasState(type, EMOTION_IS_DOWNLOADING)
                            && !hasState(type, EMOTION_IS_DELETING)) {
                        if (checkEmojiPackageWrapper(entity)) {
                            packages.add(entity);
                        }
                    }
                }
            }
            if (action != null) {
                action.func(packages);
            }
        }
    }

    /**
     * Counts the database rows for the current user, including packages whose files are incomplete
     * or busy, so it can exceed what getOwnEmojiPackages delivers.
     */
    public int getEmotionPackageSize() {
        if (mDaoHelper != null) {
            final List<EmotionPackage> packages = mDaoHelper.getEmojiList(GlobalUserState.getGlobalState().getUserId());
            if (packages != null) {
                return packages.size();
            }
        }
        return 0;
    }

    /**
     * Builds the path DiskLruCache uses for value index 0 of the entry keyed by the URL hash; the
     * file may not exist.
     */
    public File getFileFromGifCache(String path) {
        String key = ToolKit.md5Cached(path);
        File result = new File(mGifCachePath + File.separator + key + ".0");
        return result;
    }

    /**
     * An existing file is delivered on the caller's thread. Otherwise a worker thread downloads
     * first, and the callback receives the path whether or not the download succeeded.
     */
    public void getFileFromGifCache(String path, Action<File> action) {
        String key = ToolKit.md5Cached(path);
        String cachePath = mGifCachePath + File.separator + key + ".0";
        File result = new File(cachePath);
        if (result.exists()) {
            if (action != null) {
                action.func(result);
            }
        } else {
            ThreadToolKit.runOnWorker(() -> fetchFileFromGifCache(path, cachePath, action));
        }
    }

    public void fetchFileFromGifCache(String path, String cachePath, Action<File> action) {
        downloadFileIntoGifCache(path);
        File file = new File(cachePath);
        if (action != null) {
            action.func(file);
        }
    }

    /**
     * DiskLruCache.edit returns null while another edit of the same key is open; in that case
     * nothing is downloaded and false is returned. commit publishes the new file only after the
     * full body is written, and abort discards a partial one. Callers here ignore the boolean
     * result.
     */
    private boolean downloadFileIntoGifCache(String path) {
        String key = ToolKit.md5Cached(path);
        boolean success = false;
        try {
            DiskLruCache.Editor editor = mDiskLruCache.edit(key);
            if (editor != null) {
                OutputStream outputStream = editor.newOutputStream(0);
                if (downloadUrlToStream(path, outputStream)) {
                    editor.commit();
                    success = true;
                    PLog.logInfo(TAG, "downloadUrl " + path + " finish");
                } else {
                    editor.abort();
                }
            }
            // Flushes the cache journal on every path that reaches this line, including the
            // null-editor case.
            mDiskLruCache.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Accepts only HTTP 200, with 10 s connect and 30 s read timeouts, and copies in 16 KiB
     * chunks. Returns false for other status codes, on IOException, or when fewer bytes arrive
     * than Content-Length announced.
     */
    private boolean downloadUrlToStream(String urlString, OutputStream outputStream) {
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            TransportCompat.applySslFactory(urlConnection);
            urlConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            urlConnection.setReadTimeout(READ_TIMEOUT_MS);
            final int code = urlConnection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                PLog.logWarning(TAG, "downloadUrlToStream: " + urlString + " code:" + code);
                return false;
            }
            // getContentLength gives -1 when the header is missing, which skips the length check.
            // For example, a Content-Length of 5000 with 4096 bytes read fails, while with no
            // header any length passes.
            final long expectedLength = urlConnection.getContentLength();
            in = new BufferedInputStream(urlConnection.getInputStream(), COPY_BUFFER_SIZE);
            out = new BufferedOutputStream(outputStream, COPY_BUFFER_SIZE);
            long byteCount = 0;
            byte[] rawBuffer = new byte[COPY_BUFFER_SIZE];
            int length;
            while ((length = in.read(rawBuffer)) != -1) {
                out.write(rawBuffer, 0, length);
                byteCount += length;
            }
            if (expectedLength >= 0 && byteCount < expectedLength) {
                PLog.logWarning(TAG, "downloadUrlToStream length mismatch: " + urlString
                        + " written:" + byteCount + " expected:" + expectedLength);
                return false;
            }
            return true;
        } catch (final IOException e) {
            PLog.logWarning(TAG, "FileNotFound: " + urlString + " " + e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // Closing the buffered stream flushes its last partial chunk into the editor's stream
            // and closes that stream too. This happens before the caller commits, so without it
            // the cached file could be short.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds the path from the raw type without the containment check of resolveEmojiFile;
     * checkEmojiPackge uses it only for a directory test.
     */
    private String getParentResourceFilePath(EmotionPackage pkg) {
        return mFilePath + File.separator + pkg.type;
    }

    /**
     * Returns the canonical file only when it lies strictly inside the storage folder. Example:
     * with storage /s, "abc" gives /s/abc, while "../x" resolves to /x and "." resolves to /s
     * itself. Both of those fail the prefix test on "/s/" and give null, as do empty names and
     * canonicalisation errors.
     */
    private File resolveEmojiFile(String name) {
        if (TextUtils.isEmpty(name)) return null;
        try {
            File base = new File(mFilePath).getCanonicalFile();
            File target = new File(mFilePath + File.separator + name).getCanonicalFile();
            if (target.getPath().startsWith(base.getPath() + File.separator)) {
                return target;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Package thumbnails sit directly in the storage folder, next to the type folders.
     */
    private String getParentThumbnailFilePath(EmotionPackage pkg) {
        return mFilePath + File.separator + pkg.thumbnail_name;
    }

    /**
     * Item files are located through the item's own parent_type rather than through the package's
     * type.
     */
    public String getChildResourceFilePath(EmotionPackage.EmotionPackageItem item) {
        return mFilePath + File.separator + item.parent_type + File.separator + item.child_resource_name;
    }

    public String getChildThumbnailFilePath(EmotionPackage.EmotionPackageItem item) {
        return mFilePath + File.separator + item.parent_type + File.separator + item.child_thumbnail_name;
    }

    /**
     * Deletes children depth-first because File.delete fails on a non-empty directory. Each delete
     * result is ignored, so a partly removed tree is possible.
     */
    private void deleteFile(File file) {
        if (file == null) return;
        if (file.isDirectory()) {
            if (file.listFiles() != null) {
                for (File child : file.listFiles()) {
                    deleteFile(child);
                }
            }
            file.delete();
        } else {
            file.delete();
        }
    }

    /**
     * Observers run inside the lock, on the thread that reports progress. When no entry exists
     * yet, one is created that holds the percent but no observers, so a later getDownloadPercent
     * still sees the value.
     */
    private void markDownloadPercent(String key, int percent) {
        PLog.logInfo(TAG, "markDownloadPercent " + key + ",percent=" + percent);
        synchronized (mEmotionPackagePercentLock) {
            EmotionPackageDownloadObserver emotionPackage = mEmotionPackageDownloadObservers.get(key);
            if (emotionPackage != null) {
                emotionPackage.percent = percent;
                if (!ToolKit.isCollectionEmpty(emotionPackage.observers)) {
                    for (Action<Integer> action : emotionPackage.observers) {
                        action.func(percent);
                    }
                }
            } else {
                emotionPackage = new EmotionPackageDownloadObserver();
                emotionPackage.percent = percent;
                emotionPackage.observers = new ArrayList<>();
                mEmotionPackageDownloadObservers.put(key, emotionPackage);
            }
        }
    }

    private void removeDownloadPercent(String key) {
        synchronized (mEmotionPackagePercentLock) {
            mEmotionPackageDownloadObservers.remove(key);
        }
    }

    /**
     * True when any bit of state is set for key. For example, old 6 (deleting and downloading)
     * against mask 7 gives 6 & 7 = 6, which counts as busy.
     */
    private boolean hasState(String key, int state) {
        synchronized (mEmotionPackageStateLock) {
            Integer old = mEmotionPackageState.get(key);
            return old != null && ((old & state) != 0);
        }
    }

    /**
     * The test and the set happen under one hold of the lock, so only one caller can claim a free
     * key. Returns false without changing anything when any busy bit is set.
     */
    private boolean tryMarkState(String key, int state, int busy) {
        synchronized (mEmotionPackageStateLock) {
            if (hasState(key, busy)) {
                return false;
            }
            markState(key, state);
            return true;
        }
    }

    /**
     * ORs in the bit without checking the other flags, for example 2 | 4 = 6.
     */
    private void markState(String key, int state) {
        synchronized (mEmotionPackageStateLock) {
            Integer old = mEmotionPackageState.get(key);
            if (old == null) {
                mEmotionPackageState.put(key, state);
            } else {
                mEmotionPackageState.put(key, old | state);
            }
        }
    }

    /**
     * Clears only the given bits, for example 6 & ~4 = 2. The key stays in the map even when its
     * value drops to 0, and unknown keys are ignored.
     */
    private void clearState(String key, int state) {
        synchronized (mEmotionPackageStateLock) {
            Integer old = mEmotionPackageState.get(key);
            if (old != null) {
                mEmotionPackageState.put(key, old & (~state));
            }
        }
    }

    public void release() {

    }

    /**
     * A per-user boolean read through SharePreStoreUtils with TAG and the user ID, false by
     * default. Empty or tourist IDs and a missing context always read false.
     */
    private boolean hasInit() {
        String userId = GlobalUserState.getGlobalState().getUserId();
        if (!TextUtils.isEmpty(userId) && !Utils.checkUserIdIsTourist(userId) && mContext != null) {
            return SharePreStoreUtils.getBoolean(mContext, TAG, userId, false);
        }
        return false;
    }

    /**
     * Writes the flag that switches checkAndUpdateEmoji from its first-run branch to its update
     * branch for this user. It is skipped for the same users, and the same missing context, as in
     * hasInit.
     */
    private void markInit() {
        String userId = GlobalUserState.getGlobalState().getUserId();
        if (!TextUtils.isEmpty(userId) && !Utils.checkUserIdIsTourist(userId) && mContext != null) {
            SharePreStoreUtils.putBoolean(mContext, TAG, userId, true);
        }
    }

}
