/*
 * Produces a cover bitmap from a stream URL. It downloads at most the first 2 MiB into a cache
 * temp file and follows #EXTM3U playlists for up to three hops to their first entry. A raw TS
 * download is trimmed to whole packets, and MediaMetadataRetriever decodes a sync frame near the
 * start, which is center-cropped to the target size. grabFrame drives the steps:
 * fetchSnippetWithRetry calls fetchSnippet, which builds its request with buildRequest, and
 * resolveFirstUrl, alignTs and centerCrop follow. Every temp file is deleted before grabFrame
 * returns, and all requests share one lazily built client.
 */
package cybemex.project.voice.video.cover

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.garteria.PLog
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.net.URL
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

object IptvFrameGrabber {

    private const val TAG = "IptvFrameGrabber"

    /**
     * callTimeout caps the whole call, body read included, at 12 s. Redirects are followed, so
     * resp.request.url gives the final address used to resolve relative playlist entries.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .callTimeout(12, TimeUnit.SECONDS)
            .connectTimeout(6, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()
    }

    /**
     * 2_097_152 bytes is 2 MiB, the download cap per snippet. The first MAGIC_BYTES bytes are kept
     * for logging and playlist detection.
     */
    private const val SNIPPET_BYTES = 2_097_152L
    private const val MAGIC_BYTES = 16

    /**
     * The caller owns file and must delete it. finalUrl is the address after redirects.
     */
    class Snippet(val file: File, val finalUrl: String, val isPlaylist: Boolean)

    // 抓取频道封面画面帧
    @JvmStatic
    fun grabFrame(context: Context, url: String, headers: Map<String, String?>?, targetWidth: Int, targetHeight: Int): Bitmap? {
        /**
         * Bad arguments return null before any network work.
         */
        if (url.isEmpty() || targetWidth <= 0 || targetHeight <= 0) return null
        /**
         * Holds the latest temp file so the outer finally deletes it on every exit path.
         */
        var file: File? = null
        return try {
            var snippet = fetchSnippetWithRetry(context, url, headers) ?: return null
            file = snippet.file
            var depth = 0
            // A master playlist leads to a media playlist, which leads to a segment. The loop
            // allows three fetches beyond the first one.
            while (snippet.isPlaylist && depth < 3) {
                depth++
                val text = snippet.file.readText()
                val segment = resolveFirstUrl(text, snippet.finalUrl)
                // The playlist text has already been read, so its file is removed before the next
                // fetch replaces it.
                snippet.file.delete()
                if (segment == null) {
                    PLog.d(TAG, "playlist has no segment, url=$url")
                    return null
                }
                PLog.d(TAG, "playlist depth=$depth, segment=$segment")
                snippet = fetchSnippetWithRetry(context, segment, headers) ?: return null
                file = snippet.file
            }
            // If the third hop still returns a playlist, the grab gives up.
            if (snippet.isPlaylist) {
                PLog.d(TAG, "playlist depth exceeded, url=$url")
                return null
            }
            // The 2 MiB cut usually ends mid-packet, so alignTs drops the partial tail before
            // decoding.
            alignTs(snippet.file)
            val retriever = MediaMetadataRetriever()
            var frame: Bitmap? = null
            try {
                retriever.setDataSource(snippet.file.absolutePath)
                // The result can be null when no frame decodes; that case is handled below.
                frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            } catch (e: Exception) {
                PLog.d(TAG, "retriever error: ${e.message}, url=$url")
            } finally {
                try {
                    retriever.release()
                } catch (e: Exception) {
                    PLog.d(TAG, "retriever release error: ${e.message}")
                }
            }
            if (frame == null) {
                PLog.d(TAG, "no frame from snippet, url=$url")
                return null
            }
            // The finally recycles the decoded frame once centerCrop has produced its result.
            try {
                centerCrop(frame, targetWidth, targetHeight)
            } finally {
                frame.recycle()
            }
        } catch (e: Exception) {
            PLog.d(TAG, "grab error: ${e.message}, url=$url")
            null
        } catch (e: OutOfMemoryError) {
            // OOM 时放弃本次抓取。
            PLog.d(TAG, "grab OOM, url=$url")
            null
        } finally {
            file?.delete()
        }
    }

