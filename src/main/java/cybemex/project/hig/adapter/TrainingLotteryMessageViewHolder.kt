/*
 * Shows a lottery result line with the sender's avatar, name, VIP badge, optional family icon, a
 * lottery icon and the message text. Binding needs an FM room context. The user fields are filled
 * by the base class's updateUserInfo and by direct loads here. A full-width comma in the message
 * splits it into plain text and a highlighted, clickable tail that posts a DrawerBoxEvent on the
 * EventBus.
 */
package cybemex.project.hig.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PicassoUtils
import com.mirezo.TextToolKit

import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionMsg
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.optimize.AppLifecycleDataStore

import org.greenrobot.eventbus.EventBus

class TrainingLotteryMessageViewHolder(rootView: ViewGroup) : TrainingBaseMessageViewHolder(rootView) {
    val TAG: String = "FMLotteryMessage"
    private val ivIcon: ImageView
    private val tvText: TextView
    var mData: ServerActionMsg? = null
    val contentView: View

    init {
        contentView = LayoutInflater.from(rootView.context).inflate(R.layout.layout_voice_lottery, null, false)
        ivIcon = contentView.findViewById(R.id.lottery_icon)
        tvText = contentView.findViewById(R.id.lottery_msg_text)
        mMsgContainer.addView(contentView)
    }

    override fun onBindData(serverActionRoomChat: ServerActionRoomChat) {
        // Without an FM room context the bind returns at once, and the views keep whatever an
        // earlier bind put there.
        val context = ContextHelper.getFMRoomContext() ?: return
        val msgUser: EnterRoomResult.EnterRoomUserItem? = serverActionRoomChat.msgUser
        if (msgUser == null) {
            // A message with no user empties the whole container, which also detaches contentView.
            mMsgContainer.removeAllViews();
        } else {
            // The parent check re-adds contentView after an earlier bind removed it. It also
            // avoids a second add, which would throw because a view can have only one parent.
            if (contentView.parent == null) {
                mMsgContainer.addView(contentView)
            }
            updateUserInfo(context, msgUser)
            val c = mUserHead.context
            val headUrl = msgUser.avatar
            PicassoUtils.loadSizedPlaceholderView(150, 150, R.mipmap.default_head, mUserHead, headUrl)
            AppLifecycleDataStore.bindDisplayName(mUserName.getTextView(), msgUser.id, msgUser.name)
            val vipBaseInfo = msgUser.vipInfo
            mUserName.handleVipInfo(vipBaseInfo, -1)
            if (!TextUtils.isEmpty(serverActionRoomChat.group_image)) {
                mFamily.visibility = View.VISIBLE
                val familyC = mFamilyIcon.context
                val familyUrl = serverActionRoomChat.group_image
                PicassoUtils.loadPlaceholderView(mFamilyIcon, familyUrl, R.mipmap.ico_family_default)
            } else {
                mFamily.visibility = View.GONE
            }
            mUserName.background = null
            if (!TextUtils.isEmpty(serverActionRoomChat.message)) {
                // Highlight the part after the first full-width comma and make it open the drawer box
                if (serverActionRoomChat.message.indexOf("，") > 0) {
                    // For "abc，defg" (length 8) the comma is at index 3, so the range passed is 4
                    // to 7. A comma at index 0 fails the > 0 test, and the whole message is then
                    // set as plain text.
                    TextToolKit.setColoredClickableText(
                            tvText,
                            serverActionRoomChat.message,
                            "#FFEB1B",
                            serverActionRoomChat.message.indexOf("，") + 1,
                            serverActionRoomChat.message.length - 1
                    ) {
                        EventBus.getDefault().post(ActivityEvent.DrawerBoxEvent(serverActionRoomChat.drawerType))
                    }
                } else {
                    tvText.text = serverActionRoomChat.message
                }
            } else {
                tvText.text = serverActionRoomChat.message
            }
            // The lottery icon is loaded at 150x150 on every bind that has a user, whether or not
            // the message text was empty.
            PicassoUtils.loadSizedSafe(null, serverActionRoomChat.lottery_icon, ivIcon, 150, 150)
        }
    }

    override fun destroy() {
    }
}
