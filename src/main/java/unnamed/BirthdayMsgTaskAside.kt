package unnamed

import com.facebook.cache.common.CacheKey
import com.facebook.imagepipeline.cache.BufferedDiskCache
import com.facebook.imagepipeline.image.EncodedImage
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.koushikdutta.async.ByteBufferList
import com.koushikdutta.async.Util
import com.koushikdutta.async.http.server.AsyncHttpServerResponseImpl
import com.mirezo.action.Action
import cybemex.project.chat.ConversationDownloadHelper

/**
 * Cases 27, 4, 16 and 3 of BirthdayMsgTask, moved aside: no caller constructs these kinds, and they
 * read members that exist nowhere in the program or in the served libraries:
 * ConversationDownloadHelper.b, ExoPlayer's shrunk AudioRendererEventListener.EventDispatcher.b and
 * Util.a, Fresco's shrunk BufferedDiskCache.g/f and staging-area e, and AndroidAsync's shrunk
 * AsyncHttpServerResponseImpl.a/b, ByteBufferList.c and Util.c.
 */
object BirthdayMsgTaskAside {
    fun case27(first: Any?, kind: Int, second: Any?, third: Any?) {
        when (kind) {
            27 -> ConversationDownloadHelper.b(
                first as String?, second as Action?, third as Exception?,
            )
        }
    }

    fun case4(first: Any?, kind: Int, second: Any?, third: Any?) {
        when (kind) {
            4 -> {
                val listener = first as AudioRendererEventListener.EventDispatcher
                val format = second as Format?
                val reuseEval = third as DecoderReuseEvaluation?
                val handler = listener.b
                val listenerReason = com.google.android.exoplayer2.util.Util.a
                handler.t(format, reuseEval)
            }
        }
    }

    fun case16(first: Any?, kind: Int, second: Any?, third: Any?) {
        when (kind) {
            16 -> {
                val cache = first as BufferedDiskCache
                val key = second as CacheKey
                val encodedImage = third as EncodedImage
                val stagingArea = cache.g
                // The finally block makes the staging-area call and the close run even when the
                // write throws, so encodedImage is always closed here.
                try {
                    cache.f(key, encodedImage)
                } finally {
                    stagingArea.e(key, encodedImage)
                    encodedImage.close()
                }
            }
        }
    }

    fun case3(first: Any?, kind: Int, second: Any?, third: Any?) {
        when (kind) {
            3 -> {
                val response = first as AsyncHttpServerResponseImpl
                val dataList = second as ByteBufferList
                val contentType = third as String?
                response.b = dataList.c.toLong()
                response.a.e("Content-Length", dataList.c.toLong().toString())
                response.a.e("Content-Type", contentType)
                Util.c(response, dataList, CallbackDispatcher7(response, 5))
            }
        }
    }
}
