/*
 * Measures how much storage the app uses and, for large installs, reports a breakdown of which of
 * its directories hold the bytes. The public entry points start a coroutine on the IO dispatcher
 * that waits two seconds and then branches by API level: on API 26+ StorageStatsManager gives
 * code, data and cache bytes directly, while older devices reach the hidden getPackageSizeInfo
 * through reflection and a dynamic proxy callback. Either path hands the three sizes and their sum
 * to ReportUtils.setAppStorageSize. The normal path scans directories only when data exceeds 10
 * GiB and a preference flag is not yet true, while the Coercion path always scans. Scan results
 * from getDirSizeJson are joined into one labelled string, written to a cache file and passed to a
 * worker upload.
 */
package cybemex.project.common.utils

import android.annotation.SuppressLint
import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Build
import android.os.storage.StorageManager
import android.util.Log

import com.garteria.PLog
import com.garteria.ThreadToolKit
import com.cybemex.lib_tools.old.support.SharePreStoreUtils

import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Proxy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import cybemex.project.MainApplication
import cybemex.project.cacheclearing.LogUploadTracker

import org.json.JSONArray
import org.json.JSONObject

import unnamed.StorageAnalysisUploadRunnable

object AppStorageUtils {
    private const val TAG = "AppStorageUtils"

    // 字节单位转换常量
    private const val BYTES_IN_KB = 1024

    /**
     * Binary units: one MB here is 1,048,576 bytes, built from the same 1024 factor as
     * BYTES_IN_KB, and formatFileSize compares byte counts against these bounds.
     */
    private const val BYTES_IN_MB = 1024L * 1024L

    private const val BYTES_IN_GB = 1024L * 1024L * 1024L

    /**
     * Returns a JSON tree of directories whose total size reaches minSizeToLog, or null when dir
     * is null, missing, a plain file, or below the threshold. The default 500 * 1024 * 1024 is
     * 524,288,000, which fits in an Int before it is widened to Long.
     */
    fun getDirSizeJson(dir: File?, minSizeToLog: Long = 500 * 1024 * 1024): JSONObject? {
        if (dir == null || !dir.exists() || dir.isFile) return null

        val json = JSONObject()
        val children = JSONArray()
        var totalSize = 0L
        val files = dir.listFiles()

        files?.apply {
            // listFiles gives no fixed order, so sorting by name keeps the children array in the
            // same order on every run.
            if (size > 1) sortBy { it.name }
            forEach { file ->
                if (file.isDirectory) {
                    // A subdirectory below the threshold comes back null and is then summed again
                    // by calculatePhysicalSize. Its bytes still count toward this directory's
                    // total, but it does not appear in children.
                    val childJson = getDirSizeJson(file, minSizeToLog)
                    if (childJson != null) {
                        totalSize += childJson.getLong("size_bytes")
                        children.put(childJson)
                    } else {
                        totalSize += calculatePhysicalSize(file)
                    }
                } else {
                    // Uses File.length, the logical byte count of each file, not the blocks it
                    // occupies on disk.
                    totalSize += file.length()
                }
            }
        }

        // 阈值判定
        if (totalSize >= minSizeToLog) {
            // Example with the 50 MiB threshold: a directory holding 30 MiB of files plus an 80
            // MiB subdirectory totals 110 MiB and is emitted with one child, while a 20 MiB
            // sibling subdirectory is counted only in the parent's size_bytes. Plain files are
            // never listed by name.
            json.put("name", dir.name)
            json.put("size_readable", formatFileSize(totalSize))
            json.put("size_bytes", totalSize)

            // 如果有子项，才添加数组
            if (children.length() > 0) {
                json.put("children", children)
            }
            return json
        }
        // Callers append this null into the report string, so a small or missing directory appears
        // as the text null.
        return null
    }

    /**
     * Same 500 MiB as getDirSizeJson's default, and read only by getDirSize to decide which
     * directories get a log line.
     */
    private val minSizeToLog = 500 * 1024 * 1024L

