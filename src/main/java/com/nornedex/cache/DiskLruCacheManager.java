/*
 * Keeps named disk caches of downloaded URL resources in the single enum constant aCache, each
 * backed by a DiskLruCache in its own subdirectory of the app's files directory. A cache name must
 * first be opened with createDiskLruCache; until then, lookups for that name return 0 or null and
 * downloads return false. Every URL is mapped to an entry key by hashing, so reads, writes and
 * deletes for the same URL meet on the same entry, which holds a single value at index 0.
 * Downloads run synchronously through one shared OkHttp client and stream straight into a cache
 * editor, which is committed when the body arrives whole and aborted otherwise. A free-space check
 * guards each download and is throttled across all cache names.
 */
package com.nornedex.cache;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.garteria.PLog;
import com.jakewharton.disklrucache.DiskLruCache;
import com.mirezo.ToolKit;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.TextBuildUtils;
import unnamed.GeneralUtils;
import unnamed.CommonHelper;

public enum DiskLruCacheManager {
    aCache;

    private final static String TAG = "DiskLruCacheManager";
    /**
     * Passed as the maximum size when no limit is given, so the size cap never forces eviction in
     * practice.
     */
    private final static long MAX_CACHE_SIZE = Long.MAX_VALUE;
    /**
     * 50 MiB, i.e. 52,428,800 bytes; free space must be strictly above this before a download is
     * attempted.
     */
    private final static long MIN_FREE_DISK_SPACE = 50 * 1024 * 1024;
    private final static long DISK_CHECK_INTERVAL_MS = 5_000;

    private final static int CONNECT_TIMEOUT_MS = 10_000;
    private final static int READ_TIMEOUT_MS = 30_000;
    private final static int COPY_BUFFER_SIZE = 16 * 1024;

    /**
     * Time and result of the last real space query, shared by all cache names and guarded by the
     * synchronized isDiskSpaceAvailable.
     */
    private long mLastDiskCheckTime = 0;
    private boolean mLastDiskSpaceAvailable = true;

    /**
     * Open caches keyed by cache name; a name appears here only after DiskLruCache.open succeeded
     * for it.
     */
    private final ConcurrentHashMap<String, DiskLruCache> mDiskLruCacheMap = new ConcurrentHashMap<>();
    /**
     * Directory path per cache name, recorded by getDiskCacheDir even when opening the cache later
     * fails.
     */
    private final ConcurrentHashMap<String, String> mCacheDirMap = new ConcurrentHashMap<>();

    /**
     * Reuses the last answer for 5 seconds whatever the cache name, so a query for cache A at t=0
     * also answers a query for cache B at t=3000 without touching the disk.
     */
    private synchronized boolean isDiskSpaceAvailable(String cacheName) {
        long now = System.currentTimeMillis();
        if (now - mLastDiskCheckTime < DISK_CHECK_INTERVAL_MS) {
            return mLastDiskSpaceAvailable;
        }
        // The timestamp is stored before the query, so a slow or failing query still starts a new
        // 5-second window.
        mLastDiskCheckTime = now;
        boolean available = computeDiskSpaceAvailable(cacheName);
        mLastDiskSpaceAvailable = available;
        return available;
    }

    /**
     * Measures the volume holding the cache's recorded directory, or the device data directory
     * when no path is recorded yet or it does not exist. For example, 10,000 free blocks of 4,096
     * bytes give 40,960,000 bytes, below the 52,428,800 threshold, so the result is false.
     */
    private boolean computeDiskSpaceAvailable(String cacheName) {
        String cacheDirPath = mCacheDirMap.get(cacheName);
        File cacheDir = null;
        if (cacheDirPath != null) {
            cacheDir = new File(cacheDirPath);
        }
        if (cacheDir == null || !cacheDir.exists()) {
            cacheDir = Environment.getDataDirectory();
        }
        try {
            StatFs stat = new StatFs(cacheDir.getPath());
            long available = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            return available > MIN_FREE_DISK_SPACE;
        } catch (Exception e) {
            // treat the space as available when it cannot be queried
            return true;
        }
    }

