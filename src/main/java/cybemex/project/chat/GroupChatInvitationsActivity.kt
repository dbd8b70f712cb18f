/*
 * Shows one group-chat invitation and lets the user accept it. The group id, name and image arrive
 * as intent extras and are shown at once. getCrowdInfo then replaces the title with the name and
 * member count, or closes the screen if it fails. Tapping the confirm view calls joinCrowd with
 * the received user and message ids. On success, onInviteSucceeded opens the group chat, adds the
 * group to ConversationGroupChatsListManager and closes this screen.
 */
package cybemex.project.chat

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.cybemex.lib_tools.view.UIDecoration

import kotlinx.coroutines.launch

import cybemex.project.GlobalConversationHelper
import cybemex.project.chat.api.ConversationApiManager
import cybemex.project.chat.api.ConversationGroupChatsListManager
import cybemex.project.chat.bean.ConversationCrowdChatListBean
import cybemex.project.common.activity.SafeActivity

/*
* 群聊邀请
* */
class GroupChatInvitationsActivity : SafeActivity() {
    private var backButton: ImageView? = null
    private var groupAvatarView: ImageView? = null
    private var groupNameView: TextView? = null
    private var emptyTipView: TextView? = null
    /**
     * Exposed as a plain public field with no getter, so Java code can read it directly; it is
     * filled from the RECEIVED_USER_ID extra.
     */
    @JvmField
    var receivedUserId: String? = null
    private var groupCrowdId: String? = null
    private var groupCrowdName: String? = null
    private var groupCrowdImage: String? = null
    @JvmField
    var receivedMessageId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        setContentView(View.inflate(this, R.layout.layout_conversation_group_chat_invitations, null))

        backButton = findViewById<ImageView>(R.id.back)
        groupAvatarView = findViewById<ImageView>(R.id.ltv_group)
        groupNameView = findViewById<TextView>(R.id.ltv_group_name)
        emptyTipView = findViewById<TextView>(R.id.ltv_not_moment)

        // A missing extra leaves its field null, and the calls below pass that null on as it is.
        receivedMessageId = intent.getStringExtra("RECEIVED_MES_ID")
        receivedUserId = intent.getStringExtra("RECEIVED_USER_ID")
        groupCrowdId = intent.getStringExtra("GROUP_CROWD_ID")
        groupCrowdName = intent.getStringExtra("GROUP_CROWD_NAME")
        groupCrowdImage = intent.getStringExtra("GROUP_CROWD_IMAGE")
        PicassoUtils.loadWithLoader(groupAvatarView, groupCrowdImage)
        groupNameView?.text = groupCrowdName

        backButton?.setOnClickListener {
            finish()
        }

        // The join request uses the received user and message ids, not the group id.
        emptyTipView?.setOnClickListener {
            //确定
            ConversationApiManager.joinCrowd(receivedUserId, receivedMessageId) { err, result ->
                if (err == null) {
                    // Only the success path moves to the main thread; on failure the toast is
                    // shown straight from the callback.
                    lifecycleScope.launch {
                        onInviteSucceeded(result)
                    }
                } else {
                    ToastToolKit.showSafe(err.message)
                }
            }
        }

        // A result that is not a ChatListItemBean is ignored with no message, and the title from
        // the extras stays.
        ConversationApiManager.getCrowdInfo({ exc, crowdBean ->
            if (exc == null) {
                (crowdBean as? ConversationCrowdChatListBean.ChatListItemBean)?.let {
                    lifecycleScope.launch {
                        showGroupTitle(it)
                    }
                }
            } else {
                ToastToolKit.showSafe(exc.message)
                // Without group details, the invitation screen closes instead of staying on the
                // view built from the extras alone.
                finish()
            }
        }, groupCrowdId)
    }

    fun showGroupTitle(bean: ConversationCrowdChatListBean.ChatListItemBean) {
        // Two spaces separate name and count: name "Hiking" with member_count 12 shows "Hiking
        // (12)".
        groupNameView?.text = "${bean.name}  (${bean.member_count.toString()})"
    }

    /**
     * The chat is opened with the values from the extras, not from getCrowdInfo's result, and this
     * activity finishes so back navigation skips the invitation.
     */
    fun onInviteSucceeded(res: String) {
        //跳转界面
        GlobalConversationHelper.openCrowdChat(this, groupCrowdId, groupCrowdName, groupCrowdImage)
        //更新群列表数据
        ConversationGroupChatsListManager.setAddChatList(groupCrowdId, groupCrowdName, groupCrowdImage)
        // res is the text returned by joinCrowd and is shown as it is.
        ToastToolKit.showSafe(res)
        finish()
    }

    companion object {
        /** Read by GroupChatInvitationsClickListener and ChatListResultCallback, which only load this class. */
        const val DEFAULT_VALUE = 0
        const val classFlags = 0
    }
}
