/*
 * Base class for one kind of effect manifest. It parses and holds the manifest JSON read from
 * helper.cache under manifestKey, stores the version under versionKey, and manages resource files
 * in the DiskLruCacheManager area named cacheType. The instance lock guards the manifest field and
 * the version and cache file access, while the shared cacheLock serialises cache length checks off
 * the main thread. idSetsByVersion records ids per version without locking. Subclasses supply
 * parseManifest, and getManifest parses lazily on first use and again after clearManifest.
 */
package cybemex.project.common.effect.manifest

import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import com.garteria.PLog
import com.nornedex.cache.DiskLruCacheManager
import com.mirezo.ToolKit
import java.io.File
import java.io.InputStream
import java.util.HashSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import cybemex.project.common.download.DownloadFileTask
import cybemex.project.common.download.FileBean
import cybemex.project.common.download.FileDownloadManager
import cybemex.project.common.effect.ApkResourceManager
import unnamed.TextBuildUtils

abstract class EffectsManifestHolder<T>(
        @JvmField val helper: ManifestManagerHelper,
        @JvmField val manifestKey: String,   //特效的 manifest  key
        @JvmField val versionKey: String,    //特效的 version key
        @JvmField val cacheType: String //缓存 File 的名字
) {

    companion object {
        private val TAG: String = "EffectsManifestHolder"
        @JvmField
        val cacheLock = ReentrantLock()

        /**
         * Off the main thread, isResourceCached waits at most 2000 ms for cacheLock and then
         * checks the cache without it.
         */
        private const val ACACHE_LOCK_TIMEOUT: Long = 2000  // lock 超过2s 不要；
    }

    //  序列化的 manifest 对象，需要在线程安全下访问,
    @JvmField
    var manifest: T? = null

    //  特效的所有的 id key，多种版本
    @JvmField
    val idSetsByVersion: SparseArray<MutableSet<String?>> = SparseArray()

    /**
     * Monitor for the manifest, version and cache file access of this holder; runInLock lets
     * callers run their own code under it.
     */
    @JvmField
    val lock: Any = Any()

    open fun hasCachedResource(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        return isResourceCached(url)
    }

    /**
     * Returns false when no set exists for the version, so a version never passed to addToSet
     * contains nothing.
     */
    fun containsEntry(version: Int, id: String?): Boolean {
        return idSetsByVersion.get(version)?.contains(id) ?: false
    }

    fun clearSets() {
        idSetsByVersion.clear()
    }

    fun clearManifest() {
        synchronized(lock) {
            manifest = null
        }
    }

    /**
     * Forgets what is held in memory, the checked ids and the parsed manifest, so both are read
     * again (after a cache clean or a forced wipe).
     */
    fun clear() {
        clearSets()
        clearManifest()
    }

    fun removeManifest() = deleteManifestCacheFile()

    fun removeVersion() = deleteVersionCacheFile()

    abstract fun parseManifest(jsonStr: String?): T?;

    /**
     * A parse failure is only printed and leaves manifest null, so the next call parses again; a
     * subclass returning null has the same effect.
     */
    fun getManifest(): T? {
        synchronized(lock) {
            if (manifest == null) {
                try {
                    manifest = parseManifest(helper.cache.getAsString(manifestKey))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            return manifest
        }
    }

    /**
     * Returns 0 when the version entry is missing, empty or not an integer, so "12a" gives 0.
     */
    fun getVersion(): Int {
        var version = 0
        synchronized(lock) {
            val versionStr = helper.cache.getAsString(versionKey)
            if (!TextUtils.isEmpty(versionStr)) {
                try {
                    version = Integer.parseInt(versionStr)
                } catch (ex: Exception) { /*ignore*/
                }
            }
        }
        return version
    }

    fun setVersion(newVersion: Int) {
        synchronized(lock) {
            helper.cache.put(versionKey, newVersion.toString())
        }
    }

    /**
     * This method is not synchronized. The HashSet stores an id once per version, and null ids are
     * stored too.
     */
    fun addToSet(version: Int, id: String?) {
        val sets = idSetsByVersion
        var idSet: MutableSet<String?>? = sets.get(version)
        if (idSet == null) {
            idSet = HashSet()
            sets.put(version, idSet)
        }
        idSet.add(id)
    }

    fun deleteManifestCacheFile() {
        synchronized(lock) {
            val cacheManager = helper.cache.cacheManager
            val cacheDir = cacheManager.cacheDir
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            // Locates the entry by the key's hashCode written as a decimal string, and records its
            // usage time in fileUsageTimes before the file is deleted.
            val file = File(cacheDir, "" + manifestKey.hashCode())
            val now = System.currentTimeMillis()
            file.setLastModified(now)
            cacheManager.fileUsageTimes.put(file, now)
            file.delete()
        }
    }

    fun deleteVersionCacheFile() {
        synchronized(lock) {
            val cacheManager = helper.cache.cacheManager
            val cacheDir = cacheManager.cacheDir
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            // Same steps as deleteManifestCacheFile, applied to the version key.
            val file = File(cacheDir, "" + versionKey.hashCode())
            val now = System.currentTimeMillis()
            file.setLastModified(now)
            cacheManager.fileUsageTimes.put(file, now)
            file.delete()
        }
    }

    /**
     * runInLock 里面不判断 null，如果有 null，就 crash
     */
    fun runInLock(runnable: Runnable?) {
        synchronized(lock) {
            runnable!!.run()
        }
        PLog.debug(TAG, "runInLock: finish runInLock");
    }

    fun setManifest(manifest: T?) {
        synchronized(lock) {
            this.manifest = manifest
        }
    }

    /**
     * Builds "<cache dir for cacheType>/<md5 of url>.0" as a string only, so the path may name a
     * file that does not exist yet.
     */
    open fun getCachePath(url: String?): String? {
        return TextBuildUtils.newBuilder(DiskLruCacheManager.aCache.getCacheDirPath(cacheType))
                .append(File.separator)
                .append(ToolKit.md5Cached(url) + ".0")
                .toString()
    }

    open fun openCacheStream(url: String?): InputStream? {
        return DiskLruCacheManager.aCache.getInputStreamFromCacheByUrl(cacheType, url)
    }

    /**
     * 判断资源是否已在缓存中，不包括 apk 缓存（使用的人上层判断），
     *
     * @param url
     */
    open fun isResourceCached(url: String?): Boolean {
        var lock = false
        var onMainThread = false
        try {
            // The main thread skips the lock entirely, so it never waits up to the timeout.
            onMainThread = Looper.getMainLooper() != null && Looper.getMainLooper() == Looper.myLooper()
        } catch (e: Throwable) {
            // Looper 不可用时按非主线程处理
        }
        if (!onMainThread) {
            try {
                // If the lock is not obtained in time or the wait is interrupted, lock stays false
                // and the check runs unlocked; finally releases only a lock that was acquired.
                lock = cacheLock.tryLock(ACACHE_LOCK_TIMEOUT, TimeUnit.MILLISECONDS)
            } catch (e: InterruptedException) {
                // Restores the interrupt flag that the caught exception cleared, so callers can
                // still see it.
                Thread.currentThread().interrupt()
            }
        }
        try {
            // Only a length above 0 counts as cached, so an empty entry is treated as missing.
            return DiskLruCacheManager.aCache.getLengthFromCacheByUrl(cacheType, url) > 0
        } finally {
            if (lock) {
                cacheLock.unlock()
            }
        }
    }

    /**
     * 两种方式 enqueue 下载，是否是用于优先下载
     *
     * @param url
     * @param isMainThreadCall true 来自主线程需要优先，
     */
    fun enqueueDownload(url: String?, isMainThreadCall: Boolean) {
        if (url.isNullOrEmpty()) {
            return
        }
        val bean = FileBean(url, cacheType, isMainThreadCall, true)
        val task = DownloadFileTask(bean)
        FileDownloadManager.submit("dl", bean, task)
    }

    open fun downloadFile(url: String?, isMainThreadCall: Boolean) {
        if (url.isNullOrEmpty()) {
            return
        }
        FileDownloadManager.downloadFile(url, cacheType, isMainThreadCall)
    }

    fun downloadResourceIfNoApk(name: String, url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        if (ApkResourceManager.getDrawableResId(name) != 0) {
            // 如果 APK 里面有，就直接不下载；
            return
        }

        downloadAndCache(url, false);
    }

    open fun downloadResource(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }

        FileDownloadManager.deleteFile(url, cacheType)
    }

    fun downloadAndCache(url: String?, forceDownload: Boolean) {
        if (url.isNullOrEmpty()) {
            return
        }
        // With forceDownload false, a cached url returns early; with true, the request always
        // reaches downloadUrlResourceToCache, which receives the flag as well.
        if ((!forceDownload && isResourceCached(url))) { //否则使用缓存
            PLog.debug(TAG, "this [" + url + "] resource has been download")
            return
        }
        if (DiskLruCacheManager.aCache.downloadUrlResourceToCache(cacheType, url, forceDownload)) {
            PLog.debug(TAG, "this [" + url + "] download success!")
        } else {
            PLog.debug(TAG, "this [" + url + "] download failed!")
        }
    }
}
