package cybemex.project.music.utils

import android.content.Context
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Fetches a song's lyrics file into the app's cache, one file per URL. A file already cached is
 * handed over at once and no request is made. Callbacks run on OkHttp's thread.
 */
class DownloadUtils private constructor() {

    private val client = OkHttpClient()

    /**
     * Returns the running call, so the caller can cancel it, or null when nothing was requested.
     */
    fun download(context: Context?, url: String?, onSuccess: (File) -> Unit, onFail: (Exception?) -> Unit): Call? {
        if (context == null || url.isNullOrEmpty()) {
            onFail(null)
            return null
        }
        val file = File(File(context.cacheDir, "lyrics"), Integer.toHexString(url.hashCode()) + "_" + url.substringAfterLast('/').substringBefore('?'))
        if (file.exists() && file.length() > 0) {
            onSuccess(file)
            return null
        }
        val call = client.newCall(Request.Builder().url(url).build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onFail(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val body = response.body
                    if (!response.isSuccessful || body == null) {
                        onFail(IOException("HTTP " + response.code))
                        return
                    }
                    file.parentFile?.mkdirs()
                    // Written to a temporary name first, so a broken transfer never leaves a file
                    // that the cache check above would take for complete.
                    val temp = File(file.path + ".tmp")
                    body.byteStream().use { input -> temp.outputStream().use { input.copyTo(it) } }
                    if (!temp.renameTo(file)) {
                        onFail(IOException("rename failed: " + file.path))
                        return
                    }
                    onSuccess(file)
                } catch (e: Exception) {
                    onFail(e)
                } finally {
                    response.close()
                }
            }
        })
        return call
    }

    companion object {
        private val downloader by lazy { DownloadUtils() }

        @JvmStatic
        fun getInstance(): DownloadUtils = downloader
    }
}
