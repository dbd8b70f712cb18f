/*
 * Drives the disco-dancing voice room's game area: the sidebar drawer, the music album, room
 * decoration, the gift animation layer and the debug labels, all taken from the container view.
 * Construction runs the init chain, which subscribes LiveData observers and registers with
 * VoiceServerMessageHandler, RxToolKit, EventBus and the chat message map; destroy() undoes each
 * of these registrations. Socket handler overrides mostly re-run initFunction, which pushes
 * numeric status codes to FunctionBoxManager depending on whether the local user is master and on
 * room config. handleGameActionResult parses disco_dancing results and routes them either into
 * DiscoMusicLocal (music, anchors, config) or into DiscoGameViewModel (dance actions), keyed by an
 * action group list or by a single type key. Many callbacks are reposted through mSafeHandler
 * instead of running inline.
 */
package cybemex.project.voice.dj

import com.mirezo.action.Action
import com.mirezo.action.ApiResult
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.Button

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.effect.AnimationEvent
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.effect.room.RoomDecorationBean
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.event.DebugEvent
import cybemex.project.common.event.RedpacketEvent
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.functionbox.action.DrawerAction
import cybemex.project.common.functionbox.action.LotteryAction
import cybemex.project.common.functionbox.action.PKLiveAction
import cybemex.project.common.functionbox.action.RedPacketAction
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.common.model.action.ServerActionUpdateConfig
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.common.tool.DialogManager
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.utils.ObservableAdapterMap
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.view.DrawerView
import cybemex.project.lottery.LotteryActivity
import cybemex.project.lottery.LotteryConfig
import cybemex.project.music.view.MusicAlbumView
import cybemex.project.voice.activity.VoiceRoomActivity
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.component.VoiceRoomViewContext
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceClickMsgDialog
import cybemex.project.voice.dialog.VoiceFriendDialog
import cybemex.project.voice.dj.fragmentDialog.DiscoMusicBottomFragmentDialog
import cybemex.project.voice.dj.model.DiscoMusicSocketResult
import cybemex.project.voice.dj.viewmodel.DiscoGameViewModel
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal
import cybemex.project.voice.dj.viewmodel.DiscoMusicPlayManger
import cybemex.project.voice.dj.viewmodel.ServerDiscoAnimation
import cybemex.project.voice.element.RoomChair
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult
import cybemex.project.voice.pk.roompk.event.PKRoomEvent
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.view.VoiceRoomDecorateView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode


/**
 * Acts as a socket UI handler (the handle* overrides), as an Updatable whose onUpdate redraws the
 * drawer, and as an observer of the room chat message map, which only reacts to added messages.
 */
