/*
 * Shows a game emotion as a local drawable, reusing the picture holder's views with its progress
 * indicator hidden.
 */
package cybemex.project.fmroom.holder

import android.view.View
import android.view.ViewGroup
import cybemex.project.common.model.action.ServerActionRoomChat

class FMGameEmotionMessageViewHolder(rootView: ViewGroup) : FMPictureMessageViewHolder(rootView) {

    override fun onBindData(data: ServerActionRoomChat) {

        mProgress.visibility = View.GONE
        try {
            // If this throws, it is only logged, and the image view keeps whatever it showed
            // before.
            mPicture.setImageResource(data.emotion.resourceID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
