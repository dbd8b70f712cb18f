/*
 * Shows a full-screen profile dialog for one chair of an FM room, first filled from the seat's
 * EnterRoomUserItem and then rebound from a fetched UserInfoResult. The constructor inflates and
 * looks up every view, sizes the container, wires the click listeners, starts the profile fetch
 * and preloads the seat data. The caller must then call build(), which uses the room context, the
 * viewer's role and the seat state to pick which seat-control rows appear. When the fetched
 * profile carries a card decoration, loadCardEffect and the companion onUserResult repaint the
 * dialog once the decoration's resources are ready, and otherwise try again after 2000 ms. Seat
 * actions go through IFMRoomContext and then dismiss the dialog.
 */
package cybemex.project.fmroom.dialog

import com.mirezo.action.ApiResult
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState

import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.activity.TemporaryConversationActivity
import cybemex.project.common.dialog.ReportDialog
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.effect.medal.MedalListInfoDialog
import cybemex.project.common.effect.medal.MedalPatch
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.family.FamilyMemo
import cybemex.project.common.family.FamilyTools
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.service.CoupleServiceHelper
import cybemex.project.common.service.FamilyServiceHelper
import cybemex.project.common.tool.ConstellationTools
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.ConstellationFrameAnimView
import cybemex.project.common.view.CornerShapeLayout
import cybemex.project.common.view.FlowLayout
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.VipNameView
import cybemex.project.fmroom.FMOnLineActivity
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.findFragmentActivity
import com.cybemex.room_robsing.adapter.ProfilePhotoAdapter
import cybemex.project.voice.model.VoiceToOnlineBridgeBean
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.TempUserInfo
import cybemex.project.voice.utils.PositionHelper

import unnamed.CommonHelper

/**
 * mPosition is the seat index used by the mic and seat actions, while kick-out uses the seat
 * item's own position; a null user means the chair is empty; needButton set to false hides the
 * seat controls and the down-seat button whatever the viewer's role.
 */
