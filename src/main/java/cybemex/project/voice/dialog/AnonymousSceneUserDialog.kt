/*
 * Shows a profile card for one voice-room user in an anonymous scene and offers actions on that
 * user. The constructor inflates the layout, binds the views, starts an async fetch of the user's
 * info by mId, loads the background, wires the click handlers and sets the window width. When the
 * fetch succeeds, onUserInfoLoaded passes the result through runSafely to requestUserInfo, which
 * fills in every section and shows or hides the moderator and action buttons. The click handlers
 * live in the companion object and take the dialog as an argument. Most of them act on the seat
 * item mUser, not on the fetched result, and then dismiss the dialog.
 */
package cybemex.project.voice.dialog

import com.mirezo.action.ApiResult
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.nornedex.GlobalUserState

import de.hdodenhof.circleimageview.CircleImageView

import cybemex.project.findFragmentActivity
import cybemex.project.setDialogWindowWidth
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
import cybemex.project.common.service.FamilyServiceHelper
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.FlowLayout
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.VipNameView
import cybemex.project.common.view.WealthDecorView
import cybemex.project.optimize.AppLifecycleDataStore
import com.cybemex.room_robsing.adapter.ProfilePhotoAdapter
import cybemex.project.voice.component.AnonymousSender
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper

import unnamed.CommonHelper

/**
 * mUser is the seat entry the actions use (id, name and seat position); when it is null, every
 * action handler only dismisses. mId is the id whose full profile is fetched.
 */