@Suppress("PrivatePropertyName")
class VoiceMainDiscoViewNew(private val mContext: Context,
                            private val mRoomGameContainer: View,
                            private val mRoomViewContext: VoiceRoomViewContext?,
                            private val dJComponent: DJComponent,
                            private val gameViewModel: DiscoGameViewModel
) :
        AbstractSocketMessageHandler(),
        Updatable, ObservableAdapterMap.Observer<SystemMessageItem> {
    /**
     * Kept even after refreshHigStatus takes the PK action out of mExpandViewData, so that the
     * same instance can be put back later; mPKSize is the index it held when it was removed.
     */
    private var mPKLiveAction: PKLiveAction? = null
    private var mPKSize = 0
    /**
     * Created in initImagePicker during construction; the EventBus handlers and onActivityResult
     * go through it with null-safe calls.
     */
    @JvmField
    var mWrapImagePicker: WrapImagePicker? = null

    /**
     * Looked up lazily by showDebug on its first call and hidden by closeDebug; both stay null
     * until the debug UI is shown.
     */
    private var tvAudioType: Button? = null
    private var tvAudioTypeLotton: Button? = null

    @JvmField
    val TAG = "VoiceMainDiscoViewNew"
    private val KTV_ICON = "https://cdn.example/hig_game/roomktv/hig_ktv.png"
    /**
     * Destroyed in destroy(), which closes any dialogs it manages.
     */
    private val mDialogManager = DialogManager()
    /**
     * Used to post observer, API and event callbacks as separate runnables; released as the
     * second-to-last step of destroy().
     */
    private val mSafeHandler = SafeHandler()
    /**
     * The list instance handed to mDrawerView in initData. The sidebar observer clears and refills
     * this same instance, and refreshHigStatus removes and re-adds items in it, so the drawer
     * always shows this object.
     */
    private val mExpandViewData = ArrayList<BoxAction>()
    /**
     * Replaced only when a lottery config response parses to a non-null object; launchLottery
     * reads config.url from it.
     */
    private var mLotteryConfig = LotteryConfig()
    /**
     * The views are resolved once at construction; a missing id makes the non-null casts throw, so
     * the container layout must contain them. Only giftAnimationView is a nullable cast.
     */
    private val mDrawerView = mRoomGameContainer.findViewById(R.id.dv) as DrawerView
    internal val mMusicStock = mRoomGameContainer.findViewById(R.id.rl_music_stock) as MusicAlbumView
    /**
     * Nullable singleton, so each use below goes through ?. and is skipped when no instance
     * exists.
     */
    private val mDiscoMusic = DiscoMusicLocal.getInstance()
    private var vioceDecot = mRoomGameContainer.findViewById(R.id.vioce_decot) as VoiceRoomDecorateView
    private var giftAnimationView: AnimationViewGroup? = mRoomGameContainer.findViewById(R.id.giftAnimationView) as AnimationViewGroup?
    private var mRoomChatMessage: ObservableAdapterMap<Long, SystemMessageItem> = VoiceRoomDataSourceManager.getInstance().roomChatMessage

    /**
     * A null state is dropped; otherwise the refresh is posted rather than run inside the LiveData
     * callback.
     */
    private val mRoomGameStateObserver = Observer<ClientActionRoomGameState> { state ->
        if (state != null) {
            mSafeHandler.post { refreshHigStatus(state) }
        }
    }

    /**
     * A track whose _id is "-1" counts as nothing playing. onAudioServerEvent sets that id on
     * disconnect, which is how this observer stops the album animation. The work is launched on
     * the Main dispatcher.
     */
    private val mCurrentlyPlaying = Observer<DiscoMusicSocketResult.Docs> { docs ->
        GlobalScope.launch(Dispatchers.Main) {
            if (docs != null && docs._id != "-1") {
                mMusicStock.startMusicAnim()
            } else {
                mMusicStock.stopMusicAnim()
            }
        }
    }

    /**
     * Rebuilds the drawer items from the server's sidebar buttons in list order. red_packet,
     * active_pk and lottery map to their own action types; any other type becomes a DrawerAction,
     * but only if it has a non-empty url. Example: [red_packet, lottery, {type "x", url ""}]
     * leaves two items. A null or empty list leaves the drawer empty.
     */
    private val mSidebarButtonListe = Observer<List<VoiceTopicManager.Params.SidebarButton>?> { list ->
        mExpandViewData.clear()
        if (list != null && list.isNotEmpty()) {
            val size = list.size
            for (i in 0 until size) {
                val button = list[i]
                if (TextUtils.equals(button.type, "red_packet")) {
                    mExpandViewData.add(RedPacketAction(mContext, this))
                } else if (TextUtils.equals(button.type, "active_pk")) {
                    // With several active_pk entries, only the last one stays in mPKLiveAction,
                    // which is the instance refreshHigStatus can later re-insert.
                    val pkLiveAction = PKLiveAction(mContext, this)
                    mPKLiveAction = pkLiveAction
                    pkLiveAction.setLiveUrl(VoiceTopicManager.getInstance().getPKLiveURL())
                    mExpandViewData.add(mPKLiveAction!!)
                } else if (TextUtils.equals(button.type, "lottery")) {
                    mExpandViewData.add(LotteryAction(mContext, this))
                    // Each lottery button starts a config fetch; when it arrives, the
                    // LotteryAction icon and name are filled in.
                    updateLotteryConfig()
                } else {
                    if (button.url.length > 0) {
                        val action = DrawerAction(mContext, this)
                        action.updateDrawer(button.type, button.icon, button.url)
                        mExpandViewData.add(action)
                    }
                }
            }
        }
        // Runs even when the list came back empty, so the drawer width always follows the latest
        // list.
        mDrawerView.setWidth()
    }

    /**
     * The order matters. initUIEvent subscribes and registers first. initData needs a non-null
     * mRoomViewContext and wires the drawer to mExpandViewData. The status and refresh calls then
     * push the initial state, and the chat registration comes last.
     */
    init {
        initUIEvent()
        initData()
        initFunction()
        initImagePicker()
        refreshDebugUI(false)
        refreshFunctionGiftAnim()
        setUpDataRoomUserItem()
        initRefresh()
        // The album is created read-only here; setUpDataRoomUserItem only shows or hides it for
        // this user.
        mMusicStock.editable(false)
        setGiftAnimationView(VoiceRoomDataSourceManager.getInstance().giftAnimState)
        mRoomChatMessage.register(this)
    }

    /**
     * Binds the drawer to the shared list and hooks its scroll state: dragging sets touch-speaking
     * on, idle turns it off, and settling leaves it as it is.
     */
    private fun initData() {
        mDrawerView.setNewData(mExpandViewData)
        mDrawerView.setRVOnTouchListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        mRoomViewContext?.updateTouchSpeakingStatus(false)
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        mRoomViewContext?.updateTouchSpeakingStatus(true)
                    }
                }
            }
        })

        // The decoration switch is fetched only while the stored flag is off; a fetched value that
        // is on stops later calls from fetching again.
        if (!VoiceRoomDataSourceManager.getInstance().getDecorate()) {
            roomDecoration()
        }

        updatePacketButtonStatus()
        // The !! throws here if the class was built without a room view context.
        vioceDecot.setViewContext(mRoomViewContext!!)
        // A non-empty decoration id in the global user state is applied right away and marks the
        // decoration as open in the function box.
        if (GlobalUserState.getGlobalState() != null) {
            if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().room_decor_using)) {
                vioceDecot.initData(GlobalUserState.getGlobalState().room_decor_using)
                FunctionBoxManager.setRoomDecorateClose(false)
            }
        }
        mMusicStock.setOnItemClickListener { showDiscoMusicDialog(this) }
    }

    /**
     * Recomputes every function-box status. Each depends on master role, seat or room config,
     * which is why join, seat, owner, master and kick handlers all call this.
     */
    private fun initFunction() {
        refreshPKBtn()
        refreshFunctionKTV()
        refreshWhisperBtn()
        refreshFunctionVideo()
        refreshFunctionTheme()
        refreshFunctionRank()
        refreshRoomDecorate()
    }

    /**
     * Each picker callback is reposted through safeHandler.postSafely to the matching room view
     * context method. The arguments are reordered for it: progress moves percent last, and success
     * passes the key and url after the select key.
     */
    private fun initImagePicker() {
        mWrapImagePicker = WrapImagePicker().apply { initImageFreelyConfig() }
        mWrapImagePicker?.bindMessageCallBack(object : WrapImagePicker.EmptyImageMessagePickerObserver() {
            override fun onPicked(path: String, index: Int) {
                safeHandler.postSafely { mRoomViewContext?.onImagePicked(path, index) }
            }

            override fun onUploadError(path: String, exception: Exception?, selectImageKey: Long) {
                safeHandler.postSafely { mRoomViewContext?.onImageUploadError(path, selectImageKey) }
            }

            override fun onUploadStart(path: String?, selectImageKey: Long) {
                safeHandler.postSafely { mRoomViewContext?.onImageUploadStart(path, selectImageKey) }
            }

            override fun onUploadProgress(path: String, percent: Double, selectImageKey: Long) {
                safeHandler.postSafely { mRoomViewContext?.onImageUploadProgress(path, selectImageKey, percent) }
            }

            override fun onUploadSuccess(path: String, key: String, resultUrl: String, selectImageKey: Long) {
                safeHandler.postSafely { mRoomViewContext?.onImageUploadSuccess(path, selectImageKey, key, resultUrl) }
            }
        })
    }

    /**
     * Asks the server for the disco config and the anchor list; the replies come back through
     * handleGameActionResult as the "config" and "get_anchor_list" actions.
     */
    private fun initRefresh() {
        ServerDiscoAnimation.sendDiscoAction("config")
        ServerDiscoAnimation.sendDiscoAction("get_anchor_list")
    }

    /**
     * Every registration made here has a matching removal in destroy(): LiveData observers, the
     * socket UI handler, RxToolKit subscriptions keyed by this, and EventBus.
     */
    private fun initUIEvent() {
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().getRoomGameState(), mRoomGameStateObserver)
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomConfig.getSidebarButtonListe(), mSidebarButtonListe)
        VoiceRoomDataSourceManager.getInstance().observerLiveData(DiscoMusicLocal.getInstance()?.currentlyPlaying, mCurrentlyPlaying)
        VoiceServerMessageHandler.getInstance().registerUIHandler(this)
        // Looks up the target user's seat position and sends the friend request with it;
        // findUserById's result is used directly.
        RxToolKit.forObject(ViewEvent.RequestAddFriendEvent::class.java, this).action { requestAddFriendEvent: ViewEvent.RequestAddFriendEvent ->
            val position = VoiceRoomDataSourceManager.getInstance().findUserById(requestAddFriendEvent.toUserId).position
            RoomSocketEngineHelper.sendRequestFriendInGame(requestAddFriendEvent.toUserId, position)
        }.register()
        RxToolKit.forObject(DebugEvent.DeveloperShowDebugEvent::class.java, this).action {
            refreshDebugUI(true)
        }.register()
        // Audio engine events are handed to the companion's onAudioServerEvent as posted
        // runnables.
        RxToolKit.forObject(ServerEvent.AudioServerEvent::class.java, this).action { event: ServerEvent.AudioServerEvent ->
            mSafeHandler.postSafely { onAudioServerEvent(event, this) }
        }.register()

        // EventBus delivers the @Subscribe(MAIN) methods below from now until destroy()
        // unregisters this.
        EventBus.getDefault().register(this)
    }

    //点击红包消息
    private fun redPacketInfoClick(id: String) {
        // Users who are neither master nor admin always post EventWithPosition, with position -1
        // when the user isn't found in the room. Master or admin post it only for themselves or
        // for the user on position 0; for anyone else they open VoiceClickMsgDialog, which can
        // receive a null user.
        val userData = VoiceRoomDataSourceManager.getInstance().findUserById(id)
        if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster() && !VoiceRoomDataSourceManager.getInstance().selfIsAdmin()) {
            if (userData != null) {
                EventBus.getDefault().post(VoiceEvent.EventWithPosition(userData.id, userData.position))
            } else {
                EventBus.getDefault().post(VoiceEvent.EventWithPosition(id, -1))
            }
        } else {
            if (PositionHelper.isSelf(id) || userData != null && userData.position == 0) {
                if (userData != null) {
                    EventBus.getDefault().post(VoiceEvent.EventWithPosition(userData.id, userData.position))
                } else {
                    EventBus.getDefault().post(VoiceEvent.EventWithPosition(id, -1))
                }
            } else {
                VoiceClickMsgDialog(mContext, userData, id).show()
            }
        }
    }

    /**
     * Debug labels change only when PLog.enabled is true. With logging off this does nothing.
     */
    private fun refreshDebugUI(show: Boolean) {
        // The show flag is passed through to showDebug, where it picks which state string the
        // label shows.
        val needLog = PLog.enabled
        if (needLog) {
            if (needLog) {
                showDebug(show)
            } else {
                closeDebug()
            }
        }
    }

    private fun refreshFunctionGiftAnim() {
        // Copies the room's stored gift animation state into the function box, the same value init
        // passes to setGiftAnimationView.
        FunctionBoxManager.updateGiftAnimStatus(VoiceRoomDataSourceManager.getInstance().giftAnimState)
    }

    /**
     * Theater status codes: 2 for non-masters; for the master, 1 when the room is wedding, spy or
     * KTV, lacks the whisper right, or is in PK; 0 otherwise.
     */
    private fun refreshWhisperBtn() {
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            if (VoiceRoomConfig.isWeddingRoom() || VoiceRoomConfig.isSpyRoom() || VoiceRoomConfig.isIsKTV() || !VoiceRoomConfig.getRight().canChangeWhisperMode() || VoiceRoomDataSourceManager.getInstance().isPKing) {
                FunctionBoxManager.setTheaterStatus(1)
            } else {
                FunctionBoxManager.setTheaterStatus(0)
            }
        } else {
            FunctionBoxManager.setTheaterStatus(2)
        }
    }

    //获取房间装饰
    private fun roomDecoration() {
        // Errors and null results are ignored; a valid decoration bean is posted to
        // intervalHandler, which stores it.
        ApiManager.switchRoomDecor(ApiResult<RoomDecorationBean> { exception, roomDecorationBean ->
            if (exception == null && roomDecorationBean != null) {
                mSafeHandler.post { intervalHandler(roomDecorationBean) }
            }
        })
    }

    /**
     * Loads the lottery config for the current room id. A response that parses to null returns
     * from the callback and keeps the previous config. Otherwise every LotteryAction in the drawer
     * gets the audio icon and name, provided config and icons are both present.
     */
    private fun updateLotteryConfig() {
        val roomId = VoiceRoomConfig.getRoomId()
        ApiManager.getLotteryConfig(ApiResult<String> { exception, socketResult ->
            if (exception == null) {
                mLotteryConfig = GsonTurnToolKit.fromJsonOrFastjson(LotteryConfig::class.java, socketResult) as LotteryConfig? ?: return@ApiResult
                mSafeHandler.post {
                    mExpandViewData.forEach {
                        if (it is LotteryAction) {
                            if (mLotteryConfig.config != null && mLotteryConfig.config.icons != null) {
                                it.updateLotteryInfo(mLotteryConfig.config.icons.audio, mLotteryConfig.config.name)
                            }
                        }
                    }
                }
            }
        }, roomId)
    }

    /**
     * Mode 0 turns animation off, disables playing and hides the view. Mode 2 enables it, allows
     * playing, places it under the seats and shows it. Any other mode, for example 1, allows
     * playing but keeps the view hidden and not under the seats.
     */
    private fun setGiftAnimationView(mode: Int) {
        when (mode) {
            0 -> {
                giftAnimationView?.updateAnimationAvailable(false, true)
                giftAnimationView?.setIsCanPlay(false)
                giftAnimationView?.setunDerTheSeat(false)
                giftAnimationView?.visibility = View.GONE
            }

            else -> {
                when (mode) {
                    2 -> {
                        giftAnimationView?.updateAnimationAvailable(true, true)
                        giftAnimationView?.setIsCanPlay(true)
                        giftAnimationView?.setunDerTheSeat(true)
                        giftAnimationView?.visibility = View.VISIBLE
                    }
                    else -> {
                        giftAnimationView?.updateAnimationAvailable(false, true)
                        giftAnimationView?.setIsCanPlay(true)
                        giftAnimationView?.setunDerTheSeat(false)
                        giftAnimationView?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * The red packet button is enabled only while the local user is up on a seat.
     */
    private fun updatePacketButtonStatus() {
        if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
            FunctionBoxManager.setPacketStatus(true)
        } else {
            FunctionBoxManager.setPacketStatus(false)
        }
    }

    fun closeDebug() {
        tvAudioType?.visibility = View.GONE
        tvAudioTypeLotton?.visibility = View.GONE
    }

    /**
     * Undoes init in turn: LiveData observers, the game bean, the socket UI handler, RxToolKit
     * subscriptions, EventBus and the chat map. It then destroys the drawer and dialogs, releases
     * the handler and finally the gift view.
     */
    override fun destroy() {
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().getRoomGameState(), mRoomGameStateObserver)
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomConfig.getSidebarButtonListe(), mSidebarButtonListe)
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(DiscoMusicLocal.getInstance()?.currentlyPlaying, mCurrentlyPlaying)
        VoiceRoomDataSourceManager.getInstance().releaseGameNewBean()
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(this)
        RxToolKit.removeSticky(this)
        EventBus.getDefault().unregister(this)
        mRoomChatMessage.unregister(this)
        mDrawerView.destroy()
        mDialogManager.destroy()
        mSafeHandler.release()
        giftAnimationView?.release()
    }

    override fun handleRestoreRoom(messageBean: VoiceMessageBean) {
        // Everything below runs only when the restored payload carries room_info; otherwise the
        // restore is ignored.
        val restoreResult = GsonParser.getGson().fromJson(messageBean.payload.toString(), RestoreResult::class.java)
        if (restoreResult.room_info != null) {
            initFunction()
            initRefresh()
            // Passes the current game state value, which may be null.
            refreshHigStatus(VoiceRoomDataSourceManager.getInstance().roomGameState.value)
            if (!VoiceRoomDataSourceManager.getInstance().getDecorate()) {
                roomDecoration()
            }

            updatePacketButtonStatus()

            // Unlike initData, an empty decoration id here actively clears the decoration view and
            // marks it closed.
            if (!TextUtils.isEmpty(restoreResult.room_info.room_decor_using)) {
                vioceDecot.initData(restoreResult.room_info.room_decor_using)
                FunctionBoxManager.setRoomDecorateClose(false)
            } else {
                //关闭房间装饰
                vioceDecot.clean()
                FunctionBoxManager.setRoomDecorateClose(true)

            }
        }
    }

    /**
     * Every chair in dJComponent's SparseArray refreshes its PK button; the array is walked by
     * index from 0 to size-1.
     */
    override fun handlePkVoteResult(messageBean: VoiceMessageBean?) {
        val keys: SparseArray<RoomChair> = dJComponent.getRoomChairS()
        val size = keys.size()
        for (i in 0 until size) {
            val key = keys.keyAt(i)
            val mRoomChair = keys.valueAt(i)
            mRoomChair.refreshPKBtn()
        }
    }

    /**
     * Join, multi-join, owner change, seat changes and kick-out all re-run initFunction, because
     * each can change the master, seat or room flags behind the statuses.
     */
    override fun handleJoin(messageBean: VoiceMessageBean) {
        initFunction()
    }

    override fun handleMultiJoin(messageBean: VoiceMessageBean?) {
        initFunction()
    }


    override fun handleChangeRoomOwner(mVoiceMessageBean: VoiceMessageBean) {
        initFunction()
    }

    override fun handleUpSeat(messageBean: VoiceMessageBean) {
        initFunction()
    }

    override fun handleDownSeat(messageBean: VoiceMessageBean?) {
        initFunction()
    }

    /**
     * Room-level PK start and stop only affect the whisper button, which is blocked while isPKing.
     */
    override fun handleRoomPKStart(messageBean: VoiceMessageBean?) {
        refreshWhisperBtn()
    }

    /**
     * Refreshes the room PK button, then each chair's PK button, then the whisper status.
     */
    override fun handleStartPK(messageBean: VoiceMessageBean?) {
        refreshPKBtn()

        val keys: SparseArray<RoomChair> = dJComponent.getRoomChairS()
        val size = keys.size()
        for (i in 0 until size) {
            val key = keys.keyAt(i)
            val mRoomChair = keys.valueAt(i)
            mRoomChair.refreshPKBtn()
        }
        refreshWhisperBtn()
    }

    override fun handleStartAnimPK(messageBean: VoiceMessageBean?) {
        refreshPKBtn()
        val keys: SparseArray<RoomChair> = dJComponent.getRoomChairS()
        val size = keys.size()
        for (i in 0 until size) {
            val key = keys.keyAt(i)
            val mRoomChair = keys.valueAt(i)
            mRoomChair.refreshPKBtn()
        }
        refreshWhisperBtn()
    }

    /**
     * Stopping, whether animated or not, hides each chair's vote button instead of refreshing it.
     */
    override fun handleStopAnimPK(messageBean: VoiceMessageBean?) {
        refreshPKBtn()
        val keys: SparseArray<RoomChair> = dJComponent.getRoomChairS()
        val size = keys.size()
        for (i in 0 until size) {
            val key = keys.keyAt(i)
            val mRoomChair = keys.valueAt(i)
            mRoomChair.hidePKVoteBtn()
        }
        refreshWhisperBtn()
    }

    override fun handleStopPK(messageBean: VoiceMessageBean?) {
        refreshPKBtn()
        val keys: SparseArray<RoomChair> = dJComponent.getRoomChairS()
        val size = keys.size()
        for (i in 0 until size) {
            val key = keys.keyAt(i)
            val mRoomChair = keys.valueAt(i)
            mRoomChair.hidePKVoteBtn()
        }
        refreshWhisperBtn()
    }

    override fun handleRoomPKStop(messageBean: VoiceMessageBean?) {
        refreshWhisperBtn()
    }

    override fun handleRoomFalsePKRequest(messageBean: VoiceMessageBean?) {
        if (messageBean != null) {
            // Only code 1000 is acted on; the isTrue=false path ends in refreshWhisperBtn.
            if (messageBean.code == 1000) {
                val mPKRoomApplyResult = GsonTurnToolKit.fromJsonOrFastjson(PKRoomApplyResult::class.java, messageBean.payload.toString()) as PKRoomApplyResult?
                handleRoomPKRequest((mPKRoomApplyResult as PKRoomApplyResult?), false)
            }
        }
    }

    /**
     * The parsed result is passed only when non-null, but handleRoomPKRequest does nothing when
     * isTrue is true.
     */
    override fun handleRoomTruePKRequest(messageBean: VoiceMessageBean?) {
        val mPKRoomApplyResult = GsonTurnToolKit.fromJsonOrFastjson(PKRoomApplyResult::class.java, messageBean?.payload.toString()) as PKRoomApplyResult?
        mPKRoomApplyResult?.let {
            handleRoomPKRequest(mPKRoomApplyResult, true)
        }
    }

    override fun handleUpdateMaster(messageBean: VoiceMessageBean?) {
        // The base handler runs first; the game state refresh and initFunction then read whatever
        // state it has left.
        super.handleUpdateMaster(messageBean)

        refreshHigStatus(VoiceRoomDataSourceManager.getInstance().roomGameState.value)
        initFunction()
    }

    override fun handleGameActionResult(bean: VoiceMessageBean?) {
        super.handleGameActionResult(bean)
        try {
            val obj = bean?.payload

            // The payload is re-serialized with toString and parsed as DiscoMusicSocketResult; a
            // null bean gives a null payload string to the parser.
            val socketResult = GsonTurnToolKit.fromJsonOrFastjson(DiscoMusicSocketResult::class.java, obj.toString()) as DiscoMusicSocketResult?

            if (socketResult?.data != null) {
                val data = socketResult.data
                val type = socketResult.type
                // Only results of type disco_dancing reach the action dispatch below; other types
                // skip straight to the cost update.
                if (TextUtils.equals(type, "disco_dancing")) {
                    // A failure that carries a message shows a toast and returns, which also skips
                    // the money update. A failure with an empty message falls through and is
                    // dispatched like a success.
                    if (!data.success && !TextUtils.isEmpty(data.message)) {
                        ToastToolKit.showSafe(socketResult.data.message)
                        return
                    } else {
                        val action = socketResult.action

                        if (action == "get_server_dj_music") {
                            //获取 点歌列表
                            if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                                mDiscoMusic?.setServerDjMusic(socketResult.data.docs)
                            }
                        } else if (action == "get_self_dj_music" || action == "set_self_dj_music") {
                            //获取 自己歌单列表  // 设置成功
                            mDiscoMusic?.setSelfDjMusic(socketResult.data.dj_data)
                        } else if (action == "start_dj_music") {
                            //开始播放歌曲
                            mDiscoMusic?.setSelfDjMusic(socketResult.start_dj_music_data)
                        } else if (action == "get_anchor_list" || action == "update_anchor") {
                            //获取主播列表
                            mDiscoMusic?.setUpdateAnchorrDancing(socketResult.data.anchor_dancing_list)
                            // For each anchor position, the callback re-sends the join-anchor
                            // action only while the view model has an action pending; position 3,
                            // for example, is sent as the string "3".
                            mDiscoMusic?.setUpdateAnchor(socketResult.data.anchor_list) { i ->
                                if (gameViewModel.actionPending) {
                                    gameViewModel.notifyStringAction("" + i, mDiscoMusic.getActionDefault("DiscoActionTypeJoinAnchorPosition"))
                                }
                            }
                        } else if (action == "update_dj") {
                            //更新 DJ
                            mDiscoMusic?.setUpdateDj(socketResult.data.dj)

                        } else if (action == "config") {
                            //更新配置
                            socketResult.data?.config?.let {
                                mDiscoMusic?.setConfig(it, gameViewModel)
                            }

                        } else if (action == "disco_action" || action == "gift_event") {

                            // If type_key names an action group, each non-null entry of its
                            // action_list is handled with its own index, so its parameters come
                            // from field_list at that index. Otherwise the type_key itself is
                            // handled with the parameters in data.field.
                            val interactReault = mDiscoMusic?.getactionGroupMap(socketResult.data?.type_key)
                            if (interactReault != null) {
                                interactReault.action_list.forEachIndexed { index, action ->
                                    if (action != null) {
                                        handleActionInList(action, index, socketResult)
                                    }
                                }
                            } else {
                                socketResult.data?.type_key?.let { handleTypeKey(it, socketResult) }
                            }

                        }
                    }
                }
            }

            // Any non-empty cost_result.left posts an UpdateMoney event, whatever the result type,
            // as long as parsing got this far.
            val left = socketResult?.data?.cost_result?.left
            if (left != null) {
                val listCount = socketResult.data?.cost_result?.left?.size ?: 0
                if (listCount > 0) {
                    EventBus.getDefault().run {
                        post(VoiceEvent.UpdateMoney(socketResult.data?.cost_result?.left))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PLog.d("VoiceRoomVideoFragment === handleGameActionResult", e.message + "---")
        }
    }

    // Once the dancer has joined the pool, wait briefly and then bind the anchor list to the join-anchor action.
    private fun joinAnchorAfterDancePool() {
        // Waits 200 ms after joining the dance pool, then binds the anchor list so that tapping
        // position i sends the join-anchor action with "i". Unlike the anchor update path, there
        // is no actionPending check.
        mSafeHandler.postDelaySafely({
            mDiscoMusic?.setUpdateAnchorList { i ->
                gameViewModel.notifyStringAction("" + i, mDiscoMusic.getActionDefault("DiscoActionTypeJoinAnchorPosition"))
            }
        }, 200L)
    }

    /**
     * Group variant of the dispatch: it is the action name that is matched, and each case reads
     * its parameters from field_list at the action's position in the group. Example: for
     * action_list [A, B], B reads field_list[1]. Unknown names fall through the when and do
     * nothing.
     */
    private fun handleActionInList(it: String, index: Int, socketResult: DiscoMusicSocketResult) {
        when (it) {
            "DiscoActionTypeBiggerRole" -> {
                // Passes the cooldown and float parameter with the action name itself as the key.
                gameViewModel.notifyCooldownFloat(socketResult.data?.field?.field_list?.get(index)?.cooldown, socketResult.data?.field?.field_list?.get(index)?.fieldFloat, it)
            }
            "DiscoActionTypeChangeRole" -> {
                gameViewModel.notifyFieldInt(socketResult.data?.field?.field_list?.get(index)?.fieldInt,mDiscoMusic?.getActionDefault(it))
            }

            "DiscoActionTypeClearDancePool" -> {
                gameViewModel.notifyDefaultAction()
            }

            "DiscoActionTypeDancingWithAnchor" -> {
                // Sends one notifyCooldownTop per anchor id in dancing_anchor_list; all of them
                // share the time and isTop of this index.
                socketResult.data?.field?.dancing_anchor_list?.forEach { anchorId ->
                    gameViewModel.notifyCooldownTop(socketResult.data?.field?.field_list?.get(index)?.time, socketResult.data?.field?.field_list?.get(index)?.isTop,anchorId,mDiscoMusic?.getActionDefault(it))
                }
            }

            "DiscoActionTypeEffectRole" -> {
                gameViewModel.notifyCooldownType0(socketResult.data?.field?.field_list?.get(index)?.cooldown, it)
            }

            "DiscoActionTypeFlyRole" -> {
                gameViewModel.notifyCooldownType2(socketResult.data?.field?.field_list?.get(index)?.cooldown, it)
            }

            "DiscoActionTypeJoinAnchorPosition" -> {
                mDiscoMusic?.joinAnchor(gameViewModel)
            }

            "DiscoActionTypeJoinDancePool" -> {
                // The callback handed to the view model schedules the delayed anchor binding; the
                // shown action list is refreshed right away, without waiting for that callback.
                gameViewModel.notifyDiscoWithCallback(socketResult.data?.field?.field_list?.get(index)?.fieldStr,mDiscoMusic?.getActionDefault(it)) {
                    joinAnchorAfterDancePool()
                }
                mDiscoMusic?.updateShowActionlist(gameViewModel)
            }

            "DiscoActionTypeLeaveAnchorPosition" -> {
                gameViewModel.notifyFieldStrAction(socketResult.data?.field?.field_list?.get(index)?.fieldStr,mDiscoMusic?.getActionDefault(it))
                mDiscoMusic?.leaveAnchor(gameViewModel)
            }

            "DiscoActionTypeLeaveDancePool" -> {
                // Order: end the disco on the view model, refresh the shown actions, then leave
                // any anchor position.
                gameViewModel.notifyDiscoEnded(socketResult.data?.field?.field_list?.get(index)?.fieldStr,mDiscoMusic?.getActionDefault(it))
                mDiscoMusic?.updateShowActionlist(gameViewModel)
                mDiscoMusic?.leaveAnchor(gameViewModel)
            }

            "DiscoActionTypeMoveRole" -> {
                gameViewModel.notifyCooldownFloatClamped(socketResult.data?.field?.field_list?.get(index)?.cooldown, socketResult.data?.field?.field_list?.get(index)?.fieldFloat, it)
            }

            "DiscoActionTypeNamedRole" -> {
                // The role comes from local state rather than from the payload.
                val role = mDiscoMusic?.getRole()
                gameViewModel.notifyNamedRole(socketResult.data?.field?.field_list?.get(index)?.cooldown, role,mDiscoMusic?.getActionDefault(it))
            }

            "DiscoActionTypeSpecialRole" -> {
                gameViewModel.notifySpecialRole(socketResult.data?.field?.field_list?.get(index)?.cooldown,mDiscoMusic?.getActionDefault(it))
            }

            "DiscoActionTypeSwitchMusic" -> {
                gameViewModel.notifySwitchMusic()
            }

            "DiscoActionTypeUpDJ"->{
                gameViewModel.notifyUpDJ(socketResult.data?.field?.field_list?.get(index)?.fieldInt,mDiscoMusic?.getActionDefault(it))
            }
        }
    }

    /**
     * Single-key variant of handleActionInList with the same cases. Parameters come straight from
     * data.field, and data.type_key is passed wherever the group variant passes the action name.
     */
    private fun handleTypeKey(key: String, socketResult: DiscoMusicSocketResult) {
        when (key) {
            "DiscoActionTypeBiggerRole" -> {
                gameViewModel.notifyCooldownFloat(socketResult.data?.field?.cooldown, socketResult.data?.field?.fieldFloat, socketResult.data.type_key)
            }
            "DiscoActionTypeChangeRole" -> {
                gameViewModel.notifyFieldInt(socketResult.data?.field?.fieldInt,mDiscoMusic?.getActionDefault(socketResult.data.type_key))
            }

            "DiscoActionTypeClearDancePool" -> {
                gameViewModel.notifyDefaultAction()
            }

            "DiscoActionTypeDancingWithAnchor" -> {
                socketResult.data?.field?.dancing_anchor_list?.forEach {
                    gameViewModel.notifyCooldownTop(socketResult.data?.field?.time, socketResult.data?.field?.isTop,it,mDiscoMusic?.getActionDefault(socketResult.data.type_key))
                }
            }

            "DiscoActionTypeEffectRole" -> {
                gameViewModel.notifyCooldownType0(socketResult.data?.field?.cooldown, socketResult.data.type_key)
            }

            "DiscoActionTypeFlyRole" -> {
                gameViewModel.notifyCooldownType2(socketResult.data?.field?.cooldown, socketResult.data.type_key)
            }

            "DiscoActionTypeJoinAnchorPosition" -> {
                mDiscoMusic?.joinAnchor(gameViewModel)
            }

            "DiscoActionTypeJoinDancePool" -> {
                gameViewModel.notifyDiscoWithCallback(socketResult.data?.field?.fieldStr,mDiscoMusic?.getActionDefault(socketResult.data.type_key)) {
                    joinAnchorAfterDancePool()
                }
                mDiscoMusic?.updateShowActionlist(gameViewModel)
            }

            "DiscoActionTypeLeaveAnchorPosition" -> {
                gameViewModel.notifyFieldStrAction(socketResult.data?.field?.fieldStr,mDiscoMusic?.getActionDefault(socketResult.data.type_key))
                mDiscoMusic?.leaveAnchor(gameViewModel)
            }

            "DiscoActionTypeLeaveDancePool" -> {
                gameViewModel.notifyDiscoEnded(socketResult.data?.field?.fieldStr,mDiscoMusic?.getActionDefault(socketResult.data.type_key))
                mDiscoMusic?.updateShowActionlist(gameViewModel)
                mDiscoMusic?.leaveAnchor(gameViewModel)

            }

            "DiscoActionTypeMoveRole" -> {
                gameViewModel.notifyCooldownFloatClamped(socketResult.data?.field?.cooldown, socketResult.data?.field?.fieldFloat, socketResult.data.type_key)
            }

            "DiscoActionTypeNamedRole" -> {
                val role = mDiscoMusic?.getRole()
                gameViewModel.notifyNamedRole(socketResult.data?.field?.cooldown, role,mDiscoMusic?.getActionDefault(socketResult.data.type_key))
            }

            "DiscoActionTypeSpecialRole" -> {
                gameViewModel.notifySpecialRole(socketResult.data?.field?.cooldown,mDiscoMusic?.getActionDefault(socketResult.data.type_key))
            }

            "DiscoActionTypeSwitchMusic" -> {
                gameViewModel.notifySwitchMusic()
            }

            "DiscoActionTypeUpDJ"->{
                gameViewModel.notifyUpDJ(socketResult.data?.field?.fieldInt,mDiscoMusic?.getActionDefault(socketResult.data.type_key))
            }
        }
    }

    /**
     * PK live status codes: 0 for non-masters; for the master, 3 when rights are missing, PK isn't
     * supported or the room is spy, and 1 otherwise. A dating room then forces 0 in every case;
     * for example, a master in a dating room goes to 1 and is then overwritten with 0.
     */
    fun refreshPKBtn() {
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            if (VoiceRoomConfig.getRight() == null || !VoiceRoomConfig.getRight().supportPK() || VoiceRoomConfig.isSpyRoom()) {
                FunctionBoxManager.setPKLiveStatus(3)
            } else {
                FunctionBoxManager.setPKLiveStatus(1)
            }
        } else {
            FunctionBoxManager.setPKLiveStatus(0)
        }
        if (VoiceRoomConfig.getDating()) {
            FunctionBoxManager.setPKLiveStatus(0)
        }
    }


    /**
     * Only the false-request path changes anything: it refreshes the whisper button.
     */
    fun handleRoomPKRequest(mPKRoomApplyResult: PKRoomApplyResult?, isTrue: Boolean) {
        if (isTrue) {

        } else {
            refreshWhisperBtn()
        }
    }

    override fun handleAddFriend(messageBean: VoiceMessageBean?) {
        // The dialog opens only for the latest add-friend bean that is not yet handled; the
        // message itself is not read.
        val mVoiceAddFriendBean = VoiceRoomDataSourceManager.getInstance().latestAddFriendBean
        if (!mVoiceAddFriendBean.isHandle) {
            VoiceFriendDialog(mContext, mVoiceAddFriendBean.id).show()
        }
    }

    override fun handleUpdateConfig(bean: VoiceMessageBean?) {
        super.handleUpdateConfig(bean)
        // Outside a disco-dancing room, the config update leaves this view's state as it is.
        if (VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom) {
            initFunction()
            initRefresh()
            refreshHigStatus(VoiceRoomDataSourceManager.getInstance().roomGameState.value)

        }
    }

    override fun handleUpdateTitle(bean: VoiceMessageBean?) {
        super.handleUpdateTitle(bean)
        // When the room stops being a disco room, any pending action is cleared and ended. The
        // master additionally releases the music player and resets to the default action. Every
        // user then sends the leave-dance-pool key to the server.
        if (!VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom) {
            if (gameViewModel.actionPending) {
                gameViewModel.actionPending = false
                gameViewModel.notifyDiscoEnded(null, null)
            }
            if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                DiscoMusicPlayManger.getInstance()?.release()
                gameViewModel.notifyDefaultAction()
            }
            ServerDiscoAnimation.sendTypeKey("DiscoActionTypeLeaveDancePool")
        }
    }

    override fun handleKickOut(messageBean: VoiceMessageBean) {
        initFunction()
    }

    override fun handleSilence(bean: VoiceMessageBean?) {
        super.handleSilence(bean)
        // Only a master in a silenced room stops music: the automatic lists are reset, the current
        // track cleared and the player released.
        if (VoiceRoomDataSourceManager.getInstance().isSilence() && VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            DiscoMusicLocal.getInstance()?.setAutomaticPlayLists(0, 0)
            DiscoMusicLocal.getInstance()?.setCurrentlyPlaying(null)
            DiscoMusicPlayManger.getInstance()?.release()
        }
    }

    override fun handleRoomDecor(bean: VoiceMessageBean?) {
        if (bean != null) {
            // Code 1000 applies the new decoration type and stores it in the global state that
            // initData reads. Any other code only shows the server message when there is one. A
            // null bean is ignored.
            if (bean.code == 1000) {
                val update: ServerActionUpdateConfig = GsonParser.getGson().fromJson(bean.payload.toString(), ServerActionUpdateConfig::class.java)
                vioceDecot.initData(update.room_decor_type)
                GlobalUserState.getGlobalState().room_decor_using = update.room_decor_type
                FunctionBoxManager.setRoomDecorateClose(false)
            } else {
                if (!TextUtils.isEmpty(bean.message)) {
                    ToastToolKit.showSafe(bean?.message)
                }
            }
        }
    }

    override fun handleCloseRoomDecor(bean: VoiceMessageBean?) {
        if (bean != null) {
            // On success the decoration is cleared and the global state gets an empty id, so a
            // later initData skips applying it.
            if (bean.code == 1000) {
                //关闭房间装饰
                vioceDecot.clean()
                GlobalUserState.getGlobalState().room_decor_using = ""
                FunctionBoxManager.setRoomDecorateClose(true)
            } else {
                if (!TextUtils.isEmpty(bean.message)) {
                    ToastToolKit.showSafe(bean?.message)
                }
            }
        }
    }

    /**
     * Restarts the upload for a failed image with the room id, its path and its select key; a null
     * event gives a null path and key 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioConfigUpdate(err: ActivityEvent.ImageErr?) {
        mWrapImagePicker?.startUpLoad(VoiceRoomConfig.getRoomId(), err?.path, safeHandler, err?.selectImageKey ?: 0L)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setGiftAnimSwitchEvent(openClose: AnimationEvent.GiftAnimSwitchEvent) {
        // Applies the mode rules of setGiftAnimationView to the switched state.
        setGiftAnimationView(openClose.state)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendPicEvent(picker: ActivityEvent.SendPicEvent?) {
        // The picker is started only when the context is an Activity; any other context ignores
        // the request.
        if (mContext is Activity) {
            mWrapImagePicker?.startPick(mContext);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFuckPK(pk: PKRoomEvent.PKRoomApplyCountDownEndRefreshEvent?)
    {
        // When the PK apply countdown ends, the whisper status is recomputed.
        refreshWhisperBtn()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun launchLottery(lottery: ActivityEvent.LotteryLaunchEvent?) {

        // Opens the lottery page only after a config has loaded, with the room id as owner id and
        // the config's url. It always refetches the config afterwards, so the next launch uses
        // fresher data.
        if (mLotteryConfig.config != null) {
            val ownerId = VoiceRoomConfig.getRoomId()
            val url = mLotteryConfig.config.url
            LotteryActivity.start(mContext, ownerId, url)
        }
        updateLotteryConfig()
    }

    fun getMContext(): Context {
        return mContext
    }

    fun getGameViewModel(): DiscoGameViewModel {
        return gameViewModel
    }

    override fun onUpdate(method: Int) {

        // The method code is ignored; any update redraws the whole drawer.
        mDrawerView.notifyDataSetChanged()
    }

    fun refreshRoomDecorate() {

        // Same rule as intervalHandler: the decorate animation runs only for the master while
        // decoration is on.
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() && VoiceRoomDataSourceManager.getInstance().getDecorate()) {
            FunctionBoxManager.setRoomDecorateAnimStatus(true, null);
        } else {
            FunctionBoxManager.setRoomDecorateAnimStatus(false, null);
        }
    }

    fun getMRoomViewContext(): VoiceRoomViewContext? {
        return mRoomViewContext
    }

    /**
     * The state argument is not read; only the dating flag decides. In a dating room, the
     * PKLiveAction's index goes into mPKSize and the drawer is told of the removal before the list
     * drops it. The return leaves the whole method at once, so the forEach never advances past the
     * removal. Example: [RedPacket, PK, Lottery] becomes [RedPacket, Lottery] with mPKSize 1.
     * Outside dating, the action is re-added at mPKSize if it is missing.
     */
    fun refreshHigStatus(gameState: ClientActionRoomGameState?) {
        if (VoiceRoomConfig.getDating()) {
            mExpandViewData.forEach {
                if (it is PKLiveAction) {
                    mPKSize = mExpandViewData.indexOf(it)
                    mDrawerView.notifyItemRemoved(mExpandViewData.indexOf(it))
                    mExpandViewData.remove(it)
                    return
                }
            }
        } else {
            mPKLiveAction?.run {
                if (!mExpandViewData.contains(this)) {
                    mDrawerView.addData(this, mPKSize)
                }
            }
        }
    }

    /**
     * KTV status codes: 0 for non-masters; for the master, 1 in a KTV room and 2 otherwise.
     */
    fun refreshFunctionKTV() {
        when {
            VoiceRoomDataSourceManager.getInstance().selfIsMaster() -> {
                if (VoiceRoomConfig.isIsKTV()) {
                    FunctionBoxManager.updateKTVStatus(1)
                } else {
                    FunctionBoxManager.updateKTVStatus(2)
                }
            }
            else -> FunctionBoxManager.updateKTVStatus(0)
        }
    }

    fun refreshFunctionVideo() {
        // Video status codes: 1 when video display is on, the user is master and has the video
        // right; 3 with display on and master but no right; 0 in every other case.
        when {
            VoiceRoomConfig.getVideoDisplay() && VoiceRoomDataSourceManager.getInstance().selfIsMaster() -> {
                if (VoiceRoomConfig.getVideoRight()) {
                    FunctionBoxManager.updateVideoStatus(1)
                } else {
                    FunctionBoxManager.updateVideoStatus(3)
                }
            }
            else -> FunctionBoxManager.updateVideoStatus(0)
        }
    }

    fun refreshFunctionTheme() {
        // The master gets theme status 0 and the theme action set; everyone else gets 2.
        when {
            VoiceRoomDataSourceManager.getInstance().selfIsMaster() -> {
                FunctionBoxManager.setThemeStatus(0)
                FunctionBoxManager.setThemAction()
            }
            else -> FunctionBoxManager.setThemeStatus(2)
        }
    }

    fun refreshFunctionRank() {
        when {
            // Rank status codes: for the master outside multi-screen, 1 when the room rank is open
            // and 2 when closed; 0 otherwise.
            VoiceRoomDataSourceManager.getInstance().selfIsMaster() && !VoiceRoomDataSourceManager.getInstance().isMultiScreen -> {
                if (VoiceRoomConfig.getRight().isRoomRankOpen) {
                    FunctionBoxManager.updateRankStatus(1)
                } else {
                    FunctionBoxManager.updateRankStatus(2)
                }
            }
            else -> FunctionBoxManager.updateRankStatus(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendPicEvent(disco: ActivityEvent.SendEndSudDisco?) {
        // Ending the disco from outside clears the pending flag first, then notifies the end with
        // no field or default action, the same steps handleUpdateTitle takes.
        if (gameViewModel.actionPending) {
            gameViewModel.actionPending = false
            gameViewModel.notifyDiscoEnded(null, null)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPacketNewEvent(event: RedpacketEvent.RedPacketNewEvent) {
        // Every RedPacketAction in the drawer switches mode from the event status.
        mExpandViewData.forEach {
            if (it is RedPacketAction) {
                if (event.status) {
                    it.setMode(1); // 有红包
                } else {
                    it.setMode(0); // 无红包
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPacketCheck(event: RedpacketEvent.RedPacketCheck) {
        // The error and visibility helpers run before the dialog is built; visibility is true only
        // for a room manager. A click on a user in the dialog goes to redPacketInfoClick.
        RedPacketServiceHelper.showRedPacketError(event.id)
        RedPacketServiceHelper.setRedPacketVisible(VoiceRoomDataSourceManager.getInstance().selfIsManager())

        var dialog = RedPacketServiceHelper.showRedPacketInfo(mContext, event.id, event.cover_type, Action<String> { userId ->
            redPacketInfoClick(userId)
        })
        // The dialog is shown with whichever activity type hosts this view; with any other context
        // it is built but not shown.
        if (dialog != null && mContext is VoiceRoomActivity) {
            dialog.show((mContext as VoiceRoomActivity).supportFragmentManager, "red_packet_info");
        }
        if (dialog != null && mContext is VoiceSlideActivity) {
            dialog.show((mContext as VoiceSlideActivity).supportFragmentManager, "red_packet_info")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioConfigUpdate(update: VoiceEvent.AudioConfigUpdate?) {
        // Seat status can change with an audio config update, so the red packet button state is
        // recomputed.
        updatePacketButtonStatus()
    }

    override fun onMessageAdded(p: Int, item: SystemMessageItem?) {
        // Only messages whose sender id equals the local user id are forwarded, and only when that
        // id is non-empty. A message with no user gets id "", and an empty local id never matches.
        val user = item?.user
        val userId = user?.id ?: ""
        val selfUserId = GlobalUserState.getGlobalState().userId
        if (!TextUtils.isEmpty(selfUserId) && TextUtils.equals(selfUserId, userId)) {
            mSafeHandler.postSafely { gameViewModel.notifyChatMessage(item?.msg) }
        }
    }

    override fun onMessageClear(p: Int) {

    }

    override fun onMessageUpdated(p: Int, item: SystemMessageItem?) {
    }

    override fun onMessageRemoved(p: Int, item: SystemMessageItem?) {
    }

    override fun onMessageRemovedRange(p: Int, count: Int) {
    }

    public fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are forwarded only when the picker exists and the context is an Activity.
        if (mWrapImagePicker != null) {
            if (mContext is Activity)
                mWrapImagePicker?.onActivityResult(mContext, requestCode, resultCode, data);
        }
    }

    fun onResume() {
    }

    fun showDebug(show: Boolean) {
        // The two debug buttons are looked up once; after that only visibility, text and click
        // handlers are reset on each call.
        if (tvAudioType == null) {
            tvAudioType = mRoomGameContainer.findViewById(R.id.tv_audio_type)
            tvAudioTypeLotton = mRoomGameContainer.findViewById(R.id.tv_audio_type_lotton)

        }
        tvAudioType?.visibility = View.VISIBLE
        var state = if (show) "已连接" else "未连接"
        // The label shows the engine type followed by the connected or disconnected string chosen
        // from show.
        tvAudioType?.text = OrbitEngineManager.INSTANCE.getEngineType() + state
        tvAudioType?.setOnClickListener {
            // Tapping the label plays a fixed audio url through the GME engine.
            GmeEngineManager.getGmeEngine().play("https://audio.example/songs/5975bf819edab70011dee454/2018-10-05_01_54_23.mp3", 1)
        }

        tvAudioTypeLotton?.visibility = View.VISIBLE
        tvAudioTypeLotton?.setOnClickListener { }

    }

    /**
     * The master sees the album. If the room isn't silenced and nothing is playing, the first
     * server track starts when the server list is non-empty; otherwise the user's own list and the
     * server list (from the current skip offset) are requested and automatic play is marked.
     * Non-masters have the album hidden and any current track cleared and its player released.
     */
    fun setUpDataRoomUserItem() {
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            mMusicStock.show()
            if (!VoiceRoomDataSourceManager.getInstance().isSilence) {
                val docs = DiscoMusicLocal.getInstance()?.currentlyPlaying?.value
                // Auto-start needs both no current track and musicPlaying == false. A null
                // player manager makes this comparison false, so nothing starts.
                if (docs == null && DiscoMusicPlayManger.getInstance()?.musicPlaying == false) {
                    val select = DiscoMusicLocal.getInstance()?.getServerDjMusic()?.value
                    // The list is read again for the size check; an empty list goes to the request
                    // branch just as a null one does.
                    if (select != null && (DiscoMusicLocal.getInstance()?.getServerDjMusic()?.value?.size ?: 0) > 0) {
                        val firstdoc = DiscoMusicLocal.getInstance()?.getServerDjMusic()?.value?.get(0)
                        DiscoMusicLocal.getInstance()?.setAutomaticPlayLists(0, 0)
                        DiscoMusicLocal.getInstance()?.setCurrentlyPlaying(firstdoc)
                        firstdoc?.play_url?.let { DiscoMusicPlayManger.getInstance()?.playMusic(it) }

                    } else {
                        ServerDiscoAnimation.sendDiscoAction("get_self_dj_music")
                        mDiscoMusic?.let { ServerDiscoAnimation.requestServerDjMusic(it.getSkip()) }
                        DiscoMusicLocal.getInstance()?.setIsAutomaticSongPlaying()
                    }
                }
            }
        } else {
            mMusicStock.hide()
            val docs = DiscoMusicLocal.getInstance()?.currentlyPlaying?.value
            if (docs != null) {
                DiscoMusicLocal.getInstance()?.setAutomaticPlayLists(0, 0)
                DiscoMusicLocal.getInstance()?.setCurrentlyPlaying(null)
                DiscoMusicPlayManger.getInstance()?.release()
            }
        }
    }

    /**
     * Static entry points that take the view as a parameter, so they can run after a post or be
     * called from Java.
     */
    companion object {
        /** The audio engine state: action 0 is disconnected, 1 connected. */
        @JvmStatic
        fun onAudioServerEvent(event: ServerEvent.AudioServerEvent?, view: VoiceMainDiscoViewNew?) {
            // A null view makes the whole handler return before the action is read.
            with(view ?: return) {
                // Action 0 drives the debug label to "未连接". It also sets the stored track's _id to
                // "-1" and re-publishes it, which makes mCurrentlyPlaying stop the album
                // animation. Setting musicPlaying true makes the auto-start condition in
                // setUpDataRoomUserItem false. Any action other than 0 or 1 is ignored.
                when (event?.action) {
                    0 -> {
                        refreshDebugUI(false)
                        val manger = DiscoMusicPlayManger.getInstance()
                        if (manger != null) {
                            manger.musicPlaying = true
                        }
                        val docs = DiscoMusicLocal.getInstance()?.currentlyPlaying?.value
                        if (docs != null) {
                            docs._id = "-1"
                        }
                        DiscoMusicLocal.getInstance()?.setCurrentlyPlaying(docs)
                        mMusicStock.stopMusicAnim()
                    }
                    1 -> refreshDebugUI(true)
                }
            }
        }

        @JvmStatic
        fun sendFriendRequest(requestAddFriendEvent: ViewEvent.RequestAddFriendEvent) {
            // Same lookup and send as the RxToolKit friend request handler in initUIEvent.
            val position = VoiceRoomDataSourceManager.getInstance().findUserById(requestAddFriendEvent.toUserId).position
            RoomSocketEngineHelper.sendRequestFriendInGame(requestAddFriendEvent.toUserId, position)
        }

        @JvmStatic
        fun changeGameState(view: VoiceMainDiscoViewNew?, state: ClientActionRoomGameState?) {
            // Null view is ignored; the state is passed on, although refreshHigStatus decides only
            // by the dating flag.
            view?.refreshHigStatus(state)
        }

        /** The chat text of a message the local user sent goes to the game view model. */
        @JvmStatic
        fun addSystemMsg(view: VoiceMainDiscoViewNew?, item: SystemMessageItem?) {
            // This helper forwards the msg of any item without checking the sender; the self-only
            // filter exists only in onMessageAdded.
            view?.gameViewModel?.notifyChatMessage(item?.msg)
        }

        @JvmStatic
        fun showDiscoMusicDialog(view: VoiceMainDiscoViewNew) {
            with(view) {
                val fragment: BaseDialogFragment = DiscoMusicBottomFragmentDialog()
                // The dialog uses the fragment manager of whichever activity type the room view
                // context belongs to; any other context, or a null room context, shows nothing.
                if (mRoomViewContext?.getContext() is VoiceSlideActivity) {
                    val supportFragmentManager = (mRoomViewContext?.getContext() as VoiceSlideActivity).supportFragmentManager
                    fragment.show(supportFragmentManager, "disco_music_bottom")
                } else if (mRoomViewContext?.getContext() is VoiceRoomActivity) {
                    val supportFragmentManager = (mRoomViewContext?.getContext() as VoiceRoomActivity).supportFragmentManager
                    fragment.show(supportFragmentManager, "disco_music_bottom")
                }
            }
        }

        /** The room decoration switch arrived: stored, and the decorate animation runs only for the master with decoration on. */
        @JvmStatic
        fun intervalHandler(roomDecorationBean: RoomDecorationBean) {
            // The is_open flag is stored before the check, so getDecorate() here reflects it, and
            // later calls in initData and handleRestoreRoom no longer refetch when it is true.
            VoiceRoomDataSourceManager.getInstance().setDecorate(roomDecorationBean.is_open)
            if ((VoiceRoomDataSourceManager.getInstance().selfIsMaster() && VoiceRoomDataSourceManager.getInstance().getDecorate())) {
                FunctionBoxManager.setRoomDecorateAnimStatus(true, null);
            } else {
                FunctionBoxManager.setRoomDecorateAnimStatus(false, null);
            }
        }
    }
}
