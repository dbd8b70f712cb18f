/*
 * Builds the bounty room screen around a ViewPager2 with two pages, a tournament page and a war
 * page, and keeps a row of indicator dots in step with the selected page. All setup happens in
 * init: the pages and adapter are created, gift animation views are enabled, the instance
 * registers itself on EventBus and four LiveData streams from the bounty context are observed.
 * EventBus events later move the pager, show or hide the @-message hint and switch gift
 * animations, with some work posted through a SafeCoroutineDispatcher. The page index chosen in
 * onPageSelected is passed on to the shared SudRoomViewContext.
 */
package cybemex.project.hig.bounty.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.widget.ViewPager2
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import cybemex.project.common.effect.AnimationEvent
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.effect.SecondAnimationViewGroup
import cybemex.project.common.effect.entereffect.EnterEffectView
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.viewpage2.FragmentStateAdapter
import cybemex.project.hig.bounty.context.BountyContextImpl
import cybemex.project.hig.bounty.dialog.BountyOverDialog
import cybemex.project.hig.bounty.fragment.BountyTournamentFragment
import cybemex.project.hig.bounty.fragment.BountyWarRoomFragment
import cybemex.project.hig.sud.SudRoomViewContext
import cybemex.project.hig.sud.fragment.SudRoomFragment
import cybemex.project.voice.component.FragmentDiffCallback
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import unnamed.BountyRoomObserver

