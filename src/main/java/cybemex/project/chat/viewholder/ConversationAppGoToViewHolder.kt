/*
 * Shows a message as a plain text bubble styled for the left or right side. Tapping the bubble
 * posts FinishConversationEvent and passes the message's SYS_DATA attribute to AppGotoManager.
 */
package cybemex.project.chat.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.common.utils.AppGotoManager
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

import org.greenrobot.eventbus.EventBus

import unnamed.ObfuscationFreeHelpers

class ConversationAppGoToViewHolder : BaseConversationViewHolder {

    /**
     * Assigned in createContentView during the base constructor; lateinit has no initializer, so
     * the assignment survives the later subclass initialization.
     */
    lateinit var mText: TextView
    /**
     * Both paddings are the same 10dp value, so the side-specific padding calls give equal insets.
     */
    val mPaddingLarge = ScreenUtils.dip2px(10f)
    val mPaddingSmall = mPaddingLarge
    lateinit var mContainer: View

    constructor(context: Context, parent: ViewGroup, viewType: Int) : super(context, parent, viewType)

    override fun onContentAttached() {}

    override fun onContentDetached() {}

    override fun releaseContent() {}

    /**
     * The inflated container handles its own clicks, which lands in onClick below.
     */
    override fun createContentView(parent: ViewGroup?) {
        parent?.apply {
            mContainer = View.inflate(parent.context, R.layout.lcim_chat_item_left_app_goto_layout, null)
            mContainer.background = null
            mContainer.setOnClickListener(this@ConversationAppGoToViewHolder)
            ObfuscationFreeHelpers.addViewWithSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, parent, mContainer)
            mText = mContainer.findViewById(R.id.chat_left_text_tv_content)
        }
    }

    /**
     * message must be non-null. The colour and background are picked from the side, and types
     * other than 1 or 2 keep the text but are not restyled.
     */
    override fun bindContent(message: ConversationMsgWrapper?) {
        val text = message!!.text
        mText.text = text

        if (super.isLeftType()) {
            mText.setTextColor(ContextCompat.getColor(mText.context, R.color.color_000000))
            mContainer.setBackgroundResource(R.drawable.drawable_conversation_item_bg_text_left)
            mContainer.setPadding(mPaddingSmall, mPaddingLarge, mPaddingLarge, mPaddingLarge)
        } else if (super.isRightType()) {
            mText.setTextColor(ContextCompat.getColor(mText.context, R.color.color_FFFFFF))
            mContainer.setBackgroundResource(R.drawable.drawable_conversation_item_bg_text_right)
            mContainer.setPadding(mPaddingLarge, mPaddingLarge, mPaddingSmall, mPaddingLarge)
        }

    }

    /**
     * super.onClick handles heads and resend first; only a tap on the bubble itself triggers the
     * jump.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == mContainer) {
            EventBus.getDefault().post(FinishConversationEvent())
            var data = ""
            message?.apply {
                // A failure reading the attribute chain, or a missing SYS_DATA key, leaves data as
                // an empty string, and that string is still sent.
                data = try {
                    this.msg.cov_data.data.attrs["SYS_DATA"]
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                } ?: ""
            }
            AppGotoManager.sendAppGotoToReact(data)
        }
    }

}
