/*
 * Hosts a sud game room in a ViewPager2 whose pages are SudRoomFragment instances, and ties that
 * pager to the gift animations, the enter effect, a chat message box and an indicator strip found
 * in rootView. On construction it picks training or championships mode from practiceContext.
 * switchMode then builds the page list through buildFragments, which reuses fragments of the
 * needed type so the adapter's hashCode-based item IDs stay stable across a diff. After that,
 * EventBus events and the pager's page callbacks move the pager, toggle swiping and update the
 * selected pager in viewContext. release undoes the registrations made at construction, removes
 * the fragments and tears down the effect views.
 */
package cybemex.project.hig.sud.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.widget.ViewPager2

import com.R

import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.effect.SecondAnimationViewGroup
import cybemex.project.common.effect.entereffect.EnterEffectView
import cybemex.project.common.viewpage2.FragmentStateAdapter
import cybemex.project.hig.championships.dialog.GameOverDialog
import cybemex.project.hig.championships.fragment.ChampionshipsFragment
import cybemex.project.hig.championships.fragment.WarRoomFragment
import cybemex.project.hig.sud.SudRoomViewContext
import cybemex.project.hig.sud.context.SudPracticeContextImpl
import cybemex.project.hig.sud.fragment.SudRoomFragment
import cybemex.project.hig.sud.fragment.TrainingSudRoomFragment
import cybemex.project.voice.component.FragmentDiffCallback
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.SudRoomObserver

