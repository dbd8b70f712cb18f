/*
 * Reacts to the local preview of a freshly picked cover. On failure it only shows an upload-error
 * toast; on success it shows the upload progress views and the cover image, and hides the add
 * button.
 */
package cybemex.project.voice.activity

import android.graphics.drawable.Drawable
import android.view.View

import com.garteria.ToastToolKit
import com.garteria.picture.GlideCallback
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target

class PickedLoadCallback(private val activity: VoiceRoomBackGroundActivity) : GlideCallback {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        ToastToolKit.showRes(com.R.string.string_family_image_upload_error)
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // The progress views are nullable and are skipped when absent; UploadCompletion hides them
        // again once a cover upload succeeds.
        activity.mCoverProgress?.visibility = View.VISIBLE
        activity.mCoverProgressContainer?.visibility = View.VISIBLE
        activity.mCoverAdd.visibility = View.GONE
        activity.mCoverView.visibility = View.VISIBLE
        return false
    }
}
