/*
 * Builds and wires the UI of a multi-seat room screen from a root view and a room context. The
 * constructor scales the guest seat rows to the screen width and creates the title, notice, action
 * and guest sub-views. It then registers with EventBus, several RxToolKit event streams, the room
 * context's observer list, RoomTempManager and the room background LiveData. Incoming events are
 * mostly forwarded to the sub-views or to RoomSocketEngineHelper, and results are posted back
 * through postSafely. The host relays lifecycle calls (onStart, onStop, onPause, onResume,
 * onActivityResult, back press) and calls destroy, which removes the EventBus, RoomTempManager and
 * room-observer registrations, destroys the sub-views and clears the shared
 * FmRoomDecorate.guestRootLayout.
 */
package cybemex.project.fmroom

import androidx.lifecycle.LiveData
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.mirezo.action.Destroyable

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.Locale

import cybemex.project.common.GlobalService
import cybemex.project.common.effect.AnimationEvent
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.effect.event.RoomEmotionNewStatusEvent
import cybemex.project.common.effect.event.RoomFunctStatusEvent
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.EmptyFMRoomObserver
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.event.RedpacketEvent
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RedPacketResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionRedpacketGrab
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.common.view.HeadDecorView
import cybemex.project.fmroom.guestdecor.FmRoomDecorate
import cybemex.project.fmroom.ui.FMGuestView
import cybemex.project.fmroom.ui.FMMultiActionView
import cybemex.project.fmroom.ui.FMMultiNoticeView
import cybemex.project.fmroom.ui.FMTitleView
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.TemporaryMsgDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.gif.BasicComponent
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.RoomTempMsgObserver

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FMMultiUIWatcher(contentView: View, mFMRoomContext: IFMRoomContext) : BasicComponent(), RoomTempMsgObserver, Destroyable {

    /**
     * Assigned once in initFmGuestView during construction and destroyed in destroy; it stays null
     * only if that step has not run yet.
     */
    var fmGuestView: FMGuestView? = null

    private val mFMRoomContext: IFMRoomContext
    private val contentView: View
    private val fmTitleView: FMTitleView
    private val fmNoticeView: FMMultiNoticeView
    private val fmActionView: FMMultiActionView
    private val mFmSecondRl: ConstraintLayout
    /**
     * Nullable because the layout may not contain mid_screen_iv; every use goes through a safe
     * call.
     */
    private val mMidScreenIv: ImageView?
    private val giftAnimationView: AnimationViewGroup?
    private var gme: Button

    /**
     * Room callbacks this watcher cares about; added to the context in subscribeEvent and removed
     * in destroy with the same instance, so the reference must not be replaced.
     */
    private val emptyFMRoomObserver: EmptyFMRoomObserver = object : EmptyFMRoomObserver() {
        override fun onReceiveRedPacket(serverAction: RedPacketResult) {
            super.onReceiveRedPacket(serverAction)
            // The password is read from a LiveData value at call time, so it can be null if
            // nothing has been posted yet.
            RedPacketServiceHelper.showRedPacketResult(contentView.context,
                    mFMRoomContext.getRoomId(), mFMRoomContext.getRoomPassword().value, mFMRoomContext.getRoomName(), serverAction)
        }

        override fun onReceiveRedPacketGrab(serverAction: ServerActionRedpacketGrab) {
            // Re-publishes the grab action on the RxToolKit bus instead of handling it here.
            RxToolKit.post(serverAction)
        }
    }

    override fun onReceiveTempMsgForDialog(self: EnterRoomResult.EnterRoomUserItem, other: EnterRoomResult.EnterRoomUserItem, serverActionChat: ServerActionChat?) {
        // The flag is set before the dialog is shown, so RoomTempManager sees it even if showing
        // the dialog fails.
        RoomTempManager.addFlags(2)
        val dialog = TemporaryMsgDialog(contentView.context, other, serverActionChat)
        dialog.show()
    }

    /**
     * The remaining RoomTempMsgObserver callbacks are deliberately no-ops here; only the dialog
     * callback reacts.
     */
    override fun onReceiveTempMsgForBox(count: Int, style: Int) {}

    override fun onReceiveTempMsgSilent() {}

    override fun onReceiveTempMsgForConversionList(fromUser: EnterRoomResult.EnterRoomUserItem, toUser: EnterRoomResult.EnterRoomUserItem, content: String, date: Date?, isClickable: Boolean, isUnRead: Boolean) {}

    override fun onReceiveTempMsgForConversion(uid: String?, name: String?, avatar: String?, extInfo: String?) {}

    override fun onReceivePetCallApplyForBox(count: Int) {

    }

    override fun onReceiveRoomPKApplyForBox(count: Int) {}

    override fun onReceiveApplySeatForBox(count: Int) {}

    init {
        this.contentView = contentView
        this.mFMRoomContext = mFMRoomContext
        mMidScreenIv = contentView.findViewById(R.id.mid_screen_iv)
        giftAnimationView = contentView.findViewById(R.id.giftAnimationView)
        fmTitleView = FMTitleView(contentView.findViewById(R.id.fm_title_container), mFMRoomContext)
        fmNoticeView = FMMultiNoticeView(contentView, mFMRoomContext)
        fmActionView = FMMultiActionView(contentView.findViewById(R.id.fm_action_container), mFMRoomContext)
        // The cast requires fm_second_rl to be a ConstraintLayout; any other view type throws
        // ClassCastException at construction.
        mFmSecondRl = contentView.findViewById<View>(R.id.fm_second_rl) as ConstraintLayout
        gme = contentView.findViewById<View>(R.id.gme) as Button


        // The static root must be set before the lookups below, which all search it; destroy
        // resets it to null.
        FmRoomDecorate.guestRootLayout = mFmSecondRl

        // headTopMargin equals the status-bar height, the same value initRoomViewBottomPadding
        // later uses as top padding on this root.
        FmRoomDecorate.headTopMargin = ScreenUtils.getStatusBarHeight(mFmSecondRl.getContext())
        val decimalFormat = DecimalFormat("0.00", DecimalFormatSymbols(Locale.ENGLISH))
        // Scale is screen width over a 375-unit base, rounded to two decimals. Example: width 1080
        // gives 1080/375 = 2.88.
        FmRoomDecorate.scale = decimalFormat.format((FmRoomDecorate.screenWidth.toFloat() / 375).toDouble()).toDouble()

        val guest0 = FmRoomDecorate.guestRootLayout?.findViewById<ConstraintLayout>(R.id.item_guest_0)

        if (guest0 != null) {
            // Subtracting headTopMargin offsets the status-bar top padding on the root, so the
            // seat sits 87*scale below the padded edge. Example: scale 2.88 and status bar 72 give
            // 250.56 - 72 = 178.56, truncated to 178.
            val marginTop = 87 * FmRoomDecorate.scale - FmRoomDecorate.headTopMargin
            // The cast assumes guest0's parent is a LinearLayout. Example: height is 83 * 2.88 =
            // 239.04, truncated to 239 px.
            guest0.layoutParams = (guest0.layoutParams as LinearLayout.LayoutParams).apply {
                height = (83 * FmRoomDecorate.scale).toInt()
                topMargin = marginTop.toInt()
                bottomMargin = 0
            }
            val ivGuestHead = guest0.findViewById<HeadDecorView>(R.id.iv_guest_head)
            ivGuestHead.layoutParams = (ivGuestHead.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The head is square, 60*scale on each side. Example: 60 * 2.88 = 172.8, truncated
                // to 172; height copies the already-truncated width.
                this.width = (60 * FmRoomDecorate.scale).toInt()
                this.height = width
            }
        }

        val row0 = FmRoomDecorate.guestRootLayout?.findViewById<LinearLayout>(R.id.ll_guest_chairs_1)

        if (row0 != null) {
            // Example with scale 2.88 and 21dp = 63 px: height 169.92 + 63 = 232 px, side margins
            // 21.6 → 21, top 86.4 - 63 = 23. The top margin goes negative whenever 21dp exceeds
            // 30*scale.
            val headlessHeight = 59 * FmRoomDecorate.scale + ScreenUtils.dip2px(21f)
            val itemMarginHorizontal = 15 * FmRoomDecorate.scale / 2
            val top = 30 * FmRoomDecorate.scale - ScreenUtils.dip2px(21f)

            row0.layoutParams = (row0.layoutParams as LinearLayout.LayoutParams).apply {
                this.height = headlessHeight.toInt()
                this.leftMargin = itemMarginHorizontal.toInt()
                this.rightMargin = itemMarginHorizontal.toInt()
                this.topMargin = top.toInt()
            }
            // Rows with any other child count keep their resized row params, but their seats are
            // left unlaid out.
            if (row0.childCount == 4) {
                FmRoomDecorate.layoutGuestHead(0, row0.getChildAt(0))
                FmRoomDecorate.layoutGuestHead(0, row0.getChildAt(1))
                FmRoomDecorate.layoutGuestHead(0, row0.getChildAt(2))

                //adjust width
                val ll_chairs1_part = row0.findViewById<LinearLayout>(R.id.ll_chairs1_part)
                // Half of the width left after removing the 15*scale total side margin. Example:
                // (1080 - 43.2) / 2 = 518.4, truncated to 518.
                val width = (FmRoomDecorate.screenWidth - 15 * FmRoomDecorate.scale) / 2
                ll_chairs1_part.layoutParams = (ll_chairs1_part.layoutParams as LinearLayout.LayoutParams).apply {
                    this.width = width.toInt()
                }
                // The inner part's seats are laid out only when it holds exactly three children.
                if (ll_chairs1_part.childCount == 3) {
                    FmRoomDecorate.layoutGuestHead(0, ll_chairs1_part.getChildAt(0))
                    FmRoomDecorate.layoutGuestHead(0, ll_chairs1_part.getChildAt(1))
                    FmRoomDecorate.layoutGuestHead(0, ll_chairs1_part.getChildAt(2))
                }
            }
        }

        val row1 = FmRoomDecorate.guestRootLayout?.findViewById<LinearLayout>(R.id.ll_audience_row1)
        // A missing row yields null from the safe-call lookup, and that null is passed straight to
        // layoutGuestSeats.
        FmRoomDecorate.layoutGuestSeats(row1, 15, 2)

        val row2 = FmRoomDecorate.guestRootLayout?.findViewById<LinearLayout>(R.id.ll_audience_row2)
        FmRoomDecorate.layoutGuestSeats(row2, 10, 3)

        val row3 = FmRoomDecorate.guestRootLayout?.findViewById<LinearLayout>(R.id.ll_audience_row3)
        FmRoomDecorate.layoutGuestSeats(row3, 10, 3)
        initFmGuestView()
        initRoomViewBottomPadding()
        // Registration precedes the @Subscribe handlers below becoming live; destroy unregisters
        // with the same instance.
        EventBus.getDefault().register(this)
        initSocketSendGiftListener()
        subscribeEvent()
        initObserve()
        // Pushes the current seat state (own position, master position, whether self is on a seat)
        // to the effects layer once at construction.
        EffectsUtils.postUpdateEffectContext(mFMRoomContext.getSelfPosition(), mFMRoomContext.getOnlineMemberHelper().getMasterPosition(), mFMRoomContext.selfIsUpSeat())
        // The observer is added before dispatchRoomUpdate is called, so this watcher is already
        // registered when the update for this room and user is dispatched.
        RoomTempManager.addObserver(this)
        RoomTempManager.dispatchRoomUpdate(mFMRoomContext.getRoomId(), GlobalUserState.getGlobalState().userId)
        setUpThumbPosition()
        initMidScreenBg()
        initGiftAnimation()
    }

    /**
     * Keeps the notice view and the room's temp data in step, so the new-red-packet status is
     * stored beyond this view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEvent(event: RedpacketEvent.RedPacketNewEvent) {
        fmNoticeView.updateRedPacketNewStatus(event.status)
        mFMRoomContext.getTempData().newRedPacketStatus = event.status
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioConfigUpdate(event: ActivityEvent.ImageErr?) {
        fmActionView.onAudioConfigUpdate(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendPicEvent(event: ActivityEvent.SendPicEvent) {
        fmActionView.sendPhoto()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setGiftAnimSwitchEvent(event: AnimationEvent.GiftAnimSwitchEvent) {
        // State 2 shows and fully enables the animation layer. State 0 hides it and disables play.
        // Any other state, e.g. 1, hides it but leaves play allowed.
        when (event.state) {
            0 -> {
                giftAnimationView?.updateAnimationAvailable(false, true)
                giftAnimationView?.setIsCanPlay(false)
                giftAnimationView?.setunDerTheSeat(false)
                giftAnimationView?.visibility = View.GONE
            }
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

    /**
     * Run once when the screen is torn down; giftAnimationView is dereferenced with !! here.
     */
    override fun destroy() {
        super.destroy()
        RxToolKit.removeSticky(this)
        giftAnimationView!!.release()
        EventBus.getDefault().unregister(this)
        fmGuestView?.destroy()
        fmNoticeView.destroy()
        fmActionView.destroy()
        fmTitleView.destroy()
        // Clears the static reference so FmRoomDecorate no longer points at this screen's layout.
        FmRoomDecorate.guestRootLayout = null
        RoomTempManager.removeObserver(this)
        mFMRoomContext.removeFMObserver(emptyFMRoomObserver)
        // Called last, after every registration and sub-view above has been released.
        GlobalService.sendKeepAliveDestroy(contentView.context)
    }

    fun initRoomViewBottomPadding() {
        // Top padding reserves the status-bar height; the guest0 top margin computed in the
        // constructor subtracts the same amount.
        var topPadding = ScreenUtils.getStatusBarHeight(mFmSecondRl.getContext())
        var bottomPadding = 0
        // Bottom padding is 10dp for every screens setting except 1, which gets none.
        if (VoiceRoomConfig.getRight().detail.screens != 1) bottomPadding = ScreenUtils.dip2px(10f)
        mFmSecondRl.setPadding(0, topPadding, 0, bottomPadding)
    }

    fun onStart() {
        // Re-enables animation only if the layer is currently shown; onStop disables it whatever
        // the visibility.
        if (giftAnimationView!!.visibility == View.VISIBLE) {
            giftAnimationView.updateAnimationAvailable(true, false)
        }
    }

    fun onStop() {
        giftAnimationView?.updateAnimationAvailable(false, false)
    }

    private fun initFmGuestView() {
        val guestView = contentView.findViewById<View>(R.id.fm_guest_container)
        // The cast requires gdx_container to be a ViewGroup.
        val gdxView = contentView.findViewById<View>(R.id.gdx_container) as ViewGroup
        fmGuestView = FMGuestView(guestView, gdxView, mFMRoomContext)
    }

    private fun initGiftAnimation() {
        // Always starts disabled. Only a stored state of 2 makes the layer playable, under-seat
        // and visible; other states just hide it and leave the play flag untouched.
        giftAnimationView?.updateAnimationAvailable(false, true)
        if (mFMRoomContext.getGiftAnimState() == 2) {
            giftAnimationView?.setIsCanPlay(true)
            giftAnimationView?.setunDerTheSeat(true)
            giftAnimationView?.visibility = View.VISIBLE
        } else {
            giftAnimationView?.visibility = View.GONE
        }
    }

    /**
     * Null hides the image. bg_type 3 shows it, using the default mipmap when the center URL is
     * empty and as the loader's fallback otherwise. Any other type hides it.
     */
    private fun initBackGround(entity: EnterRoomResult.RoomConfigRoomInfoBackGround?) {
        if (entity == null) {
            mMidScreenIv?.visibility = View.GONE
        } else if (entity.bg_type == 3) {
            mMidScreenIv?.visibility = View.VISIBLE
            if (TextUtils.isEmpty(entity.center.url)) {
                mMidScreenIv?.setImageResource(R.mipmap.ico_fm_bg)
            } else {
                mMidScreenIv?.let {
                    ImageLoader.loadTopCornerBgSized(it.context, entity.center.url, it, R.mipmap.ico_fm_bg)
                }
            }
        } else {
            mMidScreenIv?.visibility = View.GONE
        }
    }

    private fun initMidScreenBg() {
        // Sizes the image to the full screen; the FrameLayout params assume its parent is a
        // FrameLayout.
        mMidScreenIv?.layoutParams = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        // Applies the background already held in the LiveData immediately, without waiting for the
        // observer set up in initObserve.
        initBackGround(mFMRoomContext.getRoomBackgroundLiveData().value as EnterRoomResult.RoomConfigRoomInfoBackGround?)
    }

    private fun initObserve() {
        // The unchecked cast only reinterprets the LiveData's type parameter; a value of another
        // type would fail in initBackGround's parameter use, not here.
        @Suppress("UNCHECKED_CAST")
        (mFMRoomContext.getRoomBackgroundLiveData() as LiveData<EnterRoomResult.RoomConfigRoomInfoBackGround?>)
            .observe(mFMRoomContext.getLifecycleOwner()) { ground ->
                initBackGround(ground)
            }
    }

    private fun subscribeEvent() {
        mFMRoomContext.addFMObserver(emptyFMRoomObserver)
    }

    private fun setUpThumbPosition() {
        // Reads the notice view's like-view position 1000 ms after construction and hands it to
        // the guest view, if that view exists then.
        postDelaySafely({
            fmGuestView?.setThumbPosition(fmNoticeView.getLikeViewPosition())
        }, 1000L)
    }

    private fun initAudioSocketConnectedStateListener() {
        // Subscribed only from initSocketSendGiftListener when PLog.enabled is true; action 0 or 1
        // updates the gme label.
        RxToolKit.forObject(ServerEvent.AudioServerEvent::class.java, this)
                .action { event: ServerEvent.AudioServerEvent ->
                    postSafely { handleAudioServerAction(event, this) }
                }
                .subscribe()
    }

    private fun initSocketSendGiftListener() {
        RxToolKit.forObject(ExhibitionsEvent.ExhibitionsByGameEvent::class.java, this)
                .action { _: ExhibitionsEvent.ExhibitionsByGameEvent ->
                    postSafely {
                        val context: Context = contentView.context
                        val intent = Intent(context, FMSendGiftActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        context.startActivity(intent)
                    }
                }
                .subscribe();

        //礼物
        RxToolKit.forObject(SocketEvent.SocketSendGiftEvent::class.java, this)
                .action { event: SocketEvent.SocketSendGiftEvent ->
                    postSafely { sendGiftMessage(event, this) }
                }
                .subscribe();

        //卡片
        RxToolKit.forObject(SocketEvent.SocketSendCardEvent::class.java, this)
                .action { event: SocketEvent.SocketSendCardEvent ->
                    postSafely { sendCardMessage(event, this) }
                }
                .subscribe();
        // Souvenir sends follow the same pattern through sendSouvenirMessage.
        RxToolKit.forObject(SocketEvent.SocketSendSouvenirEvent::class.java, this)
                .action { event: SocketEvent.SocketSendSouvenirEvent ->
                    postSafely { sendSouvenirMessage(event, this) }
                }
                .subscribe();
        // The gme button and the audio-server listener exist only when PLog.enabled; otherwise the
        // button is hidden and nothing updates its text.
        if (PLog.enabled) {
            gme.visibility = View.VISIBLE
            initAudioSocketConnectedStateListener()
            gme.setOnClickListener { onViewClick(this, it) }
        } else {
            gme.visibility = View.GONE
        }
        RxToolKit.forObject(RoomEmotionNewStatusEvent::class.java, this)
                .action { _: RoomEmotionNewStatusEvent ->
                    postSafely { fmActionView.updateEmotionButtonStatus() }
                }
                .subscribe()

        RxToolKit.forObject(RoomFunctStatusEvent::class.java, this)
                .action { _: RoomFunctStatusEvent ->
                    postSafely { fmActionView.updateFunctionCountStatus() }
                }
                .subscribe()
        RxToolKit.forObject(VoiceEvent.SendAitPerson::class.java, this)
                .action { value: VoiceEvent.SendAitPerson ->
                    postSafely { insertAitMember(this, value) }
                }
                .subscribe()
    }

    fun onPause() {
        fmActionView.onPause()
    }

    fun onResume() {
        fmActionView.onResume()
        fmNoticeView.onResume()
    }


    fun showDug(connect: Boolean) {
        // A null manager counts as not gme, so the label falls back to the second pair.
        val manager = mFMRoomContext.getFmCompanyManager()
        var dugMsg: String
        val isGme = manager?.myIsGme == true
        // Chooses one of four fixed labels: the first pair when myIsGme is true, the second
        // otherwise, each split by connect.
        dugMsg = if (isGme) {
            if (connect)
                "G已连接" else "G未连接"
        } else {
            if (connect)
                "声连接" else "声未连接"
        }
        gme.setText(dugMsg)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        fmActionView.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The callback is passed to the title view, which decides when to invoke it.
     */
    fun onBackPress(onBackPress: () -> Unit) {
        fmTitleView.pressBack(onBackPress)
    }


    companion object {
        /** The gme debug button's click. */
        @JvmStatic
        fun onViewClick(watcher: FMMultiUIWatcher, view: View?) {
            // A null manager or a manager not in the room both show the disconnected label.
            val manager = watcher.mFMRoomContext.getFmCompanyManager()
            watcher.showDug(manager?.isInRoom == true)
        }

        @JvmStatic
        fun handleAudioServerAction(event: ServerEvent.AudioServerEvent, watcher: FMMultiUIWatcher) {
            // Any action other than 0 or 1 leaves the label unchanged.
            when (event.action) {
                0 -> watcher.showDug(false)
                1 -> watcher.showDug(true)
            }
        }

        @JvmStatic
        fun sendGiftMessage(event: SocketEvent.SocketSendGiftEvent, watcher: FMMultiUIWatcher) {
            // Both result lambdas repost to the watcher through postSafely, and null success or
            // failure callbacks on the event are skipped.
            RoomSocketEngineHelper.SendGiftMessageEvent(event, { code, msg ->
                watcher.postSafely { event.successCallBack?.onCallBack(code, msg) }
            }, { code, msg ->
                watcher.postSafely { event.failedCallBack?.onCallBack(code, msg) }
            })
        }

        @JvmStatic
        fun sendCardMessage(event: SocketEvent.SocketSendCardEvent, watcher: FMMultiUIWatcher) {
            // Same success/failure relay as sendGiftMessage, for card events.
            RoomSocketEngineHelper.SendCardMessageEvent(event, { code, msg ->
                watcher.postSafely { event.successCallBack?.onCallBack(code, msg) }
            }, { code, msg ->
                watcher.postSafely { event.failedCallBack?.onCallBack(code, msg) }
            })
        }

        @JvmStatic
        fun sendSouvenirMessage(event: SocketEvent.SocketSendSouvenirEvent, watcher: FMMultiUIWatcher) {
            // Same success/failure relay as sendGiftMessage, for souvenir events.
            RoomSocketEngineHelper.SendSouvenirMessageEvent(event, { code, msg ->
                watcher.postSafely { event.successCallBack?.onCallBack(code, msg) }
            }, { code, msg ->
                watcher.postSafely { event.failedCallBack?.onCallBack(code, msg) }
            })
        }

        @JvmStatic
        fun insertAitMember(watcher: FMMultiUIWatcher, value: VoiceEvent.SendAitPerson) {
            val item: EnterRoomResult.EnterRoomUserItem = value.member
            // Passes the member and the event's isNeedInsertAitInText flag unchanged to the action
            // view, which does the insertion.
            watcher.fmActionView.insertAitMemberInner(item, value.isNeedInsertAitInText)
        }
    }
}
