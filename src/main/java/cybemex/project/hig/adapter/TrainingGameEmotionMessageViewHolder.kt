/*
 * Shows a game emotion as a drawable resource in the inherited picture view, with the progress
 * view hidden. Any exception while reading the emotion or setting the image is printed and
 * swallowed, and the previous picture stays.
 */
package cybemex.project.hig.adapter

import android.view.View
import android.view.ViewGroup
import cybemex.project.common.model.action.ServerActionRoomChat

class TrainingGameEmotionMessageViewHolder(viewGroup: ViewGroup) : TrainingPictureMessageViewHolder(viewGroup) {
    override fun onBindData(serverActionRoomChat: ServerActionRoomChat) {
        mProgress.visibility = View.GONE
        try {
            mPicture.setImageResource(serverActionRoomChat.emotion.resourceID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
