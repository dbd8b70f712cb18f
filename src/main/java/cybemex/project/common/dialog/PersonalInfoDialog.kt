/*
 * Shows a full-screen profile dialog for one user and lets the caller toggle a decoration preview
 * from it. Construction inflates the layout, looks up every view, applies light-theme colors and
 * then requests the user info. The network callback passes that info to handleUserInfoResult,
 * which fills the header, family, combat, album and couple sections and, on the full pass, starts
 * further requests for guards, relationships and gifts. Shared state lives in the mUserInfoResult
 * field and the gift maps, which the section handlers read instead of taking parameters.
 * Dismissing tears down attached renderers and, when the decoration was toggled, refreshes the
 * caller.
 */
package cybemex.project.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils
import com.garteria.view.WrappableGridLayoutManager
import com.nornedex.GlobalUserState
import com.quavonor.gdxkit.gdx.GdxAttach
import com.quavonor.gdxkit.gdx.GdxAttachManager
import com.quavonor.gdxkit.gdx.GdxViewController
import com.mirezo.ToolKit

import cybemex.project.findFragmentActivity
import cybemex.project.chat.adapter.ConversationPhotosAdapter
import cybemex.project.common.effect.medal.MedalListInfoDialog
import cybemex.project.common.effect.medal.MedalPatch
import cybemex.project.common.exhibition.ExhibitionsRecordAdapter
import cybemex.project.common.exhibition.gift.wall.model.GiftWallShowList
import cybemex.project.common.family.FamilyMemo
import cybemex.project.common.family.FamilyTools
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.DecorPreview
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.FamilyDecorView
import cybemex.project.common.view.FlowLayout
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.ImageListenerView
import cybemex.project.common.view.NameDecorView
import cybemex.project.common.view.PersonalAlbumView
import cybemex.project.common.view.PersonalInfoCoupleView
import cybemex.project.common.view.PersonalInfoLifeView
import cybemex.project.common.view.PersonalInfoRoomInfoView
import cybemex.project.common.view.PersonalInfoWolfGameRecordView
import cybemex.project.common.view.SpaceItemDecoration
import cybemex.project.common.view.SpecialIdView
import cybemex.project.common.view.VipNameView
import cybemex.project.dialog.UserProfileNMedalView
import cybemex.project.guard.adapter.GuardPersonalAdapter
import cybemex.project.guard.adapter.RelationshipAdapter
import cybemex.project.guard.event.GuardBlessRankData
import cybemex.project.guard.event.UserIdsListBean
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.view.PageAnimationView

import unnamed.CommonHelper

/**
 * mUserId identifies whose profile is shown and is sent with the requests. type is the decoration
 * preview item that both the page animation and the use/cancel button read and change. A null
 * refreshDressCallback hides that button; otherwise the callback runs on dismiss after any
 * successful toggle.
 */
