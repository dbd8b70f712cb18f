/*
 * Shows a popup anchored near the bottom of the screen for a private chat message from another
 * user, and turns its buttons into follow-up actions. Construction finds the views, then sizes the
 * window, then wires the listeners, then binds the data. That order lets every later step
 * dereference the views found first. The sender's avatar, name and sex come from chatToUser, and
 * msg supplies either the message text or an image thumbnail. The message's chat_type decides
 * whether the enter button appears, and whether it joins a room or accepts a battle invite through
 * ApiManager. Reply, block, close and Back all end by dismissing the dialog, and release drops the
 * context and clears a RoomTempManager flag.
 */
package cybemex.project.voice.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StyleRes

import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState

import cybemex.project.GlobalConversationHelper
import cybemex.project.MainApplication
import cybemex.project.UserMonitor
import cybemex.project.common.activity.PictureBrowseActivity
import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.activity.TemporaryConversationActivity
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.DisConnectInfoResult
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.tool.UserRolesTools
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.battle.activity.BattleLobbyActivity
import cybemex.project.hig.battle.dialog.BattleVoiceTurnRoomDialog
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.TempUserInfo

import org.greenrobot.eventbus.EventBus

import unnamed.CommonHelper

/**
 * msg is declared nullable, but construction dereferences it with !!, so callers must pass a
 * non-null message.
 */
