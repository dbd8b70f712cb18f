package cybemex.project.common.exhibition

import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.mirezo.action.Action
import com.norvenex.transport.PerformanceReporter
import com.norvenex.transport.RequestTask
import com.norvenex.transport.RequestTaskCallBack
import com.nornedex.GlobalUserState
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.exhibition.gift.model.GiftMissingList
import cybemex.project.common.exhibition.souvenir.Souvenir
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.GiftCardListResult
import cybemex.project.common.model.PurchaseGiftResult
import cybemex.project.common.union.UnifiedBridge
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.dialog.graffiti.GraffitiDialog
import cybemex.project.gdx.manifest.pet.api.PetApiManager
import cybemex.thirdparty.leancloud.chatkit.utils.UserData
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.CallbackRouter
import unnamed.ExhibitionItemClickListener
import unnamed.ExhibitionItemAction
import unnamed.ExhibitionItemHideRunnable
import unnamed.ExhibitionPurchaseAction

/**
 * One page of the gift panel ([ExhibitionsFragment] makes one per tab type, with "TYPE" and the
 * panel's arguments under "PARAMS"). It shows the tab's gifts and, on the prop tab (type 2), the
 * cards of the backpack, and sends the chosen item with the count picked in the send layout.
 */
class ExhibitionItemFragment : SafeFragment() {

    /** Timing of one send, handed to the result callbacks so that they report its outcome. */
    class GiftSendPerfState(
        @JvmField val traceContext: PerformanceReporter.TraceContext?,
        @JvmField val startMs: Long,
        @JvmField val channel: String,
        @JvmField val kind: String,
        @JvmField val count: Int,
        @JvmField val api: String?,
    )

    @JvmField var fragmentType = 0
    @JvmField var fromType: String? = null
    /** Where the exhibition was opened from, as reported back to the RN launcher ("" when unknown). */
    val sourceType: String
        get() = fromType ?: ""
    @JvmField var roomType: String? = null
    @JvmField var roomId: String? = null
    @JvmField var allSeat: Boolean? = null
    @JvmField var rAllSeatUsers: List<*> = emptyList<Any>()
    @JvmField var toUser: UserData? = null
    @JvmField var fromPetId: String? = null
    @JvmField var petContainerId: String? = null
    @JvmField var isForPet = false
    @JvmField var isWerewolfPlaying = false
    @JvmField var rnLaunch: ExhibitionRNLaunch? = null
    @JvmField var graffitiDialog: GraffitiDialog? = null

    @JvmField var selectedExhibition: IExhibition? = null
    @JvmField var pendingExhibition: IExhibition? = null
    // a long-pressed item waits for a count in the send layout
    @JvmField var hasPendingSend = false
    @JvmField var selectedIds: List<String>? = null
    // rapid repeated sends of one gift, counted by the item click
    @JvmField var initialCount = 0
    @JvmField var lastRefreshTime = 0L
    @JvmField var giftCount = 1
    @JvmField var sendCount = 1
    @JvmField var columnOffset = 0
    @JvmField var sendTipHideTask: Runnable? = null
    @JvmField var graffitiHideTask: Runnable? = null

    @JvmField var dressCardLoaded = false
    @JvmField var souvenirLoaded = false
    @JvmField var petCardLoaded = false
    @JvmField var werewolfCardLoaded = false
    @JvmField var isLoadComplete = false

    /** The last gift list handed to [updateDatas]; card results are merged onto a copy of it. */
    @JvmField val lastLoadedList = ArrayList<IExhibition>()
    /** Backing list of the adapter. */
    @JvmField val exhibitions = ArrayList<IExhibition>()
    @JvmField val sourceDatas = ArrayList<IExhibition>()
    @JvmField val displayDatas = ArrayList<IExhibition>()
    @JvmField val presentationState = GiftListPresentationState<IExhibition>(CallbackRouter(0))
    @JvmField var adapter: ExhibitionsItemAdapter? = null
    @JvmField var gridLayoutManager: GridLayoutManager? = null
    lateinit var llSendLayout: View