class SudRoomView(val rootView: View, val practiceContext: SudPracticeContextImpl?) :
    ViewPager2.OnPageChangeCallback() {

    /**
     * Mode values compared with currentMode; switchMode acts only on modeTraining and
     * modeChampionships, while page dots are drawn only when currentMode equals modeWithIndicator.
     */
    val modeWithIndicator: Int = 3
    val modeChampionships: Int = 2
    val modeTraining = 1

    /**
     * Starts at 0, which matches no mode, so the first switchMode call from init always proceeds;
     * it is set only after a page list was actually installed.
     */
    private var currentMode: Int = 0

    @JvmField
    val viewContext: SudRoomViewContext = SudRoomViewContext(rootView.context)

    private var pagerAdapter: SudRoomViewPagerAdapter? = null

    /**
     * Page list shared by reference with the adapter: switchMode clears and refills this same
     * list, and the adapter reads it for counts, IDs and fragments.
     */
    val fragments = ArrayList<SudRoomFragment>()

    var giftAnimationView: AnimationViewGroup? = null
    var secondGiftAnimationView: SecondAnimationViewGroup? = null
    val enterEffectView: EnterEffectView?
    private val messageView: TextView?

    val viewPager: ViewPager2
    private val indexContainer: LinearLayout

    /**
     * Always two dots, whatever the page count; refreshPagerIndicator replaces them and
     * onPageSelected recolours them.
     */
    private var indicatorViews = arrayOf(ImageView(rootView.context), ImageView(rootView.context))

    /**
     * Returns the page list for a mode without changing this.fragments. Existing fragments of the
     * needed type are reused, so their hashCode-based item IDs stay the same. Training gives one
     * MAIN page; championships gives MAIN at index 0 and WAR at index 1; any other mode gives an
     * empty list.
     */
    fun buildFragments(mode: Int): ArrayList<SudRoomFragment> {
        val fragments = ArrayList<SudRoomFragment>()

        val context = viewContext

        var mainFragment: SudRoomFragment? = null
        var warFragment: SudRoomFragment? = null

        if (mode == modeTraining) {
            // If several fragments of this type exist, the last one in the list is the one kept.
            this.fragments.forEach {
                if (it is TrainingSudRoomFragment) {
                    mainFragment = it
                }
            }
            if (mainFragment == null) {
                mainFragment = TrainingSudRoomFragment()
            }
            (mainFragment as TrainingSudRoomFragment).also {
                it.viewContext = context
                // Every page gets a pager value here because onPageSelected dereferences it with
                // !!.
                it.pager = SudRoomViewContext.Pager.MAIN
            }
            fragments.add(mainFragment as TrainingSudRoomFragment)
        } else if (mode == modeChampionships) {
            this.fragments.forEach {
                if (it is ChampionshipsFragment) {
                    mainFragment = it
                }
                if (it is WarRoomFragment) {
                    warFragment = it
                }
            }
            if (mainFragment == null) {
                mainFragment = ChampionshipsFragment()
            }
            if (warFragment == null) {
                warFragment = WarRoomFragment()
            }
            (mainFragment as ChampionshipsFragment).also {
                it.viewContext = context
            }
            (warFragment as WarRoomFragment).also {
                it.viewContext = context
            }
            (mainFragment as ChampionshipsFragment).also {
                it.pager = SudRoomViewContext.Pager.MAIN
            }
            (warFragment as WarRoomFragment).also {
                it.pager = SudRoomViewContext.Pager.WAR
            }
            fragments.add(mainFragment as ChampionshipsFragment)
            fragments.add(warFragment as WarRoomFragment)
        }
        return fragments
    }

    fun refreshPagerIndicator() {
        viewPager.let { pager ->
            indexContainer.let {
                // Old dots are cleared first, so in any mode other than modeWithIndicator the
                // strip ends up empty.
                it.removeAllViews()

                if (currentMode == modeWithIndicator) {
                    indicatorViews =
                        arrayOf(ImageView(rootView.context), ImageView(rootView.context))
                    it.visibility = View.VISIBLE
                    indicatorViews.forEachIndexed { index, _ ->
                        if (index == pager.currentItem) {
                            indicatorViews[index]
                                .setImageResource(R.drawable.drawable_voice_room_pager_selected)
                        } else {
                            indicatorViews[index]
                                .setImageResource(R.drawable.drawable_voice_room_pager_not_selected)
                        }
                        // Padding values are in pixels.
                        indicatorViews[index].setPadding(5, 3, 5, 3)
                        it.addView(indicatorViews[index])
                    }
                }
            }
        }
    }

    var gameOverDialog: GameOverDialog? = null

    init {
        // viewPager is declared non-null, while pager?.let below guards only the registration and
        // settings.
        var pager = rootView.findViewById<ViewPager2>(R.id.voice_room_viewpager)
        viewPager = pager
        var indexPageLayout = rootView.findViewById<LinearLayout>(R.id.pager_index)
        indexContainer = indexPageLayout
        pager?.let {
            pager.registerOnPageChangeCallback(this)
            // Swiping stays off until a RoomPageScrollEvent with left set turns it on;
            // resetToMainPage turns it off again.
            pager.isUserInputEnabled = false
            pager.offscreenPageLimit = 1
        }
        // This runs before the gift, enter-effect and message views below are looked up, so those
        // fields are still null while the first fragments are built.
        if (practiceContext?.isPracticeMode() == true) {
            switchMode(modeTraining)
        } else {
            switchMode(modeChampionships)
        }
        giftAnimationView = rootView.findViewById<AnimationViewGroup?>(R.id.giftAnimationView)
        giftAnimationView?.setIsCanPlay(true)
        giftAnimationView?.updateAnimationAvailable(true, false)
        giftAnimationView?.visibility = View.VISIBLE

        enterEffectView = rootView.findViewById<EnterEffectView?>(R.id.enter_effect)
        messageView = rootView.findViewById<TextView>(R.id.ltv_message)

        // Registration is required for the two @Subscribe handlers; release unregisters.
        EventBus.getDefault().register(this)


        // Nothing is observed when practiceContext is null; each of the five observers gets a
        // distinct index from 0 to 4.
        practiceContext?.observeLiveData(practiceContext.getItemTableLiveData(), SudRoomObserver(this,0))
        practiceContext?.observeLiveData(practiceContext.getRoundLiveData(), SudRoomObserver(this,1))
        practiceContext?.observeLiveData(practiceContext.getWatchLiveData(), SudRoomObserver(this,2))
        practiceContext?.observeLiveData(practiceContext.getTableInfoMapLiveData(), SudRoomObserver(this,3))
        practiceContext?.observeLiveData(practiceContext.giftLiveData, SudRoomObserver(this,4))

        // Sets the initial message box state, using the same position codes as MyselfOwnMessages
        // events.
        updateMessageVisibility(VoiceRoomDataSourceManager.getInstance().aitPosition)
        setGiftAnimationEnabled(1)
        secondGiftAnimationView = rootView.findViewById<SecondAnimationViewGroup?>(R.id.secondGiftAnimation)
        secondGiftAnimationView?.initSudGiftBoardForVoice()
    }

    /**
     * Only 1 enables. Any other value hides the group, stops playback, calls showNextLocation and
     * removes all animations.
     */
    fun setGiftAnimationEnabled(enabled: Int) {
        if (enabled == 1) {
            giftAnimationView?.updateAnimationAvailable(true, false)
            giftAnimationView?.visibility = View.VISIBLE
            giftAnimationView?.setIsCanPlay(true)
        } else {
            giftAnimationView?.updateAnimationAvailable(false, true)
            giftAnimationView?.visibility = View.GONE
            giftAnimationView?.setIsCanPlay(false)
            giftAnimationView?.showNextLocation()
            giftAnimationView?.removeAllAnimations()
        }
    }

    /**
     * Any position other than -99 and -1 shows a hidden box only when VoiceRoomConfig.getRight()
     * exists and allows chat; once visible, the box stays visible until a -99 arrives.
     */
    private fun updateMessageVisibility(pos: Int) {
        // -99 hides the message box, -1 leaves it as it is
        if (pos == -99) {
            messageView?.visibility = View.GONE
        } else if (pos == -1) {
            return
        } else if (messageView?.visibility == View.VISIBLE) {
            return
        } else {
            if (VoiceRoomConfig.getRight() != null && VoiceRoomConfig.getRight().canChat()) {
                messageView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns to page 0 with swiping disabled and gift animation re-enabled, undoing what a left
     * RoomPageScrollEvent allowed.
     */
    fun resetToMainPage() {
        viewPager.currentItem = 0
        viewPager.isUserInputEnabled = false
        setGiftAnimationEnabled(1)
    }

    fun switchMode(mode: Int) {
        try {
            // Asking for the current mode again does nothing, so the indicators are not rebuilt
            // either.
            if (currentMode == mode) {
                return
            }
            try {
                if (mode == modeTraining) {
                    indexContainer.visibility = View.VISIBLE

                    // The cast throws if the context is some other type, and the inner catch then
                    // returns with currentMode unchanged. A null context skips the switch silently
                    // and also leaves currentMode as it is.
                    val context = rootView.context as FragmentActivity?

                    context?.let {

                        val newList = buildFragments(modeTraining)

                        // On first install the adapter is built around this fragments list, so it
                        // sees every later refill.
                        if (pagerAdapter == null) {
                            fragments.clear()
                            fragments.addAll(newList)
                            pagerAdapter = SudRoomViewPagerAdapter(it, fragments)
                            viewPager.adapter = pagerAdapter
                        } else {
                            // The diff is computed while fragments still holds the old pages.
                            // Updates are dispatched only after the refill, so the adapter's item
                            // count already matches the new list.
                            val diffResult =
                                DiffUtil.calculateDiff(FragmentDiffCallback(fragments, newList))

                            fragments.clear()
                            fragments.addAll(newList)

                            diffResult.dispatchUpdatesTo(pagerAdapter!!)
                        }
                        currentMode = modeTraining
                    }
                } else if (mode == modeChampionships) {

                    indexContainer.visibility = View.VISIBLE

                    val context = rootView.context as FragmentActivity?

                    context?.let {

                        val newList = buildFragments(modeChampionships)

                        if (pagerAdapter == null) {
                            fragments.clear()
                            fragments.addAll(newList)
                            pagerAdapter = SudRoomViewPagerAdapter(it, fragments)
                            viewPager.adapter = pagerAdapter
                        } else {
                            val diffResult =
                                DiffUtil.calculateDiff(FragmentDiffCallback(fragments, newList))

                            fragments.clear()
                            fragments.addAll(newList)

                            diffResult.dispatchUpdatesTo(pagerAdapter!!)
                        }
                        currentMode = modeChampionships
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Returning here skips refreshPagerIndicator after a failed switch.
                return
            }
            try {
                refreshPagerIndicator()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Runs on the main thread; msgPosition uses the -99 and -1 codes handled by
     * updateMessageVisibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterRoomEvent(event: VoiceEvent.MyselfOwnMessages) {
        //刷新一下聊天框位置
        updateMessageVisibility(event.msgPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.RoomPageScrollEvent) {
        // Only a left scroll has an effect: it jumps to page 0 and lets the user swipe between
        // pages.
        if (event.left) {
            viewPager.currentItem = 0
            viewPager.isUserInputEnabled = true
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Indexing fragments by position relies on the list matching the adapter's pages, which
        // holds because the adapter reads this same list.
        viewContext.updateSelectedPager(fragments[position].pager!!)
        //设置小红点变化
        indexContainer.let {
            // Dots are recoloured only when the strip is visible and the mode is
            // modeWithIndicator, mirroring refreshPagerIndicator.
            if (it.visibility == View.VISIBLE && currentMode == modeWithIndicator) {
                indicatorViews.forEachIndexed { index, _ ->
                    if (index == position) {
                        indicatorViews[index]
                            .setImageResource(R.drawable.drawable_voice_room_pager_selected)
                    } else {
                        indicatorViews[index]
                            .setImageResource(R.drawable.drawable_voice_room_pager_not_selected)
                    }
                }
            }
        }
    }

    fun release() {
        // Unregistered first, so event handlers stop running before the views are torn down.
        EventBus.getDefault().unregister(this)

        val context = rootView.context as FragmentActivity?

        context?.let {
            try {
                val fragmentTransaction = context.supportFragmentManager.beginTransaction()
                fragments.forEach({
                    fragmentTransaction.remove(it)
                })
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state; the fragments list itself is not cleared.
                fragmentTransaction.commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        viewContext.destroy()

        viewPager.unregisterOnPageChangeCallback(this)

        enterEffectView?.destroy()

        pagerAdapter = null

        secondGiftAnimationView?.destroy()
        secondGiftAnimationView = null

        giftAnimationView?.release()
        giftAnimationView = null
    }

    /**
     * Serves the fragments from the shared list, identifying each page by its fragment's hashCode.
     */
    private class SudRoomViewPagerAdapter(
        activity: FragmentActivity,
        mFragments: ArrayList<SudRoomFragment>
    ) : FragmentStateAdapter(activity) {

        private val mFragments: List<Fragment>

        init {
            this.mFragments = mFragments
        }

        /**
         * An ID counts as present only if some fragment in the current list has that hashCode, so
         * pages dropped by a diff report false.
         */
        override fun containsItem(itemId: Long): Boolean {
            val objs = ArrayList<Long>(mFragments.size)
            mFragments.forEach {
                objs.add(it.hashCode().toLong())
            }
            return objs.contains(itemId)
        }

        /**
         * Hands back the stored instance instead of creating one, so the pages shown are the same
         * objects buildFragments returned.
         */
        override fun createFragment(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getItemCount(): Int {
            return mFragments.size
        }

        override fun getItemId(position: Int): Long {
            return mFragments[position].hashCode().toLong()
        }
    }
}
