/*
 * Loads bless card images from the effect cache and keeps the bless card manifest consistent.
 * loadBlessCardBitmap decodes a cached stream. When the stream is missing or decoding throws, it
 * queues a priority download through the bless card manifest holder and returns null, so a later
 * call can succeed once the file arrives. checkAllBlessCardData verifies the manifest and
 * re-downloads its resources on errors. When no manifest exists, it clears the stored version and
 * manifest and resets mBlessCardChecked.
 */
package cybemex.project.common.effect.blesscard

import android.graphics.Bitmap
import android.text.TextUtils
import com.garteria.PLog
import java.io.IOException
import java.io.InputStream
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.utils.BitmapDecodeUtils

object BlessCardEffectManager {
    private const val TAG: String = "BlessCardEffectManager"
    @JvmField
    var mBlessCardChecked: Boolean = false

    @JvmStatic
    fun loadBlessCardBitmap(blessUrl: String?): Bitmap? {
        if (TextUtils.isEmpty(blessUrl)) {
            return null
        }
        var inputStream: InputStream? = null
        try {
            inputStream = EffectsMainFestManager.GetBlessCardInputStream(blessUrl)
            if (inputStream == null) {
                // A cache miss queues a download with isMainThreadCall set to true; if the holder
                // is null, nothing is queued and the caller just gets null.
                EffectsMainFestManager.aManager.mBlessCardManifestHolder?.enqueueDownload(blessUrl, true)
                return null
            }
            return BitmapDecodeUtils.decodeBitmap(inputStream)
        } catch (e: Exception) {
            EffectsMainFestManager.aManager.mBlessCardManifestHolder?.enqueueDownload(blessUrl, true)
            return null
        } finally {
            // This runs on every exit, including the early null return, so a stream that was
            // opened is closed; a failed close is only printed.
            inputStream?.run {
                try {
                    close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    @JvmStatic
    fun checkAllBlessCardData() {
        PLog.debug(TAG, "Need Check All BlessCard Data")
        val manager = EffectsMainFestManager.aManager
        val manifest = manager.getBlessCardManifest()
        if (manifest != null) {
            val checkErrors = manager.verifyBlessCardManifestData(manifest)
            PLog.debug(TAG, "BlessCard result $checkErrors")
            if (checkErrors != null && checkErrors.size > 0) {
                manager.downloadAndSaveBlessCardManifestResource(manifest, false)
            }
        } else {
            PLog.logInfo(TAG, "BAD Action")
            manager.removeBlessCardVersion()
            manager.removeBlessCardManifest()
            mBlessCardChecked = false
        }
    }
}
