/*
 * Adapts one object to many callback interfaces. Every callback casts target to the one owner type
 * it serves, then forwards the event to that owner's fields or static handlers. Where an interface
 * serves several owners (item clicks, API results), the kind fixed at construction picks the
 * branch, and any unmatched kind falls to the else branch. The target and kind must therefore be
 * paired correctly, or the cast throws ClassCastException. No state is kept beyond the two
 * constructor values; each method reads or changes only its target's own state.
 */
package unnamed

import cybemex.project.music.daoentity.MusicDataEntity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.R
import com.garteria.PLog
import com.garteria.ThreadToolKit
import com.garteria.ToastToolKit
import com.garteria.arch.ApiObservableData
import com.garteria.transport.TransportHelper
import com.chad.library.adapter4.BaseQuickAdapter
import com.nornedex.GlobalUserState
import com.facebook.internal.ImageRequest
import com.facebook.react.bridge.UIManager
import com.facebook.react.uimanager.UIManagerModule
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.BundledExtractorsAdapter
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor
import com.cybemex.recordppt.PlayActivity
import com.qiniu.android.storage.UpProgressHandler
import com.mirezo.action.ApiResult
import com.mirezo.action.Filter
import cybemex.project.MainApplication
import cybemex.project.UserMonitor
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.db.MusicDataEntityDaoHelper
import cybemex.project.common.effect.medal.NMedalDressBean
import cybemex.project.common.effect.medal.NMedalListDialog
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IVoiceRoomContext
import cybemex.project.common.engine.event.GMECallback
import cybemex.project.common.engine.gme.MusicPlayManager
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.couple.CoupleProfileInfo
import cybemex.project.common.pay.PayActivity
import cybemex.project.common.pay.PayHelper
import cybemex.project.common.pay.google.v2.BillingManager
import cybemex.project.common.pay.google.v2.GooglePayV2InAppHelper
import cybemex.project.common.pay.google.v2.GooglePayV2SubscriptionsHelper
import cybemex.project.common.pay.huawei.HuaWeiPayHelper
import cybemex.project.common.pay.wechat.WeChatPayHelper
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.union.UnifiedBridgeModel
import cybemex.project.common.utils.CountDownView
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import cybemex.project.common.view.PersonalInfoCoupleView
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.gdx.dialog.PetListDialog
import cybemex.project.gdx.dialog.PetListForSendDialog
import cybemex.project.minigame.MiniGameContext
import cybemex.project.minigame.dialog.MiniGameChangeGameDialog
import cybemex.project.minigame.dialog.MiniGameConsoleFinishDialog
import cybemex.project.minigame.dialog.MiniGameFinishDialog
import cybemex.project.minigame.manager.MiniGameManager
import cybemex.project.minigame.model.MiniGamesListResult
import cybemex.project.minigame.viewmodel.MiniGameListViewModel
import cybemex.project.music.activity.MusicAddListActivity
import cybemex.project.music.activity.MusicAddToListActivity
import cybemex.project.music.activity.MusicLocalAddActivity
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.dialog.MusicOptBottomDialog
import cybemex.project.music.entity.MusicListEntity
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.fragment.MusicAddListFragment
import cybemex.project.music.fragment.MusicListInfoFragment
import cybemex.project.music.musiccompany.MusicUploadManager
import cybemex.project.music.musiccompany.api.MusicCompanyApi
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.dialog.MusicStartSingDialog
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.music.musiccompany.view.MusicTopicView
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.packet.dialog.PacketResultInfoDialog
import cybemex.project.voice.packet.model.PacketResultInfo
import cybemex.project.voice.pk.PKRankDialog
import cybemex.project.voice.pk.roompk.PKRoomApplyView
import cybemex.project.voice.pk.roompk.bean.PKRankData
import org.greenrobot.eventbus.EventBus
import rx.functions.Action1

