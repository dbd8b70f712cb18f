/*
 * Shows an FM room's messages in a three-page pager: chat, gift and own-gift pages, each an
 * FMRoomMessageChildFragment told its kind through the "type" argument. onViewCreated builds the
 * input dialog, views, right-screen background, pages and tabs, then listeners, in that order. The
 * room messages are sorted into per-page lists on a worker thread and then handed back to fill the
 * pages. Page changes, EventBus events and RxToolKit events all drive the shared
 * inputMethodDialog, which this class shows only while the chat page is current. onDestroyView
 * unregisters both event sources, removes the child fragments and dismisses the dialog.
 */
package cybemex.project.fmroom

import com.mirezo.action.Action
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager2.widget.ViewPager2

import com.R
import com.garteria.RxToolKit
import com.garteria.ThreadToolKit
import com.garteria.ToastToolKit
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils

import cybemex.project.common.engine.context.helper.RoomMessageList
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.exhibition.view.TabView
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.view.InputMethodDialog
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.model.VoiceToOnlineBridgeBean
import cybemex.project.voice.view.VoiceRoomMsgView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Uses mFmRoomContext from the base class; calls on it are null-safe, so with no context the
 * dialog callbacks, observers and message sorting do nothing.
 */
class FMRoomMessageFragment : FMRoomBaseFragment() {

    private var mTabLayout: LinearLayout? = null

    private var mViewPager: ViewPager2? = null

    /**
     * Created in inputMethod(), the first step after EventBus registration in onViewCreated.
     */
    private var inputMethodDialog: InputMethodDialog? = null
    /**
     * Set true when the speak view is pressed (motionEvent 0) and false when it is released (1).
     */
    private var isSpeake: Boolean = false
    /**
     * True while page 0, the chat page, is selected; it controls reshowing the dialog on idle and
     * on a speak press, and onEvent only jumps to chat when this is false.
     */
    private var isRoomMsg = true
    private lateinit var mIvBack: AppCompatImageView

    companion object {
        /**
         * Hands the sorted lists to the pages on the main thread. Also the target of the unnamed
         * DispatchRunnable11 kind 0.
         */
        @JvmStatic
        fun populateChildFragments(
            chatFg: FMRoomMessageChildFragment, ctx: IFMRoomContext,
            giftFg: FMRoomMessageChildFragment, giftList: RoomMessageList,
            myGiftFg: FMRoomMessageChildFragment, myGiftList: RoomMessageList
        ) {
            // The chat page gets a fresh list built from the context's full message list at this
            // moment, while the gift pages get the lists sorted on the worker.
            chatFg.setData(RoomMessageList().setNewData(ctx.getMessageList()))
            giftFg.setData(giftList)
            myGiftFg.setData(myGiftList)
        }

        /**
         * Bundle key under which generateTypeFragment passes a kind constant to each page.
         */
        const val KEY_TYPE = "type"
        const val ALL = 0
        const val CHAT = 1
        const val GIFT = 2
        const val MY_GIFT = 4

        /** The back button. */
        @JvmStatic
        fun onViewClick(fragment: FMRoomMessageFragment, view: View?) {
            // A null view is ignored; otherwise this follows the back button's path, posting
            // RoomPageScrollEvent(true) and dismissing the dialog.
            if (view != null) fragment.onBackClick(view)
        }

        /** A tab: its page is shown. */
        @JvmStatic
        fun onMessageItemClick(fragment: FMRoomMessageFragment, position: Int, view: View?) {
            // Does nothing while mViewPager is null, before initView or after releaseResource; a
            // page change fires onPageSelected, which restyles the tabs.
            fragment.mViewPager?.currentItem = position
        }
    }


    /**
     * Index of the selected page; it indexes mTabViews, so the tab array must have at least as
     * many entries as there are pages.
     */
    private var curPage = 0

    /**
     * One TabView per tab title, in page order; initData clears and refills it.
     */
    private val mTabViews: MutableList<TabView> = mutableListOf()

    /**
     * Sized to the full screen in initView and shown only for background type 3.
     */
    private var mRightScreenIv: ImageView? = null

