/*
 * Shows a user's profile page: header, friend and follow actions, family, guards, an intimacies
 * carousel, photos, album, gift records in tabs, and an animated pet. onCreate first renders any
 * cached UserInfoSimplification that a Launch method left in TransportHelper, calling
 * handleUserInfoResult with load = true. getUserInfo then fetches the full record and renders
 * again with load = false, and only that pass loads medals, photos, relationships, gifts and the
 * pet. The handlers read the shared mUserInfoResult, and initView must bind every lateinit view
 * before any handler runs. View clicks go through PersonalInfoAction, keyed by an integer type.
 * Gift, card, souvenir and pet subscriptions are made in onStart and dropped in onStop, while the
 * refresh subscription lasts until onDestroy.
 */
package cybemex.project.common.activity

import com.quavonor.gdxkit.util.OnPetClickListener
import android.graphics.Bitmap
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.picture.ImageLoader
import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils
import com.garteria.view.WrappableGridLayoutManager
import com.badlogic.gdx.SkinHelper
import com.badlogic.gdx.backends.android.AndroidEventListener
import com.esotericsoftware.spine.AnimationState
import com.nornedex.GlobalUserState
import com.quavonor.gdxkit.gdx.GdxAttach
import com.quavonor.gdxkit.gdx.GdxAttachManager
import com.quavonor.gdxkit.gdx.GdxViewController
import com.quavonor.gdxkit.gdx.PetConstant
import com.norvenex.transport.Constant
import com.cybemex.lib_tools.view.UIDecoration
import com.mirezo.ToolKit
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.UUID
import cybemex.project.GlobalConversationHelper
import cybemex.project.ProjectConfig
import cybemex.project.UserMonitor
import cybemex.project.findFragmentActivity
import cybemex.project.chat.adapter.ConversationPhotosAdapter
import cybemex.project.common.config.IsTouristDestroyEvent
import cybemex.project.common.dialog.AgreeFriendRequestDialog
import cybemex.project.common.dialog.LoginRegisterDialog
import cybemex.project.common.dialog.RemarkInputDialog
import cybemex.project.common.dialog.ReportDialog
import cybemex.project.common.effect.medal.MedalListInfoDialog
import cybemex.project.common.effect.medal.MedalPatch
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.exhibition.ExhibitionsRecordActivity
import cybemex.project.common.exhibition.ExhibitionsRecordAdapter
import cybemex.project.common.exhibition.card.CardEvent
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.exhibition.gift.wall.GiftWallActivity
import cybemex.project.common.exhibition.gift.wall.model.GiftWallShowList
import cybemex.project.common.exhibition.gift.wall.model.GiftWallUserData
import cybemex.project.common.exhibition.souvenir.SouvenirEvent
import cybemex.project.common.family.FamilyMemo
import cybemex.project.common.family.FamilyTools
import cybemex.project.common.family.model.FamilyInfoApiResult
import cybemex.project.common.family.model.FamilyMemberInfo
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.GiftRecordCardResult
import cybemex.project.common.model.GiftRecordDecorResult
import cybemex.project.common.model.GiftRecordMedalResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.guard.event.GuardBlessRankData
import cybemex.project.guard.event.UserIdsListBean
import cybemex.project.common.model.UserInfoSimplification
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.service.FamilyServiceHelper
import cybemex.project.common.service.relationship.RelationshipServiceHelper
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.RelationshipPagerMath
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.common.view.CustomCoordinatorLayout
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
import cybemex.project.common.view.RealtimeBlurView
import cybemex.project.common.view.SpaceItemDecoration
import cybemex.project.common.view.SpecialIdView
import cybemex.project.common.view.VipNameView
import cybemex.project.common.web.TransWebViewActivity
import cybemex.project.dialog.UserProfileNMedalView
import cybemex.project.gdx.PetWebGLView
import cybemex.project.gdx.dialog.PetInfoDialog
import cybemex.project.gdx.manifest.pet.api.PetModel
import cybemex.project.gdx.manifest.pet.download.GdxMainFestManager
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.gdx.model.PetOperation
import cybemex.project.guard.GuardListActivity
import cybemex.project.guard.adapter.GuardPersonalAdapter
import cybemex.project.guard.adapter.RelationshipAdapter
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.view.GiftAnimationView
import cybemex.project.view.PageAnimationView
import cybemex.project.voice.dialog.VoiceLeaveDialog
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent
import cybemex.thirdparty.leancloud.chatkit.utils.UserData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CommonHelper
import unnamed.LogStringUtils

/**
 * Implements AgreeFriendRequestDialog.OnRefreshListener so that the friend-request dialog opened
 * from the add-friend button can ask for a fresh fetch through onRefreshData.
 */
class PersonalInfoActivity : LockAbleActivity(), AgreeFriendRequestDialog.OnRefreshListener {

    /**
     * Two divider views; the only handling they get here is being recolored gray by setLightColor
     * in light profile mode.
     */
    private lateinit var line: View
    private lateinit var line1: View

    private lateinit var mTopBg: ImageView
    private lateinit var mBottomBg: View
    private lateinit var tvPersonalGift: TextView
    private lateinit var presentPlaceHolder: TextView
    private lateinit var llGiftTabLayout: LinearLayout
    private lateinit var rvPersonalIntimacies: RecyclerView
    private lateinit var ltvNoIntimacies: TextView
    private var llIntimaciesDots: LinearLayout? = null
    private lateinit var clIntimaciesList: View
    private lateinit var clIntimaciesBg: View
    private lateinit var giftsRecordGridView: RecyclerView
    /**
     * Category of the gift tab on screen, written by updatePlaceHolder on each tab switch. The
     * async birthday-card loaders read it to decide whether a late result also goes into the
     * pending gifts_records list. setGiftLevelVisible reads it to show the level badge only on the
     * standard tab.
     */
    private var mCurrentCatType = GIFT_CAT_TYPE_STANDARD
    /**
     * Read from the FAMILY_INFO_ENABLE extra and defaults to true. When it is false,
     * initOnclickListener gives the family container no click listener, so the family row is still
     * shown but does nothing on tap.
     */
    private var mFamilyEnable = true

    /**
     * A random tag for each activity instance, so RxToolKit.removeByTag in onStop drops only this
     * page's event subscriptions even when several profile pages are stacked.
     */
    private val personalInfoKey = UUID.randomUUID().toString()
    /**
     * A second tag, used for the refresh subscription made in initGlobalListener. Because it
     * differs from personalInfoKey, onStop leaves that subscription in place and only onDestroy
     * removes it, so a page in the background still refetches on RefreshUserInfoEvent.
     */
    private val personalInfoGlobalKey = LogStringUtils.concat(personalInfoKey, "global")
    /**
     * Guard set by handleInitGiftRecords so that only one delayed initGiftTabs is queued at a
     * time. Each initGiftTabs clears it when it finishes, which allows the next rebuild.
     */
    private var handleGift: Boolean = false

    /**
     * 礼物记录
     */
    private var gifts_records: MutableList<UserInfoResult.GiftItem> = ArrayList()
    /**
     * Reentrancy flag for addGiftsRecord, which the scroll listener may call on every scroll step
     * near the bottom.
     */
    private var giftsRecordsAdd = false
    /**
     * Set by the GiftSortRefresh bus event. onResume consumes it by calling getGiftInfo once and
     * clearing it, so the reload waits until the page is in front again.
     */
    private var needRefreshGift = false

    /**
     * Created by the first initGiftsRecord call and reused for every tab. Tab switches replace its
     * items and addGiftsRecord appends to them.
     */
    private var recordAdapter: ExhibitionsRecordAdapter? = null

    private lateinit var giftLevel: View
    private lateinit var giftLevelBg: ImageView
    private lateinit var giftLevelStar: ViewGroup
    private lateinit var giftLevelContent: TextView

    /**
     * Maps cat_type to the meta of each enabled tab. Both initGiftTabs variants clear and refill
     * it, and they use it to route each gift item into its tab's gift_records.
     */
    private val giftDataMap = HashMap<Int, UserInfoResult.GiftCatMeta>()
    /**
     * Placeholder text for each category, filled once in onCreate. updatePlaceHolder falls back to
     * the standard entry for any other cat_type.
     */
    private val giftPlaceHolderMap: MutableMap<Int, String> = HashMap()
    private var pageAnimView: PageAnimationView? = null
    private lateinit var giftAnimView: GiftAnimationView

    /**
     * Read once when the activity object is built. As a val it does not follow later changes to
     * the global tourist state; after a registration, showLoginRegisterDialog finishes the page.
     */
    private val isTourist = GlobalUserState.getGlobalState().isTourist

    private lateinit var mReport: ImageView

    /**
     * 返回键
     */
    private lateinit var mBack: View

    private var mUserId: String? = null
    /**
     * The one profile record the screen renders. onCreate sets it from the cached simplification,
     * and handleUserInfoResult replaces it with each fetched result. Most methods dereference it
     * with !!, relying on onCreate having set it.
     */
    private var mUserInfoResult: UserInfoResult? = null

    private lateinit var root: View
    private lateinit var mPersonalInfoLifeView: PersonalInfoLifeView
    private lateinit var mRoomInfoView: PersonalInfoRoomInfoView
    private var mRoomCoupleView: PersonalInfoCoupleView? = null
    private lateinit var realtimeBlurview: RealtimeBlurView
    /**
     * 个人信息栏的封面
     */
    private var mCover: ImageListenerView? = null
    /**
     * 加好友
     */
    private lateinit var mAddFriend: TextView
    /**
     * 加好友布局
     */
    private lateinit var mAddFriendLayout: View
    /**
     * 加好友View
     */
    private lateinit var mAddFriendView: View
    private lateinit var mAddFriendTip: View

    /**
     * 聊天
     */
    private lateinit var mChat: TextView
    /**
     * 聊天的布局
     */
    private lateinit var mChatView: View

    private lateinit var mClToolBar: ConstraintLayout

    /**
     * Keeps initListener from subscribing twice while the page stays started. onStop resets it
     * right after removing the tagged subscriptions, so the next onStart subscribes again.
     */
    private var listenerIsAdded = false

    /**
     * 赠送礼物
     */
    private lateinit var presentGift: TextView
    /**
     * Drag bounds for the pet, in pixels, computed in setPetResult from the special margins. The
     * touch handler checks rawX against left and right. It checks the bottom-based y (container
     * height minus rawY) against top and bot.
     */
    var gdxSafetyTop: Int = 0
    var gdxSafetyBot: Int = 0
    var gdxSafetyLeft: Int = 0
    var gdxSafetyRight: Int = 0

    private var mPetContainer: ViewGroup? = null
    private var gdxViewController: GdxViewController? = null
    /**
     * LiveData from PetModel, observed with this activity as owner and cleared in onDestroy.
     * Experience and active counts from pet operations are also copied into its value.
     */
    private var petData: LiveData<PetInfoEntity?>? = null
    private var petModel: PetModel? = null
    /**
     * Created when the first non-new pet result arrives, then resumed and paused with the activity
     * and torn down in onDestroy. Null means no libGDX pet view exists.
     */
    private var gdxAttach: GdxAttach? = null
    private var petWebGLView: PetWebGLView? = null

    private lateinit var mUid: SpecialIdView
    private lateinit var mUserNameTv: AppCompatTextView
    private lateinit var mUserVip: AppCompatTextView
    private var mUserRemarkName: VipNameView? = null
    private var mUserName: VipNameView? = null
    /**
     * 用户性别的image
     */
    private lateinit var mUserGenderView: ImageView
    private lateinit var mUserHeadView: HeadDecorView
    private lateinit var mNameDecor: NameDecorView
    private lateinit var mGameLevel: TextView
    private lateinit var personalMoto: TextView
    private lateinit var personalMotoBg: ImageView
    private lateinit var personalPopular: TextView
    private lateinit var personalPopularText: TextView
    private lateinit var mFansAndFollowContainer: View
    private lateinit var mFansCountTv: TextView
    private lateinit var mFansCountText: TextView
    private lateinit var mFollowTitle: TextView
    private lateinit var mFollowView: View
    /**
     * 点赞数
     */
    private lateinit var mLikeCountTv: TextView
    private lateinit var mLikeCountText: TextView
    private lateinit var mLikeCountIv: ImageView

    /**
     * 家族布局的group id
     */
    private var mFamilyGroupId: String? = null
    /**
     * 家族布局的家族头像
     */
    private lateinit var mFamilyImage: FamilyDecorView
    /**
     * 家族布局的家族名称
     */
    private lateinit var mFamilyName: TextView
    /**
     * 家族布局的家族ID
     */
    private lateinit var mFamilyId: TextView
    /**
     * 家族布局的家族等级
     */
    private lateinit var mFamilyLevel: TextView
    private lateinit var mFamilyTag: ImageView
    /**
     * 战绩
     */
    private lateinit var mCombatDetailContainer: View
    /**
     * 家族成员数量
     */
    private lateinit var mFamilyMembersCount: TextView
    private lateinit var mFamilyArrow: View
    private lateinit var mFamilyPlaceHolder: TextView
    private lateinit var mFamilyBadge: ImageView
    private lateinit var mFamilySelfTitle: TextView
    private lateinit var mFamilyContainer: View
    private lateinit var mFamilyTitle: TextView
    private lateinit var mFamilyBg: View
    private lateinit var mGiftContainer: View

    private var mTitleBg: ImageView? = null
    private lateinit var mBlockContainer: View
    private lateinit var mBlockMessage: TextView
    private lateinit var scrollView: NestedScrollView
    /**
     * 屏幕滑动的高度
     */
    private var mTBScrollHeight: Int = 0
    /**
     * Only setBlocked assigns this, and always to true. showMoreActions reads it to choose the
     * shorter menu.
     */
    private var isBlocked = false

    private lateinit var mUserLocation: TextView
    private lateinit var mUserLocationIcon: TextView
    private var mRoleLayout: FlowLayout? = null
    private lateinit var mRoleLayoutTitle: TextView
    private lateinit var mBanContainer: FrameLayout
    private lateinit var mBanText: TextView
    private lateinit var nMedalView: UserProfileNMedalView
    private lateinit var mGiftTitle: TextView
    private lateinit var photosTitle: TextView
    private lateinit var photosBg: View
    private lateinit var photosPlaceHolder: TextView
    private lateinit var photosPageContainer: View
    private lateinit var photosGridView: RecyclerView
    private lateinit var mWolfRecordsView: PersonalInfoWolfGameRecordView

    private lateinit var albumViewContainer: View
    private lateinit var albumView: PersonalAlbumView

    private var friendRequestDialog: AgreeFriendRequestDialog? = null

    /**
     * Margins in dp, converted to pixels in setPetResult. They keep a dragged pet inside the
     * container and clear of the tool bar.
     */
    private val specialShowLeft = 45F//特殊情况宠物最左边
    private val specialShowRight = 45F//特殊情况宠物最右边
    private val specialShowTop = 50F//特殊情况宠物最上面
    private val specialShowBot = 80F//特殊情况宠物最下面

    private var adapter: RelationshipAdapter? = null
    private var intimaciesPageSnapHelper: IntimaciesPageSnapHelper? = null

    private lateinit var guardRecyclerView: RecyclerView
    private lateinit var guardLtvNoGuard: TextView
    private lateinit var tvMyRecord: TextView
    private lateinit var tvMyRecordBg: View
    private lateinit var clToGuard: View

    /**
     * Main-looper handler used only by the intimacies carousel. This lets stopIntimaciesCarousel
     * clear every pending step with removeCallbacksAndMessages(null).
     */
    private val intimaciesCarouselHandler = Handler(Looper.getMainLooper())
    /**
     * Page count from RelationshipPagerMath.pageCount for the current relationship list.
     * initIntimaciesDots rebuilds the dots only when this changes.
     */
    private var intimaciesPageCount = 0
    private var intimaciesCurrentPage = 0
    /**
     * Seconds between automatic page turns, taken from the server's carousel_duration. A value of
     * zero or less keeps the carousel stopped.
     */
    private var intimaciesCarouselDuration = 0
    /**
     * True while scrollToNextIntimaciesPage drives a programmatic scroll. During that time
     * onScrolled skips syncing the dots; the idle callback then clears the flag and turns snapping
     * back on.
     */
    private var intimaciesAutoScrolling = false

    /**
     * Pixel threshold a move must pass before the pet is dragged. oldX and oldY are only set on
     * down and up, so every move is measured from the press point.
     */
    private val moveSlop = 5f
    var oldX = 0f
    var oldY = 0f
    var downX = 0f
    var downY = 0f

