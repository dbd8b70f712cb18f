/*
 * Switches the cover area between the loaded image and the add button: a failed load hides
 * mCoverView and shows mCoverAdd, and a ready image does the reverse.
 */
package cybemex.project.voice.activity

import android.graphics.drawable.Drawable
import android.view.View

import com.garteria.picture.GlideCallback
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target

class CoverLoadCallback(private val activity: VoiceRoomBackGroundActivity) : GlideCallback {
    /**
     * Both callbacks return false and change only view visibility, never the image itself.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        activity.mCoverView.visibility = View.GONE
        activity.mCoverAdd.visibility = View.VISIBLE
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        activity.mCoverView.visibility = View.VISIBLE
        activity.mCoverAdd.visibility = View.GONE
        return false
    }

}
