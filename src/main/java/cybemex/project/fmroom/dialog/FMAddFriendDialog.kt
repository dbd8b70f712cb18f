/*
 * Dialog that shows an incoming friend request, with the requester's avatar, name and level, and
 * lets the user accept, refuse or open the requester's profile. Accept and refuse call ApiManager
 * and, when the answer arrives, report the outcome to the room context. Because updateUser can
 * swap in another requester while a request is pending, each handler captures the id it sent. It
 * closes the dialog only when that id is still the one shown.
 */
package cybemex.project.fmroom.dialog

import com.mirezo.action.ApiResult
import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView

import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils

import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.UserHeadView

import unnamed.CommonHelper

class FMAddFriendDialog(private val mContext: Context, private val mFMContext: IFMRoomContext, private var mAddFriend: EnterRoomResult.EnterRoomUserItem) : SafeDialog(mContext, R.style.radius_dialog) {

    val TAG: String = "VoiceFriendDialog"
    private var llUserInfoContainer: View? = null

    private var btnSure: View? = null
    private var btnCancel: View? = null
    private var btn_close: View? = null
    private var mHeadView: UserHeadView? = null
    private var userName: TextView? = null
    private var userLevel: TextView? = null
    private var userPopularity: TextView? = null

    init {
        init()
    }

    private fun init() {
        initView()
        initWindow()
        initListener()
        // updateData reads the views that initView fills, so it must come after it.
        updateData()
    }

    private fun initListener() {
        btnSure!!.setOnClickListener { accept() }
        btnCancel!!.setOnClickListener { refuse() }
        llUserInfoContainer!!.setOnClickListener { toPersonalInfoActivity() }
        // The close icon counts as a refusal, so it also sends the reject request.
        btn_close!!.setOnClickListener { refuse() }
    }

    private fun initView() {
        val contentView = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout
                .layout_dialog_voice_receive_friend, null, true, true)
        // Back dismisses the dialog when the content view receives the key. Returning false leaves
        // the event unconsumed.
        contentView.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
            }
            false
        }
        setContentView(contentView)
        llUserInfoContainer = contentView.findViewById(R.id.rl_user_detail_container)
        btnSure = contentView.findViewById(R.id.btn_sure)
        btnCancel = contentView.findViewById(R.id.btn_cancel)
        mHeadView = findViewById<View>(R.id.user_head_view) as UserHeadView
        userName = findViewById<View>(R.id.voice_user_name) as TextView
        userLevel = findViewById<View>(R.id.voice_user_level) as TextView
        userPopularity = findViewById<View>(R.id.voice_user_popularity) as TextView
        // The popularity line is always hidden in this dialog.
        userPopularity?.visibility = View.GONE
        btn_close = findViewById<View>(R.id.ibtn_close)
        // Not cancelable, so touching outside does not close it. Closing goes through the buttons,
        // the close icon or the key listener above.
        setCancelable(false)
    }

    private fun initWindow() {
        val width = ScreenUtils.dip2px(360f)
        val dialogWindow: Window? = window
        val lp = dialogWindow!!.attributes
        val widthPixel = ScreenUtils.screenWidth
        if (widthPixel - width > (widthPixel * 0.25f).toInt()) {
            lp.width = width
        } else {
            lp.width = (widthPixel * 0.95f).toInt()
        }
        lp.gravity = Gravity.BOTTOM
        lp.y = ScreenUtils.dip2px(80f)
        window!!.attributes = lp
    }

    fun updateUser(user: EnterRoomResult.EnterRoomUserItem) {
        // This replaces the requester shown. Results for requests sent about the previous one are
        // then handled in the else branches of refuse() and accept().
        mAddFriend = user
        updateData()
    }

    private fun updateData() {
        mHeadView!!.setUserSex(mAddFriend.sex)
        mHeadView!!.setUserHeadImageUrl(mAddFriend.avatar)
        userName!!.text = mAddFriend.name
        // The level is formatted into a string resource; for example, level 5 is passed in as "5".
        userLevel!!.text = MessageUtils.getString(R.string.dialog_user_detail_user_level, Integer.toString(mAddFriend.level))
    }

    private fun refuse() {
        // Captured before the call so the result can be matched against whoever the dialog shows
        // when the answer arrives.
        val friendId = mAddFriend.id
        ApiManager.rejectFriend(ApiResult<String> { _, message ->
            runSafely {
                // If the same requester is still shown, notifyRefused toasts, tells the context
                // and dismisses. Otherwise the old request is reported without closing the dialog,
                // which now shows someone else.
                if (mAddFriend.id == friendId) {
                    notifyRefused(message, this)
                } else {
                    ToastToolKit.showSafe(message)
                    mFMContext.onFriendRequestRefused(friendId)
                }
            }
        }, friendId)
    }

    private fun accept() {
        val friendId = mAddFriend.id
        ApiManager.acceptFriend(ApiResult<String> { e, message ->
            runSafely {
                if (mAddFriend.id == friendId) {
                    acceptAndDismiss(e, this, message)
                } else {
                    // For a request about a user no longer shown, the success-only bridge action
                    // is sent here directly, matching acceptAndDismiss but keeping the dialog
                    // open.
                    if (e == null) {
                        UnifiedBridgeHelper.SendAddFriendAction(friendId)
                    }
                    ToastToolKit.showSafe(message)
                    mFMContext.onFriendRequestAccepted(friendId)
                }
            }
        }, friendId)
    }


    private fun toPersonalInfoActivity() {
        // Tourist ids have no profile to open, so a login hint toast is shown instead.
        if (Utils.checkUserIdIsTourist(mAddFriend.id)) {
            ToastToolKit.showRes(R.string.str_login_info)
            return
        }
        PersonalInfoActivity.Launch(mContext, mAddFriend.id)
    }

    override fun release() {
    }

    companion object {
        /** The rejection answered: the room context is told and the dialog closes either way. */
        @JvmStatic
        fun notifyRefused(message: String?, dialog: FMAddFriendDialog?) {
            // A null dialog is ignored, so no toast is shown and the context gets no notice.
            dialog ?: return
            ToastToolKit.showSafe(message)
            dialog.mFMContext.onFriendRequestRefused(dialog.mAddFriend.id)
            dialog.dismiss()
        }

        /**
         * The acceptance answered. The bridge action is sent only on success. The toast, the
         * context notice and the dismiss happen either way.
         */
        @JvmStatic
        fun acceptAndDismiss(e: Exception?, dialog: FMAddFriendDialog, message: String?) {
            if (e == null) {
                UnifiedBridgeHelper.SendAddFriendAction(dialog.mAddFriend.id)
            }
            ToastToolKit.showSafe(message)
            dialog.mFMContext.onFriendRequestAccepted(dialog.mAddFriend.id)
            dialog.dismiss()
        }
    }
}
