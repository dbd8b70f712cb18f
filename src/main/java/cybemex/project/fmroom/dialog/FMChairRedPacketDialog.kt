/*
 * Shows a user's profile card for one seat in an FM room and offers the seat and mic actions that
 * the viewer's role allows. The constructor binds every view, sizes the card, wires the click
 * handlers and requests the user's info. The callback runs initData, which fills the card, then
 * calls controlView, handleFamilyDetail, loadCardEffect (when a decoration type is present) and
 * finally build, which decides which seat-control rows appear. The loaded UserInfoResult is kept
 * in mUserInfoResult and read by the handlers when they are tapped. The room context is looked up
 * once, and the seat and mic actions all go through it.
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

import cybemex.project.findFragmentActivity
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
import com.cybemex.room_robsing.adapter.ProfilePhotoAdapter
import cybemex.project.voice.model.VoiceToOnlineBridgeBean
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.TempUserInfo
import cybemex.project.voice.utils.PositionHelper

import unnamed.CommonHelper

/**
 * mUserId is the user whose info is requested. mPosition is the seat index passed to every seat
 * and mic call on the room context. When needButton is false, build hides the seat controls and
 * the down-seat button whatever the viewer's role.
 */
class FMChairRedPacketDialog(
    private val mContext: Context,
    private val mUserId: String,
    private val mPosition: Int,
    private val needButton: Boolean = true
) : SafeDialog(mContext, R.style.Dialog_FullScreen) {

    /**
     * Stays null until initData receives a non-null result. Handlers wrapped in
     * mUserInfoResult?.let therefore do nothing if tapped before the response arrives.
     */
    private var mUserInfoResult: UserInfoResult? = null

    private val TAG = "FMChairDialog"

    /**
     * Captured once at construction. If it is null, controlView hides the temporary-message button
     * and build dismisses the dialog.
     */
    private val mFMRoomContext: IFMRoomContext? = ContextHelper.getFMRoomContext()

    private lateinit var mDialogContainer: View
    private lateinit var mDialogAnimTop: ConstellationFrameAnimView
    private lateinit var mDialogAnimBottom: ConstellationFrameAnimView
    private lateinit var mBottomContainer: View

    //(点击头像)展示用户信息部分，展示用户详情部分
    private lateinit var llUserInfoContainer: View
    //(点击头像)展示用户信息部分，展示用户下端举报按钮部分
    private lateinit var llUserReportContainer: View
    //(点击头像)展示用户信息部分，点击进入用户详情
    private lateinit var llUserDetailContainer: View
    //(点击头像)展示用户信息部分，展示设置房间权限部分
    private lateinit var llSeatControlContainer: View
    //(点击头像)展示用户信息部分，展示用户信息下端按钮部分
    private lateinit var llBtnContainer: View
    //(点击头像)展示用户信息部分，展示用户下端举报按钮部分，第一个可点击的按钮
    private lateinit var btnAddBlackList: View
    //(点击头像)展示用户信息部分，展示用户下端举报按钮部分,第二个可点击的按钮
    private lateinit var btnReport: View

    //(点击头像)展示用户信息部分，展示房间权限部分，展示用户头像部分
    private lateinit var mHeadView: HeadDecorView
    //(点击头像)展示用户信息部分，展示房间权限部分，展示用户名字部分
    private lateinit var mUserName: VipNameView
    //(点击头像)展示用户信息部分，展示房间权限部分，展示用户等级部分
    private lateinit var userLevel: TextView
    //(点击头像)展示用户信息部分，展示房间权限部分，展示人气值部分
    private lateinit var userPopularity: TextView
    //(点击头像)展示用户信息部分，展示房间权限部分，展示身份部分
    private lateinit var userRoles: FlowLayout
    //(点击头像)展示用户信息部分，展示房间权限部分，展示ID部分
    private lateinit var tvUserId: TextView
    //(点击头像)展示用户信息部分，展示房间权限部分底部，展示用户添加好友部分
    private lateinit var llAddFriend: View
    //(点击头像)展示用户信息部分，展示房间权限部分底部，展示用户赠送礼物部分
    private lateinit var llSendGift: View
    //(点击头像)展示用户信息部分，展示设置房间权限部分，展示临时消息部分
    private lateinit var mTemporaryMsg: View
    //(点击头像)展示用户信息部分，展示房间权限部分，展示定位部分
    private lateinit var mUserLocation: TextView

    //(点击头像)展示设置房间权限部分，展示设置房间权限部分：部分一：禁麦解麦部分
    private lateinit var llMicUI: LinearLayout
    private lateinit var btnMicUI: ImageView
    private lateinit var txtMicUI: TextView
    //(点击头像)展示设置房间权限部分，展示设置房间权限部分：部分二：座位设置：上下麦上下位置部分
    private lateinit var llSeatUI: LinearLayout
    private lateinit var btnSeatUI: ImageView
    private lateinit var txtSeatUI: TextView
    //(点击头像)展示设置房间权限部分，展示设置房间权限部分：部分三：踢出房间部分
    private lateinit var llKickOut: LinearLayout
    //(点击头像)展示设置房间权限部分，展示设置房间权限部分：部分四：下麦部分
    private lateinit var btnDownSeat: Button
    //(点击头像)展示设置房间权限部分，展示设置房间权限部分：部分五：取消部分
    private lateinit var btnCancel: Button

    //(点击头像)展示用户信息部分，展示家族信息部分
    private lateinit var mFamilyContainer: View
    //(点击头像)展示用户信息部分，展示家族信息部分，展示家族头像
    private lateinit var mFamilyBadge: ImageView
    //(点击头像)展示用户信息部分，展示家族信息部分，展示家族名称
    private lateinit var mFamilyName: TextView
    //(点击头像)展示用户信息部分，展示家族信息部分，展示家族角色名称
    private lateinit var mFamilyTitle: TextView
    //(点击头像)展示用户信息部分，展示普通信息部分，展示相册部分
    private lateinit var rlPhotoContainer: LinearLayout
    private lateinit var listPhotos: RecyclerView

    /**
     * The nullable views here are used only through safe calls, so a missing id in the layout
     * leaves them null instead of failing.
     */
    private var bg: ImageView? = null
    private lateinit var arrow: ImageView
    private var dialog_bg_top_container: CornerShapeLayout? = null
    private var dialog_bg_top: ImageView? = null

    /**
     * Set by initDialogParams and passed to layoutBothFrames when a card decoration is applied.
     */
    private var isPhone: Boolean = true

    /**
     * getUserInfo runs only after every lateinit view is bound and the listeners are set, because
     * initData and build write to those views. Reading an unassigned lateinit throws
     * UninitializedPropertyAccessException.
     */
    init {
        val rootView = CommonHelper.inflate(LayoutInflater.from(mContext), R.layout.layout_fm_dialog_user, null, true, true)
        setContentView(rootView)
        mDialogContainer = rootView.findViewById(R.id.dialog_container)
        mDialogAnimTop = rootView.findViewById(R.id.dialog_anim_top)
        mDialogAnimBottom = rootView.findViewById(R.id.dialog_anim_bottom)
        mBottomContainer = rootView.findViewById(R.id.bottom_dialog)
        llUserInfoContainer = rootView.findViewById(R.id.user_info_container)
        llUserReportContainer = rootView.findViewById(R.id.ll_user_report)
        llUserDetailContainer = rootView.findViewById(R.id.rl_user_detail_container)
        llSeatControlContainer = rootView.findViewById(R.id.ll_seat_controller)
        llBtnContainer = rootView.findViewById(R.id.ll_button_container)
        btnAddBlackList = rootView.findViewById(R.id.tv_user_add_black_list)
        btnReport = rootView.findViewById(R.id.ll_report_user)
        mHeadView = rootView.findViewById<View>(R.id.user_head_view) as HeadDecorView
        mUserName = rootView.findViewById<View>(R.id.voice_user_name) as VipNameView
        userLevel = rootView.findViewById<View>(R.id.voice_user_level) as TextView
        userPopularity = rootView.findViewById<View>(R.id.voice_user_popularity) as TextView
        userRoles = rootView.findViewById<View>(R.id.id_user_detail_flowlayout) as FlowLayout
        // Caps the role and medal flow at 75dp tall, so a long medal list cannot stretch the card.
        userRoles.setMaxHeight(ScreenUtils.dip2px(75F))
        userRoles.visibility = View.VISIBLE
        tvUserId = rootView.findViewById<View>(R.id.tv_user_id) as TextView
        // Stays hidden until initData has an id to show.
        tvUserId.visibility = View.GONE
        llAddFriend = rootView.findViewById(R.id.btn_add_friend)
        llSendGift = rootView.findViewById(R.id.btn_send_gift)
        mTemporaryMsg = rootView.findViewById(R.id.btn_temporary_msg)
        mUserLocation = rootView.findViewById(R.id.user_location)
        llMicUI = rootView.findViewById(R.id.fm_mic_ui)
        btnMicUI = rootView.findViewById(R.id.btn_fm_mic)
        txtMicUI = rootView.findViewById(R.id.tv_fm_mic)
        llSeatUI = rootView.findViewById(R.id.fm_seat_ui)
        btnSeatUI = rootView.findViewById(R.id.btn_fm_seat)
        txtSeatUI = rootView.findViewById(R.id.tv_fm_seat)
        llKickOut = rootView.findViewById(R.id.fm_kick_out)
        btnDownSeat = rootView.findViewById(R.id.btn_down_seat)
        btnCancel = rootView.findViewById(R.id.btn_cancel)
        mFamilyContainer = rootView.findViewById(R.id.id_family_container)
        mFamilyBadge = rootView.findViewById(R.id.id_family_badge)
        mFamilyName = rootView.findViewById(R.id.id_family_name)
        mFamilyTitle = rootView.findViewById(R.id.id_family_title)
        rlPhotoContainer = rootView.findViewById<View>(R.id.rl_photo_container) as LinearLayout
        listPhotos = rootView.findViewById<View>(R.id.rl_photos_list) as RecyclerView
        bg = rootView.findViewById(R.id.bg)
        arrow = rootView.findViewById(R.id.arrow)
        dialog_bg_top_container = rootView.findViewById(R.id.dialog_bg_top_container)
        dialog_bg_top = rootView.findViewById(R.id.dialog_bg_top)
        // 相册以四列网格展示，不在弹窗内滚动
        listPhotos.layoutManager = object : GridLayoutManager(mContext, 4) {
            override fun canScrollVertically(): Boolean = false
        }
        // Photos, the report row and the button row start hidden. initData and controlView reveal
        // them once the data shows they apply.
        rlPhotoContainer.visibility = View.GONE
        llUserReportContainer.visibility = View.GONE
        llBtnContainer.visibility = View.GONE
        initDialogParams()
        initListener()
        getUserInfo(mUserId)
        // Lets the full-screen dialog draw under the status bar, which is made transparent on the
        // next line.
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window?.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Uses a fixed 360dp width only when that leaves more than a quarter of the screen free;
     * otherwise it uses 85% of the width. Example: screen 1080px at density 3 gives 1080px for
     * 360dp, and 0 > 270 fails, so width = 918 and isPhone = true. Screen 2000px at density 2
     * gives 720px, and 1280 > 500 holds, so width = 720 and isPhone = false.
     */
    private fun initDialogParams() {
        val doubleLineWidth = ScreenUtils.dip2px(360F)
        val params = mDialogContainer.layoutParams
        if (ScreenUtils.screenWidth - doubleLineWidth > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            params.width = doubleLineWidth
            isPhone = false
        } else {
            params.width = (ScreenUtils.screenWidth * 0.85f).toInt()
            isPhone = true
        }

    }

    /**
     * An empty id returns without a request, so initData and build never run and the card keeps
     * only its initial state. Exceptions thrown while issuing the request are printed and
     * swallowed. The callback casts the result to UserInfoResult? before passing it to initData.
     */
    private fun getUserInfo(userId: String) {
        if (TextUtils.isEmpty(userId)) {
            return
        }
        try {
            ApiManager.getUserInfoWithStatus({ _, result -> runSafely { initData((result as UserInfoResult?)) } }, "dialog", userId, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initData(mUserInfoResult: UserInfoResult?) {
        // A null result closes the dialog rather than showing an empty card.
        if (mUserInfoResult == null) {
            dismiss()
            return
        }
        this.mUserInfoResult = mUserInfoResult
        PLog.d(TAG, "UserInfoResult = $mUserInfoResult")
        // With an empty image URL, the head view keeps whatever image it already had.
        if (!TextUtils.isEmpty(mUserInfoResult.image)) {
            PicassoUtils.loadThumbnail(mContext, mUserInfoResult.image,
                mHeadView.realHeadImage,
                R.mipmap.default_head
            )
        }
        AppLifecycleDataStore.bindDisplayName(mUserName, mUserInfoResult.id, mUserInfoResult.name)
        // Black suits the plain card. onUserResult repeats these two calls with white when a
        // decoration is ready.
        mUserName.handleVipInfo(mUserInfoResult.vipInfo, Color.BLACK)
        mUserName.setNameEffect(mUserInfoResult.name_effect)
        mHeadView.setUserSex(mUserInfoResult.sex)
        mHeadView.setHeadDecorate(mUserInfoResult.avatar_box)
        tvUserId.visibility = View.VISIBLE
        tvUserId.text = "ID:${mUserInfoResult.uid}"
        userLevel.text =
            MessageUtils.getString(R.string.dialog_user_detail_user_level, mUserInfoResult.game.level.toString())
        userPopularity.text =
            MessageUtils.getString(R.string.user_popular_text, mUserInfoResult.popular.toString())
        // A privacy setting that disables location wins over any location value. The else-if reads
        // location_v2.s directly, which is reached only after the safe-call check found a
        // non-empty string.
        if (mUserInfoResult.privacy != null && mUserInfoResult.privacy.disableLocation()) {
            mUserLocation.visibility = View.GONE
        } else if (!TextUtils.isEmpty(mUserInfoResult.location_v2?.s)) {
            mUserLocation.text = mUserInfoResult.location_v2.s
            mUserLocation.visibility = View.VISIBLE
        } else {
            mUserLocation.visibility = View.GONE
        }
        //展示情侣卡逻辑处理
        CoupleServiceHelper.showCoupleCard(mUserInfoResult, findViewById(R.id.id_couple_container))
        // The medal click opens the medal list only when a FragmentActivity can be found from the
        // dialog's context. Otherwise the tap does nothing.
        MedalPatch.bindMedalsWithDefaults(
            mUserInfoResult.role,
            mUserInfoResult.vipInfo,
            userRoles,
            findViewById<TextView>(R.id.tv_vip),
            "#2d1c4c"
        ) { effect ->
            findFragmentActivity(context)?.apply {
                val medalDialog = MedalListInfoDialog()
                medalDialog.buildMedalList((effect as UserInfoResult.MedalEffect?))
                medalDialog.showSafe(this.supportFragmentManager, "medal_list")
            }
        }

        // Three outcomes: photos present shows the grid; no photos but a couple keeps the
        // container only for its top divider, hiding the grid and bottom divider; neither hides
        // the whole section.
        if (mUserInfoResult.photos != null && mUserInfoResult.photos.size > 0) {
            rlPhotoContainer.visibility = View.VISIBLE
            listPhotos.adapter = ProfilePhotoAdapter(mContext, mUserInfoResult.photos)
        } else {
            val rlPhotoContainerTopLine = findViewById<View>(R.id.rl_photo_container_top_line)
            val rlPhotoContainerBottomLine = findViewById<View>(R.id.rl_photo_container_bottom_line)
            val couple = mUserInfoResult.couple
            if (couple != null && couple.has_couple) {
                rlPhotoContainerTopLine.visibility = View.VISIBLE
                listPhotos.visibility = View.GONE
                rlPhotoContainerBottomLine.visibility = View.GONE
                rlPhotoContainer.visibility = View.VISIBLE
            } else {
                rlPhotoContainer.visibility = View.GONE
            }
        }

        // controlView runs before build so the social buttons are settled before build changes the
        // seat-control rows.
        controlView(mUserInfoResult)

        // Only on the viewer's own profile is the temporary-message privacy copied into
        // RoomTempManager, by setting or clearing flag 32.
        if (GlobalUserState.getGlobalState().getUserId() == mUserInfoResult.id) {
            if (mUserInfoResult.privacy != null && mUserInfoResult.privacy.disableTempMsg()) {
                RoomTempManager.addFlags(32)
            } else {
                RoomTempManager.clearFlags(32)
            }
        }

        handleFamilyDetail(mUserInfoResult)
        // The decoration loads asynchronously. build below runs regardless, so the plain card
        // appears first and the decoration is applied later by onUserResult.
        if (!TextUtils.isEmpty(mUserInfoResult.card_effect?.decor_type)) {
            loadCardEffect(mUserInfoResult.card_effect.decor_type, mUserInfoResult)
        }
        build()

    }

    /**
     * Works on the parameter rather than the field. Click listeners created here capture this same
     * object.
     */
    private fun handleFamilyDetail(mUserInfoResult: UserInfoResult) {
        if (mUserInfoResult.group != null) {
            setHasFamily(true)
            //展示家族徽章
            FamilyTools.showLevelBadge(getContext(), mUserInfoResult.group, mFamilyBadge)
            //展示家族名称
            if (!TextUtils.isEmpty(mUserInfoResult.group.pf_dis)) {
                mFamilyName.text =
                    MessageUtils.getString(R.string.string_family_detail_dialog_shortname, mUserInfoResult.group.pf_dis)
            } else {
                mFamilyName.text = MessageUtils.getString(
                    R.string.string_family_detail_dialog_shortname,
                    mUserInfoResult.group.short_name
                )
            }
            //设置打开家族按钮点击事件
            mFamilyContainer.setOnClickListener {
                FamilyServiceHelper.openFamilyWithId(context, mUserInfoResult.group.group_id)
                dismiss()
            }
            //展示家族角色
            if (mUserInfoResult.group.is_owner) {
                mFamilyTitle.setTextColor(Color.parseColor("#BE2E2E"))
            } else {
                mFamilyTitle.setTextColor(FamilyTools.getTitleColor(mUserInfoResult.group.title))
            }
            if (!TextUtils.isEmpty(mUserInfoResult.group.title_name)) {
                mFamilyTitle.setText(mUserInfoResult.group.title_name)
            } else {
                mFamilyTitle.text = FamilyTools.getTitleName(mUserInfoResult.group.title)
            }
            //更新自己的家族信息
            if (CommonHelper.isCurrentUser(mUserInfoResult.id)) {
                FamilyMemo.UpdateMemo(mUserInfoResult.group)
            }
        } else {
            setHasFamily(false)
        }
    }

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
     * Runs in init before any data exists. Each handler reads mUserInfoResult when tapped, not
     * when it is registered.
     */
    private fun initListener() {
        // Tapping the backdrop closes the dialog.
        bg?.setOnClickListener { dismiss() }
        btnReport.setOnClickListener {
            mUserInfoResult?.let {
                ReportDialog(context, it.id, it.name).show()
            }
        }
        btnAddBlackList.setOnClickListener { addBlackToList() }
        // Acts only once user info has loaded, then closes the dialog.
        llKickOut.setOnClickListener {
            if (mUserInfoResult != null) {
                mFMRoomContext?.kickOut(-1)
                dismiss()
            }
        }
        // The mic ban at mPosition is lifted before the seat is vacated. This handler does not
        // wait for user info.
        btnDownSeat.setOnClickListener {
            mFMRoomContext?.unBanMic(mPosition)
            mFMRoomContext?.downSeat(mPosition)
            dismiss()
        }
        btnCancel.setOnClickListener { dismiss() }
        llUserDetailContainer.setOnClickListener {
            mUserInfoResult?.let {
                PersonalInfoActivity.Launch(context, it.id)
            }
        }
        llAddFriend.setOnClickListener {
            mUserInfoResult?.let {
                // Success, failure and the third callback all just close the dialog.
                ApiManager.addFriend(
                    { runSafely { dismiss() } },
                    { runSafely { dismiss() } },
                    { runSafely { dismiss() } },
                    it.id,
                    true
                )
                // Reported as soon as the request is issued, not after it succeeds. A null room id
                // or user id is sent as an empty string.
                ReportUtils.friendRequestSend("FM房", mFMRoomContext?.getRoomId() ?: "", "FM房", it.id ?: "")
            }
        }
        llSendGift.setOnClickListener {
            mUserInfoResult?.let {
                // The viewer's tourist check comes before the target's. Either one shows a toast
                // and keeps the dialog open.
                if (GlobalUserState.getGlobalState().isTourist) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_login_send_gift))
                    return@let
                }
                if (Utils.checkUserIdIsTourist(it.id)) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_login_send_gift_2))
                    return@let
                }
                // The gift screen opens first, then the dialog closes and the event is reported.
                ExhibitionsActivity.startFromGame("fm", mContext, it.id, it.name, it.sex, it.image, -1)
                dismiss()
                ApplicationReporter.report("gxwiss")
            }
        }
    }

    //控制整体View
    private fun controlView(result: UserInfoResult) {
        llBtnContainer.visibility = View.VISIBLE
        if (PositionHelper.isSelf(result.id)) {
            llAddFriend.visibility = View.GONE
        } else {
            llAddFriend.visibility = View.VISIBLE
        }
        // mUserInfoResult is the same object as result here, because initData assigns the field
        // before calling this method.
        if (!PositionHelper.isSelf(result.id) && !Utils.checkUserIdIsTourist(mUserInfoResult?.id)) {
            llUserReportContainer.visibility = View.VISIBLE
        } else {
            llUserReportContainer.visibility = View.GONE
        }
        if (Utils.checkUserIdIsTourist(GlobalUserState.getGlobalState().userId)) {
            // INVISIBLE keeps the button's space for tourists. An already-blocked user gets GONE
            // on the lines below instead.
            btnAddBlackList.visibility = View.INVISIBLE
        }
        if (result.is_friend) {
            llAddFriend.visibility = View.GONE
        }
        if (result.isBlock) {
            btnAddBlackList.visibility = View.GONE
        }

        if (mFMRoomContext == null) {
            mTemporaryMsg.visibility = View.GONE
            return
        }
        // When the target is not among the room's entered users, the method returns before the
        // temporary-message button gets a click listener, leaving its visibility unchanged.
        if (mFMRoomContext.findEnterUserById(result.id) == null) {
            return
        }

        // The button shows when the viewer is on a seat and the target's seat is reserved, or when
        // the target is a friend, and never for the viewer's own profile. The !! relies on the
        // null check just above.
        if (mFMRoomContext.selfIsUpSeat() && !PositionHelper.isSelf(result.id)
            && mFMRoomContext.isSeatReserved(mFMRoomContext.findEnterUserById(result.id)!!.position)
        ) {
            mTemporaryMsg.visibility = View.VISIBLE
        } else if (result.is_friend && !PositionHelper.isSelf(result.id)) {
            mTemporaryMsg.visibility = View.VISIBLE
        } else {
            mTemporaryMsg.visibility = View.GONE
        }
        mTemporaryMsg.setOnClickListener {
            mUserInfoResult?.let { info ->
                if (AppLifecycleDataStore.blackListManager.isBlacklisted(info.id)) {
                    ToastToolKit.showRes(R.string.user_info_block_hint)
                    return@let
                }
                if (result.privacy != null && result.privacy.disableTempMsg()) {
                    ToastToolKit.showRes(R.string.string_disable_temp_msg_send)
                    return@let
                }
                TemporaryConversationActivity.start(TempUserInfo(info.name, info.id, info.image, info.sex), mContext)
                dismiss()
            }
        }
    }

    /**
     * Inside the ApiResult lambda, this is still the dialog and it is the loaded UserInfoResult,
     * so onBlackListAddResult receives both.
     */
    private fun addBlackToList() {
        mUserInfoResult?.let {
            ApiManager.showTemporaryBlackDialog(mContext, it.id, false, ApiResult<String> { e, s ->
                runSafely { onBlackListAddResult(e, it, this, s) }
            })
        }
    }

    /**
     * The readiness callback goes to onUserResult. If the resources are not ready, onUserResult
     * calls back here, so the check repeats until they are.
     */
    private fun loadCardEffect(s: String?, result: UserInfoResult) {
        ConstellationTools.verifyResource(s) { isReady ->
            onUserResult(this, result, s, isReady)
        }
    }

    /**
     * Chooses the seat-control rows from who is viewing whom. Viewing yourself: controls hidden,
     * and the down-seat button shown unless you are room master. Viewing someone else as room
     * master: controls shown with the seat row in remove mode. As an admin with isSeatOpen(-1)
     * false: controls shown but the mic row hidden. Otherwise: controls hidden.
     */
    fun build() {
        if (mFMRoomContext == null) {
            llSeatControlContainer.visibility = View.GONE
            dismiss()
            return
        }
        val isEmpty = mUserInfoResult == null
        val isSelf = PositionHelper.isSelf(mUserInfoResult?.id)
        val isRoomMaster = mFMRoomContext.selfIsRoomMaster()
        val isAdmin = PositionHelper.isAdmin()
        val isRoomLock = mFMRoomContext.isSeatOpen(-1)
        // With no user, only the invite-to-seat options remain. The user info, mic row, kick-out
        // and down-seat button are all hidden.
        if (isEmpty) {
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
            if (isSelf) {
                llSeatControlContainer.visibility = View.GONE
                if (isRoomMaster) {
                    btnDownSeat.visibility = View.GONE
                } else {
                    btnDownSeat.visibility = View.VISIBLE
                }

            } else {
                if (isRoomMaster) {
                    llSeatControlContainer.visibility = View.VISIBLE
                } else if (isAdmin && !isRoomLock) {
                    llSeatControlContainer.visibility = View.VISIBLE
                    llMicUI.visibility = View.GONE
                } else {
                    llSeatControlContainer.visibility = View.GONE
                }
                btnDownSeat.visibility = View.GONE
                toDownSeat()

                // Example: an admin with isSeatOpen(-1) false fails (!isAdmin || isRoomLock), so
                // the mic row stays hidden even when the seat is not muted.
                if (!mFMRoomContext.isSeatMuted(-1) && (!isAdmin || isRoomLock)) {
                    toBanMic()
                } else {
                    llMicUI.visibility = View.GONE
                }
            }
        }

        // Applied after the role checks so that it overrides them.
        if (!needButton) {
            llSeatControlContainer.visibility = View.GONE
            btnDownSeat.visibility = View.GONE
        }

        // Runs last, so an audience seat at mPosition hides the mic row even after toBanMic showed
        // it.
        val userSeatIsLock = mFMRoomContext.isSeatLocked(mPosition)
        if (userSeatIsLock) {
            llMicUI.visibility = View.GONE
        }

    }

    private fun toUpSeat() {
        mFMRoomContext?.let {
            // The two checks are independent. Where a guest seat is also an audience seat, the
            // audience-seat icon, text and click listener overwrite the guest-seat ones.
            if (it.isGuestPosition(mPosition)) {
                toUpGuestSeat()
            }
            if (it.isSeatLocked(mPosition)) {
                toUpAudienceSeat()
            }
        }

    }

    /**
     * Uses the same override order as toUpSeat. If the position is neither a guest seat nor a
     * locked seat, llSeatUI keeps whatever visibility the layout gave it.
     */
    private fun toDownSeat() {
        mFMRoomContext?.let {
            if (it.isGuestPosition(mPosition)) {
                toDownGuestSeat()
            }
            if (it.isSeatLocked(mPosition)) {
                toDownAudienceSeat()
            }
        }
    }

    /**
     * Opens the user picker with a forced up-seat request targeting mPosition. The bean is the
     * same one toUpGuestSeat builds; only the icon and text differ.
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

    private fun toDownAudienceSeat() {
        llSeatUI.visibility = View.VISIBLE
        btnSeatUI.setImageResource(R.mipmap.ico_fm_remove_from_seat)
        txtSeatUI.setText(R.string.str_set_down_seat)
        llSeatUI.setOnClickListener {
            mFMRoomContext?.downSeat(mPosition)
            dismiss()
        }
    }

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

    /**
     * Lifts the mic ban before vacating, the same order as btnDownSeat.
     */
    private fun toDownGuestSeat() {
        llSeatUI.visibility = View.VISIBLE
        btnSeatUI.setImageResource(R.mipmap.ic_voice_listen)
        txtSeatUI.setText(R.string.str_set_down_seat)
        llSeatUI.setOnClickListener {
            mFMRoomContext?.unBanMic(mPosition)
            mFMRoomContext?.downSeat(mPosition)
            dismiss()
        }
    }

    /**
     * The tap bans the mic at mPosition and closes the dialog.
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

    /**
     * Mirror of toBanMic, lifting the ban at mPosition.
     */
    private fun toOpenMic() {
        llMicUI.visibility = View.VISIBLE
        btnMicUI.setImageResource(R.mipmap.ico_voice_un_ban_mic)
        txtMicUI.setText(R.string.str_voice_un_ban_mic)
        llMicUI.setOnClickListener {
            mFMRoomContext?.unBanMic(mPosition)
            dismiss()
        }
    }

    /**
     * Clears the window background and sets both dimensions to -1, which is MATCH_PARENT, so the
     * custom backdrop fills the screen.
     */
    override fun onStart() {
        super.onStart()
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        window?.setLayout(-1, -1)
    }

    /**
     * Releasing means destroying the roles flow layout, the only resource released here.
     */
    fun destroy() {
        release()
    }

    override fun release() {
        userRoles.destroy()
    }

    companion object {
        @JvmStatic
        fun onUserResult(dialog: FMChairRedPacketDialog, result: UserInfoResult, s: String?, isReady: Boolean): Unit = with(dialog) {
            if (isReady) {
                mUserName.handleVipInfo(result.vipInfo, Color.WHITE)
                mUserName.setNameEffect(result.name_effect)
                tvUserId.setTextColor(Color.WHITE)
                userLevel.setTextColor(Color.WHITE)
                userPopularity.setTextColor(Color.WHITE)
                mUserLocation.setTextColor(Color.WHITE)
                arrow.setImageResource(R.mipmap.right_room_arrow)
                ConstellationTools.setLeftDrawable(context.resources.getDrawable(R.mipmap.icon_user_popular), userPopularity)
                ConstellationTools.setLeftDrawable(context.resources.getDrawable(R.mipmap.icon_user_location_white), mUserLocation)
                mBottomContainer.setBackgroundResource(R.drawable.bg_voice_bottom_dialog)
                ConstellationTools.decorTopAnim(mDialogAnimTop, s)
                ConstellationTools.decorBottomAnim(mDialogAnimBottom, s)
                ConstellationTools.decorDialogBg(bg, s)
                // Sets the top background to 180dp, the same height passed to decorTitleBg. The
                // measured width is 0 if the container has not been measured yet.
                dialog_bg_top_container?.layoutParams?.apply { height = ScreenUtils.dip2px(180F) }
                ConstellationTools.decorTitleBg(dialog_bg_top, dialog_bg_top_container?.measuredWidth ?: 0, ScreenUtils.dip2px(180F), s)
                // Posted so the frames are laid out after the container has been measured.
                mDialogContainer.post {
                    ConstellationTools.layoutBothFrames(isPhone, mDialogContainer, mDialogAnimTop, mDialogAnimBottom, ScreenUtils.dip2px(39F))
                }
            } else {
                // 资源未就绪，稍后重试
                runSafely({ loadCardEffect(s, result) }, 2000L)
            }
        }

        /** The black-list request answered; handled on the UI thread. */
        @JvmStatic
        fun onRedPacketResult(e: Exception?, user: UserInfoResult?, dialog: FMChairRedPacketDialog?, message: String?) {
            // Passes the dialog through so onBlackListAddResult can reach its name view.
            dialog?.runSafely { onBlackListAddResult(e, user, dialog, message) }
        }

        @JvmStatic
        fun onBlackListAddResult(e: Exception?, user: UserInfoResult?, dialog: FMChairRedPacketDialog?, message: String?) {
            if (e == null && user != null && dialog != null) {
                AppLifecycleDataStore.blackListManager.addToBlackList(user.id)
                UnifiedBridgeHelper.SendBlackListAddAction(user.id)
                AppLifecycleDataStore.setNickname(dialog.mUserName, null, user.id, "", user.name, false)
            }
            ToastToolKit.showSafe(message)
        }

        /** The user info request answered; the response can arrive after the dialog is gone. */
        @JvmStatic
        fun onUserInfoLoaded(dialog: FMChairRedPacketDialog?, result: UserInfoResult?, e: Exception?) {
            // The exception is not inspected. A null result reaches initData, which dismisses the
            // dialog.
            dialog?.runSafely { onUserInfoReady(dialog, result) }
        }

        @JvmStatic
        fun onUserInfoReady(dialog: FMChairRedPacketDialog?, result: UserInfoResult?) {
            // A null dialog makes this a no-op.
            dialog?.initData(result)
        }

        /** The card decoration's resources were not ready: tried again. */
        @JvmStatic
        fun handleUserInfoResult(dialog: FMChairRedPacketDialog, decorType: String, result: UserInfoResult?) {
            // A null result skips the retry altogether.
            if (result != null) dialog.loadCardEffect(decorType, result)
        }
    }
}