class BountyRoomView(
    val rootView: View,
    val bountyContext: BountyContextImpl?,
) : ViewPager2.OnPageChangeCallback() {
    /**
     * Single context object given to both pages as viewContext; onPageSelected reports the
     * selected pager to it.
     */
    @JvmField
    val roomContext: SudRoomViewContext = SudRoomViewContext(rootView.context)
    /**
     * The adapter receives this same list object, so it is cleared and refilled in place rather
     * than replaced.
     */
    val fragments = ArrayList<SudRoomFragment>()
    val viewPager: ViewPager2 = rootView.findViewById(R.id.voice_room_viewpager)
    private val indicatorLayout: LinearLayout = rootView.findViewById(R.id.pager_index)
    var giftAnimationView: AnimationViewGroup? = rootView.findViewById(R.id.giftAnimationView)
    var secondGiftAnimationView: SecondAnimationViewGroup? = rootView.findViewById(R.id.secondGiftAnimation)
    val enterEffectView: EnterEffectView? = rootView.findViewById(R.id.enter_effect)
    private val messageView: TextView? = rootView.findViewById(R.id.ltv_message)

    private var state = 0// 0未创建状态 1已创建状态
    /**
     * Fixed at 1, so the readyState check in createFragments always passes and state equals
     * readyState only after pages were set up.
     */
    private val readyState = 1
    /**
     * Two dots for two pages; onPageSelected indexes this array by page position, so its size must
     * match the page count.
     */
    private var indicatorViews = arrayOf<ImageView>(ImageView(rootView.context), ImageView(rootView.context))
    /**
     * Used to post work from the RxToolKit callback and from the gift switch event.
     */
    val dispatcher: SafeCoroutineDispatcher = SafeCoroutineDispatcher()
    var overDialog: BountyOverDialog? = null
    var pagerAdapter: SudRoomViewPagerAdapter? = null
    private var audioTypeView: TextView? = null

    init {
        // Swiping starts disabled; only a RoomPageScrollEvent with left set enables it, and
        // resetPager disables it again.
        viewPager.registerOnPageChangeCallback(this)
        viewPager.isUserInputEnabled = false
        // With two pages, a limit of 1 keeps the page that is not shown alive as well.
        viewPager.offscreenPageLimit = 1

        try {
            // state is still 0 and pagerAdapter still null at this point, so during construction
            // this block always runs and takes the branch that creates a new adapter.
            if (state != 1) {
                indicatorLayout.visibility = View.VISIBLE
                // If the context is not a FragmentActivity the cast throws and the catch below
                // runs, leaving state 0 and no adapter.
                val activity = rootView.context as FragmentActivity?
                activity?.let {
                    val newFragments = createFragments()
                    if (pagerAdapter == null) {
                        fragments.clear()
                        fragments.addAll(newFragments)
                        pagerAdapter = SudRoomViewPagerAdapter(it, fragments)
                        viewPager.adapter = pagerAdapter
                    } else {
                        // The diff is computed before fragments is cleared because the callback is
                        // handed that same list object.
                        val diffResult = DiffUtil.calculateDiff(
                            FragmentDiffCallback(fragments, newFragments)
                        )
                        fragments.clear()
                        fragments.addAll(newFragments)
                        diffResult.dispatchUpdatesTo(pagerAdapter!!)
                    }
                    // Set only when an activity was found; updatePagerIndicator builds dots only
                    // when state matches readyState.
                    state = 1
                }
                updatePagerIndicator()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //礼物动效
        giftAnimationView?.setIsCanPlay(true)
        giftAnimationView?.updateAnimationAvailable(true, false)
        giftAnimationView?.visibility = View.VISIBLE

        // Registers the @Subscribe methods below.
        EventBus.getDefault().register(this);

        // Each stream gets its own BountyRoomObserver, told apart by index: 0 item table, 1
        // championships, 2 watch, 3 chat.
        bountyContext?.let { context ->
            context.observeLiveData(context.itemTableData, BountyRoomObserver(this, 0))

            context.observeLiveData(context.championshipsData, BountyRoomObserver(this, 1))

            context.observeLiveData(context.watchData, BountyRoomObserver(this, 2))

            context.observeLiveData(context.chatData, BountyRoomObserver(this, 3))

        }

        //初始化 @ 消息提示的显示状态
        updateAitVisibility(VoiceRoomDataSourceManager.getInstance().aitPosition)

        //初始化动画样式 和 礼物面板
        setAnimationViewGroup(1)
        // Runs after setAnimationViewGroup(1) has made the second gift view visible.
        secondGiftAnimationView?.initSudGiftBoardForVoice()

        // The audio connection label and its subscription exist only when PLog.enabled is set.
        // Updates are posted through dispatcher.
        if (PLog.enabled) {
            audioTypeView = rootView.findViewById(R.id.tv_audio_type)
            audioTypeView?.visibility = View.VISIBLE
            // The subscription is keyed by the event class together with the name
            // "GiftAnimAction".
            RxToolKit.forName(ServerEvent.AudioServerEvent::class.java, "GiftAnimAction").action { value ->
                dispatcher.postSafely { updateAudioConnectionText(value) }
            }.subscribe2()
        } else {
            audioTypeView?.visibility = View.GONE
        }
    }

    /**
     * 房间 pager fragment 创建管理
     * 需要切换的 pager 都在这里进行
     *
     * - 主页面
     * - 战斗页面
     */
    private fun createFragments(): java.util.ArrayList<SudRoomFragment> {
        // Reuses any tournament or war fragment already in fragments, so the adapter keeps the
        // same instances and their hashCode ids stay stable; on the first call the list is empty
        // and both are new. If the list held two of one type, the later one wins. The result
        // always has the tournament page at index 0 tagged MAIN and the war page at index 1 tagged
        // WAR.
        val list = ArrayList<SudRoomFragment>()
        // 维护 fragment
        if (1 == readyState) {
            var bountyFragment: BountyTournamentFragment? = null
            var bountyWarFragment: BountyWarRoomFragment? = null

            fragments.forEach { fragment ->
                if (fragment is BountyTournamentFragment) {
                    bountyFragment = fragment
                }
                if (fragment is BountyWarRoomFragment) {
                    bountyWarFragment = fragment
                }
            }

            if (bountyFragment == null) {
                bountyFragment = BountyTournamentFragment()
            }
            if (bountyWarFragment == null) {
                bountyWarFragment = BountyWarRoomFragment()
            }
            // bountyContext may be null, in which case both pages receive null.
            bountyFragment!!.roomContext = bountyContext
            bountyWarFragment!!.roomContext = bountyContext
            // As SudRoomView does, the pages get this view's context; without it they ask to exit.
            bountyFragment!!.viewContext = roomContext
            bountyWarFragment!!.viewContext = roomContext

            bountyFragment!!.pager = SudRoomViewContext.Pager.MAIN
            bountyWarFragment!!.pager = SudRoomViewContext.Pager.WAR

            list.add(bountyFragment!!)
            list.add(bountyWarFragment!!)
        }
        return list
    }

    private fun updatePagerIndicator() {
        // Clearing happens before the readiness check, so a view that is not ready ends up with no
        // dots.
        indicatorLayout.removeAllViews()
        if (state != readyState) {
            return
        }
        // New ImageViews are made on each call; the selected dot comes from viewPager.currentItem,
        // which is 0 during init.
        indicatorViews = arrayOf(ImageView(rootView.context), ImageView(rootView.context))

        indicatorLayout.visibility = View.VISIBLE

        indicatorViews.forEachIndexed { index, view ->
            if (index == viewPager.currentItem) {
                indicatorViews[index].setImageResource(R.drawable.drawable_voice_room_pager_selected)
            } else {
                indicatorViews[index].setImageResource(R.drawable.drawable_voice_room_pager_not_selected)
            }
            // setPadding takes pixels, so these values do not scale with screen density.
            view.setPadding(5, 3, 5, 3)
            indicatorLayout.addView(indicatorViews[index])
        }
    }

    /**
     * -99 hides the @-message hint, -1 leaves it as it is, and any other position shows it only
     * when it is hidden and VoiceRoomConfig grants chat; a null right keeps it hidden. Example:
     * position 3 with chat allowed makes it VISIBLE, and a later -99 hides it again.
     */
    private fun updateAitVisibility(position: Int) {
        when (position) {
            -99 -> {
                messageView?.visibility = View.GONE
            }
            -1 -> {
            }
            else -> {
                if (messageView?.visibility == View.VISIBLE) {
                    return
                }
                if (VoiceRoomConfig.getRight()?.canChat() == true) {
                    messageView?.visibility = View.VISIBLE
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterRoomEvent(event: VoiceEvent.MyselfOwnMessages) {
        updateAitVisibility(event.msgPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.RoomPageScrollEvent) {
        // Events with left false are ignored; left true jumps to page 0 and unlocks swiping.
        if (event.left) {
            viewPager.currentItem = 0
            viewPager.isUserInputEnabled = true
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {

        // position must be a valid index into fragments; a page with no pager tag is not reported.
        fragments[position].pager?.let { roomContext.updateSelectedPager(it) }
        // 更新 indicator 的选中状态
        if (indicatorLayout.visibility == View.VISIBLE) {
            if (state != readyState) {
                return
            }
            // Only the existing dots are restyled, without rebuilding them. Example: position 1
            // sets dot 0 to not_selected and dot 1 to selected.
            indicatorViews.forEachIndexed { index, _ ->
                if (index == position) {
                    indicatorViews[index].setImageResource(R.drawable.drawable_voice_room_pager_selected)
                } else {
                    indicatorViews[index].setImageResource(R.drawable.drawable_voice_room_pager_not_selected)
                }
            }
        }
    }

    /**
     * Returns to page 0 and locks swiping, undoing the effect of RoomPageScrollEvent.
     */
    fun resetPager() {
        viewPager.currentItem = 0
        viewPager.isUserInputEnabled = false
    }

    /**
     * Only type 1 shows and enables both gift views; any other value hides them, stops playback,
     * calls showNextLocation and removes all queued animations.
     */
    private fun setAnimationViewGroup(type: Int) {
        if (type == 1) {
            giftAnimationView?.updateAnimationAvailable(true, false)
            giftAnimationView?.visibility = View.VISIBLE
            secondGiftAnimationView?.visibility = View.VISIBLE
            giftAnimationView?.setIsCanPlay(true)
        } else {
            giftAnimationView?.updateAnimationAvailable(false, true)
            giftAnimationView?.visibility = View.GONE
            giftAnimationView?.setIsCanPlay(false)
            giftAnimationView?.showNextLocation()
            giftAnimationView?.removeAllAnimations()
            secondGiftAnimationView?.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setGiftAnimSwitchEvent(event: AnimationEvent.GiftAnimSwitchEvent) {
        // event.state is passed unchanged, so any value other than 1 takes the hiding branch.
        dispatcher.postSafely { setAnimationViewGroup(event.state) }
    }

    fun updateAudioConnectionText(event: ServerEvent.AudioServerEvent) {
        // Actions 0 and 1 set the two fixed labels; any other action leaves the text unchanged.
        when (event.action) {
            0 -> {
                if (PLog.enabled) {
                    audioTypeView?.text = "未连接"
                }
            }
            1 -> {
                if (PLog.enabled) {
                    audioTypeView?.text = "已连接"
                }
            }
        }
    }

    /**
     * Serves the given fragment instances directly instead of creating new ones, and uses each
     * fragment's hashCode as its item id.
     */
    class SudRoomViewPagerAdapter(
        fragmentActivity: FragmentActivity, // 活动的上下文
        private val mFragments: List<Fragment>
    ) : FragmentStateAdapter(fragmentActivity) {

        override fun getItemCount(): Int {
            return mFragments.size
        }

        override fun createFragment(position: Int): Fragment {
            // 返回第position 个页面的Fragment
            return mFragments[position]
        }

        override fun getItemId(position: Int): Long {
            return mFragments[position].hashCode().toLong()
        }

        /**
         * Builds the current id list on every call and checks membership, so an id counts as
         * present only while its fragment is still in mFragments.
         */
        override fun containsItem(itemId: Long): Boolean {
            val itemIds: MutableList<Long> = ArrayList(
                mFragments.size
            )
            for (data in mFragments) {
                itemIds.add(data.hashCode().toLong())
            }
            return itemIds.contains(itemId)
        }
    }
}
