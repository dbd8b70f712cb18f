/*
 * Downloads a mini-game zip, checks it against a saved record, unpacks it, lists its files in a
 * manifest and serves them from an embedded HTTP server on a random localhost port. A load goes
 * through download (only when the cached zip fails isZipValid), writeZipRecord, loadGame (unzip,
 * then manifest) and startLocalServer, reporting each stage to a MiniGameLoadObserver. Any failure
 * goes through reportLoadError. Running servers are shared per game type in serverEntries with a
 * reference count: acquireServer and startLocalServer add a reference to an existing entry, and
 * releaseServer drops one and stops the server at zero. All files live under the app's mini_game
 * storage folder, with one subfolder per game type.
 */
package cybemex.project.minigame.manager

import android.text.TextUtils
import com.R
import com.garteria.Environment
import com.garteria.PLog
import com.garteria.StorageToolKit
import com.garteria.ThreadToolKit
import com.garteria.transport.URLDownLoadToolKit
import com.koushikdutta.async.AsyncServer
import com.koushikdutta.async.http.server.AsyncHttpServer
import com.mirezo.JSONFileToolKit
import com.mirezo.MD5ToolKit
import com.mirezo.ZipFileToolKit
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.Socket
import java.util.HashMap
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.MessageUtils
import cybemex.project.minigame.model.MiniGameMainFest
import cybemex.project.minigame.model.MiniGameZipRecord

object MiniGameManager {

    private const val TAG = "MiniGameManager"

    /**
     * One running server per game type. refCount starts at 1 for the load that created it and
     * counts every later caller handed the same hostUrl, so releaseServer must be called once per
     * successful acquisition.
     */
    data class LocalServerEntry(val server: AsyncHttpServer, val hostUrl: String, var refCount: Int = 1)

    /**
     * Keyed by game type. The shown methods read and change it only inside
     * synchronized(serverEntries), and the increment on a hit happens under that lock, so a
     * concurrent releaseServer cannot stop the server between lookup and use.
     */
    val serverEntries = HashMap<String, LocalServerEntry>()

    /**
     * Stage callbacks for a load, called in the order download, check, verify, unzip, manifest,
     * load finish, server start, server ready. onError ends the sequence early. The shown code
     * calls them synchronously from whichever thread is running the load step.
     */
    interface MiniGameLoadObserver {
        fun onDownloadStart()
        fun onDownloadEnd()
        fun onCheckStart()
        fun onVerifyComplete()
        fun onUnzipStart()
        fun onUnzipEnd()
        fun onManifestStart()
        fun onManifestEnd()
        fun onLoadFinish()
        fun onServerStart()
        fun onServerReady(hostUrl: String)
        fun onError(reason: String)
        fun onProgress(progress: Float)
        fun onCacheHit()
        fun isCancelled(): Boolean
        fun needDownload()
    }

    /**
     * Carries the same four inputs that MiniGameLoadTask takes.
     */
    data class PendingLoad(
        val gameType: String,
        val gameUrl: String,
        val observer: MiniGameLoadObserver?,
        val checkDownload: Boolean
    )

    /**
     * Copy-on-write, so iterating it while another thread adds or removes entries does not throw.
     */
    @JvmField
    val pendingLoads = CopyOnWriteArrayList<PendingLoad>()

    /**
     * Full load for one game on the thread that runs it. When checkDownload is set and the cached
     * zip fails isZipValid, it wipes the game folder, downloads again and writes a fresh record.
     * In every case that does not fail, it then continues into loadGame.
     */
    private class MiniGameLoadTask(
        val gameType: String,
        val gameUrl: String,
        val observer: MiniGameLoadObserver?,
        val checkDownload: Boolean
    ) : Runnable {
        override fun run() {
            // Cancellation is checked only here, before any work; a cancel after this point does
            // not stop the download or unzip.
            if (observer?.isCancelled() == true) {
                return
            }
            if (checkDownload) {
                if (!isZipValid(gameType, gameUrl)) {
                    // Clears the whole game folder, including the old zip, record and unpacked
                    // data, before the new download.
                    deleteGameFiles(gameType)
                    val targetPath = getGameFolderPath(gameType) + File.separator + gameType + ".zip"
                    val targetFile = File(targetPath)
                    if (targetFile.exists()) {
                        deleteRecursively(targetFile)
                    } else if (targetFile.isDirectory) {
                        targetFile.mkdirs()
                    }
                    observer?.onDownloadStart()
                    val result = try {
                        URLDownLoadToolKit.downloadFile(gameUrl, targetPath,
                                object : URLDownLoadToolKit.DownloadOnProgress {
                                    override fun onProgress(progress: Int) {
                                        // Download progress arrives as a whole percent and is
                                        // scaled to 0..1, e.g. 37 becomes 0.37.
                                        observer?.onProgress(progress / 100f)
                                    }
                                },
                                object : URLDownLoadToolKit.DownloadOnUnkownProgress {
                                    override fun onProgress(readLength: Long) {
                                        // When the total length is unknown, the observer only ever
                                        // sees 0.0.
                                        observer?.onProgress(0.0f)
                                    }
                                })
                    } catch (e: Exception) {
                        e.printStackTrace()
                        reportLoadError(gameType, MessageUtils.getString(R.string.mini_game_resource_loading_error), observer)
                        return
                    }
                    // A null file from the downloader counts as a failure, just like a thrown
                    // exception.
                    if (result == null) {
                        reportLoadError(gameType, MessageUtils.getString(R.string.mini_game_resource_loading_error), observer)
                        return
                    }
                    observer?.onDownloadEnd()
                    observer?.onCheckStart()
                    // The record holds the size and hashes that isZipValid compares on the next
                    // load; without it the fresh zip would be treated as invalid and downloaded
                    // again.
                    if (!writeZipRecord(gameType, gameUrl, result)) {
                        reportLoadError(gameType, MessageUtils.getString(R.string.mini_game_resource_loading_error), observer)
                        return
                    }
                    observer?.onVerifyComplete()
                }
            }
            // Reached both after a fresh download and when the cached zip was valid, so a cache
            // hit still unzips and rebuilds the manifest.
            loadGame(gameType, observer)
        }
    }

