/*
 * Loads one voice-room background into an ImageView and keeps it in memory and on disk for reuse.
 * A call first handles the cheap cases: no view, no URL, or a URL that matches the bitmap already
 * held. Otherwise it cancels any earlier load and starts a coroutine that reads a cached file
 * named by the URL's md5 name, or else fetches the image through Glide and writes it back to that
 * file. Each success stores the URL and bitmap in the public fields for later calls. destroy
 * cancels the job, releases the dispatcher and clears the shared instance.
 */
package cybemex.project.voice.manager.datamanager

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.widget.ImageView

import androidx.annotation.UiThread

import com.garteria.Environment
import com.garteria.FileToolKit
import com.garteria.StorageToolKit
import com.garteria.StreamToolKit
import com.garteria.picture.OffsetTransform
import com.garteria.view.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.mirezo.action.Destroyable

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import cybemex.project.common.utils.SafeCoroutineDispatcher

import unnamed.LogStringUtils

class VoiceRoomBackGround : Destroyable {

    /**
     * Runs the load coroutine that background starts; destroy releases it.
     */
    private val safeCoroutine = SafeCoroutineDispatcher()
    /**
     * Holds the latest load so that a new call or destroy can cancel it, which keeps a stale
     * result from replacing a newer URL.
     */
    private var loadJob: Job? = null

    /**
     * Last decoded background, set together with mBgUrl and only on success.
     */
    @JvmField
    var mBgBitmap: Bitmap? = null

    @JvmField
    var mBgUrl: String? = null


    @UiThread
    fun background(v: ImageView?, url: String?, defaultRes: Int) {
        // A null view returns at once and leaves any running load alone.
        val target = v ?: return
        if (url.isNullOrEmpty()) {
            if (defaultRes > 0) {
                target.setImageResource(defaultRes)
            }
            return
        }
        // Cache hit: the same URL with a bitmap still held is shown with no I/O.
        if (TextUtils.equals(url, mBgUrl) && mBgBitmap != null) {
            target.setImageBitmap(mBgBitmap)
            return
        }
        // The placeholder appears only when nothing is loaded yet; otherwise the old background
        // stays visible while the new one loads.
        if (mBgBitmap == null && defaultRes > 0) {
            target.setImageResource(defaultRes)
        }
        loadJob?.cancel()
        loadJob = safeCoroutine.post {
            try {
                // Disk stage: a missing file, a read error or empty bytes all yield null, which
                // sends the flow on to the network stage.
                var bitmap: Bitmap? = withContext(Dispatchers.IO) {
                    LogStringUtils.logConcat("loadFile: ", url, "FileToolKit")
                    val parent = StorageToolKit.getStoragePath(Environment.app, "orange_wolf_file_background")
                    var bytes: ByteArray? = null
                    url?.apply {
                        val file = File(parent, FileToolKit.md5Name(this))
                        if (file.exists()) {
                            var inputStream: FileInputStream? = null
                            try {
                                inputStream = FileInputStream(file)
                                bytes = StreamToolKit.readBytesQuietly(inputStream)

                            } catch (e: IOException) {
                                e.printStackTrace()
                            } finally {
                                StreamToolKit.closeQuietly(inputStream)
                            }
                        }
                    }
                    var o: Bitmap? = null
                    if (bytes != null && bytes!!.isNotEmpty()) {
                        val opts = BitmapFactory.Options()
                        // JPEG data (FF D8 marker) has no alpha, decode it as RGB_565
                        if (bytes!!.size > 3 && bytes!![0].toInt() and 0xFF == 0xFF && bytes!![1].toInt() and 0xFF == 0xD8) {
                            opts.inPreferredConfig = Bitmap.Config.RGB_565
                        }
                        o = BitmapFactory.decodeByteArray(bytes, 0, bytes!!.size, opts)
                    }
                    return@withContext o
                }

                if (bitmap == null) {
                    // Network stage, reached only when the disk copy was absent or could not be
                    // decoded.
                    val transform = OffsetTransform(v.context, false)
                    val b: Bitmap? = withContext(Dispatchers.IO) {
                        try {
                            // Example: on a 1080x1920 screen, scale = 750/1080 ≈ 0.694, so the
                            // override is 750 wide and about 1333 high.
                            val scale = 750f / ScreenUtils.getScreenWidth()
                            val loadFuture = Glide.with(v.context)
                                    .asBitmap()
                                    .load(url)
                                    .error(defaultRes)
                                    .transform(transform)
                                    .override(750, (ScreenUtils.getScreenHeight() * scale).toInt())
                                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            // get() blocks this IO thread until Glide finishes, and any failure,
                            // including the error drawable path, becomes null.
                            return@withContext loadFuture.get()
                        } catch (e: Exception) {
                            return@withContext null
                        }
                    }
                    // Saved as JPEG at quality 80, so the next disk read takes the RGB_565 branch.
                    if (b != null) {
                        bitmap = b
                        //缓存网络图片的file文件
                        withContext(Dispatchers.IO) {
                            val parent = StorageToolKit.getStoragePath(Environment.app, "orange_wolf_file_background")
                            if (!TextUtils.isEmpty(url)) {
                                val file = File(parent, FileToolKit.md5Name(url))
                                var outputStream: FileOutputStream? = null
                                try {
                                    outputStream = FileOutputStream(file)
                                    b.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
                                    outputStream.flush()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                } finally {
                                    StreamToolKit.closeQuietly(outputStream)
                                }
                            }
                        }
                    }
                }
                // Fields change only on success, so a failed load keeps the previous URL and
                // bitmap.
                if (bitmap != null) {
                    mBgUrl = url
                    mBgBitmap = bitmap
                    target.setImageBitmap(bitmap)
                } else if (defaultRes > 0) {
                    target.setImageResource(defaultRes)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that a superseded load ends quietly rather than
                // putting the default image over a newer one.
                if (e is CancellationException) throw e
                LogStringUtils.debugLogConcat("load background failed: ", e.message, "VoiceRoomBackGround")
                if (defaultRes > 0) {
                    target.setImageResource(defaultRes)
                }
            }
        }
    }


    /**
     * The job is cancelled before the dispatcher is released, so no load resumes after teardown.
     */
    override fun destroy() {
        loadJob?.cancel()
        loadJob = null
        safeCoroutine.release()
        instance = null
        mBgBitmap = null
    }

    companion object {

        @JvmStatic
        @Volatile
        private var instance: VoiceRoomBackGround? = null

        /**
         * Double-checked locking on the class, with a volatile field, creates at most one instance
         * until destroy clears it.
         */
        fun getInstance(): VoiceRoomBackGround? {
            if (instance == null) {
                synchronized(VoiceRoomBackGround::class.java) {
                    if (instance == null) {
                        instance = VoiceRoomBackGround()
                    }
                }
            }
            return instance
        }
    }
}
