/*
 * Shows an image chat message inside the shared message frame of FMBaseMessageViewHolder, whose
 * mMsgContainer receives the inflated picture layout. On each bind it shows or hides an upload
 * progress bar, loads the image with a placeholder, and shows an error icon when the image is
 * flagged. It also installs fresh click handlers that capture the current message. Tapping the
 * picture opens PictureBrowseActivity over every image URL in the room context's message list.
 * Tapping the error icon posts an ActivityEvent.ImageErr on the default EventBus.
 */
package cybemex.project.fmroom.holder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import com.R
import com.garteria.PicassoUtils

import cybemex.project.common.activity.PictureBrowseActivity
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.utils.IntentDataHelper

import org.greenrobot.eventbus.EventBus

open class FMPictureMessageViewHolder(viewRoot: ViewGroup) : FMBaseMessageViewHolder(viewRoot) {
    val mContainer: View = View.inflate(viewRoot.context, R.layout.layout_fm_item_msg_picture, null)
    val mPicture = mContainer.findViewById<ImageView>(R.id.picture)
    private val mClickView = mContainer.findViewById<View>(R.id.id_click)
    val mProgress = mContainer.findViewById<ProgressBar>(R.id.upload_progress)
    private var livErr = mContainer.findViewById<ImageView>(R.id.liv_err)

    companion object {
        fun onPictureClick(holder: FMPictureMessageViewHolder, chat: ServerActionRoomChat, view: View) {
            val context = ContextHelper.getFMRoomContext()
            // Keeps only messages that have an image URL, in list order. The result is null when
            // there is no room context, and then the tap does nothing.
            val messageList = context?.getMessageList()?.mapNotNull { it.image?.url }?.toCollection(ArrayList())
            if (messageList != null) {
                val intent = Intent(holder.mContainer.context, PictureBrowseActivity::class.java);
                IntentDataHelper.setImageList(intent, messageList)
                // indexOf gives the first matching URL. Two messages with the same URL therefore
                // both open at the earlier one, and a URL not in the list yields -1.
                IntentDataHelper.setImageCurPosition(intent, messageList.indexOf(chat.image.url))
                holder.mContainer.context.startActivity(intent)
            }
        }

        fun onErrClick(image: ServerActionChat.ServerActionChatImage, view: View) {
            EventBus.getDefault().post(ActivityEvent.ImageErr(image.mSelectImageKey, image.url))
        }
    }

    init {
        // Runs after the property initializers above it, so mContainer is already inflated when it
        // is attached.
        mMsgContainer.addView(mContainer)
    }

    override fun onBindData(serverActionRoomChat: ServerActionRoomChat) {
        // A message without an image returns here and changes nothing in the views.
        val image = serverActionRoomChat.image ?: return
        if (image.client_is_uploading) {
            mProgress.visibility = View.VISIBLE
            mProgress.progress = image.client_upload_progress
        } else {
            mProgress.visibility = View.GONE
        }
        PicassoUtils.loadWithPlaceholder(mPicture.context, image.url, 200, 200, mPicture, R.mipmap.ico_private_room_toolbox_sendimage)
        if (image.err) {
            livErr.visibility = View.VISIBLE
            // The listener is set again on every bind so it reports the image of the message now
            // shown, not one from a recycled bind.
            livErr.setOnClickListener { onErrClick(image, it) }
        } else {
            livErr.visibility = View.GONE
        }
        mClickView.setOnClickListener { onPictureClick(this, serverActionRoomChat, it) }
    }
}
