/*
 * Shows a group system message as a full-width row. bindContent sets the plain text at once, then
 * hands the text, the member name, a click handler, the view and a new tag to a task on
 * ClickableTextHelper.executor. A new tag is stored on every bind, so a reused view carries only
 * the tag of its latest bind. If anything fails, the plain text is set again.
 */
package cybemex.project.chat.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.R
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.chat.utils.ClickableTextHelper
import unnamed.LambdaActionHandler
import unnamed.ObfuscationFreeHelpers
import unnamed.TaskRunnable3

class ConversationGroupMessageViewHolder(context: Context, group: ViewGroup, spanCount: Int) : BaseConversationViewHolder(context, group, spanCount) {

    override fun releaseContent() {
    }

    override fun bindContent(conversationMsgWrapper: ConversationMsgWrapper?) {
        try {
            // The base class's system text view is hidden for every message of this kind.
            systemText.visibility = View.GONE
            val crowdText = conversationMsgWrapper!!.getText()
            var crowdMemberName = ""
            try {
                // A missing "member_name" or a failure reading it leaves the name empty.
                crowdMemberName = conversationMsgWrapper.msg.cov_data.data.attrs.get("member_name") ?: ""
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            val memberClickHandler = LambdaActionHandler(this, 1)
            // Set synchronously so the row shows its text before the background task has run.
            messageView.setText(crowdText)
            // fresh tag for this bind, handed to the background task together with the view
            val bindTag = Any()
            messageView.tag = bindTag
            ClickableTextHelper.executor.execute(TaskRunnable3(crowdText, crowdMemberName, memberClickHandler, messageView, bindTag, 0))
        } catch (ex: Exception) {
            ex.printStackTrace()
            messageView.setText(conversationMsgWrapper!!.getText())
        }
    }

    override fun onContentAttached() {
    }

    override fun onContentDetached() {

    }

    override fun createContentView(group: ViewGroup?) {
        // Inflated without a parent and then added with match-parent width and wrap-content
        // height.
        rootView = View.inflate(group?.context, R.layout.layout_conversation_msg_group_viewholder, null)
        ObfuscationFreeHelpers.addViewWithSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, group, rootView)
        messageView = rootView.findViewById(R.id.conversation_system_msg)
    }

    lateinit var rootView: View
    lateinit var messageView: TextView

}
