/*
 * Glide listener for a freshly picked cover image. When the preview loads, it shows coverView with
 * the progress overlay over it and hides the coverAdd prompt; when the load fails, it only shows
 * an upload-error toast. The overlay stays visible after this callback, and resetPendingItem on
 * the fragment is one place that hides it again.
 */
package cybemex.project.voice.setting

import android.graphics.drawable.Drawable
import android.view.View

import com.R
import com.garteria.ToastToolKit
import com.garteria.picture.GlideCallback
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target

class BackGroundPickPreviewCallback(val fragment: BackGroundFragment) : GlideCallback {
    override fun onResourceReady(resource: Drawable,
                                 model: Any,
                                 target: Target<Drawable>?,
                                 dataSource: DataSource,
                                 isFirstResource: Boolean): Boolean {
        fragment.progress?.visibility = View.VISIBLE
        fragment.progressContainer?.visibility = View.VISIBLE
        fragment.coverAdd.visibility = View.GONE
        fragment.coverView.visibility = View.VISIBLE
        return false
    }

    override fun onLoadFailed(e: GlideException?,
                              model: Any?,
                              target: Target<Drawable>,
                              isFirstResource: Boolean): Boolean {
        // A failure leaves every view as it was, so the cover slot keeps its previous state.
        ToastToolKit.showRes(R.string.string_family_image_upload_error)
        return false
    }

}
