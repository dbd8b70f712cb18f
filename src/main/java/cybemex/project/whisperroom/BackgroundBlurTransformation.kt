/*
 * Applies a Glide bitmap transformation that replaces the loaded bitmap with the result of
 * GarteRia.blurBitmap(30, source), wrapped in a BitmapResource that uses Glide's bitmap pool. If
 * the blur throws, the error is printed and the input resource is returned unchanged.
 */
package cybemex.project.whisperroom

import android.content.Context
import android.graphics.Bitmap

import com.garteria.GarteRia
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.BitmapResource

import java.security.MessageDigest

class BackgroundBlurTransformation : Transformation<Bitmap> {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {

    }

    override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        var bitmap: Bitmap? = null
        var checkSource: Resource<Bitmap>? = null
        try {
            var value = resource.get()
            bitmap = GarteRia.blurBitmap(30, value)
            checkSource = BitmapResource(bitmap, Glide.get(context).bitmapPool)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Both values are still null when blurBitmap throws, so the untouched input goes back to
        // Glide.
        if (bitmap == null && checkSource == null) {
            return resource
        } else {
            return checkSource!!
        }
    }
}
