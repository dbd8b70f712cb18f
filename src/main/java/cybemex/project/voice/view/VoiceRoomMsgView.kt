/*
 * Runs the message area of a voice room. It holds a three-page ViewPager2 of message fragments
 * with a row of equal-width tab views, a full-screen right-side background image, and an input
 * dialog that opens while the user holds the speak control on the first page. The constructor sets
 * everything up in a fixed order: view lookup and dialog creation, then the background, then
 * fragments and tabs, then listeners, event-bus and socket-handler registration, and finally a
 * room-master LiveData observer. Server pushes for seat changes, config updates and room restore
 * come in through the handler overrides, which refresh image-sending visibility or choose the
 * background again. The flags isSpeak, isRoomMsg and curPage are shared by page callbacks, touch
 * events and resume logic to decide whether the dialog shows, and destroy undoes the
 * registrations.
 */
package cybemex.project.voice.view

import com.mirezo.action.Action
import android.graphics.Color
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.mirezo.action.Destroyable
import cybemex.project.common.PersonalDataHelper
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.exhibition.view.TabView
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.PersonalData
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.model.action.ServerActionUpdateConfig
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.viewpage2.FragmentStateAdapter
import cybemex.project.view.InputMethodDialog
import cybemex.project.voice.component.VoiceBulletSwitchListener
import cybemex.project.voice.component.VoiceRoomViewContext
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.fragment.VoiceRoomAllMsgFragment
import cybemex.project.voice.fragment.VoiceRoomGiftMsgFragment
import cybemex.project.voice.fragment.VoiceRoomMyGiftMsgFragment
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.VoiceToOnlineBridgeBean
import cybemex.project.voice.utils.PositionHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as a UI handler for VoiceServerMessageHandler and as a bullet-switch listener on mContext.
 * mParentFragment supplies the child fragment manager that the pager adapter uses and that destroy
 * empties.
 */
class VoiceRoomMsgView(private val mContext: VoiceRoomViewContext?, private val mContainer: View, private val mParentFragment: Fragment) : AbstractSocketMessageHandler(), Destroyable, VoiceBulletSwitchListener {

    /**
     * Kept in a field so destroy can pass the same instance to clearObserverForLiveData; a new
     * lambda there would not match the registered one.
     */
    private val mRoomMasterObserver: Observer<EnterRoomResult.EnterRoomUserItem> = Observer { onRoomMasterChanged(this, it) }

    private var mRightScreenIv: ImageView? = null
    private lateinit var mIvBack: AppCompatImageView
    private var mTabLayout: LinearLayout? = null

    private var mViewPager: ViewPager2? = null
    private val mTabViews: MutableList<TabView> = mutableListOf()

    private var mVoiceRoomAllMsgFragment: VoiceRoomAllMsgFragment? = null
    private var mVoiceRoomGiftMsgFragment: VoiceRoomGiftMsgFragment? = null
    private var mVoiceRoomMyGiftMsgFragment: VoiceRoomMyGiftMsgFragment? = null
    private var inputMethodDialog: InputMethodDialog? = null

    /**
     * True between the ACTION_DOWN and ACTION_UP of a SpeakViewClose event, but only while the
     * dialog exists.
     */
    private var isSpeak = false
    /**
     * Set only in onPageSelected, and true just for page 0, the all-messages page.
     */
    private var isRoomMsg = false
    /**
     * Last url loaded into the right image, so repeated config pushes with the same url skip the
     * reload; it is reset to empty for the dating and default images.
     */
    private var backgroundUrl: String = ""
    /**
     * Index into mTabViews used by switchToTab.
     */
    private var curPage: Int = 0

    /**
     * Takes a lambda rather than a value, so the GL flag is read each time the state object asks
     * for it.
     */
    private val mWebGLInputSuppress = WebGLInputSuppressState { isRoomGlOpen() }

