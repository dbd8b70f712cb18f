/*
 * Shows a popup about one FM-room user and the actions that can be taken on them. The constructor
 * inflates the layout, sizes the window, wires the fixed buttons and then requests the user's
 * profile by id. When the profile arrives, updateData fills the views and keeps the result for the
 * personal-info screen. It also decides which of the add-friend, temporary-message and kick
 * buttons are visible, and only then attaches the first two listeners. The room context is read
 * once at construction and is later used by the kick and add-friend actions.
 */
package cybemex.project.fmroom.dialog

import android.content.Context
import android.graphics.Color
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
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.activity.TemporaryConversationActivity
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.UserHeadView
import cybemex.project.common.view.VipNameView
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.msg.TempUserInfo
import cybemex.project.voice.utils.PositionHelper
import unnamed.CommonHelper

/**
 * FM room user popup: avatar, name, level, popularity and the actions on that user.
 */
class FMMsgDialog(
    private val mContext: Context,
    private val user: EnterRoomResult.EnterRoomUserItem?,
    private val userId: String
) : SafeDialog(mContext, R.style.DarkDialog) {

    val TAG = "FMMsgDialog"
    /**
     * Read once when the dialog is built and may be null. When it is null, the kick button does
     * nothing and the friend-request report gets an empty room id.
     */
    private val mFMContext: IFMRoomContext? = ContextHelper.getFMRoomContext()

    // Views
    private var mHeadView: UserHeadView? = null
    private var mUserName: VipNameView? = null
    private var userLevel: TextView? = null
    private var userIdView: TextView? = null
    private var userPopularity: TextView? = null
    private var btnSendGift: View? = null
    private var btnKickOut: View? = null
    private var llUserInfoContainer: View? = null
    private var btnCancel: View? = null
    /**
     * Stays null until the profile loads; once it is set, tapping the user area opens the personal
     * screen with this full profile instead of just the id.
     */
    private var result: UserInfoResult? = null
    private var btnTempMsg: View? = null
    private var btnAddFriend: View? = null

    private var birthdayIcon: ImageView? = null

    /**
     * The order matters: initListener and updateData need the views found by initView. If the
     * views were not found first, the null-safe calls would silently skip, so the data request
     * runs last.
     */
    init {
        initView()
        initWindow()
        initListener()
        initData()
    }

    private fun initData() {
        getUserInfo(userId)
    }

    /**
     * An empty or null id sends no request, so the views keep their layout defaults. The catch
     * covers only a failure while starting the request, not one inside the callback.
     */
    private fun getUserInfo(uid: String?) {
        if (TextUtils.isEmpty(uid)) {
            return
        }
        try {
            // The untyped result is cast to a nullable profile and passed to updateData, wrapped
            // in runSafely.
            ApiManager.getUserInfoWithStatus({ _, userInfo ->
                runSafely { onUserInfoLoaded(userInfo as UserInfoResult?, this) }
            }, "dialog", uid, false)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun initListener() {
        btnSendGift?.setOnClickListener {
            sendGift()
            dismiss()
        }
        btnKickOut?.setOnClickListener { addBlack() }
        llUserInfoContainer?.setOnClickListener { toPersonalInfoActivity() }
        btnCancel?.setOnClickListener { dismiss() }
    }

    private fun initView() {
        val view = CommonHelper.inflateView(
            LayoutInflater.from(mContext),
            R.layout.layout_fm_dialog_msg,
            null,
            true,
            true
        )
        setContentView(view)

        llUserInfoContainer = view.findViewById(R.id.rl_user_detail_container)
        btnSendGift = view.findViewById(R.id.btn_send_gift)
        btnKickOut = view.findViewById(R.id.btn_add_black)
        btnCancel = view.findViewById(R.id.btn_cancel)
        // These are non-null casts after setContentView, so a missing or mistyped view throws
        // here. The plain findViewById fields below are nullable and would stay null instead.
        mHeadView = findViewById<View>(R.id.user_head_view) as UserHeadView
        mUserName = findViewById<View>(R.id.voice_user_name) as VipNameView
        userLevel = findViewById<View>(R.id.voice_user_level) as TextView
        userIdView = findViewById<View>(R.id.user_id_view) as TextView
        userPopularity = findViewById<View>(R.id.voice_user_popularity) as TextView
        btnTempMsg = findViewById(R.id.btn_temporary_msg)
        btnAddFriend = findViewById(R.id.btn_add_friend)
        birthdayIcon = findViewById(R.id.birthday_icon)
    }

    // 360dp wide, unless that leaves less than a quarter of the screen; then 95% of the screen width
    private fun initWindow() {
        val dialogWidth = ScreenUtils.dpToPx(360f)
        val attributes = window!!.attributes
        val screenWidth = ScreenUtils.screenWidth
        // Example: a 1080px-wide screen at density 3 gives a 1080px dialog, and 0 is not above
        // 270, so the width becomes 1026. A 1440px screen at density 2 gives 720, and 720 is above
        // 360, so the width stays 720.
        if (screenWidth - dialogWidth > (screenWidth * 0.25f).toInt()) {
            attributes.width = dialogWidth
        } else {
            attributes.width = (screenWidth * 0.95f).toInt()
        }
        // Assigning the attributes back is what applies the new width to the window.
        window!!.attributes = attributes
    }

    override fun release() {

    }

    /**
     * The checks run in order: the user has left (null), the viewer is a tourist, then the target
     * is a tourist. Each check shows its own toast and stops. Sex and position fall back to 0 and
     * -1. Exceptions are swallowed, and the click listener dismisses the dialog either way.
     */
    private fun sendGift() {
        try {
            if (user == null) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave))
                return
            }
            if (GlobalUserState.getGlobalState().isTourist()) {
                ToastToolKit.showRes(R.string.str_login_send_gift)
                return
            }
            if (Utils.checkUserIdIsTourist(user?.id)) {
                ToastToolKit.showRes(R.string.str_login_send_gift_2)
                return
            }
            ExhibitionsActivity.startFromGame(
                "fm",
                mContext,
                user?.id,
                user?.name,
                user?.sex ?: 0,
                user?.avatar,
                user?.position ?: -1
            )
            ApplicationReporter.report("gxwiss")
        } catch (ex: Exception) {
        }
    }

    /**
     * The room owner cannot be kicked while the viewer is in the room. Otherwise the kick dialog
     * opens and this one closes at once. The kick listener's dismiss is then a second call on an
     * already dismissed dialog.
     */
    private fun addBlack() {
        if (mFMContext != null) {
            if (mFMContext.isSelfInRoom() && TextUtils.equals(userId, mFMContext.getRoomOwnerId())) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner))
                return
            }
            val fmBlackDialog = FMBlackDialog(mContext, userId)
            fmBlackDialog.setKickOutListener { dismiss() }
            fmBlackDialog.show()
            dismiss()
        }
    }

    /**
     * Does nothing when no user was passed in. Tourist ids get a toast, and a loaded profile is
     * preferred over a launch by id alone.
     */
    private fun toPersonalInfoActivity() {
        user?.let { u ->
            if (Utils.checkUserIdIsTourist(u.id)) {
                ToastToolKit.showRes(R.string.str_login_info)
                return
            }
            result?.let {
                PersonalInfoActivity.LaunchWithUserInfo(mContext, it)
                return
            }
            PersonalInfoActivity.Launch(mContext, u.id)
        }
    }

    /**
     * A null result leaves every view and the stored result unchanged.
     */
    private fun updateData(result: UserInfoResult?) {
        result?.let {
            this.result = it
            mHeadView?.setUserSex(it.sex)
            mHeadView?.setUserHeadImageUrl(it.image)
            AppLifecycleDataStore.bindDisplayName(mUserName, it.id, it.name)
            mUserName?.handleVipInfo(it.vipInfo, Color.BLACK)
            mUserName?.setNameEffect(it.name_effect)
            userLevel?.text = MessageUtils.getString(R.string.dialog_user_detail_user_level, it.game.level.toString())
            userPopularity?.text = MessageUtils.getString(R.string.user_popular_text, it.popular.toString())
            val specialInfo = it.special_id_info
            // A positive special id replaces the plain uid in the id line.
            if (specialInfo == null || specialInfo.sid <= 0) {
                userIdView?.text = MessageUtils.getString(R.string.string_user_info_uid, it.uid)
            } else {
                userIdView?.text = MessageUtils.getString(R.string.string_user_info_uid, specialInfo.sid)
            }

            // On the viewer's own profile, all three actions are hidden. For others, friends get
            // the temporary-message button and non-friends get the add-friend button; the kick
            // button is always shown.
            if (PositionHelper.isSelf(it.id)) {
                btnAddFriend?.visibility = View.GONE
                btnTempMsg?.visibility = View.GONE
                btnKickOut?.visibility = View.GONE
            } else {
                if (it.is_friend) {
                    btnAddFriend?.visibility = View.GONE
                    btnTempMsg?.visibility = View.VISIBLE
                } else {
                    btnAddFriend?.visibility = View.VISIBLE
                    btnTempMsg?.visibility = View.GONE
                }
                btnKickOut?.visibility = View.VISIBLE
            }
            // This listener is attached only after the profile loads, so a tap before then does
            // nothing. The blacklist check uses the id passed into the dialog, not the loaded
            // profile's id.
            btnTempMsg?.setOnClickListener { _ ->
                if (AppLifecycleDataStore.blackListManager.isBlacklisted(user?.id)) {
                    ToastToolKit.showRes(R.string.user_info_block_hint)
                    return@setOnClickListener
                }
                val privacy = it.privacy
                // A missing privacy object is treated the same as disabled temporary messages.
                // With a null user, a tap does nothing and the dialog stays open.
                if (privacy != null && !privacy.disableTempMsg()) {
                    user?.let { u ->
                        val info = TempUserInfo(it.name, it.id, it.image, u.sex)
                        TemporaryConversationActivity.start(info, mContext)
                        dismiss()
                    }
                    return@setOnClickListener
                }
                ToastToolKit.showRes(R.string.string_disable_temp_msg_send)
            }
            btnAddFriend?.setOnClickListener { _ ->
                ApiManager.addFriend(null, null, null, it.id, true)
                val roomId = mFMContext?.getRoomId() ?: ""
                ReportUtils.friendRequestSend("FM\u623f", roomId, "FM\u623f", user?.id ?: "")
                dismiss()
            }

            // The birthday icon is shown and loaded only when the profile says so; otherwise it is
            // hidden so an earlier state does not linger.
            if (it.showBirthDayInfo()) {
                birthdayIcon?.visibility = View.VISIBLE
                val icon = it.birthday_info.con_icon
                PicassoUtils.loadWithLoader(birthdayIcon, icon)
            } else {
                birthdayIcon?.visibility = View.GONE
            }
        }
    }

    /**
     * This static entry point is used by the profile callback, and it routes the result into the
     * private updateData.
     */
    companion object {
        @JvmStatic
        fun onUserInfoLoaded(userInfo: UserInfoResult?, dialog: FMMsgDialog) {
            dialog.updateData(userInfo)
        }
    }
}
