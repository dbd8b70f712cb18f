/*
 * Runs a bottom-sheet gift panel: it reads the launch arguments, builds one tab and one
 * ExhibitionItemFragment page per allowed gift category, loads the room's gift list, splits it by
 * category and hands each slice to its page. Tab views, tab holders and pages are built in the
 * same order, so one index (curPage) links the pager, the tab highlight and the page that gets
 * send, hide and refresh calls. A second tab row and pager shows gift collection levels; it is
 * swapped in by changing visibility, and the lock button then works as a back button. Socket money
 * updates, EventBus events and an RxToolKit subscription feed the panel while it is open.
 * destroy() releases them, and after that executeUI drops every post.
 */
package cybemex.project.common.exhibition

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import cn.sytarex.support.SharePreStoreUtils
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState
import com.norvenex.transport.PerformanceReporter
import com.cybemex.lib_tools.network.SP
import com.mirezo.ToolKit
import com.mirezo.action.ApiResult
import com.mirezo.action.Destroyable
import java.util.ArrayList
import java.util.Collections
import cybemex.project.common.dialog.SafeLockDialog
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.gifts.EffectsGiftManifestHelper
import cybemex.project.common.effect.gifts.GiftsEffectsManager
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.engine.GlobalSocketHandler
import cybemex.project.common.engine.task.DefaultGlobalSocketHandler
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.exhibition.gift.Gift
import cybemex.project.common.exhibition.gift.GiftConfigManager
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.exhibition.gift.collect.ExhibitionCollectItemFragment
import cybemex.project.common.exhibition.gift.collect.ExhibitionsCollectViewPagerAdapter
import cybemex.project.common.exhibition.gift.model.ExhibitionCollectInfo
import cybemex.project.common.exhibition.gift.model.GiftManifest
import cybemex.project.common.exhibition.gift.model.GiftMissingList
import cybemex.project.common.exhibition.sort.SortDialogFragment
import cybemex.project.common.exhibition.view.TabView
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.manager.SafeLockApiManager
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionMoneyInfo
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.interfaces.SelectObserver
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent
import cybemex.thirdparty.leancloud.chatkit.utils.UserData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as the SelectObserver whose selected ids are pushed to every page, and as the
 * Destroyable whose destroy() both dismissal and view teardown call.
 */
class ExhibitionsFragment : DialogFragment(), Destroyable, SelectObserver {

    /**
     * Pages keyed by tab type (for example 1 or 3), so gift list results can be matched to their
     * page by category rather than by position.
     */
    private val datas: SparseArray<ExhibitionItemFragment> = SparseArray()

    //Exhibitions type
    private var fromType: String? = null
    /**
     * Filled from the GIFT_TO_COUPLE argument in preInitData and not read again in this class.
     */
    private var coupleId: String? = ""

    private var displayType: String? = ""

    /**
     * Raw room type from the arguments; initRequest folds unknown values into "other" before
     * querying gifts, while performance reports send this raw value.
     */
    private var fromRoomType: String = "other"

    /**
     * When non-empty, the normal tab's gifts come from EffectsManager.querySpecialNormalGiftList
     * instead of category 1 of the room list.
     */
    private var specialScene: String = ""

    //user position
    private var toPosition: Int = 0

    //user data
    private var toUserData: UserData? = null
    /**
     * Pages in pager order; index i here is the same as index i in mTabViews and mTabHolders
     * because all three are filled from the same holder list.
     */
    private val fragments = mutableListOf<ExhibitionItemFragment>()

    /**
     * Tracks whether callback is attached to giftViewPager, so unregistering twice (destroy runs
     * from both onDismiss and onDestroyView) does nothing the second time.
     */
    private var giftPageCallbackRegistered = false

    private lateinit var giftViewPager: ViewPager2

    /**
     * Index of the selected gift page; it is set by the pager callback and read by the send, hide,
     * tab-highlight and missing-list code.
     */
    private var curPage = 0
    private var isDestroy = false
    private var selectedIds: List<String>? = null
    /**
     * All UI posts go through this handler on the main looper; destroy() releases it and sets it
     * to null, after which executeUI and removeCallbacks do nothing.
     */
    private var mSafeHandler: SafeHandler? = SafeHandler(Looper.getMainLooper())
    /**
     * The hash code makes the RxToolKit tag different for each panel instance, so destroy()
     * removes only this instance's subscriptions.
     */
    private val mFragmentKey = "ExhibitionsFragment${hashCode()}"

    private lateinit var mTabContainer: LinearLayout
    private val mTabViews: MutableList<TabView> = mutableListOf()
    private val mTabHolders: MutableList<TabHolder> = mutableListOf()

    private lateinit var mTabCollectContainer: LinearLayout
    private lateinit var mGiftCollectViewPager: ViewPager2
    /**
     * Collection pages, built once on the first call to initCollect and reused after that.
     */
    private val mCollectFragments: MutableList<ExhibitionCollectItemFragment> = mutableListOf<ExhibitionCollectItemFragment>()
    private val mTabCollectViews: MutableList<TabView> = mutableListOf()
    private val mTabCollectHolders: MutableList<TabHolder> = mutableListOf()
    private var collectCurPage = 0
    private var collectPageCallbackRegistered = false
    /**
     * Normal (category 1) gift list from the last load; onLevelRefreshEvent edits it in place to
     * swap a levelled-up gift.
     */
    private var mNormalGiftData: MutableList<IExhibition> = ArrayList()

    private lateinit var giftReset: ImageView
    private lateinit var giftTitle: TextView
    private lateinit var giftSafeLock: ImageView
    private lateinit var giftWall: ImageView
    private lateinit var tvGold: TextView
    private lateinit var tvDim: TextView
    private lateinit var ivDim: ImageView
    private lateinit var tvDimAdd: TextView


    private lateinit var mGiftLevelContainer: View
    private lateinit var mGiftLevelIns: TextView
    private lateinit var mGiftLevel: TextView
    private lateinit var mGiftLevelCount: TextView
    private lateinit var mGiftLevelCountTotal: TextView
    private lateinit var mGiftLevelComment: TextView
    private lateinit var mGiftProgress: ProgressBar
    private lateinit var mGiftLevelChange: TextView
    /**
     * Title text saved when the collection pager opens, so that backToGiftPage can put it back.
     */
    private var mGiftTitleComment: String? = null
    private var mCollectInfo: ExhibitionCollectInfo? = null
    private var mCollectType: String? = null
    private var mRNLaunch: ExhibitionRNLaunch? = null
    /**
     * Set from the ALL_SEAT argument; when true the "to somebody" title is hidden.
     */
    private var all_seat: Boolean = false

    /**
     * Cached after the first successful fetch, so later gift-wall clicks reuse it without another
     * request.
     */
    private var giftMissingList: GiftMissingList? = null

    /**
     * 性能埋点
     */
    private var giftPerfTrace: PerformanceReporter.TraceContext? = null
    /**
     * Start times for the "panel_created" and "gift_data_loaded" phases; each is paired with
     * giftPerfTrace when the phase is reported.
     */
    private var giftPanelStartMs: Long = 0
    private var giftDataLoadStartMs: Long = 0

