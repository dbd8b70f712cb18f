/*
 * Shows a mini-game message as a picture with a name caption. The picture sits on the right for
 * the user's own messages and on the left for others or when no room context exists. If the chat
 * has no image, binding stops before any view is touched, so a recycled holder keeps its old
 * content. Only messages from others get a click handler. That handler calls sendAccept on
 * GlobalSocketEngine.INSTANCE with the message text, the sender id and the channel.
 */
package cybemex.project.whisperroom.holder

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.R
import com.garteria.picture.ImageLoader

import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IWhisperRoomContext
import cybemex.project.common.model.action.ServerActionRoomChat

/**
 * 小游戏消息
 */

class WhisperMiniGameViewHolder(parent: View) : WhisperBaseMsgViewHolder(View.inflate(parent.context, R.layout.layout_whisper_mini_game_viewholder, null)) {

    private val mPicture: ImageView = mRootView.findViewById(R.id.picture)
    private val mPictureContainer: ConstraintLayout = mRootView.findViewById(R.id.picture_container)
    private val mClickView = mRootView.findViewById<View>(R.id.id_click)
    private val mName: TextView = mRootView.findViewById(R.id.game_name)
    private val mWhisperContext: IWhisperRoomContext? = ContextHelper.getWhisperRoomContext()

    override fun onBindData(serverActionChat: ServerActionRoomChat) {
        val image = serverActionChat.image ?: return
        if (mWhisperContext != null && mWhisperContext.isSelfPosition(serverActionChat.position)) {
            //如果是自己发的话，就靠右显示
            (mPictureContainer.layoutParams as FrameLayout.LayoutParams?)?.let {
                it.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            }
            // The listener is cleared because a recycled holder may still hold the accept handler
            // from another user's message.
            mClickView.setOnClickListener(null)
        } else {
            //如果不是自己发的话或没有上下文,就靠左显示,监听点击事件
            (mPictureContainer.layoutParams as FrameLayout.LayoutParams?)?.let {
                it.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            }
            mClickView.setOnClickListener {
                GlobalSocketEngine.INSTANCE.sendAccept(serverActionChat.message, serverActionChat.msgUser.id, serverActionChat.channel)
            }
        }
        // The caption is the image's image_id field, not the message text.
        mName.text = image.image_id
        // The same send-image icon is used as both the placeholder and the error image.
        ImageLoader.loadWithPlaceholderAndError(mPicture.context, image.url, mPicture, R.mipmap.ico_private_room_toolbox_sendimage, R.mipmap.ico_private_room_toolbox_sendimage)
    }

}
