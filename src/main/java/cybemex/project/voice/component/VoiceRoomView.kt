/*
 * Drives the main screen of a voice room: it binds the room's child views, builds the ViewPager2
 * page layout that fits the room type, and keeps overlays in step with room state, such as gift
 * animations, the PK call, the game container, the music album, entry and welcome effects and the
 * mention prompt. The constructor does all wiring in one pass: it looks up views, picks a layout
 * through switchPagersTo, and registers with EventBus, the socket message handler, RxToolKit and
 * the room game state LiveData. Page state is shared through mCurPagerType, mPageList and
 * pagePosition, and getPagers reuses fragments already in mPageList, so a layout switch keeps
 * their instances. Swipe permission is recomputed from canSlide, intercept and the game state
 * whenever a page event or related event arrives. release undoes the registrations made in init
 * and initListener and tears down the views created here.
 */
package cybemex.project.voice.component

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.widget.ViewPager2
import cn.sytarex.support.SharePreStoreUtils
import com.R
import com.garteria.RxToolKit
import com.mirezo.action.Action
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cybemex.project.common.dialog.BillboardActivityDialog
import cybemex.project.common.effect.AnimationEvent
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.effect.SecondAnimationViewGroup
import cybemex.project.common.effect.entereffect.EnterEffectBean
import cybemex.project.common.effect.entereffect.EnterEffectView
import cybemex.project.common.effect.roomwelcome.RoomWelcomeInfo
import cybemex.project.common.effect.roomwelcome.RoomWelcomeView
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.event.RedpacketEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.common.seatapply.view.PetCallApplyView
import cybemex.project.common.show.fragment.RtcVideoFragment
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.Utils
import cybemex.project.common.viewpage2.FragmentStateAdapter
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.gdx.xiuxian.RoomWebGLView
import cybemex.project.hig.fragment.VoiceRoomHIGFragment
import cybemex.project.hig.fragment.VoiceRoomKTVFragment
import cybemex.project.hig.manager.HigApiManager
import cybemex.project.hig.model.HigSudGameConfig
import cybemex.project.hig.view.HIGView
import cybemex.project.music.MusicStock
import cybemex.project.music.view.MusicAlbumView
import cybemex.project.voice.component.VoiceRoomViewContext.Pager
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.contextpatch.AnonyFMPatchContext
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.dj.fragment.VoiceDJFragment
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.fragment.VoiceRoomFragment
import cybemex.project.voice.fragment.VoiceRoomInfoFragment
import cybemex.project.voice.fragment.VoiceRoomMainFragmentNew
import cybemex.project.voice.fragment.VoiceRoomMsgFragment
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.ktv.KTVMusicStockFragment
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.packet.PacketView
import cybemex.project.voice.pk.PKCallView
import cybemex.project.voice.pk.PKControlView
import cybemex.project.voice.pk.roompk.PKRoomApplyView
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.video.VoiceRoomVideoFragment
import cybemex.project.voice.view.VoiceRoomBulletMessageManager
import cybemex.project.voice.wedding.RoomWeddingView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.LogStringUtils
import unnamed.MessageFormatUtil

/**
 * Serves as its own ViewPager2 page callback and as the touch-speaking listener of
 * mRoomViewContext, so page selection and push-to-talk both feed the same swipe lock.
 */
class VoiceRoomView(val mRoomRootView: View) : ViewPager2.OnPageChangeCallback(), VoiceTouchSpeakingStatusListener {

    /**
     * Created from the root view's context and handed to every page fragment as viewContext by
     * getPagers; destroyed in release.
     */
    private var mRoomViewContext: VoiceRoomViewContext

    private var mViewPager: ViewPager2
    private var mPagerIndex: LinearLayout
    var mAnimationViewGroup: AnimationViewGroup
    private var mSecondAnimationViewGroup: SecondAnimationViewGroup
    private var mBulletMessage: VoiceRoomBulletMessageManager
    var mPkControlView: PKControlView
    private val mPkCallView: PKCallView
    private var mExpendTipContainer: FrameLayout
    private var mExpendTipOk: View
    /**
     * The same list object the adapter stores as mFragments, so changes here change what the pager
     * shows; switchPagersTo refills it in place before dispatching DiffUtil updates.
     */
    private var mPageList: MutableList<VoiceRoomFragment>
    private var mPetCallApplyView: PetCallApplyView
    private var mRoomGameContainer: FrameLayout
    private var mRoomGameSmall: View
    private var mRoomGameClose: View
    /**
     * Dot indicators, rebuilt by initPagerIndex with one ImageView per page (3, 4 or 2); the three
     * created in init are never added to mPagerIndex.
     */
    private var mPagerIndexView: Array<ImageView>
    var musicPlayContext: AnonyFMPatchContext
    private var enterEffect: EnterEffectView? = null

    /**
     * Layout codes passed to switchPagersTo and kept in mCurPagerType. NONE_PAGER is only the
     * starting value, so the first switch never hits the same-type early return. A code that
     * matches none of these makes switchPagersTo change no pages, though it still updates the
     * bullet board and dot row.
     */
    var NONE_PAGER = 0x0000
    val SINGLE_PAGER = 0x0001
    val HIG_PAGERS = 0x0004
    val THREE_PAGERS = 0x0003
    val KTV_PAGERS = 0x0005
    val VIDEO_PAGERS = 0x0006
    val DJ_PAGERS = 0x0007
    val VIDEO_LIVE_BROADCAST = 0x0008

    /**
     * True while the last page of the current layout is selected; set in onPageSelected and read
     * when a drag settles in onPageScrollStateChanged.
     */
    private var isSpeak = false
    /**
     * Set once by initPager after the first layout is built, so it only affects a later switch to
     * HIG_PAGERS, which then opens on the game page (index 2) and clears the flag.
     */
    private var jumpHig = false
    private var mViewPagerAdapter: VoiceRoomViewPagerAdapter? = null
    var mPacketView: PacketView? = null
    /**
     * Current layout code; switchPagersTo only updates it when a FragmentActivity was found, and
     * every click and scroll handler branches on it.
     */
    var mCurPagerType = NONE_PAGER
    /**
     * Layout-level swipe permission written by initPagerIndex; combined with intercept and the
     * game state in updateSlideByViewPager2.
     */
    private var canSlide: Boolean = true
    /**
     * Written both by the RoomViewPagerSlide event and by onTouchSpeakingStatusChanged, so
     * whichever fires last decides.
     */
    private var intercept: Boolean = false
    private var mHIGView: HIGView? = null
    /**
     * Last index passed to onPageSelected; the mention prompt click handler reads it to decide
     * whether it must jump pages before posting the scroll event.
     */
    private var pagePosition: Int = 0
    private var mRoomWeddingView: RoomWeddingView? = null
    private var ltvMessage: TextView? = null
    /**
     * Message position the mention prompt scrolls to; reset to 0 when the prompt is cleared with
     * -99.
     */
    private var messahePromptPosition: Int = 0
    private var roomUnityWebGLView: RoomWebGLView? = null
    /**
     * Pending WebGL shutdown job, or null when none is waiting; the job clears this field itself
     * once it has run.
     */
    private var coroutineScope: Job? = null
    private var roomWelcomeEffect: RoomWelcomeView? = null
    private var mPKApplyView: PKRoomApplyView? = null
    private var albumView: MusicAlbumView? = null
    /**
     * Taken from each game state; onPageSelected reads it only for the game page (index 2) of the
     * game layout.
     */
    private var mDisableGiftShow = true
    var mShowType = 0
    var mLastReplayRoomType: String? = null

    /**
     * Inline socket handler for billboard and song messages; registered at the end of init and
     * removed in release together with mObserver.
     */
    private val observer: AbstractSocketMessageHandler = object : AbstractSocketMessageHandler() {
        override fun handlePubNotice(bean: VoiceMessageBean?) {
            val context = mRoomRootView.context
            BillboardActivityDialog.launch(context, false)
        }

        override fun handleRestoreRoom(messageBean: VoiceMessageBean) {
            this@VoiceRoomView.onSongRestore()
        }

        override fun handleStartSong(messageBean: VoiceMessageBean) {
            this@VoiceRoomView.onSongStart()
        }

        override fun handleStopSong(messageBean: VoiceMessageBean) {
            // isClient is inverted here: a song stop not marked as client hides the album view,
            // while a client stop lets refreshCD decide.
            this@VoiceRoomView.onSongStop(!messageBean.isClient)
        }
    }

    /**
     * Second socket handler, built around this view and registered in initListener.
     */
    private val mObserver: AbstractSocketMessageHandler = VoiceRoomMessageObserver(this)

    /**
     * Runs on every room game state change. Only mDisableGiftShow is taken from the delivered
     * value. The branch is chosen by VoiceRoomDataSourceManager.getInstance().roomGameState.value. A null delivered value
     * changes nothing.
     */
    private val mGameStateObserver = Observer<ClientActionRoomGameState> { state ->
        if (state != null) {
            // Stored at delivery time, before the posted work runs, so a page selection in between
            // already sees the new value.
            mDisableGiftShow = state.disableGiftShow
            // The UI work goes through mSafeHandler rather than running inline; hideUI first
            // resets every page through onVoiceReset.
            mSafeHandler.post {
                hideUI()
                // No game: the container hides, the close button is refreshed, and a running room
                // PK gets its call view rebuilt, since the game branch tears the call down.
                if (VoiceRoomDataSourceManager.getInstance().roomGameState.value == null) {
                    setRoomGameContainerGone()
                    updateHigClose()
                    if (VoiceRoomDataSourceManager.getInstance().isRoomPkIng) {
                        initPkCallView()
                    }
                } else {
                    // While a game is set, a running room PK call is destroyed before the layout
                    // may change.
                    if (VoiceRoomDataSourceManager.getInstance().isRoomPkIng) {
                        destroyCall()
                    }
                    updateHigClose()
                    // Only multi-screen rooms in a voice-style layout move to the game layout; DJ,
                    // KTV and both video layouts keep theirs. Because switchPagersTo refuses the
                    // step from HIG_PAGERS to THREE_PAGERS, the game layout stays after the game
                    // ends.
                    if (VoiceRoomConfig.getRight()?.supportMultiScreen() == true && mCurPagerType != DJ_PAGERS
                            && mCurPagerType != KTV_PAGERS && mCurPagerType != VIDEO_PAGERS
                            && mCurPagerType != VIDEO_LIVE_BROADCAST) {
                        switchPagersTo(HIG_PAGERS)
                    }
                }
            }
        }
    }