    // 裸 TS 文件截到最近的 188 字节倍数边界。
    fun alignTs(file: File) {
        val b = ByteArray(1)
        // An empty file is left untouched.
        FileInputStream(file).use { if (it.read(b) <= 0) return }
        if ((b[0].toInt() and 0xFF) != 0x47) return // 仅处理裸 TS（0x47 同步字节）
        val packet = 188L
        val len = file.length()
        // A full 2_097_152-byte snippet gives 11155 packets, so aligned is 2_097_140 and 12 bytes
        // are cut.
        val aligned = (len / packet) * packet
        // Zero means the file is shorter than one packet. Equal means it is already aligned.
        if (aligned <= 0 || aligned >= len) return
        try {
            RandomAccessFile(file, "rw").use { it.setLength(aligned) }
        } catch (e: Exception) {
            PLog.d(TAG, "align ts error: ${e.message}")
        }
    }

    /**
     * Entries with an empty key or a null or empty value are skipped. The fallback browser
     * User-Agent is added only when the caller gave none.
     */
    fun buildRequest(url: String, headers: Map<String, String?>?, browserUserAgent: Boolean): Request {
        val builder = Request.Builder().url(url).get()
        var hasUserAgent = false
        headers?.forEach { (key, value) ->
            if (key.isNotEmpty() && !value.isNullOrEmpty()) {
                builder.header(key, value)
                if ("User-Agent".equals(key, ignoreCase = true)) {
                    hasUserAgent = true
                }
            }
        }
        if (browserUserAgent && !hasUserAgent) {
            builder.header(
                "User-Agent",
                "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36"
            )
        }
        return builder.build()
    }

    /**
     * A non-2xx response returns null. Network and I/O errors propagate after the temp file is
     * deleted.
     */
    fun fetchSnippet(context: Context, url: String, headers: Map<String, String?>?, browserUserAgent: Boolean): Snippet? {
        var tmp: File? = null
        return try {
            client.newCall(buildRequest(url, headers, browserUserAgent)).execute().use { resp ->
                if (!resp.isSuccessful) {
                    PLog.d(TAG, "snippet http ${resp.code}, finalUrl=${resp.request.url}, url=$url")
                    return null
                }
                val body = resp.body ?: return null
                val finalUrl = resp.request.url.toString()
                val file = File.createTempFile("iptv_cover_", ".tmp", context.applicationContext.cacheDir)
                tmp = file
                val buf = ByteArray(8192)
                val magic = ByteArray(MAGIC_BYTES)
                var written = 0L
                var magicLen = 0
                val source = body.byteStream()
                source.use { input ->
                    FileOutputStream(file).use { output ->
                        while (written < SNIPPET_BYTES) {
                            // Caps each read so written never exceeds SNIPPET_BYTES. With
                            // 2_093_056 bytes written, want is min(8192, 4096) = 4096.
                            val want = minOf(buf.size.toLong(), SNIPPET_BYTES - written).toInt()
                            val n = input.read(buf, 0, want)
                            if (n < 0) break
                            // Fills the magic buffer across several reads when the first reads
                            // return fewer than 16 bytes.
                            if (magicLen < MAGIC_BYTES) {
                                val c = minOf(MAGIC_BYTES - magicLen, n)
                                System.arraycopy(buf, 0, magic, magicLen, c)
                                magicLen += c
                            }
                            output.write(buf, 0, n)
                            written += n.toLong()
                        }
                    }
                }
                // An empty body leaves nothing to decode.
                if (written <= 0) {
                    file.delete()
                    return null
                }
                val magicHex = magic.take(magicLen).joinToString(" ") { "%02X".format(it) }
                // Seven bytes is exactly the length of "#EXTM3U".
                val playlist = String(magic, 0, magicLen.coerceAtMost(7), Charsets.UTF_8).startsWith("#EXTM3U")
                PLog.d(TAG, "snippet magic=$magicHex, bytes=$written, playlist=$playlist, finalUrl=$finalUrl")
                Snippet(file, finalUrl, playlist)
            }
        } catch (e: Exception) {
            // The partial file is removed, and the exception is rethrown so the retry wrapper logs
            // it and tries again.
            tmp?.delete()
            throw e
        }
    }

