/*
 * Shows a group-chat invitation card and handles taps on it. The card's side is fixed when it is
 * created, because createContentView picks the left or right layout from isLeftType. bindContent
 * fills in the crowd image, an HTML-formatted invite text and a matching background. On tap,
 * onClick checks the GROUP_CROWD_ID attribute against ConversationGroupChatsListManager. If the
 * user is already in that crowd, it opens the crowd chat. Otherwise it starts
 * GroupChatInvitationsActivity with the message id, the sender's USER_ID and the crowd id, name
 * and image as extras.
 */
package cybemex.project.chat.viewholder

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.garteria.PicassoUtils
import cybemex.project.GlobalConversationHelper
import cybemex.project.chat.GroupChatInvitationsActivity
import cybemex.project.chat.api.ConversationGroupChatsListManager
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.common.utils.MessageUtils
import unnamed.ObfuscationFreeHelpers

class ConversationGroupChatsViewHolder(context: Context, group: ViewGroup, spanCount: Int) : BaseConversationViewHolder(context, group, spanCount), View.OnClickListener {

    override fun releaseContent() {
    }

    override fun bindContent(conversationMsgWrapper: ConversationMsgWrapper?) {
        // Set on every bind so that taps on the card always reach this holder's onClick.
        rootView.setOnClickListener(this)
        conversationMsgWrapper!!.msg.run {
            val crowdImage = fromAttrs("GROUP_CROWD_IMAGE")
            PicassoUtils.loadSimple(context, crowdImage, avatarView)
            if (isLeftType()) {
                // Left-side cards use the "invite you" string and right-side cards the "invite"
                // string. Each is formatted with the crowd name and parsed as HTML with flag 0,
                // the legacy mode.
                inviteText.text = Html.fromHtml(MessageUtils.getString(R.string.conversation_group_chats_invite_you, fromAttrs("GROUP_CROWD_NAME")), 0)
            } else {
                inviteText.text = Html.fromHtml(MessageUtils.getString(R.string.conversation_group_chats_invite, fromAttrs("GROUP_CROWD_NAME")), 0)
            }
            if (isLeftType()) {
                // The background follows the same side test, so it matches the layout chosen in
                // createContentView.
                rootView.setBackgroundResource(R.drawable.iv_sytarex_group_chats_left)
            } else {
                rootView.setBackgroundResource(R.drawable.iv_sytarex_group_chats_right)
            }
        }
    }

    override fun onContentAttached() {
    }

    override fun onContentDetached() {
    }

    override fun createContentView(group: ViewGroup?) {
        // The layout is chosen only here, at creation, so one holder never switches sides between
        // binds.
        if (isLeftType()) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_conversation_group_chats_sytarex_viewholder, group, false)
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_conversation_group_chats_sytarex_viewholder_right, group, false)
        }
        // Makes the root view itself clickable and focusable, since it is the view whose clicks
        // onClick handles.
        rootView.isClickable = true
        rootView.isFocusable = true
        avatarView = rootView.findViewById(R.id.iv_sytarex_group_chats)
        inviteText = rootView.findViewById(R.id.tv_sytarex_group_chats)
        ObfuscationFreeHelpers.addViewWithSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, group, rootView)
    }

    /**
     * Assigned in createContentView; bindContent and onClick both depend on it being set.
     */
    lateinit var rootView: View
    lateinit var avatarView: ImageView
    lateinit var inviteText: TextView

    override fun onClick(v: View) {
        // The base handling runs first, and only clicks on the card root are handled further.
        super.onClick(v)
        if (v == rootView) {
            // With no bound message, a tap does nothing beyond the base handling.
            message?.let {
                if (ConversationGroupChatsListManager.getChatListContains(it.msg.fromAttrs("GROUP_CROWD_ID"))) {
                    GlobalConversationHelper.openCrowdChat(context, it.msg.fromAttrs("GROUP_CROWD_ID"), it.msg.fromAttrs("GROUP_CROWD_NAME"), it.msg.fromAttrs("GROUP_CROWD_IMAGE"))
                } else {
                    //没有进群，显示邀请进群界面
                    var context: Context = v!!.context;
                    var RECEIVED_MES_ID = it.msg._id
                    var RECEIVED_USER_ID = ""
                    try {
                        // The sender id sits deeper in the message data. If reading it fails, the
                        // empty string is sent.
                        RECEIVED_USER_ID = it.msg.cov_data.data.attrs.get("USER_ID") ?: ""
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    var GROUP_CROWD_ID = it.msg.fromAttrs("GROUP_CROWD_ID")
                    var GROUP_CROWD_NAME = it.msg.fromAttrs("GROUP_CROWD_NAME")
                    var GROUP_CROWD_IMAGE = it.msg.fromAttrs("GROUP_CROWD_IMAGE")
                    var intent: Intent = Intent(context, GroupChatInvitationsActivity::class.java)
                    // Each extra key is the same string as the attribute it was read from, apart
                    // from the message id.
                    intent.putExtra("RECEIVED_MES_ID", RECEIVED_MES_ID)
                    intent.putExtra("RECEIVED_USER_ID", RECEIVED_USER_ID)
                    intent.putExtra("GROUP_CROWD_ID", GROUP_CROWD_ID)
                    intent.putExtra("GROUP_CROWD_NAME", GROUP_CROWD_NAME)
                    intent.putExtra("GROUP_CROWD_IMAGE", GROUP_CROWD_IMAGE)
                    context.startActivity(intent);
                }
            }
        }
    }
}
