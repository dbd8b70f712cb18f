/*
 * Shows a bottom-sheet dialog with two ViewPager2 pages of room games, split by useType into
 * single (page 0) and multi (page 1). initView binds the views, registers with EventBus, marks the
 * view ready and calls loadGames unless a fetch is already pending. While gameList is empty,
 * loadGames asks HigApiManager for the list. Once the list is filled and the view exists, it hides
 * the loading text, builds the pages through showGamesInfo and wires the two tab labels. A
 * DisMissEvent on the bus closes the dialog, and onDestroyView unregisters it and drops the pages.
 */
package cybemex.project.hig.fragment

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.R
import com.mirezo.ToolKit
import com.mirezo.action.Action
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.hig.manager.HigApiManager
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.model.ServerActionRoomGameListResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CallbackDispatcher6
import unnamed.HigGamePageSwitcher

class HigGameListDialog : BaseDialogFragment(R.style.ActionSheetDialogStyle, Gravity.BOTTOM) {

    var singleTextView: TextView? = null
    var multiTextView: TextView? = null
    var singleIcon: ImageView? = null
    var multiIcon: ImageView? = null
    var loadingView: TextView? = null
    @JvmField
    var viewPager: ViewPager2? = null

    //是否可以加载游戏列表
    var viewReady = false
    /**
     * loadGames sets this, so initView starts a load only if no fetch requested before the view
     * existed is still pending.
     */
    var loadRequested = false

    /**
     * Nothing in this class assigns it; loadGames treats null and empty alike as needing a fetch.
     */
    var gameList: MutableList<ServerActionRoomGameListResult.ServerActionRoomGameListItem>? = null
    var listener: Action<*>? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_hig_game_list
    }

    override fun initView(view: View) {
        // Paired with the unregister in onDestroyView, so HigGameListFragment.joinGame can dismiss
        // this dialog only while its view exists.
        EventBus.getDefault().register(this)
        singleTextView = view?.findViewById(R.id.single)
        multiTextView = view?.findViewById(R.id.multi)
        singleIcon = view?.findViewById(R.id.single_icon)
        multiIcon = view?.findViewById(R.id.multi_icon)
        loadingView = view?.findViewById(R.id.loading)
        viewPager = view?.findViewById(R.id.game_list_container)
        viewReady = true
        // If an earlier loadGames returned with a fetch still pending, no second fetch starts. If
        // it stopped for lack of a view, it cleared the flag, so the load runs now.
        if (!loadRequested) loadGames()
    }

    val fragments = ArrayList<HigGameListFragment>()

    override fun onDestroyView() {
        super.onDestroyView()
        listener = null
        EventBus.getDefault().unregister(this)
        // An empty list makes the next showGamesInfo build fresh pages instead of skipping.
        this.fragments.clear()
        this.viewPager = null
    }

    class DisMissEvent

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDisMissEvent(event: DisMissEvent) {
        dismiss()
    }

    /**
     * Returns the prebuilt instances from the shared list rather than creating new fragments, so
     * the page order follows that list.
     */
    class ViewPagerAdapter(dialog: HigGameListDialog, private val fragments: ArrayList<HigGameListFragment>)
        : FragmentStateAdapter(dialog) {
        override fun getItemCount(): Int = fragments.size
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }

    fun showGamesInfo() {
        // Guard so repeated loadGames calls build the pages once per view.
        if (fragments.isEmpty()) {
            val single = mutableListOf<ServerActionRoomGameListResult.ServerActionRoomGameListItem>()
            val multi = mutableListOf<ServerActionRoomGameListResult.ServerActionRoomGameListItem>()
            gameList?.forEach {
                // Only useType 1 is single; every other value goes to multi. For items with
                // useType 1, 2, 1, the single page gets two games and the multi page gets one.
                if (it.useType == 1) {
                    single.add(it);
                } else {
                    multi.add(it);
                }
            }
            // Both pages are always added, even with an empty list, so position 0 is single and
            // position 1 is multi, as the page callback expects.
            fragments.add(HigGameListFragment(ArrayList<ServerActionRoomGameListResult.ServerActionRoomGameListItem>(single)))
            fragments.add(HigGameListFragment(ArrayList<ServerActionRoomGameListResult.ServerActionRoomGameListItem>(multi)))
            viewPager?.offscreenPageLimit = fragments.size
            viewPager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            viewPager?.adapter = ViewPagerAdapter(this, fragments)
            viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The selected tab gets 16dp text and its icon, and the other tab gets 12dp
                    // text with its icon hidden; any position but 0 counts as multi.
                    if (position == 0) {
                        singleTextView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                        singleIcon?.visibility = View.VISIBLE
                        multiIcon?.visibility = View.GONE
                        multiTextView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    } else {
                        multiTextView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                        multiIcon?.visibility = View.VISIBLE
                        singleTextView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                        singleIcon?.visibility = View.GONE
                    }
                }
            })
        }
    }

    fun loadGames() {
        loadRequested = true
        if (ToolKit.isCollectionEmpty(gameList)) {
            // Returns with loadRequested still true, so initView will not start a duplicate fetch.
            HigApiManager.fetchGameList(VoiceRoomConfig.getRoomId(), CallbackDispatcher6(this, 13))
            return
        }
        if (!viewReady) {
            // Cleared so that initView calls loadGames again once the view exists.
            loadRequested = false
            return
        }
        loadingView?.visibility = View.GONE
        showGamesInfo()
        singleTextView?.setOnClickListenerWithProtector { HigGamePageSwitcher(this, 0).invoke() }
        multiTextView?.setOnClickListenerWithProtector { HigGamePageSwitcher(this, 1).invoke() }
    }

    override fun release() {

    }

}
