/*
 * Builds and runs the FM room screen inside a given root view. The constructor looks up the
 * gift-animation, PK, message, packet, background and pager views. It then registers with
 * EventBus, the global socket engine and the room context's LiveData and listeners, and sets up a
 * ViewPager2 of room fragments. setScreens decides which fragments the pager holds for one or
 * three screens, reuses existing instances, and diffs the new list into an adapter whose item ids
 * are fragment hash codes. Page swiping depends on a screen-count flag combined with a
 * touch-to-speak flag, and both are recomputed in updateViewPagerInput. destroy undoes the
 * registrations, releases the child views and removes the fragments from the activity's fragment
 * manager.
 */
package cybemex.project.fmroom

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.widget.ViewPager2

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils

import cybemex.project.findFragmentActivity
import cybemex.project.common.effect.AnimationEvent
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.effect.SecondAnimationViewGroup
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.event.RedpacketEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.SurprisedView
import cybemex.project.common.viewpage2.FragmentStateAdapter
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.component.FragmentDiffCallback
import cybemex.project.voice.component.VoiceTouchSpeakingStatusListener
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.gif.BasicComponent
import cybemex.project.voice.packet.PacketView
import cybemex.project.voice.pk.PKCallView
import cybemex.project.voice.pk.PKControlView
import cybemex.project.voice.pk.roompk.PKRoomApplyView
import cybemex.project.voice.view.VoiceRoomBulletMessageManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActionClickListener
import unnamed.CallbackRouter
import unnamed.FMRoomConfigObserver
import unnamed.MultiCallback

/**
 * If roomView is null, every findViewById below leaves its field null, and the null-safe calls on
 * those fields then do nothing.
 */
class FMRoomViewContainer(roomView: ViewGroup?, roomContext: IFMRoomContext) : BasicComponent(), VoiceTouchSpeakingStatusListener {

    /**
     * Kept as a property so the companion's updatePkCallForMaster can read it from a container
     * instance.
     */
    val roomContext = roomContext
    var rootView: ViewGroup? = null
    //礼物动画
    var giftAnimationView: AnimationViewGroup? = null

    //惊喜
    var surprisedObserver: FMRoomSurprisedHandler? = null
    var surprisedView: SurprisedView? = null

    //第二套礼物动画
    private var secondGiftAnimation: SecondAnimationViewGroup? = null

    //pk房间
    var pkControlView: PKControlView? = null
    private var functionView: FMContainerFunctionView? = null
    var pkApplyView: PKRoomApplyView? = null
    var pkCallView: PKCallView? = null

    var messageView: TextView? = null
    var packetView: PacketView? = null
    /**
     * Stays -1 until setMessageVisibility changes it: it becomes 0 when chat is closed (-99), or
     * the incoming type when the message view is shown.
     */
    var messageState = -1
    /**
     * True while touch-to-speak is active, or after a RoomViewPagerSlide event with isSlide false;
     * either way it blocks pager swiping.
     */
    private var touchSpeaking = false;

    private var pagerAdapter: FMRoomViewPagerAdapter? = null
    var viewPager: ViewPager2? = null
    private var bgImage: ImageView? = null
    private var pagerIndex: LinearLayout? = null
    var currentPage: Int = 0
    /**
     * Whether the screen count allows swiping; updateViewPagerInput combines it with
     * touchSpeaking.
     */
    private var pagerEnabled = false

    var systemMessage: SystemMessageItem? = null
    /**
     * The adapter reads this list directly, so setScreens replaces its contents in place rather
     * than assigning a new list.
     */
    private val fragments = arrayListOf<FMRoomBaseFragment>()
    /**
     * Starts at -1 so the first setScreens call never takes the unchanged-count early return.
     */
    var screenState = -1

    /**
     * Indicator dots, created once in init and re-attached by setScreens whenever three screens
     * are shown.
     */
    private var pagerIndexViews = arrayListOf<ImageView>()

    var disconnectView: View? = null
    var loadingView: ImageView? = null

    /**
     * Posted by FMRoomObserver when the room socket drops: after 8 s the disconnect cover shows
     * with its loading animation; after 13 s the user is told the room is still disconnected.
     * A reconnect in time removes both, so neither runs.
     */
    val disconnectRunnableShort = Runnable {
        disconnectView?.visibility = View.VISIBLE
        (loadingView?.drawable as? AnimationDrawable)?.start()
    }
    val disconnectRunnableLong = Runnable {
        ToastToolKit.showSafe(MessageUtils.getString(R.string.socket_disconnect))
    }

