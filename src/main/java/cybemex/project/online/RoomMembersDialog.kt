/*
 * Shows a dialog with a tab strip and pager whose only page is an ApplySeatFragment bound to the
 * rank-seat context. The constructor registers with EventBus, sizes the window and wires tabs to
 * pages. An EventCloseApplySeat event closes the dialog. Both dismiss and release unregister from
 * EventBus, and release also removes the added page fragments through the activity's fragment
 * manager.
 */
package cybemex.project.online

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.viewpage2.FragmentStateAdapter
import cybemex.project.online.bean.EventCloseApplySeat
import cybemex.project.online.rankseat.IRankSeatContext
import cybemex.project.online.rankseat.ui.ApplySeatFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RoomMembersDialog(context: Context, roomMembersContext: RoomMembersContext) :
    SafeDialog(context, R.style.DarkDialogAllowDismiss) {

    private val showOnline = false
    private val desPosition = -1
    private val rankSeatContext: IRankSeatContext = roomMembersContext.rankSeatContext
    private val fragments = arrayListOf<Fragment>()
    /**
     * The cast fails unless the dialog is built from a FragmentActivity. Its fragment manager
     * hosts the pager pages and is used again in release.
     */
    private val fragmentActivity = context as FragmentActivity

    init {
        // The isRegistered check keeps EventBus from throwing when the same object registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setContentView(R.layout.dialog_room_members)
        // For example, with a contentWidth of 1080 px on a 1440 px screen, 1440 - 1080 = 360 is
        // not greater than the 25% margin of 360, so the else branch gives 1368 px.
        val contentWidth = ScreenUtils.dpToPx(360f)
        val layoutParams = this.window!!.attributes
        // Fixed width on wide screens, otherwise 95% of the screen width
        if (ScreenUtils.screenWidth - contentWidth > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            layoutParams.width = contentWidth
        } else {
            layoutParams.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        this.window!!.attributes = layoutParams
        this.findViewById<View>(R.id.iv_close).let { view ->
            view.setOnClickListener { dismiss() }
        }
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        // Titles and fragments are filled at the same index, so titles[position] in the mediator
        // names the matching page.
        val titles = mutableListOf<String>().apply {
            val fragment = ApplySeatFragment()
            fragment.rankSeatContext = this@RoomMembersDialog.rankSeatContext
            fragments.add(fragment)
            add(MessageUtils.getString(R.string.str_rank_seat))
        }
        viewPager.adapter = RoomMembersAdapter(fragmentActivity, fragments)
        // Passing false turns off auto-refresh, so the tabs are not rebuilt if the adapter's data
        // changes later.
        TabLayoutMediator(tabLayout, viewPager, false) { tab, position ->
            tab.text = titles[position]
        }.attach()
        // The tab strip is hidden when there is only a single page.
        if (tabLayout.tabCount <= 1) {
            tabLayout.visibility = View.GONE;
        }
    }

    /**
     * Returns the prebuilt fragment instances by position. Because the list is shared with the
     * dialog, clearing it in release brings the count to zero.
     */
    class RoomMembersAdapter(context: FragmentActivity, list: ArrayList<Fragment>) :
        FragmentStateAdapter(context) {

        private val fragments: List<Fragment> = list

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }

    override fun dismiss() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.dismiss()
    }

    @Subscribe
    fun onCloseApplySeat(event: EventCloseApplySeat) {
        dismiss()
        if (event.closed == true) {
            ToastToolKit.showRes(R.string.str_type_changed);
        }
    }

    override fun release() {
        // Removal is skipped once the manager is destroyed. commitAllowingStateLoss lets it run
        // even after state is saved.
        if (!fragmentActivity.supportFragmentManager.isDestroyed) {
            val beginTransaction = fragmentActivity.supportFragmentManager.beginTransaction()
            fragments.forEach { fragment ->
                if (fragment.isAdded) {
                    beginTransaction.remove(fragment)
                }
            }
            if (beginTransaction.isEmpty.not()) {
                beginTransaction.commitAllowingStateLoss()
            }
        }
        // The list is cleared whether or not a transaction ran.
        fragments.clear()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