// Routes several callback interfaces to their owners; where one interface serves
// several owners, kind selects the handler.
class CallbackDispatcher2(val target: Any?, val kind: Int) :
    SocketCallBack, ApiResult<Any?>, Filter, BaseQuickAdapter.OnItemClickListener<Any>,
    MusicDataEntityDaoHelper.QueryForAllCallback, EmptySpaceClickRecyclerView.OnEmptySpaceClickListener,
    BluetoothPermissionUtil.OnConnectListener, GMECallback, CountDownView.CountDownFinish,
    SwipeRefreshLayout.OnRefreshListener, UpProgressHandler, UIManagerModule.CustomEventNamesResolver,
    Action1<Any?>, ProgressiveMediaExtractor.Factory {

    /**
     * Only the bean becomes target, and progress() casts it back; progress() never checks kind 17.
     */
    constructor(manager: MusicUploadManager, bean: MusicUploadManager.UpLoadBean) : this(bean, 17)

    /**
     * Names are resolved only as direct events, through the target cast to UIManager.
     */
    override fun resolveCustomEventName(eventName: String?): String? {
        return (target as UIManager).resolveCustomDirectEventName(eventName!!)
    }

    override fun check(): Boolean {
        // A null target yields false, so a missing observer counts as not cancelled; the result is
        // true only when the observer reports cancellation.
        val observer = target as MiniGameManager.MiniGameLoadObserver?
        return observer?.isCancelled() ?: false
    }

    /**
     * errorCode is not consulted. Any kind treats target as a PKRoomApplyView (kind 0, the emoji
     * fragment's, stands in CallbackDispatcher2Aside.case0: nothing hands it to a socket request).
     */
    override fun onCallBack(errorCode: Int, message: String?) {
        when (kind) {
            else -> {
                val applyView = target as PKRoomApplyView
                // The apply view is redrawn with false whatever the error code or message.
                applyView.updateApplyView(applyView.mView, false)
                // Only the room host ends the shared apply countdown.
                if (UserMonitor.isRoomHost()) {
                    VoiceRoomDataSourceManager.getInstance().endRoomPKApplyCountDown()
                }
                if (UserMonitor.isInRoom()) {
                    val context = ContextHelper.getRoomContext() as? IVoiceRoomContext
                    // The voice room context may be null, in which case nothing is refreshed; the
                    // refresh forgets the pending apply and stops its timeout.
                    context?.leaveVoiceRoom()
                }
            }
        }
    }

    override fun call(obj: Any?) {
        // obj must be a String naming the pay channel, matched below against "WECHAT", "GOOGLE" or
        // "HUAWEI".
        val activity = target as PayActivity
        val type = obj as String
        LogHelper.log("onCreate: Select Type is ", type, "GooglePay")
        val payDialog = activity.payDialog
        // The dialog is dismissed before any check, so it is gone on every exit path, including
        // the early finish calls.
        payDialog?.dismiss()
        // Tourist accounts never reach a pay helper; the activity just closes.
        if (Utils.checkUserIdIsTourist(GlobalUserState.getGlobalState().userId)) {
            PLog.i("GooglePay", "intercept Tour")
            activity.finish()
            return
        }
        // Both userId and token must be non-empty. Otherwise control skips the helper setup and
        // reaches the finish at the end.
        if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().userId)
            && !TextUtils.isEmpty(GlobalUserState.getGlobalState().token)
        ) {
            val listener = activity.payHelperListener
            var helper: PayHelper? = null
            when (type) {
                "WECHAT" -> helper = WeChatPayHelper("cn.cybemex.werewolf.60diamonds", null)
                "GOOGLE" -> {
                    // For GOOGLE the product type picks the helper: "inapp" builds the in-app
                    // helper, "subs" replaces it with a subscription helper, and any other type
                    // leaves helper null.
                    helper = if (TextUtils.equals(activity.productType, "inapp")) {
                        PLog.i("GooglePay", "select INAPP, mProductID is " + activity.productId)
                        GooglePayV2InAppHelper(activity, activity.productId, listener)
                    } else {
                        null
                    }
                    if (TextUtils.equals(activity.productType, "subs")) {
                        PLog.i("GooglePay", "select SUBS, mProductID is " + activity.productId)
                        val subscriptionsHelper = GooglePayV2SubscriptionsHelper(activity.productId, listener)
                        helper = subscriptionsHelper
                        // The subscription helper is set up field by field after construction: a
                        // handler, an empty current purchase, the sku type, a BillingManager built
                        // with the helper itself as its second argument, and the account id.
                        subscriptionsHelper.handler = SafeHandler()
                        subscriptionsHelper.currentPurchase = null
                        subscriptionsHelper.skuType = "subs"
                        subscriptionsHelper.billingManager = BillingManager(activity, subscriptionsHelper)
                        subscriptionsHelper.accountId = MainApplication.instance.getAccountId()
                    }
                }
                "HUAWEI" -> helper = HuaWeiPayHelper(activity, activity.productId, listener, true)
            }
            // The helper is stored even when null, replacing any earlier one. With a null helper
            // (an unknown channel or an unmatched Google product type), no payment starts and the
            // activity stays open.
            activity.payHelper = helper
            if (helper != null) {
                PLog.i("GooglePay", "start pay")
                activity.payHelper?.startPay()
            }
            return
        }
        PLog.i("GooglePay", "intercept Tour")
        activity.finish()
    }

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when (kind) {
            7 -> {
                val fragment = target as MusicAddListFragment
                // The row's state label decides: if it already shows the "added" string, the click
                // does nothing.
                val stateText = view.findViewById<AppCompatTextView>(R.id.add_state_tv).text.toString()
                val addedText = fragment.getString(R.string.str_added)
                val viewModel = fragment.mViewModel
                if (!TextUtils.equals(stateText, addedText)) {
                    try {
                        // The single selected song and the multi-selection are handled
                        // independently; if both are set, both requests go out for the same
                        // playlist row.
                        val info = viewModel.selectedMusic.value as MusicInfo?
                        if (info != null) {
                            // The single-song id falls back from music_id to t_id, then to id. For
                            // example, music_id "" and t_id "" with id "42" give "42". This order
                            // differs from the batch path below.
                            var musicId = info.music_id
                            if (TextUtils.isEmpty(musicId)) {
                                musicId = info.t_id
                            }
                            if (TextUtils.isEmpty(musicId)) {
                                musicId = info.id
                            }
                            val plistId = (fragment.listAdapter.items[position] as MusicListInfo).plist_id
                            val songType = info.song_type
                            val songId = info.song_id
                            // songType.toInt() throws on non-numeric text; the catch below only
                            // prints it, so no request is made.
                            val data = fragment.mViewModel.addMusicToList(
                                plistId,
                                songType.toInt(),
                                songId,
                                musicId ?: "",
                                info.hash ?: ""
                            )
                            // The result is observed on the fragment view's lifecycle; the
                            // callback gets 0 here and 1 for the batch request below, with
                            // dispatcher kinds 5 and 6.
                            data.observe(
                                fragment.viewLifecycleOwner,
                                ObservedChangeDispatcher(AddListResultCallback(fragment, position, 0), 5)
                            )
                        }
                        @Suppress("UNCHECKED_CAST")
                        val list = viewModel.selectedMusicList.value as List<MusicInfo>?
                        if (list != null) {
                            val plistId = (fragment.listAdapter.items[position] as MusicListInfo).plist_id
                            // songIds and trackIds are built from the same list, so they stay
                            // parallel to it index for index.
                            val songIds = list.map { it.song_id }
                            // Prefer t_id, then music_id, then id as the track identifier
                            val trackIds = list.map { musicInfo ->
                                musicInfo.t_id.takeIf { !TextUtils.isEmpty(it) }
                                    ?: musicInfo.music_id.takeIf { !TextUtils.isEmpty(it) }
                                    ?: musicInfo.id
                                    ?: ""
                            }
                            val data = viewModel.addMusicsToList(plistId, songIds, trackIds, list)
                            data.observe(
                                fragment.viewLifecycleOwner,
                                ObservedChangeDispatcher(AddListResultCallback(fragment, position, 1), 6)
                            )
                        }
                    } catch (e: Throwable) {
                        // Any failure here (a cast, an out-of-range position, number parsing) is
                        // printed and swallowed, leaving the row unchanged.
                        e.printStackTrace()
                    }
                }
            }
            8 -> {
                val activity = target as MusicAddToListActivity
                try {
                    val listInfo = activity.musicListAdapter.items[position] as MusicListInfo
                    // selectedIndex serves as a playlist id: it is matched against plist_id below.
                    val currentListId = activity.viewModel.selectedIndex
                    var currentListName: String? = null
                    val entity = activity.viewModel.musicOptions.value as MusicListEntity?
                    if (entity != null) {
                        val playLists = entity.play_lists
                        if (playLists != null) {
                            // The first playlist whose plist_id equals it supplies the name. A
                            // null entity, null play_lists or no match leave the name null, and it
                            // is passed on as null.
                            currentListName = playLists.firstOrNull {
                                it.plist_id == activity.viewModel.selectedIndex
                            }?.name
                        }
                    }
                    val list = activity.viewModel.selectedMusicList.value
                    val intent = Intent(activity, MusicAddListActivity::class.java)
                    IntentDataHelper.setFromMusicListId(intent, currentListId)
                    IntentDataHelper.setFromMusicListName(intent, currentListName)
                    // The target list and the selected songs travel through TransportHelper under
                    // fixed keys rather than as intent extras.
                    TransportHelper.putTransportable("MusicAddListActivity", listInfo)
                    TransportHelper.putTransportable("ADDED_MUSIC", list)
                    activity.startActivity(intent)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            13 -> MusicOptBottomDialog.onOptionItemClick(
                target as MusicOptBottomDialog.MusicOptAdapter, adapter, view, position
            )
            25 -> PetListDialog.onPetItemClick(target as PetListDialog, adapter, view, position)
            else -> {
                val dialog = target as PetListForSendDialog
                val petAdapter = dialog.adapter
                // Tapping the pet that is already selected does nothing; otherwise the selection
                // moves and the next button is updated from the new item.
                if (position != petAdapter.selectedPosition) {
                    petAdapter.selectPosition(position)
                    dialog.updateNextButton(petAdapter.getItem(position))
                }
            }
        }
    }

    override fun createProgressiveMediaExtractor(playerId: PlayerId): ProgressiveMediaExtractor {
        // playerId is ignored; each call wraps the target factory in a new
        // BundledExtractorsAdapter.
        return BundledExtractorsAdapter(target as DefaultExtractorsFactory)
    }

    override fun onPermissionResult(granted: Boolean) {
        val activity: SafeActivity = target as MusicLocalAddActivity
        // If permission is granted, loading runs on a worker thread through dispatcher kind 21. If
        // denied, a toast is shown and the activity closes.
        if (granted) {
            ThreadToolKit.runOnWorker(DispatchRunnable8(activity, 21))
            return
        }
        ToastToolKit.showRes(R.string.permission_read_store_error)
        activity.finish()
    }

    override fun onResult(exception: Exception?, result: Any?) {
        // Each kind casts result to the type its owner expects, and a result of the wrong type
        // throws ClassCastException before the owner sees it. The exception and result are passed
        // together, so each owner decides which applies.
        when (kind) {
            1 -> {
                val dialog = target as MiniGameChangeGameDialog
                dialog.postMiniGameListResult(result as MiniGamesListResult, exception)
            }
            2 -> MiniGameConsoleFinishDialog.onFinishResult(target as MiniGameConsoleFinishDialog, result as Int?, exception)
            3 -> {
                val context = target as MiniGameContext
                MiniGameContext.dispatchEnterSocketResult(exception, result as EnterRoomResult?, context)
            }
            4 -> {
                val dialog = target as MiniGameFinishDialog
                MiniGameFinishDialog.onUserInfoResult(exception, result as UserInfoResult?, dialog)
            }
            5 -> {
                val model = target as MiniGameListViewModel
                val listResult = result as MiniGamesListResult?
                val liveData = model.listData
                // The result and the error travel together in one ApiObservableData, so whatever
                // reads listData receives both in a single post.
                val observableData = ApiObservableData<Any?>()
                observableData.result = listResult
                observableData.error = exception
                liveData.postValue(observableData)
            }
            18 -> {
                val dialog = target as NMedalListDialog
                NMedalListDialog.onDressResult(exception, result as NMedalDressBean?, dialog)
            }
            20 -> PKRankDialog.onRankDataLoaded(target as PKRankDialog, result as PKRankData?, exception)
            22 -> {
                val dialog = target as PacketResultInfoDialog
                PacketResultInfoDialog.onPacketResult(exception, result as PacketResultInfo?, dialog)
            }
            24 -> PersonalInfoCoupleView.onCoupleProfileResult(
                target as PersonalInfoCoupleView, result as CoupleProfileInfo?, exception
            )
            else -> {
                // Every other kind is treated as a PlayActivity receiving a path string. The
                // follow-up runs through runOnUiThreadSafely with dispatcher kind 29, carrying the
                // path and exception.
                val activity: SafeActivity = target as PlayActivity
                val path = result as String?
                activity.runOnUiThreadSafely(RunnableDispatcher2(activity, path, exception, 29))
            }
        }
    }

    override fun onEmptySpaceClick() {
        // Tapping empty list space only hides the keyboard; with no search bar, nothing happens.
        val searchBar = (target as MusicListInfoFragment).searchBar
        searchBar?.hideKeyBoard()
    }

    /**
     * When the countdown ends, the sing dialog is dismissed.
     */
    override fun onFinish() {
        (target as MusicStartSingDialog).dismiss()
    }

    override fun onQueryForAllCallback(musicInfoList: List<MusicDataEntity>?) {
        // The queried list, which may be null, is handed unchanged to the refresh callback
        // together with the target.
        MusicCompanyDataSource.notifyOrderedRefreshed(target as MusicCompanyDataSource.RefreshStockCallback, musicInfoList)
    }

    override fun onRefresh() {
        val topicView = target as MusicTopicView
        // The offset is reset before the loading check, so it is cleared even when the refresh
        // request is skipped.
        topicView.offset = 0
        if (!topicView.loading) {
            topicView.offset = 0
            topicView.refreshLayout.isRefreshing = true
            val page = topicView.offset
            val topicId = topicView.keyword
            // loading is set before the request, so another pull while it is in flight is skipped.
            // The request asks for page 0 with the view's page size and keyword.
            topicView.loading = true
            MusicCompanyApi.getRecommendTopic(page, topicView.pageSize, CallbackDispatcher8(5, topicView, true), topicId)
        }
    }

    override fun onSuccess() {
        val manager = target as MusicPlayManager
        // The GME engine is used for the seek when present, otherwise the RTC engine. With
        // neither, no seek happens, but the music is still marked playing and the event is still
        // posted.
        val gmeEngineManager = manager.gmeEngineManager
        if (gmeEngineManager != null) {
            gmeEngineManager.setAccompanyPosition(manager.recordPosition)
        } else {
            val rtcEngineManager = manager.rtcEngineManager
            rtcEngineManager?.seek(manager.recordPosition)
        }
        val musicInfo = manager.currentMusic
        // The state is changed on the current music object itself, which is the same object the
        // event below carries.
        musicInfo.state = MusicState.playingState()
        EventBus.getDefault().post(FMEvent.FMDownLoadEvent(manager.currentMusic, -1, "PALYING"))
    }

    override fun progress(key: String?, percent: Double) {
        val bean = target as MusicUploadManager.UpLoadBean
        // percent is a fraction: 0.456 becomes 45.6, which truncates to 45 for the entity and the
        // event.
        val progressPercent = (100.0 * percent).toInt()
        PLog.d("MusicUploadManager", "\u4e0a\u4f20\u8fdb\u5ea6: " + progressPercent + "\n " + key)
        bean.entity.setProgress(progressPercent)
        val position = bean.position
        val entity = bean.entity
        // The event carries the bean's position together with the updated entity.
        MusicUploadManager.postEvent(MusicEvent.MusicUpLoadEvent(entity, position))
        val extraData = bean.entity.getExtraData()
        val uploadProgress = UnifiedBridgeModel.RNUploadProgress()
        uploadProgress.local_id = extraData
        // The bridge gets the unscaled fraction as a float (0.456 stays 0.456), unlike the integer
        // percent above. It is keyed by the entity's extra data.
        uploadProgress.progress = percent.toFloat()
        UnifiedBridgeHelper.sendUploadProgressToRN(uploadProgress)
    }
}