    /**
     * Declared before the init block, so it already exists when initListener registers the
     * observers and RxToolKit actions that post to it.
     */
    private var mSafeHandler: SafeCoroutineDispatcher = SafeCoroutineDispatcher()

    /**
     * Order matters: views are looked up first, then initPager builds the pages and initListener
     * registers callbacks. initAvailable runs after initPager, so its giftAnimState-based
     * availability replaces the defaults that initPager set.
     */
    init {
        mRoomViewContext = VoiceRoomViewContext(mRoomRootView.context)
        mPageList = mutableListOf<VoiceRoomFragment>()
        mViewPager = mRoomRootView.findViewById(R.id.voice_room_viewpager)
        mPagerIndex = mRoomRootView.findViewById(R.id.pager_index)
        mPagerIndexView = arrayOf(ImageView(mRoomRootView.context), ImageView(mRoomRootView.context), ImageView(mRoomRootView.context))
        mAnimationViewGroup = mRoomRootView.findViewById(R.id.giftAnimationView)
        mSecondAnimationViewGroup = mRoomRootView.findViewById(R.id.secondGiftAnimation)
        mBulletMessage = VoiceRoomBulletMessageManager(mRoomRootView.findViewById(R.id.board_view_container))
        mPkControlView = mRoomRootView.findViewById(R.id.pk)
        mPkCallView = mRoomRootView.findViewById(R.id.pk_call_view)
        mExpendTipContainer = mRoomRootView.findViewById(R.id.voice_expend_tip_container)
        mExpendTipOk = mRoomRootView.findViewById(R.id.voice_expend_tip_ok)
        mPetCallApplyView = mRoomRootView.findViewById(R.id.pet_call_apply_view)
        enterEffect = mRoomRootView.findViewById(R.id.enter_effect)
        ltvMessage = mRoomRootView.findViewById(R.id.ltv_message)
        mRoomGameContainer = mRoomRootView.findViewById(R.id.room_game_container)
        mRoomGameSmall = mRoomRootView.findViewById(R.id.room_game_small)
        mRoomGameClose = mRoomRootView.findViewById(R.id.room_game_close)
        mPacketView = mRoomRootView.findViewById(R.id.packet)
        albumView = mRoomRootView.findViewById(R.id.rl_music_stock)
        // The cast throws a ClassCastException if the manager holds a different context type, so
        // this view requires an AnonyFMPatchContext.
        musicPlayContext = VoiceRoomDataSourceManager.getInstance().musicPlayContext as AnonyFMPatchContext
        mDisableGiftShow = true            //初始化默认展示动效

        initPager()
        initListener()

        initAvailable()
        initPetCallApply()
        initPkCallView(VoiceRoomConfig.isIsComeInBySW())
        // Restores a pending mention prompt; the -99 stored after a prompt click keeps it hidden.
        setLtvMessage(VoiceRoomDataSourceManager.getInstance().aitPosition)

        // KTV rooms start with gift animations hidden and not playable (state 0).
        if (VoiceRoomConfig.isIsKTV()) {
            setAnimationViewGroup(0)
        }

        initMusicCD()
        albumView?.setMusicPlayContext(musicPlayContext)

        // Registered last, so billboard and song messages only reach a fully built view.
        VoiceServerMessageHandler.getInstance().registerUIHandler(observer)
    }

    /**
     * Maps playback state strings onto the album animation: the literals "PALYING" and "RESUME"
     * start it, while "PAUSE" and "STOP" stop it. Null events and any other state change nothing.
     */
    fun handleMusicEvent(event: FMEvent.FMMusicEvent?) {
        if (event != null && TextUtils.equals("PALYING", event.state)) {
            startMusicAnim()
        }
        if (event != null && TextUtils.equals("PAUSE", event.state)) {
            stopMusicAnim()
        }
        if (event != null && TextUtils.equals("RESUME", event.state)) {
            startMusicAnim()
        }
        if (event != null && TextUtils.equals("STOP", event.state)) {
            stopMusicAnim()
        }
    }