open class PersonalInfoDialog(
    val mContext: Context,
    var mUserId: String?,
    var type: DecorPreview.DecorPreviewItem,
    private val refreshDressCallback: (() -> Unit)?
) : SafeDialog(mContext, R.style.FullScreenDialog) {

    /**
     * Gift category codes used as keys into giftPlaceHolderMap and giftDataMap; STANDARD is the
     * fallback category for placeholders whose code has no entry and, in the embedded-gift path,
     * for gifts without a matching tab.
     */
    private val GIFT_CAT_TYPE_STANDARD = 1
    private val GIFT_CAT_TYPE_DECOR = 2
    private val GIFT_CAT_TYPE_MEDAL = 4
    private val GIFT_CAT_TYPE_CONSTELLATION = 11

    /**
     * Cover height minus toolbar height, recomputed whenever the window gains focus; for example,
     * a cover of 725 px and a toolbar of 150 px give 575.
     */
    private var mTBScrollHeight = 0
    private var listenerIsAdded = false
    private var mUserInfoResult: UserInfoResult? = null
    private var mCover: ImageListenerView? = null
    private var mUserName: VipNameView? = null
    private var mNameDecor: NameDecorView? = null
    private var mUserVip: AppCompatTextView? = null
    private var mUserRemarkName: VipNameView? = null
    private var mClToolBar: ConstraintLayout? = null
    private var mUid: SpecialIdView? = null
    private var mUserHeadView: HeadDecorView? = null
    private var mUserGenderView: ImageView? = null
    private var mReport: ImageView? = null
    private var personalPopular: TextView? = null
    private var personalPopularText: TextView? = null
    private var mWolfRecordsView: PersonalInfoWolfGameRecordView? = null
    private var mFamilyId: TextView? = null
    private var mFamilyName: TextView? = null
    private var mFamilyTag: ImageView? = null
    private var mFamilyTitle: TextView? = null
    private var mFamilyLevel: TextView? = null
    private var mFamilyImage: FamilyDecorView? = null
    private var mFamilyMembersCount: TextView? = null
    private var mFamilyPlaceHolder: TextView? = null
    private var mFamilyContainer: View? = null
    private var mFamilyArrow: View? = null
    private var mFamilyBadge: ImageView? = null
    private var mFamilySelfTitle: TextView? = null
    private var mFamilyBg: View? = null
    private var mGameLevel: TextView? = null
    private var mUserLocation: TextView? = null
    private var gdxAttach: GdxAttach? = null
    private var gdxViewController: GdxViewController? = null
    private var mCombatDetailContainer: View? = null

    private var nMedalView: UserProfileNMedalView? = null
    private var line: View? = null
    private var line1: View? = null
    private var mRoleLayout: FlowLayout? = null
    private var mRoleLayoutTitle: TextView? = null
    private var mRoomInfoView: PersonalInfoRoomInfoView? = null
    private var mRoomCoupleView: PersonalInfoCoupleView? = null

    private var mPersonalInfoLifeView: PersonalInfoLifeView? = null

    private var personalMotoBg: ImageView? = null
    private var personalMoto: TextView? = null
    private var recordAdapter: ExhibitionsRecordAdapter? = null
    private var tvPersonalGift: TextView? = null

    private var mGiftTitle: TextView? = null
    private var llGiftTabLayout: LinearLayout? = null
    /**
     * Category whose placeholder is currently shown; updatePlaceHolder keeps it current on every
     * tab switch.
     */
    private var mCurrentCatType = GIFT_CAT_TYPE_STANDARD
    private var presentPlaceHolder: TextView? = null
    /**
     * Gifts are collected here only when no category tab is enabled; they are then shown as one
     * flat list instead of per-tab records.
     */
    private val mGiftsRecords: MutableList<UserInfoResult.GiftItem> = mutableListOf()

    private var giftsRecordGridView: RecyclerView? = null
    private var mGiftContainer: View? = null

    private var photosGridView: RecyclerView? = null
    private var photosPageContainer: View? = null
    private var photosPlaceHolder: TextView? = null
    private var photosTitle: TextView? = null
    private var photosBg: View? = null
    private var ltvShutUse: TextView? = null

    /**
     * Enabled category metas keyed by cat_type, cleared and rebuilt on every gift load so gifts
     * can be routed into their tab's gift_records.
     */
    private var giftDataMap = hashMapOf<Int, UserInfoResult.GiftCatMeta>()
    private var mLikeCountTv: TextView? = null
    private var mLikeCountIv: ImageView? = null
    private var mFansCountTv: TextView? = null
    private var mLikeCountText: TextView? = null
    private var mFansCountText: TextView? = null
    private var mFansAndFollowContainer: View? = null

    private var albumView: PersonalAlbumView? = null
    private var mTopBg: ImageView? = null
    private var mBottomBg: View? = null
    private var mTitleBg: ImageView? = null

    /**
     * Relationship adapter, created on the first relationship response and reused afterwards so
     * later responses only swap its items.
     */
    private var adapter: RelationshipAdapter? = null
    /**
     * Placeholder text per gift category, filled once in initView from string resources.
     */
    private var giftPlaceHolderMap = hashMapOf<Int, String>()
    private var tvMyRecord: TextView? = null
    private var tvMyRecordBg: View? = null
    private var clToGuard: View? = null
    private var guardRecyclerView: RecyclerView? = null
    private var guardLtvNoGuard: TextView? = null
    private var pageAnimView: PageAnimationView? = null
    private var scrollView: NestedScrollView? = null

    private var rvPersonalIntimacies: RecyclerView? = null
    private var clIntimaciesList: View? = null
    private var ltvNoIntimacies: TextView? = null
    private var clIntimaciesBg: View? = null
    private var isBlocked = false
    // set once the dress state was changed here, so the caller gets refreshed on dismiss
    private var isRevise = false

    /**
     * Everything, including the first network request, starts here, so constructing the dialog
     * already loads data before show is called.
     */
    init {
        initView()
    }

    /**
     * The report button is hidden on one's own profile. For other users it is shown only when the
     * viewer is not a tourist, and it is hidden again when the viewed id is a tourist id, so both
     * checks must pass. initTitle already hid it, which keeps it hidden for tourist viewers.
     */
    private fun handleTitle() {
        if (CommonHelper.isCurrentUser(mUserId)) {
            mReport?.visibility = View.GONE
        } else {
            if (!GlobalUserState.getGlobalState().isTourist) {
                mReport?.visibility = View.VISIBLE
            }
            if (Utils.checkUserIdIsTourist(mUserId)) {
                mReport?.visibility = View.GONE
            }
        }
    }

    private fun handlePersonalData(simple: Boolean) {
        // Every view update below reads mUserInfoResult, so handleUserInfoResult must store the
        // result before calling this; a null field makes the whole method do nothing.
        mUserInfoResult?.let { userInfo ->
            updateLikeValue(userInfo.be_liked)
            try {
                // The profile background image wins. When it is empty, the avatar image that the
                // head view also uses becomes the cover. With neither image, the cover keeps its
                // layout default.
                var bgImage = mUserInfoResult?.extra_data?.profiles?.bg_img?.url
                if (TextUtils.isEmpty(bgImage)) {
                    bgImage = mUserInfoResult?.image
                }
                if (!TextUtils.isEmpty(bgImage)) {
                    // The bitmap arrives in the loader callback and is posted to the cover view so
                    // it is set on the UI thread; results that are not Bitmaps are ignored.
                    PicassoUtils.loadAction(mCover?.context, bgImage) { bitmap ->
                        if (bitmap is Bitmap) {
                            mCover?.post {
                                mCover?.setImageBitmap(bitmap)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Only exceptions thrown while starting the load reach here; the cover then falls
                // back to a flat color.
                mCover?.setImageResource(R.color.color_D2D6E6)
                e.printStackTrace()
            }

            mUserInfoResult?.let { userResult ->
                mUserHeadView?.setUserHeadImageUrl(userResult.image)
                mUserGenderView?.visibility = View.VISIBLE
                // Any sex value other than 1, including null, shows the female icon.
                mUserGenderView?.setImageResource(if (mUserInfoResult?.sex == 1) R.mipmap.ic_male else R.mipmap.ic_female)
                mUserInfoResult?.let {
                    // The VIP label is only ever made visible here and never hidden, so an
                    // inactive or missing vipInfo leaves whatever the layout set; for example, lvl
                    // 3 reads "VIP 3".
                    if (null != it.vipInfo && it.vipInfo.active) {
                        if (null != mUserVip) {
                            mUserVip?.text = StringBuilder().append("VIP ").append(mUserInfoResult?.vipInfo?.lvl).toString()
                        }
                        mUserVip?.visibility = View.VISIBLE
                    }
                }
                AppLifecycleDataStore.bindVipName(mUserRemarkName, mUserName, mUserInfoResult?.id, mUserInfoResult?.name)
                // The name effect color follows the same profileLight switch as setLightColor:
                // black on the light theme and white otherwise.
                if (GlobalUserState.getGlobalState().profileLight) {
                    mUserRemarkName?.handleVipInfo(mUserInfoResult?.vipInfo, Color.BLACK)
                } else {
                    mUserRemarkName?.handleVipInfo(mUserInfoResult?.vipInfo, Color.WHITE)
                }
                // Decorations are applied only on the full pass. When a name pendant exists, the
                // remark name is capped at 6 ems to leave room for it.
                if (!simple) {
                    mUserHeadView?.setHeadDecorate(mUserInfoResult?.avatar_box)
                    userResult.pendant_effect?.let {
                        mUserRemarkName?.setMaxEms(6)
                        mNameDecor?.setNameDecorate(it.decor_type)
                    }
                }
                // Level text is set only when game data exists; otherwise the layout default
                // stays.
                userResult.game?.let {
                    val lvl = it.level
                    mGameLevel?.text = MessageUtils.getString(R.string.dialog_user_detail_user_level, lvl.toString())
                }
                if (!TextUtils.isEmpty(mUserInfoResult?.signature)) {
                    personalMoto?.text = mUserInfoResult?.signature
                }
                personalPopular?.text = mUserInfoResult?.popular?.toString()
                personalPopular?.visibility = View.VISIBLE
                // Own profile picks the self wording for the gift section title; every other
                // profile uses the general wording.
                val mGoodsContent: Int =
                    if (mUserInfoResult?.isSelf() == true) {
                        R.string.gifts_record_title_string_self
                    } else {
                        R.string.gifts_record_title_string
                    }
                tvPersonalGift?.setText(mGoodsContent)

                // A privacy flag hides the location regardless of the data; otherwise the location
                // shows only when its string is non-empty.
                if (mUserInfoResult?.privacy?.disableLocation() == true) {
                    mUserLocation?.visibility = View.GONE
                } else {
                    if (!TextUtils.isEmpty(mUserInfoResult?.location_v2?.s)) {
                        mUserLocation?.visibility = View.VISIBLE
                        var location = mUserInfoResult?.location_v2?.s
                        mUserLocation?.text = location
                    } else {
                        mUserLocation?.visibility = View.GONE
                    }
                }
                //uid
                try {
                    // INVISIBLE rather than GONE keeps the id row's space in the layout when there
                    // is no uid.
                    if (mUserInfoResult?.uid == null) {
                        mUid?.visibility = View.INVISIBLE
                    } else {
                        mUid?.visibility = View.VISIBLE
                        // A null sid counts as 0, so only a non-zero special id switches to the
                        // special display; otherwise the plain uid is formatted, for example
                        // 12345, into the uid string resource.
                        if (mUserInfoResult?.special_id_info?.sid ?: 0 != 0) {
                            mUid?.setSpecial(mUserInfoResult?.special_id_info)
                        } else {
                            mUid?.textView?.text = MessageUtils.getString(R.string.string_user_info_uid, mUserInfoResult?.uid.toString())
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Tapping a medal opens a medal info dialog inside the hosting FragmentActivity;
                // if the context has no such activity, the tap does nothing.
                MedalPatch.bindMedals(mUserInfoResult?.role, null, mRoleLayout, null, "#ffffff", 13, 1.25f, 4) { effect ->
                    val activity = findFragmentActivity(context)
                    if (activity != null) {
                        val medalDialog = MedalListInfoDialog()
                        medalDialog.setMedalEffect(effect as UserInfoResult.MedalEffect?)
                        medalDialog.showSafe(activity.supportFragmentManager, "medal_list")
                    }
                }
                // The title above the medal row shows only when role titles exist;
                // handleUserInfoResult repeats this check on the full pass.
                if (mUserInfoResult?.role?.titles?.isNotEmpty() == true) {
                    mRoleLayoutTitle?.visibility = View.VISIBLE
                } else {
                    mRoleLayoutTitle?.visibility = View.GONE
                }
                // Each section update has its own try block, so a failure in one leaves the others
                // filled.
                try {
                    mRoomInfoView?.handleData(mUserInfoResult)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    // On the viewer's own profile the fans container is hidden and the like icon
                    // is the dislike image. For other users the container shows; is_liked_today ==
                    // 0 selects the like icon and any other value the dislike icon.
                    if (TextUtils.equals(mUserInfoResult?.id, GlobalUserState.getGlobalState().userId)) {
                        mUserInfoResult?.feed_datas?.let {
                            mFansCountTv?.text = it.follower_count.toString()
                            mLikeCountIv?.setImageResource(R.drawable.icon_personal_dislike)
                        }
                        mFansAndFollowContainer?.visibility = View.GONE
                    } else {
                        mFansAndFollowContainer?.visibility = View.VISIBLE
                        if (mUserInfoResult?.is_liked_today == 0) {
                            mLikeCountIv?.setImageResource(R.drawable.icon_personal_like)
                        } else {
                            mLikeCountIv?.setImageResource(R.drawable.icon_personal_dislike)
                        }
                        updateFansCount()
                    }
                    // This overwrites the be_liked value set at the start of the method whenever
                    // feed_datas is present, so the post like count wins; without feed_datas the
                    // be_liked value stays.
                    mUserInfoResult?.feed_datas?.let {
                        mLikeCountTv?.text = it.be_like_post_count.toString()
                    }
                    mPersonalInfoLifeView?.updateUserInfo(mUserInfoResult)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Writes follower_count only when the fans view exists and feed_datas is present; otherwise
     * the previous text stays.
     */
    private fun updateFansCount() {
        try {
            if (null != mFansCountTv) {
                mUserInfoResult?.feed_datas?.let {
                    mFansCountTv?.text = it.follower_count.toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateLikeValue(count: Int) {
        mLikeCountTv?.text = "$count"
    }

    /**
     * The album section is shown only when the latest audio feeds list is non-empty; initAlbumView
     * starts it hidden.
     */
    private fun handleAlbum() {
        if (mUserInfoResult?.last_audio_feeds?.feeds?.isNotEmpty() == true) {
            albumView?.show()
            albumView?.inflateData(mUserInfoResult)
        } else {
            albumView?.hide()
        }
    }

    /**
     * Game records are filled only on the full pass.
     */
    private fun handleCombatDetail(simple: Boolean) {
        if (!simple) {
            mUserInfoResult?.let {
                mWolfRecordsView?.updateData(it)
            }
        }
    }

    /**
     * No group means the placeholder layout. With a group, every field is filled and
     * hasFamily(true) runs last. An exception part way through leaves the container visible with
     * the placeholder instead of half-set visibility.
     */
    private fun handleFamily(simple: Boolean) {
        if (mUserInfoResult?.group == null) {
            hasFamily(false)
        } else {
            try {
                mUserInfoResult?.group?.let {
                    mFamilyName?.text = it.name
                    mFamilyLevel?.text = it.level
                    mFamilyId?.text = MessageUtils.getString(R.string.str_family_id, it.gid)
                    mFamilyImage?.setUserHeadImageUrl(it.image)
                    if (!simple) {
                        if (!TextUtils.isEmpty(it.group_decor?.group_avatar)) {
                            mFamilyImage?.setHeadDecorate(it.group_decor?.group_avatar)
                        }
                    }
                    // Formats active_point and member_count into one string, in that order.
                    mFamilyMembersCount?.text = MessageUtils.getString(R.string.str_family_member_living, it.active_point, it.member_count)
                    mFamilyContainer?.visibility = View.VISIBLE
                    FamilyTools.showLevelBadge(mContext, it, mFamilyBadge)
                    // Only the first tag is considered, and the tag view is shown only when that
                    // tag has an image.
                    if (!ToolKit.isCollectionEmpty(it.group_tag)) {
                        if (!TextUtils.isEmpty(it.group_tag[0].img)) {
                            mFamilyTag?.visibility = View.VISIBLE
                            ImageLoader.loadImage(mContext, it.group_tag[0].img, mFamilyTag)
                        }
                    }
                    // A custom title name wins; otherwise FamilyTools maps the numeric title to a
                    // name.
                    if (!TextUtils.isEmpty(it.title_name)) {
                        mFamilyTitle?.text = it.title_name
                    } else {
                        mFamilyTitle?.text = FamilyTools.getTitleName(it.title)
                    }
                    hasFamily(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mFamilyContainer?.visibility = View.VISIBLE
                hasFamily(false)
            }
        }
    }

    /**
     * Toggles the same nine views together, so the family card shows either the full info set or
     * only the placeholder, never a mix.
     */
    private fun hasFamily(has: Boolean) {
        if (has) {
            mFamilyId?.visibility = View.VISIBLE
            mFamilyName?.visibility = View.VISIBLE
            mFamilyImage?.visibility = View.VISIBLE
            mFamilyArrow?.visibility = View.VISIBLE
            mFamilyBadge?.visibility = View.VISIBLE
            mFamilyMembersCount?.visibility = View.VISIBLE
            mFamilyPlaceHolder?.visibility = View.GONE
            mFamilySelfTitle?.visibility = View.VISIBLE
            mFamilyLevel?.visibility = View.VISIBLE
        } else {
            mFamilyId?.visibility = View.GONE
            mFamilyName?.visibility = View.GONE
            mFamilyImage?.visibility = View.GONE
            mFamilyArrow?.visibility = View.GONE
            mFamilyBadge?.visibility = View.GONE
            mFamilyMembersCount?.visibility = View.GONE
            mFamilyPlaceHolder?.visibility = View.VISIBLE
            mFamilySelfTitle?.visibility = View.GONE
            mFamilyLevel?.visibility = View.GONE
        }
    }

    fun initView() {
        val decorView = LayoutInflater.from(mContext).inflate(R.layout.activity_personal_info_layout_show, null)
        // setContentView must come before every findViewById in the init methods below, since they
        // search this content.
        setContentView(decorView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        initWindow()
        decorView.findViewById<View>(R.id.ltv_shut_down).setOnClickListener { dismiss() }
        // The animation view starts visible; initPageAnimation may hide it once the full user info
        // has arrived.
        pageAnimView = findViewById(R.id.page_anim_view)
        // consumes clicks so they do not reach the views below
        pageAnimView?.setOnClickListener { }
        pageAnimView?.visibility = View.VISIBLE
        ltvShutUse = findViewById(R.id.ltv_shut_use)
        // All init calls must run before setLightColor and the first handleUserInfoResult, since
        // those only touch views the init methods have looked up.
        initTitle()
        initPersonalDataView()
        initFamilyView()
        initCombatDetailView()
        initPhotosPageView()
        initGiftPageView()
        initAlbumView()
        initContainer()
        initGuard()
        initIntimacies()
        setLightColor()
        initGiftPlaceHolderMap()
        scrollView?.isNestedScrollingEnabled = false
        // mUserInfoResult is still null here, so this pass only stores null and returns; the views
        // get real data from the getUserInfo callback.
        handleUserInfoResult(mUserInfoResult, true)
        // Also wires the decoration button, whose label depends on the type and
        // refreshDressCallback passed to the constructor.
        getUserInfo()
    }

    private fun initGiftPlaceHolderMap() {
        giftPlaceHolderMap[GIFT_CAT_TYPE_STANDARD] = MessageUtils.getString(R.string.gift_record_placeholder_standard)
        giftPlaceHolderMap[GIFT_CAT_TYPE_DECOR] = MessageUtils.getString(R.string.gift_record_placeholder_decor)
        giftPlaceHolderMap[GIFT_CAT_TYPE_MEDAL] = MessageUtils.getString(R.string.gift_record_placeholder_medal)
        giftPlaceHolderMap[GIFT_CAT_TYPE_CONSTELLATION] = MessageUtils.getString(R.string.gift_record_placeholder_constellation)
    }

    /**
     * Only the light theme is applied here; with profileLight off, every view keeps the colors
     * from the layout.
     */
    private fun setLightColor() {
        if (GlobalUserState.getGlobalState().profileLight) {
            mTopBg?.setImageResource(R.drawable.drawable_personal_light_title_bg_bottom)
            mBottomBg?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
            mUserRemarkName?.setTextColor(ContextCompat.getColor(context, R.color.color_000000))
            mUserName?.setTextColor(ContextCompat.getColor(context, R.color.color_7F7F7F))
            mUid?.setColor(ContextCompat.getColor(context, R.color.color_000000))
            mUserLocation?.setTextColor(ContextCompat.getColor(context, R.color.color_7F7F7F))
            personalMoto?.setTextColor(ContextCompat.getColor(context, R.color.color_7F7F7F))
            personalMotoBg?.setImageResource(R.drawable.drawable_personal_light_moto_bg)
            line?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_7F7F7F))
            line1?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_7F7F7F))
            personalPopular?.setTextColor(ContextCompat.getColor(context, R.color.color_000000))
            mLikeCountTv?.setTextColor(ContextCompat.getColor(context, R.color.color_000000))
            mFansCountTv?.setTextColor(ContextCompat.getColor(context, R.color.color_000000))
            personalPopularText?.setTextColor(ContextCompat.getColor(context, R.color.color_7F7F7F))
            mLikeCountText?.setTextColor(ContextCompat.getColor(context, R.color.color_7F7F7F))
            mFansCountText?.setTextColor(ContextCompat.getColor(context, R.color.color_7F7F7F))
            mRoleLayoutTitle?.setTextColor(ContextCompat.getColor(context, R.color.color_000000))
            mFamilyTitle?.setTextColor(ContextCompat.getColor(context, R.color.color_000000))
            mFamilyBg?.setBackgroundResource(R.drawable.drawable_personal_light_item_bg)
            mFamilyId?.setTextColor(ContextCompat.getColor(context, R.color.color_7F7F7F))
            mFamilyName?.setTextColor(ContextCompat.getColor(context, R.color.color_000000))
            mFamilyMembersCount?.setTextColor(ContextCompat.getColor(context, R.color.color_7F7F7F))
            mFamilyPlaceHolder?.setTextColor(ContextCompat.getColor(context, R.color.color_7F7F7F))
            mFamilySelfTitle?.setTextColor(ContextCompat.getColor(context, R.color.color_7F7F7F))
            ltvNoIntimacies?.setTextColor(ContextCompat.getColor(context, R.color.color_000000))
            clIntimaciesBg?.setBackgroundResource(R.drawable.drawable_personal_light_item_bg)

            tvMyRecord?.setTextColor(ContextCompat.getColor(context, R.color.color_000000))
            tvMyRecordBg?.setBackgroundResource(R.drawable.drawable_personal_light_item_bg)
            guardLtvNoGuard?.setTextColor(ContextCompat.getColor(context, R.color.color_7F7F7F))

            photosTitle?.setTextColor(ContextCompat.getColor(context, R.color.color_000000))
            photosBg?.setBackgroundResource(R.drawable.drawable_personal_light_item_bg)
            photosPlaceHolder?.setTextColor(ContextCompat.getColor(context, R.color.color_7F7F7F))

            mGiftTitle?.setTextColor(ContextCompat.getColor(context, R.color.color_000000))
            llGiftTabLayout?.setBackgroundResource(R.drawable.drawable_personal_light_item_bg)
            presentPlaceHolder?.setTextColor(ContextCompat.getColor(context, R.color.color_7F7F7F))

            mFansAndFollowContainer?.setBackgroundResource(R.drawable.drawable_personal_light_item_bg)
        }
    }

    /**
     * Visibility here depends on whether guard gifts are open for the viewer's own account, not
     * the viewed user's; initGuardData may hide the section again for privacy.
     */
    private fun initGuard() {
        clToGuard = findViewById(R.id.cl_guard_list)
        guardRecyclerView = findViewById(R.id.rv_personal_guard)
        guardLtvNoGuard = findViewById(R.id.ltv_no_guard)
        tvMyRecord = findViewById(R.id.tv_my_guard_record)
        tvMyRecordBg = findViewById(R.id.guard_bg)
        if (GlobalUserState.getGlobalState().isOpenGuardGift(GlobalUserState.getGlobalState().userId)) {
            clToGuard?.visibility = View.VISIBLE
        } else {
            clToGuard?.visibility = View.GONE
        }
    }

    private fun initIntimacies() {
        clIntimaciesList = findViewById(R.id.cl_intimacies_list)
        rvPersonalIntimacies = findViewById(R.id.rv_personal_intimacies)
        ltvNoIntimacies = findViewById(R.id.tv_my_intimacies)
        clIntimaciesBg = findViewById(R.id.intimacies_bg)
        // Sets a spacing of 7 between relationship cells.
        rvPersonalIntimacies?.layoutManager = WrapContentGridLayoutManager(2, 1)
        rvPersonalIntimacies?.addItemDecoration(SpaceItemDecoration(7))
    }

    private fun initTitle() {
        mClToolBar = findViewById(R.id.cl_tool_bar)
        mReport = findViewById(R.id.report)
        mReport?.visibility = View.GONE
        mTitleBg = findViewById(R.id.title_bg)
        mTopBg = findViewById(R.id.top_bg)
        mBottomBg = findViewById(R.id.bottom_bg)
    }

    private fun initPersonalDataView() {
        mCover = findViewById(R.id.id_person_info_cover)
        mUserName = findViewById(R.id.user_name)
        mNameDecor = findViewById(R.id.name_decor)
        mUserVip = findViewById(R.id.user_vip)
        mUserRemarkName = findViewById(R.id.user_remark_name)
        mUid = findViewById(R.id.user_info_uid)
        mUserHeadView = findViewById(R.id.user_head_view)
        mUserGenderView = findViewById(R.id.user_gender)
        personalMoto = findViewById(R.id.personal_motto)
        personalMotoBg = findViewById(R.id.personal_motto_bg)
        personalPopular = findViewById(R.id.user_popular)
        line = findViewById(R.id.line)
        line1 = findViewById(R.id.line1)
        mRoleLayoutTitle = findViewById(R.id.flowLayout_title)
        mRoleLayout = findViewById(R.id.id_personal_flowLayout)
        // Caps the medal flow layout's height at 1000.
        mRoleLayout?.setMaxHeight(1000)
        mUserLocation = findViewById(R.id.user_location)

        personalPopularText = findViewById(R.id.user_popular_text)
        mLikeCountText = findViewById(R.id.likeText)
        mFansCountText = findViewById(R.id.fanText)

        mFansAndFollowContainer = findViewById(R.id.person_bottom_container)
        mFansCountTv = findViewById(R.id.id_my_fans_count)
        mLikeCountTv = findViewById(R.id.id_my_like_count)
        mLikeCountIv = findViewById(R.id.id_like_title)
        tvPersonalGift = findViewById(R.id.personal_gift)
        val mLifeView = findViewById<View>(R.id.life_container)
        // These wrappers take a container view and manage its children; each is built once here
        // and receives data later.
        mPersonalInfoLifeView = PersonalInfoLifeView(mLifeView)
        val mRoomInfo = findViewById<View>(R.id.user_room_info_container)
        mRoomInfoView = PersonalInfoRoomInfoView(mRoomInfo)
        val mCoupleContainer = findViewById<View>(R.id.id_user_detail_couple_container)
        mRoomCoupleView = PersonalInfoCoupleView(mCoupleContainer)
        nMedalView = findViewById(R.id.n_medal_view)
        personalPopular?.visibility = View.GONE
    }

    private fun initFamilyView() {
        mFamilyContainer = findViewById(R.id.id_personal_family_container)
        mFamilyId = findViewById(R.id.id_personal_family_id)
        mFamilyName = findViewById(R.id.id_personal_info_family_name)
        mFamilyTag = findViewById(R.id.id_family_tag)
        mFamilyImage = findViewById(R.id.id_personal_info_family_iv)
        mFamilyLevel = findViewById(R.id.id_family_info_level)
        mFamilyMembersCount = findViewById(R.id.id_personal_info_family_members)
        mFamilyPlaceHolder = findViewById(R.id.id_family_placeholder)
        mFamilyBadge = findViewById(R.id.id_personal_family_badge)
        mFamilyArrow = findViewById(R.id.imageView7)
        mFamilyTitle = findViewById(R.id.textView2)
        mFamilyBg = findViewById(R.id.family_bg)
        mFamilySelfTitle = findViewById(R.id.id_personal_info_family_title)
        hasFamily(false)
    }

    private fun initCombatDetailView() {
        mCombatDetailContainer = findViewById(R.id.id_personal_info_combat_detail_container)
        mGameLevel = findViewById(R.id.game_level)
        mCombatDetailContainer?.let {
            mWolfRecordsView = PersonalInfoWolfGameRecordView(it)
        }
    }

    private fun initPhotosPageView() {
        photosTitle = findViewById(R.id.textView6)
        photosBg = findViewById(R.id.photos_bg)
        photosGridView = findViewById<RecyclerView>(R.id.photos_page_gridview)
        photosPageContainer = findViewById<View>(R.id.photos_page)
        photosPlaceHolder = findViewById<TextView>(R.id.photos_placeHolder)
    }

    private fun initGiftPageView() {
        mGiftContainer = findViewById(R.id.gifts_page)
        mGiftTitle = findViewById(R.id.personal_gift)
        llGiftTabLayout = findViewById(R.id.ll_gift_tab_layout)
        giftsRecordGridView = findViewById(R.id.gifts_gridView)
        presentPlaceHolder = findViewById(R.id.gifts_placeHolder)
    }

    private fun initAlbumView() {
        // The !! means the layout must contain this container, or construction throws.
        val albumContainer = findViewById<View>(R.id.ll_album_container)!!
        albumView = PersonalAlbumView(albumContainer)
        albumContainer.visibility = View.GONE
    }

    private fun initContainer() {
        scrollView = findViewById(R.id.scrollView)
    }

    /**
     * The photos section itself always shows; an empty list swaps the grid for the placeholder. A
     * new 3-column layout manager and a new adapter are set on every call.
     */
    private fun initPhotos(photos: MutableList<UserInfoResult.PhotoItem>) {
        if (photos.isEmpty()) {
            photosPageContainer?.visibility = View.VISIBLE
            photosGridView?.visibility = View.GONE
            photosPlaceHolder?.visibility = View.VISIBLE
        } else {
            photosPageContainer?.visibility = View.VISIBLE
            photosGridView?.visibility = View.VISIBLE
            photosPlaceHolder?.visibility = View.GONE
        }
        photosGridView?.layoutManager = WrapContentGridLayoutManager(context, 3)
        photosGridView?.adapter = ConversationPhotosAdapter(context, photos)
    }

    /**
     * A null or empty list shows the placeholder instead of the grid. The adapter and its 4-column
     * layout are created once; later calls, such as tab switches, only replace the items.
     */
    private fun initGiftsRecord(mGiftsRecordsData: MutableList<UserInfoResult.GiftItem>?) {
        if (mGiftsRecordsData == null || mGiftsRecordsData.isEmpty()) {
            presentPlaceHolder?.visibility = View.VISIBLE
            giftsRecordGridView?.visibility = View.GONE
        } else {
            presentPlaceHolder?.visibility = View.GONE
            giftsRecordGridView?.visibility = View.VISIBLE
        }
        if (recordAdapter == null) {
            recordAdapter = ExhibitionsRecordAdapter(mContext)
            giftsRecordGridView?.layoutManager = WrapContentGridLayoutManager(this.context, 4)
            giftsRecordGridView?.adapter = recordAdapter
        }
        recordAdapter?.setItems(mGiftsRecordsData)
    }

    /**
     * Nothing happens without user info. If the viewed user's privacy hides guard ranks and the
     * viewer is someone else, the section is hidden and no request is made.
     */
    private fun initGuardData() {
        if (mUserInfoResult == null) {
            return
        }
        if (mUserInfoResult?.privacy?.disableRankGuard() == true && !CommonHelper.isCurrentUser(mUserInfoResult?.id)) {
            clToGuard?.visibility = View.GONE
            return
        }
        if (GlobalUserState.getGlobalState().isOpenGuardGift(GlobalUserState.getGlobalState().userId)) {
            // Requests the first 3 guard entries for the viewed user. An error leaves the section
            // as it was, and an empty list shows the no-guard text.
            ApiManager.getGuardGiftList("a", mUserInfoResult?.id, 0, 3) { e: Exception?, data: Any? ->
                val rankData = data as GuardBlessRankData?
                runSafely {
                    if (null == e) {
                        if (rankData?.ranks.isNullOrEmpty()) {
                            guardRecyclerView?.visibility = View.GONE
                            guardLtvNoGuard?.visibility = View.VISIBLE
                        } else {
                            guardRecyclerView?.visibility = View.VISIBLE
                            guardLtvNoGuard?.visibility = View.GONE
                            guardRecyclerView?.layoutManager = WrappableGridLayoutManager(guardRecyclerView?.context, 5)
                            // This branch is reached only when ranks is non-empty, so rankData is
                            // non-null here.
                            guardRecyclerView?.adapter = GuardPersonalAdapter(rankData!!.ranks)
                        }
                    }
                }
            }
            // The header names the viewer as "me" on their own profile and as "Ta" for anyone
            // else.
            if (CommonHelper.isCurrentUser(mUserInfoResult?.id)) {
                tvMyRecord?.text = MessageUtils.getString(R.string.str_guard_of_guardianship, MessageUtils.getString(R.string.string_whisper_me))
            } else {
                tvMyRecord?.text = MessageUtils.getString(R.string.str_guard_of_guardianship, "Ta")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initRelationshipData() {
        // Runs only when the nexus feature is open and requests up to 20 relationship entries from
        // offset 0 for mUserId.
        if (GlobalUserState.getGlobalState().isOpenNexus()) {
            ApiManager.getNexusList(0, 20, { e: Exception?, data: Any? ->
                val list = data as UserIdsListBean?
                runSafely {
                    if (null == e && list != null) {
                        if (list.datas.size > 0) {
                            clIntimaciesList?.visibility = View.VISIBLE
                            // The count in parentheses is base_relation_count, not the list size;
                            // for example, 3 shown items with base_relation_count 8 read "(8)".
                            ltvNoIntimacies?.text = MessageUtils.getString(R.string.string_relationship_intimacies) + "(${list.base_relation_count})"
                        } else {
                            clIntimaciesList?.visibility = View.GONE
                        }
                        if (null == adapter) {
                            // When mUserId is null, no adapter is created and the list is left
                            // without one.
                            adapter = mUserId?.let {
                                RelationshipAdapter(list.datas, it)
                            }
                            rvPersonalIntimacies?.adapter = adapter
                        } else {
                            adapter?.items = list.datas
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }, mUserId)
        }
    }

    /**
     * Two preview types hide the animation view, which initView made visible. Every other type is
     * passed to the view as the animation to play.
     */
    private fun initPageAnimation() {
        if (TextUtils.equals(type.type, "page_qwzw_big")) {
            pageAnimView?.visibility = View.GONE
        } else if (TextUtils.equals(type.type, "page_none")) {
            pageAnimView?.visibility = View.GONE
        } else {
            pageAnimView?.visibility = View.VISIBLE
            pageAnimView?.setPageAnimation(type.type)
        }
    }

    /**
     * Sizes the window to the full display after creation; when the window or display is missing,
     * both sides fall back to 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val windowManager = window?.windowManager
        val display = windowManager?.defaultDisplay

        val lp = window?.attributes
        lp?.height = display?.height ?: 0
        lp?.width = display?.width ?: 0
        window?.attributes = lp
    }

    override fun onStop() {
        super.onStop()
        listenerIsAdded = false
    }

    /**
     * When a gdx attachment exists, gaining focus sets its lifecycle state to 1 and losing it sets
     * 0. A pending resume restarts audio once and then clears the flag.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        gdxAttach?.let {
            if (hasFocus) {
                it.lifecycleState = 1
                if (it.resuming) {
                    it.resumeAudio()
                    it.resuming = false
                }
            } else {
                it.lifecycleState = 0
            }
        }
        // Scales a 375-wide design to the screen; for example, a 1080 px screen gives 1080 / 375 *
        // 252 = 725.76, truncated to a 725 px cover.
        var height: Int = (ScreenUtils.screenWidth / 375f * 252).toInt()
        mCover?.let {
            if (hasFocus) {
                val layoutParams = it.layoutParams
                layoutParams?.height = height
                it.layoutParams = layoutParams
                // Uses the toolbar's measured height; before the toolbar is measured it reads 0,
                // and this value then equals the full cover height.
                mTBScrollHeight = height - (mClToolBar?.height ?: 0)
            }
        }
        mTitleBg?.let {
            if (hasFocus) {
                val layoutParams = it.layoutParams
                // Same scale for the title background: 1080 / 375 * 110 = 316.8, so 316 px.
                layoutParams?.height = (ScreenUtils.screenWidth / 375f * 110).toInt()
                it.layoutParams = layoutParams
            }
        }
    }

    override fun release() {

    }

    /**
     * The attachment is removed from the global active list and destroyed before the dialog
     * closes. The refresh callback runs after super.dismiss and only if a toggle succeeded.
     */
    override fun dismiss() {
        gdxAttach?.let {
            GdxAttachManager.activeAttaches.remove(it)
            it.destroy()
        }
        super.dismiss()
        if (isRevise){
            refreshDressCallback?.invoke()
        }
        // The remaining teardown releases the controller, medal dispatcher, couple view,
        // animations and flow layout; the couple view's listener is cleared before it is
        // destroyed.
        gdxViewController?.destroy()
        nMedalView?.dispatcher?.release()
        mRoomCoupleView?.setLoginRegisterListener(null)
        mRoomCoupleView?.destroy()
        gdxAttach?.destroy()
        pageAnimView?.clearAnimations()
        mRoleLayout?.destroy()
    }

    /**
     * A transparent background and status bar, with layout behind the status bar, let the cover
     * reach the top of the screen; setLayout makes the window fill the screen.
     */
    private fun initWindow() {
        val window = window
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(0))
            it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            it.statusBarColor = Color.TRANSPARENT
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Order matters: highlight the tab, then set the category's placeholder text, then load the
     * records, so the right placeholder is already set if the list is empty.
     */
    private fun switchToGiftTab(clickTab: TextView, cat_type: Int, gift_records: MutableList<UserInfoResult.GiftItem>?) {
        switchTab(clickTab)
        updatePlaceHolder(cat_type)
        initGiftsRecord(gift_records)
    }

    /**
     * Resets every tab first, so only the clicked one keeps the bottom indicator drawable and the
     * highlight color.
     */
    private fun switchTab(clickTab: TextView) {
        clearTabDrawable()
        clickTab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null,
            ResourcesCompat.getDrawable(context.resources, R.drawable.gift_record_tab_indicator, null))
        clickTab.setTextColor(context.resources.getColor(R.color.color_8A66FF, null))
    }

    /**
     * Unknown codes fall back to the standard text; for example, cat_type 3 has no entry and shows
     * the standard placeholder.
     */
    private fun updatePlaceHolder(cat_type: Int) {
        mCurrentCatType = cat_type
        val placeHolder: String? = if (giftPlaceHolderMap.containsKey(cat_type)) {
            giftPlaceHolderMap[cat_type]
        } else {
            giftPlaceHolderMap[GIFT_CAT_TYPE_STANDARD]
        }
        presentPlaceHolder?.text = placeHolder
    }

    /**
     * The safe cast skips children that are not TextViews.
     */
    private fun clearTabDrawable() {
        val childCount = llGiftTabLayout?.childCount
        for (i in 0 until (childCount ?: 0)) {
            val tab = llGiftTabLayout?.getChildAt(i) as? TextView
            tab?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            tab?.setTextColor(ResourcesCompat.getColor(context.resources, R.color.color_73FFFFFF, null))
        }
    }

    /**
     * Stores the result first because every handler reads the field; a null result stops there.
     * With simple true, decorations and all follow-up requests are skipped. With simple false,
     * guard, photos, medals, relationships, gifts and page animation are also started.
     */
    private fun handleUserInfoResult(mUserInfoResult: UserInfoResult?, simple: Boolean) {
        try {
            this.mUserInfoResult = mUserInfoResult
            if (null != mUserInfoResult) {
                handleTitle()
                handlePersonalData(simple)
                handleFamily(simple)
                handleCombatDetail(simple)
                // Only the viewer's own profile updates the cached family memo.
                if (TextUtils.equals(mUserInfoResult.id, GlobalUserState.getGlobalState().userId)) {
                    FamilyMemo.UpdateMemo(mUserInfoResult.group)
                }
                mRoomCoupleView?.handleUserInfo(mUserInfoResult, false)
                handleAlbum()
                // the first, simple pass runs before the user info is loaded
                if (!simple) {

                    if (mUserInfoResult.role?.titles?.isNotEmpty() == true) {
                        mRoleLayoutTitle?.visibility = View.VISIBLE
                    } else {
                        mRoleLayoutTitle?.visibility = View.GONE
                    }
                    initGuardData()
                    handleInitPhotos()
                    nMedalView?.initDressMedalData(mUserId ?: "")
                    initRelationshipData()
                    // use_new_gift selects the gift wall request; otherwise the gifts embedded in
                    // the user info are grouped.
                    if (mUserInfoResult.use_new_gift) {
                        ApiManager.getReceivedGiftList({ e: Exception?, data: Any? ->
                            val giftWallShowList = data as GiftWallShowList?
                            if (null == e) {
                                handleInitGiftRecords(giftWallShowList)
                            } else {
                                ToastToolKit.showSafe(e.message)
                            }
                        }, mUserId)
                    } else {
                        handleInitGiftRecords()
                    }
                    initPageAnimation()

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleInitPhotos() {
        mUserInfoResult?.photos?.let {
            initPhotos(it)
        }
    }

    /**
     * Rebuilds the tabs from enabled category metas, then routes the sorted gifts. Items with a
     * non-zero cat_type that has a tab go to that tab. All other items go to the standard tab.
     * Items are added only to metas whose async is false. If the standard tab is not enabled,
     * those other items are added nowhere. With no tabs, every gift goes to the flat list.
     */
    private fun handleInitGiftRecords() {
        mUserInfoResult?.let { result ->
            llGiftTabLayout?.removeAllViews()
            giftDataMap.clear()
            mGiftsRecords.clear()
            for (meta in result.gift_cat_meta) {
                if (meta.enabled) {
                    val tab = createGiftTab(meta)
                    llGiftTabLayout?.addView(tab)
                    // The tag carries the meta, so the click handler reads the category and its
                    // records from the tapped view.
                    tab.tag = meta
                    tab.setOnClickListener { v ->
                        val tabMeta = v.tag as UserInfoResult.GiftCatMeta
                        switchToGiftTab(v as TextView, tabMeta.cat_type, tabMeta.gift_records)
                    }
                    giftDataMap[meta.cat_type] = meta
                }
            }
            llGiftTabLayout?.let {
                // The tab bar hides when no category is enabled.
                it.visibility = if (it.childCount == 0) View.GONE else View.VISIBLE
            }
            // newest sort value first
            result.gift?.sortWith { item1, item2 -> compareGifts(item1, item2) }
            for (giftItem in result.gift) {
                if ((llGiftTabLayout?.childCount ?: 0) > 0) {
                    if (giftItem.cat_type != 0 && giftDataMap.containsKey(giftItem.cat_type)) {
                        val meta = giftDataMap[giftItem.cat_type]
                        if (meta?.async == false) {
                            meta.gift_records.add(giftItem)
                        }
                    } else {
                        val meta = giftDataMap[GIFT_CAT_TYPE_STANDARD]
                        if (meta?.async == false) {
                            meta.gift_records.add(giftItem)
                        }
                    }
                } else {
                    mGiftsRecords.add(giftItem)
                }
            }
            initGiftRecordShow()
        }
    }

    /**
     * Same tab rebuild as the overload above, but gifts are not sorted here. An item whose
     * cat_type has no enabled tab is added to no tab, since there is no standard fallback.
     */
    private fun handleInitGiftRecords(giftWallShowList: GiftWallShowList?) {
        giftWallShowList?.let { result ->
            llGiftTabLayout?.removeAllViews()
            giftDataMap.clear()
            mGiftsRecords.clear()
            for (meta in result.gift_cat_meta) {
                if (meta.enabled) {
                    val tab = createGiftTab(meta)
                    llGiftTabLayout?.addView(tab)
                    tab.tag = meta
                    tab.setOnClickListener { v ->
                        val tabMeta = v.tag as UserInfoResult.GiftCatMeta
                        switchToGiftTab(v as TextView, tabMeta.cat_type, tabMeta.gift_records)
                    }
                    giftDataMap[meta.cat_type] = meta
                }
            }
            llGiftTabLayout?.let {
                it.visibility = if (it.childCount == 0) View.GONE else View.VISIBLE
            }
            for (giftItem in result.gift) {
                if ((llGiftTabLayout?.childCount ?: 0) > 0) {
                    if (giftDataMap.containsKey(giftItem.cat_type)) {
                        val meta = giftDataMap[giftItem.cat_type]
                        if (meta?.async == false) {
                            meta.gift_records.add(giftItem)
                        }
                    }
                } else {
                    mGiftsRecords.add(giftItem)
                }
            }
            initGiftRecordShow()
        }
    }

    /**
     * Weight 1 lets the tabs share the bar's width by weight. The text color set here is replaced
     * as soon as switchTab or clearTabDrawable runs.
     */
    private fun createGiftTab(meta: UserInfoResult.GiftCatMeta): TextView {
        val textView = TextView(mContext)
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.weight = 1f
        textView.layoutParams = lp
        textView.gravity = Gravity.CENTER
        textView.text = meta.name
        textView.setTextColor(Color.parseColor("#FF9250B2"))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        return textView
    }

    /**
     * With no tabs, the flat list shows under the standard placeholder; otherwise the first tab is
     * selected as if tapped. The casts rely on every tab being a TextView tagged with its
     * GiftCatMeta, as both gift loaders set up.
     */
    private fun initGiftRecordShow() {
        if (llGiftTabLayout?.childCount == 0) {
            updatePlaceHolder(GIFT_CAT_TYPE_STANDARD)
            initGiftsRecord(mGiftsRecords)
        } else {
            val tab = llGiftTabLayout?.getChildAt(0) as TextView
            val meta = tab.tag as UserInfoResult.GiftCatMeta
            switchToGiftTab(tab, meta.cat_type, meta.gift_records)
        }
    }

    /**
     * No callback means the button is hidden. Otherwise a loaded item shows cancel, an unloaded
     * item without a card_id shows use, and an unloaded item with a card_id shows activation.
     */
    private fun initLtvShutUse() {
        if (refreshDressCallback == null) {
            ltvShutUse?.visibility = View.GONE
            return
        }
        if (type.isLoaded) {
            ltvShutUse?.text = MessageUtils.getString(R.string.str_dress_cancel)
        } else {
            if (TextUtils.isEmpty(type.card_id)) {
                ltvShutUse?.text = MessageUtils.getString(R.string.str_dress_use)
            } else {
                ltvShutUse?.text = MessageUtils.getString(R.string.str_dress_activation)
            }
        }
    }

    private fun getUserInfo() {
        initLtvShutUse()
        ltvShutUse?.setOnClickListener {
            // After a successful toggle, the local item mirrors the change: loaded becomes
            // unloaded, unloaded without a card becomes loaded, and an item with a card_id loses
            // it. For example, an unloaded item with a card_id reads activation, then use after
            // one tap, then cancel after another. isRevise makes dismiss refresh the caller.
            ApiManager.toggleDecor(type) { e: Exception?, _: Any? ->
                if (e == null) {
                    runSafely {
                        isRevise = true
                        if (type.isLoaded) {
                            type.isLoaded = false
                        } else if (TextUtils.isEmpty(type.card_id)) {
                            type.isLoaded = true
                        } else {
                            type.card_id = null
                        }
                        initLtvShutUse()
                    }
                } else {
                    ToastToolKit.showSafe(e.message)
                }
            }
        }
        // The loaded user info gets the full, non-simple pass; an error only shows a toast and
        // leaves the views unfilled.
        ApiManager.getUserInfoWithStatus({ e: Exception?, data: Any? ->
            val result = data as UserInfoResult?
            runSafely {
                if (null == e) {
                    handleUserInfoResult(result, false)
                } else {
                    ToastToolKit.showSafe(e.message)
                }
            }
        }, "normal", mUserId, true)
    }

    companion object {
        /** A loaded cover bitmap, set on the cover view on the UI thread. */
        @JvmStatic
        fun setCoverBitmap(dialog: PersonalInfoDialog, bitmap: Bitmap) {
            // Sets the bitmap directly without posting, so the caller must already be on the UI
            // thread.
            dialog.mCover?.setImageBitmap(bitmap)
        }

        /** Orders gifts by their sort value, the newest (largest) first. */
        @JvmStatic
        fun compareGifts(item1: UserInfoResult.GiftItem, item2: UserInfoResult.GiftItem): Int {
            // For example, item1.sort 5 and item2.sort 9 give 4, so item1 sorts after item2.
            return item2.sort - item1.sort
        }
    }
}