class AnonymousSceneUserDialog(
    context: Context,
    private val mSender: AnonymousSender,
    private val mUser: EnterRoomResult.EnterRoomUserItem?,
    private val mId: String
) : SafeDialog(context, R.style.DarkDialog) {

    /**
     * Each lateinit view is assigned in initView; reading one before that throws
     * UninitializedPropertyAccessException, so initView must run before anything else touches the
     * views.
     */
    private lateinit var mAddBlack: View
    private lateinit var mUserId: TextView
    private lateinit var mCancel: TextView
    private lateinit var mBackground: ImageView
    private lateinit var mPersonalInfo: View
    private lateinit var mHeadView: HeadDecorView
    private lateinit var mUserName: VipNameView
    private lateinit var mUserLevel: TextView
    private lateinit var mUserRoles: FlowLayout
    private lateinit var mUserPopularity: TextView
    private lateinit var mAnonymousContainer: View
    private lateinit var mAnonymousHeadView: CircleImageView
    private lateinit var mAnonymousRoleName: TextView
    private lateinit var mLocation: TextView
    private lateinit var mPhotoContainer: LinearLayout
    private lateinit var mFamilyContainer: View
    private lateinit var mFamilyBadge: ImageView
    private lateinit var mFamilyName: TextView
    private lateinit var mFamilyTitle: TextView
    private lateinit var mListPhotos: RecyclerView
    private lateinit var mMasterCtrl: View
    private lateinit var mKickOut: TextView
    private lateinit var mSetSide: TextView
    private lateinit var mSendGift: View
    private lateinit var mAddFriend: View
    private lateinit var mInfoContainer: View
    /**
     * Nullable and found without a cast check, so the wealth decoration is applied through a safe
     * call.
     */
    private var mWealthView: WealthDecorView? = null
    private lateinit var mBirthdayIcon: ImageView

    /**
     * The order matters: initData and initListener both use views that initView assigns.
     */
    init {
        initView()
        initData()
        initListener()
        setDialogWindowWidth(window)
    }

    /**
     * Each lambda passes the dialog itself into a companion function, so the handlers reach its
     * private fields through that argument.
     */
    private fun initListener() {
        mCancel.setOnClickListener { onCancelClick(this, it) }
        mPersonalInfo.setOnClickListener { onPersonalInfoClick(this, it) }
        mAddBlack.setOnClickListener { onAddBlackClick(this, it) }
        mKickOut.setOnClickListener { onKickOutClick(this, it) }
        mSetSide.setOnClickListener { onDownSeatClick(this, it) }
        mSendGift.setOnClickListener { onSendGiftClick(this, it) }
        mAddFriend.setOnClickListener { onAddFriendClick(this, it) }
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        // The request is asynchronous and its callback may arrive after the dialog is gone;
        // onUserInfoLoaded sends it through runSafely before any view is touched.
        ApiManager.getUserInfoWithStatus(
            { e, result -> onUserInfoLoaded(this, (result as UserInfoResult?), e) }, "dialog", mId, false
        )

        // A horizontal strip for the profile photos; vertical scrolling is turned off so it only
        // scrolls sideways.
        val layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            override fun canScrollVertically(): Boolean = false
        }
        mListPhotos.layoutManager = layoutManager
        val anonymousDialogBg = VoiceRoomDataSourceManager.getInstance().anonymousDialogBg
        // Any exception from Glide is printed and swallowed, so a failed background load does not
        // stop the constructor from finishing.
        try {
            Glide.with(context ?: mBackground.context)
                .load(anonymousDialogBg)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(ScreenUtils.dpToPx(10f))))
                .into(mBackground)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the same blacklist confirmation as onAddBlackClick but sends the outcome to
     * onAddBlackResult, and it does not dismiss the dialog.
     */
    private fun addBlackToList() {
        mUser?.let { user ->
            ApiManager.showTemporaryBlackDialog(context, user.id, false, ApiResult<String> { e, s ->
                onAddBlackResult(e, user, this, s)
            })
        }
    }

    /**
     * A non-null group shows the family block with its badge, name and title; otherwise all four
     * views are hidden through setHasFamily.
     */
    private fun handleFamilyDetail(result: UserInfoResult) {
        if (result.group != null) {
            setHasFamily(true)
            FamilyTools.showLevelBadge(context, result.group, mFamilyBadge)
            // pf_dis is preferred as the displayed family name, and short_name is used only when
            // pf_dis is null or empty.
            if (!TextUtils.isEmpty(result.group.pf_dis)) {
                mFamilyName.text = MessageUtils.getString(
                    R.string.string_family_detail_dialog_shortname,
                    result.group.pf_dis
                )
            } else {
                mFamilyName.text = MessageUtils.getString(
                    R.string.string_family_detail_dialog_shortname,
                    result.group.short_name
                )
            }
            // The listener captures this result, so a tap opens the family group from this fetch.
            mFamilyContainer.setOnClickListener { onFamilyContainerClick(this, result, it) }
            // The owner gets a fixed title colour; any other member's colour comes from the
            // numeric title.
            if (result.group.is_owner) {
                mFamilyTitle.setTextColor(Color.parseColor("#BE2E2E"))
            } else {
                mFamilyTitle.setTextColor(FamilyTools.getTitleColor(result.group.title))
            }

            // Same precedence as the name: an explicit title_name wins, otherwise the text comes
            // from the numeric title.
            if (!TextUtils.isEmpty(result.group.title_name)) {
                mFamilyTitle.text = result.group.title_name
            } else {
                mFamilyTitle.text = FamilyTools.getTitleName(result.group.title)
            }

            // The local family memo is refreshed only when the profile shown is the current user's
            // own.
            if (CommonHelper.isCurrentUser(result.id)) {
                FamilyMemo.UpdateMemo(result.group)
            }

        } else {
            setHasFamily(false)
        }
    }

    /**
     * Binds a fetched profile to the views, and runs only after a successful fetch.
     */
    private fun requestUserInfo(result: UserInfoResult) {
        // The anonymous header appears only when the seat item has display data; its name falls
        // back to the seat user's real name when display.name is null.
        mUser?.display?.let { display ->
            mAnonymousContainer.visibility = View.VISIBLE
            mAnonymousRoleName.text = display.name ?: mUser.name
            PicassoUtils.loadIfSized(
                mAnonymousHeadView, 150, 150, display?.role?.avatar
            )
        }

        mUserName.text = result.name
        mUserName.handleVipInfo(result.vipInfo, -1)
        mUserName.setNameEffect(result.name_effect)

        // A positive special id takes the place of the plain uid; for example, sid 0 or a missing
        // special_id_info shows result.uid.
        val sid = result.special_id_info?.sid
        if (sid != null && sid > 0) {
            mUserId.text = MessageUtils.getString(R.string.string_user_info_uid, sid)
        } else {
            mUserId.text = MessageUtils.getString(R.string.string_user_info_uid, result.uid)
        }
        mHeadView.setUserSex(result.sex)
        mHeadView.setHeadDecorate(result.avatar_box)

        PicassoUtils.loadThumbnail(
            context,
            result.image,
            mHeadView.realHeadImage,
            R.mipmap.default_head
        )

        AppLifecycleDataStore.bindDisplayName(mUserName, result.id, result.name)

        // The first matching branch wins. Viewing yourself always hides the controls, even for the
        // room master. The master sees them for anyone else. An admin sees them unless the target
        // is the master, so an admin opening the master's card falls through to GONE.
        when {
            TextUtils.equals(result.id, GlobalUserState.getGlobalState().userId) -> mMasterCtrl.visibility = View.GONE
            VoiceRoomDataSourceManager.getInstance().selfIsMaster() -> mMasterCtrl.visibility = View.VISIBLE
            PositionHelper.isAdmin() && !VoiceRoomDataSourceManager.getInstance().isMaster(result.id) ->
                mMasterCtrl.visibility = View.VISIBLE
            else -> mMasterCtrl.visibility = View.GONE
        }

        mUserLevel.text = MessageUtils.getString(
            R.string.dialog_user_detail_user_level,
            result.game.level.toString()
        )
        mUserPopularity.text = MessageUtils.getString(
            R.string.user_popular_text,
            result.popular.toString()
        )
        // The same popularity value drives the wealth decoration when that view exists.
        mWealthView?.setWealthDecorate(result.popular)

        // Caps the medal flow at 150dp so a long medal list cannot stretch the dialog.
        mUserRoles.setMaxHeight(ScreenUtils.dpToPx(150F))

        // Tapping a medal opens the full medal list through showMedalList.
        MedalPatch.bindMedalsWithDefaults(
            result.role,
            result.vipInfo,
            mUserRoles,
            findViewById<TextView>(R.id.tv_vip),
            "#2d1c4c",
            { effect -> showMedalList(this, (effect as UserInfoResult.MedalEffect)) }
        )

        // The blacklist action is offered only if the user is not already blocked, is not the
        // viewer and is not a tourist id.
        if (!result.isBlock && !GlobalUserState.getGlobalState().isSelf(result.id) && !Utils.checkUserIdIsTourist(result.id)) {
            mAddBlack.visibility = View.VISIBLE
        } else {
            mAddBlack.visibility = View.GONE
        }

        val privacy = result.privacy
        // A privacy setting that disables location hides it even when location data exists.
        if (privacy != null && privacy.disableLocation()) {
            mLocation.visibility = View.GONE
        } else {
            if (result.location_v2 != null && !TextUtils.isEmpty(result.location_v2.s)) {
                mLocation.visibility = View.VISIBLE
                mLocation.text = result.location_v2.s
            } else {
                mLocation.visibility = View.GONE
            }
        }

        // With photos, the strip gets its adapter. With none but a couple, the container stays
        // visible with only its top divider, which frames the couple card. With neither, the whole
        // block is hidden.
        if (result.photos != null && result.photos.size > 0) {
            mPhotoContainer.visibility = View.VISIBLE
            mListPhotos.adapter = ProfilePhotoAdapter(context, result.photos)
        } else {
            val mPhotoTopLine =
                findViewById<View>(R.id.rl_photo_container_top_line) as View
            val mPhotoBottomLine =
                findViewById<View>(R.id.rl_photo_container_bottom_line) as View
            if (result.couple != null && result.couple.has_couple) {
                mPhotoTopLine.visibility = View.VISIBLE
                mListPhotos.visibility = View.GONE
                mPhotoBottomLine.visibility = View.GONE
                mPhotoContainer.visibility = View.VISIBLE
            } else {
                mPhotoContainer.visibility = View.GONE
            }
        }
        // Family, birthday and couple sections are filled after the main fields from the same
        // result.
        handleFamilyDetail(result)
        handleBirthdayInfo(result)
        CoupleServiceHelper.showCoupleCard(
            result,
            findViewById(R.id.id_couple_container)
        )
        // Add friend is hidden for existing friends, and also when the seat item's id, not the
        // fetched id, is the viewer's own.
        if (result.is_friend || GlobalUserState.getGlobalState().isSelf(mUser?.id)) {
            mAddFriend.visibility = View.GONE
        } else {
            mAddFriend.visibility = View.VISIBLE
        }
    }

    /**
     * The birthday icon is shown and loaded only when the result says birthday info should be
     * displayed.
     */
    private fun handleBirthdayInfo(result: UserInfoResult) {
        if (result.showBirthDayInfo()) {
            mBirthdayIcon.visibility = View.VISIBLE
            PicassoUtils.loadWithLoader(
                mBirthdayIcon,
                result.birthday_info.con_icon
            )
        } else {
            mBirthdayIcon.visibility = View.GONE
        }
    }

    /**
     * All four family views change visibility together, so none is left showing on its own.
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
     * Releases the medal flow layout; destroy() calls this.
     */
    override fun release() {
        mUserRoles.destroy()
    }

    /**
     * The content view is set before the lookups, and each lookup goes through the inflated root.
     */
    private fun initView() {
        val inflate = CommonHelper.inflateLayout(
            LayoutInflater.from(context), R.layout.layout_anonymous_scene_dialog_user, null, true, true
        )
        setContentView(inflate)

        mAddBlack = inflate.findViewById(R.id.tv_user_add_black_list)
        mUserId = inflate.findViewById(R.id.tv_user_id)
        mCancel = inflate.findViewById(R.id.tv_close)
        mBackground = inflate.findViewById(R.id.background)
        mPersonalInfo = inflate.findViewById(R.id.user_detail_container)
        mHeadView = inflate.findViewById(R.id.user_head_view)
        mUserName = inflate.findViewById(R.id.user_name)
        mUserLevel = inflate.findViewById(R.id.voice_user_level)
        mUserRoles = inflate.findViewById(R.id.id_user_detail_flowlayout)
        mUserPopularity = inflate.findViewById(R.id.voice_user_popularity)
        mAnonymousContainer = inflate.findViewById(R.id.user_head_view_anonymous_container)
        mAnonymousHeadView = inflate.findViewById(R.id.user_head_view_anonymous)
        mAnonymousRoleName = inflate.findViewById(R.id.anonymous_name)
        mLocation = inflate.findViewById(R.id.user_location)
        mFamilyContainer = inflate.findViewById(R.id.id_family_container)
        mFamilyBadge = inflate.findViewById(R.id.id_family_badge)
        mFamilyName = inflate.findViewById(R.id.id_family_name)
        mFamilyTitle = inflate.findViewById(R.id.id_family_title)
        mPhotoContainer = inflate.findViewById(R.id.rl_photo_container)
        mListPhotos = inflate.findViewById(R.id.rl_photos_list)
        mMasterCtrl = inflate.findViewById(R.id.ctrl_layout)
        mKickOut = inflate.findViewById(R.id.kick_out)
        mSetSide = inflate.findViewById(R.id.set_side)
        mSendGift = inflate.findViewById(R.id.send_gift)
        mAddFriend = inflate.findViewById(R.id.add_friend)
        mInfoContainer = inflate.findViewById(R.id.user_info_container)
        mBirthdayIcon = inflate.findViewById(R.id.birthday_icon)
        mWealthView = inflate.findViewById(R.id.wealth)
    }

    fun destroy() {
        release()
    }

    companion object {

        /**
         * Does nothing when no FragmentActivity can be found from the dialog's context.
         */
        fun showMedalList(dialog: AnonymousSceneUserDialog, medalEffect: UserInfoResult.MedalEffect) {
            findFragmentActivity(dialog.context)?.run {
                val medalListDialog = MedalListInfoDialog()
                medalListDialog.buildMedalList(medalEffect)
                medalListDialog.showSafe(supportFragmentManager, "medal_list")
            }
        }

        /**
         * For a tourist id, the return leaves onPersonalInfoClick itself because run is inline, so
         * the toast shows and the dialog stays open. Every other path dismisses.
         */
        @JvmStatic
        fun onPersonalInfoClick(dialog: AnonymousSceneUserDialog, v: View){
            dialog.mUser?.run {
                if (Utils.checkUserIdIsTourist(id)) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_login_info))
                    return
                }
                PersonalInfoActivity.Launch(dialog.context, id)
            }
            dialog.dismiss()
        }

        /**
         * The confirmation flow starts, and the card is then dismissed right away; the outcome
         * arrives later through onAddBlackClickResult.
         */
        @JvmStatic
        fun onAddBlackClick(dialog: AnonymousSceneUserDialog, v: View) {
            dialog.mUser?.let { user ->
                ApiManager.showTemporaryBlackDialog(dialog.context, user.id, false, ApiResult<String> { e, s ->
                    onAddBlackClickResult(e, user, dialog, s)
                })
            }
            dialog.dismiss()
        }

        @JvmStatic
        fun onKickOutClick(dialog: AnonymousSceneUserDialog, v: View) {
            dialog.mUser?.run {
                // When the target is the room owner and the room is purchased, only a toast is
                // shown; the dialog is still dismissed below.
                if (TextUtils.equals(this.id, VoiceRoomConfig.getRoomOwnerId()) && VoiceRoomConfig.isIsPurchased()) {
                    ToastToolKit.showSafe(
                        MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner)
                    )
                } else {
                    // Kick and leave-seat act on the seat position from mUser, not on a user id.
                    dialog.mSender.kickOut(this.position)
                }
            }
            dialog.dismiss()
        }

        @JvmStatic
        fun onDownSeatClick(dialog: AnonymousSceneUserDialog, v: View) {
            // Both extra arguments are passed as null.
            dialog.mUser?.run {
                dialog.mSender.downSeat(
                    this.position,
                    null,
                    null
                )
            }
            dialog.dismiss()
        }

        /**
         * Opens the gift screen for the seat user and their seat position, tagged with the source
         * "anonymous".
         */
        private fun onSendGiftClick(dialog: AnonymousSceneUserDialog, v: View) {
            dialog.mUser?.run {
                ExhibitionsActivity.startFromGame(
                    "anonymous",
                    dialog.context,
                    this.id,
                    this.name,
                    this.sex,
                    this.avatar,
                    this.position
                )
            }
            dialog.dismiss()
        }

        @JvmStatic
        fun onAddFriendClick(dialog: AnonymousSceneUserDialog, v: View) {
            dialog.mUser?.run {
                // The friend request is sent with null callbacks, so success or failure gets no
                // handling here.
                ApiManager.addFriend(
                    null,
                    null,
                    null,
                    this.id,
                    true
                )
                // The report is sent right after the request goes out, whatever the request's
                // outcome.
                ReportUtils.friendRequestSend(
                    "场景聊天",
                    VoiceRoomConfig.getRoomId(),
                    "场景聊天",
                    id
                )
            }
            dialog.dismiss()
        }

        @JvmStatic
        fun onFamilyContainerClick(dialog: AnonymousSceneUserDialog?, result: UserInfoResult?, v: View?) {
            // Either null argument makes the click do nothing, and the dialog stays open.
            dialog ?: return
            result ?: return
            FamilyServiceHelper.openFamilyWithId(dialog.context, result.group.group_id)
            dialog.dismiss()
        }

        private fun onUserInfoReady(dialog: AnonymousSceneUserDialog, result: UserInfoResult) {
            dialog.requestUserInfo(result)
        }

        @JvmStatic
        fun onUserInfoLoaded(dialog: AnonymousSceneUserDialog, result: UserInfoResult?, e:Exception?) {
            if (result != null && e == null) {
                dialog.runSafely { onUserInfoReady(dialog, result) }
            }
        }

        @JvmStatic
        fun onCancelClick(dialog: AnonymousSceneUserDialog, v: View) {
            dialog.dismiss()
        }

        /**
         * Result path for the click handler; the work runs inside runSafely because it touches the
         * dialog's views.
         */
        @JvmStatic
        fun onAddBlackClickResult(e: Exception?, item: EnterRoomResult.EnterRoomUserItem, dialog: AnonymousSceneUserDialog, msg: String?) {
            dialog.runSafely { applyAddBlackClickResult(e, item, dialog, msg) }
        }

        /**
         * Result path for addBlackToList, guarded by runSafely the same way.
         */
        @JvmStatic
        fun onAddBlackResult(
            e: Exception?,
            item: EnterRoomResult.EnterRoomUserItem,
            dialog: AnonymousSceneUserDialog,
            msg: String?
        ) {
            dialog.runSafely { applyAddBlackResult(e, item, dialog, msg) }
        }

        @JvmStatic
        fun applyAddBlackClickResult(
            e: Exception?,
            item: EnterRoomResult.EnterRoomUserItem,
            dialog: AnonymousSceneUserDialog,
            msg: String?
        ) {
            // On success the id is added to the local blacklist, the add is announced over the
            // bridge and the shown nickname is reset. The server message is shown either way, and
            // it may be null.
            if (e == null) {
                AppLifecycleDataStore.blackListManager.addToBlackList(item.id)
                UnifiedBridgeHelper.SendBlackListAddAction(item.id)
                AppLifecycleDataStore.setNickname(dialog.mUserName, null, item.id, "", item.name, false)
            }
            ToastToolKit.showSafe(msg)
        }

        @JvmStatic
        fun applyAddBlackResult(
            e: Exception?,
            item: EnterRoomResult.EnterRoomUserItem,
            dialog: AnonymousSceneUserDialog,
            msg: String?
        ) {
            // Same steps as applyAddBlackClickResult, applied to the result from addBlackToList.
            if (e == null) {
                AppLifecycleDataStore.blackListManager.addToBlackList(item.id)
                UnifiedBridgeHelper.SendBlackListAddAction(item.id)
                AppLifecycleDataStore.setNickname(dialog.mUserName, null, item.id, "", item.name, false)
            }
            ToastToolKit.showSafe(msg)
        }
    }
}