    /**
     * Restores a pet call application that was already pending when the view was built; nothing
     * shows if the manager has none.
     */
    private fun initPetCallApply() {
        val result = VoiceRoomDataSourceManager.getInstance().petCallApplyResult
        if (result != null) {
            mPetCallApplyView.show(result.pet_id, result.pet_type, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.StartPk) {
        mPkControlView.showPK(event.isAnimPK)
    }

    /**
     * Sends the red packet word as a chat message using the room's current bullet setting;
     * whatever message the callback receives is shown as a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RedpacketEvent.PacketWordEvent) {
        RoomSocketEngineHelper.sendChatMessage(event.packetWord, mRoomViewContext.getBulletOpen(), null) { _, msg ->
            ToastToolKit.showSafe(msg)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.FMMusicEvent?) {
        handleMusicEvent(event)
    }

    /**
     * isSlide false locks swiping; updateSlideByViewPager2 combines this with the layout and game
     * rules.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setViewPagerSlide(event: VoiceEvent.RoomViewPagerSlide) {
        intercept = !event.isSlide
        updateSlideByViewPager2()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterRoomEvent(event: VoiceEvent.MyselfOwnMessages) {
        setLtvMessage(event.msgPosition)
    }

    /**
     * -99 clears: the position resets to 0 and the prompt hides. -1 changes nothing. Any other
     * value shows the prompt only if it is not already visible and the user can chat, so the first
     * mention wins. For example, with the prompt showing for 5, a later 8 is ignored and a click
     * still scrolls to 5.
     */
    private fun setLtvMessage(position: Int) {
        if (position == -99) {
            messahePromptPosition = 0
            if (ltvMessage != null) {
                ltvMessage!!.visibility = View.GONE
            }
        } else if (position != -1) {
            if (ltvMessage != null && ltvMessage!!.visibility == View.VISIBLE) {
                return
            }
            if (VoiceRoomConfig.getRight()?.canChat() == true) {
                messahePromptPosition = position
                ltvMessage?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Creates the WebGL wrapper on the first non-empty URL and reuses it for later loads; empty
     * URLs are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loadRoomWebGL(unityLaunchEvent: ActivityEvent.DrawerUnityLaunchEvent) {
        val url = unityLaunchEvent.url
        if (url.isNotEmpty()) {
            if (roomUnityWebGLView == null) {
                roomUnityWebGLView = RoomWebGLView(mRoomRootView.findViewById<View>(R.id.room_web_gl) as ViewGroup)
            }
            roomUnityWebGLView?.load(unityLaunchEvent.type, unityLaunchEvent.url, unityLaunchEvent.icon)
        }
    }

    /**
     * Sends the online user list to an initialized WebGL view. Users are sorted by seat position;
     * every id goes into the first list and up-seat ids also go into the second, both
     * comma-joined. With A at position 3 and B at 0, and only B up-seat, the call gets "B,A" and
     * "B".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateRoomWebGLUserInfo(updateUserEvent: ActivityEvent.DrawerUnityUpdateUserEvent) {
        if (roomUnityWebGLView != null && roomUnityWebGLView!!.isInit()) {
            val userList = mutableListOf<String>()
            val upSeatUserList = mutableListOf<String>()
            val onlineUsers = VoiceRoomDataSourceManager.getInstance().onLineUsers
            onlineUsers.sortedBy { it.position }.forEach { item ->
                userList.add(item.id)
                if (PositionHelper.isUpSeat(item.position)) {
                    upSeatUserList.add(item.id)
                }
            }
            roomUnityWebGLView?.sendActionRoomUserChanged(userList.joinToString(","), upSeatUserList.joinToString(","))
        }
    }

    /**
     * Shutdown is scheduled only when the global room WebGL switch is off and the view is
     * initialized; a slide event cancels any pending job, whatever the view state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateRoomWebGLUserInfo(event: VoiceEvent.VoiceCultivatingImmortalsThroughSmallWindow) {
        if (roomUnityWebGLView != null && roomUnityWebGLView!!.isInit() && !GlobalUserState.getGlobalState().isOpenRoomGl) {
            // LAZY start lets the job be stored in coroutineScope before it can run; 1000 * 60 * 3
            // is 180000 ms. The job nulls the field itself, so a later cancel finds nothing.
            if (!event.isSlide) {
                //进入后台3分钟后关闭webgl
                coroutineScope = MainScope().launch(start = CoroutineStart.LAZY) {
                    delay(1000 * 60 * 3)
                    roomUnityWebGLView?.destroy()
                    roomUnityWebGLView = null
                    coroutineScope = null
                }
                coroutineScope!!.start()
            }
        }
        if (event.isSlide) { //返回唤醒
            coroutineScope?.cancel()
        }
    }

    /**
     * Exposes the pending WebGL shutdown job; release cancels whatever is stored here.
     */
    fun getCoroutineScope(): Job? {
        return this.coroutineScope;
    }

    fun setCoroutineScope(coroutineScope: Job?) {
        this.coroutineScope = coroutineScope
    }

    fun getViewContext(): VoiceRoomViewContext {
        return mRoomViewContext
    }

    /**
     * Only true does anything: the wedding view is looked up once and reused, and a missing marry
     * info leaves it untouched. initPager runs the same steps without the flag.
     */
    fun setWedding(wedding: Boolean) {
        if (wedding) {
            val info = VoiceRoomDataSourceManager.getInstance().marryInfo
            if (info != null) {
                if (mRoomWeddingView != null) {
                    mRoomWeddingView!!.initMarry(info)
                } else {
                    mRoomWeddingView = mRoomRootView.findViewById(R.id.wedding)
                    mRoomWeddingView?.initMarry(info)
                }
            }
        }
    }

    /**
     * Inflates the welcome stub on first use. After inflation the stub id no longer resolves to a
     * ViewStub, so later calls skip it. If the effect view is not found, the field stays null and
     * the next call tries again.
     */
    private fun ensureRoomWelcomeEffect(): RoomWelcomeView? {
        if (roomWelcomeEffect == null) {
            val viewStub = mRoomRootView.findViewById<View>(R.id.stub_room_welcome_effect)
            if (viewStub is ViewStub) {
                viewStub.inflate()
            }
            roomWelcomeEffect = mRoomRootView.findViewById<RoomWelcomeView>(R.id.room_welcome_effect)
        }
        return roomWelcomeEffect
    }

    /**
     * With the global welcome switch on, the effect is shown through post, after the view's
     * pending layout. Otherwise the nested effectBean, if any, is re-posted on EventBus for
     * whichever subscriber handles its type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomWelcomeEffectBean(roomWelcomeBean: RoomWelcomeInfo) {
        val item = roomWelcomeBean.effectBean
        if (GlobalUserState.getGlobalState().isOpenRoomWelcome) {
            val welcomeEffect = ensureRoomWelcomeEffect()
            if (welcomeEffect != null) {
                welcomeEffect.post {
                    ensureRoomWelcomeEffect()?.show(roomWelcomeBean)
                }
            }
        } else {
            if (item != null) {
                EventBus.getDefault().post(item)
            }
        }
    }

    /**
     * Hands the bean to showEnterEffect through the effect view's queue; nothing happens when the
     * view was not found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterEffectBean(enterEffectBean: EnterEffectBean) {
        enterEffect?.post { showEnterEffect(enterEffectBean, this) }
    }

    /**
     * Moves one page from the current Pager using the indices built by getPagers: three-page is
     * info 0, main 1, message 2; the game layout is info 0, main 1, game 2, message 3; KTV is KTV
     * 0, song list 1. Directions without a branch and any other pager are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.RoomPageScrollEvent) {
        when (VoiceRoomDataSourceManager.getInstance().voiceRoomPager) {
            Pager.MESSAGE -> {
                if (event.left) {
                    // From the message page, left goes to main (1) in the three-page layout and to
                    // index 2 in the game and KTV layouts.
                    if (mCurPagerType != HIG_PAGERS && mCurPagerType != KTV_PAGERS) {
                        mViewPager.setCurrentItem(1)
                    } else {
                        mViewPager.setCurrentItem(2)
                    }
                }
            }
            Pager.HIG -> {
                if (event.left) {
                    mViewPager.setCurrentItem(1)
                } else {
                    mViewPager.setCurrentItem(3)
                }
            }
            Pager.KTV -> {
                if (event.left) {
                    mViewPager.setCurrentItem(1)
                }
            }
            Pager.KTVSONG -> {
                if (event.left) {
                    mViewPager.setCurrentItem(0)
                }
            }
            // Left goes to info (0); right goes to index 2 only in the game, KTV and video
            // layouts.
            Pager.NEW_MAIN -> {
                if (event.left) {
                    mViewPager.setCurrentItem(0)
                } else if (mCurPagerType == HIG_PAGERS || mCurPagerType == KTV_PAGERS || mCurPagerType == VIDEO_PAGERS) {
                    mViewPager.setCurrentItem(2)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Each registration here has a matching removal in release. Both RxToolKit actions share the
     * tag "GiftAnimAction", so one removeByTag drops both.
     */
    private fun initListener() {
        EventBus.getDefault().register(this)
        mRoomViewContext.registerTouchSpeakingStatusListener(this)
        VoiceServerMessageHandler.getInstance().registerUIHandler(mObserver)
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().roomGameState, mGameStateObserver)
        // Collapses the game container; only the room master also reports the new visibility,
        // along with the current game type.
        mRoomGameSmall.setOnClickListener {
            setRoomGameContainerGone()
            if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                HigApiManager.setHigVisible(VoiceRoomConfig.getRoomId(), VoiceRoomDataSourceManager.getInstance().roomGameState.value?.gameType)
            }
        }
        // Stopping a game needs confirmation: both buttons dismiss the dialog, and confirm also
        // asks the manager to finish the room game.
        mRoomGameClose.setOnClickListener {
            val dialog = TipsDialog(mRoomRootView.context)
            dialog.setTitles(R.string.dialog_hint)
            dialog.setTips(R.string.stop_game_message)
            dialog.setConfirm(R.string.confirm) {
                confirmStopGame(dialog)
            }
            dialog.setCancel(R.string.str_cancel) {
                cancelStopGame(dialog)
            }
            dialog.show()
        }
        // Acknowledging the tip stores false under the same keys showExpendTip reads, so the tip
        // container is removed on the next room entry.
        mExpendTipOk.setOnClickListener {
            mExpendTipContainer.visibility = View.GONE
            Utils.setWindowStatusBarColor(mRoomRootView.context as Activity, R.color.color_00000000)
            SharePreStoreUtils.putBoolean(mRoomRootView.context, "expend_view_tip", "expend_view_tip_first", false)
        }

        val giftAnimBuilder = RxToolKit.forName(AnimationEvent.GiftAnimSwitchEvent::class.java, "GiftAnimAction")
        // KTV rooms ignore gift animation switches and keep their state 0 setup.
        giftAnimBuilder.action(Action { event ->
            if (!VoiceRoomConfig.isIsKTV()) {
                setAnimationViewGroup(event.state)
            }
        })
        giftAnimBuilder.subscribe()

        val rolesChangeBuilder = RxToolKit.forName(VoiceEvent.AnonymousRolesChange::class.java, "GiftAnimAction")
        // Role changes can change whether the music album shows, so refreshCD runs through
        // mSafeHandler.
        rolesChangeBuilder.action(Action { _ ->
            mSafeHandler.post {
                refreshCD()
            }
        })
        rolesChangeBuilder.subscribe()

        // For each layout, the click either posts MyselfOwnMessagesScroll with the stored position
        // from the current page, or first jumps to the layout's message page and then posts it
        // with true.
        ltvMessage?.setOnClickListener {
            // Three-page and DJ layouts: the message page is 2. Page 1 posts false, page 2 posts
            // true, and any other page jumps to 2 first.
            if (mCurPagerType == THREE_PAGERS || mCurPagerType == DJ_PAGERS) {
                when (pagePosition) {
                    1 -> {
                        EventBus.getDefault().post(VoiceEvent.MyselfOwnMessagesScroll(messahePromptPosition, false))
                    }
                    2 -> {
                        EventBus.getDefault().post(VoiceEvent.MyselfOwnMessagesScroll(messahePromptPosition, true))
                    }
                    else -> {
                        mViewPager.setCurrentItem(2)
                        EventBus.getDefault().post(VoiceEvent.MyselfOwnMessagesScroll(messahePromptPosition, true))
                    }
                }

            } else if (mCurPagerType == SINGLE_PAGER) {
                EventBus.getDefault().post(VoiceEvent.MyselfOwnMessagesScroll(messahePromptPosition, false))
            } else if (mCurPagerType == KTV_PAGERS || mCurPagerType == VIDEO_LIVE_BROADCAST) {
                // KTV and live broadcast: page 0 posts directly, while any other page jumps back
                // to 0 first.
                if (pagePosition == 0) {
                    EventBus.getDefault().post(VoiceEvent.MyselfOwnMessagesScroll(messahePromptPosition, true))
                } else {
                    mViewPager.setCurrentItem(0)
                    EventBus.getDefault().post(VoiceEvent.MyselfOwnMessagesScroll(messahePromptPosition, true))
                }

            } else if (mCurPagerType != VIDEO_PAGERS) {
                // The game layout and NONE_PAGER, with messages at index 3. Video rooms skip every
                // branch, posting nothing, but still clear the prompt below.
                when (pagePosition) {
                    1 -> {
                        EventBus.getDefault().post(VoiceEvent.MyselfOwnMessagesScroll(messahePromptPosition, false))
                    }
                    3 -> {
                        EventBus.getDefault().post(VoiceEvent.MyselfOwnMessagesScroll(messahePromptPosition, true))
                    }
                    else -> {
                        mViewPager.setCurrentItem(3)
                        EventBus.getDefault().post(VoiceEvent.MyselfOwnMessagesScroll(messahePromptPosition, true))
                    }
                }
            }
            // Storing -99 in the manager keeps the prompt hidden if the view is rebuilt, since
            // init passes aitPosition to setLtvMessage.
            ltvMessage?.visibility = View.GONE
            VoiceRoomDataSourceManager.getInstance().aitPosition = -99
        }
    }

    /**
     * State 1 shows the group and lets it play. State 2 hides it but keeps it playable. Any other
     * value, such as the 0 used for KTV rooms, hides it and stops playing.
     */
    fun setAnimationViewGroup(state: Int) {
        when (state) {
            1 -> {
                mAnimationViewGroup.updateAnimationAvailable(true, false)
                mAnimationViewGroup.visibility = View.VISIBLE
                mAnimationViewGroup.setIsCanPlay(true)
            }
            2 -> {      //不需要展示动效组件
                mAnimationViewGroup.updateAnimationAvailable(false, true)
                mAnimationViewGroup.visibility = View.GONE
                mAnimationViewGroup.setIsCanPlay(true)
            }
            else -> {
                mAnimationViewGroup.updateAnimationAvailable(false, true)
                mAnimationViewGroup.visibility = View.GONE
                mAnimationViewGroup.setIsCanPlay(false)
            }
        }
    }

    fun hideUI() {
        mPageList.forEach { it.onVoiceReset() }
    }

    /**
     * Rebuilds the pager for a layout code. The same code, or a game-to-three-page move, returns
     * at once. Each branch destroys the HIG view, asks getPagers for the new list, then either
     * creates the adapter on first use or swaps mPageList in place and dispatches a DiffUtil
     * result, and finally picks the start page. Exceptions are printed and swallowed, so a failed
     * switch leaves whatever state was reached.
     */
    fun switchPagersTo(screens: Int) {
        try {
            if (mCurPagerType == screens) {
                return
            }
            // Once the game layout is active, a return to three-page is refused.
            if (mCurPagerType == HIG_PAGERS && screens == THREE_PAGERS) {
                return
            }
            if (screens == THREE_PAGERS) { //三页
                // Three-page and single layouts recreate the HIGView on the game container; the
                // other layouts only destroy it.
                mHIGView?.destroy()
                mHIGView = HIGView(mRoomGameContainer, mRoomViewContext)
                mPagerIndex.visibility = View.VISIBLE
                val act = getFragmentActivity()
                if (act != null) {
                    val frags = getPagers(THREE_PAGERS)
                    if (mViewPagerAdapter == null) {
                        mPageList.clear()
                        mPageList.addAll(frags)
                        mViewPagerAdapter = VoiceRoomViewPagerAdapter(act, mPageList)
                        mViewPager.adapter = mViewPagerAdapter
                    } else {
                        // The diff is computed against the old list before mPageList, which the
                        // adapter shares, is refilled, and dispatching after the refill keeps the
                        // adapter's count consistent with the updates.
                        DiffUtil.calculateDiff(FragmentDiffCallback(mPageList, frags)).also { result ->
                            mPageList.clear()
                            mPageList.addAll(frags)
                            result.dispatchUpdatesTo(mViewPagerAdapter!!)
                        }
                    }
                    // Coming from DJ, stepping to 0 then 1 makes index 1 a real change. ViewPager2
                    // ignores a move to the item it already shows, and DJ also sat at 1, so this
                    // lets onPageSelected run for the main page.
                    if (mCurPagerType == DJ_PAGERS) {
                        mViewPager.setCurrentItem(0, false)
                        mViewPager.setCurrentItem(1, false)
                    } else {
                        // Otherwise the start page follows the remembered Pager: personal opens 0,
                        // message opens 2, and anything else opens main (1).
                        val selectedPager = VoiceRoomDataSourceManager.getInstance().voiceRoomPager
                        when (selectedPager) {
                            Pager.PERSONAL -> {
                                mViewPager.setCurrentItem(0, false)
                            }
                            Pager.MESSAGE -> {
                                mViewPager.setCurrentItem(2, false)
                            }
                            else -> {
                                mViewPager.setCurrentItem(1, false)
                            }
                        }
                    }
                    mCurPagerType = THREE_PAGERS
                }

            } else if (screens == SINGLE_PAGER) {//单页
                mHIGView?.destroy()
                mHIGView = HIGView(mRoomGameContainer, mRoomViewContext)
                mPagerIndex.visibility = View.INVISIBLE
                val act = getFragmentActivity()
                if (act != null) {
                    val frags = getPagers(SINGLE_PAGER)
                    if (mViewPagerAdapter == null) {
                        mPageList.clear()
                        mPageList.addAll(frags)
                        mViewPagerAdapter = VoiceRoomViewPagerAdapter(act, mPageList)
                        mViewPager.adapter = mViewPagerAdapter
                    } else {
                        DiffUtil.calculateDiff(FragmentDiffCallback(mPageList, frags)).also { result ->
                            mPageList.clear()
                            mPageList.addAll(frags)
                            result.dispatchUpdatesTo(mViewPagerAdapter!!)
                        }
                    }
                    // The single layout always opens its only page.
                    mViewPager.setCurrentItem(0, false)
                    // 设置单页的指针位置
                    VoiceRoomDataSourceManager.getInstance().voiceRoomPager = Pager.MAIN
                    mCurPagerType = SINGLE_PAGER
                }

            } else if (screens == HIG_PAGERS) { // 游戏
                mHIGView?.destroy()
                setRoomGameContainerGone()
                mPagerIndex.visibility = View.VISIBLE
                val act = getFragmentActivity()
                if (act != null) {
                    val frags = getPagers(HIG_PAGERS)
                    if (mViewPagerAdapter == null) {
                        mPageList.clear()
                        mPageList.addAll(frags)
                        mViewPagerAdapter = VoiceRoomViewPagerAdapter(act, mPageList)
                        mViewPager.adapter = mViewPagerAdapter
                    } else {
                        DiffUtil.calculateDiff(FragmentDiffCallback(mPageList, frags)).also { result ->
                            mPageList.clear()
                            mPageList.addAll(frags)
                            result.dispatchUpdatesTo(mViewPagerAdapter!!)
                        }
                    }
                    // A pending jumpHig or the room master opens the game page (2). Others follow
                    // the remembered Pager: personal 0, message 3, game 2, anything else main 1.
                    if (jumpHig) {
                        jumpHig = false
                        mViewPager.setCurrentItem(2, false)
                    } else {
                        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                            mViewPager.setCurrentItem(2, false)
                        } else {
                            val selectedPager = VoiceRoomDataSourceManager.getInstance().voiceRoomPager
                            when (selectedPager) {
                                Pager.PERSONAL -> {
                                    mViewPager.setCurrentItem(0, false)
                                }
                                Pager.MESSAGE -> {
                                    mViewPager.setCurrentItem(3, false)
                                }
                                Pager.HIG -> {
                                    mViewPager.setCurrentItem(2, false)
                                }
                                else -> {
                                    mViewPager.setCurrentItem(1, false)
                                }
                            }
                        }
                    }

                    mCurPagerType = HIG_PAGERS
                }

            } else if (screens == KTV_PAGERS) {
                mHIGView?.destroy()
                setRoomGameContainerGone()
                mPagerIndex.visibility = View.VISIBLE
                val act = getFragmentActivity()
                if (act != null) {
                    val frags = getPagers(KTV_PAGERS)
                    if (mViewPagerAdapter == null) {
                        mPageList.clear()
                        mPageList.addAll(frags)
                        mViewPagerAdapter = VoiceRoomViewPagerAdapter(act, mPageList)
                        mViewPager.adapter = mViewPagerAdapter
                    } else {
                        DiffUtil.calculateDiff(FragmentDiffCallback(mPageList, frags)).also { result ->
                            mPageList.clear()
                            mPageList.addAll(frags)
                            result.dispatchUpdatesTo(mViewPagerAdapter!!)
                        }
                    }
                    // KTV opens on the song list (1) only if that was the remembered pager.
                    val selectedPager = VoiceRoomDataSourceManager.getInstance().voiceRoomPager
                    if (selectedPager == Pager.KTVSONG) {
                        mViewPager.setCurrentItem(1, false)
                    } else {
                        mViewPager.setCurrentItem(0, false)
                    }
                    mCurPagerType = KTV_PAGERS
                }

            } else if (screens == DJ_PAGERS) {
                mHIGView?.destroy()
                setRoomGameContainerGone()
                mPagerIndex.visibility = View.VISIBLE
                val act = getFragmentActivity()
                if (act != null) {
                    val frags = getPagers(DJ_PAGERS)
                    if (mViewPagerAdapter == null) {
                        mPageList.clear()
                        mPageList.addAll(frags)
                        mViewPagerAdapter = VoiceRoomViewPagerAdapter(act, mPageList)
                        mViewPager.adapter = mViewPagerAdapter
                    } else {
                        DiffUtil.calculateDiff(FragmentDiffCallback(mPageList, frags)).also { result ->
                            mPageList.clear()
                            mPageList.addAll(frags)
                            result.dispatchUpdatesTo(mViewPagerAdapter!!)
                        }
                    }
                    if (mCurPagerType == NONE_PAGER) { //初始化 首次进入需要滚动到语音页
                        mViewPager.setCurrentItem(1, false)
                    } else {
                        // Later switches step 0 then 1, so the move to 1 is never a no-op.
                        mViewPager.setCurrentItem(0, false)
                        mViewPager.setCurrentItem(1, false)
                    }
                    mCurPagerType = DJ_PAGERS
                }

            } else if (screens == VIDEO_PAGERS) {
                mHIGView?.destroy()
                setRoomGameContainerGone()
                mPagerIndex.visibility = View.VISIBLE
                val act = getFragmentActivity()
                if (act != null) {
                    val frags = getPagers(VIDEO_PAGERS)
                    if (mViewPagerAdapter == null) {
                        mPageList.clear()
                        mPageList.addAll(frags)
                        mViewPagerAdapter = VoiceRoomViewPagerAdapter(act, mPageList)
                        mViewPager.adapter = mViewPagerAdapter
                    } else {
                        DiffUtil.calculateDiff(FragmentDiffCallback(mPageList, frags)).also { result ->
                            mPageList.clear()
                            mPageList.addAll(frags)
                            result.dispatchUpdatesTo(mViewPagerAdapter!!)
                        }
                    }
                    // Video layouts set no start page, since getPagers gives them a single page.
                    mCurPagerType = VIDEO_PAGERS
                }
                // Posted even when no activity was found; the -99 value makes setLtvMessage hide
                // the mention prompt.
                EventBus.getDefault().post(VoiceEvent.MyselfOwnMessages(-99))

            } else if (screens == VIDEO_LIVE_BROADCAST) {
                mHIGView?.destroy()
                setRoomGameContainerGone()
                mPagerIndex.visibility = View.VISIBLE
                val act = getFragmentActivity()
                if (act != null) {
                    val frags = getPagers(VIDEO_LIVE_BROADCAST)
                    if (mViewPagerAdapter == null) {
                        mPageList.clear()
                        mPageList.addAll(frags)
                        mViewPagerAdapter = VoiceRoomViewPagerAdapter(act, mPageList)
                        mViewPager.adapter = mViewPagerAdapter
                    } else {
                        DiffUtil.calculateDiff(FragmentDiffCallback(mPageList, frags)).also { result ->
                            mPageList.clear()
                            mPageList.addAll(frags)
                            result.dispatchUpdatesTo(mViewPagerAdapter!!)
                        }
                    }
                    mCurPagerType = VIDEO_LIVE_BROADCAST
                }
                EventBus.getDefault().post(VoiceEvent.MyselfOwnMessages(-99))
            }


            // Runs on every path past the early returns, including an unknown code or a missing
            // activity.
            updateBulletMessageDisplay()
            initPagerIndex()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The cast throws if the root context is a non-null context that is not a FragmentActivity;
     * null comes back only for a null context.
     */
    private fun getFragmentActivity(): FragmentActivity? {
        return mRoomRootView.context as FragmentActivity?
    }

    /**
     * Builds the ordered page list for a layout, reusing any fragment of a needed class already in
     * mPageList and creating the rest, then sets each one's viewContext and pager. Orders: single
     * is main; game is info, main, game, message; video is one video page; KTV is KTV, song list;
     * live broadcast is one RTC video page; DJ is info, DJ, message; any other code is info, main,
     * message. If mPageList holds two of a class, the last one found wins.
     */
    private fun getPagers(type: Int): List<VoiceRoomFragment> {
        val list = mutableListOf<VoiceRoomFragment>()
        if (type == SINGLE_PAGER) {
            var fragMain: VoiceRoomFragment? = null
            mPageList.forEach {
                if (it is VoiceRoomMainFragmentNew) {
                    fragMain = it
                    // Existing main pages re-apply their bottom padding before reuse.
                    it.mainView?.initRoomViewBottomPadding()
                }
            }
            if (fragMain == null) {
                fragMain = VoiceRoomMainFragmentNew()
            }
            (fragMain as VoiceRoomMainFragmentNew).viewContext = mRoomViewContext
            // The single layout tags main as Pager.MAIN, while multi-page layouts use
            // Pager.NEW_MAIN, which is the value RoomPageScrollEvent handles.
            fragMain!!.pager = Pager.MAIN
            list.add(fragMain!!)
        } else if (type == HIG_PAGERS) {
            var fragInfo: VoiceRoomFragment? = null
            var fragMain: VoiceRoomFragment? = null
            var fragHig: VoiceRoomFragment? = null
            var fragMsg: VoiceRoomFragment? = null
            mPageList.forEach {
                if (it is VoiceRoomInfoFragment) {
                    fragInfo = it
                }
                if (it is VoiceRoomMainFragmentNew) {
                    fragMain = it
                    it.mainView?.initRoomViewBottomPadding()
                }
                if (it is VoiceRoomHIGFragment) {
                    fragHig = it
                }
                if (it is VoiceRoomMsgFragment) {
                    fragMsg = it
                }
            }
            if (fragInfo == null) {
                fragInfo = VoiceRoomInfoFragment()
            }
            (fragInfo as VoiceRoomInfoFragment).viewContext = mRoomViewContext
            fragInfo!!.pager = Pager.PERSONAL
            if (fragMain == null) {
                fragMain = VoiceRoomMainFragmentNew()
            }
            (fragMain as VoiceRoomMainFragmentNew).viewContext = mRoomViewContext
            fragMain!!.pager = Pager.NEW_MAIN
            if (fragHig == null) {
                fragHig = VoiceRoomHIGFragment()
            }
            (fragHig as VoiceRoomHIGFragment).viewContext = mRoomViewContext
            fragHig!!.pager = Pager.HIG

            if (fragMsg == null) {
                fragMsg = VoiceRoomMsgFragment()
            }
            (fragMsg as VoiceRoomMsgFragment).viewContext = mRoomViewContext
            fragMsg!!.pager = Pager.MESSAGE
            list.apply {
                add(fragInfo!!)
                add(fragMain!!)
                add(fragHig!!)
                add(fragMsg!!)
            }
        } else if (type == VIDEO_PAGERS) {
            var fragVideo: VoiceRoomFragment? = null
            mPageList.forEach {
                if (it is VoiceRoomVideoFragment) {
                    fragVideo = it
                }
            }
            if (fragVideo == null) {
                fragVideo = VoiceRoomVideoFragment()
            }
            (fragVideo as VoiceRoomVideoFragment).viewContext = mRoomViewContext
            (fragVideo as VoiceRoomVideoFragment).pager = Pager.VIDEO
            list.apply {
                add(fragVideo!!)
            }
        } else if (type == KTV_PAGERS) {
            var fragMusicStock: VoiceRoomFragment? = null
            var fragKTV: VoiceRoomFragment? = null
            mPageList.forEach {
                if (it is KTVMusicStockFragment) {
                    fragMusicStock = it
                }
                if (it is VoiceRoomKTVFragment) {
                    fragKTV = it
                }
            }
            if (fragMusicStock == null) {
                fragMusicStock = KTVMusicStockFragment()
            }
            if (fragKTV == null) {
                fragKTV = VoiceRoomKTVFragment()
            }
            (fragKTV as VoiceRoomKTVFragment).viewContext = mRoomViewContext
            (fragKTV as VoiceRoomKTVFragment).pager = Pager.KTV

            (fragMusicStock as KTVMusicStockFragment).viewContext = mRoomViewContext
            (fragMusicStock as KTVMusicStockFragment).pager = Pager.KTVSONG

            list.apply {
                add(fragKTV!!)
                add(fragMusicStock!!)
            }
        } else if (type == VIDEO_LIVE_BROADCAST) {
            var fragVideo: VoiceRoomFragment? = null
            mPageList.forEach {
                if (it is RtcVideoFragment) {
                    fragVideo = it
                }
            }
            if (fragVideo == null) {
                fragVideo = RtcVideoFragment()
            }
            (fragVideo as RtcVideoFragment).viewContext = mRoomViewContext
            (fragVideo as RtcVideoFragment).pager = Pager.KTV
            list.apply {
                add(fragVideo!!)
            }
        } else if (type == DJ_PAGERS) {
            var fragInfo: VoiceRoomFragment? = null
            var fragMsg: VoiceRoomFragment? = null
            var fragDJ: VoiceRoomFragment? = null
            mPageList.forEach {
                if (it is VoiceRoomInfoFragment) {
                    fragInfo = it
                }
                if (it is VoiceRoomMsgFragment) {
                    fragMsg = it
                }
                if (it is VoiceDJFragment) {
                    fragDJ = it
                }
            }
            if (fragInfo == null) {
                fragInfo = VoiceRoomInfoFragment()
            }
            (fragInfo as VoiceRoomInfoFragment).viewContext = mRoomViewContext
            fragInfo!!.pager = Pager.PERSONAL
            if (fragMsg == null) {
                fragMsg = VoiceRoomMsgFragment()
            }
            (fragMsg as VoiceRoomMsgFragment).viewContext = mRoomViewContext
            fragMsg!!.pager = Pager.MESSAGE
            if (fragDJ == null) {
                fragDJ = VoiceDJFragment()
            }
            (fragDJ as VoiceDJFragment).viewContext = mRoomViewContext
            (fragDJ as VoiceDJFragment).pager = Pager.DJ
            list.apply {
                add(fragInfo!!)
                add(fragDJ!!)
                add(fragMsg!!)
            }
        } else {
            var fragInfo: VoiceRoomFragment? = null
            var fragMain: VoiceRoomFragment? = null
            var fragMsg: VoiceRoomFragment? = null
            mPageList.forEach {
                if (it is VoiceRoomInfoFragment) {
                    fragInfo = it
                }
                if (it is VoiceRoomMainFragmentNew) {
                    fragMain = it
                    it.mainView?.initRoomViewBottomPadding()
                }
                if (it is VoiceRoomMsgFragment) {
                    fragMsg = it
                }
            }
            if (fragInfo == null) {
                fragInfo = VoiceRoomInfoFragment()
            }
            (fragInfo as VoiceRoomInfoFragment).viewContext = mRoomViewContext
            fragInfo!!.pager = Pager.PERSONAL
            if (fragMain == null) {
                fragMain = VoiceRoomMainFragmentNew()
            }
            (fragMain as VoiceRoomMainFragmentNew).viewContext = mRoomViewContext
            fragMain!!.pager = Pager.NEW_MAIN
            if (fragMsg == null) {
                fragMsg = VoiceRoomMsgFragment()
            }
            (fragMsg as VoiceRoomMsgFragment).viewContext = mRoomViewContext
            fragMsg!!.pager = Pager.MESSAGE
            list.apply {
                add(fragInfo!!)
                add(fragMain!!)
                add(fragMsg!!)
            }
        }
        return list
    }

    /**
     * Removes every page fragment from the activity's fragment manager in one transaction
     * committed immediately; failures are printed and ignored. It needs mPageList still filled,
     * which release ensures by calling it before clearing the list.
     */
    private fun releaseFragments() {
        val act = getFragmentActivity()
        if (act != null) {
            try {
                val fm = act.supportFragmentManager.beginTransaction()
                mPageList.forEach {
                    fm.remove(it)
                }
                fm.commitNow()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only the room master sees the close button for the game container.
     */
    fun updateHigClose() {
        if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            mRoomGameClose.visibility = View.VISIBLE
        } else {
            mRoomGameClose.visibility = View.GONE
        }
    }

    /**
     * In non-KTV rooms, animations are available only when giftAnimState is 1; KTV rooms keep
     * whatever was set elsewhere. onStart calls this again to undo onStop.
     */
    private fun initAvailable() {
        if (!VoiceRoomConfig.isIsKTV()) {
            val state = VoiceRoomDataSourceManager.getInstance().giftAnimState
            mAnimationViewGroup.updateAnimationAvailable(state == 1, false)
        }
    }

    /**
     * The page callback is registered before the first switchPagersTo, so the start-page
     * selections made there reach onPageSelected.
     */
    private fun initPager() {
        val info = VoiceRoomDataSourceManager.getInstance().marryInfo
        if (info != null) {
            if (mRoomWeddingView != null) {
                mRoomWeddingView!!.initMarry(info)
            } else {
                mRoomWeddingView = mRoomRootView.findViewById(R.id.wedding)
                mRoomWeddingView?.initMarry(info)
            }
        }
        mViewPager.registerOnPageChangeCallback(this)
        // No layout from getPagers has more than four pages, so a limit of 4 keeps all of them
        // alive while off screen.
        mViewPager.offscreenPageLimit = 4
        mSecondAnimationViewGroup.initGiftBoardForVoice()
        mSecondAnimationViewGroup.initLotteryAnimMessage()
        mBulletMessage.init()
        // KTV rooms use the KTV layout only in multi-screen mode and otherwise the configured
        // screens value. Live broadcast, video and disco rooms force their own layouts, and every
        // other room uses the configured value.
        if (VoiceRoomConfig.isIsKTV()) {
            if (!VoiceRoomDataSourceManager.getInstance().isMultiScreen) {
                switchPagersTo(VoiceRoomConfig.getRight().detail.screens)
            } else {
                switchPagersTo(KTV_PAGERS)
            }
        } else if (VoiceRoomDataSourceManager.getInstance().isVideoLiveBroadcastRoom) {
            switchPagersTo(VIDEO_LIVE_BROADCAST)
        } else if (VoiceRoomDataSourceManager.getInstance().isVideoRoom) {
            switchPagersTo(VIDEO_PAGERS)
        } else if (VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom) {
            switchPagersTo(DJ_PAGERS)
        } else {
            switchPagersTo(VoiceRoomConfig.getRight().detail.screens)
        }
        updateHigClose()
        showExpendTip()
        // Rooms not entered by a small-window switch show gift animations at once; initAvailable,
        // called next in the constructor, may narrow this.
        if (!VoiceRoomDataSourceManager.getInstance().isComeInBySW) {
            mAnimationViewGroup.setIsCanPlay(true)
            mAnimationViewGroup.updateAnimationAvailable(true, false)
            mAnimationViewGroup.visibility = View.VISIBLE
        }
        // Recorded after the first switch, so it steers a later move to the game layout.
        if (VoiceRoomDataSourceManager.getInstance().needJumpToHig()) {
            jumpHig = true
        }
        // The packet view is initialized first and then filled with any packet info the manager
        // already holds.
        mPacketView?.init()
        val packetInfo = VoiceRoomDataSourceManager.getInstance().getPacketInfo()
        if (packetInfo != null) {
            mPacketView?.updatePackets(packetInfo)
        }
    }

    /**
     * The tip shows only while the stored first-use flag is true and never in video rooms.
     * Otherwise the container is removed from the root view for good. The status bar is darkened
     * only when the context is an Activity.
     */
    private fun showExpendTip() {
        val isFirst = SharePreStoreUtils.getBoolean(mRoomRootView.context, "expend_view_tip", "expend_view_tip_first", true)
        if (!isFirst || VoiceRoomDataSourceManager.getInstance().isVideoRoom()) {
            (mRoomRootView as ViewGroup).removeView(mExpendTipContainer)
        } else {
            mExpendTipContainer.visibility = View.VISIBLE
            if (isFirst) {
                if (mRoomRootView.context is Activity) {
                    Utils.setWindowStatusBarColor(mRoomRootView.context as Activity, R.color.color_99000000);
                }
            }
        }
    }

    /**
     * Rebuilds the dot row after each switch: three dots for three-page and DJ, four for the game
     * layout and two for KTV, with the dot at the pager's current item selected and swiping
     * allowed. Video, live broadcast and any other layout hide the row and lock swiping, even
     * though switchPagersTo made it visible for live broadcast.
     */
    private fun initPagerIndex() {
        mPagerIndex.removeAllViews()
        if (mCurPagerType == THREE_PAGERS || mCurPagerType == DJ_PAGERS) {
            mPagerIndexView = arrayOf(ImageView(mRoomRootView.context), ImageView(mRoomRootView.context), ImageView(mRoomRootView.context))
            mPagerIndex.visibility = View.VISIBLE
            mPagerIndexView.forEachIndexed { index, imageView ->
                if (index == mViewPager.currentItem) {
                    mPagerIndexView[index].setImageResource(R.drawable.drawable_voice_room_pager_selected)
                } else {
                    mPagerIndexView[index].setImageResource(R.drawable.drawable_voice_room_pager_not_selected)
                }
                // setPadding takes pixels, so the dot spacing does not scale with screen density.
                imageView.setPadding(5, 3, 5, 3)
                mPagerIndex.addView(mPagerIndexView[index])
            }
            canSlide = true
            updateSlideByViewPager2()
        } else if (mCurPagerType == HIG_PAGERS) {
            mPagerIndexView = arrayOf(ImageView(mRoomRootView.context), ImageView(mRoomRootView.context), ImageView(mRoomRootView.context), ImageView(mRoomRootView.context))
            mPagerIndex.visibility = View.VISIBLE
            mPagerIndexView.forEachIndexed { index, imageView ->
                if (index == mViewPager.currentItem) {
                    mPagerIndexView[index].setImageResource(R.drawable.drawable_voice_room_pager_selected)
                } else {
                    mPagerIndexView[index].setImageResource(R.drawable.drawable_voice_room_pager_not_selected)
                }
                imageView.setPadding(5, 3, 5, 3)
                mPagerIndex.addView(mPagerIndexView[index])
            }
            canSlide = true
            updateSlideByViewPager2()
        } else if (mCurPagerType == KTV_PAGERS) {
            mPagerIndexView = arrayOf(ImageView(mRoomRootView.context), ImageView(mRoomRootView.context))
            mPagerIndex.visibility = View.VISIBLE
            mPagerIndexView.forEachIndexed { index, imageView ->
                if (index == mViewPager.currentItem) {
                    mPagerIndexView[index].setImageResource(R.drawable.drawable_voice_room_pager_selected)
                } else {
                    mPagerIndexView[index].setImageResource(R.drawable.drawable_voice_room_pager_not_selected)
                }
                imageView.setPadding(5, 3, 5, 3)
                mPagerIndex.addView(mPagerIndexView[index])
            }
            canSlide = true
            updateSlideByViewPager2()
        } else if (mCurPagerType == VIDEO_PAGERS) {
            mPagerIndex.visibility = View.INVISIBLE
            canSlide = false
            updateSlideByViewPager2()
        } else {
            mPagerIndex.visibility = View.INVISIBLE
            canSlide = false
            updateSlideByViewPager2()
        }
    }

    /**
     * Swiping is allowed only when the layout allows it, nothing intercepts, and, on the game
     * page, noSlide and isNewSud are both at most 0, with a missing state counting as 0. Example:
     * canSlide true, intercept false, Pager.HIG and noSlide 1 give false.
     */
    private fun updateSlideByViewPager2() {
        var canSlide2 = this@VoiceRoomView.canSlide && !intercept
        canSlide2 = canSlide2 && if (VoiceRoomDataSourceManager.getInstance().voiceRoomPager == Pager.HIG) {
            val state = VoiceRoomDataSourceManager.getInstance().roomGameState?.value
            val noSlide = state?.noSlide ?: 0
            val newSackType = state?.isNewSud ?: 0
            noSlide <= 0 && newSackType <= 0
        } else {
            true
        }

        mViewPager.isUserInputEnabled = canSlide2
    }

    /**
     * Always clears the song info, stops the animation and makes the album not editable. A music
     * stop then hides the album, while any other stop lets refreshCD decide.
     */
    fun onSongStop(isMusic: Boolean) {
        albumView?.clearSongInfo()
        albumView?.stopMusicAnim()
        refreshSongEditable(false)
        if (isMusic) {
            albumView?.hide()
        } else {
            refreshCD()
        }
    }

    fun onSongRestore() {
        refreshCD()
        refreshSongInfo()
    }

    /**
     * Each refresh step reads playback state from musicPlayContext on its own, so the order only
     * affects which views update first.
     */
    fun onSongStart() {
        refreshCD()
        refreshSongEditable(false)
        showPlayInfo()
        refreshSongInfo()
    }

    private fun refreshSongInfo() {
        if (musicPlayContext.getSongInfoVisiable()) {
            albumView?.showSongInfo()
        } else {
            albumView?.hideSongInfo()
        }
    }

    private fun refreshSongEditable(editable: Boolean) {
        if (editable) {
            albumView?.editable(false)
        } else {
            // The album is editable only when the context can play songs, is playing, and shows
            // song info.
            if (musicPlayContext.canPlaySong() && musicPlayContext.isPlayingMusic && musicPlayContext.getSongInfoVisiable()) {
                albumView?.editable(true)
            } else {
                albumView?.editable(false)
            }
        }
    }

    /**
     * The bullet board shows in every layout except the single page. The barrage rule can then
     * turn mBulletOpen off: value 0 always does, and value 2 does when the user is off seat. This
     * method never turns it on, so value 1 keeps whatever value it had.
     */
    fun updateBulletMessageDisplay() {
        if (mCurPagerType != SINGLE_PAGER) {
            mBulletMessage.show()
        } else {
            mBulletMessage.dismiss()
        }
        if (VoiceRoomConfig.getRight() == null) {
            return
        }
        // 发言权限（房间），0表示没有，1表示有，2表示在座位上的才有。
        if (VoiceRoomConfig.getRight()?.detail?.barrage == 0) {
            mRoomViewContext.mBulletOpen = false
            return
        } else if (VoiceRoomConfig.getRight()?.detail?.barrage == 2) {
            if (!VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {//不在座位上
                mRoomViewContext.mBulletOpen = false
            }
        }
    }

    /**
     * Marks a game fragment visible only when it is the selected page, compared by identity. The
     * game view is told only on a change, and getOrNull makes an out-of-range index count as
     * nothing selected.
     */
    private fun updateHigFragmentVisible(pagerIndex: Int) {
        val current = mPageList.getOrNull(pagerIndex)
        mPageList.forEach {
            if (it is VoiceRoomHIGFragment) {
                val fragment = it as VoiceRoomHIGFragment
                val pageVisible = it === current
                if (fragment.pageVisible != pageVisible) {
                    fragment.pageVisible = pageVisible
                    fragment.higView?.setPageVisible(pageVisible)
                }
            }
        }
    }

    /**
     * Starting a drag posts SpeakViewClose(1); settling while the last page is selected posts
     * SpeakViewClose(0).
     */
    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            RxToolKit.post(ViewEvent.SpeakViewClose(1));
        }

        if (state == ViewPager2.SCROLL_STATE_IDLE && isSpeak()) {
            RxToolKit.post(ViewEvent.SpeakViewClose(0));
        }
    }

    /**
     * Swipe permission is rechecked on every scroll frame.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        updateSlideByViewPager2()
    }

    /**
     * Records the position and its Pager, updates game visibility and dots, sets gift animation
     * and board visibility, the speak flag and the voice slide event, then rechecks swiping.
     * position must be inside mPageList, since get throws otherwise.
     */
    override fun onPageSelected(position: Int) {
        // 当用户选择时，更新选种的Pager位置值
        pagePosition = position
        mRoomViewContext.updateSelectedPager(mPageList.get(position).pager)
        updateHigFragmentVisible(position)
        if (mPagerIndex.getVisibility() == View.VISIBLE) {
            if (mCurPagerType == THREE_PAGERS || mCurPagerType == HIG_PAGERS
                    || mCurPagerType == KTV_PAGERS || mCurPagerType == DJ_PAGERS
                    || mCurPagerType == VIDEO_LIVE_BROADCAST) {
                selectedPagerIndex(position);
            }
        }
        // With gift animation state 0 or 2, animations stay hidden on every page; only the game
        // page of the game layout also hides the gift board.
        if (VoiceRoomDataSourceManager.getInstance().getGiftAnimState() == 0
                || VoiceRoomDataSourceManager.getInstance().getGiftAnimState() == 2) {
            mAnimationViewGroup.updateAnimationAvailable(false, true);
            mAnimationViewGroup.visibility = View.GONE;
            if (position == 2 && mCurPagerType == HIG_PAGERS) {
                RxToolKit.post(GiftBoardEvent.GiftBoardDisplayEvent(false));
            } else {
                RxToolKit.post(GiftBoardEvent.GiftBoardDisplayEvent(true));
            }
        } else {
            // For other states, the game page follows mDisableGiftShow from the game state, and
            // any other page shows animations.
            if (position == 2 && mCurPagerType == HIG_PAGERS) {
                if (mDisableGiftShow) {
                    mAnimationViewGroup.updateAnimationAvailable(false, true);
                    mAnimationViewGroup.visibility = View.GONE;
                    RxToolKit.post(GiftBoardEvent.GiftBoardDisplayEvent(false));
                } else {
                    mAnimationViewGroup.updateAnimationAvailable(true, false);
                    mAnimationViewGroup.visibility = View.VISIBLE;
                    RxToolKit.post(GiftBoardEvent.GiftBoardDisplayEvent(true));
                }
            } else {
                // KTV rooms return here, so the speak flag, voice slide event and swipe check
                // below are skipped for this selection.
                if (VoiceRoomConfig.isIsKTV()) {//房间类型为K歌 不展示
                    return;
                }
                mAnimationViewGroup.updateAnimationAvailable(true, false);
                mAnimationViewGroup.visibility = View.VISIBLE;
                RxToolKit.post(GiftBoardEvent.GiftBoardDisplayEvent(true));
            }
        }
        // Only the last page sets isSpeak; in the game layout that is index 3, in three-page index
        // 2.
        if (mPageList.size == position + 1) {
            isSpeak = true;
            RxToolKit.post(ViewEvent.SpeakViewClose(0));
        } else {
            isSpeak = false;
        }
        // The voice slide value is true on page 1 of multi-page layouts and always true in the
        // single layout; every other page posts false.
        if (position == 1 && mCurPagerType != SINGLE_PAGER) {
            MessageFormatUtil.postVoiceSlide(true, EventBus.getDefault());
        } else if (mCurPagerType == SINGLE_PAGER) {
            MessageFormatUtil.postVoiceSlide(true, EventBus.getDefault());
        } else {
            MessageFormatUtil.postVoiceSlide(false, EventBus.getDefault());
        }
        updateSlideByViewPager2()
    }

    fun isSpeak(): Boolean {
        return isSpeak
    }

    fun setSpeak(speak: Boolean) {
        isSpeak = speak
    }

    /**
     * 选定的为类型指针
     */
    private fun selectedPagerIndex(index: Int) {
        // An index past the dot array leaves every dot unselected.
        for (i in mPagerIndexView.indices) {
            if (i == index) {
                mPagerIndexView[i].setImageResource(R.drawable.drawable_voice_room_pager_selected);
            } else {
                mPagerIndexView[i].setImageResource(R.drawable.drawable_voice_room_pager_not_selected);
            }
        }
    }

    fun hidePkCall() {
        mPkCallView.visibility = View.GONE
    }

    /**
     * Only the room master, as PositionHelper reports it, can see the PK call view.
     */
    private fun showPkCall() {
        if (PositionHelper.isMaster()) {
            mPkCallView.visibility = View.VISIBLE
        }
    }

    /**
     * Binds without a connection status and shows the call for a master during room PK; otherwise
     * it does nothing, unlike initPkCallView, which tears the call down.
     */
    fun initAndShowPKCall() {
        if (PositionHelper.isMaster() && VoiceRoomDataSourceManager.getInstance().isRoomPkIng) {
            val context = VoiceRoomDataSourceManager.getInstance().pkCallContext
            mPkCallView.bind(context, null)
            showPkCall()
        }
    }

    fun isRoomMaster(): Boolean {
        return VoiceRoomDataSourceManager.getInstance().getUpdatePlManagerBoolean();
    }

    /**
     * After a small-window switch, the call context binds with a null status; a normal entry
     * passes the room PK connection status, or 0 when absent. A non-master or a room with no PK
     * destroys the call in both the view and the manager.
     */
    fun initPkCallView(isSW: Boolean = false) {
        //防止收到 无pk但是进入pk房间的bug
        if (VoiceRoomDataSourceManager.getInstance().isRoomPkIng && PositionHelper.isMaster()) {
            if (!isSW) {
                val pkInfo = VoiceRoomDataSourceManager.getInstance().pkInfo.room_pk
                val status = pkInfo?.conn_mic_status ?: 0
                mPkCallView.bind(VoiceRoomDataSourceManager.getInstance().pkCallContext, status)
            } else {
                val context = VoiceRoomDataSourceManager.getInstance().pkCallContext
                mPkCallView.bind(context, null)
            }
            showPkCall()
        } else {
            destroyCall()
        }
    }

    /**
     * Syncs the album with current playback at construction. While playing, it starts the
     * animation and refreshes info and editability; otherwise it only stops the animation.
     */
    fun initMusicCD() {
        refreshCD()
        if (musicPlayContext.isPlayingMusic) {
            startMusicAnim()
            showPlayInfo()
            refreshSongInfo()
            refreshSongEditable(false)
        } else {
            stopMusicAnim()
        }
    }

    /**
     * The album shows when the master console applies or when music is playing. The console
     * applies when isRoomMaster is true, downloaded songs exist, the console is supported and the
     * room is not KTV.
     */
    fun refreshCD() {
        val cmd = isRoomMaster() && !MusicStock.getDownLoadList().isEmpty() && VoiceRoomConfig.getRight().supportMusicConsole() && !VoiceRoomConfig.isIsKTV()
        val isAnonymous = musicPlayContext.isPlayingMusic()
        if (cmd || isAnonymous) {
            albumView?.show()
        } else {
            albumView?.hide()
        }
    }

    private fun startMusicAnim() {
        albumView?.startMusicAnim()
    }

    private fun stopMusicAnim() {
        albumView?.stopMusicAnim()
    }

    /**
     * Hides the call and clears the observers on the view's call context, if it has one.
     */
    private fun destroyCallUI() {
        hidePkCall()
        val callContext = mPkCallView.callContext
        callContext?.clearObservers()
    }

    /**
     * Tears down the UI first, then the manager's PK call state; the game state observer and
     * release both go through here.
     */
    fun destroyCall() {
        destroyCallUI()
        VoiceRoomDataSourceManager.getInstance().destroyPKCall()
    }

    /**
     * Does nothing unless music is playing; otherwise it fills in name, author and image and shows
     * the spinning album.
     */
    private fun showPlayInfo() {
        if (musicPlayContext.isPlayingMusic) {
            albumView?.refreshSongInfo(musicPlayContext.songName, musicPlayContext.songAuthor, musicPlayContext.songImg)
            albumView?.startMusicAnim()
            albumView?.show()
        }
    }

    fun bottomDialogDismiss() {
        albumView?.bottomDialogDismiss()
    }

    /**
     * The small-window switch uses its own PK info display.
     */
    fun refreshPKInfo(isSwitchWindow: Boolean) {
        if (isSwitchWindow) {
            mPkControlView.showPKInfoVoiceSmallWindow()
        } else {
            mPkControlView.showPKInfo()
        }
    }

    fun setDrawable() {
        albumView?.setDrawable()
    }

    /**
     * Clears the manager's ranked music, then rechecks album visibility.
     */
    fun songStop() {
        VoiceRoomDataSourceManager.getInstance().clearRankMusic()
        refreshCD()
    }

    /**
     * Undoes onStop: it restores animation availability from giftAnimState and marks the game and
     * WebGL views visible. In video rooms it also refreshes each video page's gift animation and
     * layout and schedules a refresh.
     */
    fun onStart() {
        initAvailable()
        mHIGView?.setActivityVisible(true)
        roomUnityWebGLView?.setActivityVisible(true);
        if (VoiceRoomDataSourceManager.getInstance().isVideoRoom()) {
            val frags = mPageList
            frags.forEach {
                if (it is VoiceRoomVideoFragment) {
                    it.videoViewUI?.refreshGiftAnim()
                    it.videoViewUI?.refreshVideoLayout()
                    it.scheduleRefresh()
                }
            }
        }
    }

    /**
     * Makes gift animations unavailable and marks the game and WebGL views hidden. In video rooms
     * it also stops gift animations on video pages and clears the shared resumed flag.
     */
    fun onStop() {
        mAnimationViewGroup.updateAnimationAvailable(false, false);
        mHIGView?.setActivityVisible(false)
        roomUnityWebGLView?.setActivityVisible(false);
        if (VoiceRoomDataSourceManager.getInstance().isVideoRoom()) {
            val frags = mPageList
            frags.forEach {
                if (it is VoiceRoomVideoFragment) {
                    it.videoViewUI?.giftAnimationView?.updateAnimationAvailable(false, false)
                    VoiceRoomVideoFragment.resumed = false
                }
            }
        }
    }

    /**
     * Mirror of setRoomGameContainerVISIBLE: each writes higTwoShow, posts the opposite voice
     * slide value, and forwards page visibility to the HIG view.
     */
    fun setRoomGameContainerGone() {
        mRoomGameContainer.visibility = View.GONE
        VoiceRoomDataSourceManager.getInstance().higTwoShow = false
        MessageFormatUtil.postVoiceSlide(true, EventBus.getDefault());
        mHIGView?.setPageVisible(false)
    }

    fun setRoomGameContainerVISIBLE() {
        mRoomGameContainer.visibility = View.VISIBLE
        VoiceRoomDataSourceManager.getInstance().higTwoShow = true
        MessageFormatUtil.postVoiceSlide(false, EventBus.getDefault());
        mHIGView?.setPageVisible(true)
    }

    /**
     * A game state change can alter noSlide or isNewSud, so swiping is rechecked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HigSudGameConfig.SudGameStateChange) {
        updateSlideByViewPager2()
    }

    /**
     * Only rank and delete download events refresh the album; other download events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.FMDownLoadEvent) {
        if (event.isRank || event.isDeleteRank || event.isDelete || event.isRankAll) {
            refreshCD()
        }
    }

    /**
     * Checks only the first game fragment in mPageList; no such fragment, no user id or no game
     * view gives false.
     */
    private fun isSelfPlayingSudGame(): Boolean {
        mPageList.forEach {
            if (it is VoiceRoomHIGFragment) {
                val userId = GlobalUserState.getGlobalState().userId
                return (if (userId != null) it.higView?.isPlayingSudGame(userId) else null) ?: false
            }
        }
        return false
    }

    /**
     * True only for multi-screen rooms whose configured screens value equals THREE_PAGERS; the
     * current layout is not consulted.
     */
    fun isThreePage(): Boolean {
        return VoiceRoomConfig.getRight() != null
                && VoiceRoomConfig.getRight().supportMultiScreen()
                && VoiceRoomConfig.getRight().detail.screens == THREE_PAGERS
    }

    /**
     * EventBus and RxToolKit are released first, so no new events arrive during teardown.
     * Fragments are then removed while mPageList still lists them, views and effects are
     * destroyed, the PK call and both socket handlers are dropped, the LiveData observer is
     * cleared, and the adapter is detached before its shared list is emptied.
     */
    fun release() {
        EventBus.getDefault().unregister(this)
        RxToolKit.removeByTag("GiftAnimAction")
        mSafeHandler.release()
        releaseFragments()
        roomUnityWebGLView?.destroy()
        roomUnityWebGLView = null
        mRoomViewContext.destroy()
        mRoomWeddingView?.destroy()
        mPacketView?.destroy()
        // The pet call view is itself an EventBus subscriber: it is unregistered here, and its
        // expand animator loses its listeners before being cancelled.
        mPetCallApplyView.let {
            EventBus.getDefault().unregister(it)
            it.expandAnimator.removeAllListeners()
            it.expandAnimator.cancel()
        }
        mPKApplyView?.let {
            EventBus.getDefault().unregister(it)
            it.applyHandler.release()
            it.removeAllViews()
        }
        mBulletMessage.destroy()
        mViewPager.unregisterOnPageChangeCallback(this)
        mRoomViewContext.unregisterTouchSpeakingStatusListener(this)
        mHIGView?.destroy()
        enterEffect?.destroy()
        // The welcome view is marked busy, its animation is stopped and its animation view
        // released.
        roomWelcomeEffect?.let {
            it.busy = true
            it.stopAnimation()
            it.vapAnimView.release()
        }
        destroyCall()
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(observer)
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(mObserver)
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().roomGameState, mGameStateObserver)
        // Detaching the adapter first means the pager no longer reads mFragments when the shared
        // list is emptied.
        mViewPager.adapter = null
        mViewPagerAdapter?.clear()
        mPageList.clear()
        mViewPagerAdapter = null
        mAnimationViewGroup.release()
        mSecondAnimationViewGroup.destroy()
        // Cancels a pending WebGL shutdown job, which runs on MainScope and is not otherwise bound
        // to this view.
        coroutineScope?.cancel()
    }

    /**
     * Same lazy stub pattern as ensureRoomWelcomeEffect; release tears down the PK apply view only
     * if it was created here.
     */
    fun ensurePKApplyView(): PKRoomApplyView? {
        if (mPKApplyView == null) {
            val stubView = mRoomRootView.findViewById<View>(R.id.stub_pk_apply_view)
            if (stubView is ViewStub) {
                stubView.inflate()
            }
            mPKApplyView = mRoomRootView.findViewById(R.id.pk_apply_view)
        }
        return mPKApplyView
    }

    /**
     * Shares the intercept flag with the RoomViewPagerSlide event, so the latest call decides.
     */
    override fun onTouchSpeakingStatusChanged(intercept: Boolean) {
        this.intercept = intercept
        updateSlideByViewPager2()
    }


    /**
     * Pager adapter over a list it shares with the caller. It keeps the reference, so changes to
     * mPageList show up here and clear empties the caller's list. Item ids are fragment hashCodes,
     * so a fragment reused by getPagers keeps its id across layout switches and containsItem still
     * finds it.
     */
    class VoiceRoomViewPagerAdapter(fa: FragmentActivity, fragments: MutableList<out Fragment>) : FragmentStateAdapter(fa) {

        private var mFragments = fragments


        fun clear() {
            mFragments.clear()
        }

        override fun containsItem(itemId: Long): Boolean {
            return mFragments.map { it.hashCode().toLong() }.contains(itemId)
        }

        /**
         * Returns the stored instance rather than building one, so the same fragment objects are
         * used across layout switches.
         */
        override fun createFragment(position: Int): Fragment {
            return mFragments.get(position)
        }

        override fun getItemCount(): Int {
            return mFragments.size
        }

        override fun getItemId(position: Int): Long {
            return mFragments.get(position).hashCode().toLong()
        }
    }

    companion object {
        /**
         * Dismisses the dialog first, then asks the manager to finish the room game.
         */
        @JvmStatic
        fun confirmStopGame(dialog: TipsDialog) {
            dialog.dismiss()
            VoiceRoomDataSourceManager.getInstance().finishRoomGameIntent()
        }

        @JvmStatic
        fun cancelStopGame(dialog: TipsDialog) {
            dialog.dismiss()
        }

        /** Queues or withdraws an enter effect. Also the target of the unnamed TaggedActionRunnable kind 21. */
        @JvmStatic
        fun showEnterEffect(enterEffectBean: EnterEffectBean, roomView: VoiceRoomView) {
            with(roomView) {
                // A null or empty type withdraws the queued effect with that id instead of adding
                // the bean.
                if (enterEffectBean.type.isNullOrEmpty()) {
                    enterEffect?.removeQueuedEffect(enterEffectBean.id)
                } else {
                    enterEffect?.enqueueEffect(enterEffectBean)
                }
            }
        }

        /** Shows the welcome effect once its view is laid out. Also the target of the unnamed TaggedActionRunnable kind 20. */
        @JvmStatic
        fun showRoomWelcome(roomView: VoiceRoomView, roomWelcomeBean: RoomWelcomeInfo) {
            with(roomView) {
                ensureRoomWelcomeEffect()?.show(roomWelcomeBean)
            }
        }
    }
}
