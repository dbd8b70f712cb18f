/*
 * Shows a card for a user in an anonymous voice room and sends the chosen action to the room. Seat
 * kick-out and forced down-seat go through the AnonymousSender. Room kick-out, take-away and
 * secret-love requests go through the socket helpers. Add-friend goes through ApiManager, and the
 * profile opens in ExhibitionsActivity. initData sets which controls are visible from the room
 * mode and from whether the viewer is master, is seated, or is the shown user. In non-pure rooms
 * it also fetches user info so the reply can decide add-friend visibility. Every click handler
 * lives in the companion, acts only when mUser is non-null, and dismisses the dialog afterwards.
 */
package cybemex.project.voice.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState

import de.hdodenhof.circleimageview.CircleImageView

import cybemex.project.setDialogWindowWidth
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.utils.ReportUtils
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.component.AnonymousSender
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import unnamed.CommonHelper

class AnonymousUserDialog(context: Context, private val mSender: AnonymousSender, private val mUser: EnterRoomResult.EnterRoomUserItem?) : SafeDialog(context, R.style.DarkDialog) {
    private lateinit var mBackground: ImageView
    private lateinit var mHeadView: CircleImageView
    private lateinit var mUserName: TextView
    private lateinit var mMasterCtrl: View

    private lateinit var mKickOut: TextView
    private lateinit var mSetSide: TextView

    private lateinit var mSendGift: View
    private lateinit var mAddFriend: View
    private lateinit var mLove: View
    private lateinit var mEloping: View

    private lateinit var mTicketOut: TextView

    init {
        val contentView = CommonHelper.inflateView(LayoutInflater.from(context), R.layout.layout_anonymous_dialog_user, null, true, true)
        setContentView(contentView)
        mBackground = contentView.findViewById(R.id.background)
        mHeadView = contentView.findViewById(R.id.user_head_view)
        mUserName = contentView.findViewById(R.id.user_name)
        mMasterCtrl = contentView.findViewById(R.id.ctrl_layout)
        mKickOut = contentView.findViewById(R.id.kick_out)
        mSetSide = contentView.findViewById(R.id.set_side)
        mSendGift = contentView.findViewById(R.id.send_gift)
        mAddFriend = contentView.findViewById(R.id.add_friend)
        mLove = contentView.findViewById(R.id.anonymous_love)
        mEloping = contentView.findViewById(R.id.eloping)
        mTicketOut = contentView.findViewById(R.id.ticket_out)
        initData()
        initListener()
        setDialogWindowWidth(window)
    }

    private fun initData() {
        // In a pure anonymous room, the master controls are hidden and both room kick-out and
        // add-friend are shown, except add-friend on your own dialog. Otherwise room kick-out is
        // hidden, and add-friend is decided by the user-info reply.
        if (VoiceRoomDataSourceManager.getInstance().isPureAnonymousRoom()) {
            mMasterCtrl.visibility = View.INVISIBLE
            mTicketOut.visibility = View.VISIBLE
            mAddFriend.visibility = View.VISIBLE
        } else {
            mMasterCtrl.visibility = View.VISIBLE
            mTicketOut.visibility = View.GONE
            // The request may be sent with a null id when mUser is null. The reply goes to
            // onUserInfoLoaded, which changes add-friend only on a non-null result with no error.
            ApiManager.getUserInfoWithStatus({ e, result -> onUserInfoLoaded(this@AnonymousUserDialog, (result as UserInfoResult?), e) }, "dialog", mUser?.id, false)
        }

        // These later checks only ever hide views, so they override the mode-based choice above.
        // For example, in a non-pure room a viewer who is not master still has the master controls
        // made invisible.
        if (!(VoiceRoomDataSourceManager.getInstance().selfIsMaster())) {
            mMasterCtrl.visibility = View.INVISIBLE
        }

        // Secret-love and take-away are hidden for a viewer who is not seated. Their click
        // handlers check the seat again before sending.
        if (!(VoiceRoomDataSourceManager.getInstance().selfIsUpSeat())) {
            mLove.visibility = View.GONE
            mEloping.visibility = View.GONE
        }

        if (TextUtils.equals(mUser?.id, GlobalUserState.getGlobalState().getUserId())) {
            //你可以看见自己的弹窗 但是不能对自己踢人  强制下座等等
            mMasterCtrl.visibility = View.INVISIBLE
            mLove.visibility = View.GONE
            mEloping.visibility = View.GONE
            mAddFriend.visibility = View.GONE
        }

        val dialogBg = VoiceRoomDataSourceManager.getInstance().getAnonymousDialogBg()
        // The room's anonymous dialog background is loaded at 300 by 180 dp.
        PicassoUtils.loadSizedSafe(context, dialogBg, mBackground, ScreenUtils.dpToPx(300F), ScreenUtils.dpToPx(180F))

        // For their own card the viewer sees their real avatar and name. For others the role
        // identity is shown first. The avatar is the display role avatar, falling back to the real
        // one. The name is the display name, then the role name, then the real name. So a user
        // with only a role named "Fox" shows as "Fox".
        if (GlobalUserState.getGlobalState().isSelf(mUser?.id)) {
            PicassoUtils.loadIfSized(mHeadView, 150, 150, mUser?.avatar)
            mUserName.text = mUser?.name
        } else {
            PicassoUtils.loadIfSized(mHeadView, 150, 150, mUser?.display?.role?.avatar ?: mUser?.avatar)
            mUserName.text = mUser?.display?.name
                    ?: mUser?.display?.role?.name
                    ?: mUser?.name
        }

    }

