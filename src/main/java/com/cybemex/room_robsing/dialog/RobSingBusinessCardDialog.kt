/*
 * Shows a full-screen profile card for one member of a singing room and picks which actions the
 * viewer may take on that member. The constructor inflates and binds the layout, sets window flags
 * and card width, then requests the member's info. The result comes back through runSafely into
 * handleUserInfoResult, which fills the identity, family, match-stats, photo and couple sections,
 * then sets the action buttons from robSingContext state and the friendship flag. If the info
 * names a card decoration, loadCardEffect checks the resource, and the companion onUserResult
 * hands the outcome to onCardEffectReady2, which restyles the card and posts a final layout pass.
 */
package com.cybemex.room_robsing.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.cybemex.family.FamilyInfoActivity
import com.cybemex.room_robsing.adapter.ProfilePhotoAdapter
import com.cybemex.room_robsing.context.IRobSingContext
import com.cybemex.room_robsing.databinding.LayoutDialogRobSingBusinessCardBinding
import java.text.DecimalFormat
import cybemex.project.LogicUtils
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.effect.medal.MedalListInfoDialog
import cybemex.project.common.effect.medal.MedalPatch
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.family.FamilyMemo
import cybemex.project.common.family.FamilyTools
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.service.CoupleServiceHelper
import cybemex.project.common.tool.ConstellationTools
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.Utils
import cybemex.project.findFragmentActivity
import unnamed.CommonHelper

/**
 * 个人名片
 */
class RobSingBusinessCardDialog : SafeDialog {

    private val mContext: Context
    /**
     * The member whose card is shown. Its id drives the info request, gifting and friend requests,
     * and its position decides whether the wheat button can appear.
     */
    private var roomMember: EnterRoomResult.EnterRoomUserItem
    private lateinit var binding: LayoutDialogRobSingBusinessCardBinding

    /**
     * Set only through setTheWheatListener. While null, a wheat click does nothing.
     */
    private var callback: (() -> Unit)? = null
    private var callbackOut: (() -> Unit)? = null
    /**
     * Assigned only after every section handler has run without throwing. toProfile passes it when
     * present and otherwise falls back to mId.
     */
    private var response: UserInfoResult? = null
    private val robSingContext: IRobSingContext
    /**
     * Filled from data.id at the start of handleUserDetail, so it is set even if a later section
     * throws. It stays empty if the info request fails without a placeholder.
     */
    private var mId = ""
    /**
     * Decided in initDialogParams and read in layoutCardEffect to choose the width that decoration
     * frames may span.
     */
    private var isPhone = true

    /**
     * Order matters. binding is lateinit and is assigned in initView, and initDialogParams reads
     * binding.llTopContainer. handleUserInfo runs last so its asynchronous result always finds the
     * views bound.
     */
    constructor(mContext: Context, robSingContext: IRobSingContext, roomMember: EnterRoomResult.EnterRoomUserItem) : super(mContext, R.style.Dialog_FullScreen) {
        this.mContext = mContext
        this.robSingContext = robSingContext
        this.roomMember = roomMember
        initView()
        initWindow()
        initDialogParams()
        handleUserInfo()
    }

    /*********************************
     * ui event response method
     *********************************/

    private fun onRootClick(v: View) {
        dismiss()
    }