    /**
     * Posted by showLoginRegisterDialog after a visitor registers. Every registered subscriber
     * finishes itself, this page included.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isTouristDestroy(event: IsTouristDestroyEvent?) {
        this.finish()
    }

    /**
     * Renders the cached simplification at once, if there is one, then fetches the full profile.
     * The order of the steps below matters, because the handlers touch views that only initView
     * binds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_personal_info_layout)
        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        setNavigationBarHeightView()
        // Registered here and unregistered in onDestroy; the @Subscribe methods run on the main
        // thread.
        EventBus.getDefault().register(this)

        mUserId = IntentDataHelper.getUserID(intent)
        mFamilyEnable = intent.getBooleanExtra(FAMILY_INFO_ENABLE, true)

        // Takes whatever a LaunchWithUserInfo method stored under PERSONAL_USER_INFO and wraps it,
        // so the header can show before the network answers.
        val tempInfo = TransportHelper.getTransport(PERSONAL_USER_INFO) as UserInfoSimplification?
        mUserInfoResult = UserInfoResult(tempInfo)
        // Must run before any tab switch, since updatePlaceHolder looks up its text in this map.
        initGiftPlaceHolderMap()

        pageAnimView = this.findViewById(R.id.page_anim_view)
        giftAnimView = this.findViewById(R.id.gift_anim_view)
        root = this.findViewById(R.id.root)
        // Binds every lateinit view. Without it, handleUserInfoResult below would throw
        // UninitializedPropertyAccessException, which its try block catches, ending that render
        // early.
        initView()
        smoothScrollToTop()
        initGlobalListener()

        val userInfo = this.mUserInfoResult
        if (userInfo != null) {
            // First, light render with load = true. Decorations, medals, photos, gifts,
            // relationships and the pet are left for the full fetch.
            handleUserInfoResult(userInfo, true)
        }
        // Fetches the full profile; the answer renders again with load = false.
        getUserInfo()

        // Light profile mode turns the root background white; setLightColor, run in initView,
        // recolors the rest.
        if (GlobalUserState.getGlobalState().profileLight) {
            root.setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * Subscribes every time the page starts, because onStop removes these subscriptions.
     */
    override fun onStart() {
        super.onStart()
        this.initListener()
    }

    override fun onStop() {
        super.onStop()
        // Drops the gift, card, souvenir and pet subscriptions tagged with personalInfoKey. The
        // refresh subscription uses the other tag and stays.
        RxToolKit.removeByTag(this.personalInfoKey)
        this.listenerIsAdded = false
    }

    override fun onResume() {
        // The pet attach is resumed before super.onResume, and onPause pauses it before
        // super.onPause.
        val attach = this.gdxAttach
        if (attach != null) {
            GdxAttachManager.onAttachResume(attach)
        }
        super.onResume()
        // Applies a gift-order refresh that arrived while the page was not in front.
        if (this.needRefreshGift) {
            getGiftInfo()
            this.needRefreshGift = false
        }
        val userInfo = mUserInfoResult
        // 更新数据
        if (userInfo != null && mUserRemarkName != null && mUserName != null) {
            // Binds the names again on every resume, so a remark changed on another screen shows
            // here.
            AppLifecycleDataStore.bindVipName(mUserRemarkName, mUserName, userInfo.id, userInfo.name)
        }
    }

    override fun onPause() {
        val attach = this.gdxAttach
        if (attach != null) {
            GdxAttachManager.onAttachPause(attach)
        }
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()
    }

    /**
     * Sizes the cover and the title background from the screen width when the window gains focus.
     * mTBScrollHeight also subtracts the tool bar's height, which is zero before layout.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        this.gdxAttach?.onWindowFocusChanged(hasFocus)
        // The cover height keeps a 375:252 ratio to the screen width. For example, a 1080 px
        // screen gives 1080 / 375 * 252 = 725.76, which is truncated to 725.
        val cover_size = (ScreenUtils.screenWidth / 375.0f * 252.0f).toInt()
        val cover = mCover
        if (hasFocus && cover != null) {
            val layoutParams = cover.layoutParams
            layoutParams.height = cover_size
            cover.layoutParams = layoutParams
            // The scroll distance at which the blur becomes fully opaque and the header name
            // appears. With a 725 px cover and a 200 px tool bar it is 525.
            mTBScrollHeight = cover_size - mClToolBar.height
        }
        val titleBg = mTitleBg
        if (hasFocus && titleBg != null) {
            val layoutParams = titleBg.layoutParams
            // The title background keeps a 375:110 ratio, so a 1080 px wide screen gives 316.
            layoutParams.height = (ScreenUtils.screenWidth / 375.0f * 110.0f).toInt()
            titleBg.layoutParams = layoutParams
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        this.gdxAttach?.onConfigurationChanged(newConfig)
    }

    /**
     * Hands activity results to every listener registered on the pet attach. It holds the list's
     * lock so the list can't change during the loop.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val attach = this.gdxAttach
        if (attach != null) {
            synchronized(attach.androidEventListeners) {
                val listeners = attach.androidEventListeners
                for (i in 0 until listeners.size) {
                    (listeners.get(i) as AndroidEventListener).onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onDestroy() {
        // Stops the carousel first, so no queued page turn runs on a destroyed list.
        stopIntimaciesCarousel()
        val attach = this.gdxAttach
        if (attach != null) {
            // Removed from GdxAttachManager's active set before it is destroyed.
            GdxAttachManager.activeAttaches.remove(attach)
            attach.destroy()
            this.gdxAttach = null
        }
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Only now is the refresh subscription removed; onStop leaves it in place.
        RxToolKit.removeByTag(this.personalInfoGlobalKey)
        // Detaches the pet observer registered in handlePetData.
        this.petData?.removeObservers(this)
        this.gdxViewController?.destroy()
        // Releases the medal view's dispatcher and hides any gift animation still on screen.
        nMedalView.dispatcher.release()
        giftAnimView.hide()
        val coupleView = this.mRoomCoupleView
        if (coupleView != null) {
            coupleView.setLoginRegisterListener(null)
            coupleView.destroy()
        }
        val currentAttach = this.gdxAttach
        if (currentAttach != null) {
            currentAttach.destroy()
            gdxAttach = null
        }
        val webGLView = this.petWebGLView
        if (webGLView != null) {
            webGLView.destroy()
            petWebGLView = null
        }
        pageAnimView?.clearAnimations()
        mRoleLayout?.destroy()
    }

    override fun onActivityWindowInitFinish() {
    }

    /**
     * Asks a visitor to log in or register; from is a label passed to the two reports. On success
     * it posts IsTouristDestroyEvent, which finishes every subscribed profile page, and then it
     * finishes this one too.
     */
    fun showLoginRegisterDialog(from: String) {
        val loginRegisterDialog = LoginRegisterDialog(this)
        loginRegisterDialog.setLoginRegisterListener {
            EventBus.getDefault().post(IsTouristDestroyEvent())
            loginRegisterDialog.dismiss()
            ReportUtils.toRegister(from, "个人中心", null, null)
            finish()
        }
        ReportUtils.visitorsTo(from, "个人中心", null, null)
        loginRegisterDialog.show()
    }

    /**
     * The steps that only bind views come first. setLightColor needs views from nearly all of
     * them, and initOnclickListener needs clToGuard and clIntimaciesList. Both must therefore stay
     * after initGuard and initIntimacies.
     */
    private fun initView() {
        initHead()
        initTitle()
        initPetView()
        initPersonalDataView()
        initFamilyView()
        initCombatDetailView()
        initPhotosPageView()
        initGiftPageView()
        initBlockView()
        initPresentGiftView()
        initWolfGameRecord()
        initAlbumView()
        initContainer()
        initGuard()
        initIntimacies()
        zoomImage()
        setLightColor()
        initOnclickListener()
    }

    /**
     * llIntimaciesDots stays nullable; the dots methods return early when it is null.
     */
    private fun initIntimacies() {
        clIntimaciesList = this.findViewById(R.id.cl_intimacies_list)
        clIntimaciesBg = this.findViewById(R.id.intimacies_bg)
        rvPersonalIntimacies = this.findViewById(R.id.rv_personal_intimacies)
        ltvNoIntimacies = this.findViewById(R.id.tv_my_intimacies)
        llIntimaciesDots = this.findViewById(R.id.ll_intimacies_dots)
    }

    private fun initWolfGameRecord() {
    }

    private fun initAlbumView() {
        // PersonalAlbumView wraps the container. handleAlbum shows or hides it depending on
        // whether the user has audio feeds.
        this.albumViewContainer = this.findViewById(R.id.ll_album_container)
        this.albumView = PersonalAlbumView(albumViewContainer)
    }

