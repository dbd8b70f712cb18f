/*
 * Shows a full-screen profile card for one spy-room player: it starts from the SpyRoomPlayer
 * passed in, then fills in from a UserInfoResult fetched by user id. Construction runs in a fixed
 * order: it inflates the layout, binds views, sizes the card and wires the static listeners, then
 * starts the user-info request. The reply passes through runSafely into refreshView. refreshView
 * caches the result, copies the friend and block flags into mUser, and chooses which buttons show,
 * based on whether the player is the viewer and whether the viewer is room master. Action buttons
 * hand off to ApiManager, RoomSocketEngineHelper or other screens, and most of them dismiss the
 * card. A non-empty card-effect type triggers a resource check; on success the card is restyled
 * white and the decor frames are laid out after measuring.
 */
package cybemex.project.spyroom.dialog

import com.mirezo.action.ApiResult
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState

import cybemex.project.common.PersonalDataHelper
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.dialog.ReportDialog
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.family.FamilyMemo
import cybemex.project.common.family.FamilyTools
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.service.CoupleServiceHelper
import cybemex.project.common.service.FamilyServiceHelper
import cybemex.project.common.tool.ConstellationTools
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.ConstellationFrameAnimView
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.VipNameView
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.spyroom.SpyRoomConfig
import cybemex.project.spyroom.data.SpyRoomHelper
import cybemex.project.spyroom.model.SpyRoomPlayer
import cybemex.project.style

import org.greenrobot.eventbus.EventBus

import unnamed.CommonHelper
import unnamed.LogStringUtils

/**
 * needGift is only applied inside refreshView, so both gift buttons keep their layout visibility
 * until user info has arrived.
 */