    private fun initListener() {
        mKickOut.setOnClickListener { view -> onSeatKickOutClick(this, view) }
        mTicketOut.setOnClickListener { view -> onRoomKickOutClick(this, view) }
        mSetSide.setOnClickListener { view -> onDownSeatClick(this, view) }
        mSendGift.setOnClickListener { view -> onProfileClick(this, view) }
        mAddFriend.setOnClickListener { view -> onAddFriendClick(this, view) }
        mLove.setOnClickListener { view -> onSecretLoveClick(this, view) }
        mEloping.setOnClickListener { view -> onTakeAwayClick(this, view) }
    }

    public fun destroy() {
        release()
    }

    override fun release() {

    }

    companion object {

        private fun onAddFriendClick(dialog: AnonymousUserDialog, view: View) {
            if (dialog.mUser != null) {
                ApiManager.addFriend(null, null, null, dialog.mUser.id, true)
                // After the friend request is sent, a report event is logged with the current room
                // id and the target user id.
                ReportUtils.friendRequestSend("场景聊天", VoiceRoomConfig.getRoomId(), "场景聊天", dialog.mUser.id)
            }
            dialog.dismiss()
        }

        @JvmStatic
        fun onUserInfoLoaded(dialog: AnonymousUserDialog, result: UserInfoResult?, e: Exception?) {
            if (result != null && e == null) {
                // The visibility change runs through the dialog's runSafely, because the reply
                // arrives after the dialog was built.
                dialog.runSafely { updateAddFriendVisibility(result, dialog) }
            }
        }

        private fun updateAddFriendVisibility(result: UserInfoResult, dialog: AnonymousUserDialog) {
            // Add-friend shows only when the viewer and the user are not already friends and the
            // card is not the viewer's own. Otherwise it is removed with GONE.
            if (!result.is_friend && !GlobalUserState.getGlobalState().isSelf(dialog.mUser?.id)) {
                dialog.mAddFriend.visibility = View.VISIBLE
            } else {
                dialog.mAddFriend.visibility = View.GONE
            }
        }

        private fun showTakeAwayToast(id: Int, msg: String?) {
            ToastToolKit.showSafe(msg)
        }

        private fun showSecretLoveToast(id: Int, msg: String?) {
            ToastToolKit.showSafe(msg)
        }

        private fun onRoomKickOutClick(dialog: AnonymousUserDialog, view: View) {
            if (dialog.mUser != null) {
                // Room kick-out goes through RoomSocketEngineHelper with the user's seat position
                // and id. Seat kick-out uses the AnonymousSender instead.
                RoomSocketEngineHelper.sendRequestKickOut(dialog.mUser.position, dialog.mUser.id)
            }
            dialog.dismiss()
        }

        private fun onTakeAwayClick(dialog: AnonymousUserDialog, view: View) {
            if (dialog.mUser != null && VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
                // The request is sent only while the viewer is seated. Only the server message
                // from the reply is shown.
                VoiceSocketHelper.requestTakeAway(dialog.mUser.id, null, { code, msg -> showTakeAwayToast(code, msg) })
            }
            dialog.dismiss()
        }

        private fun onSecretLoveClick(dialog: AnonymousUserDialog, view: View) {
            if (dialog.mUser != null && VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
                // Like take-away, this needs the viewer to be seated. It shows only the reply
                // message.
                VoiceSocketHelper.secretLove(dialog.mUser.id, null, { code, msg -> showSecretLoveToast(code, msg) })
            }
            dialog.dismiss()
        }

        private fun onSeatKickOutClick(dialog: AnonymousUserDialog, view: View) {
            val user = dialog.mUser
            if (user != null) {
                // Only the room master may clear a seat. Anyone else gets the not-master toast,
                // and the dialog still closes.
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    dialog.mSender.kickOut(user.position)
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                }
            }
            dialog.dismiss()
        }

        private fun onDownSeatClick(dialog: AnonymousUserDialog, view: View) {
            // The master check comes before the null check on mUser. A viewer who is not master
            // gets the toast and an early return, even when no user is set.
            if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                dialog.dismiss()
                return
            }

            dialog.mUser?.let {
                // The down-seat request carries only the seat position. The two null arguments
                // pass no extra options to the sender.
                dialog.mSender.downSeat(it.position, null, null)
            }
            dialog.dismiss()
        }

        private fun onProfileClick(dialog: AnonymousUserDialog, view: View) {
            if (dialog.mUser != null) {
                // The profile opens with the user's real id, name, sex, avatar and seat position,
                // not the role values shown on the card. "anonymous" is passed as the source.
                ExhibitionsActivity.startFromGame("anonymous", dialog.getContext(), dialog.mUser.id, dialog.mUser.name,
                        dialog.mUser.sex, dialog.mUser.avatar, dialog.mUser.position)
            }
            dialog.dismiss()
        }

    }
}