    companion object {

        private const val TAG = "ExhibitionsFragment"

        /**
         * Same text as the prefix of the SP keys used for tab sort orders, which add the tab type
         * after it (for example "exhibitions_type_sort3").
         */
        const val EXHIBITIONS_TYPE_SORT = "exhibitions_type_sort"

        /** The title does nothing on click while the gift level instructions show. */
        @JvmStatic
        fun noopGiftLevelInsClick(view: View?) {
        }

        /** The title does nothing on click once the gift page is back. */
        @JvmStatic
        fun noopBackToGiftClick(view: View?) {
        }

        /** Once the lock is switched off, the locked gift is sent again. */
        @JvmStatic
        fun onExhibitionResult(fragment: ExhibitionsFragment?, exhibition: IExhibition?, result: String?, e: Exception?) {
            // Passes 0 as the price argument; the locked-dialog decline path in showSafeLockAlert
            // passes 1 for the same gift.
            fragment!!.notifyChildFragmentSendGift(exhibition!!, 0)
        }

        /**
         * Lock results may come back off the main thread, so they are posted through executeUI; if
         * the panel is already destroyed, the post is dropped and onSwitchLockResult never runs.
         */
        @JvmStatic
        fun forwardExhibitionResult(callback: ApiResult<String>?, e: Exception?, s: String?, fragment: ExhibitionsFragment?): Unit = with(fragment!!) {
            executeUI {
                onSwitchLockResult(callback, e, s, this)
            }
        }

        /**
         * The local lock flag is flipped only after the server accepts the change, and the
         * callback runs only on success, so a failed request neither changes the icon nor resends
         * a locked gift. Example: the lock is on, switchLock sends 0, the call succeeds,
         * isSafeLock becomes false, the unlock icon is shown and no toast appears.
         */
        @JvmStatic
        fun onSwitchLockResult(callback: ApiResult<String>?, e: Exception?, s: String?, fragment: ExhibitionsFragment): Unit = with(fragment) {
            giftSafeLock.isEnabled = true
            if (e == null) {
                val state = GlobalUserState.getGlobalState()
                state.isSafeLock = !state.isSafeLock
                // The icon is updated only while the fragment is attached, but the button is
                // enabled again either way.
                if (isAdded) {
                    giftSafeLock.setImageResource(if (state.isSafeLock) R.drawable.ico_safe_lock else R.drawable.ico_safe_unlock)
                }
                if (state.isSafeLock) {
                    ToastToolKit.showToast(getString(R.string.open_safe_lock))
                }
                callback?.onResult(e, s)
            } else {
                ToastToolKit.showToast(R.string.network_is_unavailable)
            }
        }
    }

    /**
     * Clearing fragments makes initViewPager2 build new pages, because it only creates pages when
     * the list is empty; initRequest then rebuilds tabs and reloads the gifts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftLevelUpEvent(update: GiftEvent.GiftTabUpdate) {
        fragments.clear()
        initRequest()
    }

    /**
     * Shows the price change dialog, then updates in place each page row whose title matches
     * update.gift_type. Any exception while walking a page's list is swallowed, so the rest of
     * that page is skipped and the next page is still updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(update: GiftEvent.GiftUpdate) {
        val context = context
        if (context != null) {
            ExhibitionPriceChangeDialog(context, update).show()
            for (fragment in fragments) { //动态更新数据 礼物数据更新
                val list = fragment.displayDatas
                try {
                    for (i in list.indices) {
                        // Rows are matched by title, so every page holding that gift is updated,
                        // not just the one on screen.
                        if (android.text.TextUtils.equals(update.gift_type, (list[i]).title)) {
                            list[i].items = update.new_back.tag
                            list[i].description = update.new_back.price.type
                            list[i].count = update.new_back.price.count
                            fragment.adapter?.notifyItemChanged(i)
                        }
                    }
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Created on first use in showSafeLockAlert and reused for later alerts.
     */
    private var safeLockDialog: SafeLockDialog? = null

    /**
     * Shows the level card for the collection type mType. When the collection info has not loaded
     * yet, nothing is shown; a refresh is started instead, and the user has to trigger this again
     * to see the card.
     */
    @SuppressLint("SetTextI18n")
    private fun showGiftLevelInfo(mType: String?) {
        mCollectType = mType
        val exhibitionCollectInfo = GiftConfigManager.INSTANCE.exhibitionCollectInfo
        mCollectInfo = exhibitionCollectInfo
        if (exhibitionCollectInfo != null) {
            val exhibitionCollection = exhibitionCollectInfo.getExhibitionCollection(mType)
            if (exhibitionCollection != null) {
                mGiftLevelContainer.visibility = View.VISIBLE
                mGiftLevel.text = "LV." + exhibitionCollection.level
                // At max level the bar is drawn full using the last item's level_count. Otherwise
                // progress is level_count minus left_count: with level_count 100 and left_count 30
                // the bar reads 70 of 100 and the labels show "70" and "/100".
                if (exhibitionCollection.isMaxLevel && exhibitionCollection.getLastItemData(exhibitionCollection.level) != null) {
                    val levelCount: Int = exhibitionCollection.getLastItemData(exhibitionCollection.level).level_count
                    mGiftLevelComment.setText(R.string.str_gift_level_max)
                    mGiftProgress.max = levelCount
                    mGiftProgress.progress = levelCount
                    mGiftLevelCount.text = levelCount.toString()
                    mGiftLevelCountTotal.text = "/$levelCount"
                } else {
                    mGiftLevelComment.text = MessageUtils.getString(R.string.str_gift_level_up_need, exhibitionCollection.left_count, mCollectInfo!!.getLevelUpGiftName(exhibitionCollection))
                    mGiftProgress.max = exhibitionCollection.level_count
                    mGiftProgress.progress = exhibitionCollection.level_count - exhibitionCollection.left_count
                    mGiftLevelCount.text = (exhibitionCollection.level_count - exhibitionCollection.left_count).toString()
                    mGiftLevelCountTotal.text = "/" + exhibitionCollection.level_count
                }
                // The current title is saved before the collection pager replaces it, so
                // backToGiftPage can restore it later.
                mGiftLevelChange.setOnClickListener {
                    mGiftTitleComment = giftTitle.text.toString()
                    showGiftLevelPager()
                }
                mGiftLevelContainer.setOnClickListener { mGiftLevelContainer.visibility = View.GONE }
            }
        } else {
            GiftConfigManager.INSTANCE.refreshExhibitionCollectInfo()
        }
    }


    /**
     * One shared Runnable instance, so removeCallbacks in onSelect can cancel a pending notify
     * before a new one is posted.
     */
    private val notifyRunnable = Runnable { notifyChildFragmentSelectedId(selectedIds) }

    /**
     * Rapid selections collapse into one notify: the pending post is removed and a new one is
     * queued, and it reads the latest selectedIds when it runs.
     */
    override fun onSelect(selectedIds: List<String>) {
        this.selectedIds = selectedIds
        removeCallbacks(notifyRunnable)
        executeUI(notifyRunnable)
    }