    /**
     * The scroll listener drives two things: the header blur and name, and the paging of gift
     * records.
     */
    private fun initContainer() {
        this.scrollView = this.findViewById(R.id.scrollView)
        this.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
            val userInfo = mUserInfoResult
            if (userInfo != null) {
                // Below the threshold the blur fades in linearly and the header name stays empty.
                // For example, mTBScrollHeight 525 and scrollY 210 give alpha 0.4. Before the
                // first focus change the threshold is 0, so every position takes the else branch.
                if (scrollY < mTBScrollHeight) {
                    if (scrollY > 0) {
                        realtimeBlurview.alpha = scrollY.toFloat() / mTBScrollHeight
                    } else {
                        realtimeBlurview.alpha = 0.0f
                    }
                    mUserNameTv.text = ""
                } else {
                    // Past the threshold the header shows the stored remark for this id if there
                    // is one, and the profile name otherwise.
                    val remark = AppLifecycleDataStore.resolveName(userInfo.id, userInfo.name)
                    mUserNameTv.text = if (TextUtils.isEmpty(remark)) userInfo.name else remark
                    realtimeBlurview.alpha = 1.0f
                }
            }
            // When less than 2000 px of content is left below the viewport, the next page of gifts
            // is appended. Content 6000, viewport 2000 and scrollY 2100 leave 1900, so
            // addGiftsRecord runs.
            if (v.getChildAt(0).measuredHeight - v.measuredHeight - scrollY < 2000) {
                addGiftsRecord()
            }
        })
    }

    /**
     * Binds the family row and starts it in the no-family state until handleFamily has data.
     */
    private fun initFamilyView() {
        this.mFamilyContainer = this.findViewById(R.id.id_personal_family_container)
        this.mFamilyTitle = this.findViewById(R.id.textView2)
        this.mFamilyBg = this.findViewById(R.id.family_bg)
        this.mFamilyId = this.findViewById(R.id.id_personal_family_id)
        this.mFamilyName = this.findViewById(R.id.id_personal_info_family_name)
        this.mFamilyTag = this.findViewById(R.id.id_family_tag)
        this.mFamilyImage = findViewById(R.id.id_personal_info_family_iv)
        this.mFamilyLevel = this.findViewById(R.id.id_family_info_level)
        this.mFamilyMembersCount = this.findViewById(R.id.id_personal_info_family_members)
        this.mFamilyPlaceHolder = this.findViewById(R.id.id_family_placeholder)
        this.mFamilyBadge = this.findViewById(R.id.id_personal_family_badge)
        this.mFamilyArrow = this.findViewById(R.id.imageView7)
        this.mFamilySelfTitle = this.findViewById(R.id.id_personal_info_family_title)
        this.hasFamily(false)
    }

    /**
     * The wolf-game record view wraps the combat container; handleCombatDetail feeds it only on
     * the full render.
     */
    private fun initCombatDetailView() {
        this.mCombatDetailContainer = this.findViewById(R.id.id_personal_info_combat_detail_container)
        this.mGameLevel = this.findViewById(R.id.game_level)
        this.mWolfRecordsView = PersonalInfoWolfGameRecordView(this.mCombatDetailContainer)
    }

    private fun initPhotosPageView() {
        photosTitle = findViewById(R.id.textView6)
        photosBg = findViewById(R.id.photos_bg)
        photosGridView = findViewById(R.id.photos_page_gridview)
        photosPageContainer = findViewById(R.id.photos_page)
        photosPlaceHolder = findViewById(R.id.photos_placeHolder)
    }

    private fun initGiftPageView() {
        mGiftTitle = findViewById(R.id.personal_gift)
        mGiftContainer = findViewById(R.id.gifts_page)
        llGiftTabLayout = this.findViewById(R.id.ll_gift_tab_layout)
        giftsRecordGridView = this.findViewById(R.id.gifts_gridView)
        presentPlaceHolder = findViewById(R.id.gifts_placeHolder)

        giftLevel = findViewById(R.id.gift_level)
        giftLevelBg = findViewById(R.id.gift_level_small)
        giftLevelStar = findViewById(R.id.gift_level_star)
        giftLevelContent = findViewById(R.id.gift_level_content)
    }

    /**
     * Hidden until setBlocked shows it.
     */
    private fun initBlockView() {
        mBlockContainer = findViewById(R.id.block_view)
        mBlockMessage = findViewById(R.id.block_hint_message)
        mBlockContainer.visibility = View.GONE
    }

    /**
     * Hidden until handlePresentGift runs, which shows it on every profile but the viewer's own.
     */
    private fun initPresentGiftView() {
        presentGift = this.findViewById(R.id.fragment_chat_present_gift)
        presentGift.visibility = View.GONE
    }

    /**
     * Binds the header, action and stats views. The action buttons start hidden, and
     * handlePersonalData decides which ones appear.
     */
    private fun initPersonalDataView() {
        mAddFriend = findViewById(R.id.action_add_friend)
        mAddFriendTip = findViewById(R.id.action_add_friend_tip)
        mAddFriendLayout = findViewById(R.id.action_add_friend_layout)

        mAddFriendView = findViewById(R.id.friend_view)
        mChat = findViewById(R.id.action_chat)
        mChatView = findViewById(R.id.chat_view)
        mCover = findViewById(R.id.id_person_info_cover)
        realtimeBlurview = findViewById(R.id.realtime_blurview)
        mUserName = findViewById(R.id.user_name)
        mNameDecor = findViewById(R.id.name_decor)
        mUserVip = findViewById(R.id.user_vip)
        mUserRemarkName = findViewById(R.id.user_remark_name)
        mUid = findViewById(R.id.user_info_uid)
        this.mUserHeadView = this.findViewById(R.id.user_head_view)
        this.mUserGenderView = this.findViewById(R.id.user_gender)
        personalMoto = findViewById(R.id.personal_motto)
        personalMotoBg = findViewById(R.id.personal_motto_bg)
        line = findViewById(R.id.line)
        line1 = findViewById(R.id.line1)
        personalPopular = findViewById(R.id.user_popular)
        personalPopularText = findViewById(R.id.user_popular_text)
        this.mRoleLayoutTitle = this.findViewById(R.id.flowLayout_title)
        this.mRoleLayout = this.findViewById(R.id.id_personal_flowLayout)
        // The medal flow layout's maximum height is capped at 1000.
        mRoleLayout!!.setMaxHeight(1000)
        this.mUserLocation = this.findViewById(R.id.user_location)
        this.mUserLocationIcon = this.findViewById(R.id.user_location_icon)
        // The location icon is a text glyph, so it takes the shared typeface; handlePersonalData
        // later sets the anonymity_location string as its text.
        this.mUserLocationIcon.typeface = AppLifecycleDataStore.typeface
        this.mFansAndFollowContainer = this.findViewById(R.id.person_bottom_container)
        this.mFansCountTv = this.findViewById(R.id.id_my_fans_count)
        this.mFansCountText = findViewById(R.id.fanText)
        this.mFollowTitle = this.findViewById(R.id.id_follow_title)
        this.mFollowView = this.findViewById(R.id.id_follow_view)
        this.mLikeCountTv = this.findViewById(R.id.id_my_like_count)
        this.mLikeCountText = findViewById(R.id.likeText)
        this.mLikeCountIv = this.findViewById(R.id.id_like_title)
        this.tvPersonalGift = this.findViewById(R.id.personal_gift)
        this.mPersonalInfoLifeView = PersonalInfoLifeView(this.findViewById(R.id.life_container))
        this.mRoomInfoView = PersonalInfoRoomInfoView(this.findViewById(R.id.user_room_info_container))
        this.mRoomCoupleView = PersonalInfoCoupleView(this.findViewById(R.id.id_user_detail_couple_container))
        this.nMedalView = findViewById(R.id.n_medal_view)

        this.personalPopular.visibility = View.GONE
        this.mChat.visibility = View.GONE
        this.mAddFriend.visibility = View.GONE
        this.mAddFriendTip.visibility = View.GONE
        this.mAddFriendLayout.visibility = View.GONE
        this.mAddFriendView.visibility = View.GONE
        mBanContainer = this.findViewById(R.id.ban)
        mBanText = this.findViewById(R.id.banText)
    }

    private fun initPetView() {
        this.mPetContainer = this.findViewById(R.id.person_info_pet_container)
    }

    private fun initHead() {
        mUserNameTv = findViewById(R.id.user_name_tv)
    }

    private fun initTitle() {
        // The report icon starts hidden; handleTitle shows it when the viewer may report this
        // user.
        this.mClToolBar = this.findViewById(R.id.cl_tool_bar)
        this.mReport = this.findViewById(R.id.report)
        mReport.visibility = View.GONE
        this.mBack = this.findViewById(R.id.back)
        this.mTitleBg = this.findViewById(R.id.title_bg)
        this.mTopBg = this.findViewById(R.id.top_bg)
        this.mBottomBg = this.findViewById(R.id.bottom_bg)
    }

    /**
     * Subscribes to the gift, card, souvenir and pet events under personalInfoKey. The flag stops
     * repeated onStart calls from subscribing twice.
     */
    private fun initListener() {
        if (!this.listenerIsAdded) {
            val giftBuilder = RxToolKit.build(GiftEvent.GiftForMainPageWrapperEvent::class.java, personalInfoKey)
            giftBuilder.action { event ->
                // This Gift carries no combo or multiple, so they go as "" (as the one-argument form sends).
                sendPresentMessage(event.gift.realType, "", "")
            }
            giftBuilder.subscribe()

            val cardBuilder = RxToolKit.build(CardEvent.CardForMainPageWrapperEvent::class.java, personalInfoKey)
            // Cards use the one-argument overload, which fills the other fields with empty
            // strings.
            cardBuilder.action { event ->
                sendPresentMessage(event.card.mCardType)
            }
            cardBuilder.subscribe()

            val souvenirBuilder = RxToolKit.build(SouvenirEvent.SouvenirForMainPageWrapperEvent::class.java, personalInfoKey)
            souvenirBuilder.action { event ->
                // The souvenir's key is its type; it has no combo, multiple, identify or show number.
                sendPresentMessage(event.souvenir.realType, "", "",
                        "", "")
            }
            souvenirBuilder.subscribe()

            // Set before the pet subscription is made. All four subscriptions share the tag, so
            // onStop removes them together.
            this.listenerIsAdded = true

            val petBuilder = RxToolKit.build(PetOperation::class.java, personalInfoKey)
            petBuilder.action { operation ->
                val controller = this.gdxViewController
                if (controller != null && controller.initSuccess()) {
                    val role = controller.getRole(operation.getPetInfo()._id)
                    if (role != null) {
                        role.playFriendlyGreeting(role.skeletonActor.currentAnim ?: "")
                    }
                    petData!!.value!!.experience = operation.getPetInfo().experience
                }
            }
            petBuilder.subscribe()
        }
    }

    private fun initGlobalListener() {
        val builder = RxToolKit.build(RefreshUserInfoEvent::class.java, this.personalInfoGlobalKey)
        builder.action {
            // The fetch is started through runOnUiThreadSafely, not on whatever thread delivers
            // the event.
            runOnUiThreadSafely { getUserInfo() }
        }
        builder.subscribe()
    }

    /**
     * Called once from initView and again at the end of each initGiftTabs, because the tab views
     * are recreated each time. Setting a listener again on the same view replaces the old one.
     */
    private fun initOnclickListener() {
        mBack.setOnClickListener(PersonalInfoAction(PersonalInfoAction.ACTION_FINISH, this))
        albumViewContainer.setOnClickListener(PersonalInfoAction(PersonalInfoAction.ACTION_CLICK_ALBUM_CONTAINER, this))
        this.mPersonalInfoLifeView.mRootView.setOnClickListener(PersonalInfoAction(
                PersonalInfoAction.ACTION_CLICK_LIFE_VIEW, this))
        this.mLikeCountIv.setOnClickListener(PersonalInfoAction(
                PersonalInfoAction.ACTION_CLICK_LIKE, this))
        mUserHeadView.setOnClickListener(PersonalInfoAction(
                PersonalInfoAction.ACTION_CLICK_HEAD, this))
        mCombatDetailContainer.setOnClickListener(PersonalInfoAction(
                PersonalInfoAction.ACTION_CLICK_COMBAT_DETAIL_CONTAINER, this))
        mAddFriend.setOnClickListener(PersonalInfoAction(
                PersonalInfoAction.ACTION_ADD_FRIEND, this))
        mChat.setOnClickListener(PersonalInfoAction(
                PersonalInfoAction.ACTION_CHAT, this))
        mReport.setOnClickListener(PersonalInfoAction(
                PersonalInfoAction.ACTION_REPORT, this))
        mFollowTitle.setOnClickListener(PersonalInfoAction(
                PersonalInfoAction.ACTION_FOLLOW_TITLE, this))
        presentGift.setOnClickListener(PersonalInfoAction(
                PersonalInfoAction.ACTION_PRESENT_GIFT, this))
        findViewById<View>(R.id.gift_click).setOnClickListener(PersonalInfoAction(
                PersonalInfoAction.ACTION_GIFT_PAGE, this))
        // When the launcher turned family info off, the row gets no listener.
        if (mFamilyEnable) {
            mFamilyContainer.setOnClickListener(PersonalInfoAction(
                    PersonalInfoAction.ACTION_FAMILY_CONTAINER, this))
        }

        // 载入礼物完成，初始化交互和展示
        if (this.llGiftTabLayout.childCount > 0) {
            for (i in 0 until llGiftTabLayout.childCount) {
                val current = this.llGiftTabLayout.getChildAt(i)
                current.setOnClickListener(PersonalInfoAction(
                        PersonalInfoAction.ACTION_SWITCH_GIFT_TAB, this))
            }
        }
        // initGuard and initIntimacies bind clToGuard and clIntimaciesList, and initView runs them
        // before this method.
        this.clToGuard.setOnClickListener(PersonalInfoAction(PersonalInfoAction.ACTION_GUARD_LIST, context = this))
        this.clIntimaciesList.setOnClickListener(PersonalInfoAction(PersonalInfoAction.ACTION_INTIMACIES_LIST, context = this))
    }

    /**
     * One click listener per button. type picks the branch in onClick, and context is the activity
     * whose fields the branches read. An unknown type does nothing, since the when has no else.
     */
    class PersonalInfoAction(
            val type: Int,
            val context: PersonalInfoActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (type) {
                ACTION_FINISH -> {
                    context.finish()
                }

                // Visitors are sent to login. Anyone else opens the gift screen for this user with
                // FROM_MAIN_PAGE, and the click is reported under a fixed event id.
                ACTION_PRESENT_GIFT -> {
                    if (context.isTourist) {
                        context.showLoginRegisterDialog("送礼物")
                        return
                    }
                    val mUserInfoResult = context.mUserInfoResult!!
                    val intent = Intent(context, ExhibitionsActivity::class.java)
                    intent.putExtra("TO_USER_DATA", UserData.create(mUserInfoResult.sex, mUserInfoResult.id,
                            mUserInfoResult.name, mUserInfoResult.image))
                    intent.putExtra("FROM_TYPE", "FROM_MAIN_PAGE")
                    context.startActivity(intent)
                    ApplicationReporter.report("qjedlp")
                }

                // Opens PictureActivity on the head image URL the head view holds at that moment.
                ACTION_CLICK_HEAD -> {
                    val intent = Intent(context, PictureActivity::class.java)
                    IntentDataHelper.setUserAvater(intent, context.mUserHeadView.headUrl)
                    context.startActivity(intent)
                }

                ACTION_CLICK_ALBUM_CONTAINER -> {
                    if (context.isTourist) {
                        context.showLoginRegisterDialog("专辑")
                        return
                    }
                    // Outside a game the user goes straight to the album. In a game only an FM or
                    // audio room lets the user go there, which is the same rule the life view applies.
                    if (!UserMonitor.isInGame()) {
                        UnifiedBridgeHelper.SendGoToMusicAlbum(context.mUserId)
                        return
                    }
                    if (UserMonitor.isFmOrAudio()) {
                        UnifiedBridgeHelper.SendGoToMusicAlbum(context.mUserId)
                    }
                }

                ACTION_CLICK_LIFE_VIEW -> {
                    if (UserMonitor.isInGame() && !UserMonitor.isFmOrAudio()) {
                        return
                    }
                    UnifiedBridgeHelper.SendGoToSquare(context.mUserId)
                }

                ACTION_CLICK_LIKE -> {
                    context.likeOtherSomeOne()
                }

                // Works only on the viewer's own page, where it opens the game-record web page
                // with the access token in the query. On other profiles the click does nothing.
                ACTION_CLICK_COMBAT_DETAIL_CONTAINER -> {
                    if (CommonHelper.isSelf(context.mUserId)) {
                        val host = Constant.getRequestUrl()
                        val path = "/game_record?noTitleBar=true&hideBack=true&access_token=" +
                                GlobalUserState.getGlobalState().token
                        TransWebViewActivity.start(context, host + path)
                    }
                }

                ACTION_REPORT -> {
                    context.showMoreActions()
                }

                ACTION_FAMILY_CONTAINER -> {
                    if (context.isTourist) {
                        context.showLoginRegisterDialog("家族")
                        return
                    }
                    // The family view is locked while the family screen opens. With no group id,
                    // an empty string is passed.
                    context.addLockViewRect(context.mFamilyContainer)
                    FamilyServiceHelper.openFamilyWithId(context, context.mFamilyGroupId ?: "")
                    context.removeLockViewRect(context.mFamilyContainer)
                }

                ACTION_CHAT -> {
                    if (context.isTourist) {
                        context.showLoginRegisterDialog("私信")
                        return
                    }
                    context.handleChat()
                }

                ACTION_FOLLOW_TITLE -> {
                    context.followUser()
                }

                ACTION_SWITCH_GIFT_TAB -> {
                    context.runOnUiThreadSafely {
                        // The tag is the GiftCatMeta that initGiftTabs set. Switching shows that
                        // tab's records and placeholder.
                        val tag = v!!.tag as UserInfoResult.GiftCatMeta
                        context.switchToGiftTab(v as TextView, tag.cat_type, tag.gift_records)
                    }
                }

                ACTION_ADD_FRIEND -> {
                    if (context.isTourist) {
                        context.showLoginRegisterDialog("加好友")
                        return
                    }
                    // If the profile reports a pending friend request, the agree dialog is shown.
                    // It is built once, with this activity as its refresh listener, and kept for
                    // later taps. Otherwise a new request is sent and reported.
                    if (context.needAddFriendTip()) {
                        if (context.friendRequestDialog == null) {
                            context.friendRequestDialog = AgreeFriendRequestDialog(context, context.mUserId)
                            context.friendRequestDialog!!.setOnRefreshListener(context)
                        }
                        context.friendRequestDialog!!.show()
                        return
                    }
                    ApiManager.addFriend(null, null, null, context.mUserId, false)
                    ReportUtils.friendRequestSend("个人中心", "", "个人中心", context.mUserId)
                }

                ACTION_GIFT_PAGE -> {
                    if (context.isTourist) {
                        context.showLoginRegisterDialog("礼物墙")
                        return
                    }
                    context.handleGiftsPage()
                }

                ACTION_GUARD_LIST -> {
                    val mUserInfoResult = context.mUserInfoResult
                    // The guard-list arguments travel through TransportHelper under guard_id,
                    // guard_name and guard_image, not as intent extras. Nothing opens while
                    // mUserInfoResult is null.
                    if (mUserInfoResult != null) {
                        val intent = Intent(context, GuardListActivity::class.java)
                        TransportHelper.putTransportable("guard_id", mUserInfoResult.id)
                        TransportHelper.putTransportable("guard_name", mUserInfoResult.name)
                        TransportHelper.putTransportable("guard_image", mUserInfoResult.image)
                        context.startActivity(intent)
                    }
                }

                ACTION_INTIMACIES_LIST -> {
                    val service = RelationshipServiceHelper.getService()
                    // The relationship dialog of this user lists their intimacies.
                    service?.openRelationshipDialog(context, context.mUserId)
                }

                ACTION_GIFT_LEVEL -> {
                    // Reachable only from the gift level badge, whose listener setGiftLevelVisible
                    // sets on the standard tab.
                    val mUserInfoResult = context.mUserInfoResult!!
                    GiftWallActivity.start(context,
                            GiftWallUserData(mUserInfoResult.id, mUserInfoResult.name, mUserInfoResult.image))
                    ReportUtils.giftCatalogClicked("native profile页")
                }
            }
        }

        /**
         * Each value is distinct. The numbers carry no order; they only identify a branch in
         * onClick.
         */
        companion object {
            /* 礼物记录页 */
            const val ACTION_GIFT_PAGE = 2
            const val ACTION_FAMILY_CONTAINER = 3
            /* 切换礼物tab */
            const val ACTION_SWITCH_GIFT_TAB = 4
            /* 赠送礼物 */
            const val ACTION_PRESENT_GIFT = 1
            const val ACTION_ADD_FRIEND = 12
            const val ACTION_CHAT = 13
            const val ACTION_FOLLOW_TITLE = 15
            const val ACTION_REPORT = 14
            const val ACTION_CLICK_COMBAT_DETAIL_CONTAINER = 11
            const val ACTION_CLICK_HEAD = 10
            const val ACTION_CLICK_LIKE = 9
            const val ACTION_CLICK_LIFE_VIEW = 8
            const val ACTION_CLICK_ALBUM_CONTAINER = 7
            const val ACTION_INTIMACIES_LIST = 6
            const val ACTION_GUARD_LIST = 5
            const val ACTION_FINISH = 0
            const val ACTION_GIFT_LEVEL = 16
        }
    }

    /**
     * For a friend who is not blocked, the sheet offers delete, block (when allowed), report and
     * remark. In every other case it offers only block (when allowed) and report.
     */
    private fun showMoreActions() {
        val dialog = ActionSheetDialog(this).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
        if (!needAddFriend() && !isBlocked) {
            val color = ActionSheetDialog.SheetItemColor.Blue
            dialog.addSheetItem(MessageUtils.getString(R.string.delete_friend_msg), color) { deleteFriend() }
            if (needShowBlack()) {
                dialog.addSheetItem(MessageUtils.getString(R.string.add_into_black_list), color) { blockFriend() }
            }
            dialog.addSheetItem(MessageUtils.getString(R.string.user_report), color) {
                val userInfo = mUserInfoResult!!
                ReportDialog(this, userInfo.id, userInfo.name).show()
            }
            dialog.addSheetItem(MessageUtils.getString(R.string.str_note), color) { showRemarkDialog() }
        } else {
            if (needShowBlack()) {
                dialog.addSheetItem(MessageUtils.getString(R.string.add_into_black_list),
                        ActionSheetDialog.SheetItemColor.Blue) { blockFriend() }
            }
            dialog.addSheetItem(MessageUtils.getString(R.string.user_report), ActionSheetDialog.SheetItemColor.Blue) {
                val userInfo = mUserInfoResult!!
                ReportDialog(this, userInfo.id, userInfo.name).show()
            }
        }
        dialog.show()
    }

    /**
     * Prefills the stored remark, with an empty fallback rather than the profile name. Confirm
     * saves the text through onRemarkSaved. The no-remark action clears it with an empty remark
     * and the false flag, then resets the shown name on success.
     */
    private fun showRemarkDialog() {
        val dialog = RemarkInputDialog(this)
        dialog.setRemarkText(AppLifecycleDataStore.resolveName(mUserInfoResult!!.id, ""))
        dialog.setOnConfirmListener { remark ->
            ApiManager.setFriendRemark({ e: Exception?, _: Any? ->
                onRemarkSaved(this, mUserId, remark, e)
            }, mUserId, remark, true)
        }
        dialog.setOnNoRemarkListener {
            ApiManager.setFriendRemark({ e: Exception?, _: Any? ->
                if (e == null) {
                    runOnUiThreadSafely {
                        val userInfo = mUserInfoResult!!
                        AppLifecycleDataStore.setNickname(mUserRemarkName, mUserName, userInfo.id, "", userInfo.name, false)
                        UnifiedBridgeHelper.SendActionUpdateFriendRemark(mUserId, "")
                    }
                }
            }, mUserId, "", false)
        }
        dialog.show()
    }

    /**
     * Two decor types hide the page animation view; any other decor_type is passed to
     * setPageAnimation. Without a page_effect the view keeps its current state.
     */
    private fun initPageAnimation() {
        val userInfo = mUserInfoResult
        if (userInfo != null) {
            val pageEffect = userInfo.page_effect
            if (pageEffect != null) {
                if (TextUtils.equals(pageEffect.decor_type, "page_qwzw_big")) {
                    pageAnimView!!.visibility = View.GONE
                    return
                }
                if (TextUtils.equals(this.mUserInfoResult!!.page_effect.decor_type, "page_none")) {
                    // 特殊不展示处理
                    pageAnimView!!.visibility = View.GONE
                    return
                }
                pageAnimView!!.visibility = View.VISIBLE
                pageAnimView!!.setPageAnimation(this.mUserInfoResult!!.page_effect.decor_type)
            }
        }
    }

    /**
     * Renders one profile record. With load = true (the cached first pass) it fills text, counts,
     * family, buttons, couple view, album, ban and guards. With load = false it also binds medals,
     * photos, relationships, the page animation, gifts and the pet, and the decorations are
     * applied. Any exception is printed and stops the remaining steps.
     */
    private fun handleUserInfoResult(userResult: UserInfoResult, load: Boolean) {
        try {
            mUserInfoResult = userResult
            this.handleTitle()
            this.handlePersonalData(load)
            this.handleBlock()
            this.handleFamily(load)
            this.handleCombatDetail(load)
            this.handlePresentGift()
            if (TextUtils.equals(this.mUserInfoResult!!.id, GlobalUserState.getGlobalState().userId)) {
                // On the viewer's own page, the family memo is updated from the fresh group data.
                FamilyMemo.UpdateMemo(this.mUserInfoResult!!.group)
            }
            this.mRoomCoupleView!!.handleUserInfo(this.mUserInfoResult!!, load)
            // The couple view's login prompt is reported with CP as its source label.
            this.mRoomCoupleView!!.setLoginRegisterListener {
                showLoginRegisterDialog("CP")
            }

            handleAlbum()
            this.handleBlockBySystem()
            initGuardData()
            if (!load) {
                // Tapping a medal opens MedalListInfoDialog for that effect, but only when a
                // FragmentActivity can be found from the layout's context.
                MedalPatch.bindMedals(mUserInfoResult!!.role, null, this.mRoleLayout, null, "#ffffff", 13, 1.25f, 4) { effect ->
                    val activity = findFragmentActivity(mRoleLayout!!.context)
                    if (activity != null) {
                        val dialog = MedalListInfoDialog()
                        dialog.setMedalEffect(effect as UserInfoResult.MedalEffect?)
                        dialog.showSafe(activity.supportFragmentManager, "medal_list")
                    }
                }
                val titles = mUserInfoResult!!.role?.titles
                // The medal title shows only when the role has at least one title.
                if (titles != null && !titles.isEmpty()) {
                    mRoleLayoutTitle.visibility = View.VISIBLE
                } else {
                    mRoleLayoutTitle.visibility = View.GONE
                }
                this.handleInitPhotos()
                nMedalView.initDressMedalData(mUserId ?: "")
                this.initRelationshipData()
                this.initPageAnimation()
                // New-style gifts come from the gift-wall list that getGiftInfo fetches. Old-style
                // gifts are built from the record already in hand.
                if (mUserInfoResult!!.use_new_gift) {
                    getGiftInfo()
                } else {
                    this.handleInitGiftRecords()
                }
                this.handlePetData()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleInitPhotos() {
        val photos = mUserInfoResult!!.photos
        if (photos != null) {
            this.initPhotos(photos)
        }
    }

    private fun initGiftPlaceHolderMap() {
        // Fills placeholder texts for the four known categories; no other category gets one of its
        // own.
        giftPlaceHolderMap[GIFT_CAT_TYPE_STANDARD] = MessageUtils.getString(R.string.gift_record_placeholder_standard)
        giftPlaceHolderMap[GIFT_CAT_TYPE_DECOR] = MessageUtils.getString(R.string.gift_record_placeholder_decor)
        giftPlaceHolderMap[GIFT_CAT_TYPE_MEDAL] = MessageUtils.getString(R.string.gift_record_placeholder_medal)
        giftPlaceHolderMap[GIFT_CAT_TYPE_CONSTELLATION] = MessageUtils.getString(R.string.gift_record_placeholder_constellation)
    }

    private fun initPhotos(photos: List<UserInfoResult.PhotoItem>) {
        // The photos section is shown either way. An empty list shows the placeholder; otherwise a
        // three-column grid with a new adapter is used.
        if (photos.isEmpty()) {
            photosPageContainer.visibility = View.VISIBLE
            photosGridView.visibility = View.GONE
            photosPlaceHolder.visibility = View.VISIBLE
        } else {
            photosPageContainer.visibility = View.VISIBLE
            photosGridView.visibility = View.VISIBLE
            photosPlaceHolder.visibility = View.GONE

            photosGridView.layoutManager = WrapContentGridLayoutManager(this, 3)
            photosGridView.adapter = ConversationPhotosAdapter(this, photos)
        }
    }

    private fun handleCombatDetail(load: Boolean) {
        if (!load) {
            this.mWolfRecordsView.updateData(mUserInfoResult)
        }
    }

    private fun handleInitGiftRecords() {
        // Queues initGiftTabs one second later, unless one is already queued. initGiftTabs clears
        // the flag itself.
        if (handleGift) {
            return
        }
        handleGift = true
        this.runOnUiThreadSafely({ this.initGiftTabs() }, 1000L)
    }

    private fun handleInitGiftRecords(giftShowList: GiftWallShowList) {
        // Same as the other overload, but for the gift-wall list.
        if (handleGift) {
            return
        }
        handleGift = true
        this.runOnUiThreadSafely({ this.initGiftTabs(giftShowList) }, 1000L)
    }

    /**
     * Builds tabs from the profile's gift_cat_meta, in order and only for enabled entries, and
     * routes each gift into its tab. Tabs whose meta is async, plus the standard tab, then fetch
     * more records.
     */
    private fun initGiftTabs() {
        val userInfo = this.mUserInfoResult!!
        llGiftTabLayout.removeAllViews()
        giftDataMap.clear()
        gifts_records.clear()
        for (i in 0 until userInfo.gift_cat_meta.size) {
            val meta = userInfo.gift_cat_meta[i]
            if (meta.enabled) {
                val tab = createGiftTab(meta)
                llGiftTabLayout.addView(tab)
                tab.tag = meta
                giftDataMap[meta.cat_type] = meta
            }
        }
        val gift = userInfo.gift
        if (gift != null) {
            // Sorts the profile's list in place by sort, highest first, so sorts 3, 7, 5 become 7,
            // 5, 3.
            Collections.sort(gift) { item, other -> other.sort - item.sort }
            for (item in userInfo.gift) {
                if (llGiftTabLayout.childCount > 0) {
                    val catType = item.cat_type
                    // A gift whose cat_type is 0, or has no enabled tab, goes into the standard
                    // tab. Async tabs get no items here, because their fetch supplies them. With
                    // no tabs at all, the gifts are dropped.
                    val meta = if (catType != 0 && giftDataMap.containsKey(catType)) {
                        giftDataMap[item.cat_type]
                    } else {
                        giftDataMap[GIFT_CAT_TYPE_STANDARD]
                    }
                    if (meta != null && !meta.async) {
                        meta.gift_records.add(item)
                    }
                }
            }
        }
        // Loads extra records for every async tab, and always for the standard tab, whose birthday
        // cards are added after the gifts routed above.
        for ((_, value) in giftDataMap) {
            if (!value.async && value.cat_type != GIFT_CAT_TYPE_STANDARD) {
                continue
            }
            initGiftRecordAsync(value)
        }
        // Shows the first tab, then attaches click listeners to the new tab views.
        initGiftRecordShow()
        handleGift = false
        initOnclickListener()
    }

    /**
     * Gift-wall variant. It does no sorting, and a gift only goes to a tab with the same cat_type,
     * with no standard fallback. The constellation tab is fetched even when it is not async. When
     * cur_level is set, the level badge is filled too.
     */
    private fun initGiftTabs(giftShowList: GiftWallShowList) {
        llGiftTabLayout.removeAllViews()
        giftDataMap.clear()
        gifts_records.clear()
        for (i in 0 until giftShowList.gift_cat_meta.size) {
            val meta = giftShowList.gift_cat_meta[i]
            if (meta.enabled) {
                val tab = createGiftTab(meta)
                llGiftTabLayout.addView(tab)
                tab.tag = meta
                giftDataMap[meta.cat_type] = meta
            }
        }
        val gift = giftShowList.gift
        if (gift != null) {
            for (item in gift) {
                if (llGiftTabLayout.childCount > 0 && giftDataMap.containsKey(item.cat_type)) {
                    val meta = giftDataMap[item.cat_type]
                    if (meta != null && !meta.async) {
                        meta.gift_records.add(item)
                    }
                }
            }
        }
        for ((_, value) in giftDataMap) {
            if (!value.async && value.cat_type != GIFT_CAT_TYPE_CONSTELLATION) {
                continue
            }
            initGiftRecordAsync(value)
        }
        initGiftRecordShow()
        val curLevel = giftShowList.cur_level
        if (curLevel != null) {
            setGiftLevel(curLevel, giftShowList.received_count)
        }
        handleGift = false
        initOnclickListener()
    }

    private fun initGiftRecordShow() {
        if (this.llGiftTabLayout.childCount > 0) {
            // Selects the first tab as the default; its tag is the GiftCatMeta set when the tab
            // was added.
            val defaultChild = this.llGiftTabLayout.getChildAt(0) as TextView
            val defaultData = defaultChild.tag as UserInfoResult.GiftCatMeta
            switchToGiftTab(defaultChild, defaultData.cat_type, defaultData.gift_records)
        }
    }

    private fun handleBlockBySystem() {
        // A system ban shows the overlay, whose empty listener catches taps so that nothing
        // beneath responds. The server's message replaces the default text only when it is not
        // empty.
        val blockInfo = mUserInfoResult!!.block_info
        if (blockInfo != null && blockInfo.blocked) {
            this.mBanContainer.visibility = View.VISIBLE
            // 仅拦截点击
            this.mBanContainer.setOnClickListener { }
            if (!TextUtils.isEmpty(mUserInfoResult!!.block_info.message)) {
                this.mBanText.text = mUserInfoResult!!.block_info.message
            }
        } else {
            this.mBanContainer.visibility = View.GONE
        }
    }

    /**
     * Likes the user once per tap. It skips a null record or the viewer's own page, and sends
     * visitors to login.
     */
    private fun likeOtherSomeOne() {
        val userInfo = this.mUserInfoResult
        if (userInfo == null || TextUtils.equals(GlobalUserState.getGlobalState().userId, userInfo.id)) {
            return
        }
        if (isTourist) {
            showLoginRegisterDialog("点赞")
            return
        }
        ApiManager.likeUser(mUserId) { e, _ ->
            runOnUiThreadSafely {
                try {
                    if (e == null) {
                        val feedDatas = mUserInfoResult!!.feed_datas
                        // On success the count is raised first and then shown, so 12 becomes 13
                        // both on screen and in feed_datas. The icon switches to the liked state.
                        this.updateLikeValue(++feedDatas.be_like_post_count)
                        this.mLikeCountIv.setImageResource(R.drawable.icon_personal_dislike)
                        ToastToolKit.showToastRes(R.string.string_like_success)
                    } else {
                        ToastToolKit.showToast(e.message)
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
        }
    }

    private fun updateLikeValue(value: Int) {
        this.mLikeCountTv.text = value.toString()
    }

    /**
     * The report icon stays hidden on the viewer's own page and is shown when the viewer is not a
     * visitor. It is hidden again when the target id is a visitor id, and that last check wins.
     */
    private fun handleTitle() {
        if (CommonHelper.isSelf(mUserId)) {
            this.mReport.visibility = View.GONE
            return
        }
        if (!GlobalUserState.getGlobalState().isTourist) {
            this.mReport.visibility = View.VISIBLE
        }
        if (Utils.checkUserIdIsTourist(mUserId)) {
            this.mReport.visibility = View.GONE
        }
    }

    /**
     * Fetches the gift-wall list. On success, handleInitGiftRecords rebuilds the tabs a second
     * later, posting to the UI thread itself.
     */
    private fun getGiftInfo() {
        ApiManager.getReceivedGiftList({ e: Exception?, list: Any? ->
            if (e == null) {
                handleInitGiftRecords(list as GiftWallShowList)
            } else {
                ToastToolKit.showToast(e.message)
            }
        }, mUserId)
    }

    // 获取最新用户信息
    private fun getUserInfo() {
        // Fetches the full profile and renders it with load = false on the UI thread. A null
        // result with no error does nothing.
        ApiManager.getUserInfoWithStatus({ e: Exception?, data: Any? ->
            val result = data as UserInfoResult?
            runOnUiThreadSafely {
                if (e == null) {
                    result?.let { handleUserInfoResult(it, false) }
                } else {
                    ToastToolKit.showToast(e.message)
                }
            }
        }, "normal", mUserId, true)
    }

    /**
     * Switches the page to a blocked view. It shows the block message and the page animation view
     * without a click listener, and hides the stats, actions, sections, pet, room and couple
     * views. relationship picks the hint string; handleBlock passes true for isBeBlock.
     */
    private fun setBlocked(relationship: Boolean) {
        isBlocked = true
        pageAnimView!!.setOnClickListener(null)
        pageAnimView!!.visibility = View.VISIBLE
        this.mBlockContainer.visibility = View.VISIBLE
        this.mCombatDetailContainer.visibility = View.GONE
        this.photosPageContainer.visibility = View.GONE
        this.mFamilyContainer.visibility = View.GONE
        this.mGiftContainer.visibility = View.GONE
        this.presentGift.visibility = View.GONE
        this.mAddFriend.visibility = View.GONE
        this.mAddFriendTip.visibility = View.GONE
        this.mAddFriendLayout.visibility = View.GONE
        this.mAddFriendView.visibility = View.GONE
        this.mChat.visibility = View.GONE
        this.mFansAndFollowContainer.visibility = View.GONE
        this.mPersonalInfoLifeView.mRootView.visibility = View.GONE
        this.mPetContainer!!.visibility = View.GONE
        this.mRoomInfoView.needShow(false)
        findViewById<View>(R.id.id_user_detail_couple_container).visibility = View.GONE
        if (relationship) {
            this.mBlockMessage.text = MessageUtils.getString(R.string.user_info_beblock_hint)
        } else {
            this.mBlockMessage.text = MessageUtils.getString(R.string.user_info_block_hint)
        }
    }

    /**
     * Fills the header, the action buttons and the stats. isUpdate is true on the cached pass,
     * which skips the avatar box, the name effect and the pendant.
     */
    private fun handlePersonalData(isUpdate: Boolean) {
        this.updateLikeValue(mUserInfoResult!!.be_liked)
        // The add-friend button shows for non-friends. It reads agree_friend_request when
        // hasFriendReq is true, and add_friend_for_chat otherwise.
        if (this.needAddFriend()) {
            mAddFriendLayout.visibility = View.VISIBLE
            mAddFriend.visibility = View.VISIBLE
            mAddFriendView.visibility = View.VISIBLE
            if (this.needAddFriendTip()) {
                mAddFriend.text = MessageUtils.getString(R.string.agree_friend_request)
                mAddFriendTip.visibility = View.VISIBLE
            } else {
                mAddFriend.text = MessageUtils.getString(R.string.add_friend_for_chat)
                mAddFriendTip.visibility = View.GONE
            }
        } else {
            mAddFriendLayout.visibility = View.GONE
            mAddFriendView.visibility = View.GONE
            mAddFriendTip.visibility = View.GONE
            mAddFriend.visibility = View.GONE
        }
        // Chat is hidden on one's own page, shown for friends and hidden for visitor ids. Other
        // strangers get it unless their privacy disables strange chat. isBeBlock hides it in every
        // case.
        if (CommonHelper.isSelf(mUserInfoResult!!.id)) {
            this.mChat.visibility = View.GONE
        } else {
            if (mUserInfoResult!!.is_friend) {
                this.mChat.visibility = View.VISIBLE
            } else {
                if (!Utils.checkUserIdIsTourist(mUserInfoResult!!.id)) {
                    if (mUserInfoResult!!.is_friend) {
                        this.mChat.visibility = View.VISIBLE
                    } else {
                        val privacy = mUserInfoResult!!.privacy
                        if (privacy != null && !privacy.enableStrangeChat()) {
                            this.mChat.visibility = View.GONE
                        } else {
                            this.mChat.visibility = View.VISIBLE
                        }
                    }
                } else {
                    this.mChat.visibility = View.GONE
                }
            }
        }
        if (mUserInfoResult!!.isBeBlock) {
            this.mChat.visibility = View.GONE
        }

        try {
            val userInfo = mUserInfoResult
            // The cover image is the profile background URL when set, and the avatar otherwise.
            // The bitmap is applied through a post on the cover view. An exception before that
            // sets a flat color resource on the cover.
            var profileBackgroundImage: String? = userInfo?.extra_data?.profiles?.bg_img?.url
            if (profileBackgroundImage == null) {
                profileBackgroundImage = userInfo!!.image
            }

            if (!TextUtils.isEmpty(profileBackgroundImage)) {
                PicassoUtils.loadAction(mCover!!.context, profileBackgroundImage) { bitmap ->
                    if (bitmap is Bitmap) {
                        mCover!!.post {
                            onCoverLoaded(this, bitmap)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            this.mCover!!.setImageResource(R.color.color_D2D6E6)
            e.printStackTrace()
        }

        this.mUserHeadView.setUserHeadImageUrl(mUserInfoResult!!.image)
        this.mUserGenderView.visibility = View.VISIBLE
        // A sex of 1 picks the male icon; any other value picks the female icon.
        this.mUserGenderView.setImageResource(if (mUserInfoResult!!.sex == 1) R.mipmap.ic_male else R.mipmap.ic_female)
        val vipInfo = mUserInfoResult!!.vipInfo
        // The VIP label is only set and shown when VIP is active; nothing here hides it again.
        if (vipInfo != null && vipInfo.active) {
            this.mUserVip.text = "VIP " + mUserInfoResult!!.vipInfo.lvl
            this.mUserVip.visibility = View.VISIBLE
        }
        AppLifecycleDataStore.bindVipName(mUserRemarkName, mUserName, mUserInfoResult!!.id, mUserInfoResult!!.name)
        // The remark name is drawn in black on the light background and in white otherwise.
        if (GlobalUserState.getGlobalState().profileLight) {
            this.mUserRemarkName!!.handleVipInfo(mUserInfoResult!!.vipInfo, Color.BLACK)
        } else {
            this.mUserRemarkName!!.handleVipInfo(mUserInfoResult!!.vipInfo, Color.WHITE)
        }
        if (!isUpdate) {
            this.mUserHeadView.setHeadDecorate(this.mUserInfoResult!!.avatar_box)
            this.mUserRemarkName!!.setNameEffect(this.mUserInfoResult!!.name_effect)
            val pendantEffect = this.mUserInfoResult!!.pendant_effect
            // With a pendant decoration the name is capped at 6 ems; without one, at 9.
            if (pendantEffect != null && !TextUtils.isEmpty(pendantEffect.decor_type)) {
                this.mUserRemarkName!!.setMaxEms(6)
                this.mNameDecor.setNameDecorate(this.mUserInfoResult!!.pendant_effect.decor_type)
            } else {
                this.mUserRemarkName!!.setMaxEms(9)
            }
        }
        val game = mUserInfoResult!!.game
        if (game != null) {
            this.mGameLevel.text = MessageUtils.getString(R.string.dialog_user_detail_user_level, game.level.toString())
        }
        if (!TextUtils.isEmpty(mUserInfoResult!!.signature)) {
            this.personalMoto.text = mUserInfoResult!!.signature
        }
        this.personalPopular.text = mUserInfoResult!!.popular.toString()

        this.personalPopular.visibility = View.VISIBLE

        if (mUserInfoResult!!.isSelf()) {
            this.tvPersonalGift.setText(R.string.gifts_record_title_string_self)
        } else {
            this.tvPersonalGift.setText(R.string.gifts_record_title_string)
        }

        // 处理位置
        val privacy = mUserInfoResult!!.privacy
        // Location is hidden when privacy disables it or the location text is empty.
        if (privacy != null && privacy.disableLocation()) {
            this.mUserLocation.visibility = View.GONE
            this.mUserLocationIcon.visibility = View.GONE
        } else {
            val location = mUserInfoResult!!.location_v2
            if (location != null && !TextUtils.isEmpty(location.s)) {
                this.mUserLocation.visibility = View.VISIBLE
                this.mUserLocationIcon.visibility = View.VISIBLE
                this.mUserLocationIcon.setText(R.string.anonymity_location)
                this.mUserLocation.text = mUserInfoResult!!.location_v2.s
            } else {
                this.mUserLocation.visibility = View.GONE
                this.mUserLocationIcon.visibility = View.GONE
            }
        }

        try {
            // A null uid keeps the space with INVISIBLE. A positive sid shows the special id view;
            // otherwise the formatted uid is shown.
            if (mUserInfoResult!!.uid == null) {
                mUid.visibility = View.INVISIBLE
            } else {
                mUid.visibility = View.VISIBLE
                val specialIdInfo = mUserInfoResult!!.special_id_info
                if (specialIdInfo != null && specialIdInfo.sid > 0) {
                    mUid.setSpecial(specialIdInfo)
                } else {
                    mUid.textView.text = MessageUtils.getString(R.string.string_user_info_uid,
                            mUserInfoResult!!.uid.toString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            mRoomInfoView.handleData(mUserInfoResult)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // On one's own page the fans and follow block is hidden, though the fans count is
            // still filled. For others, the like icon follows is_liked_today (0 means not yet),
            // and the follow button shows only for non-friends.
            if (TextUtils.equals(mUserInfoResult!!.id, GlobalUserState.getGlobalState().userId)) {
                val feedDatas = mUserInfoResult!!.feed_datas
                if (feedDatas != null) {
                    this.mFansCountTv.text = feedDatas.follower_count.toString()
                    this.mLikeCountIv.setImageResource(R.drawable.icon_personal_dislike)
                }
                this.mFansAndFollowContainer.visibility = View.GONE
            } else {
                this.mFansAndFollowContainer.visibility = View.VISIBLE
                if (mUserInfoResult!!.is_liked_today == 0) {
                    this.mLikeCountIv.setImageResource(R.drawable.icon_personal_like)
                } else {
                    this.mLikeCountIv.setImageResource(R.drawable.icon_personal_dislike)
                }
                updateFansCount()
                if (mUserInfoResult!!.is_friend) {
                    this.mFollowTitle.visibility = View.GONE
                    this.mFollowView.visibility = View.GONE
                } else {
                    this.mFollowTitle.visibility = View.VISIBLE
                    this.mFollowView.visibility = View.VISIBLE
                    updateUserFollowState()//更新关注状态
                }
            }
            // Whenever feed_datas exists, this replaces the like count set from be_liked at the
            // top of the method.
            val feedDatas = mUserInfoResult!!.feed_datas
            if (feedDatas != null) {
                this.mLikeCountTv.text = feedDatas.be_like_post_count.toString()
            }
            mPersonalInfoLifeView.updateUserInfo(mUserInfoResult)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts the pet fetch after a delay: 3 s on one's own page and 6 s otherwise. The pet is
     * checked again when the delay ends, because a later render may have replaced mUserInfoResult.
     * A profile flagged isBeBlock, or one with no pet id, gets the container hidden.
     */
    private fun handlePetData() {
        val pet = mUserInfoResult!!.pet
        if (pet != null && !TextUtils.isEmpty(pet.id) && !mUserInfoResult!!.isBeBlock) {
            val delay = if (GlobalUserState.getGlobalState().isSelf(mUserId)) {
                3 * 1000L
            } else {
                6 * 1000L
            }
            this.runOnUiThreadSafely({
                val userInfo = this.mUserInfoResult
                if (userInfo != null && userInfo.pet != null) {
                    petModel = PetModel()
                    petData = petModel!!.petData
                    petData!!.observe(this) { this.setPetResult(it) }
                    petModel!!.fetchPetData(this.mUserInfoResult!!.pet.id, this)
                }
            }, delay)
        } else {
            mPetContainer!!.visibility = View.GONE
        }
    }

    private fun showWeakIfNeed(petInfoEntity: PetInfoEntity?) {
        // Loops weak while active.count is below wake.max, and await_01 otherwise; for example,
        // count 2 against max 5 gives weak. Nothing happens without a role or an entity.
        if (gdxViewController!!.getRole(mUserInfoResult!!.pet.id) != null && petInfoEntity != null) {
            if (petInfoEntity.active!!.count < petInfoEntity.wake!!.max) {
                gdxViewController!!.getRole(mUserInfoResult!!.pet.id)?.playAnimWithPriority(0, "weak", true)
            } else {
                gdxViewController!!.getRole(mUserInfoResult!!.pet.id)?.playAnimWithPriority(0, "await_01", true)
            }
        }
    }

    /**
     * Handles a tap on the libGDX pet: visitors go to login, others get PetInfoDialog. Operation
     * code 4 removes the role and hides the container. A basic-stage operation plays the greeting
     * and a completed one plays the lick sequence; both copy the new active state into the
     * LiveData value.
     */
    private fun addClick(petInfoEntity: PetInfoEntity) {
        gdxViewController!!.addClickListener(petInfoEntity._id, petInfoEntity) { clickedPet ->
            if (isTourist) {
                showLoginRegisterDialog("宠物")
                return@addClickListener
            }
            try {
                val dialog = PetInfoDialog.newInstance(mUserInfoResult!!.pet.id,
                        TextUtils.equals(clickedPet.owner_id, GlobalUserState.getGlobalState().userId), "other",
                        "FROM_MAIN_PAGE", "", "", false, R.style.DarkDialog)
                dialog.setOwnerImage(mUserInfoResult!!.image)
                dialog.petClickListener = OnPetClickListener<PetOperation> { operation ->
                    if (operation.operationCode == 4) {
                        gdxViewController!!.removeRole(clickedPet._id)
                        mPetContainer!!.visibility = View.GONE
                    } else if (operation.isBasicStage()) {
                        showFriendly(petData!!.value)
                        if (petData!!.value != null && operation.petInfo != null) {
                            petData!!.value!!.active = operation.getPetInfo().active
                        }
                    } else if (operation.isCompleted()) {
                        showLick(petInfoEntity)
                        if (petData!!.value != null && operation.petInfo != null) {
                            petData!!.value!!.active = operation.getPetInfo().active
                        }
                    }
                }
                dialog.showSafe(supportFragmentManager, "PetInfoDialog")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Clears the pet's current skins, then activates one skin per slot key, resolving each value
     * to an image through the manifest manager.
     */
    private fun dealWithPetSkin(petId: String, skinMap: HashMap<String, String>) {
        SkinHelper.cancelSkin(petId)
        for (key in skinMap.keys) {
            val skinPicType = GdxMainFestManager.aManager.findSkinImageByType(skinMap[key])
            SkinHelper.activeSkin(petId, key, skinPicType)
        }
    }

    /**
     * Shows the pet for a loaded entity. New pets use a web view and return early. Other pets use
     * a libGDX view whose attach and controller are built once and retried every 500 ms until they
     * initialize. A disabled or null entity changes nothing, and any exception hides the
     * container.
     */
    private fun setPetResult(pet: PetInfoEntity?) {
        try {
            if (pet != null && pet.enable) {
                this.mPetContainer!!.visibility = View.VISIBLE
                if (pet.is_new) {
                    petWebGLView = PetWebGLView(this.mPetContainer!!)
                    petWebGLView!!.updatePetInfo(pet)
                    petWebGLView!!.addPet(pet.type, "PetH5", GdxMainFestManager.aManager.getPetWebGlUrl())
                    petWebGLView!!.addOnClickListener {
                        if (isTourist) {
                            showLoginRegisterDialog("宠物")
                            return@addOnClickListener
                        }
                        try {
                            val dialog = PetInfoDialog.newInstance(mUserInfoResult!!.pet.id,
                                    TextUtils.equals(pet.owner_id, GlobalUserState.getGlobalState().userId), "other",
                                    "FROM_MAIN_PAGE", "", "", false, R.style.DarkDialog)
                            dialog.setOwnerImage(mUserInfoResult!!.image)
                            // Dialog operations on the web pet map to animations: 4 destroys it
                            // and hides the container, a basic stage plays shihao2, and a
                            // completed one plays await_02. After any operation, a non-empty thank
                            // word is shown.
                            dialog.petClickListener = OnPetClickListener<PetOperation> { operation ->
                                if (operation.operationCode == 4) {
                                    petWebGLView!!.destroy()
                                    mPetContainer!!.visibility = View.GONE
                                } else if (operation.isBasicStage()) {
                                    petWebGLView!!.onAnim(PetConstant.PetAnimEvent("shihao2", ""))
                                } else if (operation.isCompleted()) {
                                    petWebGLView!!.onAnim(PetConstant.PetAnimEvent("await_02", ""))
                                }
                                if (!TextUtils.isEmpty(pet.thank_word)) {
                                    petWebGLView!!.onThankWord(PetConstant.PetThankWordEvent(pet.thank_word))
                                }
                            }
                            dialog.showSafe(supportFragmentManager, "PetInfoDialog")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    return
                }
                // Built only once; later results reuse the attach and the controller.
                if (this.gdxAttach == null) {
                    val attach = GdxAttach()
                    this.gdxAttach = attach
                    attach.activity = this
                    attach.rootView = this.mPetContainer!!
                    gdxViewController = GdxViewController(this.mPetContainer!!, attach)
                    GdxAttachManager.onAttachResume(attach)
                }
                if (!gdxViewController!!.initSuccess()) {
                    if (this.mPetContainer != null) {
                        PLog.error("PersonInfo", "gdx init fail")
                        // Retries the whole method in 500 ms for as long as initialization keeps
                        // failing.
                        this.runOnUiThreadSafely({ this.setPetResult(pet) }, 500L)
                    }
                } else {
                    dealWithPetSkin(pet._id, pet.skinMap)
                    // The two egg types are drawn at 0.6 of their scale, so a pet.scale of 1.5
                    // becomes 0.9. All other types keep their scale.
                    val scaleSmall = if (!TextUtils.equals(pet.type, "pet_egg_tree")
                            && !TextUtils.equals(pet.type, "pet_egg_bowl")) 1.0f else 0.6f

                    gdxViewController!!.addRole(pet._id, pet.type, pet.level!!.step,
                            pet.scale * scaleSmall, 0, 0) { _ ->
                        showWeakIfNeed(pet)
                        val role = gdxViewController!!.getRole(pet._id) ?: return@addRole
                        // Places the pet near the right edge, leaving half the actor width plus 40
                        // dp, with y at 80 dp. The drag handler converts touches with container
                        // height minus rawY, so y counts up from the container's bottom.
                        role.setPosition(mPetContainer!!.width - role.skeletonActor.actorWidth / 2.0f - ScreenUtils.dpToPx(40.0f).toFloat(),
                                ScreenUtils.dpToPx(80.0f).toFloat())
                        role.addAnimationListener(object : AnimationState.AnimationStateAdapter() {
                            // When a friendly animation completes, the pet goes back to weak or
                            // await_01, using the latest LiveData value.
                            override fun complete(entry: AnimationState.TrackEntry) {
                                try {
                                    if ("friendly" == entry.animation.name) {
                                        showWeakIfNeed(petData!!.value)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        })
                        addClick(pet)
                    }
                    // Example bounds at density 3, in a 1500 px tall container with a 150 px tool
                    // bar: top 150, bottom 1500 - 240 - 150 = 1110, left 135, right width - 135.
                    this.gdxSafetyTop = ScreenUtils.dpToPx(specialShowTop)
                    this.gdxSafetyBot = this.mPetContainer!!.height - ScreenUtils.dpToPx(specialShowBot) - mClToolBar.height
                    this.gdxSafetyLeft = ScreenUtils.dpToPx(specialShowLeft)
                    this.gdxSafetyRight = this.mPetContainer!!.width - ScreenUtils.dpToPx(specialShowRight)
                    gdxViewController!!.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            oldX = event.rawX
                            oldY = event.rawY
                            downX = event.rawX
                            downY = event.rawY
                        } else if (event.action == MotionEvent.ACTION_MOVE) {
                            val dx = event.rawX - oldX
                            val dy = event.rawY - oldY
                            // Moves are ignored until the finger is more than moveSlop pixels from
                            // the press point on either axis. The role only moves when the new
                            // position lies inside all four bounds, so a drag past an edge leaves
                            // it where it was.
                            if (Math.abs(dx) > moveSlop || Math.abs(dy) > moveSlop) {
                                val role = gdxViewController!!.getRole(pet._id)
                                if (role != null) {
                                    val y = mPetContainer!!.height - event.rawY
                                    if (!(y < gdxSafetyTop) && !(y > gdxSafetyBot) && !(event.rawX < gdxSafetyLeft)
                                            && !(event.rawX > gdxSafetyRight)) {
                                        role.setPosition(event.rawX, y)
                                    }
                                }
                            }
                        } else if (event.action == MotionEvent.ACTION_UP) {
                            oldX = event.rawX
                            oldY = event.rawY
                        }
                    }
                }
            }
        } catch (e: Exception) {
            PLog.error("PersonInfo", "setPetResult failed: " + e.message)
            e.printStackTrace()
            mPetContainer?.visibility = View.GONE
        }
    }

    private fun showFriendly(pet: PetInfoEntity?) {
        // Plays the friendly greeting with await_01 when active.count has reached wake.max, and
        // with weak otherwise. It does nothing when any of these parts is null.
        if (pet == null || pet.active == null || pet.wake == null) {
            return
        }
        val action = if (pet.active!!.count >= pet.wake!!.max) "await_01" else "weak"
        if (gdxViewController!!.getRole(pet._id) != null) {
            gdxViewController!!.getRole(pet._id)?.playFriendlyGreeting(action)
        }
    }

    private fun showLick(pet: PetInfoEntity?) {
        // Makes the same await_01 or weak choice, but plays it through playAwaitThenSquat.
        if (pet == null || pet.active == null || pet.wake == null) {
            return
        }
        val action = if (pet.active!!.count >= pet.wake!!.max) "await_01" else "weak"
        if (gdxViewController!!.getRole(pet._id) != null) {
            gdxViewController!!.getRole(pet._id)?.playAwaitThenSquat(action)
        }
    }

    private fun handlePresentGift() {
        // The gift button appears on every profile except the viewer's own.
        if (CommonHelper.isSelf(this.mUserInfoResult!!.id)) {
            this.presentGift.visibility = View.GONE
        } else {
            this.presentGift.visibility = View.VISIBLE
        }
    }

    private fun updateFansCount() {
        try {
            // Shows follower_count; a null record or null feed_datas leaves the text as it was.
            val userInfo = this.mUserInfoResult ?: return
            val feedDatas = userInfo.feed_datas
            if (feedDatas != null) {
                this.mFansCountTv.text = feedDatas.follower_count.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateUserFollowState() {
        try {
            // The button reads cancel-follow while the user is followed, and follow otherwise.
            if (this.mUserInfoResult!!.is_followed) {
                this.mFollowTitle.setText(R.string.string_cancel_follow)
            } else {
                this.mFollowTitle.setText(R.string.string_follow_title)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the family row from the group. isUpdate skips the avatar decoration, as on the cached
     * pass. An exception while filling leaves the row visible in the placeholder state, and having
     * no group also shows the placeholder.
     */
    private fun handleFamily(isUpdate: Boolean) {
        val groupInfo = mUserInfoResult!!.group
        if (groupInfo != null) {
            try {
                this.mFamilyGroupId = groupInfo.group_id
                this.mFamilyName.text = groupInfo.name
                this.mFamilyLevel.text = groupInfo.level
                this.mFamilyId.text = MessageUtils.getString(R.string.str_family_id, groupInfo.gid)
                this.mFamilyImage.setUserHeadImageUrl(groupInfo.image)
                if (!isUpdate) {
                    val groupDecor = groupInfo.group_decor
                    if (groupDecor != null && !TextUtils.isEmpty(groupDecor.group_avatar)) {
                        this.mFamilyImage.setHeadDecorate(groupInfo.group_decor.group_avatar)
                    }
                }
                this.mFamilyMembersCount.text = MessageUtils.getString(R.string.str_family_member_living,
                        groupInfo.active_point, groupInfo.member_count)
                this.mFamilyContainer.visibility = View.VISIBLE

                FamilyTools.showLevelBadge(this, groupInfo, mFamilyBadge)

                // Only the first group tag's image is shown, and only when it has one. Otherwise
                // the tag keeps its earlier visibility.
                if (!ToolKit.isEmpty(groupInfo.group_tag) && !TextUtils.isEmpty(groupInfo.group_tag[0].img)) {
                    mFamilyTag.visibility = View.VISIBLE
                    ImageLoader.loadImage(this, groupInfo.group_tag[0].img, mFamilyTag)
                }

                // A custom title name takes precedence over the name mapped from the numeric
                // title.
                if (!TextUtils.isEmpty(groupInfo.title_name)) {
                    this.mFamilySelfTitle.text = groupInfo.title_name
                } else {
                    this.mFamilySelfTitle.text = FamilyTools.getTitleName(groupInfo.title)
                }

                this.hasFamily(true)
            } catch (e: Exception) {
                e.printStackTrace()
                this.mFamilyContainer.visibility = View.VISIBLE
                this.hasFamily(false)
            }
        } else {
            this.hasFamily(false)
        }
    }

    private fun hasFamily(has: Boolean) {
        if (has) {
            this.mFamilyId.visibility = View.VISIBLE
            this.mFamilyName.visibility = View.VISIBLE
            this.mFamilyImage.visibility = View.VISIBLE
            this.mFamilyArrow.visibility = View.VISIBLE
            this.mFamilyBadge.visibility = View.VISIBLE
            this.mFamilyMembersCount.visibility = View.VISIBLE
            this.mFamilyPlaceHolder.visibility = View.GONE
            this.mFamilySelfTitle.visibility = View.VISIBLE
            this.mFamilyLevel.visibility = View.VISIBLE
        } else {
            this.mFamilyId.visibility = View.GONE
            this.mFamilyName.visibility = View.GONE
            this.mFamilyImage.visibility = View.GONE
            this.mFamilyArrow.visibility = View.GONE
            this.mFamilyBadge.visibility = View.GONE
            this.mFamilyMembersCount.visibility = View.GONE
            this.mFamilyPlaceHolder.visibility = View.VISIBLE
            this.mFamilySelfTitle.visibility = View.GONE
            this.mFamilyLevel.visibility = View.GONE
        }
    }

    private fun handleChat() {
        try {
            val userInfo = mUserInfoResult!!
            // Opens a chat with this user, passing the viewer's own id, name, sex and icon from
            // the global state.
            GlobalConversationHelper.openChatWithDefaults(this, "", userInfo.id, userInfo.name, userInfo.sex, userInfo.image,
                    GlobalUserState.getGlobalState().userId, GlobalUserState.getGlobalState().userName,
                    GlobalUserState.getGlobalState().userSex, GlobalUserState.getGlobalState().userIcon)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the gift record screen unless privacy hides the gift list and the viewer is someone
     * else. Any exception thrown by the check is caught, and the screen opens.
     */
    private fun handleGiftsPage() {
        try {
            if (mUserInfoResult!!.privacy.disableGiftList()
                    && !TextUtils.equals(mUserInfoResult!!.id, GlobalUserState.getGlobalState().userId)) {
                return
            }
        } catch (e: Exception) {
        }
        val intent = Intent(this, ExhibitionsRecordActivity::class.java)
        intent.putExtra("USER_ID", mUserId)
        startActivity(intent)
    }

    private fun handleAlbum() {
        // The album shows only when the user has at least one recent audio feed.
        val lastAudioFeeds = mUserInfoResult!!.last_audio_feeds
        if (lastAudioFeeds?.feeds != null && lastAudioFeeds.feeds.size > 0) {
            this.albumView.show()
            this.albumView.inflateData(mUserInfoResult)
        } else {
            this.albumView.hide()
        }
    }

    private fun handleBlock() {
        // isBlock is checked first; isBeBlock applies only when isBlock is false.
        if (this.mUserInfoResult!!.isBlock) {
            this.setBlocked(false)
        } else {
            if (mUserInfoResult!!.isBeBlock) {
                this.setBlocked(true)
            }
        }
    }

    /**
     * Following happens at once. Unfollowing asks for confirmation first, and onUnfollowResult
     * dismisses that dialog whatever the outcome.
     */
    private fun followUser() {
        if (isTourist) {
            showLoginRegisterDialog("关注")
            return
        }
        if (mUserInfoResult!!.is_followed) {
            val dialog = VoiceLeaveDialog(this, MessageUtils.getString(R.string.dialog_hint),
                    MessageUtils.getString(R.string.string_remove_follow_request))
            dialog.negative(true)
            dialog.setConfirmClickListener {
                ApiManager.removeFollower(mUserId) { e, msg ->
                    onUnfollowResult(e, msg as String?, this, dialog)
                }
            }
            dialog.show()
            return
        }
        ApiManager.addFollower({ e, msg ->
            runOnUiThreadSafely {
                onFollowDone(e, msg as String?, this)
            }
        }, mUserId)
    }

    private fun blockFriend() {
        // After a successful block, the profile is fetched again, the id is added to the local
        // black list and broadcast, and the displayed remark is cleared.
        ApiManager.showTemporaryBlackDialog(this, mUserId, false) { e, _ ->
            runOnUiThreadSafely {
                if (e == null) {
                    ToastToolKit.showToast(MessageUtils.getString(R.string.add_into_black_list_success))
                    getUserInfo()
                    AppLifecycleDataStore.blackListManager.addToBlackList(mUserId)
                    UnifiedBridgeHelper.SendBlackListAddAction(mUserId)
                    val userInfo = mUserInfoResult!!
                    AppLifecycleDataStore.setNickname(mUserRemarkName, mUserName, userInfo.id, "", userInfo.name, false)
                } else {
                    ToastToolKit.showToast(e.message)
                }
            }
        }
    }

    private fun deleteFriend() {
        // After a deletion, the change is broadcast, the remark is cleared from the displayed
        // name, and the profile is fetched again.
        ApiManager.deleteFriend(mUserId) { e, _ ->
            runOnUiThreadSafely {
                if (e == null) {
                    ToastToolKit.showToast(MessageUtils.getString(R.string.delete_friend_success))
                    UnifiedBridgeHelper.SendDeleteFriendAction(mUserId)
                    val userInfo = mUserInfoResult!!
                    AppLifecycleDataStore.setNickname(mUserRemarkName, mUserName, userInfo.id, "", userInfo.name, false)
                    getUserInfo()
                } else {
                    ToastToolKit.showToast(e.message)
                }
            }
        }
    }

    /**
     * True for a loaded profile that is neither a friend nor the viewer.
     */
    private fun needAddFriend(): Boolean {
        if (Utils.targetIsNotNull(this.mUserInfoResult)) {
            val userInfo = this.mUserInfoResult!!
            if (!userInfo.is_friend && !CommonHelper.isSelf(userInfo.id)) {
                return true
            }
        }
        return false
    }

    private fun needAddFriendTip(): Boolean {
        // True when the add-friend button shows and the profile reports a friend request through
        // hasFriendReq.
        return needAddFriend() && mUserInfoResult!!.hasFriendReq()
    }

    /**
     * Block is offered for anyone whose isBlock is false who is not the viewer.
     */
    private fun needShowBlack(): Boolean {
        if (Utils.targetIsNotNull(this.mUserInfoResult)) {
            val userInfo = this.mUserInfoResult!!
            if (!userInfo.isBlock && !CommonHelper.isSelf(userInfo.id)) {
                return true
            }
        }
        return false
    }

    /**
     * The shorter overloads fill the omitted fields with empty strings.
     */
    private fun sendPresentMessage(gift: String?) {
        sendPresentMessage(gift, "", "")
    }

    private fun sendPresentMessage(gift: String?, combo: String?, multiple: String?) {
        sendPresentMessage(gift, combo, multiple, "", "")
    }

    /**
     * Fills a SendGiftWrapper builder with the gift type and the profile's id, icon, name and sex,
     * plus the given combo, multiple, identify and show number.
     */
    private fun sendPresentMessage(gift: String?, combo: String?, multiple: String?, identify: String?, showNumber: String?) {
        val builder = GlobalConversationHelper.SendGiftWrapper.Builder()
        builder.setGiftType(gift)
        builder.setToUserId(mUserInfoResult!!.id)
        builder.setToUserIcon(mUserInfoResult!!.image)
        builder.setToUserName(mUserInfoResult!!.name)
        builder.setToUserSex(mUserInfoResult!!.sex)
        builder.setCombo(combo)
        builder.setMultiple(multiple)
        builder.setIdentify(identify)
        builder.setShowNumber(showNumber)
    }

    private fun smoothScrollToTop() {
        // Posted, so it runs after the scroll view's first layout.
        scrollView.post { scrollView.smoothScrollTo(0, 0) }
    }

    /**
     * The coordinator layout moves the content view and zooms the cover. Both views must be bound
     * first, which holds because initView runs this after initPersonalDataView.
     */
    private fun zoomImage() {
        val parentLayout = this.findViewById<CustomCoordinatorLayout>(R.id.cl_layout)
        val contentLayout = this.findViewById<View>(R.id.ll_layout)
        parentLayout.setmMoveView(contentLayout)
        parentLayout.setmZoomView(this@PersonalInfoActivity.mCover)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FinishConversationEvent) {
        this.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiftEvent.GiftShowEvent) {
        giftAnimView.showGift(event.mType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refresh: GiftEvent.GiftSortRefresh) {
        // Only sets a flag; the reload happens in the next onResume.
        needRefreshGift = true
    }

    /**
     * Only light mode is handled here; the dark look is whatever the layout defines. This must run
     * after every init method that binds these views.
     */
    private fun setLightColor() {
        if (GlobalUserState.getGlobalState().profileLight) {
            mTopBg.setImageResource(R.drawable.drawable_personal_light_title_bg_bottom)
            mBottomBg.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FFFFFF))
            mUserRemarkName!!.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
            mUserName!!.setTextColor(ContextCompat.getColor(this, R.color.color_7F7F7F))
            mUid.setColor(ContextCompat.getColor(this, R.color.color_000000))
            mUserLocation.setTextColor(ContextCompat.getColor(this, R.color.color_7F7F7F))
            mUserLocationIcon.setTextColor(ContextCompat.getColor(this, R.color.color_7F7F7F))
            personalMoto.setTextColor(ContextCompat.getColor(this, R.color.color_7F7F7F))
            personalMotoBg.setImageResource(R.drawable.drawable_personal_light_moto_bg)
            line.setBackgroundColor(ContextCompat.getColor(this, R.color.color_7F7F7F))
            line1.setBackgroundColor(ContextCompat.getColor(this, R.color.color_7F7F7F))
            personalPopular.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
            mLikeCountTv.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
            mFansCountTv.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
            personalPopularText.setTextColor(ContextCompat.getColor(this, R.color.color_7F7F7F))
            mLikeCountText.setTextColor(ContextCompat.getColor(this, R.color.color_7F7F7F))
            mFansCountText.setTextColor(ContextCompat.getColor(this, R.color.color_7F7F7F))
            mRoleLayoutTitle.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
            mFamilyTitle.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
            mFamilyBg.setBackgroundResource(R.drawable.drawable_personal_light_item_bg)
            mFamilyId.setTextColor(ContextCompat.getColor(this, R.color.color_7F7F7F))
            mFamilyName.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
            mFamilyMembersCount.setTextColor(ContextCompat.getColor(this, R.color.color_7F7F7F))
            mFamilyPlaceHolder.setTextColor(ContextCompat.getColor(this, R.color.color_7F7F7F))
            mFamilySelfTitle.setTextColor(ContextCompat.getColor(this, R.color.color_7F7F7F))

            ltvNoIntimacies.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
            clIntimaciesBg.setBackgroundResource(R.drawable.drawable_personal_light_item_bg)
            applyIntimaciesDotsStyle(0)
            tvMyRecord.setTextColor(ContextCompat.getColor(this, R.color.color_000000))

            tvMyRecordBg.setBackgroundResource(R.drawable.drawable_personal_light_item_bg)
            guardLtvNoGuard.setTextColor(ContextCompat.getColor(this, R.color.color_7F7F7F))

            photosTitle.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
            photosBg.setBackgroundResource(R.drawable.drawable_personal_light_item_bg)
            photosPlaceHolder.setTextColor(ContextCompat.getColor(this, R.color.color_7F7F7F))
            mGiftTitle.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
            llGiftTabLayout.setBackgroundResource(R.drawable.drawable_personal_light_item_bg)
            presentPlaceHolder.setTextColor(ContextCompat.getColor(this, R.color.color_7F7F7F))
            mBlockContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.color_FFFFFF))
            mBlockMessage.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
            mFansAndFollowContainer.setBackgroundResource(R.drawable.drawable_personal_light_item_bg)
            mFollowTitle.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
            mFollowView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_7F7F7F))
            mAddFriend.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
            mAddFriendView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_7F7F7F))
            mChat.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
            mChatView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_7F7F7F))
            presentGift.setTextColor(ContextCompat.getColor(this, R.color.color_000000))
        }
    }

    @SuppressLint("SetTextI18n")
    fun initRelationshipData() {
        // Runs only when the nexus feature is open; otherwise the intimacies section keeps its
        // layout state.
        if (GlobalUserState.getGlobalState().isOpenNexus()) {
            ApiManager.getNexusListV2(mUserId) { e: Exception?, result: Any? ->
                // An error brings no bean; the empty one below is then never read.
                val bean = result as? UserIdsListBean ?: UserIdsListBean()
                runOnUiThreadSafely {
                    if (e == null) {
                        // The section shows only when there is at least one relationship, and its
                        // title carries the base count in brackets, such as (3).
                        if (!bean.datas.isEmpty()) {
                            clIntimaciesList.visibility = View.VISIBLE
                            ltvNoIntimacies.text = MessageUtils.getString(R.string.string_relationship_intimacies) +
                                    "(" + bean.base_relation_count + ")"
                        } else {
                            clIntimaciesList.visibility = View.GONE
                        }
                        val currentAdapter = this.adapter
                        // The first answer builds the adapter, snapping, spacing and listeners
                        // once. Later answers only swap the items, so listeners are never added
                        // twice.
                        if (currentAdapter == null) {
                            this.adapter = RelationshipAdapter(bean.datas, mUserId ?: "")
                            rvPersonalIntimacies.layoutManager = WrapContentGridLayoutManager(1, 0)
                            intimaciesPageSnapHelper = IntimaciesPageSnapHelper()
                            intimaciesPageSnapHelper!!.attachToRecyclerView(rvPersonalIntimacies)
                            // This 2.5 dp spacing matches the spacing passed to every
                            // RelationshipPagerMath call and to the snap helper; the page math
                            // depends on them being equal.
                            rvPersonalIntimacies.addItemDecoration(SpaceItemDecoration(ScreenUtils.dpToPx(2.5f)))
                            rvPersonalIntimacies.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                    super.onScrollStateChanged(recyclerView, newState)
                                    // When scrolling settles, snapping comes back on, a position
                                    // that drifted far from the middle jumps back, and the dots
                                    // follow.
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                        intimaciesAutoScrolling = false
                                        intimaciesPageSnapHelper?.setSnapEnabled(true)
                                        recenterIntimaciesIfFar()
                                        syncIntimaciesPageFromLayout()
                                    }
                                }

                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    super.onScrolled(recyclerView, dx, dy)
                                    if (intimaciesAutoScrolling) {
                                        return
                                    }
                                    syncIntimaciesPageFromLayout()
                                }
                            })
                            rvPersonalIntimacies.adapter = this.adapter
                            val layoutManager = rvPersonalIntimacies.layoutManager as LinearLayoutManager
                            val size = this.adapter!!.items.size
                            // A single page starts at 0. More pages start at cycleLength(size) *
                            // 8, which leaves room to scroll backwards; recenterIntimaciesIfFar
                            // keeps later positions near the middle of the span.
                            layoutManager.scrollToPositionWithOffset(if (RelationshipPagerMath.pageCount(size) <= 1) 0
                                    else RelationshipPagerMath.cycleLength(size) * 8, 0)
                            rvPersonalIntimacies.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                                override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
                                    when (event.actionMasked) {
                                        // Touching the list pauses the carousel and lifting the
                                        // finger restarts its timer. Returning false leaves the
                                        // touches with the list.
                                        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> stopIntimaciesCarousel()
                                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startIntimaciesCarousel()
                                    }
                                    return false
                                }
                            })
                        } else {
                            currentAdapter.items = bean.datas
                            currentAdapter.notifyDataSetChanged()
                        }
                        // The dots are rebuilt only when the page count changes. Then the carousel
                        // restarts with the server's duration, keeping the previous one when the
                        // new value is 0 or less.
                        initIntimaciesDots(bean.datas.size)
                        startIntimaciesCarousel(bean.carousel_duration)
                    }
                }
            }
        }
    }

    /**
     * Guards are hidden when privacy disables them for other viewers. When guard gifts are open
     * for the viewer, the first three ranks are fetched for this user. The title names the owner:
     * the me string on one's own page, Ta otherwise.
     */
    fun initGuardData() {
        val privacy = mUserInfoResult!!.privacy
        if (privacy != null && privacy.disableRankGuard() && !CommonHelper.isSelf(mUserInfoResult!!.id)) {
            clToGuard.visibility = View.GONE
            return
        }
        if (GlobalUserState.getGlobalState().isOpenGuardGift(GlobalUserState.getGlobalState().userId)) {
            ApiManager.getGuardGiftList("a", mUserInfoResult!!.id, 0, 3) { e: Exception?, result: Any? ->
                val data = result as GuardBlessRankData?
                runOnUiThreadSafely {
                    onGuardRankResult(e, this, data)
                }
            }
            if (CommonHelper.isSelf(mUserInfoResult!!.id)) {
                tvMyRecord.text = MessageUtils.getString(R.string.str_guard_of_guardianship, MessageUtils.getString(R.string.string_whisper_me))
            } else {
                tvMyRecord.text = MessageUtils.getString(R.string.str_guard_of_guardianship, "Ta")
            }
        }
    }

    fun initGuard() {
        // Binds the guard views and shows the section only when guard gifts are open for the
        // viewer.
        clToGuard = findViewById(R.id.cl_guard_list)
        guardRecyclerView = findViewById(R.id.rv_personal_guard)
        guardLtvNoGuard = findViewById(R.id.ltv_no_guard)
        tvMyRecord = findViewById(R.id.tv_my_guard_record)
        tvMyRecordBg = findViewById(R.id.guard_bg)
        if (GlobalUserState.getGlobalState().isOpenGuardGift(GlobalUserState.getGlobalState().userId)) {
            this.clToGuard.visibility = View.VISIBLE
        } else {
            this.clToGuard.visibility = View.GONE
        }
    }

    /**
     * Fills the gift-wall level badge: the stars, the collected count and the level image.
     */
    private fun setGiftLevel(giftLevel: GiftWallShowList.GiftWallShowLevel, num: Int) {
        giftLevelBg.visibility = View.VISIBLE
        giftLevelStar.removeAllViews()
        val p = LinearLayout.LayoutParams(ScreenUtils.dpToPx(14f), ScreenUtils.dpToPx(14f))
        val star = giftLevel.star

        // The integer part of star gives the full stars, and any fraction adds one half star. So
        // 3.5 draws three full stars and one half, and 2.0 draws two full stars.
        for (i in 0 until star.toInt()) {
            val ivStar = ImageView(giftLevelStar.context)
            ivStar.layoutParams = p
            ivStar.setImageResource(R.drawable.icon_gift_wall_star)
            giftLevelStar.addView(ivStar)
        }

        if (star % 1 > 0) {
            val halfStar = ImageView(giftLevelStar.context)
            halfStar.layoutParams = p
            halfStar.setImageResource(R.drawable.icon_gift_wall_star_half)
            giftLevelStar.addView(halfStar)
        }

        giftLevelContent.paintFlags = giftLevelContent.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        val levelSpString = SpannableString(MessageUtils.getString(R.string.str_gift_collect, num))
        val black = if (GlobalUserState.getGlobalState().profileLight) {
            resources.getColor(R.color.color_AAAAAA, null)
        } else {
            Color.WHITE
        }

        val styleBlack = StyleSpan(Typeface.BOLD)
        // The count is colored and made bold from index 5, so the formatted string must put the
        // number there. For num 128 the span runs from 5 to 8.
        levelSpString.setSpan(ForegroundColorSpan(black), 5, num.toString().length + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        levelSpString.setSpan(styleBlack, 5, num.toString().length + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        giftLevelContent.text = levelSpString

        // level_1 through level_6 use bundled images 0 through 5; any other type loads the level
        // field as an image URL.
        when (giftLevel.type) {
            "level_1" -> {
                giftLevelBg.setImageResource(R.drawable.icon_gift_wall_level_0)
            }
            "level_2" -> {
                giftLevelBg.setImageResource(R.drawable.icon_gift_wall_level_1)
            }
            "level_3" -> {
                giftLevelBg.setImageResource(R.drawable.icon_gift_wall_level_2)
            }
            "level_4" -> {
                giftLevelBg.setImageResource(R.drawable.icon_gift_wall_level_3)
            }
            "level_5" -> {
                giftLevelBg.setImageResource(R.drawable.icon_gift_wall_level_4)
            }
            "level_6" -> {
                giftLevelBg.setImageResource(R.drawable.icon_gift_wall_level_5)
            }
            else -> {
                PicassoUtils.loadWithLoader(giftLevelBg, giftLevel.level)
            }
        }
    }

    private fun setGiftLevelVisible() {
        // Only the standard tab shows the level badge and gets its click listener.
        if (mCurrentCatType == GIFT_CAT_TYPE_STANDARD) {
            giftLevel.visibility = View.VISIBLE
            giftLevel.setOnClickListener(PersonalInfoAction(PersonalInfoAction.ACTION_GIFT_LEVEL, this))
        } else {
            giftLevel.visibility = View.GONE
        }
    }

    private fun updatePlaceHolder(catType: Int) {
        // Besides picking the placeholder, this records the current category, which the async
        // loaders check.
        mCurrentCatType = catType
        val placeholder = if (giftPlaceHolderMap.containsKey(catType)) {
            giftPlaceHolderMap[catType]
        } else {
            giftPlaceHolderMap[GIFT_CAT_TYPE_STANDARD]
        }

        presentPlaceHolder.text = placeholder
    }

    private fun switchToGiftTab(tab: TextView, catType: Int, records: List<UserInfoResult.GiftItem>?) {
        // Highlights the tab, sets the placeholder and category, shows the level badge for
        // new-style gifts, then shows the records.
        switchTab(tab)
        updatePlaceHolder(catType)
        if (mUserInfoResult!!.use_new_gift) {
            setGiftLevelVisible()
        }
        initGiftsRecord(records)
    }

    private fun switchTab(tab: TextView) {
        // Clears every tab's indicator and color, then marks this tab with the indicator and
        // purple text.
        clearTabDrawable()
        tab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, resources.getDrawable(R.drawable.gift_record_tab_indicator, null))
        tab.setTextColor(resources.getColor(R.color.color_8A66FF, null))
    }

    private fun clearTabDrawable() {
        for (index in 0 until llGiftTabLayout.childCount) {
            val tab = llGiftTabLayout.getChildAt(index) as TextView
            tab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            tab.setTextColor(if (GlobalUserState.getGlobalState().profileLight) {
                resources.getColor(R.color.color_7F7F7F, null)
            } else {
                resources.getColor(R.color.color_73FFFFFF, null)
            })
        }
    }

    /**
     * Shows at most 40 records at once and keeps the rest in gifts_records for scroll paging: 95
     * records show 40 and keep 55. With no records, the placeholder shows and the grid hides.
     */
    private fun initGiftsRecord(records: List<UserInfoResult.GiftItem>?) {
        if (recordAdapter == null) {
            recordAdapter = ExhibitionsRecordAdapter(this)
            // The four-column grid and the adapter are set on the first call only. New-style gift
            // pages also reveal the level badge here.
            giftsRecordGridView.layoutManager = WrapContentGridLayoutManager(this, 4)
            giftsRecordGridView.adapter = recordAdapter
            if (mUserInfoResult!!.use_new_gift) {
                giftLevel.visibility = View.VISIBLE
            }
        }
        if (records == null || records.isEmpty()) {
            presentPlaceHolder.visibility = View.VISIBLE
            giftsRecordGridView.visibility = View.GONE
        } else {
            presentPlaceHolder.visibility = View.GONE
            giftsRecordGridView.visibility = View.VISIBLE
            if (records.size > 40) {
                val page1 = records.subList(0, 40)
                recordAdapter!!.setItems(page1)
                this.gifts_records.clear()
                gifts_records.addAll(records.subList(40, records.size))
            } else {
                recordAdapter!!.setItems(records)
                gifts_records.clear()
            }
        }
    }

    /**
     * Appends the next 40 kept records, or all of them when 40 or fewer remain. Continuing with 55
     * kept, the first call adds 40 and keeps 15, and the next adds 15 and empties the list.
     * Nothing happens while the list is empty or a call is already running.
     */
    private fun addGiftsRecord() {
        if (giftsRecordsAdd || ToolKit.isEmpty(gifts_records)) {
            return
        }
        giftsRecordsAdd = true
        val recordAdapter = this.recordAdapter!!
        if (gifts_records.size > 40) {
            val page = gifts_records.subList(0, 40)
            val itemCount = recordAdapter.itemCount
            if (!ToolKit.isEmpty(page)) {
                recordAdapter.items.addAll(page)
                recordAdapter.notifyItemRangeInserted(itemCount, recordAdapter.itemCount - itemCount)
            }
            // Keeps the remainder as a sublist view of the old list.
            gifts_records = gifts_records.subList(40, gifts_records.size)
        } else {
            val itemCount = recordAdapter.itemCount
            if (!ToolKit.isEmpty(gifts_records)) {
                recordAdapter.items.addAll(gifts_records)
                recordAdapter.notifyItemRangeInserted(itemCount, recordAdapter.itemCount - itemCount)
            }
            gifts_records.clear()
        }
        giftsRecordsAdd = false
    }

    /**
     * Fetches records a tab does not get from the profile. Standard and constellation both read
     * the birthday card list. Decor and medal go to onDecorRecordResult and onMedalRecordResult,
     * which replace the tab's records. For the tab on screen, results only reach gifts_records and
     * appear on the next scroll-driven addGiftsRecord; other tabs show them when selected.
     */
    private fun initGiftRecordAsync(data: UserInfoResult.GiftCatMeta) {
        when (data.cat_type) {
            GIFT_CAT_TYPE_STANDARD -> {
                ApiManager.getBirthdayCardReceiveList({ e: Exception?, res: Any? ->
                    val result = res as GiftRecordCardResult?
                    runOnUiThreadSafely {
                        if (e == null && result!!.list.size > 0) {
                            // The standard tab appends the cards after the gifts already routed to
                            // it.
                            for (item in result.list) {
                                data.gift_records.add(createGiftRecordItem(item))
                                if (mCurrentCatType == GIFT_CAT_TYPE_STANDARD) {
                                    gifts_records.add(createGiftRecordItem(item))
                                }
                            }
                        }
                    }
                }, mUserId)
            }
            GIFT_CAT_TYPE_DECOR -> {
                ApiManager.getDecorCardList(mUserId) { e: Exception?, res: Any? ->
                    val result = res as GiftRecordDecorResult?
                    runOnUiThreadSafely { onDecorRecordResult(e, this, result, data) }
                }
            }
            GIFT_CAT_TYPE_MEDAL -> {
                ApiManager.getBadgeData(mUserId) { e: Exception?, res: Any? ->
                    val result = res as GiftRecordMedalResult?
                    runOnUiThreadSafely { onMedalRecordResult(e, this, result, data) }
                }
            }
            GIFT_CAT_TYPE_CONSTELLATION -> {
                ApiManager.getBirthdayCardReceiveList({ e: Exception?, res: Any? ->
                    val result = res as GiftRecordCardResult?
                    runOnUiThreadSafely {
                        if (e == null && result!!.list.size > 0) {
                            for (item in result.list) {
                                // The constellation tab inserts each card at the front, so cards
                                // A, B, C end up as C, B, A ahead of the rest.
                                data.gift_records.add(0, createGiftRecordItem(item))
                                if (mCurrentCatType == GIFT_CAT_TYPE_CONSTELLATION) {
                                    gifts_records.add(0, createGiftRecordItem(item))
                                }
                            }
                        }
                    }
                }, mUserId)
            }
        }
    }

    private fun createGiftTab(giftData: UserInfoResult.GiftCatMeta): TextView {
        // Tabs share the row equally by weight, with centered 13 dp text that is gray in light
        // mode and translucent white otherwise.
        val tab = TextView(this)
        tab.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).also { it.weight = 1f }
        tab.gravity = Gravity.CENTER
        tab.text = giftData.name
        tab.setTextColor(if (GlobalUserState.getGlobalState().profileLight) {
            resources.getColor(R.color.color_7F7F7F, null)
        } else {
            resources.getColor(R.color.color_73FFFFFF, null)
        })
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        return tab
    }

    private fun createGiftRecordItem(masterRecord: GiftRecordCardResult.CardItem): UserInfoResult.GiftItem {
        return UserInfoResult.GiftItem(masterRecord.type, masterRecord.count, masterRecord.name, masterRecord.icon)
    }

    private fun createGiftRecordItem(lover: GiftRecordDecorResult.DecorItem): UserInfoResult.GiftItem {
        return UserInfoResult.GiftItem(lover.type, lover.count, lover.name, lover.image)
    }

    private fun createGiftRecordItem(record: GiftRecordMedalResult.MedalItem): UserInfoResult.GiftItem {
        // Medals carry no count, so 0 is used.
        return UserInfoResult.GiftItem(record.type, 0, record.name, record.img)
    }

    override fun onRefreshData() {
        // Called by the friend-request dialog; fetches the profile again.
        getUserInfo()
    }

    private fun applyIntimaciesDotsStyle(selectedIndex: Int) {
        // Does nothing when the dots row is not bound.
        if (llIntimaciesDots == null) return
        updateIntimaciesDots(selectedIndex)
    }

    /**
     * Rebuilds one dot per page, but only when the page count has changed, and sets the current
     * page back to 0. One page or fewer hides the row and stops the carousel. Each dot is a 6 dp
     * oval with 3 dp on both sides, colored by updateIntimaciesDots.
     */
    private fun initIntimaciesDots(count: Int) {
        val dots = llIntimaciesDots ?: return
        val pages = RelationshipPagerMath.pageCount(count)
        if (pages == intimaciesPageCount) return
        intimaciesPageCount = pages
        intimaciesCurrentPage = 0
        dots.removeAllViews()
        if (pages <= 1) {
            dots.visibility = View.GONE
            stopIntimaciesCarousel()
            return
        }
        dots.visibility = View.VISIBLE
        val dotSize = ScreenUtils.dpToPx(6F)
        val margin = ScreenUtils.dpToPx(3F)
        repeat(pages) {
            val dot = View(this).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                }
            }
            val lp = LinearLayout.LayoutParams(dotSize, dotSize).apply {
                leftMargin = margin
                rightMargin = margin
            }
            dots.addView(dot, lp)
        }
        applyIntimaciesDotsStyle(0)
    }

    /**
     * Clamps the page into the dot range and colors the selected dot; with 4 dots, 7 becomes 3 and
     * -2 becomes 0. Does nothing while the row is hidden.
     */
    private fun updateIntimaciesDots(currentPage: Int) {
        val dots = llIntimaciesDots ?: return
        if (dots.visibility != View.VISIBLE) return
        var selectedPage = currentPage
        if (selectedPage < 0) {
            selectedPage = 0
        }
        if (selectedPage >= dots.childCount) {
            selectedPage = dots.childCount - 1
        }
        intimaciesCurrentPage = selectedPage
        // Purple for the active dot and gray for inactive ones on light profiles; white and
        // translucent white otherwise.
        val activeColor = if (GlobalUserState.getGlobalState().profileLight) {
            ContextCompat.getColor(this, R.color.color_8A66FF)
        } else {
            ContextCompat.getColor(this, R.color.color_FFFFFF)
        }
        val inactiveColor = if (GlobalUserState.getGlobalState().profileLight) {
            ContextCompat.getColor(this, R.color.color_7F7F7F)
        } else {
            ContextCompat.getColor(this, R.color.color_80FFFFFF)
        }
        for (i in 0 until dots.childCount) {
            val dot = dots.getChildAt(i)
            val bg = dot.background
            if (bg is GradientDrawable) {
                bg.setColor(if (i == selectedPage) activeColor else inactiveColor)
            }
        }
    }

    /**
     * Works out the page from the first laid-out child, its left edge, the padding and the
     * spacing. Returns -1 when no child is laid out or the child has no width.
     */
    private fun currentIntimaciesPage(): Int {
        val lm = rvPersonalIntimacies.layoutManager as LinearLayoutManager?
        if (lm != null && lm.childCount != 0) {
            val firstView = lm.getChildAt(0)!!
            val pos = lm.getPosition(firstView)
            if (firstView.width > 0 && pos >= 0) {
                val spacing = ScreenUtils.dpToPx(2.5F)
                return RelationshipPagerMath.pageFromLayout(pos, firstView.left,
                        rvPersonalIntimacies.paddingLeft, spacing, firstView.width)
            }
        }
        return -1
    }

    /** 滚动位置远离中段时，跳回中段的同一页 */
    private fun recenterIntimaciesIfFar() {
        if (intimaciesPageCount > 1) {
            val lm = rvPersonalIntimacies.layoutManager as LinearLayoutManager?
            if (lm != null && lm.childCount != 0) {
                val firstView = lm.getChildAt(0)!!
                val pos = lm.getPosition(firstView)
                if (firstView.width > 0 && pos >= 0) {
                    val spacing = ScreenUtils.dpToPx(2.5F)
                    val page = RelationshipPagerMath.pageFromLayout(pos, firstView.left,
                            rvPersonalIntimacies.paddingLeft, spacing, firstView.width)
                    val pageCount = this.intimaciesPageCount
                    // The span is treated as pageCount * 16 pages. Inside the outer quarter at
                    // either end, the list jumps to the same page of the middle cycle. With 3
                    // pages, totalPages is 48 and quarter 12; page 40 is past 36, so 40 % 3 = 1
                    // and the list jumps to the first item of page 25.
                    val totalPages = pageCount * 16
                    val quarter = totalPages / 4
                    if (page < quarter || page >= totalPages - quarter) {
                        val pageInCycle = if (pageCount > 0) page % pageCount else 0
                        lm.scrollToPositionWithOffset(RelationshipPagerMath.firstItemOfPage(totalPages / 2 + pageInCycle), 0)
                    }
                }
            }
        }
    }

    /** 根据横向列表当前滚动位置推算页码，同步圆点 */
    private fun syncIntimaciesPageFromLayout() {
        val lm = rvPersonalIntimacies.layoutManager as LinearLayoutManager?
        if (lm == null || lm.childCount == 0) return
        val firstView = lm.getChildAt(0)!!
        val pos = lm.getPosition(firstView)
        if (pos < 0 || firstView.width <= 0) return
        val spacing = ScreenUtils.dpToPx(2.5F)
        val page = RelationshipPagerMath.pageFromLayout(
            pos,
            firstView.left,
            rvPersonalIntimacies.paddingLeft,
            spacing,
            firstView.width
        )
        // The dots use the page within one cycle, so page 25 of 3 pages selects dot 1.
        updateIntimaciesDots(if (intimaciesPageCount > 0) page % intimaciesPageCount else 0)
    }

    /**
     * One carousel step, which needs an adapter, several pages and a laid-out list. Snapping is
     * turned off and the onScrolled sync paused, so the scroll is not pulled back. The dots jump
     * to the target page first, and the next step is scheduled.
     */
    private fun scrollToNextIntimaciesPage() {
        if (adapter == null || intimaciesPageCount <= 1) return
        val current = currentIntimaciesPage()
        if (current < 0) return
        val target = current + 1
        intimaciesAutoScrolling = true
        intimaciesPageSnapHelper?.setSnapEnabled(false)
        updateIntimaciesDots(if (intimaciesPageCount > 0) target % intimaciesPageCount else 0)
        smoothScrollIntimaciesToPage(target)
        startIntimaciesCarousel()
    }

    private fun smoothScrollIntimaciesToPage(targetPage: Int) {
        val lm = rvPersonalIntimacies.layoutManager as LinearLayoutManager?
        if (lm == null || lm.childCount == 0) return
        val firstView = lm.getChildAt(0)!!
        val pos = lm.getPosition(firstView)
        if (pos < 0 || firstView.width <= 0) return
        val spacing = ScreenUtils.dpToPx(2.5F)
        val currentOffset = RelationshipPagerMath.scrollOffsetFromLayout(
            pos,
            firstView.left,
            rvPersonalIntimacies.paddingLeft,
            spacing,
            firstView.width
        )
        // Offsets are in pixels: the target page times one page distance, minus the current
        // offset, scrolled over 600 ms with deceleration.
        val targetOffset = RelationshipPagerMath.pageScrollDistance(firstView.width, spacing) * targetPage
        val dx = targetOffset - currentOffset
        if (dx != 0) {
            rvPersonalIntimacies.smoothScrollBy(
                dx,
                0,
                DecelerateInterpolator(),
                600
            )
        }
    }

    private fun startIntimaciesCarousel(firstDelaySec: Int) {
        // Stores a positive duration before restarting; 0 or less keeps the previous one.
        stopIntimaciesCarousel()
        if (firstDelaySec > 0) {
            intimaciesCarouselDuration = firstDelaySec
        }
        startIntimaciesCarousel()
    }

    private fun startIntimaciesCarousel() {
        // Posts a single step, and scrollToNextIntimaciesPage schedules the next one, which makes
        // the chain repeat. Nothing is posted without a positive duration, several pages and an
        // adapter.
        stopIntimaciesCarousel()
        val delaySec = intimaciesCarouselDuration
        if (delaySec <= 0 || intimaciesPageCount <= 1 || adapter == null) return
        intimaciesCarouselHandler.postDelayed({
            scrollToNextIntimaciesPage()
        }, delaySec * 1000L)
    }

    private fun stopIntimaciesCarousel() {
        intimaciesCarouselHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Marker event; posting it through RxToolKit makes every open profile page fetch its profile
     * again.
     */
    class RefreshUserInfoEvent

    /**
     * Snaps the intimacies list one page at a time, measuring pages with RelationshipPagerMath and
     * the same 2.5 dp spacing as the activity.
     */
    inner class IntimaciesPageSnapHelper : SnapHelper() {
        private val spacePx = ScreenUtils.dpToPx(2.5f)
        private var snapEnabled = true

        fun setSnapEnabled(snapEnabled: Boolean) {
            this.snapEnabled = snapEnabled
        }

        override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
            val out = IntArray(2)
            if (layoutManager.canScrollHorizontally()) {
                // Aligns the target's left edge with the padding plus the spacing. For example,
                // left 40, padding 30 and spacing 8 scroll by 2.
                out[0] = targetView.left - rvPersonalIntimacies.paddingLeft - spacePx
                return out
            }
            out[1] = targetView.top - rvPersonalIntimacies.paddingTop
            return out
        }

        override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
            // Returning null lets a carousel scroll finish wherever it lands.
            if (!snapEnabled) {
                return null
            }
            if (layoutManager !is LinearLayoutManager) {
                return layoutManager.getChildAt(0)
            }
            val firstView = layoutManager.getChildAt(0)
            if (firstView != null && firstView.width > 0) {
                val position = layoutManager.getPosition(firstView)
                if (position >= 0) {
                    // Snaps to the first item of the page the first child sits in, clamped to the
                    // item range, but only if that item is laid out; otherwise it snaps to the
                    // first child.
                    val targetPosition = Math.min(Math.max(RelationshipPagerMath.firstItemOfPage(
                            RelationshipPagerMath.pageFromLayout(position, firstView.left,
                                    rvPersonalIntimacies.paddingLeft, spacePx, firstView.width)), 0),
                            layoutManager.itemCount - 1)
                    for (i in 0 until layoutManager.childCount) {
                        val child = layoutManager.getChildAt(i)
                        if (child != null && layoutManager.getPosition(child) == targetPosition) {
                            return child
                        }
                    }
                }
            }
            return firstView
        }

        override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
            // Returning RecyclerView.NO_POSITION lets an ordinary fling happen.
            val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
            val position = layoutManager.getPosition(snapView)
            var page = currentIntimaciesPage()
            if (page >= 0) {
                // A fling to the right goes to the first item of the next page when that item
                // exists. A fling to the left goes to the previous page's first item when it is
                // not negative. With no velocity, or no such page, the snap view's position is
                // kept.
                if (velocityX > 0) {
                    page++
                    val firstItemOfPage = RelationshipPagerMath.firstItemOfPage(page)
                    if (firstItemOfPage < layoutManager.itemCount) {
                        return firstItemOfPage
                    }
                } else if (velocityX < 0) {
                    page--
                    val firstItemOfPage = RelationshipPagerMath.firstItemOfPage(page)
                    if (firstItemOfPage >= 0) {
                        return firstItemOfPage
                    }
                }
            }
            return position
        }
    }

    /**
     * Callback bodies kept as static functions that take the activity and run with it as receiver.
     */
    companion object {
        /** A decor card list answer fills the decor tab's records (CallbackRunnable3 kind 1). */
        @JvmStatic
        fun onDecorRecordResult(e: Exception?, activity: PersonalInfoActivity, result: GiftRecordDecorResult?, data: UserInfoResult.GiftCatMeta): Unit = with(activity) {
            // Replaces the tab's records only when the answer is not empty; an error or an empty
            // list leaves them as they are.
            if (e == null && result!!.decors.size > 0) {
                data.gift_records.clear()
                for (item in result.decors) {
                    data.gift_records.add(createGiftRecordItem(item))
                }
            }
        }

        /** A badge list answer fills the medal tab's records (CallbackRunnable3 kind 0). */
        @JvmStatic
        fun onMedalRecordResult(e: Exception?, activity: PersonalInfoActivity, result: GiftRecordMedalResult?, data: UserInfoResult.GiftCatMeta): Unit = with(activity) {
            if (e == null && result!!.badges.size > 0) {
                // Badges are ordered by sort, highest first, before they replace the tab's
                // records.
                Collections.sort(result.badges) { item, other -> other.sort - item.sort }
                data.gift_records.clear()
                for (item in result.badges) {
                    data.gift_records.add(createGiftRecordItem(item))
                }
            }
        }

        /** The first three guards show in the guard list; with none, the empty hint shows. */
        @JvmStatic
        fun onGuardRankResult(e: Exception?, activity: PersonalInfoActivity, data: GuardBlessRankData?): Unit = with(activity) {
            if (e == null) {
                val ranks = data?.ranks
                if (ranks != null && ranks.size > 0) {
                    guardRecyclerView.visibility = View.VISIBLE
                    guardLtvNoGuard.visibility = View.GONE
                    // Shows a five-column grid of the returned ranks; an error changes nothing.
                    guardRecyclerView.layoutManager = WrappableGridLayoutManager(guardRecyclerView.context, 5)
                    guardRecyclerView.adapter = GuardPersonalAdapter(ranks)
                } else {
                    guardRecyclerView.visibility = View.GONE
                    guardLtvNoGuard.visibility = View.VISIBLE
                }
            }
        }

        /** The loaded cover is shown, and the blur stops redrawing once the cover is laid out. */
        @JvmStatic
        fun onCoverLoaded(activity: PersonalInfoActivity, bitmap: Bitmap): Unit = with(activity) {
            mCover!!.setImageBitmap(bitmap)
            mCover!!.setlineCallback {
                realtimeBlurview.removeOnPreDrawListener()
            }
        }

        @JvmStatic
        fun onRemarkSaved(activity: PersonalInfoActivity, userId: String?, remark: String?, e: Exception?): Unit = with(activity) {
            // Runs from the API callback. On success it posts the name update and a bridge notice
            // carrying the new remark to the UI thread; errors are ignored.
            if (e == null) {
                runOnUiThreadSafely {
                    val userInfo = mUserInfoResult!!
                    AppLifecycleDataStore.setNickname(mUserRemarkName, mUserName, userInfo.id, remark, userInfo.name, true)
                    UnifiedBridgeHelper.SendActionUpdateFriendRemark(userId, remark)
                }
            }
        }

        @JvmStatic
        fun onUnfollowResult(e: Exception?, msg: String?, activity: PersonalInfoActivity, dialog: VoiceLeaveDialog): Unit = with(activity) {
            // Shows the error or the server message. On success it clears is_followed, lowers
            // follower_count by one and refreshes the count and the button. The dialog is
            // dismissed in every case.
            runOnUiThreadSafely {
                try {
                    if (e != null) {
                        ToastToolKit.showToast(e.message)
                    } else {
                        ToastToolKit.showToast(msg as String?)
                        val userInfo = mUserInfoResult!!
                        userInfo.is_followed = false
                        userInfo.feed_datas.follower_count--
                        updateFansCount()
                        updateUserFollowState()
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
                dialog.dismiss()
            }
        }

        @JvmStatic
        fun onFollowDone(e: Exception?, msg: String?, activity: PersonalInfoActivity): Unit = with(activity) {
            // followUser calls this already on the UI thread. On success it sets is_followed and
            // raises follower_count by one, for example from 41 to 42.
            try {
                if (e != null) {
                    ToastToolKit.showToast(e.message)
                } else {
                    ToastToolKit.showToast(msg as String?)
                    val userInfo = mUserInfoResult!!
                    userInfo.is_followed = true
                    userInfo.feed_datas.follower_count++
                    updateFansCount()
                    updateUserFollowState()
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }

        /**
         * Category ids, compared with cat_type in gift metas and gift items.
         */
        private const val GIFT_CAT_TYPE_STANDARD = 1
        private const val GIFT_CAT_TYPE_DECOR = 2
        private const val GIFT_CAT_TYPE_MEDAL = 4
        private const val GIFT_CAT_TYPE_CONSTELLATION = 11
        /**
         * TransportHelper key shared by the LaunchWithUserInfo methods and onCreate.
         */
        private const val PERSONAL_USER_INFO = "PERSONAL_USER_INFO"
        /**
         * Type value that LaunchForMiniGameRecord sets in the intent.
         */
        private const val MINI_GAME_RECORD = "MINI_GAME_RECORD"
        /**
         * Intent extra that onCreate reads into mFamilyEnable.
         */
        private const val FAMILY_INFO_ENABLE = "FAMILY_INFO_ENABLE"

        @JvmStatic
        fun Launch(context: Context, userId: String?) {
            // Defaults to not coming from the leaderboard and to family info on.
            Launch(context, userId, false)
        }

        @JvmStatic
        fun Launch(context: Context, userId: String?, fromLeader: Boolean) {
            Launch(context, userId, fromLeader, true)
        }

        @JvmStatic
        fun Launch(context: Context, userId: String?, fromLeader: Boolean, familyEnable: Boolean) {
            try {
                // Excluded ids open nothing. An exception from the check is printed and the launch
                // goes ahead.
                if (ProjectConfig.excludedUserIds.contains(userId)) {
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val intent = Intent(context, PersonalInfoActivity::class.java)
            IntentDataHelper.setUserId(intent, userId)
            IntentDataHelper.setIsFromLeaderBoard(intent, fromLeader)
            intent.putExtra(FAMILY_INFO_ENABLE, familyEnable)
            context.startActivity(intent)
        }

        @JvmStatic
        fun LaunchForMiniGameRecord(context: Context, userId: String?) {
            try {
                if (ProjectConfig.excludedUserIds.contains(userId)) {
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val intent = Intent(context, PersonalInfoActivity::class.java)
            IntentDataHelper.setType(intent, MINI_GAME_RECORD)
            IntentDataHelper.setUserId(intent, userId)
            IntentDataHelper.setIsFromLeaderBoard(intent, false)
            intent.putExtra(FAMILY_INFO_ENABLE, true)
            context.startActivity(intent)
        }

        @JvmStatic
        fun LaunchWithUserInfo(context: Context, info: UserInfoResult?) {
            if (info == null || ProjectConfig.excludedUserIds.contains(info.id)) {
                return
            }
            val intent = Intent(context, PersonalInfoActivity::class.java)
            IntentDataHelper.setUserId(intent, info.id)
            IntentDataHelper.setIsFromLeaderBoard(intent, false)
            intent.putExtra(FAMILY_INFO_ENABLE, true)
            val simple = UserInfoSimplification(info)
            TransportHelper.putTransportable(PERSONAL_USER_INFO, simple)
            context.startActivity(intent)
        }

        @JvmStatic
        fun LaunchWithUserInfo(context: Context, info: UserInfoSimplification?) {
            if (info == null || ProjectConfig.excludedUserIds.contains(info.id)) {
                return
            }
            val intent = Intent(context, PersonalInfoActivity::class.java)
            IntentDataHelper.setUserId(intent, info.id)
            IntentDataHelper.setIsFromLeaderBoard(intent, false)
            intent.putExtra(FAMILY_INFO_ENABLE, true)
            TransportHelper.putTransportable(PERSONAL_USER_INFO, info)
            context.startActivity(intent)
        }

        @JvmStatic
        fun LaunchWithUserInfo(context: Context, userId: String?, member: FamilyMemberInfo?, fromLeader: Boolean, familyEnable: Boolean) {
            if (member == null || ProjectConfig.excludedUserIds.contains(userId)) {
                return
            }
            val intent = Intent(context, PersonalInfoActivity::class.java)
            IntentDataHelper.setUserId(intent, userId)
            IntentDataHelper.setIsFromLeaderBoard(intent, fromLeader)
            intent.putExtra(FAMILY_INFO_ENABLE, familyEnable)
            val simple = UserInfoSimplification(member)
            TransportHelper.putTransportable(PERSONAL_USER_INFO, simple)
            context.startActivity(intent)
        }

        @JvmStatic
        fun LaunchWithUserInfo(context: Context, userId: String?, member: FamilyInfoApiResult.FamilyInfoMember?, fromLeader: Boolean, familyEnable: Boolean) {
            if (member == null || ProjectConfig.excludedUserIds.contains(userId)) {
                return
            }
            val intent = Intent(context, PersonalInfoActivity::class.java)
            IntentDataHelper.setUserId(intent, userId)
            IntentDataHelper.setIsFromLeaderBoard(intent, fromLeader)
            intent.putExtra(FAMILY_INFO_ENABLE, familyEnable)
            val simple = UserInfoSimplification(member)
            TransportHelper.putTransportable(PERSONAL_USER_INFO, simple)
            context.startActivity(intent)
        }
    }
}
