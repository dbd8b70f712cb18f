/*
 * Builds and runs the main screen of a voice room. On construction it finds the container views,
 * creates the title, seat and speak components, sizes and pads the room area, loads the mid-screen
 * background, pushes initial state, registers listeners and subscribes to gift animation switch
 * events, in that order. Afterwards it acts as a hub: it forwards socket messages, connection
 * changes and lifecycle calls to the components, and applies background and room decoration
 * changes carried in server payloads. The isInit flag stays true until destroy and gates the
 * message handlers and several update helpers, and destroy reverses the registrations made during
 * init.
 */
package cybemex.project.voice.component

import com.mirezo.action.Action
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.picture.ImageLoader
import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.mirezo.action.Destroyable

import cybemex.project.common.effect.AnimationEvent
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.model.action.ServerActionUpdateConfig
import cybemex.project.common.share.PublicShareManager
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.findActivity
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.VoiceRoomDecorate
import cybemex.project.voice.view.VoiceRoomDecorateView
import cybemex.share.CommonShareUtils

/**
 * mViewContext is nullable in the signature, but initView dereferences it with !!, so construction
 * needs a non-null view context.
 */
class VoiceRoomMainViewNew(
        private val mContainer: View,
        private val mViewContext: VoiceRoomViewContext?,
        private val activity: FragmentActivity?
) : AbstractSocketMessageHandler(), Destroyable,
        VoiceRoomConnectListener, VoiceRoomPagerListener {

    /**
     * URL of the center background last given to the image loader. initBackGround compares against
     * it to skip reloading the same image.
     */
    private var backgroundUrl: String = ""

    private lateinit var mTitleViewComponent: VoiceTitleViewComponent
    lateinit var mMainViewComponent: VoiceMainViewComponent
    private lateinit var mSpeakViewComponent: VoiceSpeakViewComponent

    /**
     * These stored flags are still false during construction, so initData pushes a disconnected
     * state. onAudioConnected and onSocketConnected update the components directly and never
     * change these fields.
     */
    private var audioConnect: Boolean = false
    private var gameConnect: Boolean = false

    private var mMidScreenIv: ImageView? = null

    private lateinit var mRoomViewContainer: ViewGroup

    private lateinit var mTitleViewContainer: ViewGroup

    private lateinit var mMainViewContainer: ViewGroup

    private lateinit var mSpeakViewContainer: ViewGroup

    private lateinit var mAnimationViewGroup: AnimationViewGroup

    private val TAG = "VoiceRoomMainViewNew"

    /**
     * True from construction until destroy. Handlers and helpers check it so that events arriving
     * after teardown do not reach destroyed components, and nothing sets it back to true.
     */
    private var isInit = true

    private lateinit var vioceDecot: VoiceRoomDecorateView

    /**
     * Kept as one instance so destroy can remove exactly the observer that initData registered on
     * the room user count.
     */
    private val mRoomUserNumObserver = Observer<Int> { number -> onRoomUserNumChanged(number) }

    /**
     * Records the flag and, before destroy, shows it both as the title's wifi indicator and as the
     * seat view's audio engine state.
     */
    private fun changeAudioSocketConnectedState(audioConnect: Boolean) {
        this.audioConnect = audioConnect
        if (isInit) {
            mTitleViewComponent.updateWifiState(audioConnect)
            mMainViewComponent.updateAudioEngineState(audioConnect)
        }
    }


    private fun changeGameSocketConnectedState(gameConnect: Boolean) {
        this.gameConnect = gameConnect
        if (isInit) {
            mMainViewComponent.updateSocketState(gameConnect)
        }
    }

    /**
     * State 2 enables animations, places them under the seats and shows the group, while any other
     * value hides it. This runs from onStart, so the stored state is re-read each time the screen
     * starts.
     */
    private fun initAvailable() {
        val animState = VoiceRoomDataSourceManager.getInstance().getGiftAnimState()
        mAnimationViewGroup.updateAnimationAvailable(animState == 2, false)
        mAnimationViewGroup.setunDerTheSeat(animState == 2)
        if (animState == 2) {
            mAnimationViewGroup.visibility = View.VISIBLE
        } else {
            mAnimationViewGroup.visibility = View.GONE
        }


    }

    /**
     * Dating mode ignores the server background and shows the bundled dating image. Otherwise only
     * bg_type 3 shows the view: an empty center URL falls back to the default mipmap, and a URL
     * equal to backgroundUrl is skipped, so two config messages with the same URL cause only one
     * load. A null background or any other type hides the view.
     */
    private fun initBackGround(background: EnterRoomResult.RoomConfigRoomInfoBackGround?) {
        if (VoiceRoomConfig.getDating()) {
            mMidScreenIv?.setVisibility(View.VISIBLE)
            if (mMidScreenIv != null) {
                mMidScreenIv?.let {
                    // Cleared so that a later server background loads even if its URL matches the
                    // one loaded before dating mode.
                    backgroundUrl = ""
                    ImageLoader.loadTopCornerBg750(it.context, R.drawable.ic_voic_dating_bg, it)
                }
            }
        } else {
            if (background == null) {
                mMidScreenIv?.visibility = View.GONE
            } else {

                val background_type = background.bg_type
                if ((background_type == 3)) {
                    mMidScreenIv?.visibility = View.VISIBLE
                    val bgUrl = background.center.url
                    if (TextUtils.isEmpty(bgUrl)) {
                        mMidScreenIv?.setImageResource(R.mipmap.ic_bg_voice)
                    } else {
                        if (mMidScreenIv != null && !TextUtils.equals(backgroundUrl, bgUrl)) {
                            backgroundUrl = bgUrl!!
                            ImageLoader.loadTopCornerBgSized(
                                mMidScreenIv?.context,
                                bgUrl,
                                mMidScreenIv,
                                R.mipmap.ic_bg_voice
                            )
                        }
                    }
                } else {
                    mMidScreenIv?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Needs the components created by initView and runs before initListener, so it shows stored
     * values rather than live events.
     */
    private fun initData() {
        // 约会状态下最大坐位设置为8
        if (VoiceRoomConfig.getDating()) {
            VoiceRoomConfig.setMaxChairNumber(8)
        }


        mMainViewComponent.updateMasterUI()
        mSpeakViewComponent.handleSpeak(false)
        mTitleViewComponent.displayData()
        mMainViewComponent.displayData()
        mSpeakViewComponent.displayData()

        // Both indicators start as disconnected before the stored flags are applied.
        mTitleViewComponent.updateWifiState(false)
        mMainViewComponent.updateAudioEngineState(false)
        changeAudioSocketConnectedState(audioConnect)
        changeGameSocketConnectedState(gameConnect)

        updateOnLineNumber()
        updateMasterUI()
        if (!VoiceRoomDataSourceManager.getInstance().isSilence()) {
            OrbitEngineManager.INSTANCE.openSpeaker()
        }
        // Reports the own seat position (-1 without a repository) and whether the user is on a
        // seat. A failure here is only printed, so the rest of initialization still runs.
        try {
            EffectsUtils.postUpdateEffectContext(
                mViewContext?.getRepository()?.selfPosition ?: -1,
                0,
                mViewContext?.getRepository()?.selfIsUpSeat() ?: false
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mMainViewComponent.onReEnter()

        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().getRoomUserNum(), mRoomUserNumObserver)
        // Posted to the view's message queue, so the rights config is applied after the current
        // construction work finishes.
        mContainer.post { applyRightVoiceConfig() }
    }

    companion object {
        /**
         * Static for Java callers, and it reads the current voice config's right field on every
         * call.
         */
        @JvmStatic
        fun applyRightVoiceConfig() {
            EffectsUtils.postUpdateRoomRight(VoiceRoomDataSourceManager.getInstance().getVoiceConfig().right)
        }
    }

    /**
     * Starts with animations disabled, then subscribes under TAG, and destroy removes the
     * subscription through RxToolKit.removeByTag(TAG).
     */
    private fun initGiftAnimation() {
        mAnimationViewGroup = mContainer.findViewById(R.id.giftAnimationView)
        mAnimationViewGroup.updateAnimationAvailable(false, true)
        val builder = RxToolKit.build(AnimationEvent.GiftAnimSwitchEvent::class.java, TAG)
        builder.action = Action<AnimationEvent.GiftAnimSwitchEvent> { event -> onGiftAnimSwitch(event) }
        builder.register()

    }

    /**
     * There are three outcomes: state 2 enables, shows and plays animations under the seats; state
     * 1 hides the group but still allows playback; any other value hides it and disallows
     * playback.
     */
    fun onGiftAnimSwitch(event: AnimationEvent.GiftAnimSwitchEvent) {
        if (event.state == 2) {
            // 开启
            mAnimationViewGroup.updateAnimationAvailable(true, false)
            mAnimationViewGroup.visibility = View.VISIBLE
            mAnimationViewGroup.setIsCanPlay(true)
            mAnimationViewGroup.setunDerTheSeat(true)
        } else if (event.state == 1) {
            mAnimationViewGroup.updateAnimationAvailable(false, true)
            mAnimationViewGroup.visibility = View.GONE
            mAnimationViewGroup.setIsCanPlay(true)
            mAnimationViewGroup.setunDerTheSeat(false)
        } else {
            //都不是
            mAnimationViewGroup.updateAnimationAvailable(false, true)
            mAnimationViewGroup.visibility = View.GONE
            mAnimationViewGroup.setIsCanPlay(false)
            mAnimationViewGroup.setunDerTheSeat(false)
        }
    }

    /**
     * Registers this object for connection and pager events on the view context and for socket
     * messages on the server handler, and each registration is undone in destroy.
     */
    private fun initListener() {
        mTitleViewComponent.onSettingClicked(null)
        //分享
        mTitleViewComponent.onShareClicked(View.OnClickListener { view -> shareRoomScreen(view) })
        //断线重连
        mViewContext?.registerConnectedListener(this)
        VoiceServerMessageHandler.getInstance().registerUIHandler(this)
        mViewContext?.registerPagerListener(this)
    }

    /**
     * Does nothing when there is no share content. Otherwise it captures the activity's content
     * view using the content's jump_screen value and stores any resulting bitmap under the key
     * voice_content_view.
     */
    fun shareRoomScreen(view: View) {
        // 获取需要截取的跳转屏数
        PublicShareManager.getVoiceRoomShareContent()?.let {
            val activity = findActivity(mContainer.context)
            val contentView = activity?.findViewById<View>(android.R.id.content)
            var bitmap = CommonShareUtils.captureView(contentView, it.jump_screen, true, 0, 0)
            bitmap?.let {
                TransportHelper.putTransportable("voice_content_view", bitmap)
            }
        }
    }

    private fun initMidScreenBg() {
        initBackGround(VoiceRoomConfig.getRoomBackGround())
    }

    /**
     * Must run first in init, because it assigns the lateinit containers and components that every
     * later init step uses. The decorate flag is set when the global state holds a non-empty
     * decoration.
     */
    private fun initView() {
        if (GlobalUserState.getGlobalState() != null && !TextUtils.isEmpty(GlobalUserState.getGlobalState().getRoom_decor_using())) {
            VoiceRoomDataSourceManager.getInstance().setDecorate(true)
        }
        mMidScreenIv = mContainer.findViewById(R.id.mid_screen_iv)
        // Sizes the mid-screen image to the full screen width and height.
        mMidScreenIv?.let {
            val width = ScreenUtils.getScreenWidth()
            var height = ScreenUtils.getScreenHeight()
            val layoutParams = ConstraintLayout.LayoutParams(width, height)
            it.layoutParams = layoutParams
        }
        //房间容器
        mRoomViewContainer = mContainer.findViewById(R.id.voice_room_container)
        // The value returned here is passed to the seat view as a float pet position.
        var roomViewContainer = VoiceRoomDecorate.decorateRoomView(mRoomViewContainer)

        //title容器
        mTitleViewContainer = mRoomViewContainer.findViewById(R.id.rl_title_container)
        //麦位容器
        mMainViewContainer = mRoomViewContainer.findViewById(R.id.voice_container)
        //语音容器
        mSpeakViewContainer = mRoomViewContainer.findViewById(R.id.voice_speak_container)
        //title
        mTitleViewComponent = VoiceTitleViewNew(mContainer.context, mTitleViewContainer)
        //麦位
        mMainViewComponent = VoiceMainViewNew2(
            mContainer.context,
            activity,
            mMainViewContainer, mContainer, mViewContext
        )
        //语音
        mSpeakViewComponent = VoiceSpeakViewNew(mSpeakViewContainer, mViewContext)
        (mMainViewComponent as VoiceMainViewNew2).setPetPositionA(roomViewContainer.toFloat())
        // Runs 1000 ms after construction instead of immediately.
        mySafeHandler.postDelaySafely({
            //把语音按钮位置同步给麦位组件
            (mMainViewComponent as VoiceMainViewNew2).setThumbPosition((mSpeakViewComponent as VoiceSpeakViewNew).getThumbPosition())
        }, 1000)
        vioceDecot = mRoomViewContainer.findViewById(R.id.vioce_decot)
        vioceDecot.setViewContext(mViewContext!!)
        // Reapplies a decoration that is already in use, which handleCloseRoomDecor clears by
        // emptying room_decor_using.
        if (GlobalUserState.getGlobalState() != null && !TextUtils.isEmpty(GlobalUserState.getGlobalState().getRoom_decor_using())) {
            val data = GlobalUserState.getGlobalState().getRoom_decor_using()
            vioceDecot.initData(data)
            FunctionBoxManager.setRoomDecorateClose(false)
        }

    }

    fun addSpeakExclusionView(view: View) {
        mSpeakViewComponent.addExclusionView(view)
    }

    /**
     * Called by the user count observer, and a null count is ignored.
     */
    fun onRoomUserNumChanged(number: Int?) {
        number?.let {
            mTitleViewComponent.updateOnLineNumber(it)
        }
    }

    private fun onBackPressed(listener: View.OnClickListener) {
        if (isInit) {
            mTitleViewComponent.onBackPressed(listener)
        }
    }

    private fun onOnLineNumberClicked(listener: View.OnClickListener) {
        if (isInit) {
            mTitleViewComponent.onOnLineNumberClicked(listener)
        }
    }

    private fun updateMasterUI() {
        mTitleViewComponent.updateMasterUI()
        mMainViewComponent.updateMasterUI()
    }

    /**
     * Parses the payload as ServerActionUpdateConfig and applies its room_info background, using
     * the same URL deduplication as the first load.
     */
    private fun updateMidScreenBg(result: VoiceMessageBean?) {
        result?.let {
            val msgContent = result.payload.toString()
            val content = GsonParser.gson.fromJson(msgContent, ServerActionUpdateConfig::class.java)
            initBackGround(content.config.room_info.background)
        }
    }

    private fun updateOnLineNumber() {
        if (isInit) {
            mTitleViewComponent.updateOnLineNumber(VoiceRoomDataSourceManager.getInstance().getOnLineUsersSize())
        }
    }

    /**
     * Works like updateMidScreenBg but reads the ktv_background field of a restore payload.
     */
    private fun updateRestoreMidScreenBg(result: VoiceMessageBean?) {
        result?.let {
            var restoreResult = GsonParser.gson.fromJson(result.payload.toString(), RestoreResult::class.java)
            initBackGround(restoreResult.room_info.config.room_info.ktv_background)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this must stay
     * above the init block, because initView posts to it during construction.
     */
    var mySafeHandler: SafeCoroutineDispatcher = SafeCoroutineDispatcher()

    /**
     * Order matters here. initView assigns the views used by the padding, background and data
     * steps, and mAnimationViewGroup stays unassigned until initGiftAnimation runs last.
     */
    init {
        initView()
        initRoomViewBottomPadding()
        initMidScreenBg()
        initData()
        initListener()
        initGiftAnimation()
    }

    /**
     * Top padding equals the status bar height. Bottom padding is 0 when the right config's
     * screens value is 1, and 10 dp converted to pixels otherwise.
     */
    fun initRoomViewBottomPadding() {
        val statusBarHeight = ScreenUtils.getStatusBarHeight(mRoomViewContainer.context)
        val bottomPadding = if (VoiceRoomConfig.getRight().detail.screens == 1) {
            0
        } else {
            ScreenUtils.dpToPx(10F)
        }
        mRoomViewContainer.setPadding(0, statusBarHeight, 0, bottomPadding)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mMainViewComponent.onActivityResult(requestCode, resultCode, data)
    }

    fun onPause() {
        // Paired with onResume, so the keyboard listener is registered only while the screen is
        // resumed.
        mSpeakViewComponent.unRegisterKeyboardListener()
    }

    fun onResume() {
        mSpeakViewComponent.registerKeyboardListener()
        (mMainViewComponent as VoiceMainViewNew2).onResume()
        mTitleViewComponent.onResume()
    }

    fun onStart() {
        // onStop disables animations, and this re-applies the stored setting on the next start.
        initAvailable()
    }

    fun onStop() {
        mAnimationViewGroup.updateAnimationAvailable(false, false)
    }

    /**************
     * connect listener
     */
    override fun onAudioConnected(audioConnectd: Boolean) {
        // Updates the components directly, without the isInit check used by
        // changeAudioSocketConnectedState.
        mTitleViewComponent.updateWifiState(audioConnectd)
        mMainViewComponent.updateAudioEngineState(audioConnectd)
    }

    override fun onSocketConnected(socketConnected: Boolean) {
        mMainViewComponent.updateSocketState(socketConnected)
    }

    /*******************************
     * destroy
     */
    override fun destroy() {
        // Cleared first so that messages arriving during teardown are ignored. The code then
        // undoes each init registration and destroys the components.
        isInit = false
        mySafeHandler.release()
        if (mMidScreenIv != null) {
            mMidScreenIv!!.setImageResource(R.mipmap.ic_bg_voice)
        }
        mViewContext?.unregisterConnectedListener(this)
        mViewContext?.unregisterPagerListener(this)
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(this)
        VoiceRoomDataSourceManager.getInstance()
            .clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().getRoomUserNum(), mRoomUserNumObserver)
        vioceDecot.clean()
        mTitleViewComponent.destroy()
        mMainViewComponent.destroy()
        mAnimationViewGroup.release()
        mSpeakViewComponent.destroy()
        RxToolKit.removeByTag(TAG)

    }

    /***************
     * handler msg
     */
    override fun handleMessageEvent(result: VoiceMessageBean) {
        // The base handler gets the event first, then the title, seat and speak components in
        // turn.
        if (isInit) {
            super.handleMessageEvent(result)
            mTitleViewComponent.handleServerEvent(result)
            mMainViewComponent.handleServerEvent(result)
            mSpeakViewComponent.handleServerEvent(result)
        }
    }

    override fun handleResponseEvent(result: VoiceMessageBean) {
        if (isInit) {
            super.handleResponseEvent(result)
            mMainViewComponent.handleServerResponseEvent(result)
        }
    }

    /**
     * A non-empty room_decor_using in the restore payload loads that decoration and marks
     * decoration as not closed. An empty one clears the view and marks it closed. The mid-screen
     * background is then updated from the same payload.
     */
    override fun handleRestoreRoom(result: VoiceMessageBean?) {
        super.handleRestoreRoom(result)
        var response = GsonParser.gson.fromJson(result!!.payload.toString(), RestoreResult::class.java)
        if (response != null) {
            if (!TextUtils.isEmpty(response.room_info.room_decor_using)) {
                val data = response.room_info.room_decor_using
                vioceDecot.initData(data)
                FunctionBoxManager.setRoomDecorateClose(false)
            } else {
                vioceDecot.clean()
                FunctionBoxManager.setRoomDecorateClose(true)
            }
        }
        updateRestoreMidScreenBg(result)
    }


    override fun handleUpdateConfig(result: VoiceMessageBean?) {
        updateMidScreenBg(result)
    }

    override fun handleRoomDecor(result: VoiceMessageBean?) {
        result?.let {
            // Only code 1000 applies the payload's decoration type and stores it in the global
            // user state, so a reconstructed view reapplies it in initView. Any other code shows a
            // non-empty message as a toast.
            if (result.code == 1000) {
                val msgContent = result.payload.toString()
                val content = GsonParser.gson.fromJson(msgContent, ServerActionUpdateConfig::class.java)
                val data = content.room_decor_type
                vioceDecot.initData(data)
                GlobalUserState.getGlobalState().setRoom_decor_using(content.room_decor_type)
                FunctionBoxManager.setRoomDecorateClose(false)

            } else {
                if (!TextUtils.isEmpty(result.message)) {
                    ToastToolKit.showSafe(result.message)
                }
            }
        }
    }

    override fun handleCloseRoomDecor(result: VoiceMessageBean?) {
        result?.let {
            // Mirrors handleRoomDecor. Code 1000 clears the view and empties the stored
            // decoration, so the next initView does not reapply it.
            if (result.code == 1000) {
                vioceDecot.clean()
                GlobalUserState.getGlobalState().room_decor_using = ""
                FunctionBoxManager.setRoomDecorateClose(true)
            } else {
                if (!TextUtils.isEmpty(result.message)) {
                    ToastToolKit.showSafe(result.message)
                }
            }
        }
    }

    /*************
     * pager listener
     */
    override fun onPagerSelected(pager: VoiceRoomViewContext.Pager) {
    }
}
