/*
 * Shows a system topic message in a whisper-room chat. It uses the same own-or-other test as the
 * gift holder. Unlike the gift holder, it paints the background on the whole content container,
 * not only the text. It aligns with absolute RIGHT/LEFT gravity, so the alignment does not mirror
 * in right-to-left layouts.
 */
package cybemex.project.whisperroom.holder

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.R

import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IWhisperRoomContext
import cybemex.project.common.model.action.ServerActionRoomChat

class WhisperSystemTopicViewHolder(parent: View) : WhisperBaseMsgViewHolder(View.inflate(parent.context, R.layout.layout_whisper_systemtopic_viewholder, null)) {

    private val mContentContainer = mRootView.findViewById<View>(R.id.content_container)
    private val mContent = mRootView.findViewById<TextView>(R.id.content)
    private val mWhisperContext: IWhisperRoomContext? = ContextHelper.getWhisperRoomContext()

    override fun onBindData(serverActionChat: ServerActionRoomChat) {
        // A null context or a false result places the message on the left with the other-user
        // background.
        if (mWhisperContext?.isSelfPosition(serverActionChat.position) == true) {
            mContentContainer.setBackgroundResource(R.drawable.drawable_common_f28983_6dp)
            (mContentContainer.layoutParams as FrameLayout.LayoutParams?)?.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        } else {
            mContentContainer.setBackgroundResource(R.drawable.drawable_common_66bead_6dp)
            (mContentContainer.layoutParams as FrameLayout.LayoutParams?)?.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }
        // Only the message text is shown; no gift or image data is read from the action.
        mContent.text = serverActionChat.message
    }
}
