/*
 * Hosts four bounty tabs in a ViewPager2 bound to a TabLayout, where each tab has a custom view
 * whose icon and text colour change with selection. The arrays titles, fragments, selectedIcons
 * and unselectedIcons are all indexed by tab position. A BountyEvent arriving on the EventBus
 * refreshes the events fragment, but only while its tab is showing; the activity subscribes in
 * onCreate and unsubscribes in onDestroy. When startWithTournament hands over a non-empty id
 * through TransportHelper, onCreate also opens a rules web page for that id on top of the events
 * tab.
 */
package cybemex.project.hig.bounty.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.R
import com.garteria.PLog
import com.garteria.transport.TransportHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.norvenex.transport.Constant
import com.cybemex.lib_tools.view.UIDecoration

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.web.WebViewActivity
import cybemex.project.hig.bounty.action.BountyEvent
import cybemex.project.hig.bounty.adapter.FragmentViewPagerArrayAdapter
import cybemex.project.hig.bounty.dialog.BountyTaskDialog
import cybemex.project.hig.bounty.fragment.BountyEventsFragment
import cybemex.project.hig.bounty.fragment.BountyLivePlazaFragment
import cybemex.project.hig.bounty.fragment.BountyMeFragment
import cybemex.project.hig.bounty.fragment.BountyWallHonorFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.VoiceRoomMenuClickListener

class BountySquareActivity : SafeActivity() {