    /**
     * Deletes children first because File.delete removes only empty directories; a missing path is
     * left alone.
     */
    @JvmStatic
    fun deleteRecursively(file: File) {
        if (file.isDirectory) {
            file.listFiles().forEach { deleteRecursively(it) }
            file.delete()
        } else if (file.exists()) {
            file.delete()
        }
    }

    /**
     * The server reference is dropped and the observer told before the files are removed. Removing
     * the zip and record makes the next isZipValid fail, so the next load downloads again.
     */
    fun reportLoadError(gameType: String, reason: String, observer: MiniGameLoadObserver?) {
        releaseServer(gameType)
        observer?.onError(reason)
        deleteGameFiles(gameType)
    }

    @JvmStatic
    fun downloadAndLoad(targetPath: String, gameType: String, gameUrl: String, observer: MiniGameLoadObserver?) {
        val targetFile = File(targetPath)
        if (targetFile.exists()) {
            deleteRecursively(targetFile)
        } else if (targetFile.isDirectory) {
            targetFile.mkdirs()
        }
        observer?.onDownloadStart()
        val result = try {
            URLDownLoadToolKit.downloadFile(gameUrl, targetPath,
                    object : URLDownLoadToolKit.DownloadOnProgress {
                        override fun onProgress(progress: Int) {
                            observer?.onProgress(progress / 100f)
                        }
                    },
                    object : URLDownLoadToolKit.DownloadOnUnkownProgress {
                        override fun onProgress(readLength: Long) {
                            observer?.onProgress(0.0f)
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
            reportLoadError(gameType, MessageUtils.getString(R.string.mini_game_resource_loading_error), observer)
            return
        }
        if (result == null) {
            reportLoadError(gameType, MessageUtils.getString(R.string.mini_game_resource_loading_error), observer)
            return
        }
        observer?.onDownloadEnd()
        observer?.onCheckStart()
        if (!writeZipRecord(gameType, gameUrl, result)) {
            reportLoadError(gameType, MessageUtils.getString(R.string.mini_game_resource_loading_error), observer)
            return
        }
        observer?.onVerifyComplete()
        loadGame(gameType, observer)
    }

    @JvmStatic
    fun isZipValid(gameType: String, gameUrl: String): Boolean {
        log("CheckZipData:$gameType url:$gameUrl")
        val zipPath = getGameFolderPath(gameType) + gameType + ".zip"
        val zipFile = File(zipPath)
        val recordPath = getGameFolderPath(gameType) + gameType + "_record.json"
        val recordFile = File(recordPath)
        if (zipFile.exists() && recordFile.exists()) {
            val record = try {
                val record = GsonParser.getGson().fromJson(JSONFileToolKit.readJsonFile(getGameFolderPath(gameType), gameType + "_record"), MiniGameZipRecord::class.java)
                record
            } catch (e: Exception) {
                // An unreadable or malformed record is treated as no cache rather than as an
                // error.
                return false
            }
            if (record != null) {
                return zipFile.length().equals(record.fileLongth) &&
                        TextUtils.equals(MD5ToolKit.md5OfFile(zipFile), record.zipMd5) &&
                        TextUtils.equals(MD5ToolKit.md5OfString(gameUrl), record.urlMd5) &&
                        zipFile.length().equals(record.fileLongth)
            } else {
                return false
            }
        } else {
            return false
        }
    }


    @JvmStatic
    fun deleteGameFiles(gameType: String) {
        PLog.logInfo(TAG, "DeleteMiniGameFile: $gameType")
        try {
            deleteRecursively(File(getGamePath(gameType)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun loadGame(gameType: String, observer: MiniGameLoadObserver?) {
        observer?.onUnzipStart()
        try {
            unzipGame(gameType)
        } catch (e: Exception) {
            e.printStackTrace()
            reportLoadError(gameType, MessageUtils.getString(R.string.mini_game_resource_loading_error), observer)
            return
        }
        observer?.onUnzipEnd()
        observer?.onManifestStart()
        try {
            generateManifest(gameType)
        } catch (e: Exception) {
            e.printStackTrace()
            reportLoadError(gameType, MessageUtils.getString(R.string.mini_game_resource_loading_error), observer)
            return
        }
        observer?.onManifestEnd()
        observer?.onLoadFinish()
        startLocalServer(gameType, observer)
    }

    @JvmStatic
    fun acquireServer(gameType: String, gameUrl: String, observer: MiniGameLoadObserver?, cacheCheck: Boolean) {
        val existing = synchronized(serverEntries) {
            serverEntries[gameType]?.also { it.refCount++ }
        }
        if (existing != null) {
            observer?.onCacheHit()
            observer?.onServerReady(existing.hostUrl)
        } else {
            // The package's MiniGameLoadTask: it downloads the zip unless cacheCheck asks the observer first.
            ThreadToolKit.runOnSingle(cybemex.project.minigame.manager.MiniGameLoadTask(gameType, gameUrl, observer, cacheCheck))
        }
    }

    @JvmStatic
    fun releaseServer(gameType: String) {
        synchronized(serverEntries) {
            val entry = serverEntries[gameType] ?: return
            entry.refCount--
            if (entry.refCount <= 0) {
                entry.server.stop()
                serverEntries.remove(gameType)
            }
        }
    }

    @JvmStatic
    fun getGameFolderPath(gameType: String): String {
        return StorageToolKit.getStoragePath(Environment.app, "mini_game") + File.separator + gameType + File.separator
    }

    @JvmStatic
    fun getGamePath(gameType: String): String {
        return StorageToolKit.getStoragePath(Environment.app, "mini_game") + File.separator + gameType
    }

    @JvmStatic
    fun getGameDataPath(gameType: String): String {
        return getGameFolderPath(gameType) + "data" + File.separator + gameType + File.separator
    }

    @JvmStatic
    fun log(message: String) {
        PLog.debug(TAG, message)
    }

    @Throws(IOException::class)
    fun unzipGame(gameType: String) {
        val zipPath = getGameFolderPath(gameType) + gameType + ".zip"
        val unZipPath = getGameDataPath(gameType)
        log("zipPath=$zipPath")
        log("unZipPath=$unZipPath")
        ZipFileToolKit.unzipFile(zipPath, unZipPath)
    }

    @Throws(IOException::class)
    fun generateManifest(gameType: String) {
        val fest = MiniGameMainFest()
        val fileItemMap = HashMap<String, MiniGameMainFest.MiniGameMainFestItem>()
        fest.itemList = fileItemMap
        val gameDataPath = getGameDataPath(gameType)
        val gameDataDir = File(gameDataPath)
        if (!gameDataDir.exists()) {
            throw java.io.FileNotFoundException()
        }
        val queue = java.util.LinkedList<File>()
        gameDataDir.listFiles().forEach { file ->
            if (file.isDirectory) {
                queue.add(file)
            } else {
                log("Find a File ${file.absolutePath}")
                val item = MiniGameMainFest.MiniGameMainFestItem()
                item.fileName = file.absolutePath.replace(gameDataPath, "")
                fileItemMap[item.fileName!!] = item
            }
        }
        while (!queue.isEmpty()) {
            val head = queue.removeFirst()
            head.listFiles().forEach { file ->
                if (file.isDirectory) {
                    queue.add(file)
                } else {
                    log("Find a File ${file.absolutePath}")
                    val item = MiniGameMainFest.MiniGameMainFestItem()
                    item.fileName = file.absolutePath.replace(gameDataPath, "")
                    fileItemMap[item.fileName!!] = item
                }
            }
        }
        // Written after the walk, so the manifest does not list itself.
        JSONFileToolKit.writeJsonFile(getGameDataPath(gameType), gameType + "_manifest", GsonParser.getGson().toJson(fest))
    }

    @Throws(FileNotFoundException::class)
    @JvmStatic
    fun verifyManifest(gameType: String): Boolean {
        val gson = GsonParser.getGson()
        val fest = gson.fromJson(JSONFileToolKit.readJsonFile(getGameDataPath(gameType), gameType + "_manifest"), MiniGameMainFest::class.java)
        val gameDataPath = getGameDataPath(gameType)
        val gameDataDir = File(gameDataPath)
        val path = gameType + "_manifest" + ".json"
        if (!gameDataDir.exists()) {
            throw java.io.FileNotFoundException()
        }
        val queue = java.util.LinkedList<File>()
        gameDataDir.listFiles().forEach { file ->
            if (file.isDirectory) {
                queue.add(file)
            } else {
                val fileName = file.absolutePath.replace(gameDataPath, "")
                if (!TextUtils.equals(path, fileName)) {
                    if (!fest.itemList!!.containsKey(fileName)) {
                        log("$fileName check failed")
                        return false
                    }
                }
            }
        }
        while (!queue.isEmpty()) {
            val head = queue.removeFirst()
            head.listFiles().forEach { file ->
                if (file.isDirectory) {
                    queue.add(file)
                } else {
                    val fileName = file.absolutePath.replace(gameDataPath, "")
                    if (!TextUtils.equals(path, fileName)) {
                        if (!fest.itemList!!.containsKey(fileName)) {
                            log("$fileName check failed")
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Saves the downloaded zip's length, the game type, the zip's MD5 and the URL's MD5 as
     * <type>_record in the game folder. Any exception, including one from hashing, makes it return
     * false.
     */
    fun writeZipRecord(gameType: String, gameUrl: String, file: File): Boolean {
        try {
            val record = MiniGameZipRecord()
            record.fileLongth = file.length()
            record.game_type = gameType
            record.urlMd5 = MD5ToolKit.md5OfString(gameUrl)
            record.zipMd5 = MD5ToolKit.md5OfFile(file)
            JSONFileToolKit.writeJsonFile(getGameFolderPath(gameType), gameType + "_record", GsonParser.getGson().toJson(record))
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    @JvmStatic
    fun startLocalServer(gameType: String, observer: MiniGameLoadObserver?) {
        val existing = synchronized(serverEntries) {
            serverEntries[gameType]?.also { it.refCount++ }
        }
        if (existing != null) {
            observer?.onServerStart()
            observer?.onServerReady(existing.hostUrl)
            return
        }
        val path = "/$gameType/"
        val random = Random()
        while (true) {
            // Candidate ports are 9000 through 18999.
            val port = random.nextInt(10000) + 9000
            // Probes by connecting: a successful connection means something already listens on
            // that port, so the socket is closed and another port is tried.
            val socket = try {
                Socket("localhost", port)
            } catch (e: IOException) {
                // Nothing accepted the connection, so the port is free; 10080 is never used
                if (port != 10080) {
                    val localUrl = "http://localhost:" + port.toString() + path
                    try {
                        val server = AsyncHttpServer()
                        // Routes are registered before listening, so the first request already
                        // finds every file.
                        registerServerFiles(gameType, path, server)
                        AsyncServer.getDefault().listen(null, port, server.listenCallback)
                        synchronized(serverEntries) {
                            serverEntries[gameType] = LocalServerEntry(server, localUrl)
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        observer?.onError(MessageUtils.getString(R.string.mini_game_resource_loading_error))
                        return
                    }
                    observer?.onServerStart()
                    observer?.onServerReady(localUrl)
                    return
                }
                continue
            }
            try {
                socket.close()
            } catch (e: IOException) {
                throw RuntimeException("You should handle this error.", e)
            }
        }
    }

    /**
     * Adds one GET route per file by swapping the data-folder prefix for virtualPath, e.g.
     * js/main.js under /snake/ becomes /snake/js/main.js, and answers each route with the file
     * itself. It walks directories breadth first like generateManifest and throws
     * FileNotFoundException when the data folder is missing. Routes are fixed at this point, so
     * files added later are not served.
     */
    fun registerServerFiles(gameType: String, virtualPath: String, server: AsyncHttpServer) {
        val gameDataPath = getGameDataPath(gameType)
        val gameDataDir = File(gameDataPath)
        if (!gameDataDir.exists()) {
            throw java.io.FileNotFoundException()
        }
        val queue = java.util.LinkedList<File>()
        gameDataDir.listFiles().forEach { file ->
            if (file.isDirectory) {
                queue.add(file)
            } else {
                val uploadPath = file.absolutePath.replace(gameDataPath, virtualPath)
                server.get(uploadPath) { _, response -> response.sendFile(file) }
                log("uploadPath $uploadPath")
            }
        }
        while (!queue.isEmpty()) {
            val head = queue.removeFirst()
            head.listFiles().forEach { file ->
                if (file.isDirectory) {
                    queue.add(file)
                } else {
                    val uploadPath = file.absolutePath.replace(gameDataPath, virtualPath)
                    server.get(uploadPath) { _, response -> response.sendFile(file) }
                    log("uploadPath $uploadPath")
                }
            }
        }
    }

}