    /**
     * Only the page at curPage is asked to send, so the gift is sent from whichever tab is
     * showing.
     */
    private fun notifyChildFragmentSendGift(exhibition: IExhibition, price: Int) {
        val fragment = fragments.get(curPage)
        fragment?.sendGift(exhibition, price)
    }

    private fun notifyChildFragmentHideFasterSend() {
        val fragment = fragments.get(curPage)
        fragment?.hideFasterSend()
    }

    /**
     * While no pages exist yet, the same Runnable re-posts itself every 500 ms until pages are
     * built or the panel is destroyed.
     */
    private fun notifyChildFragmentSelectedId(list: List<String>?) {
        if (ToolKit.isCollectionEmpty(fragments)) {
            executeUI(notifyRunnable, 500)
            return
        }
        for (fragment in fragments) {
            fragment.selectedIds = list
        }
    }

    /**
     * Scrolling hides the current page's quick-send control; selecting a page records it as
     * curPage and highlights the tab with the same index.
     */
    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            notifyChildFragmentHideFasterSend()
        }

        override fun onPageSelected(position: Int) {
            curPage = position
            switchToTab()
        }
    }

    /**
     * Only the selected index matters here; scroll events are ignored because user swiping is
     * turned off on the collection pager.
     */
    private val collectCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            collectCurPage = position
            switchToCollectTab()
        }
    }

    /**
     * Guarded by isInitialized because destroy() can run before initView has set the pager, for
     * example when arguments were null. Unregistering first keeps the callback from being attached
     * twice when initRequest runs again.
     */
    private fun registerGiftPageCallback() {
        val pager = if (::giftViewPager.isInitialized) giftViewPager else null
        pager ?: return
        unregisterGiftPageCallback()
        pager.registerOnPageChangeCallback(callback)
        giftPageCallbackRegistered = true
    }

    private fun unregisterGiftPageCallback() {
        val pager = if (::giftViewPager.isInitialized) giftViewPager else null
        pager ?: return
        if (giftPageCallbackRegistered) {
            pager.unregisterOnPageChangeCallback(callback)
            giftPageCallbackRegistered = false
        }
    }

    private fun registerCollectPageCallback() {
        val pager = if (::mGiftCollectViewPager.isInitialized) mGiftCollectViewPager else null
        pager ?: return
        unregisterCollectPageCallback()
        pager.registerOnPageChangeCallback(collectCallback)
        collectPageCallbackRegistered = true
    }

    private fun unregisterCollectPageCallback() {
        val pager = if (::mGiftCollectViewPager.isInitialized) mGiftCollectViewPager else null
        pager ?: return
        if (collectPageCallbackRegistered) {
            pager.unregisterOnPageChangeCallback(collectCallback)
            collectPageCallbackRegistered = false
        }
    }

    /**
     * Money pushes from the socket engine come in here; the payload is parsed into
     * ServerActionMoneyInfo, and the gold and diamond labels are updated on the main thread.
     */
    private val handler: GlobalSocketHandler = object : DefaultGlobalSocketHandler() {

        override fun onServerMessageEvent(messageEvent: ServerMessageEvent) {
            val payload = messageEvent.payload
            if (payload != null) {
                // The payload is turned back into a string and parsed again; if parsing gives null
                // or the data has no money, the labels are left as they are.
                val moneyInfo = GsonTurnToolKit.fromJsonOrFastjson(ServerActionMoneyInfo::class.java, payload.toString()) as ServerActionMoneyInfo?
                val money = moneyInfo?.data?.money
                if (money != null) {
                    // 刷新金币和钻石余额
                    executeUI {
                        tvGold.text = money.gold.toString()
                        tvDim.text = money.dim.toString()
                    }
                }
            }
        }
    }

    /**
     * Finds a tab by the category type stored in its tag, not by its position. It returns null
     * when that category has no tab (for example type 12 among the default tabs), and addRedPoint
     * ignores null.
     */
    private fun getTabView(type: Int): TabView? {
        for (view in mTabViews) {
            val holder = view.tag as TabHolder?
            if (holder != null && holder.tabType == type) {
                return view
            }
        }
        return null
    }

    private fun addRedPoint(view: TabView?) {
        view?.setPointVisible(true)
    }

    /**
     * Order matters: preInitData fills the fields that initView reads (all_seat, fromType,
     * toUserData), initView binds the views that initListener and initRequest use, and initRequest
     * needs mTabContainer. The EventBus registration here is undone in destroy().
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        PLog.logInfo(TAG, "onCreateView()")
        giftPerfTrace = GiftPerformanceReporter.startTrace()
        giftPanelStartMs = GiftPerformanceReporter.startTimer(giftPerfTrace)
        EventBus.getDefault().register(this)
        if (dialog != null) {
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        val view = inflater.inflate(R.layout.fragment_gift, container, false)
        // Without arguments the panel dismisses itself and returns the bare layout; the lateinit
        // views stay unset, which is why the page-callback helpers check isInitialized.
        if (arguments == null) {
            dismiss()
            return view
        }
        preInitData()
        initView(view)
        initListener()
        initRequest() //初始化每一个tab的数据
        GiftPerformanceReporter.reportPhaseWithParams(
                giftPerfTrace, "panel_created", giftPanelStartMs,
                "fromType", fromType,
                "roomType", fromRoomType,
                "rnTraceId", rnTraceId(),
                "allSeat", all_seat,
                "targetType", giftTargetType(),
                "tabCount", mTabHolders.size,
                "fragmentCount", fragments.size
        )
        return view
    }

    /**
     * Can run more than once (from onDismiss and from onDestroyView); the flag checks keep the
     * callback unregistering and handler release from repeating. Setting isDestroy blocks all
     * later executeUI posts, including pending socket and network results.
     */
    override fun destroy() {
        EventBus.getDefault().unregister(this)
        unregisterGiftPageCallback()
        unregisterCollectPageCallback()
        if (mSafeHandler != null) {
            mSafeHandler!!.release()
            mSafeHandler = null
        }
        isDestroy = true
        RxToolKit.removeByTag(mFragmentKey)
        // Pairs with the getMoneyInfo(0) and getMoneyInfo(1) calls made in initListener.
        GlobalSocketEngine.INSTANCE.getMoneyInfo(-1)
        GlobalSocketEngine.INSTANCE.removeHanlder(handler)
    }

    /**
     * Posts a showcase event with code 2 before teardown; onCancel posts code 3, and a cancel is
     * followed by this dismiss path as well.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        PLog.logInfo(TAG, "onDismiss()")
        RxToolKit.post(ExhibitionsEvent.ExhibitionsShowCaseEvent(2))
        destroy()
    }

    override fun dismiss() {
        super.dismiss()
        PLog.logInfo(TAG, "dismiss()")
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        PLog.logInfo(TAG, "onCancel")
        RxToolKit.post(ExhibitionsEvent.ExhibitionsShowCaseEvent(3))
    }

    /**
     * Also tears down when the view goes away without a dismiss call; destroy() tolerates running
     * twice.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        PLog.logInfo(TAG, "onDestroyView()")
        destroy()
    }

    /**
     * Sets the title to match the target in this order: couple, relationship, then a named user;
     * if none of these apply, the layout's default text stays.
     */
    private fun initView(view: View?) {
        giftViewPager = view!!.findViewById(R.id.gift_viewpager)
        giftTitle = view.findViewById(R.id.gift_title)
        giftSafeLock = view.findViewById(R.id.gift_lock)
        giftSafeLock.setImageResource(if (GlobalUserState.getGlobalState().isSafeLock) R.drawable.ico_safe_lock else R.drawable.ico_safe_unlock)
        if (all_seat) {
            giftTitle.visibility = View.GONE
        } else {
            giftTitle.visibility = View.VISIBLE
            val toUserData = this.toUserData
            if (isToCouple) {
                giftTitle.text = MessageUtils.getString(R.string.gift_to_somebody, "CP")
            } else if (isToRelationship) {
                giftTitle.text = MessageUtils.getString(R.string.gift_to_somebody, "当前关系")
            } else if (toUserData != null) {
                val userName: String = AppLifecycleDataStore.resolveName(toUserData.userId, toUserData.userName)
                giftTitle.text = MessageUtils.getString(R.string.gift_to_somebody, userName)
            }
        }
        // Clears any end drawable so the title starts without the collection instructions icon
        // that showGiftLevelPager adds.
        giftTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        mTabContainer = view.findViewById(R.id.gift_tab)
        giftReset = view.findViewById(R.id.gift_reset)
        giftReset.setOnClickListener {
            SortDialogFragment(R.style.ActionSheetDialogStyle, 80).showSafe(fragmentManager, "sort_dialog_fragment")
        }
        giftWall = view.findViewById(R.id.gift_wall)
        tvGold = view.findViewById(R.id.tv_gold)
        tvDim = view.findViewById(R.id.tv_dim)
        ivDim = view.findViewById(R.id.iv_dim)
        tvDimAdd = view.findViewById(R.id.tv_dim_add)

        mGiftLevelContainer = view.findViewById(R.id.gift_level_container)
        mGiftLevel = view.findViewById(R.id.gift_level)
        mGiftLevelCount = view.findViewById(R.id.gift_level_count)
        mGiftLevelCountTotal = view.findViewById(R.id.gift_level_count_total)
        mGiftLevelComment = view.findViewById(R.id.gift_level_up_left)
        mGiftLevelChange = view.findViewById(R.id.gift_level_change)
        mGiftProgress = view.findViewById(R.id.expProgress)

        mTabCollectContainer = view.findViewById(R.id.gift_collect_tab)
        mGiftCollectViewPager = view.findViewById(R.id.gift_collect_viewpager)

        mGiftLevelIns = view.findViewById(R.id.gift_collect_ins)
        mGiftLevelIns.movementMethod = ScrollingMovementMethod.getInstance()
    }


    /**
     * Copies launch arguments into fields. For feed sources (see isFromSquare) the recipient is
     * rebuilt from the ExhibitionRNLaunch stored under "LAUNCH_DATA", replacing any TO_USER_DATA
     * argument.
     */
    private fun preInitData() {
        fromType = arguments?.getString("FROM_TYPE")
        toPosition = arguments?.getInt("USER_POSITION") ?: 0
        toUserData = arguments?.getParcelable("TO_USER_DATA")
        displayType = arguments?.getString("display_type")
        coupleId = arguments?.getString("GIFT_TO_COUPLE")
        fromRoomType = arguments?.getString("ROOM_TYPE", "other") ?: "other"
        all_seat = arguments?.getBoolean("ALL_SEAT", false) ?: false
        specialScene = arguments?.getString("SPECIAL_SCENE", "") ?: ""
        if (isFromSquare) {
            mRNLaunch = TransportHelper.getTransport("LAUNCH_DATA") as ExhibitionRNLaunch?
            if (mRNLaunch != null) {
                val id: String = mRNLaunch!!.user_id
                val name: String = mRNLaunch!!.user_name
                toUserData = UserData.create(mRNLaunch!!.user_sex.toInt(), id, name, mRNLaunch!!.user_icon)
            }
        }
    }

    /**
     * Checked in this order: feed sources give "feed_post"; otherwise a pet target (toPosition 101
     * or a launch petId) gives "pet"; anything else gives "user".
     */
    private fun giftTargetType(): String {
        if (isFromSquare) {
            return "feed_post"
        }
        return if (isForPet || (mRNLaunch != null && !TextUtils.isEmpty(mRNLaunch!!.petId))) {
            "pet"
        } else {
            "user"
        }
    }

    /**
     * True for any of five fromType values: Square, Moment, MomentCommonList, MomentDetail and
     * LiteVideo.
     */
    private val isFromSquare: Boolean
        private get() = TextUtils.equals(fromType, "Square") || TextUtils.equals(fromType, "Moment") || TextUtils.equals(fromType, "MomentCommonList") || TextUtils.equals(fromType, "MomentDetail") || TextUtils.equals(fromType, "LiteVideo")
    private val isFromChat: Boolean
        private get() = TextUtils.equals(fromType, "FROM_CHAT")

    private val isFromRoom: Boolean
        private get() = TextUtils.equals(fromType, "FROM_GAME")

    private val isFromMainPage: Boolean
        private get() = TextUtils.equals(fromType, "FROM_MAIN_PAGE") ||
                TextUtils.equals(fromType, "FROM_OUT_SIDER")

    private val isToCouple: Boolean
        private get() = TextUtils.equals(fromType, "FROM_COUPLE_PAGE")

    private val isToGuard: Boolean
        private get() = TextUtils.equals(fromType, "GUARD_CHAT")

    private val isToRelationship: Boolean
        private get() = TextUtils.equals(fromType, "FROM_RELATIONSHIP")

    private val isFromAnonymityRoom: Boolean
        private get() = TextUtils.equals(fromType, "from_anonymity")

    /**
     * 是送给宠物
     */
    private val isForPet: Boolean
        /**
         * Compares toPosition with 101; preInitData defaults toPosition to 0 when the argument is
         * absent.
         */
        private get() = toPosition == 101

    /**
     * True when a FROM_PET_ID argument is present and non-empty; any exception while reading it
     * counts as false.
     */
    private fun ifPetToPerson(): Boolean {
        return try {
            val petId: String? = arguments?.getString("FROM_PET_ID")
            !TextUtils.isEmpty(petId)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Tab i opens page i; this works only because tabs and pages are built from the same ordered
     * holder list.
     */
    private fun initTabsClickListener() {
        for (i in mTabViews.indices) {
            val view = mTabViews[i]
            view.setOnClickListener {
                giftViewPager.currentItem = i
                mGiftLevelContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Fallback tabs used when the manifest has no tab list: types 1, 3, 2 and 4, each with its
     * stored sort value. The order added here does not decide the final order, because initTabs
     * sorts by sort value.
     */
    private fun initTabs() {
        val holders = mutableListOf<TabHolder>()
        holders.add(TabHolder(1, getString(R.string.string_gift_tab_normal), SP.getInstance().getInt("exhibitions_type_sort1")))
        holders.add(TabHolder(3, getString(R.string.string_gift_tab_vip), SP.getInstance().getInt("exhibitions_type_sort3")))
        holders.add(TabHolder(2, getString(R.string.str_prop), SP.getInstance().getInt("exhibitions_type_sort2")))
        holders.add(TabHolder(4, getString(R.string.string_gift_tab_card), SP.getInstance().getInt("exhibitions_type_sort4")))
        initTabs(holders)
    }

    /**
     * Removes tabs the target cannot receive, sorts the rest by their stored sort value and
     * rebuilds the tab row. Example: sorts 2, 0, 1, 0 for types 1, 3, 2, 4 give the order 3, 4, 2,
     * 1, because the sort is stable and keeps 3 ahead of 4.
     */
    private fun initTabs(holders: MutableList<TabHolder>) {
        val iterator: MutableIterator<TabHolder> = holders.iterator()
        while (iterator.hasNext()) {
            val holder = iterator.next()
            // Couple and relationship targets lose type 2; guard chats lose types 2, 3 and 5; pet
            // targets and pet-to-person sends lose types 2 and 11.
            if ((isToCouple || isToRelationship) && holder.tabType == 2) {
                iterator.remove()
                continue
            }
            if (isToGuard) {
                if ((holder.tabType == 2 || holder.tabType == 3 ||
                                holder.tabType == 5)) {
                    iterator.remove()
                    continue
                }
            }
            if ((isForPet || ifPetToPerson())) {
                if ((holder.tabType == 2 ||
                                holder.tabType == 11)) {
                    iterator.remove()
                }
            }
        }
        Collections.sort(holders) { holder1, holder2 -> holder1.sort - holder2.sort }
        // Tab views and holders are cleared before rebuilding, so calling this again after a tab
        // update event replaces the old row instead of adding to it.
        mTabContainer.removeAllViews()
        mTabViews.clear()
        mTabHolders.clear()
        if (!ToolKit.isCollectionEmpty(holders)) {
            // Each view keeps its holder in its tag so getTabView can look it up by type; equal
            // weights give the tabs equal widths.
            for (holder in holders) {
                mTabHolders.add(holder)
                val view = TabView(activity)
                view.setPointVisible(false)
                view.setTabText(holder.title)
                view.tag = holder
                mTabViews.add(view)
                val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                params.weight = 1f
                mTabContainer.addView(view, params)
            }
        }
    }

    /**
     * Builds the collection tabs and pages on the first call only; later calls just switch
     * visibility and jump to index. It returns early when there is no collection info or the list
     * is empty.
     */
    private fun initCollect(index: Int) {
        if (mCollectInfo == null || ToolKit.isCollectionEmpty(mCollectInfo!!.arr)) {
            return
        }

        // Tabs
        if (ToolKit.isCollectionEmpty(mTabCollectHolders)) {
            mTabCollectContainer.removeAllViews()
            mTabCollectViews.clear()
            for (i in mCollectInfo!!.arr.indices) {
                val name = mCollectInfo!!.arr[i].name
                // The tab type is the index into mCollectInfo.arr, which is how the page loop
                // below finds each tab's collection.
                val type = i
                val sort = SP.getInstance().getInt("exhibitions_type_sort1")
                val holder = TabHolder(type, name, sort)
                mTabCollectHolders.add(holder)
                val view = TabView(activity)
                view.setPointVisible(false)
                view.setTabText(holder.title)
                view.tag = holder
                mTabCollectViews.add(view)
                val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                params.weight = 1f
                mTabCollectContainer.addView(view, params)
                view.setOnClickListener { mGiftCollectViewPager.currentItem = i }
            }

            // ViewPager2(Fragments)
            if (mCollectFragments.isEmpty()) {
                for (holder in mTabCollectHolders) {
                    val type = holder.tabType
                    val title = holder.title
                    val collection = mCollectInfo!!.arr[type]
                    val bundle = Bundle()
                    bundle.putString("NAME", title)
                    // The collection is handed to the page through TransportHelper under the tab
                    // title, and the page gets that title as NAME in its arguments.
                    TransportHelper.putTransportable(title, collection)
                    val fragment = ExhibitionCollectItemFragment()
                    fragment.arguments = bundle
                    mCollectFragments.add(fragment)
                }
            }
            val fragmentList: List<ExhibitionCollectItemFragment> = mCollectFragments
            val adapter = ExhibitionsCollectViewPagerAdapter(this)
            adapter.setData(fragmentList)
            mGiftCollectViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            mGiftCollectViewPager.offscreenPageLimit = 1
            mGiftCollectViewPager.adapter = adapter
            registerCollectPageCallback()
        }
        // Hides the gift tabs and pager and shows the collection ones; backToGiftPage reverses
        // this.
        mTabContainer.visibility = View.GONE
        giftViewPager.visibility = View.GONE
        mTabCollectContainer.visibility = View.VISIBLE
        mGiftCollectViewPager.visibility = View.VISIBLE
        mGiftLevelIns.visibility = View.GONE
        // Swiping is turned off, so the collection page changes only through tab clicks or the
        // index set below.
        mGiftCollectViewPager.isUserInputEnabled = false
        // Posted so that currentItem is set after the pager has taken its new adapter and become
        // visible.
        mGiftCollectViewPager.post {
            mGiftCollectViewPager.currentItem = index
            mGiftCollectViewPager.requestTransform()
        }
    }

    /**
     * 初始化Tab和ViewPager，并请求礼物数据.
     */
    private fun initRequest() {
        // Enabled manifest tabs are used when there are any; otherwise the fixed default tabs are
        // used. Either way initTabs filters and sorts them before pages are built.
        val tabList: List<GiftManifest.GiftManifestCatTypeItem> = EffectsManager.queryGiftTabList() ?: emptyList()
        if (ToolKit.isCollectionEmpty(tabList)) {
            initTabs()
        } else {
            val holders: MutableList<TabHolder> = mutableListOf()
            for (item in tabList) {
                if (!item.enabled) {
                    continue
                }
                val holder = TabHolder(item.cat_type, item.nameNew, SP.getInstance().getInt("exhibitions_type_sort" + item.cat_type))
                holders.add(holder)
            }
            initTabs(holders)
        }
        initTabsClickListener()
        initViewPager2()
        // Only werewolf, audio, fm and couple are passed through; any other room type, for example
        // "video", is queried as "other".
        var roomTag = fromRoomType
        if (!TextUtils.equals(roomTag, "werewolf") &&
                !TextUtils.equals(roomTag, "audio") &&
                !TextUtils.equals(roomTag, "fm") &&
                !TextUtils.equals(roomTag, "couple")
        ) {
            roomTag = "other"
        }
        giftDataLoadStartMs = GiftPerformanceReporter.startTimer(giftPerfTrace)
        // The first callback groups gifts by category and prepares the tab contents; the second
        // one, called with a loaded flag, shows the gift-wall button. UI work in both goes through
        // executeUI, so results that arrive after destroy are dropped.
        EffectsManager.queryGiftList(roomTag, { list ->
            // 按分类整理礼物数据
            val array = SparseArray<EffectsGiftManifestHelper.ResultHolder>()
            if (!ToolKit.isCollectionEmpty(list)) {
                for (gift in list as List<Gift>) {
                    val catType = gift.catType
                    var holder = array.get(catType)
                    if (holder == null) {
                        holder = EffectsGiftManifestHelper.ResultHolder()
                        holder.catType = catType
                        array.put(catType, holder)
                    }
                    // A category is marked new when any of its gifts has version equal to
                    // newVersion.
                    // (a gift is new when it first appeared in the current manifest revision)
                    if (gift.fromRev == gift.revision) {
                        holder.hasNew = true
                    }
                    holder.data.add(gift)
                }
            }
            // A special scene replaces category 1 in the array with its own list, so the page
            // update loop below gives the normal tab the special gifts.
            var normalHolder: EffectsGiftManifestHelper.ResultHolder? = if (specialScene.isNotEmpty()) {
                EffectsManager.querySpecialNormalGiftList(specialScene)
            } else {
                null
            }
            if (normalHolder == null) {
                normalHolder = array.get(1) ?: EffectsGiftManifestHelper.ResultHolder()
            } else {
                array.put(1, normalHolder)
            }
            val extraHolder = array.get(12) ?: EffectsGiftManifestHelper.ResultHolder()
            val vipHolder = array.get(3) ?: EffectsGiftManifestHelper.ResultHolder()
            val propHolder = array.get(2) ?: EffectsGiftManifestHelper.ResultHolder()
            // For couple and relationship targets, gifts with a negative relationLimit are removed
            // from the normal and VIP lists. When a holder came from the array, the same object is
            // edited, so the page receives the filtered list.
            if (isToCouple || isToRelationship) {
                val normalIterator = normalHolder!!.data.iterator()
                while (normalIterator.hasNext()) {
                    if (normalIterator.next().relationLimit < 0) {
                        normalIterator.remove()
                    }
                }
                val vipIterator = vipHolder.data.iterator()
                while (vipIterator.hasNext()) {
                    if (vipIterator.next().relationLimit < 0) {
                        vipIterator.remove()
                    }
                }
            }
            // On feed sources, prop entries that EffectsManager.SupportThisCard accepts are
            // removed when the launch data says needCards is false; with no launch data nothing is
            // removed.
            if (isFromSquare) {
                val propIterator = propHolder.data.iterator()
                while (propIterator.hasNext()) {
                    if (EffectsManager.SupportThisCard(propIterator.next().title)) {
                        val launch = mRNLaunch
                        if (launch != null && !launch.needCards) {
                            propIterator.remove()
                        }
                    }
                }
            }
            val finalNormalHolder = normalHolder!!
            executeUI {
                val version = EffectsManager.GetGiftManifestVersion()
                // Red dots appear only when some category has a new gift and the manifest version
                // differs from the stored recordVersion (default -1). The version is stored
                // afterwards, so the dots show once for each manifest version.
                if ((finalNormalHolder.hasNew || vipHolder.hasNew || propHolder.hasNew || extraHolder.hasNew)
                        && version != SharePreStoreUtils.getInt(context, "ExhibitionsFragment", "recordVersion", -1)) {
                    if (finalNormalHolder.hasNew) {
                        addRedPoint(getTabView(1))
                    }
                    if (extraHolder.hasNew) {
                        addRedPoint(getTabView(12))
                    }
                    if (vipHolder.hasNew) {
                        addRedPoint(getTabView(3))
                    }
                    if (propHolder.hasNew) {
                        addRedPoint(getTabView(2))
                    }
                    SharePreStoreUtils.putInt(context, "ExhibitionsFragment", "recordVersion", version)
                }
                // Only pages whose tab type has a result are updated; pages for categories with no
                // gifts keep their current data. itemCount totals the gifts handed out, for the
                // report below.
                var itemCount = 0
                for (i in 0 until datas.size()) {
                    val keyAt = datas.keyAt(i)
                    val fragment = datas.valueAt(i)
                    val resultHolder = array.get(keyAt)
                    if (resultHolder != null) {
                        fragment.updateDatas("unknown", resultHolder.data)
                        val data = resultHolder.data
                        itemCount += data?.size ?: 0
                        // Keeps the normal list that was handed to the page, so
                        // onLevelRefreshEvent can edit the same data later.
                        if (keyAt == 1) {
                            mNormalGiftData = resultHolder.data
                        }
                    }
                }
                GiftPerformanceReporter.reportPhaseWithParams(
                        giftPerfTrace, "gift_data_loaded", giftDataLoadStartMs,
                        "fromType", fromType,
                        "roomType", roomTag,
                        "rnTraceId", rnTraceId(),
                        "allSeat", all_seat,
                        "targetType", giftTargetType(),
                        "tabCount", mTabHolders.size,
                        "fragmentCount", fragments.size,
                        "itemCount", itemCount
                )
            }
        }, { loaded ->
            if (loaded) {
                executeUI {
                    val toUserData = this.toUserData
                    // The gift wall is offered only for a recipient with a non-empty user id and
                    // userType 0.
                    if (toUserData != null && !toUserData.userId.isEmpty() && toUserData.userType == 0) {
                        giftWall.visibility = View.VISIBLE
                        giftWall.setOnClickListener {
                            // The missing list is fetched on the first click and cached; if the
                            // request fails, nothing happens and the next click tries again.
                            if (giftMissingList == null) {
                                val userId = this.toUserData!!.userId
                                ApiManager.getGiftMissingList({ list, e ->
                                    if (e == null) {
                                        executeUI {
                                            giftMissingList = list
                                            initMissList()
                                            ToastToolKit.showToast(R.string.str_gift_send_wall_tip)
                                        }
                                    }
                                }, userId)
                            } else {
                                initMissList()
                                ToastToolKit.showToast(R.string.str_gift_send_wall_tip)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Builds pages only when there are none, in the same order as mTabHolders, and records each
     * page in datas by tab type. A new adapter is attached on every call, so a rebuild shows the
     * current fragment list.
     */
    private fun initViewPager2() {
        if (ToolKit.isCollectionEmpty(mTabHolders)) {
            return
        }
        // ViewPager2(Fragments)
        if (fragments.isEmpty()) {
            for (holder in mTabHolders) {
                val type = holder.tabType
                val params: Bundle? = arguments
                val launch: ExhibitionRNLaunch? = mRNLaunch
                val bundle = Bundle()
                bundle.putInt("TYPE", type)
                bundle.putBundle("PARAMS", params)
                if (launch != null) {
                    // Launch data is stored under a key that includes the tab type, so each page
                    // can read it back by its own type.
                    TransportHelper.putTransportable("RNLaunch$type", launch)
                }
                val fragment = ExhibitionItemFragment()
                fragment.arguments = bundle
                fragments.add(fragment)
                datas.put(holder.tabType, fragment)
            }
        }
        val fragmentList: MutableList<ExhibitionItemFragment> = fragments
        val adapter = ExhibitionsViewPagerAdapter(this)
        adapter.setData(fragmentList)
        giftViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        giftViewPager.offscreenPageLimit = 1
        giftViewPager.adapter = adapter
        registerGiftPageCallback()
    }

    /**
     * Turns the missing-gift filter on: every page gets the list, but only the current page
     * refreshes now, and only if it has finished loading. The button is then switched to turn the
     * filter off.
     */
    private fun initMissList() {
        giftWall.setImageResource(R.drawable.ico_gift_wall)
        giftWall.setOnClickListener { resetMissList() }
        for (i in fragments.indices) {
            fragments[i].setMissingList(giftMissingList) //Set or update data
            if (curPage == i) {
                val fragment: ExhibitionItemFragment = fragments[i]
                if (fragment.isLoadComplete) {
                    fragment.refreshData()
                }
            }
        }
    }

    /**
     * Reverse of initMissList: clears the list on every page, refreshes the current page if it has
     * loaded, and sets the button to fetch or reuse the list on the next click.
     */
    private fun resetMissList() {
        for (i in fragments.indices) {
            fragments[i].setMissingList(null)
            if (curPage == i) {
                val fragment = fragments[i]
                if (fragment.isLoadComplete) {
                    fragment.refreshData()
                }
            }
        }
        giftWall.setImageResource(R.drawable.ico_gift_wall_no)
        giftWall.setOnClickListener {
            if (giftMissingList == null) {
                val userId = toUserData!!.userId
                ApiManager.getGiftMissingList({ list, e ->
                    if (e == null) {
                        executeUI {
                            giftMissingList = list
                            initMissList()
                            ToastToolKit.showToast(R.string.str_gift_send_wall_tip)
                        }
                    }
                }, userId)
            } else {
                initMissList()
                ToastToolKit.showToast(R.string.str_gift_send_wall_tip)
            }
        }
    }

    /**
     * The finish-conversation subscription uses mFragmentKey as its tag, so RxToolKit.removeByTag
     * in destroy() ends it. The socket handler is added before the money and gift_rev requests are
     * sent, so their replies are caught.
     */
    private fun initListener() {
        val finishEventBuilder = RxToolKit.forName(FinishConversationEvent::class.java, mFragmentKey)
        finishEventBuilder.action { dismiss() }
        finishEventBuilder.subscribe2()
        giftSafeLock.setOnClickListener { switchLock(null) }
        GlobalSocketEngine.INSTANCE.addHandler(handler)
        GlobalSocketEngine.INSTANCE.getMoneyInfo(0)
        GlobalSocketEngine.INSTANCE.getMoneyInfo(1)
        GlobalSocketEngine.INSTANCE.sendMessage("gift_rev", "")
        tvDim.setOnClickListener { RechargeActivity.Launch(context) }
        ivDim.setOnClickListener { RechargeActivity.Launch(context) }
        tvDimAdd.setOnClickListener { RechargeActivity.Launch(context) }
    }

    /**
     * Places the dialog at the bottom, full width, with no dim and a transparent background, and
     * starts a refresh of the collection info that showGiftLevelInfo reads. If the host activity
     * is finishing or destroyed, the panel dismisses instead.
     */
    override fun onStart() {
        super.onStart()
        if (isActivityValid()) {
            PLog.logInfo(TAG, "onStart()")
            if (dialog == null) return
            val window = dialog!!.window ?: return
            val layoutParams = window.attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.dimAmount = 0.0f
            window.attributes = layoutParams
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            //refresh collection info
            GiftConfigManager.INSTANCE.refreshExhibitionCollectInfo()
        } else {
            PLog.logWarning(TAG, "isActivityValid")
            dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityEvent.ExhibitionSafeLockEvent) {
        showSafeLockAlert(event.exhibition, event.reason)
    }

    /**
     * With no activity, the elvis return leaves this method without creating or showing the
     * dialog.
     */
    private fun showSafeLockAlert(exhibition: IExhibition?, reason: String?) {
        if (safeLockDialog == null) {
            safeLockDialog = SafeLockDialog(activity ?: return) { unlock, lockedExhibition ->
                if (unlock) {
                    // Unlocking goes through switchLock, and the gift is resent only if the server
                    // accepts the unlock; declining resends it at once with 1 as the price
                    // argument.
                    switchLock(ApiResult<String> { e, result -> onExhibitionResult(this, lockedExhibition, result, e) })
                } else {
                    notifyChildFragmentSendGift(lockedExhibition, 1)
                }
            }
        }
        // The reused dialog gets the latest reason and gift each time before it is shown.
        safeLockDialog!!.setData(reason, exhibition)
        safeLockDialog!!.show()
    }

    /**
     * EventBus picks between the two onGiftLevelUpEvent overloads by event type; this one finishes
     * the host activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftLevelUpEvent(event: GiftEvent.GiftLevelUpEvent) {
        if (activity != null) {
            activity!!.finish()
        }
    }

    /**
     * Swaps the gift titled mOld in the normal list for the manifest entry mNew, rebuilds the
     * page's presentations and rows, and returns to the gift page. Nothing is swapped while the
     * manifest or the item is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLevelRefreshEvent(event: GiftEvent.GiftLevelRefreshEvent) {
        val giftsEffectsManager: GiftsEffectsManager = EffectsManager.INSTANCE.giftsEffectsManager
        val mNew = event.mNew
        // check new gift: the manifest entry for mNew, made into a gift at the manifest's revision
        // (none while the manifest is not loaded)
        val manifest = giftsEffectsManager.giftManifest
        val exhibition: IExhibition? = if (manifest == null) null else
            giftsEffectsManager.getGiftItem(mNew)?.let { giftsEffectsManager.toGift(manifest.rev, it) }
        if (exhibition != null) {
            // Only the first matching title is replaced, because both branches break after the
            // update.
            for (i in mNormalGiftData.indices) {
                if (TextUtils.equals(mNormalGiftData[i].title, event.mOld)) {
                    mNormalGiftData[i] = exhibition
                    // SparseArray keeps keys in ascending order, so valueAt(0) is the page with
                    // the smallest tab type key.
                    val mFragment: ExhibitionItemFragment = datas.valueAt(0)
                    // copy gifts(checked,newGifts)
                    val newDatas: List<IExhibition> = ArrayList(mNormalGiftData)
                    val list = mFragment.buildPresentations(newDatas)
                    mFragment.presentationState.apply {
                        presentations.clear()
                        presentations.addAll(list)
                        lastRefreshTime++
                    }
                    val updateDatas = mFragment.buildDisplayDatas()
                    mFragment.sourceDatas.apply {
                        clear()
                        addAll(newDatas)
                    }
                    mFragment.displayDatas.apply {
                        clear()
                        addAll(updateDatas)
                    }
                    // An initialized page redraws the whole list; otherwise only the row at i is
                    // redrawn.
                    if (mFragment.presentationState.initialized) {
                        mFragment.adapter?.notifyDataSetChanged()
                        break
                    } else {
                        mFragment.adapter?.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
        backToGiftPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLevelUpGiftClickEvent(event: GiftEvent.GiftLevelUpClickEvent) {
        showGiftLevelInfo(event.mType)
    }

    /**
     * 选中当前页对应的Tab.
     */
    private fun switchToTab() {
        // curPage must be a valid index into mTabViews, which holds because tabs and pages have
        // the same count and order.
        executeUI { switchTag(mTabViews.get(curPage)) }
    }

    /**
     * Resets every collection tab to white with no underline, then highlights the tab at
     * collectCurPage.
     */
    private fun switchToCollectTab() {
        executeUI {
            if (!ToolKit.isCollectionEmpty(mTabCollectViews)) {
                for (view in mTabCollectViews) {
                    view.tabTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    view.tabTextView.setTextColor(Color.WHITE)
                }
                val view: TabView? = mTabCollectViews.get(collectCurPage)
                if (view != null) {
                    val color: Int = ContextCompat.getColor(view.context, R.color.color_F8E71C)
                    val selected: Int = R.drawable.drawable_gift_shape_list_tag_select
                    val textView: TextView = view.tabTextView
                    textView.setTextColor(color)
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, selected)
                }
            }
        }
    }

    /**
     * 移除Runnable事件.
     * @param runnable Runnable
     */
    private fun removeCallbacks(runnable: Runnable) {
        // Does nothing after destroy, matching executeUI, so no removal is tried on a released
        // handler.
        if (mSafeHandler != null && !isDestroy) {
            mSafeHandler!!.removeCallbacks(runnable)
        }
    }

    private fun executeUI(runnable: Runnable) {
        executeUI(runnable, 0)
    }

    /**
     * Every UI hop in this class goes through here; posts are dropped once the handler is released
     * or isDestroy is set.
     */
    private fun executeUI(runnable: Runnable, delayTime: Long) {
        if (mSafeHandler != null && !isDestroy) {
            mSafeHandler!!.postDelayed(runnable, delayTime)
        }
    }

    //切换SafeLock状态.
    private fun switchLock(callback: ApiResult<String>?) {
        // The button stays disabled until onSwitchLockResult runs, which blocks a second request
        // while one is in flight. The value sent is the opposite of the current state: 1 when
        // unlocked and 0 when locked.
        giftSafeLock.isEnabled = false
        val globalUserState = GlobalUserState.getGlobalState()
        //取反之后的状态.
        val status = if (globalUserState.isSafeLock) 0 else 1
        SafeLockApiManager.setGiftSafeLock(status, globalUserState.userId, ApiResult<String> { e, s ->
            forwardExhibitionResult(callback, e, s, this)
        })
    }

    /**
     * Relies on mCollectInfo being set; it is reached only from the level-change click that
     * showGiftLevelInfo sets up after the info is found. Running it again from the instructions
     * view reuses the pages built the first time.
     */
    private fun showGiftLevelPager() {
        //  gift collection
        val index: Int = mCollectInfo!!.getExhibitionCollectionIndex(mCollectType)
        val collectStartMs = GiftPerformanceReporter.startTimer(giftPerfTrace)
        initCollect(index)

        GiftPerformanceReporter.reportPhaseWithParams(
                giftPerfTrace, "collect_panel_created", collectStartMs,
                "fromType", fromType,
                "roomType", fromRoomType,
                "rnTraceId", rnTraceId(),
                "targetType", giftTargetType(),
                "selectedIndex", index,
                "collectCount", mCollectFragments.size
        )
        mGiftLevelContainer.visibility = View.GONE
        giftTitle.setText(R.string.str_gift_level_collection)
        val drawable: Drawable? = ContextCompat.getDrawable(giftTitle.context, R.mipmap.level_ins)
        giftTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        giftTitle.setOnClickListener { showGiftLevelIns() }

        // change lock to close
        giftSafeLock.setImageResource(R.mipmap.ico_voice_room_back)
        // The lock button becomes a back button here; backToGiftPage puts back the lock icon and
        // switchLock.
        giftSafeLock.setOnClickListener { backToGiftPage() }
    }

    /**
     * Hides both pagers to show only the instructions text; the lock button now goes back to the
     * collection pager.
     */
    private fun showGiftLevelIns() {
        mTabContainer.visibility = View.GONE
        giftViewPager.visibility = View.GONE
        mTabCollectContainer.visibility = View.GONE
        mGiftCollectViewPager.visibility = View.GONE
        mGiftLevelIns.visibility = View.VISIBLE
        // change lock to close
        giftSafeLock.setOnClickListener { showGiftLevelPager() }
        giftTitle.setText(R.string.str_gift_level_ins)
        giftTitle.setOnClickListener { noopGiftLevelInsClick(it) }
    }

    /**
     * Restores the title saved when the pager opened, clears the instructions icon and click, and
     * puts back the lock icon for the current global state.
     */
    private fun backToGiftPage() {
        mTabContainer.visibility = View.VISIBLE
        giftViewPager.visibility = View.VISIBLE
        mTabCollectContainer.visibility = View.GONE
        mGiftCollectViewPager.visibility = View.GONE
        mGiftLevelIns.visibility = View.GONE
        giftTitle.text = mGiftTitleComment
        giftTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        giftTitle.setOnClickListener { noopBackToGiftClick(it) }
        giftSafeLock.setImageResource(if (GlobalUserState.getGlobalState().isSafeLock) R.drawable.ico_safe_lock else R.drawable.ico_safe_unlock)
        giftSafeLock.setOnClickListener { switchLock(null) }
    }

    /**
     * 切换选中的Tab.
     * @param view 选中的TabView
     */
    private fun switchTag(view: TabView) {
        // Resets every tab's underline and text color before highlighting the selected one, so
        // only one tab looks selected.
        clearSelectTag()
        clearTextColor()
        val color: Int = ContextCompat.getColor(view.context, R.color.color_F8E71C)
        val selected: Int = R.drawable.drawable_gift_shape_list_tag_select
        val textView: TextView = view.tabTextView
        textView.setTextColor(color)
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, selected)
    }

    /**
     * 清空TextView的颜色
     */
    private fun clearTextColor() {
        for (view in mTabViews) {
            view.tabTextView.setTextColor(Color.WHITE)
        }
    }

    /**
     * 清空设置给Tab的Tag
     */
    private fun clearSelectTag() {
        for (view in mTabViews) {
            view.tabTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * Text of the tab at curPage; there must be at least one tab.
     */
    val curTabText: String
        get() = mTabViews[curPage].getTabText()

    /**
     * False when there is no activity, or when it is finishing or destroyed.
     */
    private fun isActivityValid(): Boolean {
        val activity = activity
        return !(activity == null || activity.isFinishing || activity.isDestroyed)
    }

    /**
     * Empty string when there is no launch data or it has no perfTraceId.
     */
    private fun rnTraceId(): String {
        return if (mRNLaunch != null && !TextUtils.isEmpty(mRNLaunch!!.perfTraceId)) mRNLaunch!!.perfTraceId else ""
    }

}
