package cybemex.project.voice.video.cover

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.garteria.PLog
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * Loads a channel cover image for IptvCoverClient: a GET of the url with the channel's request
 * headers, decoded into a Bitmap. Runs on the caller's (worker) thread.
 */
object IptvNetworkBridge {

    private const val TAG = "IptvNetworkBridge"

    /** isSuccess is false when the request failed or the body is not an image. */
    class BitmapResult(val bitmap: Bitmap?) {
        val isSuccess: Boolean get() = bitmap != null
    }

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(6, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()
    }

    /** A null result means the request could not be made at all (a bad url, no network). */
    @JvmStatic
    fun getBitmap(context: Context, url: String, headers: Map<String, String>?): BitmapResult? {
        return try {
            val builder = Request.Builder().url(url)
            headers?.forEach { (name, value) -> builder.header(name, value) }
            client.newCall(builder.build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    BitmapResult(null)
                } else {
                    BitmapResult(BitmapFactory.decodeStream(body.byteStream()))
                }
            }
        } catch (e: Exception) {
            PLog.d(TAG, "cover load failed, url=$url, ${e.message}")
            null
        }
    }
}
