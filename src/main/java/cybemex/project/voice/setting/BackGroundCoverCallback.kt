/*
 * Glide load listener for the fragment's cover image that switches which of two cover views is
 * shown. A successful load shows coverView and hides the coverAdd prompt, and a failed load does
 * the reverse.
 */
package cybemex.project.voice.setting

import android.graphics.drawable.Drawable
import android.view.View

import com.garteria.picture.GlideCallback
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

class BackGroundCoverCallback(val fragment: BackGroundFragment) : GlideCallback {
    override fun onResourceReady(resource: Drawable,
                                 model: Any,
                                 target: com.bumptech.glide.request.target.Target<Drawable>?,
                                 dataSource: DataSource,
                                 isFirstResource: Boolean): Boolean {
        fragment.coverView.visibility = View.VISIBLE
        fragment.coverAdd.visibility = View.GONE
        // Both callbacks return false and only change visibility, so neither one uses the drawable
        // or the error itself.
        return false
    }


    override fun onLoadFailed(e: GlideException?,
                              model: Any?,
                              target: com.bumptech.glide.request.target.Target<Drawable>,
                              isFirstResource: Boolean): Boolean {
        fragment.coverView.visibility = View.GONE
        fragment.coverAdd.visibility = View.VISIBLE
        return false
    }
}
