package cybemex.project.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.tool.ConstellationTools
import cybemex.project.common.view.ConstellationFrameAnimView
import cybemex.project.voice.utils.PositionHelper

import unnamed.ActionClickListener2
import unnamed.DialogActionClickListener
import unnamed.MultiCallback2
import unnamed.SwitchClickListener
import unnamed.UserProfileActionListener
import unnamed.UserProfileClickListener
import unnamed.UserProfileFMSeatClickListener
import unnamed.UserProfileFreeModeClickListener
import unnamed.UserProfileRunnable

/**
 * The profile card of a user, opened from a seat, a member list or a player list. The top shows
 * the user (UserProfileBaseView), the rest the user's extras (UserProfileAppendView). In a room,
 * a master or an admin also gets the seat actions (UserProfileButton1) that cBean allows, and the
 * user on their own seat the down-seat of the second row (UserProfileButton2).
 */
class UserProfileDialog(
    context: Context,
    val userId: String?,
    val cBean: UserProfileCBean,
    val userItem: Any?
) : SafeDialog(context, R.style.Dialog_FullScreen), IUserProfileContext {

    private var baseView: UserProfileBaseView? = null
    private var appendView: UserProfileAppendView? = null
    private var buttonView: UserProfileButton1? = null
    private var buttonView2: UserProfileButton2? = null
    private var mDialogContainer: View? = null

    private var isPhone = true

    init {
        cBean.userId = userId
        initView()
    }

    override fun release() {
    }

    override fun dismiss2() {
        dismiss()
    }

    private fun initView() {
        // As in UserProfileShowDialog, a failure here leaves the views null, so later access is
        // always a safe call.
        try {
            setContentView(LayoutInflater.from(context).inflate(R.layout.layout_user_profile_dialog, null))
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            initWindow()
            baseView = findViewById(R.id.base_view)
            appendView = findViewById(R.id.append_view)
            buttonView = findViewById(R.id.button_view)
            buttonView2 = findViewById(R.id.button2)
            mDialogContainer = findViewById(R.id.dialog_container)
            val userViewBg: View = findViewById(R.id.user_view_bg)
            userViewBg.setOnClickListener { onProfileClick(it) }
            baseView?.closeButton?.setOnClickListener(UserProfileClickListener(this, 1))
            initButtons()
            baseView?.bindEnterRoomUser(this, null)
            ApiManager.getUserInfoWithStatus(MultiCallback2(this, 17), "dialog", userId, cBean.inRoom)
        } catch (e: Exception) {

        }
    }

    private fun initWindow() {
        val dialogWidth = ScreenUtils.dpToPx(360f)
        val screenWidth = ScreenUtils.screenWidth
        // Little room beside the card means a phone-sized screen.
        isPhone = (screenWidth - dialogWidth) <= (screenWidth * 0.25f).toInt()
        window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            this.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            this.statusBarColor = Color.TRANSPARENT
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * The seat actions show only in a room, only to its master or an admin, and only for a user on
     * a seat. FM rooms act through their room context, voice rooms through the room socket.
     */
    private fun initButtons() {
        // On the viewer's own seat in a voice room the card offers leaving the seat.
        buttonView2?.let {
            val ownSeat = cBean.inRoom && !cBean.isFm && cBean.isUpSeat && PositionHelper.isSelf(userId)
            it.downSeatButton?.visibility = if (ownSeat) View.VISIBLE else View.GONE
            it.downSeatButton?.setOnClickListener(SwitchClickListener(cBean, 27, it, this))
        }
        val buttons = buttonView ?: return
        val canManage = cBean.inRoom && (cBean.selfIsMaster || cBean.selfIsAdmin) && cBean.isUpSeat
        if (!canManage) {
            buttons.visibility = View.GONE
            return
        }
        buttons.visibility = View.VISIBLE
        val fmContext = cBean.roomContext
        if (cBean.isFm && fmContext != null) {
            buttons.micButton.setOnClickListener(UserProfileFMSeatClickListener(cBean, fmContext, this))
            buttons.seatButton.setOnClickListener(UserProfileFMSeatClickListener(fmContext, cBean, this, 2))
            buttons.opSeatButton.visibility = View.GONE
            buttons.freeButton.visibility = View.GONE
        } else {
            buttons.micButton.setOnClickListener(UserProfileActionListener(cBean, this, if (cBean.micBanned) 0 else 2))
            buttons.opSeatButton.setOnClickListener(UserProfileActionListener(cBean, this, 1))
            buttons.seatButton.setOnClickListener(UserProfileActionListener(cBean, this, 3))
            buttons.freeButton.setOnClickListener(UserProfileFreeModeClickListener(cBean, this, if (cBean.isFreeStyle) 0 else 1))
        }
        buttons.kickButton.setOnClickListener(SwitchClickListener(cBean, 25, userId, this))
        if (cBean.selfIsMaster && !cBean.isMaster) {
            buttons.transferButton.setOnClickListener(DialogActionClickListener(cBean, userId, buttons, this, 1))
        } else {
            buttons.transferButton.visibility = View.GONE
        }
        if (cBean.isKtv && cBean.canSing) {
            buttons.singButton.setOnClickListener(ActionClickListener2(3, userId, this))
        } else {
            buttons.singButton.visibility = View.GONE
        }
    }

    private fun loadCardEffect(type: String?) {
        type ?: return
        val top: ConstellationFrameAnimView? = findViewById(R.id.dialog_anim_top)
        val bottom: ConstellationFrameAnimView? = findViewById(R.id.dialog_anim_bottom)
        ConstellationTools.decorTopAnim(top, type)
        ConstellationTools.decorBottomAnim(bottom, type)
        // The delay lets the container lay out before the frames are placed against it.
        mDialogContainer?.postDelayed({ positionAnimViews(this, top, bottom) }, 200L)
    }

    override fun dismiss() {
        super.dismiss()
        appendView?.destroy()
    }

    companion object {

        @JvmStatic
        fun onUserInfoResult(dialog: UserProfileDialog, result: UserInfoResult?, e: Exception?) {
            // On an error nothing is bound, and the card keeps what it showed.
            if (e == null && result != null) {
                dialog.runSafely(UserProfileRunnable(dialog, result))
            }
        }

        @JvmStatic
        fun bindUserInfo(info: UserInfoResult?, dialog: UserProfileDialog) {
            info ?: return
            dialog.baseView?.bindUserInfo(info, dialog, null)
            dialog.appendView?.initData(info, dialog)
            dialog.loadCardEffect(info.card_effect?.decor_type)
        }

        /** Binds the user again after a change made from the card, such as a follow. */
        @JvmStatic
        fun updateUserInfo(info: UserInfoResult?, dialog: UserProfileDialog) {
            info ?: return
            dialog.baseView?.bindUserInfo(info, dialog, null)
        }

        @JvmStatic
        fun onButtonClick(dialog: UserProfileDialog, view: View) {
            dialog.dismiss()
        }

        /** A click on the card's empty area is taken here, so it does not close the dialog. */
        @JvmStatic
        fun onProfileClick(view: View) {
        }

        @JvmStatic
        fun positionAnimViews(dialog: UserProfileDialog, top: ConstellationFrameAnimView?, bottom: ConstellationFrameAnimView?) {
            ConstellationTools.layoutBothFrames(dialog.isPhone, dialog.mDialogContainer, top, bottom, ScreenUtils.dpToPx(39f))
        }
    }
}
