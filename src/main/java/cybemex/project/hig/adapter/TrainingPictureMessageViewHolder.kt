/*
 * Shows a picture chat message. The picture layout is built and added to the base container when
 * the holder is created. Each bind loads the image at 200x200 with a placeholder and shows upload
 * progress while the client is still sending it. Tapping the picture opens PictureBrowseActivity.
 */
package cybemex.project.hig.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import com.R
import com.garteria.PicassoUtils

import java.util.ArrayList

import cybemex.project.common.activity.PictureBrowseActivity
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.utils.IntentDataHelper

open class TrainingPictureMessageViewHolder(viewRoot: ViewGroup) : TrainingBaseMessageViewHolder(viewRoot) {

    val mContainer: View = View.inflate(viewRoot.context, R.layout.layout_fm_item_msg_picture, null)
    val mPicture: ImageView = mContainer.findViewById(R.id.picture)
    private val mClickView = mContainer.findViewById<View>(R.id.id_click)
    val mProgress: ProgressBar = mContainer.findViewById<ProgressBar>(R.id.upload_progress)

    init {
        mMsgContainer.addView(mContainer)
    }

    override fun onBindData(serverActionRoomChat: ServerActionRoomChat) {
        // Without an image the bind stops here, and the picture, progress bar and click action
        // stay as the previous bind left them.
        val image = serverActionRoomChat.image ?: return
        if (image.client_is_uploading) {
            mProgress.visibility = View.VISIBLE
            mProgress.progress = image.client_upload_progress
        } else {
            mProgress.visibility = View.GONE
        }

        PicassoUtils.loadWithPlaceholder(mPicture.context, image.url, 200, 200, mPicture, R.mipmap.ico_private_room_toolbox_sendimage)
        // The listener is replaced on each bind so it captures the current image. The browser
        // receives a one-item list that starts at position 0.
        mClickView.setOnClickListener {
            val intent = Intent(mContainer.context, PictureBrowseActivity::class.java)
            val list = ArrayList<String>()
            list.add(image.url)
            IntentDataHelper.setImageList(intent, list)
            IntentDataHelper.setImageCurPosition(intent, 0)
            mContainer.context.startActivity(intent)
        }
    }

}