class TemporaryMsgDialog(
        context: Context,
        @StyleRes themeResId: Int,
        chatToUser: EnterRoomResult.EnterRoomUserItem,
        msg: ServerActionChat?
) : SafeDialog(context, themeResId) {

    /**
     * Set from the constructor and set to null by release; the handlers that start activities read
     * it with !!.
     */
    private var mContext: Context? = context
    private var mMsg: ServerActionChat? = msg
    private var mFromLobby: View? = null
    private var mHeadView: ImageView? = null
    private var mSex: ImageView? = null
    private var mTitle: TextView? = null
    private var mContent: TextView? = null
    private var mContentImage: ImageView? = null
    private var mEnter: Button? = null
    private var mBlock: View? = null
    private var mClose: View? = null
    private var mReply: Button? = null
    private var mUserName: TextView? = null
    private var mChatToUser: EnterRoomResult.EnterRoomUserItem? = chatToUser

    constructor(context: Context, toUser: EnterRoomResult.EnterRoomUserItem, obj: ServerActionChat?) :
            this(context, R.style.DarkDialog, toUser, obj)

    /**
     * This block comes after the property declarations, so mMsg and mChatToUser already hold the
     * constructor arguments when init() reads them. Kotlin runs property initializers and init
     * blocks in source order.
     */
    init {
        init()
    }

    /**
     * initView must run first: it sets the content view and fills every view field that the other
     * three steps dereference with !!.
     */
    private fun init() {
        initView()
        initWindow()
        initListener()
        initData()
    }


    private fun initData() {
        PicassoUtils.loadThumbnail(context, mChatToUser!!.avatar, mHeadView, R.mipmap.default_head)
        AppLifecycleDataStore.bindDisplayName(mUserName, mChatToUser!!.id, mChatToUser!!.name)
        UserRolesTools.setSexIcon(mSex, mChatToUser!!.sex)

        // An empty or null alert_title keeps the layout's default title text.
        if (!TextUtils.isEmpty(mMsg!!.alert_title)) {
            mTitle!!.text = mMsg!!.alert_title
        }

        // For a system sender the reply button gets a different label but keeps the same reply
        // action.
        if (mChatToUser!!.isSystemUser) {
            mReply!!.text = MessageUtils.getString(R.string.str_red_packet_find)
        }

        if (mChatToUser!!.isFromLobby) {
            mFromLobby!!.visibility = View.VISIBLE
        } else {
            mFromLobby!!.visibility = View.GONE
        }

        // An attached image takes precedence over text. The text view is hidden, a 200x200
        // thumbnail loads with a placeholder, and tapping it opens the full picture. Without an
        // image only the message text is shown.
        if (mMsg!!.image != null) {
            mContent!!.visibility = View.GONE
            mContentImage!!.visibility = View.VISIBLE
            PicassoUtils.loadWithPlaceholder(
                    null,
                    mMsg!!.image.url,
                    200,
                    200,
                    mContentImage,
                    R.mipmap.ico_private_room_toolbox_sendimage
            )
            mContentImage!!.setOnClickListener { view -> onEnterPictureClicked(view) }
        } else {
            mContent!!.visibility = View.VISIBLE
            mContentImage!!.visibility = View.GONE
            mContent!!.text = mMsg!!.message
        }
    }

    private fun initListener() {
        // Back and outside touches don't cancel the dialog by themselves; Back is handled by the
        // root key listener set in initView.
        setCancelable(false)
        mReply!!.setOnClickListener { view -> onReplyClicked(view) }
        // chat_type 100 wires the enter button to joining the message's room, and 111 wires it to
        // accepting the battle invite. For any other value no listener is attached and the button
        // keeps its layout visibility.
        when (mMsg!!.chat_type) {
            100 -> {
                mEnter!!.visibility = View.VISIBLE
                mEnter!!.setOnClickListener { view -> onEnterRoomClicked(view) }
            }
            111 -> {
                mEnter!!.visibility = View.VISIBLE
                mEnter!!.setOnClickListener { view -> onEnterBattleClicked(view) }
            }
        }
        mBlock!!.setOnClickListener { view -> showBlockConfirm(view) }
        mClose!!.setOnClickListener { view -> onCloseClicked(view) }
    }

    private fun initView() {
        val root = CommonHelper.inflateView(LayoutInflater.from(mContext!!), R.layout.layout_dialog_voice_temp_msg, null, true, true)
        // Sends the root's key events to onBackKey, so Back can still dismiss even though
        // setCancelable(false) is set later.
        root.setOnKeyListener { view, keyCode, event -> onBackKey(view, keyCode, event) }
        setContentView(root)

        mClose = root.findViewById<View>(R.id.ibtn_close)
        mReply = root.findViewById<Button>(R.id.btn_sure)
        mEnter = root.findViewById<Button>(R.id.btn_enter)
        mBlock = root.findViewById<View>(R.id.block)
        mHeadView = root.findViewById<ImageView>(R.id.user_head_view)
        mSex = root.findViewById<ImageView>(R.id.user_sex)
        mTitle = root.findViewById<TextView>(R.id.title)
        mUserName = root.findViewById<TextView>(R.id.voice_user_name)
        mContent = root.findViewById<TextView>(R.id.contentText)
        mContentImage = root.findViewById<ImageView>(R.id.contentImage)
        mFromLobby = root.findViewById<View>(R.id.lobby)
    }

    private fun initWindow() {
        // preferredWidth is 360dp converted to pixels for this screen's density.
        val preWidth = ScreenUtils.dpToPx(360f)
        val window = this.getWindow()
        val params = window!!.attributes
        val screenWidth = ScreenUtils.screenWidth
        // Uses the 360dp width only when it leaves more than a quarter of the screen free,
        // otherwise 95% of the screen width. Example: a 1600px screen at density 2 gives preWidth
        // 720, and 880 > 400, so the width is 720. A 1080px screen at density 3 gives preWidth
        // 1080, and 0 > 270 fails, so the width is 1026.
        if (screenWidth - preWidth > (screenWidth * 0.25f).toInt()) {
            params.width = preWidth
        } else {
            params.width = (screenWidth * 0.95f).toInt()
        }
        // 设置底部显示
        params.gravity = Gravity.BOTTOM
        // Raises the bottom-anchored dialog 80dp above the bottom edge.
        params.y = ScreenUtils.dpToPx(80f)
        window.attributes = params
    }


    /**
     * Receives the answer to getAccept. With no exception it opens the battle lobby for the
     * message's room_type and game_name, using the enter button's context. Otherwise it shows the
     * exception message as a toast.
     */
    private fun onAcceptResult(result: String?, e: Exception?) {
        if (e == null) {
            val config = DisConnectInfoResult.GameConfig()
            config.type = mMsg!!.room_type
            config.name = mMsg!!.game_name
            BattleLobbyActivity.start(mEnter!!.context, config)
        } else {
            ToastToolKit.showNow(e.message)
        }
    }

    /**
     * Opens the picture browser with a one-item list holding the message image at index 0, then
     * posts an event that turns off landscape orientation. This runs only when mMsg.image is
     * non-null, because the listener is set only in that branch.
     */
    private fun onEnterPictureClicked(view: View) {
        val intent = Intent(mContext, PictureBrowseActivity::class.java)
        val imageList = ArrayList<String>()
        imageList.add(mMsg!!.image.url)
        IntentDataHelper.setImageList(intent, imageList)
        IntentDataHelper.setImageCurPosition(intent, 0)
        mContext!!.startActivity(intent)
        EventBus.getDefault().post(ActivityEvent.VideoTurnOffLandscapeOrientatio())
    }

    fun onReplyClicked(view: View) {
        reply()
    }

    fun onEnterRoomClicked(view: View) {
        // Nothing is launched when the message's room is already the current voice room; the
        // dialog is dismissed either way.
        if (!TextUtils.equals(mMsg!!.room_id, VoiceRoomConfig.getRoomId())) {
            val payload = EnterRoomPayload()
            payload.roomId = mMsg!!.room_id
            payload.gameType = mMsg!!.room_type
            payload.password = mMsg!!.room_password
            payload.userName = GlobalUserState.getGlobalState().userName
            payload.userId = GlobalUserState.getGlobalState().userId
            payload.userSex = GlobalUserState.getGlobalState().userSex
            payload.avatar = GlobalUserState.getGlobalState().userIcon
            payload.exp = GlobalUserState.getGlobalState().userExp
            payload.token = GlobalUserState.getGlobalState().token
            // Copies where from the socket helper's last enter info when one exists; otherwise
            // payload.where keeps its default.
            if (MainApplication.getInstance().getRoomSocketEngineHelper().getLastEnterInfo() != null) {
                payload.where = MainApplication.getInstance().getRoomSocketEngineHelper().getLastEnterInfo().where
            }
            RoomLaunchActivity.startWithIntentType(mContext!!, "TYPE_EVENT_ROOM_FROM_CHAT", payload)
        }
        dismiss()
    }

    /**
     * Posts the voice-room exit event with 0 before the accept request is sent.
     */
    fun exitRoomAndAccept() {
        EventBus.getDefault().post(VoiceEvent.VoiceRoomExitEvent(0))
        getAccept()
    }

    /**
     * Outside a game this exits the room and accepts at once. Inside a game it first asks through
     * BattleVoiceTurnRoomDialog, which gets exitRoomAndAccept as its confirm action.
     */
    fun onEnterBattleClicked(view: View) {
        if (!UserMonitor.isInGame()) {
            exitRoomAndAccept()
        } else {
            BattleVoiceTurnRoomDialog(
                    mEnter!!.context,
                    { exitRoomAndAccept() }).show()
        }
    }

    /**
     * Blocks the sender in the current room on behalf of the current user, then closes the confirm
     * dialog and this one.
     */
    private fun onTempRoomConfirmed(dialog: Dialog, view: View) {
        RoomTempManager.blockUser(GlobalUserState.getGlobalState().curRoomId, GlobalUserState.getGlobalState().userId,
                mChatToUser!!.id)
        dialog.dismiss()
        dismiss()
    }

    fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * Returns true for Back so the event is consumed after dismissing; other keys return false and
     * pass on.
     */
    fun onBackKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            return true
        }
        return false
    }

    /**
     * Builds a cancelable confirm dialog over this one. Yes blocks the sender and closes both
     * dialogs; no closes only the confirm dialog.
     */
    fun showBlockConfirm(view: View) {
        val mDialog = Dialog(mContext!!, R.style.radius_dialog)
        val contentView = View.inflate(mContext!!, R.layout.dialog_temp_msg_user_block_confirm, null)
        mDialog.setContentView(contentView)
        mDialog.setCancelable(true)
        val btn_no = contentView.findViewById<Button>(R.id.btn_cancel)
        val btn_yes = contentView.findViewById<Button>(R.id.btn_sure)
        btn_yes.setOnClickListener { v -> onTempRoomConfirmed(mDialog, v) }
        btn_no.setOnClickListener { v -> dismissDialog(mDialog, v) }
        mDialog.show()
    }

    private fun reply() {
        // A blacklisted sender gets a toast, and the dialog stays open because this returns before
        // dismiss.
        if (AppLifecycleDataStore.blackListManager.isBlacklisted(mChatToUser!!.id)) {
            ToastToolKit.showRes(R.string.user_info_block_hint)
            return
        }
        // For a lobby sender this adds flag 64, stores the sender as lastUserId, opens the
        // conversation through GlobalConversationHelper and reports the room message to
        // RoomTempManager. For any other sender it opens a temporary conversation screen built
        // from the sender's name, id, avatar and sex.
        if (mChatToUser!!.isFromLobby) {
            RoomTempManager.addFlags(64)
            RoomTempManager.lastUserId = mChatToUser!!.id
            GlobalConversationHelper.openChatWithDefaults(
                    mContext!!, "", mChatToUser!!.id, mChatToUser!!.name, mChatToUser!!.sex, mChatToUser!!.avatar,
                    GlobalUserState.getGlobalState().userId, GlobalUserState.getGlobalState().userName,
                    GlobalUserState.getGlobalState().userSex, GlobalUserState.getGlobalState().userIcon)
            RoomTempManager.handleRoomMessage(GlobalUserState.getGlobalState().curRoomId,
                    GlobalUserState.getGlobalState().userId, mChatToUser!!.id, true)
        } else {
            val info = TempUserInfo(mChatToUser!!.name, mChatToUser!!.id, mChatToUser!!.avatar, mChatToUser!!.sex)
            TemporaryConversationActivity.start(info, mContext!!)
        }
        EventBus.getDefault().post(ActivityEvent.VideoTurnOffLandscapeOrientatio())
        dismiss()
    }


    override fun dismiss() {
        super.dismiss()
    }

    override fun show() {
        super.show()
    }

    /**
     * Drops the context reference and clears flag 2 in RoomTempManager.
     */
    override fun release() {
        mContext = null
        RoomTempManager.clearFlags(2)
    }

    fun getAccept() {
        ApiManager.acceptTeamRecruiting(
                mMsg!!.room_id,
                mMsg!!.room_type
        ) { e, result ->
            onAcceptResult((result as String?), e)
        }
    }

    companion object {

        const val TAG = "TemporaryMsgDialog"
        /**
         * Closes only the dialog it is given; the block confirm's cancel button uses it.
         */
        @JvmStatic
        fun dismissDialog(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        /**
         * The accept request's answer, as the unnamed MultiCallback2 kind 11 delivers it: the same
         * as the dialog's own onAcceptResult.
         */
        @JvmStatic
        fun onSendResult(dialog: TemporaryMsgDialog, result: String?, e: Exception?) {
            dialog.onAcceptResult(result, e)
        }
    }
}