    companion object {

        /**
         * Position of the events tab. refreshBountyList and the tournament branch in onCreate both
         * rely on it, so it must stay equal to eventsFragment's index in fragments, which is 0.
         */
        const val DEFAULT_TAB: Int = 0

        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, BountySquareActivity::class.java)
            context.startActivity(starter)
        }

        /**
         * 携带锦标赛id
         */
        @JvmStatic
        fun startWithTournament(context: Context, tournamentId: String?) {
            val starter = Intent(context, BountySquareActivity::class.java)
            // The id is not placed in the Intent; it is stored in TransportHelper under this
            // class's simple name, and onCreate reads it back under the same key. A null or empty
            // id later makes onCreate skip the rules page.
            TransportHelper.putTransportable(BountySquareActivity::class.java.simpleName, tournamentId)
            context.startActivity(starter)
        }

    }

    private var tabLayout: TabLayout? = null
    var viewPager: ViewPager2? = null

    /**
     * Kept in step with fragments, selectedIcons and unselectedIcons by position. Adding or
     * reordering a tab means changing all four, or the tab setup and the selection listener will
     * index past the end or show the wrong entry.
     */
    @JvmField
    val titles = arrayOf(
        MessageUtils.getString(R.string.str_bounty_events),
        MessageUtils.getString(R.string.str_bounty_live_lobby),
        MessageUtils.getString(R.string.str_bounty_honor_roll),
        MessageUtils.getString(R.string.str_bounty_mine)
    )
    /**
     * Held in its own field so refreshBountyList can reach it without looking it up through the
     * adapter. It is also the first entry of fragments.
     */
    val eventsFragment = BountyEventsFragment()
    private val fragments = listOf(
        eventsFragment,
        BountyLivePlazaFragment(),
        BountyWallHonorFragment(),
        BountyMeFragment()
    )
    @JvmField
    val selectedIcons = arrayOf(
        R.drawable.ic_bounty_events_selected,
        R.drawable.ic_bounty_live_plaza_selected,
        R.drawable.ic_bounty_wall_honor_selected,
        R.drawable.ic_bounty_me_selected
    )
    @JvmField
    val unselectedIcons = arrayOf(
        R.drawable.ic_bounty_events_unselected,
        R.drawable.ic_bounty_live_plaza_unselected,
        R.drawable.ic_bounty_wall_honor_unselected,
        R.drawable.ic_bounty_me_unselected
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIDecoration.makeStatusBarTransparent(window)
        UIDecoration.setLightStatusBar(this)
        setContentView(R.layout.layout_bounty_square)
        // Must be paired with the unregister in onDestroy. onFriendChangeEvent is the @Subscribe
        // method that EventBus finds on this activity.
        EventBus.getDefault().register(this)

        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)

        findViewById<View>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        //证书
        findViewById<View>(R.id.iv_certificate).setOnClickListener(
            VoiceRoomMenuClickListener(
                5
            )
        )
        //去做任务
        findViewById<View>(R.id.liv_task).setOnClickListener {
            BountyTaskDialog(this).show()
        }

        val adapter = FragmentViewPagerArrayAdapter(this, fragments)
        viewPager?.adapter = adapter
        viewPager?.isUserInputEnabled = true
        // With only four pages, a limit of 4 keeps every page's fragment alive. Switching tabs
        // therefore does not rebuild the pages.
        viewPager?.offscreenPageLimit = 4

        // Bind TabLayout to ViewPager2
        TabLayoutMediator(tabLayout!!, viewPager!!, true, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            val view = LayoutInflater.from(this).inflate(R.layout.fragment_bounty_square_tab, null)
            // Runs once per position when attach() is called. The inflated view becomes the tab's
            // customView, and the selection listener later finds tabicon and tabtext inside it by
            // id. The !! on tabLayout and viewPager throws if the layout lacks those views.
            val txt = view.findViewById<TextView>(R.id.tabtext)
            txt.text = titles[position]
            val img = view.findViewById<ImageView>(R.id.tabicon)
            // The current page's tab starts with its selected icon and text colour, the rest with
            // unselected icons; the selection listener below swaps icons and text colour from then on.
            val isCurrent = position == viewPager?.currentItem
            img.setImageResource(if (isCurrent) selectedIcons[position] else unselectedIcons[position])
            if (isCurrent) {
                // Tabs that are not current keep the layout's default text colour until their
                // first onTabUnselected call sets color_A0ACE5.
                txt.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF))
            }
            tab.customView = view
        }).attach()
        tabLayout?.setSelectedTabIndicatorColor(getColor(R.color.color_8fd6ff))
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabView = tab?.customView
                // A tab without a custom view is only logged and left unchanged, so its icon and
                // colour can fall out of step with the selection.
                if (tabView == null) {
                    PLog.logInfo("BountySquareActivity", "tabView is null")
                    return
                }
                val imageView = tabView.findViewById<ImageView>(R.id.tabicon)
                // tab.position indexes the same arrays as the tab setup, so for example tab 2
                // shows ic_bounty_wall_honor_selected.
                imageView.setImageResource(selectedIcons[tab.position])
                val text = tabView.findViewById<View>(R.id.tabtext) as TextView
                text.setTextColor(ContextCompat.getColor(this@BountySquareActivity, R.color.color_FFFFFF))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabView = tab?.customView
                if (tabView == null) {
                    PLog.logInfo("BountySquareActivity", "tabView is null")
                    return
                }
                val imageView = tabView.findViewById<ImageView>(R.id.tabicon)
                imageView.setImageResource(unselectedIcons[tab.position])
                val text = tabView.findViewById<View>(R.id.tabtext) as TextView
                text.setTextColor(ContextCompat.getColor(this@BountySquareActivity, R.color.color_A0ACE5))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        //携带锦标赛id时打开规则页
        val tid: String? = TransportHelper.getTransport(BountySquareActivity::class.java.simpleName)
        // Both a null id and an empty id skip the rules page, so plain start() leads only to the
        // tabs.
        if (!tid.isNullOrEmpty()) {
            // This puts the events tab under the web page, so it is the tab showing when the user
            // returns.
            viewPager?.setCurrentItem(DEFAULT_TAB)
            // The id is appended unchanged as the tournament_id query value after the base URL
            // from Constant.getRequestUrl().
            WebViewActivity.startWithoutTitle(this, Constant.getRequestUrl() + "/hl/actions/jinbiaosai_rule?tournament_id=${tid}", true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFriendChangeEvent(bean: BountyEvent) {
        runOnUiThreadSafely(::refreshBountyList)
    }

    /**
     * 刷新悬赏列表
     */
    private fun refreshBountyList() {
        // Events that arrive while another tab is current are dropped. No refresh is queued for
        // later, so the events list is only refreshed by events received while it is showing.
        if (viewPager?.currentItem == DEFAULT_TAB) {
            eventsFragment.refreshLive()
        }
    }
}
