/*
 * Shows a toast when Glide fails to load an image and otherwise leaves Glide's normal handling of
 * the request unchanged.
 */
package cybemex.project.roombg

import android.graphics.drawable.Drawable

import com.R
import com.garteria.ToastToolKit
import com.garteria.picture.GlideCallback
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target

class RoomBgImageLoadCallback : GlideCallback {

    /**
     * Returning false lets Glide go on with its own failure handling, such as any error
     * placeholder, after the toast is shown.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        ToastToolKit.showRes(R.string.string_family_image_upload_error)
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        return false
    }

}