    /**
     * Returns nothing. The measurement runs later on a background coroutine and its result goes
     * only to ReportUtils.
     */
    fun getAppStorageSizeFormatted(context: Context) {
        getAppStorageSize(context)
    }

    fun getCoercionAppStorageSizeFormatted(context: Context) {
        getCoercionAppStorageSize(context)
    }

    /**
     * Uses a new CoroutineScope that no lifecycle owns, so the work continues after the caller
     * returns. It waits two seconds before querying, and any exception from either branch is
     * logged here rather than escaping the coroutine.
     */
    fun getAppStorageSize(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            delay(2000)
            try {
                // StorageStatsManager exists from API 26. Older releases fall back to the
                // reflective PackageManager call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getAppStorageSizeApi26(context)
                } else {
                    getAppStorageSizeApi24(context)
                }
            } catch (e: Exception) {
                Log.e(TAG, "获取应用存储大小失败", e)
            }
        }
    }

    /**
     * Finds getPackageSizeInfo on the runtime PackageManager class and passes it a
     * java.lang.reflect.Proxy that implements IPackageStatsObserver. The sizes arrive in the
     * proxy's onGetStatsCompleted handler, not as a return value, so all reporting happens inside
     * that lambda.
     */
    private fun getAppStorageSizeApi24(context: Context) {
        val pm = context.packageManager
        try {
            val method = pm::class.java.getMethod(
                "getPackageSizeInfo", String::class.java,
                Class.forName("android.content.pm.IPackageStatsObserver")
            )
            val observerClass = Class.forName("android.content.pm.IPackageStatsObserver")
            // The loaded class is discarded, but Class.forName throws when it is absent, which
            // sends the method straight into the catch below.
            Class.forName("android.content.pm.IPackageStatsObserver\$Stub")
            val mObserver = Proxy.newProxyInstance(
                observerClass.classLoader,
                arrayOf(observerClass)
            ) { _, invokedMethod, args ->
                if (invokedMethod.name == "onGetStatsCompleted") {
                    val stats = args?.get(0)
                    // If the second argument is not a Boolean, the safe cast yields null and
                    // nothing is measured or reported.
                    val succeeded = args?.get(1) as? Boolean
                    if (succeeded == true && stats != null) {
                        // The stats object is read through its getCodeSize, getDataSize and
                        // getCacheSize methods by name, and each result must be a Long for the
                        // cast to pass.
                        val codeSize = stats.javaClass.getMethod("getCodeSize").invoke(stats) as Long
                        val dataSize = stats.javaClass.getMethod("getDataSize").invoke(stats) as Long
                        val cacheSize = stats.javaClass.getMethod("getCacheSize").invoke(stats) as Long
                        val totalSize = codeSize + dataSize + cacheSize
                        // The literal is evaluated left to right: 10 * 1024 * 1024 is the Int
                        // 10,485,760, and multiplying by 1024L turns it into the Long
                        // 10,737,418,240 (10 GiB), a value that would not fit in an Int.
                        if (dataSize > 10 * 1024 * 1024 * 1024L) {
                            // 仅在尚未做过存储分析时采集目录明细
                            val sharedPreferences =
                                context.getSharedPreferences("storage_analysis", Context.MODE_APPEND)
                            // The scan is skipped only when the storage_analysis_1 key exists and
                            // is true. A missing key or false allows it.
                            val analysisDone = sharedPreferences.contains("storage_analysis_1") &&
                                sharedPreferences.getBoolean("storage_analysis_1", false)
                            if (!analysisDone) {
                                // Called before any directory is walked, so it runs even if a
                                // later step throws.
                                SharePreStoreUtils.markStorageAnalyzed(context)
                                // The parent of getExternalFilesDir is the app's external
                                // directory and the parent of filesDir is its internal data
                                // directory. The external tree logs entries of 1 MiB or more, the
                                // larger internal tree only entries of 50 MiB or more.
                                val resultExternalParent = getDirSizeJson(context.getExternalFilesDir(null)?.parentFile, 1 * 1024 * 1024)
                                val resultInternalParent = getDirSizeJson(context.filesDir.parentFile, 50 * 1024 * 1024)
                                val resultObb = context.getObbDir()?.let { if (it.exists()) getDirSizeJson(it, 1 * 1024 * 1024) else null }
                                val mBuilder = StringBuilder()
                                mBuilder.append("resultExternalParent:").append(resultExternalParent).append(" ")
                                mBuilder.append("resultInternalParent:").append(resultInternalParent).append(" ")
                                mBuilder.append("resultObb:").append(resultObb).append(" ")
                                // Below Android Q this entry is replaced by a fixed marker, so the
                                // report always holds some value for external media.
                                val externalMediaDirs =
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) context.externalMediaDirs else null
                                if (externalMediaDirs != null) {
                                    // Each media directory gets its own indexed label. A null or
                                    // missing directory writes the literal null.
                                    externalMediaDirs.forEachIndexed { index, dir ->
                                        mBuilder.append("resultExternalMedia_").append(index).append(":").append(
                                            if (dir != null && dir.exists()) getDirSizeJson(dir, 1 * 1024 * 1024) else "null"
                                        ).append(" ")
                                    }
                                } else {
                                    mBuilder.append("resultExternalMedia:unavailable(below_Q) ")
                                }
                                mBuilder.append("resultNoBackup:").append(context.noBackupFilesDir?.let { if (it.exists()) getDirSizeJson(it, 1 * 1024 * 1024) else null })
                                // The payload is space-separated label:value pairs with embedded
                                // JSON objects, not a single JSON document.
                                uploadJson(context, mBuilder.toString())
                            }
                        }
                        Log.e(TAG, "StorageStatsManager $codeSize - $dataSize -$cacheSize -$totalSize")
                        // The total passed on is code + data + cache. For example, 40 MB of code,
                        // 900 MB of data and 60 MB of cache give 1,000 MB.
                        ReportUtils.setAppStorageSize(totalSize, codeSize, dataSize, cacheSize)
                    }
                }
                null
            }
            // Starts the asynchronous size query for this app's own package, using the proxy built
            // above as the observer.
            method.invoke(pm, context.packageName, mObserver)
        } catch (e: Exception) {
            Log.e(TAG, "反射获取应用大小失败", e)
        }
    }

    /**
     * Lint is suppressed because getAppStorageSize calls this only when SDK_INT is at least O.
     */
    @SuppressLint("NewApi")
    private fun getAppStorageSizeApi26(context: Context) {
        val storageStatsManager =
            context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
        val userHandle = android.os.Process.myUserHandle()

        try {
            // UUID_DEFAULT selects the primary internal volume, so an app moved to adoptable
            // storage is measured on that volume only.
            val storageUuid = StorageManager.UUID_DEFAULT
            val storageStats =
                storageStatsManager.queryStatsForPackage(storageUuid, context.packageName, userHandle)
            val codeSize = storageStats.appBytes
            val dataSize = storageStats.dataBytes
            val cacheSize = storageStats.cacheBytes
            // Stays empty when no scan runs, so the debug log then ends with a bare separator.
            var resultStr = ""
            // Same 10 GiB data gate and preference check as the reflective path, applied to
            // dataBytes.
            if (dataSize > 10 * 1024 * 1024 * 1024L) {
                // 仅在尚未做过存储分析时采集目录明细
                val sharedPreferences =
                    context.getSharedPreferences("storage_analysis", Context.MODE_APPEND)
                val analysisDone = sharedPreferences.contains("storage_analysis_1") &&
                    sharedPreferences.getBoolean("storage_analysis_1", false)
                if (!analysisDone) {
                    SharePreStoreUtils.markStorageAnalyzed(context)

                    val resultExternalParent = getDirSizeJson(context.getExternalFilesDir(null)?.parentFile, 1 * 1024 * 1024)
                    val resultInternalParent = getDirSizeJson(context.filesDir.parentFile, 50 * 1024 * 1024)
                    val resultObb = context.getObbDir()?.let { if (it.exists()) getDirSizeJson(it, 1 * 1024 * 1024) else null }
                    // Computed here before the builder, but the text it produces matches what the
                    // other paths build inline.
                    val resultNoBackup = context.noBackupFilesDir?.let { if (it.exists()) getDirSizeJson(it, 1 * 1024 * 1024) else null }

                    val mBuilder = StringBuilder()
                    mBuilder.append("resultExternalParent:").append(resultExternalParent)
                        .append(" ")
                    mBuilder.append("resultInternalParent:").append(resultInternalParent).append(" ")
                    mBuilder.append("resultObb:").append(resultObb).append(" ")
                    val externalMediaDirs =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) context.externalMediaDirs else null
                    if (externalMediaDirs != null) {
                        externalMediaDirs.forEachIndexed { index, dir ->
                            mBuilder.append("resultExternalMedia_").append(index).append(":").append(
                                if (dir != null && dir.exists()) getDirSizeJson(dir, 1 * 1024 * 1024) else "null"
                            ).append(" ")
                        }
                    } else {
                        mBuilder.append("resultExternalMedia:unavailable(below_Q) ") // 记录低版本不支持
                    }
                    mBuilder.append("resultNoBackup:").append(resultNoBackup)
                    resultStr = mBuilder.toString()

                    uploadJson(context, resultStr)
                }
            }

            // The total is computed only after any scan and upload, so a slow directory walk
            // delays the ReportUtils update.
            val totalSize = codeSize + dataSize + cacheSize
            PLog.d(
                TAG,
                "StorageStatsManager ${formatFileSize(codeSize)} - ${formatFileSize(dataSize)} -${formatFileSize(cacheSize)} -${formatFileSize(totalSize)} -${resultStr}"
            )

            ReportUtils.setAppStorageSize(totalSize, codeSize, dataSize, cacheSize)
        } catch (e: Exception) {
            PLog.e(TAG, "StorageStatsManager 获取失败", e)
        }
    }

    /**
     * Sums file lengths over the whole subtree with no threshold and no JSON. An unreadable
     * directory, for which listFiles returns null, counts as 0.
     */
    private fun calculatePhysicalSize(file: File): Long {
        var size = 0L
        val children = file.listFiles() ?: return 0L
        children.forEach {
            size += if (it.isDirectory) calculatePhysicalSize(it) else it.length()
        }
        return size
    }

    /**
     * Same scheduling and API split as getAppStorageSize, but both variants skip the 10 GiB gate
     * and the preference check, so each call scans and uploads.
     */
    fun getCoercionAppStorageSize(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            delay(2000)
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getCoercionAppStorageSizeApi26(context)
                } else {
                    getCoercionAppStorageSizeApi24(context)
                }
            } catch (e: Exception) {
                Log.e(TAG, "获取应用存储大小失败", e)
            }
        }
    }

    private fun getCoercionAppStorageSizeApi24(context: Context) {
        val pm = context.packageManager
        try {
            val method = pm::class.java.getMethod(
                "getPackageSizeInfo", String::class.java,
                Class.forName("android.content.pm.IPackageStatsObserver")
            )
            val observerClass = Class.forName("android.content.pm.IPackageStatsObserver")
            Class.forName("android.content.pm.IPackageStatsObserver\$Stub")
            val mObserver = Proxy.newProxyInstance(
                observerClass.classLoader,
                arrayOf(observerClass)
            ) { _, invokedMethod, args ->
                if (invokedMethod.name == "onGetStatsCompleted") {
                    val stats = args?.get(0)
                    val succeeded = args?.get(1) as? Boolean
                    if (succeeded == true && stats != null) {
                        val codeSize = stats.javaClass.getMethod("getCodeSize").invoke(stats) as Long
                        val dataSize = stats.javaClass.getMethod("getDataSize").invoke(stats) as Long
                        val cacheSize = stats.javaClass.getMethod("getCacheSize").invoke(stats) as Long
                        val totalSize = codeSize + dataSize + cacheSize
                        // Unlike the normal path, the mark and the scan run on every successful
                        // callback, whatever the data size.
                        SharePreStoreUtils.markStorageAnalyzed(context)
                        val resultExternalParent = getDirSizeJson(context.getExternalFilesDir(null)?.parentFile, 1 * 1024 * 1024)
                        val resultInternalParent = getDirSizeJson(context.filesDir.parentFile, 50 * 1024 * 1024)
                        val resultObb = context.getObbDir()?.let { if (it.exists()) getDirSizeJson(it, 1 * 1024 * 1024) else null }
                        val mBuilder = StringBuilder()
                        mBuilder.append("resultExternalParent:").append(resultExternalParent).append(" ")
                        mBuilder.append("resultInternalParent:").append(resultInternalParent).append(" ")
                        mBuilder.append("resultObb:").append(resultObb).append(" ")
                        val externalMediaDirs =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) context.externalMediaDirs else null
                        if (externalMediaDirs != null) {
                            externalMediaDirs.forEachIndexed { index, dir ->
                                mBuilder.append("resultExternalMedia_").append(index).append(":").append(
                                    if (dir != null && dir.exists()) getDirSizeJson(dir, 1 * 1024 * 1024) else "null"
                                ).append(" ")
                            }
                        } else {
                            mBuilder.append("resultExternalMedia:unavailable(below_Q) ")
                        }
                        mBuilder.append("resultNoBackup:").append(context.noBackupFilesDir?.let { if (it.exists()) getDirSizeJson(it, 1 * 1024 * 1024) else null })
                        uploadJson(context, mBuilder.toString())
                        Log.e(TAG, "StorageStatsManager $codeSize - $dataSize -$cacheSize -$totalSize")
                        ReportUtils.setAppStorageSize(totalSize, codeSize, dataSize, cacheSize)
                    }
                }
                null
            }
            method.invoke(pm, context.packageName, mObserver)
        } catch (e: Exception) {
            Log.e(TAG, "反射获取应用大小失败", e)
        }
    }

    @SuppressLint("NewApi")
    private fun getCoercionAppStorageSizeApi26(context: Context) {
        val storageStatsManager =
            context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
        val userHandle = android.os.Process.myUserHandle()

        try {
            val storageUuid = StorageManager.UUID_DEFAULT
            val storageStats =
                storageStatsManager.queryStatsForPackage(storageUuid, context.packageName, userHandle)
            val codeSize = storageStats.appBytes
            val dataSize = storageStats.dataBytes
            val cacheSize = storageStats.cacheBytes
            // The scan below runs regardless of dataSize.
            SharePreStoreUtils.markStorageAnalyzed(context)
            val resultExternalParent = getDirSizeJson(context.getExternalFilesDir(null)?.parentFile, 1 * 1024 * 1024)
            val resultInternalParent = getDirSizeJson(context.filesDir.parentFile, 50 * 1024 * 1024)
            val resultObb = context.getObbDir()?.let { if (it.exists()) getDirSizeJson(it, 1 * 1024 * 1024) else null }
            val mBuilder = StringBuilder()
            mBuilder.append("resultExternalParent:").append(resultExternalParent).append(" ")
            mBuilder.append("resultInternalParent:").append(resultInternalParent).append(" ")
            mBuilder.append("resultObb:").append(resultObb).append(" ")
            val externalMediaDirs =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) context.externalMediaDirs else null
            if (externalMediaDirs != null) {
                externalMediaDirs.forEachIndexed { index, dir ->
                    mBuilder.append("resultExternalMedia_").append(index).append(":").append(
                        if (dir != null && dir.exists()) getDirSizeJson(dir, 1 * 1024 * 1024) else "null"
                    ).append(" ")
                }
            } else {
                mBuilder.append("resultExternalMedia:unavailable(below_Q) ")
            }
            mBuilder.append("resultNoBackup:").append(context.noBackupFilesDir?.let { if (it.exists()) getDirSizeJson(it, 1 * 1024 * 1024) else null })
            val resultStr = mBuilder.toString()

            // uploadJson catches its own errors, so a failed upload still lets the size be logged
            // and reported below.
            uploadJson(context, resultStr)

            val totalSize = codeSize + dataSize + cacheSize
            PLog.d(
                TAG,
                "StorageStatsManager ${formatFileSize(codeSize)} - ${formatFileSize(dataSize)} -${formatFileSize(cacheSize)} -${formatFileSize(totalSize)} -${resultStr}"
            )
            ReportUtils.setAppStorageSize(totalSize, codeSize, dataSize, cacheSize)
        } catch (e: Exception) {
            PLog.e(TAG, "StorageStatsManager 获取失败", e)
        }
    }

    /**
     * Each call truncates and rewrites the same cacheDir/storage_analysis file, then queues its
     * upload on a worker thread. If the file cannot be opened, the method returns without
     * uploading and without throwing.
     */
    fun uploadJson(context: Context, fileTypeJson1: String) {
        val tempFile = File(context.cacheDir, "storage_analysis")
        val fos = try {
            FileOutputStream(tempFile)
        }catch (t: Exception){
            t.printStackTrace()
            return
        }
        try {
            // use closes the stream before the runnable is queued, so the written bytes are
            // complete by the time the upload is scheduled.
            fos.use { it.write(fileTypeJson1.toByteArray(Charsets.UTF_8)) }
            ThreadToolKit.runOnWorker(StorageAnalysisUploadRunnable(MainApplication.getInstance(), tempFile, LogUploadTracker.newFlow(), 1))
        }catch (t: Exception){
            t.printStackTrace()
            return
        }
    }

    /**
     * Recursively sums a directory and logs each directory of 500 MiB or more, indented two spaces
     * per level of depth d. Children are summed before their parent is logged, so deeper entries
     * print first. For example, a match at d = 2 is prefixed with four spaces.
     */
    private fun getDirSize(dir: File?, d: Int = 0): Long {
        if (dir == null || !dir.exists()) return 0
        var size = 0L
        val indent = "  ".repeat(d) // 根据深度生成空格
        // A file returns its length before any listing, so only directories reach the logging
        // step.
        if (dir.isFile) return dir.length()

        // 递归计算子项大小
        dir.listFiles()?.forEach {
            size += getDirSize(it, d + 1)
        }
        // 控制台标记超过阈值的大项
        if (size >= minSizeToLog) {
            val format = formatFileSize(size)
            Log.d(TAG, "${indent}[DIR] ${dir.name} : $format")
        }
        return size
    }

    /**
     * 格式化文件大小，返回人类可读的字符串
     * @param bytes 字节数
     * @return 格式化后的字符串，如 "1.5 MB", "2.3 GB"
     */
    fun formatFileSize(bytes: Long): String {
        // Examples: 0 or any negative value gives "0 B", 1023 gives "1023 B", 1536 gives "1.5 KB",
        // and 1,610,612,736 gives "1.5 GB". String.format uses the default locale, so the decimal
        // separator can be a comma.
        return when {
            bytes <= 0 -> "0 B"
            bytes < BYTES_IN_KB -> "${bytes} B"
            bytes < BYTES_IN_MB -> String.format("%.1f", bytes.toDouble() / BYTES_IN_KB) + " KB"
            bytes < BYTES_IN_GB -> String.format("%.1f", bytes.toDouble() / BYTES_IN_MB) + " MB"
            else -> String.format("%.1f", bytes.toDouble() / BYTES_IN_GB) + " GB"
        }
    }

}