    /**
     * A null result and an exception from the first attempt both lead to the single retry. That
     * retry uses the browser User-Agent and the GBK-escaped URL after 250 ms. An interrupt
     * restores the flag and returns null.
     */
    fun fetchSnippetWithRetry(context: Context, url: String, headers: Map<String, String?>?): Snippet? {
        try {
            fetchSnippet(context, url, headers, false)?.let { return it }
        } catch (e: Exception) {
            PLog.d(TAG, "snippet error: ${e.message}, url=$url")
        }
        PLog.d(TAG, "snippet retry once with browser UA / GBK, url=$url")
        try {
            Thread.sleep(250)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            return null
        }
        return try {
            fetchSnippet(context, toGbkUrl(url), headers, true)
        } catch (e: Exception) {
            PLog.d(TAG, "snippet retry failed: ${e.message}, url=$url")
            null
        }
    }

    fun toGbkUrl(url: String): String {
        // ASCII-only URLs come back unchanged.
        if (url.all { it.code < 0x80 }) return url
        return try {
            val gbk = Charset.forName("GBK")
            val sb = StringBuilder()
            for (ch in url) {
                if (ch.code < 0x80) {
                    sb.append(ch)
                } else {
                    // Each non-ASCII char becomes its GBK bytes, percent-escaped, so bytes D6 D0
                    // become "%D6%D0". ASCII, existing escapes included, is copied as is.
                    for (b in ch.toString().toByteArray(gbk)) {
                        sb.append('%').append("%02X".format(b.toInt() and 0xFF))
                    }
                }
            }
            sb.toString()
        } catch (e: Exception) {
            PLog.d(TAG, "gbk encode error: ${e.message}, url=$url")
            // If GBK is unavailable, the original URL is used.
            url
        }
    }

    // 从 m3u8 文本中取首个分片条目（按 finalUrl 解析相对地址）。
    fun resolveFirstUrl(text: String, baseUrl: String): String? {
        text.lineSequence().forEach { raw ->
            val line = raw.trim()
            if (line.isNotEmpty() && !line.startsWith("#")) {
                // Entries are resolved against the post-redirect URL, so ".../live/index.m3u8"
                // plus "seg1.ts" gives ".../live/seg1.ts". A line that fails to parse is returned
                // raw, and a text with no entry returns null.
                return try {
                    URL(URL(baseUrl), line).toString()
                } catch (e: Exception) {
                    line
                }
            }
        }
        return null
    }

    /**
     * Scales to cover the target, then crops the center. For 1920x1080 to 320x240, scale is
     * max(0.1667, 0.2222), giving 427x240, then x = 53 and y = 0.
     */
    fun centerCrop(src: Bitmap, targetW: Int, targetH: Int): Bitmap {
        if (src.width == targetW && src.height == targetH) {
            // A same-size source still gets a copy, so the caller can recycle src. A null config
            // falls back to ARGB_8888.
            return src.copy(src.config ?: Bitmap.Config.ARGB_8888, false)
        }
        val scale = maxOf(targetW.toFloat() / src.width, targetH.toFloat() / src.height)
        val sw = Math.round(src.width * scale)
        val sh = Math.round(src.height * scale)
        // Keeps rounding from producing a dimension below the target.
        val scaled = Bitmap.createScaledBitmap(src, if (sw >= targetW) sw else targetW, if (sh >= targetH) sh else targetH, true)
        if (scaled.width == targetW && scaled.height == targetH) {
            return scaled
        }
        val x = (scaled.width - targetW) / 2
        val y = (scaled.height - targetH) / 2
        val out = Bitmap.createBitmap(scaled, x, y, targetW, targetH)
        // createBitmap may return the same instance, so the intermediate is recycled only when a
        // new bitmap was made.
        if (out !== scaled) {
            scaled.recycle()
        }
        return out
    }
}