class FMChairDialog(
    private val mContext: Context,
    private val mPosition: Int,
    private val user: EnterRoomResult.EnterRoomUserItem?,
    private val needButton: Boolean = true
) : SafeDialog(
    mContext,
    R.style.Dialog_FullScreen
) {
    /**
     * Read only by the debug log in initData.
     */
    private val TAG = "FMChairDialog"

    /**
     * Captured once at construction. When it is null, build() hides the seat controls, controlView
     * hides the temporary-message button, and every seat action below does nothing because each
     * call goes through ?.
     */
    private val mFMRoomContext: IFMRoomContext? = ContextHelper.getFMRoomContext()

    /**
     * Holds the last non-null profile given to initData; it stays null while the fetch is pending
     * or if it fails.
     */
    private var mUserInfoResult: UserInfoResult? = null
    /**
     * initDialogParams sets its width, and layoutBothFrames repositions it when a card decoration
     * is applied.
     */
    private lateinit var mDialogContainer: View

    private lateinit var mDialogAnimTop: ConstellationFrameAnimView //获取顶部装饰背景
    private lateinit var mDialogAnimBottom: ConstellationFrameAnimView //获取底部装饰背景

    /**
     * Its background becomes bg_voice_dialog for an empty chair and bg_voice_bottom_dialog once a
     * card decoration is ready.
     */
    private lateinit var mBottomContainer: View
    private lateinit var llUserInfoContainer: View //用户信息界面
    private lateinit var llUserReportContainer: View //用户举报存在界面
    private lateinit var llUserDetailContainer: View //用户点击查看详情界面
    /**
     * Its visibility is decided only in build().
     */
    private lateinit var llSeatControlContainer: View //用户下麦界面
    /**
     * Hidden in init and shown by controlView once the fetched profile arrives.
     */
    private lateinit var llBtnContainer: View
    private lateinit var btnAddBlackList: View //拉黑用户
    private lateinit var btnReport: View //举报用户

    private lateinit var mHeadView: HeadDecorView//用户头像
    private lateinit var mUserName: VipNameView //用户名字
    private lateinit var userLevel: TextView //用户等级
    private lateinit var userPopularity: TextView //用户人气
    private lateinit var userRoles: FlowLayout
    private lateinit var tvUserId: TextView //用户id
    private lateinit var llAddFriend: View //添加好友
    private lateinit var llSendGift: View //赠送礼物
    private lateinit var mTemporaryMsg: View//开启临时消息
    private lateinit var mUserLocation: TextView
    private lateinit var llMicUI: LinearLayout //禁麦界面
    private lateinit var btnMicUI: ImageView //禁麦图标
    private lateinit var txtMicUI: TextView //禁麦文本

    private lateinit var llSeatUI: LinearLayout //下麦界面
    private lateinit var btnSeatUI: ImageView //下麦图标
    private lateinit var txtSeatUI: TextView //禁下麦文本控制

    private lateinit var llKickOut: LinearLayout //踢出房间
    /**
     * build() shows this button only when viewers open their own seat and are not the room master,
     * and it hides the button again if needButton is false.
     */
    private lateinit var btnDownSeat: Button //下麦按钮
    private lateinit var btnCancel: Button //取消按钮

    private lateinit var mFamilyContainer: View
    private lateinit var mFamilyBadge: ImageView
    private lateinit var mFamilyName: TextView
    private lateinit var mFamilyTitle: TextView

    private lateinit var rlPhotoContainer: LinearLayout
    private lateinit var listPhotos: RecyclerView

    //生日图标
    private val birthdayIcon: ImageView

    /**
     * The full-screen backdrop: a tap on it dismisses the dialog, and decorDialogBg repaints it
     * for a card decoration.
     */
    private var bg: ImageView? = null

    //箭头
    private lateinit var arrow: ImageView

    private var dialog_bg_top_container: CornerShapeLayout? = null
    private var dialog_bg_top: ImageView? = null

    /**
     * Set by initDialogParams and read later by layoutBothFrames in onUserResult.
     */
    private var isPhone = false

    /**
     * Every findViewById runs before initDialogParams, initListener and the fetch, because those
     * steps and the fetch callback all write to the lateinit views.
     */
    init {
        val contentView =
            CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_fm_dialog_user, null, true, true)
        this.setContentView(contentView)
        mDialogContainer = contentView.findViewById(R.id.dialog_container)

        mDialogAnimTop = contentView.findViewById(R.id.dialog_anim_top)

        mDialogAnimBottom = contentView.findViewById(R.id.dialog_anim_bottom)

        mBottomContainer = contentView.findViewById(R.id.bottom_dialog)
        llUserInfoContainer = contentView.findViewById(R.id.user_info_container)
        llUserReportContainer = contentView.findViewById(R.id.ll_user_report)
        llUserDetailContainer = contentView.findViewById(R.id.rl_user_detail_container)
        llSeatControlContainer = contentView.findViewById(R.id.ll_seat_controller)
        llBtnContainer = contentView.findViewById(R.id.ll_button_container)
        btnAddBlackList = contentView.findViewById(R.id.tv_user_add_black_list)
        btnReport = contentView.findViewById(R.id.ll_report_user)
        mHeadView = contentView.findViewById(R.id.user_head_view)
        mUserName = contentView.findViewById(R.id.voice_user_name)
        userLevel = contentView.findViewById<TextView>(R.id.voice_user_level)
        userPopularity = contentView.findViewById(R.id.voice_user_popularity)
        userRoles = contentView.findViewById(R.id.id_user_detail_flowlayout)
        // The role and medal flow is capped at 75dp of height.
        userRoles.setMaxHeight(ScreenUtils.dip2px(75F))
        userRoles.visibility = View.VISIBLE
        tvUserId = contentView.findViewById(R.id.tv_user_id)
        // The ID line stays hidden until initPreloadUserData or initData fills it.
        tvUserId.visibility = View.GONE
        llAddFriend = contentView.findViewById(R.id.btn_add_friend)
        llSendGift = contentView.findViewById(R.id.btn_send_gift)
        mTemporaryMsg = contentView.findViewById(R.id.btn_temporary_msg)
        mUserLocation = contentView.findViewById(R.id.user_location)
        llMicUI = contentView.findViewById(R.id.fm_mic_ui)
        btnMicUI = contentView.findViewById(R.id.btn_fm_mic)
        txtMicUI = contentView.findViewById(R.id.tv_fm_mic)
        llSeatUI = contentView.findViewById(R.id.fm_seat_ui)
        btnSeatUI = contentView.findViewById(R.id.btn_fm_seat)
        txtSeatUI = contentView.findViewById(R.id.tv_fm_seat)
        llKickOut = contentView.findViewById(R.id.fm_kick_out)
        btnDownSeat = contentView.findViewById(R.id.btn_down_seat)
        btnCancel = contentView.findViewById(R.id.btn_cancel)
        mFamilyContainer = contentView.findViewById(R.id.id_family_container)
        mFamilyBadge = contentView.findViewById(R.id.id_family_badge)
        mFamilyName = contentView.findViewById(R.id.id_family_name)
        mFamilyTitle = contentView.findViewById(R.id.id_family_title)
        rlPhotoContainer = contentView.findViewById(R.id.rl_photo_container)
        listPhotos = contentView.findViewById(R.id.rl_photos_list)
        birthdayIcon = contentView.findViewById(R.id.birthday_icon)
        bg = contentView.findViewById(R.id.bg)
        arrow = contentView.findViewById(R.id.arrow)
        dialog_bg_top_container = contentView.findViewById(R.id.dialog_bg_top_container)
        dialog_bg_top = contentView.findViewById(R.id.dialog_bg_top)
        // 相册列表不单独滚动
        val layoutManager = object : GridLayoutManager(mContext, 4) {
            override fun canScrollVertically(): Boolean = false
        }
        listPhotos.layoutManager = layoutManager
        // initData shows the photo section again when the profile has photos or a couple.
        rlPhotoContainer.visibility = View.GONE
        //举报和个人资料控制
        llUserReportContainer.visibility = View.GONE
        // controlView makes the button row visible once the profile has been fetched.
        llBtnContainer.visibility = View.GONE
        initDialogParams()
        initListener()
        // An empty chair has no id to fetch, so the dialog keeps only the empty-seat layout set up
        // by build().
        user?.let {
            getUserInfo(it.id)
        }
        // The content is laid out under the status bar, and the bar is made transparent so the
        // backdrop shows through.
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window?.statusBarColor = Color.TRANSPARENT
        // Fills the header from the seat item right away, so the dialog is not blank before
        // initData runs.
        initPreloadUserData(user)
    }

    /**
     * Opens the temporary black-list dialog for the seat user. Its result goes through runSafely
     * into onAddBlackResult, which records the block only when there is no error and always shows
     * the returned message.
     */
    private fun addBlackToList() {
        this.user?.let { item ->
            ApiManager.showTemporaryBlackDialog(mContext, item.id, false, ApiResult<String> { e, message ->
                runSafely { onAddBlackResult(e, item, this, message) }
            })
        }
    }

    /**
     * Sets the action-button visibility. Later checks override earlier ones: for another user who
     * is already a friend, the add-friend view is shown first and then hidden when is_friend is
     * checked. A tourist viewer gets an INVISIBLE black-list button, which keeps its space, while
     * a blocked target gets GONE.
     */
    private fun controlView(userInfo: UserInfoResult) {
        llBtnContainer.visibility = View.VISIBLE
        if (PositionHelper.isSelf(userInfo.id)) {
            llAddFriend.visibility = View.GONE
        } else {
            llAddFriend.visibility = View.VISIBLE
        }
        // Self is checked against the fetched id, but the tourist check uses the seat item's id.
        if (PositionHelper.isSelf(userInfo.id) || Utils.checkUserIdIsTourist(user?.id)) {
            llUserReportContainer.visibility = View.GONE
        } else {
            llUserReportContainer.visibility = View.VISIBLE
        }
        if (Utils.checkUserIdIsTourist(GlobalUserState.getGlobalState().userId)) {
            btnAddBlackList.visibility = View.INVISIBLE
        }
        if (userInfo.is_friend) {
            llAddFriend.visibility = View.GONE
        }
        if (userInfo.isBlock) {
            btnAddBlackList.visibility = View.GONE
        }

        // The local copy lets the compiler smart-cast the nullable room context.
        val roomContext = mFMRoomContext
        if (roomContext == null) {
            mTemporaryMsg.visibility = View.GONE
            return
        }
        // If the user is not in the room's entered-user list, the method returns here, leaving the
        // temporary-message view with its layout visibility and no click listener.
        roomContext.findEnterUserById(userInfo.id) ?: return
        // Example: a viewer sitting on a seat who opens another user on a reserved seat gets the
        // button; a viewer who is off-seat still gets it for a friend; the viewer's own profile
        // never gets it.
        if (roomContext.selfIsUpSeat() && !PositionHelper.isSelf(userInfo.id) && roomContext.isSeatReserved(
                roomContext.findEnterUserById(
                    userInfo.id
                )!!.position
            )
        ) {
            mTemporaryMsg.visibility = View.VISIBLE
        } else if (userInfo.is_friend && !PositionHelper.isSelf(userInfo.id)) {
            mTemporaryMsg.visibility = View.VISIBLE
        } else {
            mTemporaryMsg.visibility = View.GONE
        }
        // The block and privacy checks run at click time. The conversation is opened with the seat
        // item's name, avatar and sex, not the fetched profile's.
        mTemporaryMsg.setOnClickListener {
            user?.let { item ->
                if (AppLifecycleDataStore.blackListManager.isBlacklisted(item.id)) {
                    ToastToolKit.showRes(R.string.user_info_block_hint)
                    return@let
                }
                if (userInfo.privacy != null && userInfo.privacy.disableTempMsg()) {
                    ToastToolKit.showRes(R.string.string_disable_temp_msg_send)
                    return@let
                }
                val info = TempUserInfo(item.name, item.id, item.avatar, item.sex)
                TemporaryConversationActivity.start(info, mContext)
                dismiss()
            }
        }
    }

    /**
     * An empty id sends no request. An exception thrown while the request is being issued is
     * printed and swallowed. The callback casts the result and passes it to initData inside
     * runSafely, and a null result leaves the preloaded views as they are.
     */
    private fun getUserInfo(uid: String) {
        if (TextUtils.isEmpty(uid)) {
            return
        }
        try {
            ApiManager.getUserInfoWithStatus(
                { _, result -> runSafely { initData((result as UserInfoResult?)) } },
                "dialog", uid, false
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The icon is shown and loaded only when showBirthDayInfo() agrees; otherwise it is hidden, so
     * a reused view never keeps an old icon.
     */
    private fun handleBirthdayInfo(userInfo: UserInfoResult) {
        if (userInfo.showBirthDayInfo()) {
            birthdayIcon.visibility = View.VISIBLE
            val icon = userInfo.birthday_info.con_icon
            PicassoUtils.loadWithLoader(birthdayIcon, icon)
        } else {
            birthdayIcon.visibility = View.GONE
        }
    }

    /**
     * With no group, all four family views are hidden. Otherwise the name uses pf_dis and falls
     * back to short_name, the title text uses title_name and falls back to
     * FamilyTools.getTitleName, and owners get the fixed colour #BE2E2E instead of the title
     * colour.
     */
    private fun handleFamilyDetail(userInfo: UserInfoResult) {
        userInfo.group?.let {
            setHasFamily(true)
            FamilyTools.showLevelBadge(context, it, mFamilyBadge)
            if (!TextUtils.isEmpty(it.pf_dis)) {
                mFamilyName.text = MessageUtils.getString(R.string.string_family_detail_dialog_shortname, it.pf_dis)
            } else {
                mFamilyName.text =
                        MessageUtils.getString(R.string.string_family_detail_dialog_shortname, it.short_name)
            }
            mFamilyContainer.setOnClickListener {
                // Reads group_id from userInfo.group when clicked; the group is the same object
                // bound above.
                FamilyServiceHelper.openFamilyWithId(context, userInfo.group.group_id)
                dismiss()
            }
            if (it.is_owner) {
                mFamilyTitle.setTextColor(Color.parseColor("#BE2E2E"))
            } else {
                mFamilyTitle.setTextColor(FamilyTools.getTitleColor(it.title))
            }
            if (!TextUtils.isEmpty(it.title_name)) {
                mFamilyTitle.text = it.title_name
            } else {
                mFamilyTitle.text = FamilyTools.getTitleName(it.title)
            }
            // The family memo is updated only when the profile belongs to the current user.
            if (CommonHelper.isCurrentUser(userInfo.id)) {
                FamilyMemo.UpdateMemo(userInfo.group)
            }
        } ?: setHasFamily(false)
    }

    /**
     * Rebinds every header view from the full profile, overwriting what initPreloadUserData set; a
     * null profile changes nothing. After that it runs controlView, the family and birthday
     * sections, and last the card effect, whose white text colours must come after the black ones
     * set here.
     */
    @SuppressLint("SetTextI18n")
    private fun initData(userInfo: UserInfoResult?) {
        userInfo?.let {
            mUserInfoResult = it
            PLog.d(TAG, "UserInfoResult = $it")
            if (!TextUtils.isEmpty(it.image)) {
                PicassoUtils.loadThumbnail(mContext, it.image, mHeadView.realHeadImage, R.mipmap.default_head)
            }
            AppLifecycleDataStore.bindDisplayName(mUserName, it.id, it.name)
            mUserName.handleVipInfo(it.vipInfo, Color.BLACK)
            mUserName.setNameEffect(it.name_effect)
            mHeadView.setUserSex(it.sex)
            mHeadView.setHeadDecorate(it.avatar_box)
            tvUserId.visibility = View.VISIBLE
            // This is the fetched uid, which may differ from the seat item's uid that the preload
            // showed.
            tvUserId.text = "ID:" + it.uid
            userLevel.text = MessageUtils.getString(R.string.dialog_user_detail_user_level, it.game.level.toString())
            userLevel.text = MessageUtils.getString(
                R.string.dialog_user_detail_user_level,
                it.game.level.toString()
            )
            userPopularity.text = MessageUtils.getString(R.string.user_popular_text, it.popular.toString())
            // The location-privacy setting wins over an existing location, and an empty
            // location_v2.s also hides the line.
            if (it.privacy != null && it.privacy.disableLocation()) {
                mUserLocation.visibility = View.GONE
            } else if (TextUtils.isEmpty(it.location_v2?.s)) {
                mUserLocation.visibility = View.GONE
            } else {
                mUserLocation.text = it.location_v2.s
                mUserLocation.visibility = View.VISIBLE
            }

            CoupleServiceHelper.showCoupleCard(it, findViewById(R.id.id_couple_container))

            // A medal tap opens MedalListInfoDialog only when the context resolves to a fragment
            // activity; otherwise the tap does nothing.
            MedalPatch.bindMedalsWithDefaults(
                it.role, it.vipInfo, userRoles, findViewById<TextView>(R.id.tv_vip), "#2d1c4c"
            ) { effect ->
                findFragmentActivity(context)?.let { activity ->
                    val medalDialog = MedalListInfoDialog()
                    medalDialog.buildMedalList((effect as UserInfoResult.MedalEffect?))
                    medalDialog.showSafe(activity.supportFragmentManager, "medal_list")
                }
            }

            // Without photos but with a couple, the section stays visible with only its top line,
            // and the photo list and bottom line are hidden; without either, the whole section is
            // hidden.
            if (it.photos != null && it.photos.isNotEmpty()) {
                rlPhotoContainer.visibility = View.VISIBLE
                listPhotos.adapter = ProfilePhotoAdapter(mContext, it.photos)
            } else {
                val topLine: View = findViewById(R.id.rl_photo_container_top_line)
                val bottomLine: View = findViewById(R.id.rl_photo_container_bottom_line)
                if (it.couple != null && it.couple.has_couple) {
                    topLine.visibility = View.VISIBLE
                    listPhotos.visibility = View.GONE
                    bottomLine.visibility = View.GONE
                    rlPhotoContainer.visibility = View.VISIBLE
                } else {
                    rlPhotoContainer.visibility = View.GONE
                }
            }
            controlView(it)
            // For the viewer's own profile, the temporary-message privacy setting is mirrored into
            // RoomTempManager as flag value 32, set when disabled and cleared otherwise.
            if (GlobalUserState.getGlobalState().getUserId() == it.id) {
                if (it.privacy != null && it.privacy.disableTempMsg()) {
                    RoomTempManager.addFlags(32)
                } else {
                    RoomTempManager.clearFlags(32)
                }
            }
            handleFamilyDetail(it)
            handleBirthdayInfo(it)
            // The decoration is loaded only when decor_type is non-empty.
            if (!TextUtils.isEmpty(it.card_effect?.decor_type)) {
                loadCardEffect(it.card_effect.decor_type, it)
            }
        }
    }

    /**
     * 得到设计宽度 放大缩放
     */
    private fun initDialogParams() {
        // Uses the 360dp design width unless that would leave more than a quarter of the screen
        // unused, in which case it is treated as a phone and takes 85% of the width. Example at
        // density 3: the design width is 1080px; a 1080px screen gives 0 > 270 false, so the width
        // is 918 and isPhone is true; a 2000px screen gives 920 > 500, so the width is 1080 and
        // isPhone is false.
        val designWidth = ScreenUtils.dip2px(360F)
        val layoutParams = mDialogContainer.layoutParams
        val screenWidth = ScreenUtils.screenWidth
        if ((screenWidth - designWidth) > (screenWidth * 0.25f).toInt()) {
            layoutParams.width = designWidth
            isPhone = false
        } else {
            layoutParams.width = (screenWidth * 0.85f).toInt()
            isPhone = true
        }
    }

    private fun initListener() {
        // The user is read at click time by each listener. Report and detail open new screens
        // without dismissing; every other action dismisses.
        bg?.setOnClickListener { dismiss() }

        btnReport.setOnClickListener {
            user?.let {
                ReportDialog(context, it.id, it.name).show()
            }
        }
        btnAddBlackList.setOnClickListener { addBlackToList() }
        llKickOut.setOnClickListener {
            user?.let {
                // Kick-out uses the seat item's position, while the mic and seat buttons use
                // mPosition.
                mFMRoomContext?.kickOut(it.position)
                dismiss()
            }
        }
        btnDownSeat.setOnClickListener {
            mFMRoomContext?.openMic(mPosition)
            mFMRoomContext?.downSeat(mPosition)
            dismiss()
        }
        btnCancel.setOnClickListener { dismiss() }
        llUserDetailContainer.setOnClickListener {
            user?.let {
                PersonalInfoActivity.Launch(context, it.id)
            }
        }
        llAddFriend.setOnClickListener {
            user?.let {
                // All three callbacks just dismiss the dialog. The report event below is sent
                // right after the request is issued, without waiting for any of them.
                ApiManager.addFriend(
                    { runSafely { dismiss() } },
                    { runSafely { dismiss() } },
                    { runSafely { dismiss() } },
                    it.id, true
                )
                ReportUtils.friendRequestSend("FM房", mFMRoomContext?.getRoomId() ?: "", "FM房", user?.id ?: "")
            }
        }
        llSendGift.setOnClickListener {
            user?.let {
                // The viewer is checked first and then the target; either tourist gets a different
                // toast and no gift screen.
                if (GlobalUserState.getGlobalState().isTourist) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_login_send_gift))
                    return@let
                }
                if (Utils.checkUserIdIsTourist(it.id)) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_login_send_gift_2))
                    return@let
                }
                ExhibitionsActivity.startFromGame("fm", mContext, it.id, it.name, it.sex, it.avatar, it.position)
                dismiss()
                ApplicationReporter.report("gxwiss")
            }
        }
    }

    /**
     * Only the fields the seat item actually carries are bound, so a missing avatar, vip info,
     * name effect or avatar box keeps the layout default. The level here comes from the item's
     * level, while initData uses game.level.
     */
    private fun initPreloadUserData(user: EnterRoomResult.EnterRoomUserItem?) {
        user?.let {
            if (!TextUtils.isEmpty(it.avatar)) {
                PicassoUtils.loadThumbnail(mContext, it.avatar, mHeadView.realHeadImage, R.mipmap.default_head)
            }
            if (!TextUtils.isEmpty(it.id) && !TextUtils.isEmpty(it.name)) {
                AppLifecycleDataStore.bindDisplayName(mUserName, it.id, it.name)
            }
            it.vipInfo?.also { vip->
                mUserName.handleVipInfo(vip, Color.BLACK)
            }
            if (it.name_effect != null) {
                // The old effect is cleared before the new one is set, so effects do not stack.
                mUserName.clearNameEffect()
                mUserName.setNameEffect(it.name_effect)
            }
            mHeadView.setUserSex(it.sex)
            it.avatar_box?.also { box ->
                mHeadView.setHeadDecorate(box)
            }
            tvUserId.visibility = View.VISIBLE
            tvUserId.text = "ID:" + it.uid
            userLevel.text = MessageUtils.getString(R.string.dialog_user_detail_user_level, it.level.toString())
        }
    }

    /**
     * 当dialog展开
     */
    override fun onStart() {
        // The transparent background and full-screen size are reapplied on every start, so the
        // backdrop view covers the whole window.
        super.onStart()
        this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * 加载装饰用户
     */
    private fun loadCardEffect(decor_type: String, userInfo: UserInfoResult) {
        // verifyResource reports whether the decoration's resources are ready. onUserResult then
        // either applies them or schedules this method again after 2000 ms, so it repeats for as
        // long as they stay unready.
        ConstellationTools.verifyResource(decor_type) { ready ->
            onUserResult(this, userInfo, decor_type, ready)
        }
    }

    /**
     * All four family views switch together, so the badge, name and title never show without their
     * container.
     */
    private fun setHasFamily(hasFamily: Boolean) {
        if (hasFamily) {
            mFamilyContainer.visibility = View.VISIBLE
            mFamilyBadge.visibility = View.VISIBLE
            mFamilyName.visibility = View.VISIBLE
            mFamilyTitle.visibility = View.VISIBLE
        } else {
            mFamilyContainer.visibility = View.GONE
            mFamilyBadge.visibility = View.GONE
            mFamilyName.visibility = View.GONE
            mFamilyTitle.visibility = View.GONE
        }
    }

    /**
     * The mic row and the seat row are each shared. Every to* method overwrites the row's icon,
     * text and click action, so the last call made in build() decides what the row does.
     */
    private fun toBanMic() {
        llMicUI.visibility = View.VISIBLE
        btnMicUI.setImageResource(R.mipmap.ico_voice_ban_mic)
        txtMicUI.setText(R.string.str_voice_ban_mic)
        llMicUI.setOnClickListener {
            mFMRoomContext?.banMic(mPosition)
            dismiss()
        }
    }

    private fun toDownAudienceSeat() {
        llSeatUI.visibility = View.VISIBLE
        btnSeatUI.setImageResource(R.mipmap.ico_fm_remove_from_seat)
        txtSeatUI.setText(R.string.str_set_down_seat)
        llSeatUI.setOnClickListener {
            mFMRoomContext?.downSeat(mPosition)
            dismiss()
        }
    }

    private fun toDownGuestSeat() {
        llSeatUI.visibility = View.VISIBLE
        btnSeatUI.setImageResource(R.mipmap.ic_voice_listen)
        txtSeatUI.setText(R.string.str_set_down_seat)
        llSeatUI.setOnClickListener {
            mFMRoomContext?.openMic(mPosition)
            mFMRoomContext?.downSeat(mPosition)
            dismiss()
        }
    }

    /**
     * The two checks are independent. A seat that is both a guest position and locked ends with
     * the audience-seat action, because that call runs second and replaces the first.
     */
    private fun toDownSeat() {
        val roomContext = mFMRoomContext ?: return
        if (roomContext.isGuestPosition(mPosition)) {
            //可以下麦
            toDownGuestSeat()
        }
        if (roomContext.isSeatLocked(mPosition)) {
            //下麦
            toDownAudienceSeat()
        }
    }

    private fun toOpenMic() {
        llMicUI.visibility = View.VISIBLE
        btnMicUI.setImageResource(R.mipmap.ico_voice_un_ban_mic)
        txtMicUI.setText(R.string.str_voice_un_ban_mic)
        llMicUI.setOnClickListener {
            mFMRoomContext?.openMic(mPosition)
            dismiss()
        }
    }

    /**
     * Opens the online-user list with a forced up-seat aimed at mPosition, so the chosen user is
     * placed on this chair.
     */
    private fun toUpAudienceSeat() {
        llSeatUI.visibility = View.VISIBLE
        btnSeatUI.setImageResource(R.mipmap.ico_fm_carry_to_seat)
        txtSeatUI.setText(R.string.str_carry_to_audience_seat)
        llSeatUI.setOnClickListener {
            val bean = VoiceToOnlineBridgeBean()
            bean.roomTitle = MessageUtils.getString(R.string.str_choose_user)
            bean.isForceUpseat = true
            bean.newPosition = mPosition
            FMOnLineActivity.start(context, bean)
            dismiss()
        }
    }

    /**
     * Uses the same bean as toUpAudienceSeat and differs only in the row's icon and text.
     */
    private fun toUpGuestSeat() {
        llSeatUI.visibility = View.VISIBLE
        btnSeatUI.setImageResource(R.mipmap.ic_voice_profile)
        txtSeatUI.setText(R.string.str_invite_guest)
        llSeatUI.setOnClickListener {
            val bean = VoiceToOnlineBridgeBean()
            bean.roomTitle = MessageUtils.getString(R.string.str_choose_user)
            bean.isForceUpseat = true
            bean.newPosition = mPosition
            FMOnLineActivity.start(context, bean)
            dismiss()
        }
    }

    private fun toUpSeat() {
        val roomContext = mFMRoomContext ?: return
        if (roomContext.isGuestPosition(mPosition)) {
            toUpGuestSeat()
        }
        if (roomContext.isSeatLocked(mPosition)) {
            toUpAudienceSeat()
        }
    }

    /**
     * 初步处理Dialog
     */
    fun build(): FMChairDialog {
        // Works only from the seat item and the room context, not the fetched profile, so it can
        // run before the fetch answers. Without a room context, no seat controls are shown at all.
        if (mFMRoomContext == null) {
            llSeatControlContainer.visibility = View.GONE
            return this
        }
        val isEmpty = user == null
        val isSelf = PositionHelper.isSelf(user?.id)
        val isBanned = (user?.isBanMic ?: false)
        val isMaster = mFMRoomContext.selfIsRoomMaster()
        val isAdmin = PositionHelper.isAdmin()
        // The seat user's position is used here, or -1 for an empty chair; the later mic check
        // re-reads user.position.
        val opened = mFMRoomContext.isSeatOpen(user?.position ?: -1)
        //座位为空，上麦
        if (isEmpty) {
            // An empty chair hides the user header, the down-seat button, the mic row and
            // kick-out, and offers only the up-seat action.
            llUserInfoContainer.visibility = View.GONE
            btnDownSeat.visibility = View.GONE
            llSeatControlContainer.visibility = View.VISIBLE
            llMicUI.visibility = View.GONE
            llKickOut.visibility = View.GONE
            mBottomContainer.setBackgroundResource(R.drawable.bg_voice_dialog)
            toUpSeat()
        }

        if (!isEmpty) {
            llUserInfoContainer.visibility = View.VISIBLE
            // Viewers never get seat controls on their own seat. A master gets no down-seat button
            // either; other viewers do.
            if (isSelf) {
                llSeatControlContainer.visibility = View.GONE
                if (isMaster) {
                    btnDownSeat.visibility = View.GONE
                } else {
                    btnDownSeat.visibility = View.VISIBLE
                }
            } else {
                //不是自己
                if (isMaster) {
                    llSeatControlContainer.visibility = View.VISIBLE
                } else if (isAdmin && !opened) {
                    llSeatControlContainer.visibility = View.VISIBLE
                    llMicUI.visibility = View.GONE
                } else {
                    llSeatControlContainer.visibility = View.GONE
                }
                btnDownSeat.visibility = View.GONE
                // The down-seat row is configured even when the controls container is hidden, so
                // hiding the container is what keeps it out of view.
                toDownSeat()
                // user is non-null here because isEmpty is false. The mic row is hidden for an
                // open seat or for an admin on a closed one; otherwise it bans or unbans depending
                // on isBanMic.
                if (mFMRoomContext.isSeatOpen(user!!.position) || (isAdmin && !opened)) {
                    llMicUI.visibility = View.GONE
                } else {
                    if (!isBanned) {
                        toBanMic()
                    } else {
                        toOpenMic()
                    }
                }
            }
        }
        // Applied after all role logic so that needButton false always wins.
        if (!needButton) {
            llSeatControlContainer.visibility = View.GONE
            btnDownSeat.visibility = View.GONE
        }
        // An audience seat never shows the mic controls, even if toBanMic or toOpenMic made them
        // visible above.
        if (mFMRoomContext.isSeatLocked(mPosition)) {
            llMicUI.visibility = View.GONE
        }
        return this
    }

    fun destroy() {
        // Same as release; the name is kept for callers.
        release()
    }

    override fun release() {
        // Frees the flow layout holding the role and medal views.
        userRoles.destroy()
    }

    companion object {
        /**
         * Runs on the verifyResource callback. When ready, it switches the header to white text
         * and icons, swaps the bottom background and starts the top, bottom, backdrop and title
         * decorations for decor_type. When not ready, it schedules loadCardEffect again after 2000
         * ms.
         */
        @JvmStatic
        fun onUserResult(dialog: FMChairDialog, userInfo: UserInfoResult, decor_type: String, ready: Boolean): Unit = with(dialog) {
            if (ready) {
                // Re-applies vip info and the name effect with white, replacing the black that
                // initData used.
                mUserName.handleVipInfo(userInfo.vipInfo, Color.WHITE)
                mUserName.setNameEffect(userInfo.name_effect)
                tvUserId.setTextColor(Color.WHITE)
                userLevel.setTextColor(Color.WHITE)
                userPopularity.setTextColor(Color.WHITE)
                mUserLocation.setTextColor(Color.WHITE)
                arrow.setImageResource(R.mipmap.right_room_arrow)
                ConstellationTools.setLeftDrawable(
                    context.resources.getDrawable(R.mipmap.icon_user_location_white),
                    mUserLocation
                )
                mBottomContainer.setBackgroundResource(R.drawable.bg_voice_bottom_dialog)
                ConstellationTools.decorTopAnim(mDialogAnimTop, decor_type)
                ConstellationTools.decorBottomAnim(mDialogAnimBottom, decor_type)
                ConstellationTools.decorDialogBg(bg, decor_type)
                // The container height and the height passed to decorTitleBg are both 180dp
                // and must match. measuredWidth is 0 before the first layout pass, and 0 is also
                // used when the container is null.
                dialog_bg_top_container?.layoutParams?.height = ScreenUtils.dip2px(180F)
                ConstellationTools.decorTitleBg(
                    dialog_bg_top,
                    dialog_bg_top_container?.measuredWidth ?: 0,
                    ScreenUtils.dip2px(180F),
                    decor_type
                )
                // layoutBothFrames runs 200 ms after the height change above and reads isPhone as
                // it is at that time.
                mDialogContainer.postDelayed({
                    ConstellationTools.layoutBothFrames(
                        isPhone, mDialogContainer, mDialogAnimTop, mDialogAnimBottom,
                        ScreenUtils.dip2px(39F)
                    )
                }, 200L)
            } else {
                // 资源未就绪，稍后重试
                runSafely({ loadCardEffect(decor_type, userInfo) }, 2000L)
            }
        }

        /** The black-list request answered; handled on the UI thread. */
        @JvmStatic
        fun onChairActionResult(e: Exception?, item: EnterRoomResult.EnterRoomUserItem?, dialog: FMChairDialog?, message: String?) {
            // A null dialog does nothing; otherwise the result is handled through the dialog's
            // runSafely.
            dialog?.runSafely { onAddBlackResult(e, item, dialog, message) }
        }

        @JvmStatic
        fun onAddBlackResult(e: Exception?, item: EnterRoomResult.EnterRoomUserItem?, dialog: FMChairDialog?, message: String?) {
            // The block is recorded only on success with both an item and a dialog: it is added to
            // the local black list, sent to the bridge, and the dialog's name view is reset
            // through setNickname.
            if (e == null && item != null && dialog != null) {
                AppLifecycleDataStore.blackListManager.addToBlackList(item.id)
                UnifiedBridgeHelper.SendBlackListAddAction(item.id)
                AppLifecycleDataStore.setNickname(dialog.mUserName, null, item.id, "", item.name, false)
            }
            // The message is toasted on both success and failure.
            ToastToolKit.showSafe(message)
        }

        /** The user info request answered; its error is ignored and a failed fetch leaves the preloaded views. */
        @JvmStatic
        fun onUserInfoError(dialog: FMChairDialog?, result: UserInfoResult?, e: Exception?) {
            // e is not read; the result goes to onUserInfoLoaded through the dialog's runSafely.
            dialog?.runSafely { onUserInfoLoaded(dialog, result) }
        }

        @JvmStatic
        fun onUserInfoLoaded(dialog: FMChairDialog?, result: UserInfoResult?) {
            // A null dialog or a null result changes nothing.
            dialog?.initData(result)
        }

        /** The card decoration's resources were not ready: tried again. */
        @JvmStatic
        fun onCardEffectRetry(dialog: FMChairDialog?, decorType: String?, userInfo: UserInfoResult?) {
            // Nothing happens when the decoration type or the profile is null.
            if (decorType != null && userInfo != null) dialog?.loadCardEffect(decorType, userInfo)
        }
    }
}
