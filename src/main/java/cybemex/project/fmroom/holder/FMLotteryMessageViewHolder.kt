/*
 * Chat row for lottery announcements. It only binds inside an FM room context. onBindData fills
 * the sender header from that context and sets the message with a highlighted, clickable tail that
 * posts a DrawerBoxEvent, then loads the lottery icon into its own content view.
 */
package cybemex.project.fmroom.holder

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
import cybemex.project.common.model.action.ServerActionMsg
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.optimize.AppLifecycleDataStore
import org.greenrobot.eventbus.EventBus

open class FMLotteryMessageViewHolder(rootView: ViewGroup) : FMBaseMessageViewHolder(rootView) {

    val contentView: View
    private val ivIcon: ImageView
    private val tvText: TextView
    var mData: ServerActionMsg? = null

    val TAG = "FMLotteryMessage"

    init {
        // The content view is inflated with no parent and attached once here; onBindData may
        // remove it and attach it again later.
        contentView = LayoutInflater.from(rootView.context).inflate(R.layout.layout_voice_lottery, null, false)
        ivIcon = contentView.findViewById(R.id.lottery_icon)
        tvText = contentView.findViewById(R.id.lottery_msg_text)
        mMsgContainer.addView(contentView)
    }

    override fun onBindData(serverActionRoomChat: ServerActionRoomChat) {
        // Without an FM room context nothing is bound, and the row keeps its previous content.
        val context = ContextHelper.getFMRoomContext() ?: return
        val msgUser = serverActionRoomChat.msgUser ?: run {
            // This also removes contentView; the parent check below attaches it again on the next
            // bind that has a sender.
            mMsgContainer.removeAllViews()
            return
        }
        if (contentView.parent == null) mMsgContainer.addView(contentView)
        // The sender's role badge and head click come from the FM context, whether or not the
        // sender holds a seat.
        updateUserInfo(context, msgUser)
        PicassoUtils.loadSizedPlaceholderView(150, 150, R.mipmap.default_head, mUserHead, msgUser.avatar)

        val blackListManager = AppLifecycleDataStore.blackListManager
        AppLifecycleDataStore.bindDisplayName(mUserName, msgUser.id, msgUser.name)

        if (!TextUtils.isEmpty(serverActionRoomChat.group_image)) {
            mFamily.visibility = View.VISIBLE
            PicassoUtils.loadPlaceholderView(mFamilyIcon, serverActionRoomChat.group_image, R.mipmap.ico_family_default)
        } else {
            mFamily.visibility = View.GONE
        }

        /**
         * 如果是 Lottery 的 LINK 是可点击的
         */
        mUserName.background = null
        if (!TextUtils.isEmpty(serverActionRoomChat.message)) {
            // 全角逗号之后到倒数第二个字符高亮，点击打开抽奖箱
            if (serverActionRoomChat.message?.indexOf("\uff0c") ?: -1 > 0) {
                TextToolKit.setColoredClickableText(tvText, serverActionRoomChat.message, "#FFEB1B", (serverActionRoomChat.message?.indexOf("\uff0c") ?: 0) + 1, (serverActionRoomChat.message?.length
                    ?: 0) - 1, {
                    // The click passes the message's drawerType to whoever handles DrawerBoxEvent.
                    EventBus.getDefault().post(ActivityEvent.DrawerBoxEvent(serverActionRoomChat.drawerType))
                })
            } else {
                tvText.text = serverActionRoomChat.message
            }
        } else {
            // An empty or null message is assigned unchanged.
            tvText.text = serverActionRoomChat.message
        }

        // The icon is loaded at 150x150 into the lottery image view.
        PicassoUtils.loadSizedSafe(null, serverActionRoomChat.lottery_icon, ivIcon, 150, 150)
    }

    /**
     * Does nothing and does not call super.
     */
    override fun destroy() {

    }
}