    val petApiManager = PetApiManager
    private val cardCache = ArrayList<IExhibition>()
    private var missingList: List<String>? = null
    private var loadingView: View? = null
    private var retryView: View? = null
    private var graffitiView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_exhibition_item, container, false)
        fragmentType = arguments?.getInt("TYPE") ?: 0
        val params = arguments?.getBundle("PARAMS")
        fromType = params?.getString("FROM_TYPE")
        roomType = params?.getString("ROOM_TYPE", "other") ?: "other"
        roomId = params?.getString("ROOM_ID") ?: GlobalUserState.getGlobalState().curRoomId
        allSeat = params?.getBoolean("ALL_SEAT", false)
        toUser = params?.getParcelable("TO_USER_DATA")
        fromPetId = params?.getString("FROM_PET_ID")
        petContainerId = params?.getString("PET_CONTAINER_ID")
        isForPet = params?.getInt("USER_POSITION") == 101
        rnLaunch = TransportHelper.getTransport<ExhibitionRNLaunch?>("RNLaunch$fragmentType")
        llSendLayout = view.findViewById(R.id.ll_send_layout)
        loadingView = view.findViewById(R.id.gift_loading)
        retryView = view.findViewById(R.id.gift_empty_retry)
        retryView?.setOnClickListener(ExhibitionItemClickListener(this, ExhibitionItemClickListener.MODE_ON_RETRY_CLICKED))
        for (id in intArrayOf(R.id.gift_send_1, R.id.gift_send_10, R.id.gift_send_99)) {
            view.findViewById<View>(id)?.setOnClickListener(ExhibitionItemClickListener(this, ExhibitionItemClickListener.MODE_ON_ITEM_ACTION_CLICED_COMMON))
        }
        view.findViewById<View>(R.id.gift_send_1)?.tag = 1
        view.findViewById<View>(R.id.gift_send_10)?.tag = 10
        view.findViewById<View>(R.id.gift_send_99)?.tag = 99
        graffitiView = view.findViewById(R.id.gift_graffiti)
        graffitiView?.setOnClickListener(ExhibitionItemClickListener(this, 4))
        val recyclerView: RecyclerView = view.findViewById(R.id.gift_recycler_view)
        gridLayoutManager = GridLayoutManager(context, 4)
        recyclerView.layoutManager = gridLayoutManager
        adapter = ExhibitionsItemAdapter(context, exhibitions).also { it.itemFragment = this }
        recyclerView.adapter = adapter
        initListener(recyclerView)
        setLoadingState(true)
        // the gift tabs get their list from the panel; the prop tab loads the backpack itself
        if (fragmentType == 2) loadCardLists("init")
        return view
    }

    private fun initListener(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(ExhibitionScrollListener(this))
    }

    fun setLoadingState(loading: Boolean) {
        loadingView?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun isFromRoom(): Boolean = TextUtils.equals(fromType, "FROM_GAME")

    fun isToCouple(): Boolean = TextUtils.equals(fromType, "FROM_COUPLE_PAGE")

    fun isToRelationship(): Boolean = TextUtils.equals(fromType, "FROM_RELATIONSHIP")

    fun giftTargetType(): String {
        if (TextUtils.equals(fromType, "Square") || TextUtils.equals(fromType, "Moment") || TextUtils.equals(fromType, "LiteVideo")) {
            return "feed_post"
        }
        return if (isForPet || !TextUtils.isEmpty(rnLaunch?.petId)) "pet" else "user"
    }

    /** The gift wall's missing gifts; null shows every gift again. */
    fun setMissingList(missing: GiftMissingList?) {
        missingList = missing?.list
    }

    /** With a missing list set, only the gifts it names are shown. */
    fun buildPresentations(list: List<IExhibition>): List<IExhibition> {
        val missing = missingList ?: return ArrayList(list)
        return list.filter { missing.contains(it.title) }
    }

    /** The presented gifts followed by the cards loaded for this tab. */
    fun buildDisplayDatas(): List<IExhibition> {
        val out = ArrayList<IExhibition>()
        @Suppress("UNCHECKED_CAST")
        out.addAll(presentationState.presentations as List<IExhibition>)
        out.addAll(cardCache)
        return out
    }

    fun refreshData() {
        updateDatas("refresh", ArrayList(lastLoadedList))
    }

    /** Rebuilds the shown list from [list] and applies it through the diff in ExhibitionListUpdate. */
    fun updateDatas(loadReason: String?, list: List<IExhibition>?) {
        val perfTrace = GiftPerformanceReporter.startTrace()
        val shouldTrackListPerf = PerformanceReporter.isTraceEnabled(perfTrace)
        val perfStartMs = if (shouldTrackListPerf) SystemClock.elapsedRealtime() else 0L
        val newList = ArrayList(list ?: emptyList())
        if (newList !== lastLoadedList) {
            lastLoadedList.clear()
            lastLoadedList.addAll(newList)
        }
        sourceDatas.clear()
        sourceDatas.addAll(newList)
        val presentations = buildPresentations(newList)
        presentationState.presentations.clear()
        presentationState.presentations.addAll(presentations)
        presentationState.lastRefreshTime++
        presentationState.initialized = true
        val display = buildDisplayDatas()
        displayDatas.clear()
        displayDatas.addAll(display)
        val revision = presentationState.lastRefreshTime
        val oldDatas = ArrayList(exhibitions)
        // the gift tabs are complete once the panel's list is shown; the prop tab waits for its cards
        if (fragmentType != 2) isLoadComplete = true
        val buildDurationMs = if (shouldTrackListPerf) SystemClock.elapsedRealtime() - perfStartMs else 0L
        lifecycleScope.launch {
            updateDatas(shouldTrackListPerf, revision, display, perfTrace, perfStartMs, loadReason ?: "unknown",
                    oldDatas, ArrayList(presentations), display, buildDurationMs)
        }
    }

    fun addToCache(isPet: Boolean, exhibition: IExhibition) {
        if (cardCache.none { TextUtils.equals(it.title, exhibition.title) && it.javaClass == exhibition.javaClass }) {
            cardCache.add(exhibition)
        }
    }

    fun loadCardLists(loadReason: String) {
        retryView?.visibility = View.GONE
        setLoadingState(true)
        dressCardLoaded = false
        souvenirLoaded = false
        petCardLoaded = false
        werewolfCardLoaded = false
        cardCache.clear()
        initDressCardRequest(loadReason)
        initSouvenirRequest(loadReason)
        initCardRequestByPet(loadReason)
        initCardRequestByWerewolf(loadReason)
    }

    private fun cardListRequest(path: String, callback: RequestTaskCallBack) {
        val builder = RequestTask.newBuilder()
        builder.path = path
        builder.isGet = true
        builder.token = GlobalUserState.getGlobalState().token
        builder.callback = callback
        builder.build().submit()
    }

    private fun initDressCardRequest(loadReason: String) = cardListRequest("/gift/card/dress_list", DressCardListCallBack(this, loadReason))

    private fun initSouvenirRequest(loadReason: String) = cardListRequest("/gift/card/souvenir_list", SouvenirCardListCallBack(this, loadReason))

    private fun initCardRequestByPet(loadReason: String) = cardListRequest("/pet/card/list", PetCardListCallBack(this, loadReason))

    private fun initCardRequestByWerewolf(loadReason: String) = cardListRequest("/werewolf/card/list", WerewolfCardListCallBack(this, loadReason))

    /** Called when the dress or the souvenir list arrives. */
    fun onDataLoaded() {
        checkLoadComplete()
    }

    /** The backpack is complete once all four card lists have arrived. */
    fun checkLoadComplete() {
        if (!(dressCardLoaded && souvenirLoaded && petCardLoaded && werewolfCardLoaded)) return
        isLoadComplete = true
        setLoadingState(false)
        retryView?.visibility = if (displayDatas.isEmpty()) View.VISIBLE else View.GONE
    }

    fun hideSendLayout() {
        if (::llSendLayout.isInitialized) llSendLayout.visibility = View.GONE
    }

    /** Shows the graffiti entry for the long-pressed item for three seconds. */
    fun showGraffiti(position: Int, anchor: View, pending: Boolean) {
        if (!pending) hideSendLayout()
        graffitiView?.visibility = View.VISIBLE
        graffitiHideTask?.let { removeCallbacks(it) }
        val task = ExhibitionItemHideRunnable(this, 0)
        graffitiHideTask = task
        post(task, 3000)
    }

    fun hideGraffiti() {
        graffitiView?.visibility = View.GONE
    }

    /** Offers the counts to send the long-pressed item with. */
    fun showSendButtons(anchor: View, exhibition: IExhibition, position: Int) {
        if (::llSendLayout.isInitialized) llSendLayout.visibility = View.VISIBLE
        scheduleSendTipHide()
    }

    fun hideFasterSend() {
        adapter?.let {
            it.showFaster = false
            it.notifyDataSetChanged()
        }
    }

    /** Hides the send layout three seconds after the last touch of it. */
    fun scheduleSendTipHide() {
        sendTipHideTask?.let { removeCallbacks(it) }
        val task = ExhibitionItemHideRunnable(this, 1)
        sendTipHideTask = task
        post(task, 3000)
    }

    fun onSendClicked(count: Int) {
        giftCount = count
        hasPendingSend = false
        selectedExhibition?.let {
            sendGift(it, 0)
            reportGiftSend(it)
        }
        hideSendLayout()
    }

    fun reportGiftSend(exhibition: IExhibition) {
        ReportEventUtils.reportGiftEvent(exhibition.title)
    }

    /**
     * Sends [exhibition] with the current [giftCount]: from a pet or to a pet through the pet api,
     * a card from the backpack by giving it, a souvenir or a gift by buying it.
     */
    fun sendGift(exhibition: IExhibition, sendEvenThoughLocked: Int) {
        selectedExhibition = exhibition
        val count = giftCount
        sendCount = count
        val perfState = GiftSendPerfState(GiftPerformanceReporter.startTrace(), SystemClock.elapsedRealtime(), "http", "gift", count, null)
        val userId = toUser?.userId ?: rnLaunch?.user_id ?: ""
        when {
            !TextUtils.isEmpty(fromPetId) -> lifecycleScope.launch {
                sendGiftFromPetToPerson(userId, count, exhibition, sendEvenThoughLocked, perfState)
            }
            isForPet -> lifecycleScope.launch {
                sendGiftToPet(rnLaunch?.petId ?: userId, count, exhibition, sendEvenThoughLocked, perfState)
            }
            fragmentType == 2 && exhibition is Souvenir -> handlePurchaseSouvenir(exhibition, sendEvenThoughLocked, count, null, null,
                    ExhibitionPurchaseAction(this, exhibition, count, 0))
            fragmentType == 2 -> handlePurchaseCard(exhibition, sendEvenThoughLocked, count, ExhibitionItemAction(this, exhibition))
            giftTargetType() == "feed_post" && !TextUtils.isEmpty(rnLaunch?.post_id) -> ApiManager.sendPostGift(sendEvenThoughLocked,
                    rnLaunch?.post_id, exhibition.realType, exhibition.price, "/gift/buy_v4", GiftSendResultCallback(this, perfState, exhibition, rnLaunch))
            else -> handlePurchaseGift(exhibition, sendEvenThoughLocked, count, null, null, ExhibitionItemAction(exhibition, this))
        }
    }

    /** Posts a send of [exhibition] to [path]; the callback made for its trace reports the outcome. */
    private fun submitPurchase(path: String, exhibition: IExhibition, openLock: Int, count: Int, products: String?, mainType: String?,
                               callback: (PerformanceReporter.TraceContext?, Long) -> RequestTaskCallBack) {
        val body = JSONObject()
        body.put("gift_type", exhibition.realType)
        body.put("count", count)
        body.put("open_lock", openLock)
        body.put("user_id", toUser?.userId ?: rnLaunch?.user_id)
        body.put("room_id", roomId)
        body.put("room_type", roomType)
        if (products != null) body.put("products", products)
        if (mainType != null) body.put("main_type", mainType)
        val builder = RequestTask.newBuilder()
        builder.path = path
        builder.isGet = false
        builder.token = GlobalUserState.getGlobalState().token
        builder.body = body
        builder.callback = callback(GiftPerformanceReporter.startTrace(), SystemClock.elapsedRealtime())
        builder.build().submit()
    }

    @Suppress("UNCHECKED_CAST")
    fun handlePurchaseGift(exhibition: IExhibition, openLock: Int, count: Int, products: String?, mainType: String?, runnable: Action<*>?) {
        submitPurchase("/gift/buy_v4", exhibition, openLock, count, products, mainType) { trace, startMs ->
            GiftPurchaseTaskCallBack(this, trace, startMs, exhibition, count, runnable as Action<PurchaseGiftResult>)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun handlePurchaseSouvenir(exhibition: IExhibition, openLock: Int, count: Int, products: String?, mainType: String?, runnable: Action<*>?) {
        submitPurchase("/gift/buy_card_v4", exhibition, openLock, count, products, mainType) { trace, startMs ->
            SouvenirPurchaseTaskCallBack(this, trace, startMs, exhibition, count, runnable as Action<PurchaseGiftResult>)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun handlePurchaseCard(exhibition: IExhibition, openLock: Int, count: Int, runnable: Action<*>?) {
        submitPurchase("/gift/give_v1", exhibition, openLock, count, null, null) { trace, startMs ->
            CardPurchaseTaskCallBack(this, trace, startMs, exhibition, runnable as Action<String>)
        }
    }

    /** Tells the RN page that opened the panel that a gift went out. */
    fun sendGiftEndToRn(giftType: String?, type: String?, isCard: Boolean) {
        val obj = JSONObject()
        obj.put("gift_type", giftType)
        obj.put("type", type)
        obj.put("code", 1000)
        if (isCard) obj.put("isCard", true)
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_SQUARE_SEND_GIFT_END", obj)
    }

    fun showPresentSuccess() {
        ToastToolKit.showRes(R.string.present_success)
    }

    fun updateExhibitionCount(exhibition: IExhibition?, count: Int) {
        exhibition ?: return
        // Card and Gift keep the owned count under setPosition; their setCount writes the price.
        if (exhibition is Souvenir) exhibition.count = count else exhibition.position = count
        val index = exhibitions.indexOf(exhibition)
        // a card used up leaves the backpack
        if (count <= 0 && cardCache.remove(exhibition)) {
            displayDatas.remove(exhibition)
            if (index >= 0) {
                exhibitions.removeAt(index)
                adapter?.notifyItemRemoved(index)
            }
            if (selectedExhibition === exhibition) selectedExhibition = null
        } else if (index >= 0) {
            adapter?.notifyItemChanged(index)
        }
    }

    /** [sent] cards or souvenirs of [exhibition] went out. */
    fun updateSouvenirCount(exhibition: IExhibition?, sent: Int) {
        exhibition ?: return
        updateExhibitionCount(exhibition, exhibition.count - sent)
    }

    /** The server's count of what is left of [exhibition] after a send. */
    fun updateSouvenirCountOnSend(exhibition: IExhibition?, left: Int) {
        updateExhibitionCount(exhibition, left)
    }

    fun notifyPackage(exhibition: IExhibition?) {
        val index = exhibitions.indexOf(exhibition)
        if (index >= 0) adapter?.notifyItemChanged(index)
    }

    fun handleCardSendResult(exhibition: IExhibition, count: Int) {
        updateSouvenirCount(exhibition, count)
        notifyPackage(exhibition)
    }

    fun reportSendResult(state: GiftSendPerfState?, exhibition: IExhibition, e: Exception?) {
        state ?: return
        if (e == null) {
            reportSendTrace(state.traceContext, "send_success", state.startMs, exhibition, state.channel, state.kind, state.count, state.api)
        } else {
            val code = (e as? cybemex.project.common.exception.ApiFailedException)?.code
            reportSendTrace(state.traceContext, "send_failed", state.startMs, exhibition, state.channel, state.kind, state.count, state.api,
                    code, e.javaClass.simpleName)
        }
    }

    fun reportSendTrace(traceContext: PerformanceReporter.TraceContext?, event: String, startMs: Long, exhibition: IExhibition?,
                        channel: String, kind: String, count: Int, api: String? = null, errorCode: Int? = null, errorReason: String? = null) {
        GiftPerformanceReporter.reportPhaseWithParams(traceContext, event, startMs,
                "tabType", fragmentType,
                "fromType", (fromType ?: ""),
                "targetType", giftTargetType(),
                "giftType", (exhibition?.title ?: ""),
                "channel", channel,
                "itemKind", kind,
                "count", count,
                "api", (api ?: ""),
                "errorCode", (errorCode ?: ""),
                "errorReason", (errorReason ?: ""))
    }

    /** The reply of a send has been applied to the list. */
    fun traceCallbackApplied(traceContext: PerformanceReporter.TraceContext?, startMs: Long, exhibition: IExhibition?,
                             channel: String, kind: String, count: Int, api: String?) {
        reportSendTrace(traceContext, "callback_applied", startMs, exhibition, channel, kind, count, api)
    }

    companion object {
        @JvmStatic
        fun showSendError(code: Int, message: String, exhibition: IExhibition?) {
            // 1008: not enough money; the panel's screen opens the recharge
            if (code == 1008) EventBus.getDefault().post(ActivityEvent.PurchaseNotEnoughMoney())
            ToastToolKit.showSafe(message)
        }

        @JvmStatic
        fun handleCardSendResult(fragment: ExhibitionItemFragment, exhibition: IExhibition, count: Int) {
            fragment.handleCardSendResult(exhibition, count)
        }

        /** Adds the cards of a dress or souvenir list that are still held to the fragment's cards. */
        @JvmStatic
        fun handleCardListResult(fragment: ExhibitionItemFragment, result: GiftCardListResult?) {
            result?.datas?.forEach {
                if (it.count > 0) fragment.addToCache(false, Souvenir(it._id, it.count, "gift"))
            }
        }

        /** Java form of reportSendTrace with its defaults; api, code and reason may be null. */
        @JvmStatic
        fun traceSend(fragment: ExhibitionItemFragment, traceContext: PerformanceReporter.TraceContext?, event: String, startMs: Long,
                      exhibition: IExhibition?, channel: String, kind: String, count: Int, api: String?, errorCode: Int?, errorReason: String?, mask: Int) {
            fragment.reportSendTrace(traceContext, event, startMs, exhibition, channel, kind, count, api, errorCode, errorReason)
        }

        @JvmStatic
        fun traceSocketSend(fragment: ExhibitionItemFragment, traceContext: PerformanceReporter.TraceContext?, startMs: Long,
                            exhibition: IExhibition?, kind: String, count: Int) {
            fragment.traceCallbackApplied(traceContext, startMs, exhibition, "socket", kind, count, null)
        }
    }
}