    var bulletManager: VoiceRoomBulletMessageManager? = null

    companion object {
        @JvmStatic
        fun updatePkCallForMaster(container: FMRoomViewContainer) {
            val roomContext = container.roomContext
            val pkCallView = container.pkCallView
            if (roomContext.selfIsRoomMaster() && roomContext.isPkRunning()) {
                pkCallView?.bind(roomContext.getPkCallContext(), null)
                if (container.roomContext.selfIsRoomMaster() && pkCallView != null) {
                    pkCallView.visibility = View.VISIBLE
                }
            }
        }
    }

    init {
        giftAnimationView = roomView?.findViewById(R.id.giftAnimationView)
        secondGiftAnimation = roomView?.findViewById(R.id.secondGiftAnimation)
        pkControlView = roomView?.findViewById(R.id.pk)
        functionView = FMContainerFunctionView(roomView, roomContext)
        pkApplyView = roomView?.findViewById(R.id.pk_apply_view)
        pkCallView = roomView?.findViewById(R.id.pk_call_view)
        surprisedView = roomView?.findViewById(R.id.rl_surprised_stock)
        messageView = roomView?.findViewById(R.id.ltv_message)
        packetView = roomView?.findViewById(R.id.packet)
        EventBus.getDefault().register(this)
        viewPager = roomView?.findViewById(R.id.fm_room_viewpager)
        // Captured by the page callback; it is true only while page index 2 is selected, so a
        // scroll that settles there posts SpeakViewClose(0).
        var isSpeake = false
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Any drag posts SpeakViewClose(1). Going idle on the third page posts
                // SpeakViewClose(0).
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    RxToolKit.post(ViewEvent.SpeakViewClose(1))
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE && isSpeake) {
                    RxToolKit.post(ViewEvent.SpeakViewClose(0))
                }
            }

            override fun onPageSelected(position: Int) {
                pagerIndexViews.forEachIndexed { i, imageView ->
                    if (i == position) {
                        imageView.setImageResource(R.drawable.drawable_voice_room_pager_selected)
                    } else {
                        imageView.setImageResource(R.drawable.drawable_voice_room_pager_not_selected)
                    }
                }
                currentPage = position
                // Example: position 2 gives 2 + 1 == 3, so true; positions 0 and 1 give false.
                isSpeake = if (position + 1 == 3) true else false
            }
        })
        // With at most three pages, a limit of 3 on each side keeps every page's fragment alive
        // while swiping.
        viewPager?.offscreenPageLimit = 3
        this.bgImage = roomView?.findViewById(R.id.fm_room_bg_iv)
        // Sizes the background to the full screen width and height in pixels.
        this.bgImage?.layoutParams = FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        this.pagerIndex = roomView?.findViewById(R.id.fm_pager_index)
        this.rootView = roomView
        this.disconnectView = roomView?.findViewById(R.id.view_fm_disconnect)
        this.loadingView = roomView?.findViewById(R.id.loading_view)
        bulletManager = VoiceRoomBulletMessageManager(roomView?.findViewById(R.id.fm_board_view_container))
        bulletManager?.init()
        //pager index views
        for (i in 0 until 3) {
            pagerIndexViews.add(ImageView(rootView?.context))
        }
        // Applies the notice LiveData's current value and the current mic state right away, before
        // the observers below start delivering updates.
        updateBackground(roomContext.getNoticeLiveData().value as EnterRoomResult.RoomConfigRoomInfoBackGround?)
        setMessageVisibility(roomContext.getMicState())
        roomContext.observeLiveData(roomContext.getNoticeLiveData(), FMRoomConfigObserver(this, 0))
        roomContext.observeLiveData(roomContext.getSongLiveData(), FMRoomConfigObserver(this, 1))
        roomContext.addFMObserver(FMRoomObserver(this))
        roomContext.getMessageList().addObserver(FMRoomMsgObserver(this))
        // The screen count comes from the room right's detail.screens, and falls back to 1 when
        // getRoomRight returns null.
        var screen = 1
        if (roomContext.getRoomRight() != null) {
            screen = roomContext.getRoomRight()!!.detail.screens
        } else {
            //无内容时候 默认一屏
            screen = 1
        }
        setScreens(screen)
        secondGiftAnimation?.initGiftBoardForVoice()
        secondGiftAnimation?.initLotteryAnimMessage()
        pkControlView?.setFM()
        // When connected, PK info shows in the small window. Otherwise the full PK info shows and
        // the gift animation state is set to 1, a value setGiftAnimSwitchEvent handles in its
        // visible branch.
        if (roomContext.isConnected()) {
            pkControlView?.showPKInfoFMSmallWindow()
        } else {
            pkControlView?.showPKInfo()
            roomContext.setGiftAnimState(1)
        }
        // 进在线房，也同步显示 pk 邀请 view 状态
        updatePkCallState(roomContext.isConnected())
        roomContext.registerTouchSpeakingStatusListener(this)
        val roomId = VoiceRoomConfig.getRoomId()
        VoiceApiManager.getAudioConfig(MultiCallback(this, 2), roomId)
        surprisedObserver = FMRoomSurprisedHandler(this)
        // The same surprisedObserver instance is removed from GlobalSocketEngine in destroy.
        GlobalSocketEngine.INSTANCE.addHandler(surprisedObserver)
        messageView?.setOnClickListener(ActionClickListener(this, 20))
        packetView?.init()
        // Packets are pushed to the packet view only when the context already holds packet info.
        val packetInfo = roomContext.getPacketInfo()
        if (packetInfo != null) {
            packetView?.updatePackets(packetInfo as MutableList<cybemex.project.voice.packet.model.Packets.PacketInfo>?)
        }
        // Overrides the flag setScreens just stored without calling updateViewPagerInput. The
        // pager's input state therefore stays as setScreens left it until a touch-speaking or
        // slide change recomputes it.
        this.pagerEnabled = true
    }

    /**
     * While a PK runs, the call view is bound with the PK's conn_mic_status (0 if missing) when
     * not connected, or with null when connected; only the room master sees it. With no PK, the
     * view is hidden, its call-context observers are cleared and voice is stopped.
     */
    private fun updatePkCallState(connected: Boolean) {
        if (roomContext.isPkRunning()) {
            if (!connected) {
                pkCallView?.bind(roomContext.getPkCallContext(),
                        roomContext.getPKInfo()?.room_pk?.conn_mic_status ?: 0)
            } else {
                pkCallView?.bind(
                        roomContext.getPkCallContext(),
                        null)
            }
            if (roomContext.selfIsRoomMaster()) {
                pkCallView?.visibility = View.VISIBLE
            }
        } else {
            pkCallView?.visibility = View.GONE
            pkCallView?.callContext?.clearObservers()
            roomContext.stopVoice()
        }
    }

    /**
     * -99 closes chat: it stores -99 as the mic state, sets messageState to 0 and hides the view.
     * -1 does nothing. Any other value shows the view only if it is not already visible. Example:
     * type 2 with the view GONE gives messageState 2 and VISIBLE; a following type 5 changes
     * nothing.
     */
    private fun setMessageVisibility(type: Int) {
        if (type == -99) {
            //关闭聊天
            roomContext.setMicState(type)
            messageState = 0
            messageView?.visibility = View.GONE
        } else if (type == -1) {
            // 开启聊天不处理
        } else if (messageView?.visibility != View.VISIBLE) {
            messageState = type
            messageView?.visibility = View.VISIBLE
        }
    }

    /** Shows or hides the PK call view of the room PK (FMRoomObserver hides it on restore). */
    fun setRoomPkVisible(visible: Boolean) {
        pkCallView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun destroy() {
        super.destroy()
        // Unregistering first stops EventBus handlers from reaching the views that are nulled
        // below; the PK apply view is unregistered separately, and its handler is released.
        EventBus.getDefault().unregister(this)
        pkCallView?.visibility = View.GONE
        pkCallView?.callContext?.clearObservers()
        pkApplyView?.apply {
            EventBus.getDefault().unregister(this)
            this.applyHandler.release()
            this.removeAllViews()
        }

        bulletManager?.destroy()
        giftAnimationView?.release()
        secondGiftAnimation?.destroy()
        functionView?.destroy()
        pkControlView?.destroy()
        bulletManager = null
        giftAnimationView = null
        secondGiftAnimation = null
        functionView = null
        pkControlView = null
        loadingView = null
        disconnectView = null
        // The context is read before rootView is cleared, because the fragment removal below needs
        // it to find the activity.
        val rootContext = rootView?.context
        rootView = null
        fragments.forEach { fragment ->
            fragment.destroy()
        }
        // All fragments are removed in one transaction, committed with state loss allowed. Any
        // exception is printed and ignored, and the list is still cleared afterwards.
        try {
            val activity = findFragmentActivity(rootContext)
            val fragmentManager = activity?.supportFragmentManager
            val transaction = if (activity != null && fragmentManager != null) fragmentManager.beginTransaction() else null
            fragments.forEach { fragment ->
                transaction?.remove(fragment)
            }
            transaction?.commitAllowingStateLoss()
        } catch (t: Exception) {
            t.printStackTrace()
        }
        fragments.clear()
        // After the shared list is cleared, notifying the adapter leaves it with zero items before
        // the pager reference is dropped.
        viewPager?.adapter?.notifyDataSetChanged()
        viewPager = null
        GlobalSocketEngine.INSTANCE.removeHanlder(this.surprisedObserver)
        roomContext.unregisterTouchSpeakingStatusListener(this)
        surprisedView?.destroy()
    }

    /**
     * Does nothing if bgImage was not found, and uses the default mipmap for a null background.
     * bg_type other than 3 loads url and falls back to the default when it is empty. bg_type 3
     * loads center.url and leaves the current image untouched when that is empty.
     */
    fun updateBackground(background: EnterRoomResult.RoomConfigRoomInfoBackGround?) {
        val imageView = bgImage ?: return
        if (background == null) {
            imageView.setImageResource(R.mipmap.ico_fm_bg)
            return
        }

        if (background.bg_type != 3) {
            if (TextUtils.isEmpty(background.url)) {
                imageView.setImageResource(R.mipmap.ico_fm_bg)
                return
            }
            ImageLoader.loadTopCornerBgSized(imageView.context, background.url, imageView, R.mipmap.ico_fm_bg)
        } else {
            if (TextUtils.isEmpty(background.center.url)) return
            ImageLoader.loadTopCornerBgSized(imageView.context, background.center.url, imageView, R.mipmap.ico_fm_bg)
        }
    }

    fun setScreens(screens: Int) {
        // Bullet messages are shown for any count other than 1; this runs even when the count is
        // unchanged, before the early return.
        if (screens != 1) {
            bulletManager?.show()
        } else {
            bulletManager?.dismiss()
        }
        if (screens == screenState) return
        // Collects the new page list and reuses fragment instances already in fragments, so their
        // state and hash-code ids carry over.
        val temp = arrayListOf<FMRoomBaseFragment>()
        if (screens == screenState) {
            temp.addAll(fragments)
        } else {
            // Counts other than 1 and 3 match no branch, so temp stays empty and the pager ends
            // with no pages.
            when (screens) {
                // One screen keeps only the existing FMRoomSecondFragment, with its bottom padding
                // reinitialised, or creates one if none exists.
                1 -> {
                    fragments.forEach { f ->
                        when (f) {
                            is FMRoomSecondFragment -> {
                                f.initRoomViewBottomPadding()
                                temp.add(f)
                            }
                        }
                    }
                    if (temp.isEmpty()) {
                        temp.add(FMRoomSecondFragment())
                    }
                }
                // Three screens use the fixed order info, second, message, and create only the
                // missing ones. Example: going from one screen keeps the existing second fragment
                // and adds new info and message fragments around it.
                3 -> {
                    var infoFragment: FMRoomBaseFragment? = null
                    var secondFragment: FMRoomBaseFragment? = null
                    var messageFragment: FMRoomBaseFragment? = null
                    fragments.forEach { f ->
                        when (f) {
                            is FMRoomInfoFragment -> {
                                infoFragment = f
                            }
                            is FMRoomSecondFragment -> {
                                f.initRoomViewBottomPadding()
                                secondFragment = f
                            }
                            is FMRoomMessageFragment -> {
                                messageFragment = f
                            }
                        }
                    }
                    if (infoFragment == null) {
                        infoFragment = FMRoomInfoFragment()
                    }
                    if (secondFragment == null) {
                        secondFragment = FMRoomSecondFragment()
                    }
                    if (messageFragment == null) {
                        messageFragment = FMRoomMessageFragment()
                    }
                    temp.add(infoFragment!!)
                    temp.add(secondFragment!!)
                    temp.add(messageFragment!!)
                }
            }
        }
        // The first call builds the adapter over the fragments list itself. Later calls compute
        // the diff while fragments still holds the old pages, because the callback is given that
        // same list; they then swap the contents and dispatch only the changed positions.
        if (pagerAdapter == null) {
            fragments.clear()
            fragments.addAll(temp)
            // The !! requires rootView's context to resolve to a FragmentActivity.
            pagerAdapter = FMRoomViewPagerAdapter(findFragmentActivity(this.rootView?.context)!!, fragments)
            viewPager?.adapter = pagerAdapter
        } else {
            val diff = DiffUtil.calculateDiff(FragmentDiffCallback(fragments, temp))
            fragments.clear()
            fragments.addAll(temp)
            diff.dispatchUpdatesTo(pagerAdapter!!)
        }
        // One screen starts on page 0; three screens start on page 1, the second fragment in the
        // middle.
        when (screens) {
            1 -> {
                viewPager?.setCurrentItem(0, false)
            }
            3 -> {
                viewPager?.setCurrentItem(1, false)
            }
        }
        screenState = screens
        // The indicator is rebuilt on each change. For three screens the dots are re-added with
        // the selected drawable on the current item and 5/3 px padding; otherwise the row is
        // hidden and swiping is turned off.
        pagerIndex!!.removeAllViews()
        if (screenState == 3) {
            pagerIndex!!.visibility = View.VISIBLE
            pagerIndexViews.forEachIndexed { i, imageView ->
                if (i == viewPager?.currentItem) {
                    imageView.setImageResource(R.drawable.drawable_voice_room_pager_selected)
                } else {
                    imageView.setImageResource(R.drawable.drawable_voice_room_pager_not_selected)
                }
                imageView.setPadding(5, 3, 5, 3)
                pagerIndex!!.addView(imageView)
            }
            this.pagerEnabled = true
            updateViewPagerInput()
        } else {
            pagerIndex!!.visibility = View.GONE
            this.pagerEnabled = false
            updateViewPagerInput()
        }
    }

    private fun updateViewPagerInput() {
        // Swiping is allowed only when the screen count permits it and touch-to-speak is not
        // active.
        viewPager?.isUserInputEnabled = this.pagerEnabled && !this.touchSpeaking
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterRoomEvent(event: VoiceEvent.MyselfOwnMessages) {
        // The event's message position goes through the same rules as at init: -99 closes chat,
        // and -1 is ignored.
        setMessageVisibility(event.getMsgPosition())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.StartPk) {
        pkControlView?.showPK(event.isAnimPK)
    }

    override fun onTouchSpeakingStatusChanged(speaking: Boolean) {
        this.touchSpeaking = speaking
        updateViewPagerInput()
    }

    /**
     * Hands out the stored fragment instances instead of creating new ones, and reads the same
     * list that setScreens mutates in place.
     */
    class FMRoomViewPagerAdapter(activity: FragmentActivity, private val mFragments: List<Fragment>) : FragmentStateAdapter(activity) {

        override fun getItemCount(): Int {
            return mFragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return mFragments[position]
        }

        /**
         * Ids are fragment hash codes, so a fragment reused across setScreens keeps its id.
         */
        override fun getItemId(position: Int): Long {
            return mFragments[position].hashCode().toLong()
        }

        /**
         * Answers whether an id belongs to a fragment in the current list, rebuilding the id list
         * on every call.
         */
        override fun containsItem(itemId: Long): Boolean {
            val ids: MutableList<Long> = ArrayList(mFragments.size)
            for (fragment in mFragments) {
                ids.add(fragment.hashCode().toLong())
            }
            return ids.contains(itemId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setGiftAnimSwitchEvent(event: AnimationEvent.GiftAnimSwitchEvent) {
        // The state is stored in the room context first. 0 disables, blocks and hides the
        // animation; 2 disables and hides it but still allows playing; any other value, such as 1,
        // enables, allows and shows it.
        roomContext.setGiftAnimState(event.state)
        when (event.state) {
            0 -> {
                giftAnimationView?.updateAnimationAvailable(false, true)
                giftAnimationView?.setIsCanPlay(false)
                giftAnimationView?.visibility = View.GONE
            }
            2 -> {
                giftAnimationView?.updateAnimationAvailable(false, true)
                giftAnimationView?.setIsCanPlay(true)
                giftAnimationView?.visibility = View.GONE
            }
            else -> {
                giftAnimationView?.updateAnimationAvailable(true, true)
                giftAnimationView?.setIsCanPlay(true)
                giftAnimationView?.visibility = View.VISIBLE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setViewPagerSlide(event: VoiceEvent.RoomViewPagerSlide) {
        // isSlide false blocks swiping and true releases it. This shares the flag with
        // onTouchSpeakingStatusChanged, so whichever arrives last decides.
        this.touchSpeaking = !event.isSlide
        updateViewPagerInput()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(packetWordEvent: RedpacketEvent.PacketWordEvent) {
        // A null packet word is sent as an empty string.
        val packetWord = packetWordEvent.getPacketWord()
                ?: ""
        roomContext.requestSocket(packetWord, roomContext.getPlayerLiveData().value as Boolean, null, CallbackRouter(20))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.RoomPageScrollEvent) {
        // Only a left scroll is handled; it moves smoothly to page 1.
        if (event.left) {
            viewPager?.setCurrentItem(1);
        }
    }
}
