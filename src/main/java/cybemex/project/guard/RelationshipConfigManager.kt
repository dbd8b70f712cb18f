/*
 * Loads a relationship background image into an ImageView. A worker task resolves the image string
 * to a local file, and the result is posted to the UI thread. There it is shown from that file
 * with Glide or, when no file came back, straight from the image string through ImageLoader.
 * defaultBg serves as the placeholder and the error image on both paths.
 */
package cybemex.project.guard

import android.content.Context
import android.widget.ImageView
import com.garteria.PLog
import com.garteria.ThreadToolKit
import com.garteria.UIActuator
import com.garteria.picture.ImageLoader
import com.garteria.safe.GlideRequests
import com.bumptech.glide.Glide
import java.io.File
import unnamed.ImageLoadTask

enum class RelationshipConfigManager {
    /**
     * The single instance; callers reach setRelationshipBg through it.
     */
    INSTANCE;

    fun setRelationshipBg(context: Context, image: String, livBg: ImageView, defaultBg: Int) {
        // Receives the locally resolved file (or null) and shows it on the UI thread
        val onFileLoaded = { file: Any? ->
            postLoadBackground(context, livBg, defaultBg, image, file as File?)
        }
        ThreadToolKit.runOnWorker(ImageLoadTask(context, image, onFileLoaded, 2))
    }

    companion object {
        @JvmStatic
        fun postLoadBackground(context: Context, livBg: ImageView, defaultBg: Int, image: String, file: File?) {
            UIActuator.post {
                lambdaLoadBackground(context, livBg, defaultBg, image, file)
            }
        }

        /** Shows the resolved file, or loads the image string when there is no file. */
        @JvmStatic
        fun lambdaLoadBackground(context: Context, livBg: ImageView, defaultBg: Int, image: String, file: File?) {
            if (file != null) {
                PLog.log("setRelationshipBg", "ImageLoader:$file")
                // Any throwable from the Glide chain, including a failed cast to GlideRequests,
                // ends in setting defaultBg on the view directly.
                try {
                    (Glide.with(context) as GlideRequests).load(file).placeholder(defaultBg).error(defaultBg).into(livBg)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    livBg.setImageResource(defaultBg)
                }
            } else {
                PLog.log("setRelationshipBg", "ImageLoader:$image")
                ImageLoader.loadWithPlaceholderAndError(context, image, livBg, defaultBg, defaultBg)
            }
        }
    }
}