    /**
     * Fetches the URL with a blocking GET and copies the body into the given stream in 16 KiB
     * chunks. True only for status 200 with a non-empty body that is not shorter than any declared
     * length; other statuses, including other 2xx codes, give false. The finally block closes the
     * response, both buffers and the caller's stream, so the caller must not write to it
     * afterwards.
     */
    private boolean downloadUrlToStream(String urlStr, OutputStream outputStream) {
        Response response = null;
        BufferedInputStream inputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            Request request = new Request.Builder()
                    .url(urlStr)
                    .build();
            OkHttpClient client = getDownloadClient();
            response = client.newCall(request).execute();
            if (response.code() != 200) {
                PLog.logWarning("DownloadManager", "downloadUrlToStream: " + urlStr + " code:" + response.code());
                return false;
            }
            ResponseBody body = response.body();
            if (body == null) {
                PLog.logWarning("DownloadManager", "downloadUrlToStream empty body: " + urlStr);
                return false;
            }
            long contentLength = body.contentLength();
            inputStream = new BufferedInputStream(body.byteStream(), COPY_BUFFER_SIZE);
            bufferedOutputStream = new BufferedOutputStream(outputStream, COPY_BUFFER_SIZE);
            byte[] buffer = new byte[COPY_BUFFER_SIZE];
            long totalRead = 0;
            int len;
            // Reads until end of stream rather than stopping at contentLength, so the length check
            // below compares what actually arrived.
            while ((len = inputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, len);
                totalRead += len;
            }
            if (totalRead <= 0) {
                PLog.logWarning("DownloadManager", "downloadUrlToStream empty body: " + urlStr);
                return false;
            }
            // A contentLength of -1 means the server declared no length, which skips this check;
            // with a declared 1,000 bytes and 900 read, the download is rejected.
            if (contentLength >= 0 && totalRead < contentLength) {
                PLog.logWarning("DownloadManager", "downloadUrlToStream length mismatch: " + urlStr +
                        " written:" + totalRead + " expected:" + contentLength);
                return false;
            }
            PLog.debug("DownloadManager", "downloadUrlToStream finish: " + urlStr + " " + totalRead + " bytes");
            return true;
        } catch (Exception e) {
            PLog.logWarning("DownloadManager", "FileNotFound: " + urlStr + " " + e);
            return false;
        } finally {
            try {
                if (response != null) {
                    response.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static volatile OkHttpClient sDownloadClient;

    /**
     * Builds the shared client lazily with double-checked locking; the volatile field lets later
     * callers see the built client without locking.
     */
    private static OkHttpClient getDownloadClient() {
        OkHttpClient client = sDownloadClient;
        if (client != null) {
            return client;
        }
        synchronized (DiskLruCacheManager.class) {
            if (sDownloadClient == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                        .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                        .retryOnConnectionFailure(true);
                sDownloadClient = builder.build();
            }
            return sDownloadClient;
        }
    }

    /**
     * Every lookup, write and delete goes through this key, so the same URL must produce the same
     * hash each time.
     */
    private String getUrlHashKey(String url) {
        return ToolKit.md5Cached(url);
    }

    /**
     * Builds filesDir + separator + cacheName, e.g. ".../files" and "Gift" give ".../files/Gift",
     * and records that path for the space check and getCacheDirPath.
     */
    private File getDiskCacheDir(Context context, String cacheName) {
        String dirPath = GeneralUtils.appendTwoStrings(
                TextBuildUtils.newBuilder(context.getFilesDir().getPath()), File.separator, cacheName);
        mCacheDirMap.put(cacheName, dirPath);
        return new File(dirPath);
    }

    public void createDiskLruCache(Context context, String cacheName) {
        createDiskLruCache(context, cacheName, MAX_CACHE_SIZE);
    }

    /**
     * Returns whatever getDiskCacheDir recorded, which may exist even if the cache for that name
     * failed to open.
     */
    public String getCacheDirPath(String cacheName) {
        return mCacheDirMap.get(cacheName);
    }

    /**
     * restrict max diskCache capacity
     */
    public void createDiskLruCache(Context context, String cacheName, long maxDiskCacheSize) {
        // Empty names are ignored, so later calls with that name find no cache and fall through to
        // their default results.
        if (TextUtils.isEmpty(cacheName)) {
            return;
        }
        try {
            File cacheDir = getDiskCacheDir(context, cacheName);
            if (!cacheDir.exists()) {
                PLog.logInfo(TAG, "mkdirs");
                cacheDir.mkdirs();
            }
            PLog.logInfo(TAG, "DiskLruCache open:" + cacheDir);
            // App version 1 and one value per entry; all reads and writes in this class use value
            // index 0.
            DiskLruCache diskLruCache = DiskLruCache.open(cacheDir, 1, 1, maxDiskCacheSize);
            mDiskLruCacheMap.put(cacheName, diskLruCache);
            PLog.logInfo(TAG, "init [" + cacheName + "] Success !");
        } catch (Exception e) {
            PLog.logInfo(TAG, "init [" + cacheName + "] Failed !" + e);
            try {
                File cacheDir = getDiskCacheDir(context, cacheName);
                if (!cacheDir.exists()) {
                    PLog.logInfo(TAG, "mkdirs");
                    cacheDir.mkdirs();
                }
                //del journal for rw exception
                String journal = cacheDir + File.separator + "journal";
                File j = new File(journal);
                if (j.exists()) {
                    j.delete();
                }
                DiskLruCache diskLruCache = DiskLruCache.open(cacheDir, 1, 1, maxDiskCacheSize);
                mDiskLruCacheMap.put(cacheName, diskLruCache);
                PLog.logInfo(TAG, "reinit [" + cacheName + "] Success !");
            } catch (Exception ex) {
                // If the retry also fails, the name stays absent from the cache map and is treated
                // as not opened.
                PLog.logInfo(TAG, "reinit [" + cacheName + "] Failed !" + ex);
            }
        }
    }

    /**
     * Returns the byte length of the cached value, or 0 when the URL is empty, the cache is not
     * open, the entry is missing or the read throws; callers use 0 as not cached.
     */
    public long getLengthFromCacheByUrl(String cacheName, String url) {
        if (TextUtils.isEmpty(url)) {
            return 0L;
        }
        String hashKey = getUrlHashKey(url);
        DiskLruCache diskLruCache = mDiskLruCacheMap.get(cacheName);
        if (diskLruCache != null) {
            try {
                DiskLruCache.Snapshot snapshot = diskLruCache.get(hashKey);
                if (snapshot == null) {
                    return 0L;
                }
                long length = snapshot.getLength(0);
                snapshot.close();
                return length;
            } catch (Exception e) {
                return 0L;
            }
        } else {
            return 0L;
        }
    }

    /**
     * Returns a stream over the cached value, or null when the URL is empty, the cache is not
     * open, the entry is missing or a checked exception occurs; runtime exceptions are rethrown to
     * the caller.
     */
    public InputStream getInputStreamFromCacheByUrl(String cacheName, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String hashKey = getUrlHashKey(url);
        DiskLruCache diskLruCache = mDiskLruCacheMap.get(cacheName);
        if (diskLruCache != null) {
            try {
                DiskLruCache.Snapshot snapShot = diskLruCache.get(hashKey);
                if (snapShot != null) {
                    return snapShot.getInputStream(0);
                }
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean downloadUrlResourceToCache(String cacheName, String url) {
        return downloadUrlResourceToCache(cacheName, url, false);
    }

    public boolean downloadUrlResourceToCache(String cacheName, String url, boolean force) {
        // Without force, any cached length above 0 counts as already downloaded and returns true
        // without contacting the server.
        if (!force && getLengthFromCacheByUrl(cacheName, url) > 0) {
            CommonHelper.logWithPrefix("cached, skip ", url, "DownloadManager");
            return true;
        }
        String urlHashKey = getUrlHashKey(url);
        // The space check comes before the cache lookup, so it runs even for a cache name that was
        // never opened.
        if (!isDiskSpaceAvailable(cacheName)) {
            PLog.logWarning("DiskLruCacheManager", "not enough space");
            return false;
        }
        DiskLruCache diskLruCache = mDiskLruCacheMap.get(cacheName);
        if (diskLruCache != null) {
            OutputStream outputStream = null;
            try {
                DiskLruCache.Editor editor = diskLruCache.edit(urlHashKey);
                // edit returns null while another edit of the same key is still open, so
                // concurrent downloads of one URL do not both write.
                if (editor == null) {
                    PLog.logWarning("DownloadManager", "edit busy, skip " + url);
                    return false;
                }
                outputStream = editor.newOutputStream(0);
                // Both branches reach flush and return the download result. False also comes from
                // the early checks or an exception.
                boolean downloaded = downloadUrlToStream(url, outputStream);
                if (downloaded) {
                    editor.commit();
                    PLog.debug("DownloadManager", "finish " + url);
                } else {
                    editor.abort();
                    PLog.logWarning("DownloadManager", "not finish " + url);
                }
                // Flushes the journal after either commit or abort so the entry's new state is
                // written before returning.
                diskLruCache.flush();
                return downloaded;
            } catch (Exception e) {
                e.printStackTrace();
                PLog.logWarning("DownloadManager", "Exception " + e);
            } finally {
                if (null != outputStream) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Downloads without the already-cached check, so any existing entry for the URL is rewritten;
     * the callback runs on the calling thread only after a successful commit.
     */
    public boolean downloadUrlResourceToCachePriority(String cacheName, String url, Runnable priorityCallback) {
        String urlHashKey = getUrlHashKey(url);
        if (!isDiskSpaceAvailable(cacheName)) {
            PLog.logWarning("DiskLruCacheManager", "not enough space");
            return false;
        }
        DiskLruCache diskLruCache = mDiskLruCacheMap.get(cacheName);
        if (diskLruCache != null) {
            OutputStream outputStream = null;
            try {
                DiskLruCache.Editor editor = diskLruCache.edit(urlHashKey);
                // A busy editor skips the download but still reaches the flush below.
                if (editor != null) {
                    outputStream = editor.newOutputStream(0);
                    if (downloadUrlToStream(url, outputStream)) {
                        editor.commit();
                        PLog.debug(TAG, "downloadUrl " + url + " finish");
                        priorityCallback.run();
                    } else {
                        editor.abort();
                    }
                }
                diskLruCache.flush();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != outputStream) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Removes the entry for the URL from the named cache; nothing happens when the cache is not
     * open, and failures are only printed.
     */
    public void deleteCacheByUrl(String cacheName, String url) {
        String urlHashKey = getUrlHashKey(url);
        DiskLruCache diskLruCache = mDiskLruCacheMap.get(cacheName);
        if (diskLruCache != null) {
            try {
                diskLruCache.remove(urlHashKey);
                PLog.logInfo(TAG, "deleteCacheByUrl " + url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cache names for createDiskLruCache and the other methods; each value becomes a subdirectory
     * name under the files directory, so renaming one moves that cache to a new, empty directory.
     */
    public static final String PAGE_EFFECT = "PageEffect";
    public static final String LABEL_EFFECTS = "LabelEffects";
    public static final String LIKE_EFFECTS = "LikeEffects";
    public static final String ENTER_EFFECT_CACHE = "ENTER_EFFECT_CACHE";
    public static final String MEDAL_EFFECT_CACHE = "MEDAL_EFFECT_CACHE";
    public static final String ROOM_DECORATE_CACHE = "ROOM_DECORATE_CACHE";
    public static final String GIFT_IMAGE_CACHE = "Gift";
    public static final String VOICE_DECOR_CACHE = "VoiceDecoration";
    public static final String MIC_DECOR_CACHE = "MicDecor";
    public static final String MSG_DECOR_CACHE = "MsgDecor";
    public static final String FM_DECOR_CACHE = "FmDecoration";
    public static final String UP_SEAT_DECOR_CACHE = "UpSeatDecor";
    public static final String ROOM_HEAD_DECOR_CACHE = "RoomHeadDecor";
    public static final String CAKE_CACHE = "Cake";
    public static final String BLESS_CARD_CACHE = "BLESS_CARD_CACHE";
    public static final String GIFT_GIVING_SPECIAL_EFFECTS = "GIFT_GIVING_SPECIAL_EFFECTS";
    public static final String SHIMMER_DECORATE_CACHE = "SHIMMER_DECORATE_CACHE";
    public static final String ROOM_WELCOME_EFFECT_CACHE = "ROOM_WELCOME_EFFECT_CACHE";
    public static final String CARD_DECOR_CACHE = "CardDecor";
    public static final String HEAD_DECOR_CACHE = "HeadDecor";
    public static final String NAME_DECOR_CACHE = "NameDecor";
    public static final String WEALTH_DECOR_CACHE = "WealthDecor";
    public static final String FAMILY_DECOR_CACHE = "FamilyDecor";
    public static final String RED_PACKET_COVER = "RedPacketCover";
    public static final String EMOTION_CACHE = "Emotion";
    public static final String PET_CACHE = "Pet";
    public static final String PET_SKIN_CACHE = "PetSkin";
    public static final String CP_SEAT_CACHE = "CpSeat";
    public static final String WEREWOLF_CACHE = "WereWolf";
    public static final String RELATIONSHIP_RESOURCE = "RelationshipResource";
    public static final String WERWEOLF_RESOURCE_CACHE = "WereWolfResource";
    public static final String BLOOD_RESOURCE_CACHE = "BloodResource";
    public static final String RELATIONSHIP_RESOURCE_DRESSUP = "RelationshipResourceDressup";

}