class SpyRoomPlayerDialog(context: Context, player: SpyRoomPlayer, needGift: Boolean = true)
    : SafeDialog(context, R.style.Dialog_FullScreen) {

    private val TAG = "SpyRoomPlayerDialog"
    private var mContext = context
    /**
     * This is the same object the caller passed in. refreshView writes is_friend and isBlock into
     * it, so later block checks read the server state.
     */
    private var mUser: SpyRoomPlayer = player
    private var needGift = needGift
    private var mRootView: View? = null
    private var mDialogContainer: View? = null
    private var tv_spy_room_player_name: VipNameView? = null
    private var tv_spy_room_player_level: TextView? = null
    private var tv_spy_room_player_popularity: TextView? = null
    private var tv_spy_room_good_win_num: TextView? = null
    private var tv_spy_room_spy_win_num: TextView? = null
    private var iv_spy_room_player_head: HeadDecorView? = null
    private var btn_spy_room_report: TextView? = null
    private var btn_spy_room_block: TextView? = null
    private var btn_spy_room_send_gift1: Button? = null
    private var btn_spy_room_send_gift2: Button? = null
    private var btn_spy_room_add_friend: Button? = null
    private var ll_spy_room_bottom_btn_container1: LinearLayout? = null
    private var ll_spy_room_bottom_btn_container2: LinearLayout? = null
    private var rl_spy_room_player_info_container: ConstraintLayout? = null
    private var btn_spy_room_kick_out1: Button? = null
    private var btn_spy_room_kick_out2: Button? = null
    private var iv_spy_room_close: ImageView? = null
    private var dialog_anim_top: ConstellationFrameAnimView? = null
    private var dialog_anim_bottom: ConstellationFrameAnimView? = null
    private var imageView11: ImageView? = null
    private var id_family_container: RelativeLayout? = null
    /**
     * Stays null until a non-null result reaches refreshView. The info-container click uses it to
     * choose between opening the profile by id and opening it with the cached result.
     */
    private var userInfo: UserInfoResult? = null

    private var bg: ImageView? = null
    private var dialog_bg_top: ImageView? = null

    /**
     * Set by initDialogParams and read by updateCardEffectLayout to pick the width that the decor
     * frames are laid out against.
     */
    private var isPhone = false

    /**
     * init must run before loadUserInfo, because refreshView fills views and sets click listeners
     * that only exist once the layout is inflated.
     */
    init {
        init()
        loadUserInfo()
    }

    private fun init() {
        val inflater = LayoutInflater.from(mContext)
        mRootView = inflater.inflate(R.layout.layout_spy_dialog_room_player, null)
        // The root must be focusable to receive key events. Back is consumed and dismisses the
        // card; every other key falls through to the dialog's normal handling.
        mRootView?.isFocusable = true
        mRootView?.isFocusableInTouchMode = true
        mRootView?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        setContentView(mRootView!!)
        // Lets the content extend under the status bar, and clears the bar's color so the
        // full-screen root shows through.
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window?.statusBarColor = Color.TRANSPARENT
        //init view
        mRootView?.let {
            mDialogContainer = it.findViewById(R.id.dialog_container)
            mDialogAnimTop = it.findViewById(R.id.dialog_anim_top)
            mDialogAnimBottom = it.findViewById(R.id.dialog_anim_bottom)

        }

        findViewById<ImageView>(R.id.birthday_icon)?.let {
            mBirthdayIcon = it
        }
        rl_spy_room_player_info_container = findViewById(R.id.rl_spy_room_player_info_container)
        btn_spy_room_block = findViewById(R.id.btn_spy_room_block)
        btn_spy_room_report = findViewById(R.id.btn_spy_room_report)
        iv_spy_room_close = findViewById(R.id.iv_spy_room_close)
        btn_spy_room_send_gift1 = findViewById(R.id.btn_spy_room_send_gift1)
        btn_spy_room_send_gift2 = findViewById(R.id.btn_spy_room_send_gift2)
        iv_spy_room_player_head = findViewById(R.id.iv_spy_room_player_head)

        tv_user_id = findViewById(R.id.tv_user_id)
        user_location = findViewById(R.id.user_location)

        findViewById<VipNameView?>(R.id.tv_spy_room_player_name)?.let {
            tv_spy_room_player_name = it
        }
        tv_spy_room_player_level = findViewById(R.id.tv_spy_room_player_level)
        tv_spy_room_player_popularity = findViewById(R.id.tv_spy_room_player_popularity)
        tv_spy_room_good_win_num = findViewById(R.id.tv_spy_room_good_win_num)
        tv_spy_room_spy_win_num = findViewById(R.id.tv_spy_room_spy_win_num)
        ll_spy_room_bottom_btn_container1 = findViewById(R.id.ll_spy_room_bottom_btn_container1)
        ll_spy_room_bottom_btn_container2 = findViewById(R.id.ll_spy_room_bottom_btn_container2)
        btn_spy_room_kick_out1 = findViewById(R.id.btn_spy_room_kick_out1)
        btn_spy_room_add_friend = findViewById(R.id.btn_spy_room_add_friend)
        btn_spy_room_kick_out2 = findViewById(R.id.btn_spy_room_kick_out2)
        dialog_anim_top = findViewById<ConstellationFrameAnimView>(R.id.dialog_anim_top)
        dialog_anim_bottom = findViewById<ConstellationFrameAnimView>(R.id.dialog_anim_bottom)
        imageView11 = findViewById(R.id.imageView11)
        bg = findViewById(R.id.bg)
        dialog_bg_top = findViewById(R.id.dialog_bg_top)
        id_family_container = findViewById<RelativeLayout>(R.id.id_family_container)
        id_family_badge = findViewById(R.id.id_family_badge)
        id_family_name = findViewById(R.id.id_family_name)
        id_family_title = findViewById(R.id.id_family_title)
        //event
        mRootView?.setOnClickListener {
            dismiss()
        }
        mDialogContainer?.setOnClickListener {
            // swallow clicks inside the card so they do not dismiss the dialog
        }
        // Runs after mDialogContainer has been looked up. Without that lookup, param would be null
        // and the width would silently stay as the layout defines it.
        initDialogParams()
        initChildView()
    }


    private fun initChildView() {
        // If the player id is a tourist, only a login toast is shown. Otherwise the profile screen
        // opens, using the cached result when it exists. The dialog dismisses in both cases.
        rl_spy_room_player_info_container?.setOnClickListener {
            if (Utils.checkUserIdIsTourist(mUser.getUserId())) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_login_info))
            } else {
                if (userInfo == null) {
                    PersonalInfoActivity.Launch(mContext, mUser.getUserId())
                } else {
                    PersonalInfoActivity.LaunchWithUserInfo(mContext, userInfo)
                }
            }
            this.dismiss()
        }

        btn_spy_room_block?.setOnClickListener {
            try {
                // Blocking needs three things: the target is not the viewer, is not already
                // blocked, and is not a tourist. Any exception thrown by these checks or by
                // block() shows the block tip toast instead.
                if (!SpyRoomHelper.isSelf(mUser.getUserId()) && !mUser.isBlock && !Utils.checkUserIdIsTourist(mUser.getUserId())) {
                    block()
                }
            } catch (e: Exception) {
                ToastToolKit.showRes(R.string.str_spy_room_block_tip_message)
                e.printStackTrace()
            }
        }

        btn_spy_room_report?.setOnClickListener {
            ReportDialog(context, mUser.getUserId(), mUser.getUserName()).show()
        }

        iv_spy_room_close?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The card is 360dp wide unless that leaves too little margin. For example, on a 1080px screen
     * at density 3 the card would be 1080px, the gap is 0 (not above 270), so the width becomes
     * 918px and isPhone is true. On a 1600px screen at density 2 the card is 720px, the gap of 880
     * exceeds 400, so it stays 720px and isPhone is false.
     */
    private fun initDialogParams() {
        // 1 固定 360dp
        val dialog_width = ScreenUtils.dip2px(360f)
        val param = mDialogContainer?.layoutParams
        val screen_width = ScreenUtils.screenWidth
        //计算一个间距
        val space = screen_width - dialog_width
        if (space > (screen_width * 0.25f).toInt()) { // 差距大于0.25屏幕宽 大屏幕
            param?.width = dialog_width
            isPhone = false
        } else { // 小屏幕
            param?.width = (screen_width * 0.85f).toInt()
            isPhone = true
        }
    }


    /**
     * Each time the window gains or loses focus, focus is requested back on the root so its key
     * listener keeps receiving the back key.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        mRootView?.requestFocus()
    }

    override fun onStart() {
        super.onStart()
        // A transparent background and a match-parent layout make the root cover the screen. That
        // is what lets an outside tap dismiss the dialog.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun release() {

    }


    private var mDialogAnimTop: ConstellationFrameAnimView? = null
    private var mDialogAnimBottom: ConstellationFrameAnimView? = null

    /**
     * Must run after layout, because getWidth is 0 before that; loadCardEffectResource therefore
     * posts it. On phones the frame width is the screen width. Otherwise it is the card width
     * divided by 0.85, capped at the screen width. Example: a 720px card gives 847px, and on a
     * 1600px screen it stays 847px.
     */
    private fun updateCardEffectLayout() {
        val cardEffectScreenWidth = Math.min(
                if (isPhone) ScreenUtils.screenWidth else (mDialogContainer!!.getWidth() / 0.85f).toInt(),
                ScreenUtils.screenWidth
        )
        ConstellationTools.layoutTopFrame(mDialogContainer, mDialogAnimTop, cardEffectScreenWidth, 0)
        ConstellationTools.layoutBottomFrame(mDialogContainer, mDialogAnimBottom, cardEffectScreenWidth)
    }


    //获取别人的用户信息
    private fun loadUserInfo() {

        // An empty id sends no request, so the card keeps only its layout defaults and the
        // listeners set in init.
        if (!TextUtils.isEmpty(mUser.getUserId())) {
            try {
                val userId = mUser.getUserId()
                // The callback passes on a null or failed result unchanged. refreshView then
                // returns early, and no state changes.
                ApiManager.getUserInfoWithStatus(
                        { error, result -> loadUserInfoResult((result as UserInfoResult?), error) },
                        "dialog",
                        userId,
                        false
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    //拉取信息回来
    private fun loadUserInfoResult(result: UserInfoResult?, error: Exception?) {
        this.runSafely { refreshView(result) }
    }

    private var id_family_badge: ImageView? = null
    private var id_family_name: TextView? = null
    private var id_family_title: TextView? = null

    private var mBirthdayIcon: ImageView? = null

    @SuppressLint("SetTextI18n")
    private fun refreshView(userInfo: UserInfoResult?) {
        // A null result leaves every field and the cached userInfo untouched.
        if (userInfo == null) return
        this.userInfo = userInfo
        // The flags go into mUser so that the block button's click check uses them, not just the
        // display code below.
        mUser.also {
            it.setFriend(userInfo.is_friend)
            it.isBlock = userInfo.isBlock
        }
        if (!TextUtils.isEmpty(userInfo.image)) {
            val headUrl = userInfo.image
            PicassoUtils.loadPlaceholderView(
                    iv_spy_room_player_head?.realHeadImage,
                    headUrl,
                    R.mipmap.default_head
            )
        }
        val specialIdInfo = userInfo.special_id_info
        // A special id with sid above 0 takes priority and is formatted by a string resource.
        // Otherwise the plain uid is shown as "ID:<uid>", and a null uid clears the text.
        if (specialIdInfo != null && specialIdInfo.sid > 0) {
            tv_user_id?.text = "${MessageUtils.getString(R.string.string_user_info_uid, specialIdInfo.sid)}"
        } else {
            userInfo.uid?.let {
                tv_user_id?.text = "ID:$it"
            } ?: run {
                tv_user_id?.text = ""
            }

        }

        // Location is hidden when the privacy settings disable it. With no privacy object, or
        // location allowed, visibility depends on whether a location string exists.
        userInfo.privacy?.let {
            if (it.disableLocation()) {
                user_location?.visibility = View.GONE
            } else {
                refreshLocationVisibility(userInfo)
            }
        } ?: run {
            refreshLocationVisibility(userInfo)
        }

        iv_spy_room_player_head?.setUserSex(userInfo.sex)
        iv_spy_room_player_head?.setHeadDecorate(userInfo.avatar_box)


        tv_spy_room_player_name?.text = userInfo.name
        tv_spy_room_player_name?.handleVipInfo(userInfo.vipInfo, Color.BLACK)
        tv_spy_room_player_name?.setNameEffect(userInfo.name_effect)
        tv_spy_room_player_level?.text = MessageUtils.getString(R.string.dialog_user_detail_user_level, userInfo.game.level.toString() + "")
        tv_spy_room_player_popularity?.text = MessageUtils.getString(R.string.user_popular_text, userInfo.popular.toString() + "")
        // The two win counts are only written when undercover stats are present: win goes to the
        // good-win text and lose to the spy-win text.
        if (userInfo.undercover != null) {
            tv_spy_room_good_win_num?.text = userInfo.undercover.win.toString() + ""
            tv_spy_room_spy_win_num?.text = userInfo.undercover.lose.toString() + ""
        }


        // 显示 couple 情侣卡片
        val id_couple_container = findViewById<View>(R.id.id_couple_container)
        CoupleServiceHelper.showCoupleCard(userInfo, id_couple_container)
        handleFamilyDetail(userInfo)


        // Nothing here makes the gift buttons visible again, so when needGift is true they keep
        // the layout's visibility.
        if (!needGift) {
            btn_spy_room_send_gift1?.visibility = View.GONE
            btn_spy_room_send_gift2?.visibility = View.GONE
        }

        //拉黑
        try {
            // Hidden when the target is already blocked, is the viewer, or is a tourist, or when
            // the viewer is a tourist. If any of these checks throws, the button is hidden as
            // well.
            btn_spy_room_block?.visibility = if (userInfo.isBlock || SpyRoomHelper.isSelf(userInfo.id) || Utils.checkUserIdIsTourist(userInfo.id) || Utils.checkUserIdIsTourist(PersonalDataHelper.getPersonalData()?.getUserId())) {
                View.GONE
            } else View.VISIBLE
        } catch (e: Exception) {
            btn_spy_room_block?.visibility = View.GONE
        }


        // The visibility matrix has three cases. For self: report is hidden, container1 is shown,
        // and add-friend and kick1 are hidden. For a master viewing someone else: container2 is
        // shown for friends and container1 for others, with their inner buttons left as the layout
        // sets them. For any other viewer: container1 is shown, kick1 is hidden, and add-friend
        // shows only for non-friends.
        if (SpyRoomHelper.isSelf(mUser.getUserId())) {
            btn_spy_room_report?.visibility = View.GONE
            ll_spy_room_bottom_btn_container1?.visibility = View.VISIBLE
            ll_spy_room_bottom_btn_container2?.visibility = View.GONE
            btn_spy_room_add_friend?.visibility = View.GONE
            btn_spy_room_kick_out1?.visibility = View.GONE
        } else {
            btn_spy_room_report?.visibility = View.VISIBLE
            if (SpyRoomHelper.isMaster()) {
                if (userInfo.is_friend) {
                    ll_spy_room_bottom_btn_container1?.visibility = View.GONE
                    ll_spy_room_bottom_btn_container2?.visibility = View.VISIBLE
                } else {
                    ll_spy_room_bottom_btn_container1?.visibility = View.VISIBLE
                    ll_spy_room_bottom_btn_container2?.visibility = View.GONE
                }
            } else {
                ll_spy_room_bottom_btn_container1?.visibility = View.VISIBLE
                ll_spy_room_bottom_btn_container2?.visibility = View.GONE
                btn_spy_room_kick_out1?.visibility = View.GONE
                if (userInfo.is_friend) {
                    btn_spy_room_add_friend?.visibility = View.GONE
                } else {
                    btn_spy_room_add_friend?.visibility = View.VISIBLE
                }
            }

        }

        //加好友
        btn_spy_room_add_friend?.setOnClickListener {
            onFriendRequest()
        }
        //赠送礼物
        btn_spy_room_send_gift1?.setOnClickListener {
            onSendGiftClick()
        }
        //赠送礼物
        btn_spy_room_send_gift2?.setOnClickListener {
            onSendGiftClickSecond()
        }

        //踢出
        btn_spy_room_kick_out1?.setOnClickListener {
            onKickOutClickWithCheck()
        }

        btn_spy_room_kick_out2?.setOnClickListener {
            onKickOutClick()
        }
        // cardEffect
        if (!TextUtils.isEmpty(userInfo.card_effect?.decor_type)) {
            loadCardEffect(userInfo.card_effect?.decor_type, userInfo)
        }

        //显示生日图标
        if (userInfo.showBirthDayInfo()) {
            mBirthdayIcon?.visibility = View.VISIBLE
            PicassoUtils.loadWithLoader(mBirthdayIcon, userInfo.birthday_info.con_icon)
        } else {
            mBirthdayIcon?.visibility = View.GONE
        }
    }

    private var user_location: TextView? = null
    private var tv_user_id: TextView? = null
    /**
     * Shows location_v2.s when it is non-empty; a null location_v2 or an empty string hides the
     * view.
     */
    private fun refreshLocationVisibility(userInfo: UserInfoResult) {
        if (!TextUtils.isEmpty(userInfo.location_v2?.s)) {
            user_location?.text = userInfo.location_v2.s
            user_location?.visibility = View.VISIBLE
        } else {
            user_location?.visibility = View.GONE
        }
    }

    /**
     * The blacklist dialog is shown by ApiManager. Its string result comes back through
     * blockResult, and any exception while showing it is only logged.
     */
    private fun block() {
        try {
            ApiManager.showTemporaryBlackDialog(mContext, mUser.getUserId(), true, ApiResult<String> { error, result -> blockResult(result, error) })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun blockResult(result: String?, error: Exception?) {
        this.runSafely { handleResultWithError(result, error) }
    }

    /**
     * On success the id is added to the local blacklist and announced through UnifiedBridgeHelper.
     * The result string is shown as a toast whether or not an error occurred.
     */
    private fun handleResultWithError(result: String?, error: Exception?) {
        if (error == null) {
            AppLifecycleDataStore.blackListManager.addToBlackList(mUser.getUserId())
            UnifiedBridgeHelper.SendBlackListAddAction(mUser.getUserId())
        }
        PLog.d(TAG, "result1 = $result")
        ToastToolKit.showSafe(result)
        LogStringUtils.logWithPrefix("result2 = ", result, TAG)
    }

    /**
     * When a group is present, the short-name text prefers pf_dis over short_name and the title
     * text prefers title_name over the name mapped from title. Owners get a fixed red title color;
     * other members get a color chosen by title. When the shown user is the current user, the
     * family memo is also updated. With no group, all four family views are hidden.
     */
    private fun handleFamilyDetail(userInfo: UserInfoResult) {
        userInfo.group?.let {
            setHasFamily(true)
            FamilyTools.showLevelBadge(context, it, id_family_badge)

            if (!TextUtils.isEmpty(it.pf_dis)) {
                id_family_name?.setText(MessageUtils.getString(R.string.string_family_detail_dialog_shortname, it.pf_dis))
            } else {
                id_family_name?.setText(MessageUtils.getString(R.string.string_family_detail_dialog_shortname, it.short_name))
            }
            id_family_container?.setOnClickListener {
                onFamilyClick(userInfo)
            }
            if (it.is_owner) {
                id_family_title?.setTextColor(Color.parseColor("#BE2E2E"))
            } else {
                id_family_title?.setTextColor(FamilyTools.getTitleColor(it.title))
            }

            if (!TextUtils.isEmpty(it.title_name)) {
                id_family_title?.setText(it.title_name)
            } else {
                id_family_title?.setText(FamilyTools.getTitleName(it.title))
            }

            if (CommonHelper.isCurrentUser(userInfo.id)) {
                FamilyMemo.UpdateMemo(it)
            }

        } ?: run {
            setHasFamily(false)
        }
    }

    /**
     * Tourist viewers get a login/register event on EventBus, and the card stays open. Other
     * viewers open the family by group_id, and the card closes.
     */
    private fun onFamilyClick(userInfo: UserInfoResult) {
        if (GlobalUserState.getGlobalState().isTourist()) {
            CommonHelper.postLoginRegisterEvent("家族", EventBus.getDefault())
            return
        }
        val fId = userInfo.group.group_id
        FamilyServiceHelper.openFamilyWithId(context, fId)
        this.dismiss()
    }

    /**
     * A tourist viewer only triggers a login event. Otherwise the request is sent with three
     * callbacks: the first closes the card, and the other two show the returned message. The
     * report event is logged right after sending, whatever the request's outcome.
     */
    private fun onFriendRequest() {
        if (GlobalUserState.getGlobalState().isTourist()) {
            CommonHelper.postLoginRegisterEvent("加好友", EventBus.getDefault())
            return
        }
        ApiManager.addFriend(
                { _ -> this.runSafely { dismiss() } },
                { message -> ToastToolKit.showSafe((message as String)) },
                { message -> ToastToolKit.showSafe((message as String)) },
                mUser.userId,
                true
        )

        ReportUtils.friendRequestSend("卧底房", SpyRoomConfig.roomId, "卧底房", mUser.userId)
    }

    //跳转礼物
    fun onSendGiftClick() {
        if (GlobalUserState.getGlobalState().isTourist()) {
            CommonHelper.postLoginRegisterEvent("送礼物", EventBus.getDefault())
            return
        }
        if (GlobalUserState.getGlobalState().isTourist()) {
            showToastMessage(MessageUtils.getString(R.string.str_login_send_gift))
        } else if (Utils.checkUserIdIsTourist(mUser.getUserId())) {
            showToastMessage(MessageUtils.getString(R.string.str_login_send_gift_2))
        } else {
            ExhibitionsActivity.startFromGame("undercover", mContext, mUser.getUserId(), mUser.getUserName(), mUser.getSex(), mUser.getHeadImageUrl(), mUser.getPosition())
        }
        this.dismiss()
    }

    //跳转礼物
    fun onSendGiftClickSecond() {
        if (GlobalUserState.getGlobalState().isTourist()) {
            CommonHelper.postLoginRegisterEvent("送礼物", EventBus.getDefault())
            return
        }
        if (GlobalUserState.getGlobalState().isTourist()) {
            showToastMessage(MessageUtils.getString(R.string.str_login_send_gift))
        } else if (Utils.checkUserIdIsTourist(mUser.getUserId())) {
            showToastMessage(MessageUtils.getString(R.string.str_login_send_gift_2))
        } else {
            ExhibitionsActivity.startFromGame("undercover", mContext, mUser.getUserId(), mUser.getUserName(), mUser.getSex(), mUser.getHeadImageUrl(), mUser.getPosition())
        }
        this.dismiss()
    }

    //踢人校验
    fun onKickOutClickWithCheck() {
        if (canKickOut()) {
            RoomSocketEngineHelper.kickOut(mUser.getUserId(), null, { _, error -> reactSeatKickOutFailure(error) })
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_playing_can_not_kickout))
        }
        this.dismiss()
    }

    /**
     * Kicking is refused only while a game runs and the target sits in a player position. For
     * example, isGaming true with a player seat returns false, while isGaming false always returns
     * true.
     */
    private fun canKickOut(): Boolean {
        return !SpyRoomConfig.isGaming || !SpyRoomHelper.isPlayer(mUser.getPosition())
    }

    private fun reactSeatKickOutFailure(error: String?) {
        ToastToolKit.showSafe(error)
    }

    /**
     * Same check as onKickOutClickWithCheck, but failures go through reactKickOutFailure; only the
     * second kick button calls it.
     */
    fun onKickOutClick() {
        if (canKickOutChecked()) {
            RoomSocketEngineHelper.kickOut(mUser.getUserId(), null, { _, error -> reactKickOutFailure(error) })
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_playing_can_not_kickout))
        }
        this.dismiss()
    }

    private fun canKickOutChecked(): Boolean {
        return !SpyRoomConfig.isGaming || !SpyRoomHelper.isPlayer(mUser.getPosition())
    }

    private fun reactKickOutFailure(error: String?) {
        ToastToolKit.showSafe(error)
    }

    /**
     * The container and its three children are switched together, so the family row never shows
     * half filled.
     */
    private fun setHasFamily(hasFamily: Boolean) {
        if (hasFamily) {
            id_family_container?.visibility = View.VISIBLE
            id_family_badge?.visibility = View.VISIBLE
            id_family_name?.visibility = View.VISIBLE
            id_family_title?.visibility = View.VISIBLE
        } else {
            id_family_container?.visibility = View.GONE
            id_family_badge?.visibility = View.GONE
            id_family_name?.visibility = View.GONE
            id_family_title?.visibility = View.GONE
        }


    }


    fun showToastMessage(message: String?) {
        ToastToolKit.showSafe(message)
    }


    /**
     * verifyResource reports back through the companion's onUserResult, which forwards the success
     * flag to loadCardEffectResource.
     */
    private fun loadCardEffect(decorType: String?, userInfo: UserInfoResult) {
        ConstellationTools.verifyResource(decorType, { success -> onUserResult(this, userInfo, decorType, success) })
    }

    /**
     * On success the name, id, level, popularity and location text turn white, the arrow and icons
     * switch to light variants, and the decor animations and backgrounds for decorType are
     * applied. On failure, another check is scheduled 2000 ms later, and this repeats on each
     * failed check.
     */
    private fun loadCardEffectResource(userInfo: UserInfoResult, decorType: String?, success: Boolean) {
        if (success) {
            // The name is white, matching the white text applied to the other fields below.
            tv_spy_room_player_name?.handleVipInfo(userInfo.vipInfo, Color.WHITE)
            tv_spy_room_player_name?.setNameEffect(userInfo.name_effect)
            // These non-null assertions throw if the matching view was not found when the layout
            // was bound.
            tv_user_id!!.setTextColor(Color.WHITE)
            tv_spy_room_player_level!!.setTextColor(Color.WHITE)
            tv_spy_room_player_popularity!!.setTextColor(Color.WHITE)
            user_location!!.setTextColor(Color.WHITE)
            imageView11!!.setImageResource(R.mipmap.ic_spy_room_right_arrow_white)
            ConstellationTools.setLeftDrawable(context!!.resources.getDrawable(R.mipmap.icon_user_popular), tv_spy_room_player_popularity)
            ConstellationTools.setLeftDrawable(context!!.resources.getDrawable(R.mipmap.icon_user_location_white), user_location)

            ConstellationTools.decorTopAnim(dialog_anim_top, decorType)
            ConstellationTools.decorBottomAnim(dialog_anim_bottom, decorType)
            ConstellationTools.decorDialogBg(bg, decorType)
            if (dialog_bg_top != null) {
                ConstellationTools.decorTitleBg(dialog_bg_top!!, dialog_bg_top!!.getMeasuredWidth(), dialog_bg_top!!.getMeasuredHeight(), decorType)
            }

            // Posting defers the frame layout until the container has been measured, so
            // updateCardEffectLayout reads a real width instead of 0.
            mDialogContainer?.post { updateCardEffectLayout() }
        } else {
            // resource not ready yet, try again later
            this.runSafely({ loadCardEffect(decorType, userInfo) }, 2000L)
        }
    }

    companion object {
        @JvmStatic
        fun onUserResult(dialog: SpyRoomPlayerDialog, userInfo: UserInfoResult, decorType: String?, success: Boolean) {
            dialog.loadCardEffectResource(userInfo, decorType, success)
        }

        @JvmStatic
        fun refreshUserInfoView(dialog: SpyRoomPlayerDialog, result: UserInfoResult?) {
            dialog.refreshView(result)
        }

        /** The card decoration's resources were not ready: tried again. */
        @JvmStatic
        fun loadCardEffectFromDialog(dialog: SpyRoomPlayerDialog, decorType: String?, userInfo: UserInfoResult?) {
            // A null userInfo skips the retry entirely, because loadCardEffect needs a non-null
            // result.
            if (userInfo != null) dialog.loadCardEffect(decorType, userInfo)
        }

        /** The room's text results (a block, a kick) shown as a toast. */
        fun showToastMessage(message: String?) {
            ToastToolKit.showSafe(message)
        }

        /** The answer to a friend request shown as a toast. */
        fun showFriendRequestToast(message: String?) {
            ToastToolKit.showSafe(message)
        }
    }
}