    private val callback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
                // The tab highlight follows the selected page, so tab clicks and swipes both end
                // up here.
                isRoomMsg = position == 0
                curPage = position
                switchToTab()

        }

        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    // Starting a drag closes the dialog at once, whatever page is showing.
                    inputMethodDialog?.dismiss()
                }
                ViewPager2.SCROLL_STATE_IDLE -> {
                    // Once scrolling settles on a layout whose screens value is not 1, the dialog
                    // reopens only if speak is still held and the settled page is page 0;
                    // otherwise it is closed.
                    if (VoiceRoomConfig.getRight().detail.screens != 1 && VoiceRoomConfig.getRight().detail.screens != 1) {
                        if (isSpeak && isRoomMsg) {
                            showInputMethodDialogIfNeed()
                        } else {
                            inputMethodDialog?.dismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * Order matters: initView must run first, because the next steps use mRightScreenIv,
     * mViewPager, mTabLayout and the dialog it creates, and initListener reads the lateinit
     * mIvBack.
     */
    init {
        EventBus.getDefault().register(this)
        initView()
        initRightScreenBg()
        initFragments()
        initListener()
        VoiceServerMessageHandler.getInstance().registerUIHandler(this)
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().getRoomMasterLiveData(), mRoomMasterObserver)
    }

    /**
     * The first case that matches wins: dating mode shows the bundled dating image, a null
     * background hides the view, bg_type 3 shows the right-screen url, and any other type hides
     * the view. For example, bg_type 3 with url "a" while backgroundUrl is already "a" only sets
     * visibility and loads nothing.
     */
    private fun initBackGround(ground: EnterRoomResult.RoomConfigRoomInfoBackGround?) {
        if (VoiceRoomConfig.getDating()) {
            mRightScreenIv?.visibility = View.VISIBLE
            mRightScreenIv?.let {
                backgroundUrl = ""
                ImageLoader.loadTopCornerBg750(it.context, R.drawable.ic_voic_dating_bg, mRightScreenIv)
            }
        } else if (ground == null) {
            mRightScreenIv?.let {
                it.visibility = View.GONE
            }
        } else if (ground.bg_type == 3) {
            mRightScreenIv?.visibility = View.VISIBLE
            val url = ground.right.url
            // An empty url falls back to the bundled default image and clears backgroundUrl.
            if (TextUtils.isEmpty(url)) {
                mRightScreenIv?.let {
                    backgroundUrl = ""
                    it.setImageResource(R.mipmap.ic_bg_voice)
                }
            } else if (mRightScreenIv != null && !TextUtils.equals(backgroundUrl, url)) {
                backgroundUrl = url!!
                ImageLoader.loadTopCornerBgSized(mRightScreenIv?.context, url, mRightScreenIv, R.mipmap.ic_bg_voice)
            }
        } else {
            mRightScreenIv?.let {
                it.visibility = View.GONE
            }
        }
    }

    private fun initFragments() {
        // One tab is built per entry of this string array, so the array needs at least as many
        // entries as there are pages, or switchToTab will index past the list.
        val chat = MessageUtils.getStringArray(R.array.array_voice_room_msg_tab)
        mVoiceRoomAllMsgFragment = VoiceRoomAllMsgFragment()
        val original: VoiceToOnlineBridgeBean = VoiceToOnlineBridgeBean()
        original.isThreePage = true
        mVoiceRoomGiftMsgFragment = VoiceRoomGiftMsgFragment()
        mVoiceRoomMyGiftMsgFragment = VoiceRoomMyGiftMsgFragment()
        val fragments: ArrayList<Fragment> = ArrayList<Fragment>()
        fragments.add(mVoiceRoomAllMsgFragment!!)
        fragments.add(mVoiceRoomGiftMsgFragment!!)
        fragments.add(mVoiceRoomMyGiftMsgFragment!!)
        // With three pages the limit is 2, so all three fragments stay alive and none is rebuilt
        // on a swipe.
        mViewPager?.offscreenPageLimit = fragments.size - 1
        mViewPager?.adapter = ViewPagerAdapter(mParentFragment, fragments)
        mTabLayout?.let {
            // Each click lambda captures its own index, so tab i selects page i. Width 0 with
            // weight 1 splits the row evenly.
            for ((index, str) in chat.withIndex()) {
                val tabView = TabView(it.context)
                tabView.setPointVisible(false)
                tabView.setTabSize(14F)
                tabView.setTabText(str!!)
                mTabViews.add(tabView)
                val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                params.weight = 1F
                mTabLayout?.addView(tabView, params)
                tabView.setOnClickListener { clicked -> selectPage(this, index, clicked) }
            }
        }
        mViewPager?.registerOnPageChangeCallback(callback)
        onBulletSwitchChanged(false)
    }

    private fun initListener() {
        mIvBack.setOnClickListener { onBackClick(this, it) }
        mContext?.registerBulletSwitchListener(this)
        // Both RxToolKit subscriptions are built with this as the owner; the companion handlers
        // get the view passed in explicitly because they are static.
        val speakViewCloseBuilder = RxToolKit.Build(ViewEvent.SpeakViewClose::class.java, this)
        speakViewCloseBuilder.action = Action<ViewEvent.SpeakViewClose> { onSpeakViewClose(this, it) }
        speakViewCloseBuilder.subscribe()
        val sendAitPersonBuilder = RxToolKit.Build(VoiceEvent.SendAitPerson::class.java, this)
        sendAitPersonBuilder.action = Action<VoiceEvent.SendAitPerson> { onSendAitPerson(this, it) }
        sendAitPersonBuilder.subscribe()
    }

    private fun initRightScreenBg() {
        initBackGround(VoiceRoomConfig.getRoomBackGround())
    }

    private fun initView() {
        mRightScreenIv = mContainer.findViewById<ImageView>(R.id.right_screen_iv)
        // Sized in pixels to the whole screen, not to the container.
        val imageIvLayoutParam: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        mRightScreenIv?.layoutParams = imageIvLayoutParam
        mIvBack = mContainer.findViewById(R.id.iv_back)
        mTabLayout = mContainer.findViewById<LinearLayout>(R.id.tl_voice_msg)
        mViewPager = mContainer.findViewById<ViewPager2>(R.id.msg_viewpager)
        inputMethod()
    }

    /**
     * The dialog is created only when mContext gives an Android context. Otherwise
     * inputMethodDialog stays null, every later use is skipped through safe calls, and onResume
     * tries again.
     */
    private fun inputMethod() {
        mContext?.getContext()?.let {
            inputMethodDialog = InputMethodDialog(it, false, false, true)
        }
        inputMethodDialog?.setOnInputMethodMessage(object : InputMethodDialog.InputMethodDialogCallback {
            override fun mBulletSetting() {
                // The bullet toggle does nothing without a context or without the manage
                // permission, and it flips the current value.
                val ctx = mContext ?: return
                if (!ctx.canManageBullet()) return
                ctx.mBulletOpen = !ctx.getBulletOpen()
            }

            override fun mSendImage() {
                // Room sharing is stopped before the permission check, so it stops even when
                // sending is refused.
                GmeEngineManager.getGmeEngine().stopShareRoom()
                if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().canSendImage()) {
                    EventBus.getDefault().post(ActivityEvent.SendPicEvent())
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_no_permission))
                }
            }

            override fun mSendMsg(status: String, list: List<*>?) {
                try {
                    // Text with at least two space-separated words passes the first two to
                    // startShareRoom: "x y z" gives startShareRoom("x", "y"). This runs before the
                    // chat permission check, and any exception is printed so that sending goes on.
                    val strArr: Array<String> = status.split(Regex(" ")).toTypedArray()
                    if (strArr.size > 1) {
                        GmeEngineManager.getGmeEngine().startShareRoom(strArr[0], strArr[1])
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The text is handed to Utils.handleSendMessage only when the right allows chat;
                // otherwise only a no-permission toast is shown.
                if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().canChat()) {
                    Utils.handleSendMessage(status, list as List<String>?, mContext, inputMethodDialog)
                    if (!VoiceRoomConfig.isSpyRoom() || !VoiceRoomConfig.isIsPlaying() || VoiceRoomConfig.SpyConfig.isCanInsertMic() || PositionHelper.isMaster()) {
                        val data: PersonalData? = PersonalDataHelper.getPersonalData()
                        data?.isOut()
                    }
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_no_permission))
                }
            }
        })
        inputMethodDialog?.refreshSendImageBtn()
        mContext?.let { inputMethodDialog?.setBulletSetting(it.getBulletOpen()) }
    }

    /**
     * Called only from onRoomMasterChanged. The clear button shows only for the room master and
     * only while the pager is on page 0 at that moment.
     */
    private fun refreshMasterInfo(isMaster: Boolean) {
        mVoiceRoomAllMsgFragment?.let {
            if (isMaster && mViewPager?.currentItem == 0) {
                it.clearMsgButton?.visibility = View.VISIBLE
            } else {
                it.clearMsgButton?.visibility = View.GONE
            }
        }
    }

    /**
     * The send-image button follows canSendImage; a null right hides it.
     */
    private fun refreshSendImage() {
        if (inputMethodDialog == null) {
            return
        }
        if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().canSendImage()) {
            inputMethodDialog?.setSendImage(View.VISIBLE)
        } else {
            inputMethodDialog?.setSendImage(View.GONE)
        }
    }

    /**
     * All dialog openings in this class except the VoiceSlide SHOW action go through this gate.
     */
    private fun showInputMethodDialogIfNeed() {
        if (mWebGLInputSuppress.allowShow()) {
            inputMethodDialog?.show()
        }
    }

    /**
     * Every tab is first reset to the dimmed colour with no drawables, then the chosen tab gets
     * white text and the indicator drawable in the bottom slot.
     */
    private fun switchTag(view: TabView) {
        for (item in mTabViews) {
            item.tabTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            item.tabTextView.setTextColor(ContextCompat.getColor(item.context, R.color.color_B3FFFFFF))
        }
        val drawableRes: Int = R.drawable.drawable_tab_indicator_voice_msg
        view.tabTextView.setTextColor(Color.WHITE)
        view.tabTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawableRes)
    }

    private fun switchToTab() {
        // Throws if curPage is not below the number of tabs.
        val view = mTabViews[curPage]
        switchTag(view)
    }

    /**
     * Seat changes can change the user's rights, so image-sending visibility is recomputed.
     */
    override fun handleUpSeat(bean: VoiceMessageBean?) {
        refreshSendImage()
    }

    override fun handleDownSeat(bean: VoiceMessageBean?) {
        refreshSendImage()
    }

    override fun handleForceSeat(bean: VoiceMessageBean?) {
        refreshSendImage()
    }

    /**
     * A config update can change both the rights and the background, so both are refreshed.
     */
    override fun handleUpdateConfig(bean: VoiceMessageBean?) {
        refreshSendImage()
        updateRightScreenBg(bean)
    }

    override fun handleRestoreRoom(bean: VoiceMessageBean?) {
        updateRestoreMidScreenBg(bean)
    }

    /**
     * The restore payload is parsed as RestoreResult and its ktv_background drives the image, not
     * a background field. A null bean does nothing, and malformed JSON makes Gson throw.
     */
    private fun updateRestoreMidScreenBg(bean: VoiceMessageBean?) {
        bean?.let {
            val result = GsonParser.getGson().fromJson(bean.payload.toString(), RestoreResult::class.java)
            initBackGround(result.room_info.config.room_info.ktv_background)
        }
    }

    private fun updateRightScreenBg(bean: VoiceMessageBean?) {
        bean?.let {
            // The payload is turned back into a JSON string through toString and parsed as
            // ServerActionUpdateConfig.
            val result = GsonParser.getGson().fromJson(bean.payload.toString(), ServerActionUpdateConfig::class.java)
            initBackGround(result.config.room_info.background)
        }
    }

    override fun onBulletSwitchChanged(bulletOpen: Boolean) {
        inputMethodDialog?.setBulletSetting(bulletOpen)
    }

    /**
     * After this, mViewPager is null, so selectPage and the MyselfOwnMessagesScroll handler do
     * nothing.
     */
    override fun destroy() {
        mRightScreenIv?.setImageResource(R.mipmap.ic_bg_voice)
        EventBus.getDefault().unregister(this)
        RxToolKit.removeSticky(this)
        mViewPager?.unregisterOnPageChangeCallback(callback)
        try {
            // Removes every fragment in the parent's child fragment manager, not only the three
            // pages. commitAllowingStateLoss lets the commit run after state is saved, and any
            // exception is printed so the rest of the teardown still runs.
            val fm = mParentFragment.childFragmentManager.beginTransaction()
            val fragments: List<Fragment> = mParentFragment.childFragmentManager.fragments
            fragments.forEach { fm.remove(it) }
            fm.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mContext?.unregisterBulletSwitchListener(this)
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(this)
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().getRoomMasterLiveData(), mRoomMasterObserver)
        inputMethodDialog?.dismiss()
        mVoiceRoomAllMsgFragment = null
        mVoiceRoomGiftMsgFragment = null
        mVoiceRoomMyGiftMsgFragment = null
        mTabViews.clear()
        mViewPager = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messagesScroll: VoiceEvent.MyselfOwnMessagesScroll) {
        // Moves back to page 0 only when the event flag is set and another page is showing.
        if (messagesScroll.isIstwo && !isRoomMsg) {
            mViewPager?.setCurrentItem(0)
        }
    }

    fun onPause() {
        inputMethodDialog?.dismiss()
    }

    fun onResume() {
        // Builds the dialog again if it could not be created at construction, then reopens it
        // under the same speak, page and screens conditions as the idle-scroll case.
        if (inputMethodDialog == null) {
            inputMethod()
        }
        if (isSpeak && isRoomMsg && VoiceRoomConfig.getRight().detail.screens != 1) {
            showInputMethodDialogIfNeed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(voiceSlide: VoiceEvent.VoiceSlide) {
        inputMethodDialog?.let {
            // The state object gets whether the dialog is showing and whether it should be open.
            // Only DISMISS and SHOW lead to an action, and SHOW opens the dialog without going
            // through allowShow.
            when (mWebGLInputSuppress.onVoiceSlideEvent(
                it.isShowing,
                isSpeak && isRoomMsg && VoiceRoomConfig.getRight().detail.screens != 1
            )) {
                WebGLInputSuppressState.Action.DISMISS -> inputMethodDialog?.dismiss()
                WebGLInputSuppressState.Action.SHOW -> inputMethodDialog?.show()
                else -> {
                }
            }
        }
    }

    /**
     * createFragment returns the prebuilt instances from the list instead of making new ones, so a
     * position always maps to the same fragment object.
     */
    class ViewPagerAdapter(fragment: Fragment, private val mFragments: ArrayList<Fragment>) : FragmentStateAdapter(fragment) {

        override fun createFragment(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getItemCount(): Int {
            return mFragments.size
        }
    }

    companion object {
        @JvmStatic
        fun selectPage(view: VoiceRoomMsgView, position: Int, index: View) {
            // Only moves the pager; the tab highlight and isRoomMsg are then updated by
            // onPageSelected.
            view.mViewPager?.setCurrentItem(position)
        }

        @JvmStatic
        private fun isRoomGlOpen(): Boolean {
            return GlobalUserState.getGlobalState().isOpenRoomGl()
        }

        @JvmStatic
        fun onSendAitPerson(view: VoiceRoomMsgView, user: VoiceEvent.SendAitPerson) {
            if (view.inputMethodDialog != null && view.inputMethodDialog!!.isShowing) {
                view.inputMethodDialog?.insertAitMemberInner(user.member, user.isNeedInsertAitInText)
            }
        }

        @JvmStatic
        private fun onRoomMasterChanged(view: VoiceRoomMsgView, value: EnterRoomResult.EnterRoomUserItem?) {
            // The user counts as master only when the value is non-null and its id equals the
            // current user's id, so a null master gives false.
            view.refreshMasterInfo(value != null && TextUtils.equals(GlobalUserState.getGlobalState().userId, value.id))
            view.refreshSendImage()
        }

        @JvmStatic
        private fun onSpeakViewClose(view: VoiceRoomMsgView, viewEvent: ViewEvent.SpeakViewClose) {
            // With no dialog the event is ignored completely, including the isSpeak update.
            if (view.inputMethodDialog == null) {
                return
            }
            // ACTION_DOWN marks speaking and opens the dialog if it is closed, the page is 0 and
            // screens is not 1. ACTION_UP clears the flag and closes the dialog. Any other action
            // changes nothing.
            if (viewEvent.getMotionEvent() == MotionEvent.ACTION_DOWN) {
                view.isSpeak = true
                if (VoiceRoomConfig.getRight().detail.screens != 1 && !view.inputMethodDialog!!.isShowing && view.isRoomMsg) {
                    view.showInputMethodDialogIfNeed()
                }
            } else {
                if (viewEvent.getMotionEvent() == MotionEvent.ACTION_UP) {
                    view.isSpeak = false
                    if (view.inputMethodDialog != null && view.inputMethodDialog!!.isShowing) {
                        view.inputMethodDialog?.dismiss()
                    }
                }
            }
        }

        @JvmStatic
        private fun onBackClick(view: VoiceRoomMsgView, index: View) {
            // Posts the page-scroll event before closing the dialog.
            EventBus.getDefault().post(VoiceEvent.RoomPageScrollEvent(true))
            if (view.inputMethodDialog != null) {
                view.inputMethodDialog?.dismiss()
            }
        }
    }
}
