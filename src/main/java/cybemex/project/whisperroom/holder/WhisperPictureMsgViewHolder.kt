/*
 * Shows an image message inside a container whose background and alignment depend on the sender.
 * Own messages sit on the right with one background. Others, or any message when the room context
 * is null, sit on the left with another background. A progress bar appears only while the client
 * is still uploading. Tapping opens PictureBrowseActivity with a one-item list holding this
 * image's URL, starting at index 0.
 */
package cybemex.project.whisperroom.holder

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.R
import com.garteria.PicassoUtils

import cybemex.project.common.activity.PictureBrowseActivity
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IWhisperRoomContext
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.utils.IntentDataHelper

/**
 * 图片消息
 */

class WhisperPictureMsgViewHolder(parent: View) : WhisperBaseMsgViewHolder(View.inflate(parent.context, R.layout.layout_whisper_picture_viewholder, null)) {

    private val mPicture: ImageView = mRootView.findViewById(R.id.picture)
    private val mPictureContainer: ConstraintLayout = mRootView.findViewById(R.id.picture_container)
    private val mClickView = mRootView.findViewById<View>(R.id.id_click)
    private val mProgress: ProgressBar = mRootView.findViewById(R.id.upload_progress)
    private val mWhisperContext: IWhisperRoomContext? = ContextHelper.getWhisperRoomContext()

    override fun onBindData(serverActionRoomChat: ServerActionRoomChat) {
        // A chat without an image returns here, so the views keep whatever the previous binding
        // set.
        val image = serverActionRoomChat.image ?: return
        if (mWhisperContext != null && mWhisperContext.isSelfPosition(serverActionRoomChat.position))
        //如果是自己发的话，就靠右显示
        {
            mPictureContainer.setBackgroundResource(R.drawable.drawable_common_f28983_6dp)
            (mPictureContainer.layoutParams as FrameLayout.LayoutParams?)?.let {
                it.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            }
        } else {
            //不是自己发的话或没有上下文,就靠左显示
            mPictureContainer.setBackgroundResource(R.drawable.drawable_common_66bead_6dp)
            (mPictureContainer.layoutParams as FrameLayout.LayoutParams?)?.let {
                it.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            }
        }
        val client_is_uploading = image.client_is_uploading
        // Hiding the bar in the else branch matters because a recycled holder may have shown it
        // for an uploading image.
        if (client_is_uploading) {
            mProgress.visibility = View.VISIBLE
            mProgress.progress = image.client_upload_progress
        } else {
            mProgress.visibility = View.GONE
        }
        // The image is requested at 200 by 200, with the send-image icon as placeholder.
        PicassoUtils.loadWithPlaceholder(mPicture.context, image.url, 200, 200, mPicture, R.mipmap.ico_private_room_toolbox_sendimage)
        //点击打开大图浏览
        mClickView.setOnClickListener {
            val intent = Intent(mRootView.context, PictureBrowseActivity::class.java);
            val list = ArrayList<String>()
            list.add(image.url)
            IntentDataHelper.setImageList(intent, list)
            IntentDataHelper.setImageCurPosition(intent, 0)
            mRootView.context.startActivity(intent)
        }
    }

}