    /**
     * Registered as the root's key listener. It consumes only the back key, dismissing the dialog,
     * and returns false so every other key passes on.
     */
    fun onBackKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            return true
        }
        return false
    }

    private fun onSendGiftClick(v: View) {
        // Two guards run in turn, first on the viewer's own tourist state and then on whether the
        // target id is a tourist id. Either one shows its own toast and stops before the gift
        // screen opens.
        if (GlobalUserState.getGlobalState().isTourist) {
            ToastToolKit.showToast(MessageUtils.getString(R.string.str_login_send_gift))
            return
        }
        val userId = roomMember.id
        if (Utils.checkUserIdIsTourist(userId)) {
            ToastToolKit.showToast(MessageUtils.getString(R.string.str_login_send_gift_2))
            return
        }
        // Opens the gift screen with the "solo_sing" source and the member's id, name, sex, avatar
        // and seat position, then closes the card.
        ExhibitionsActivity.startFromGame("solo_sing", mContext, roomMember.id, roomMember.name, roomMember.sex, roomMember.avatar, roomMember.position)
        dismiss()
    }

    private fun onAddFriendClick(v: View) {
        val id = roomMember.id
        // Three branches cover the viewer being a tourist and the target id passing
        // LogicUtils.isLongNumber. Only a non-tourist viewer and an id that fails that check reach
        // the request. For example, a tourist viewer and a long-number id gets the third toast.
        if (GlobalUserState.getGlobalState().isTourist && !LogicUtils.isLongNumber(id)) {
            //游客逻辑
            ToastToolKit.showToast(MessageUtils.getString(R.string.tourist_friend))
            return
        } else if (!GlobalUserState.getGlobalState().isTourist && LogicUtils.isLongNumber(id)) {
            ToastToolKit.showToast(MessageUtils.getString(R.string.tourist_friend_2))
            return
        } else if (GlobalUserState.getGlobalState().isTourist && LogicUtils.isLongNumber(id)) {
            ToastToolKit.showToast(MessageUtils.getString(R.string.tourist_friend_3))
            return
        }
        val friendId: String? = roomMember.id
        // The three lambdas receive success, failure and error messages. Each one is routed
        // through runSafely before the toast and dismissal run.
        ApiManager.addFriend({ message ->
            onFriendRequestSent(message as String?)
        }, { message ->
            onFriendRequestFailed(message as String?)
        }, { errorMessage ->
            onFriendRequestError(errorMessage as String?)
        }, friendId, true)
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onWheatClick(v: View) {
        // Clicks are ignored silently while robSingContext reports a round playing, so the host
        // callback only runs between rounds.
        if (!robSingContext.isPlaying()) {
            callback?.invoke()
        }
    }

    private fun onOutClick(v: View) {
        if (!robSingContext.isPlaying()) {
            callbackOut?.invoke()
        }
    }

    private fun onFamilyClick(data: UserInfoResult, vg: View) {
        // Only reachable through the listener set in handleFamilyDetail, which exists only when
        // data.group is non-null.
        FamilyInfoActivity.Launch(context, data.group.group_id)
        dismiss()
    }

    /***********************************
     * init view
     ***********************************/
    private fun initView() {
        val root: View = LayoutInflater.from(mContext).inflate(com.cybemex.room_robsing.R.layout.layout_dialog_rob_sing_business_card, null, false)
        //绑定dataBinding
        binding = LayoutDialogRobSingBusinessCardBinding.bind(root)
        // The root must be focusable to receive the back key through onBackKey.
        // onWindowFocusChanged gives it focus again each time the window gains focus.
        root.setFocusable(true)
        root.setFocusableInTouchMode(true)
        root.setOnKeyListener(this::onBackKey)
        root.setOnClickListener(this::onRootClick)
        setContentView(root)
        // Runs after binding is assigned. The add-friend button is not wired here but later in
        // turnIntoAddFriend, and only on non-friend paths.
        listener()
    }

    private fun listener() {
        // This empty listener absorbs taps on the card so they do not reach the root, whose click
        // listener dismisses the dialog. Only taps on the surrounding area close it.
        binding.llTopContainer.setOnClickListener { }
        binding.ltvCardTheWheat.setOnClickListener(this::onWheatClick)
        binding.ltvCardRobOut.setOnClickListener(this::onOutClick)
        // Both out buttons share one handler. handleButton decides which one, if any, is visible.
        binding.ltvCardRobOut2.setOnClickListener(this::onOutClick)
        binding.livCardClose.setOnClickListener(this::onCloseClick)
        binding.ltvCardSendGift.setOnClickListener(this::onSendGiftClick)
    }

    private fun initWindow() {
        if (window != null) {
            // The layout-fullscreen flag and transparent status bar let the full-screen root draw
            // behind the status bar.
            window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window!!.statusBarColor = Color.TRANSPARENT
        }
    }

    /*****************************
     * bind data
     ****************************/
    private fun handleUserInfo() {
        // The response is cast to UserInfoResult? and handed to onUserInfoResult through
        // runSafely, together with any exception.
        ApiManager.getUserInfoWithStatus({ e: Exception?, data: Any? ->
            runSafely { onUserInfoResult(data as UserInfoResult?, e) }
        }, "dialog", roomMember.id, false)
    }

    /**
     * Placeholder used when the request fails for a long-number uid. is_friend is false, so
     * non-admin paths in handleButton offer add-friend, and every game stat, including level, is
     * zero.
     */
    private fun getTouristInfo(): UserInfoResult {
        val result = UserInfoResult()
        result.is_friend = false
        result.id = roomMember.id
        result.name = "Tourist"
        result.image = "http://avatars.example/default_avatar/1.png"
        result.sex = 1
        result.popular = 0
        result.status = ""
        val game = UserInfoResult.UserInfoGameResult()
        result.game = game
        game.experience = 0
        game.win = 0
        game.lose = 0
        game.escape = 0
        game.level = 0
        return result
    }

    /**
     * On error, a uid whose string passes LogicUtils.isLongNumber gets the placeholder card, and
     * any other uid gets only a toast with the error message, leaving the card unfilled.
     */
    fun onUserInfoResult(data: UserInfoResult?, e: Exception?) {
        if (e != null) {
            if (LogicUtils.isLongNumber(roomMember.uid.toString())) {
                handleUserInfoResult(getTouristInfo())
            } else {
                ToastToolKit.showToast(e.message)
            }
        } else {
            handleUserInfoResult(data!!)
        }
    }

    private fun handleUserInfoResult(data: UserInfoResult) {
        // A throw in any handler skips the remaining ones and leaves response null. Because of
        // that, the action buttons are set only if every earlier section succeeds.
        try {
            handleUserDetail(data)
            handleFamilyDetail(data)
            handleCombatDetail(data)
            handlephotosDetail(data)
            handlefereDetail(data)
            handleButton(data)
            // The decoration type is passed on as the resource key. It is only tried when
            // non-empty, so undecorated users keep the default card.
            if (data.card_effect != null && !TextUtils.isEmpty(data.card_effect.decor_type))
                loadCardEffect(data, data.card_effect.decor_type)
            this.response = data
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /*************************************
     **UI 显示
     **************************************/

    private fun handleUserDetail(data: UserInfoResult) {
        mId = data.id

        binding.hdvCardHead.setHeadDecorate(data.avatar_box)
        binding.hdvCardHead.setUserHeadImageUrl(data.image)

        // sid falls back to 0 when there is no special id, and only a positive sid replaces the
        // uid. For example, sid 8888 shows "ID : 8888", while sid 0 shows "ID : " plus the uid.
        val sid = data.special_id_info?.sid ?: 0
        if (data.special_id_info != null && sid > 0) {
            //靓号处理 0-表示默认配置
            binding.ltvCardId.setText("ID : " + sid)
        } else {
            binding.ltvCardId.setText("ID : " + data.uid)
        }

        binding.lvtCardLv.setText("LV." + data.game.level)
        binding.lvtCardHot.setText(data.popular.toString())
        binding.ltvCardName.setText(data.name.toString())
        val vipInfo = data.vipInfo
        // VIP styling on the name is applied only when vipInfo exists and is active.
        if (vipInfo != null && vipInfo.active) {
            binding.ltvCardName.handleVipInfo(vipInfo, Color.WHITE)
        }
        binding.ltvCardName.setNameEffect(data.name_effect)
        // With a pendant decoration, the name is capped at 5 ems to leave room for the decoration
        // beside it.
        if (data.pendant_effect != null && !TextUtils.isEmpty(data.pendant_effect.decor_type)) {
            //设置最大显示限制
            binding.ltvCardName.setMaxEms(5)
            binding.nameDecor.setNameDecorate(data.pendant_effect?.decor_type)
        }

        binding.lclCardHead.setOnClickListener { toProfile() }

        //Medal
        binding.userRoles.setMaxHeight(ScreenUtils.dip2px(75f))
        // Medals are shown in a container capped at 75dp high. Tapping one opens the full list
        // through showAllMedalDialog.
        MedalPatch.bindMedalsWithDefaults(data.role, data.vipInfo, binding.userRoles, binding.tvVip, "#2d1c4c") { effect -> showAllMedalDialog(effect as UserInfoResult.MedalEffect) }

    }

    private fun showAllMedalDialog(effect: UserInfoResult.MedalEffect) {
        // When no FragmentActivity can be found from this context, the medal list is not shown.
        val activity: FragmentActivity? = findFragmentActivity(context)
        if (activity != null) {
            val dialog = MedalListInfoDialog()
            dialog.buildMedalList(effect)
            dialog.showSafe(activity.supportFragmentManager, "medal_list")
        }
    }

    private fun handleFamilyDetail(data: UserInfoResult) {
        val familyInfo = data.group
        if (familyInfo != null) {
            setHasFamily(true)
            val mContext = this.getContext()
            FamilyTools.showLevelBadge(mContext, familyInfo, binding.livFamilyPhoto)
            // The pf_dis name takes priority, and short_name is used only when pf_dis is empty.
            if (!TextUtils.isEmpty(familyInfo.pf_dis)) {
                binding.ltvCardFamily.setText(MessageUtils.getString(R.string.string_family_detail_dialog_shortname, familyInfo.pf_dis))
            } else {
                binding.ltvCardFamily.setText(MessageUtils.getString(R.string.string_family_detail_dialog_shortname, familyInfo.short_name))
            }

            binding.lclCardFamily.setOnClickListener { onFamilyClick(data, it) }

            // Owners get the boss label in a fixed red. Everyone else gets the title text and
            // colour that FamilyTools derives from familyInfo.title.
            if (familyInfo.is_owner) {
                binding.ltvCardFamilyElite.setText(MessageUtils.getString(R.string.string_family_boss))
                binding.ltvCardFamilyElite.setTextColor(Color.parseColor("#BE2E2E"))
            } else {
                binding.ltvCardFamilyElite.setText(FamilyTools.getTitleName(familyInfo.title))
                binding.ltvCardFamilyElite.setTextColor(FamilyTools.getTitleColor(familyInfo.title))
            }

            // The family memo is updated only when the card shows the signed-in user.
            if (CommonHelper.isCurrentUser(data.id)) {
                FamilyMemo.UpdateMemo(familyInfo)
            }
        } else {
            setHasFamily(false)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun handleCombatDetail(data: UserInfoResult) {
        // Success rate is success * 100 / total as a float, formatted with one decimal. For
        // example, 3 of 8 gives 37.5 and shows "37.5%". A total of 0 is handled separately, so the
        // division never sees zero.
        var matching_all = mContext.getString(com.cybemex.room_robsing.R.string.str_card_matching_all)
        var scss = mContext.getString(com.cybemex.room_robsing.R.string.str_card_scss)
        val uiStatsInfo = data.solo
        // With no solo stats, all four stat views are hidden together.
        if (uiStatsInfo != null) {
            binding.ltvCardMatchingAll.visibility = View.VISIBLE
            binding.ltvCardScss.visibility = View.VISIBLE
            binding.viewCard4.visibility = View.VISIBLE
            binding.lImageView.visibility = View.VISIBLE
            binding.ltvCardMatchingAll.setText(matching_all + uiStatsInfo.total)
            if (uiStatsInfo.total == 0) {
                binding.ltvCardScss.setText(scss + "0%")
            } else {
                var df = DecimalFormat("0.0")
                var s = df.format(uiStatsInfo.success * 100f / uiStatsInfo.total)
                binding.ltvCardScss.setText(scss + s + "%")
            }
        } else {
            binding.ltvCardMatchingAll.visibility = View.GONE
            binding.ltvCardScss.visibility = View.GONE
            binding.viewCard4.visibility = View.GONE
            binding.lImageView.visibility = View.GONE
        }
    }

    private fun handlephotosDetail(data: UserInfoResult) {
        // A null or empty photo list hides the whole section. Otherwise photos fill a 4-column
        // grid.
        if (data.photos != null && data.photos.size != 0) {
            binding.lclCardPhoto.visibility = View.VISIBLE
            // Keeps the photo list from taking focus away from the root, whose key listener
            // handles the back key.
            binding.rvCardPhoto.setFocusable(false)
            //照片表格设置
            binding.rvCardPhoto.setLayoutManager(WrapContentGridLayoutManager(this.getContext(), 4))
            var photoAdapter = ProfilePhotoAdapter(this.getContext(), data.photos)
            binding.rvCardPhoto.setAdapter(photoAdapter)
        } else {
            binding.lclCardPhoto.visibility = View.GONE
        }
    }

    private fun handlefereDetail(data: UserInfoResult) {
        // The couple card is shown only when couple data exists and has_couple is true.
        if (data.couple != null && data.couple!!.has_couple) {
            binding.lclCardFere.visibility = View.VISIBLE
            CoupleServiceHelper.showCoupleCard(data, binding.lclCardFere)
        } else {
            binding.lclCardFere.visibility = View.GONE
        }
    }

    /**
     * There are three viewer cases. If the viewed member is an admin, no buttons show while
     * playing and only wheat shows between rounds. If the viewer is room master, a friend gets no
     * buttons while playing and out plus wheat between rounds, and a non-friend gets add-friend,
     * plus the second out button between rounds. Anyone else sees add-friend only for non-friends.
     */
    private fun handleButton(data: UserInfoResult) {
        if (robSingContext.isAdminId(roomMember.id)) {
            if (robSingContext.isPlaying()) {
                setHouseOwner()
            } else {
                setMeWheat()
            }
        } else if (robSingContext.selfIsRoomMaster()) {
            //是房主
            if (data.is_friend) {
                if (robSingContext.isPlaying()) {
                    setHouseOwner()
                } else {
                    setHouseFriend()
                }
            } else {
                if (robSingContext.isPlaying()) {
                    //好友按钮
                    setFriendButt()
                    //添加好友
                    turnIntoAddFriend()
                } else {
                    setHouseNoFriend()
                    //添加好友
                    turnIntoAddFriend()
                }
            }

        } else {
            if (data.is_friend) {
                setHouseOwner()
            } else {
                setFriendButt()
                //添加好友
                turnIntoAddFriend()
            }

        }
    }

    private fun setHasFamily(hasFamily: Boolean) {
        if (hasFamily) {
            binding.lclCardFamily.visibility = View.VISIBLE
        } else {
            binding.lclCardFamily.visibility = View.GONE
        }
    }


    /**
     * Leaves add-friend as the only visible action.
     */
    fun setFriendButt() {
        binding.lclCardButton.setVisibility(View.VISIBLE)
        binding.ltvCardAddFriend.setVisibility(View.VISIBLE)
        binding.ltvCardRobOut.setVisibility(View.GONE)
        binding.ltvCardRobOut2.setVisibility(View.GONE)
        binding.ltvCardTheWheat.setVisibility(View.GONE)
    }

    /**
     * Leaves the wheat button as the only visible action.
     */
    fun setMeWheat() {
        binding.lclCardButton.setVisibility(View.VISIBLE)
        binding.ltvCardAddFriend.setVisibility(View.GONE)
        binding.ltvCardRobOut.setVisibility(View.GONE)
        binding.ltvCardRobOut2.setVisibility(View.GONE)
        binding.ltvCardTheWheat.setVisibility(View.VISIBLE)
    }

    /**
     * For a friend between rounds, shows the first out button. Wheat appears only when the member
     * sits in a player position.
     */
    fun setHouseFriend() {
        binding.lclCardButton.setVisibility(View.VISIBLE)
        binding.ltvCardAddFriend.setVisibility(View.GONE)
        binding.ltvCardRobOut.setVisibility(View.VISIBLE)
        binding.ltvCardRobOut2.setVisibility(View.GONE)
        if (robSingContext.isPlayerPosition(roomMember.position)) {
            //是玩家
            binding.ltvCardTheWheat.setVisibility(View.VISIBLE)
        } else {
            //观众
            binding.ltvCardTheWheat.setVisibility(View.GONE)
        }
    }

    /**
     * Hides the whole button row. Every case that offers no action uses it, whatever the viewer's
     * role.
     */
    fun setHouseOwner() {
        binding.lclCardButton.setVisibility(View.GONE)
        binding.ltvCardAddFriend.setVisibility(View.GONE)
        binding.ltvCardRobOut.setVisibility(View.GONE)
        binding.ltvCardRobOut2.setVisibility(View.GONE)
        binding.ltvCardTheWheat.setVisibility(View.GONE)
    }

    /**
     * Shows add-friend with the second out button. As in setHouseFriend, wheat depends on the
     * member's seat being a player position.
     */
    fun setHouseNoFriend() {
        binding.lclCardButton.setVisibility(View.VISIBLE)
        binding.ltvCardAddFriend.setVisibility(View.VISIBLE)
        binding.ltvCardRobOut.setVisibility(View.GONE)
        binding.ltvCardRobOut2.setVisibility(View.VISIBLE)
        if (robSingContext.isPlayerPosition(roomMember.position)) {
            //是玩家
            binding.ltvCardTheWheat.setVisibility(View.VISIBLE)
        } else {
            //观众
            binding.ltvCardTheWheat.setVisibility(View.GONE)
        }
    }

    private fun turnIntoAddFriend() {
        // Until this runs, the add-friend button has no listener, so making it visible alone does
        // nothing.
        binding.ltvCardAddFriend.setOnClickListener(this::onAddFriendClick)
    }

    /**
     * 添加好友的回调
     */
    private fun onFriendRequestSent(message: String?) {
        // Success, failure and error all close the card after their toast. Only success also sends
        // a report.
        runSafely(this::onFriendRequestSucceeded)
    }

    private fun onFriendRequestSucceeded() {
        ToastToolKit.showToastRes(com.cybemex.room_robsing.R.string.str_sned_success)
        // Reports the sent request with the room id and the target member's id.
        ReportUtils.friendRequestSend("抢唱房", robSingContext.getRoomId(), "抢唱房", roomMember.id)
        this.dismiss()
    }

    private fun onFriendRequestFailed(message: String?) {
        runSafely(this::onAddFriendFailed)
    }

    private fun onFriendRequestError(errorMessage: String?) {
        runSafely { onAddFriendError(errorMessage) }
    }

    /**
     * 添加好友失败
     */
    private fun onAddFriendFailed() {
        ToastToolKit.showToastRes(com.cybemex.room_robsing.R.string.str_sned_failure)
        this.dismiss()
    }

    /**
     * 显示添加好友的错误信息
     */
    fun onAddFriendError(errorMessage: String?) {
        ToastToolKit.showToast(errorMessage)
        this.dismiss()
    }

    private fun toProfile() {
        // A full response lets the profile open with the data already loaded. Otherwise only the
        // id is passed.
        if (response != null) {
            PersonalInfoActivity.LaunchWithUserInfo(mContext, response)
        } else {
            PersonalInfoActivity.Launch(mContext, mId)
        }
        this.dismiss()
    }

    private fun initDialogParams() {
        // The card gets a fixed 360dp when the screen has more than a quarter of its width to
        // spare, and 85% of the screen otherwise. For example, on a 1080px-wide screen where 360dp
        // is 1080px, nothing is spare, so the card is 918px and isPhone is true.
        val width = ScreenUtils.dip2px(360f)
        val params = binding.llTopContainer.getLayoutParams()
        if (ScreenUtils.screenWidth - width > (ScreenUtils.screenWidth * 0.25F).toInt()) {
            params.width = width
            isPhone = false
        } else {
            params.width = (ScreenUtils.screenWidth * 0.85F).toInt()
            isPhone = true
        }
    }


    fun loadCardEffect(data: UserInfoResult, url: String) {
        // The verification result goes through the companion onUserResult into onCardEffectReady2.
        // The lambda holds this dialog until it runs.
        ConstellationTools.verifyResource(url) { success: Boolean ->
            onUserResult(this, data, url, success)
        }
    }

    private fun onCardEffectReady2(data: UserInfoResult, url: String, success: Boolean) {
        // On failure, another check is scheduled after 2000 ms, and every further failure
        // schedules the next one.
        if (!success) {
            // 加载失败时 2 秒后重试
            runSafely({ loadCardEffect(data, url) }, 2000L)
            return
        }
        //更换layout
        binding.ltvCardName.handleVipInfo(data.vipInfo, -1)
        binding.ltvCardName.setNameEffect(data.name_effect)
        binding.ltvCardId.setTextColor(Color.WHITE)
        binding.lvtCardLv.setTextColor(Color.WHITE)
        binding.lvtCardHot.setTextColor(Color.WHITE)
        binding.livCradArrow.setImageResource(R.mipmap.right_room_arrow)

        ConstellationTools.decorTopAnim(binding.dialogAnimTop, url)
        ConstellationTools.decorBottomAnim(binding.dialogAnimBottom, url)
        ConstellationTools.decorDialogBg(binding.bg, url)
        // Extra header height comes from the medal rows, and later rules overwrite earlier ones.
        // More than 3 titles gives 50dp, and 1 to 3 titles give 25dp. More than 4 customs, or more
        // than 3 customs with active VIP, sets 25dp. So 5 titles and 5 customs end at 25dp.
        var titleSize = 0f
        data.role?.let { role ->
            if (role.titles != null && role.titles.isNotEmpty()) {
                if (role.titles.size > 3) {
                    titleSize = 50f
                } else {
                    titleSize = 25f
                }
            }
            role.customs?.let {
                if (role.customs.size > 4) {
                    titleSize = 25f
                }
            }
            if (role.customs != null && role.customs.size > 3) {
                if (data.vipInfo != null && data.vipInfo.active) {
                    titleSize = 25f
                }
            }
        }
        // Adds to the existing height in place, then hands the new height and current measured
        // width to the title background.
        binding.ivTopBg.layoutParams.height += ScreenUtils.dip2px(titleSize)
        ConstellationTools.decorTitleBg(binding.ivTopBg, binding.ivTopBg.measuredWidth, binding.ivTopBg.layoutParams.height, url)
        // Posted so layoutCardEffect runs after layout, once the container's real width is known.
        binding.llTopContainer.post { layoutCardEffect() }

    }

    private fun layoutCardEffect() {
        val parent = binding.llTopContainer
        val top = binding.dialogAnimTop
        val bottom = binding.dialogAnimBottom
        val windowWidth = ScreenUtils.screenWidth
        // On phones, frames may span the whole screen. Otherwise the container width is scaled
        // back up by 0.85, then capped at the screen width. For example, a 720px container gives
        // 847px.
        val maxWidth = if (isPhone) windowWidth else (parent.width / 0.85F).toInt()
        val left = Math.min(maxWidth, windowWidth)
        ConstellationTools.layoutTopFrame(parent, top, left, 0)
        ConstellationTools.layoutBottomFrame(parent, bottom, left)
    }

    override fun onStart() {
        super.onStart()
        if (window != null) {
            // A transparent, match-parent window makes the root cover the screen, so taps outside
            // the card reach onRootClick.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Replaces any earlier callback. onWheatClick reads it at click time.
     */
    fun setTheWheatListener(callback: () -> Unit) {
        this.callback = callback
    }

    fun setOutListener(callbackOut: () -> Unit) {
        this.callbackOut = callbackOut
    }

    override fun release() {

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Gives focus back to the root whenever focus changes, so the back key keeps reaching
        // onBackKey.
        binding.root.requestFocus()
    }

    companion object {
        @JvmStatic
        fun onUserResult(dialog: RobSingBusinessCardDialog, data: UserInfoResult, url: String, success: Boolean) {
            dialog.onCardEffectReady2(data, url, success)
        }
    }
}