    /**
     * Nothing is released here; cleanup runs in onDestroyView.
     */
    override fun destroy() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_voice_msg_pager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered before anything else so onEvent can receive MyselfOwnMessagesScroll;
        // onDestroyView unregisters it first.
        EventBus.getDefault().register(this)
        // Must run before initView, because initView's bulletSwitchChanged(false) and the page
        // callback act on the dialog created here.
        inputMethod(view)
        initView(view)
        // Applies the current notice value once; initListener then observes later changes.
        initRightScreenBg()
        initData()
        initListener()
    }

    private fun bulletSwitchChanged(open: Boolean) {
        inputMethodDialog?.setBulletSetting(open)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every cleanup step is in one try, so an exception is printed instead of thrown and the
        // steps after it are skipped.
        try {
            EventBus.getDefault().unregister(this)
            // Pairs with the RxToolKit.build(..., this) calls in initListener, which use this
            // fragment as owner.
            RxToolKit.removeSticky(this)
            releaseResource()
            // Removes every child page in one transaction; commitAllowingStateLoss lets it commit
            // even after the state has been saved.
            val fragmentTransaction: FragmentTransaction = this.childFragmentManager.beginTransaction()
            fragmentTransaction.apply {
                childFragmentManager.fragments.forEach {
                    this.remove(it)
                }
            }
            fragmentTransaction.commitAllowingStateLoss()
            inputMethodDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun generateTypeFragment(type: Int): FMRoomMessageChildFragment {
        // A page learns its kind only from this argument; for example, generateTypeFragment(GIFT)
        // gives a page whose arguments hold type=2.
        val fragment = FMRoomMessageChildFragment()
        val bundle = Bundle()
        bundle.putInt(KEY_TYPE, type)
        fragment.arguments = bundle
        return fragment
    }

    private fun initView(view: View) {
        mRightScreenIv = view.findViewById(R.id.right_screen_iv)
        // Full screen width and height, so the background image covers the whole area whatever the
        // layout's own size.
        mRightScreenIv?.layoutParams =
                ConstraintLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        mTabLayout = view.findViewById(R.id.tl_voice_msg)
        mViewPager = view.findViewById(R.id.msg_viewpager)
        // initData later sets the limit to 2; because initView runs first, 2 is the value that
        // stays.
        mViewPager?.offscreenPageLimit = 3
        // Turns bullets off until the player observer in initListener reports a value.
        bulletSwitchChanged(false)
        mIvBack = view.findViewById(R.id.iv_back)
        mIvBack.setOnClickListener { onBackClick(it) }
    }

    private fun onBackClick(view: View) {
        EventBus.getDefault().post(VoiceEvent.RoomPageScrollEvent(true))
        inputMethodDialog?.dismiss()
    }


    private fun inputMethod(view: View) {
        val context = view.context
        // run is applied only when there is a context; without one the dialog stays null and the
        // later ?. calls do nothing.
        inputMethodDialog = context?.run {
            InputMethodDialog(this, false, false, true)
        }
        inputMethodDialog?.setOnInputMethodMessage(object : InputMethodDialog.InputMethodDialogCallback {
            override fun mBulletSetting() {
                // Only users who may manage bullets can toggle them; the new visibility is the
                // inverse of the player value, so true leads to setFmVisible(false).
                if (mFmRoomContext?.canManageBullet() == true) {
                    mFmRoomContext?.apply {
                        this.setFmVisible(!(mFmRoomContext?.getPlayerLiveData()?.value as Boolean))
                    }
                }
            }

            override fun mSendMsg(msg: String, atMemberList: List<*>?) {
                // Sending needs chat rights from the room; without them a no-permission toast is
                // shown and nothing is sent.
                if (mFmRoomContext?.getRoomRight()?.canChat() == true) {
                    Utils.handleSendMessage(msg, atMemberList as List<String>?, mFmRoomContext, inputMethodDialog)
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_no_permission))
                }
            }

            override fun mSendImage() {
            }
        })
        inputMethodDialog?.refreshSendImageBtn()
        val playerLive = mFmRoomContext?.getPlayerLiveData()
        // Starts the bullet setting from the player live value, or false when the context or the
        // value is absent.
        inputMethodDialog?.setBulletSetting(playerLive?.value ?: false)
    }

    private fun initData() {
        val chatFg: FMRoomMessageChildFragment = generateTypeFragment(CHAT)
        val giftFg: FMRoomMessageChildFragment = generateTypeFragment(GIFT)
        val myGiftFg: FMRoomMessageChildFragment = generateTypeFragment(MY_GIFT)
        val fragmentList = arrayListOf<Fragment>()
        fragmentList.add(chatFg)
        fragmentList.add(giftFg)
        fragmentList.add(myGiftFg)
        // Tab titles come from a string array whose order must match fragmentList, since clicking
        // tab idx selects page idx.
        val tabs = MessageUtils.getStringArray(R.array.array_voice_room_msg_tab)
        VoiceToOnlineBridgeBean().isThreePage = true
        mViewPager?.offscreenPageLimit = 2
        mViewPager?.adapter = VoiceRoomMsgView.ViewPagerAdapter(this, fragmentList)
        // Clearing first keeps tab count equal to title count if initData runs again.
        mTabViews.clear()
        mTabLayout?.apply {
            tabs.forEachIndexed { idx, tab ->
                val tabView = TabView(context).apply {
                    this.setPointVisible(false)
                    this.setTabSize(14f)
                    this.setTabText(tab)
                }
                mTabViews.add(tabView)
                // Width 0 with weight 1 splits the row equally among the tabs.
                val lp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                    this.weight = 1f
                }
                this@apply.addView(tabView, lp)
                tabView.setOnClickListener {
                    mViewPager?.currentItem = idx
                }
            }
        }
        // Registered after the tabs exist, because onPageSelected reads mTabViews.
        mViewPager?.registerOnPageChangeCallback(callback)
        // Runs last; the pages are filled later, off the main thread.
        setDataByType(chatFg, giftFg, myGiftFg)
    }

    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            // Any state other than idle, whether dragging or settling, dismisses the dialog. On
            // idle it is shown again only on the chat page. Example: swiping from chat to gift
            // dismisses it on drag, and onPageSelected sets isRoomMsg to false before idle, so it
            // stays hidden.
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                inputMethodDialog?.dismiss()
            }
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                if (isRoomMsg && !inputMethodDialog!!.isShowing) {
                    inputMethodDialog?.show()
                }
            } else {
                inputMethodDialog?.dismiss()
            }
        }

        override fun onPageSelected(position: Int) {
            isRoomMsg = position == 0
            curPage = position
            switchToTab()
        }
    }

    private fun switchToTab() {
        // Throws if the selected page has no matching tab.
        val curTabView = mTabViews[curPage]
        switchTag(curTabView)
    }

    private fun switchTag(tabView: TabView) {
        // Resets every tab to the dim color with no indicator, then marks only the given tab white
        // with the indicator.
        mTabViews.forEach {
            it.tabTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            it.tabTextView.setTextColor(ContextCompat.getColor(it.context, R.color.color_B3FFFFFF))
        }
        val drawable = R.drawable.drawable_tab_indicator_voice_msg
        tabView.tabTextView.apply {
            this.setTextColor(Color.WHITE)
            // The fourth argument is the bottom drawable, so the indicator sits under the tab
            // text.
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawable)
        }
    }

    private fun initListener() {
        // Background changes from the notice live data re-run initBackGround, which shows or hides
        // the right-screen image.
        mFmRoomContext?.observeLiveData(mFmRoomContext?.getNoticeLiveData()) { ground: EnterRoomResult.RoomConfigRoomInfoBackGround? ->
            initBackGround(ground)
        }
        // A null player value counts as bullets off.
        mFmRoomContext?.observeLiveData(mFmRoomContext?.getPlayerLiveData()) { open: Boolean? ->
            bulletSwitchChanged(open ?: false)
        }
        val speakViewCloseBuilder = RxToolKit.build(ViewEvent.SpeakViewClose::class.java, this)
        speakViewCloseBuilder.action = Action<ViewEvent.SpeakViewClose> { close ->
            if (inputMethodDialog != null) {
                // 1: finger released, 0: finger pressed on the speak view
                if (close.motionEvent == 1) {
                    isSpeake = false
                    if (inputMethodDialog?.isShowing == true) {
                        inputMethodDialog!!.dismiss()
                    }
                } else if (close.motionEvent == 0) {
                    isSpeake = true
                    // When the room's screens detail equals 1, a press does not reopen the dialog.
                    if (VoiceRoomConfig.getRight().detail.screens != 1) {
                        if (!inputMethodDialog!!.isShowing && isRoomMsg) {
                            inputMethodDialog!!.show()
                        }
                    }
                }
            }
        }
        speakViewCloseBuilder.subscribe()
        val sendAitPersonBuilder = RxToolKit.build(VoiceEvent.SendAitPerson::class.java, this)
        // An @-member pick is inserted only while the dialog is showing; otherwise it is dropped.
        sendAitPersonBuilder.action = Action<VoiceEvent.SendAitPerson> { value ->
            if (inputMethodDialog != null && inputMethodDialog!!.isShowing) {
                inputMethodDialog!!.insertAitMemberInner(value.member, value.isNeedInsertAitInText)
            }
        }
        sendAitPersonBuilder.subscribe()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.MyselfOwnMessagesScroll) {
        // Goes back to the chat page only when the event's isIstwo flag is set and another page is
        // current; the jump runs through onPageSelected like a swipe.
        if (event.isIstwo && !isRoomMsg) {
            mViewPager?.currentItem = 0
        }
    }

    private fun initRightScreenBg() {
        val data = mFmRoomContext?.getNoticeLiveData()?.value
        initBackGround(data)
    }

    private fun initBackGround(data: EnterRoomResult.RoomConfigRoomInfoBackGround?) {
        // Null data or a bg_type other than 3 hides the image. For type 3, an empty right url
        // shows the bundled default image, and any other url is loaded with that same image as
        // fallback.
        when (data) {
            null -> {
                mRightScreenIv?.visibility = View.GONE
            }
            else -> {
                // background type 3 shows the image on the right screen
                if (data.bg_type == 3) {
                    mRightScreenIv?.visibility = View.VISIBLE
                    if (TextUtils.isEmpty(data.right.url)) {
                        mRightScreenIv?.setImageResource(R.mipmap.ico_fm_bg)
                    } else {
                        mRightScreenIv?.let {
                            ImageLoader.loadTopCornerBgSized(activity, data.right.url, it, R.mipmap.ico_fm_bg)
                        }
                    }
                } else {
                    mRightScreenIv?.visibility = View.GONE
                }
            }
        }
    }

    private fun setDataByType(chatFg: FMRoomMessageChildFragment, giftFg: FMRoomMessageChildFragment, myGiftFg: FMRoomMessageChildFragment) {
        // Without a room context no page ever receives data.
        val ctx = mFmRoomContext ?: return
        val chatList = RoomMessageList()
        val giftList = RoomMessageList()
        val myGiftList = RoomMessageList()
        val sysList = RoomMessageList()
        // sort the room messages off the main thread, then hand them to the pages
        ThreadToolKit.runOnWorker {
            // Each message takes one branch: gifts go to giftList and, when they are the user's
            // own, also to myGiftList; messages that are not system, action or lottery go to
            // chatList; the rest go to sysList. Example: the user's own gift lands in giftList and
            // myGiftList only.
            for (chat in ctx.getMessageList()) {
                if (chat.isGiftMsg()) {
                    giftList.addMsg(chat, false)
                    if (chat.isMyGiftMsg()) {
                        myGiftList.addMsg(chat, false)
                    }
                    continue
                }
                if (!chat.isSysMsg() && !chat.isActionMsg() && !chat.isLotteryMsg()) {
                    chatList.addMsg(chat, false)
                    continue
                }
                sysList.addMsg(chat, false)
            }
            // The lists are fully built on the worker before post, so the pages never get a
            // half-filled list.
            post { populateChildFragments(chatFg, ctx, giftFg, giftList, myGiftFg, myGiftList) }
        }
    }

    private fun releaseResource() {
        inputMethodDialog?.dismiss()
        // With these nulled, later tab clicks, onMessageItemClick and onEvent page jumps do
        // nothing.
        mTabLayout = null
        mViewPager = null

    }


}
