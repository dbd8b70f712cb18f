/*
 * Hosts two EmotionSettingFragment pages in a ViewPager: one in "EMOTION_ADD" mode and one in
 * "EMOTION_MANAGE" mode. Tapping a tab label jumps to its page, and the page-selected callback
 * moves the indicator under the active tab. While alive, the activity listens on EventBus for
 * ShowBeVipEvent and shows a VIP hint fragment at most once at a time. Through RxToolKit it also
 * listens for an exhibition showcase event that closes the screen, and both subscriptions are
 * dropped in onDestroy.
 */
package cybemex.project.emotion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.R
import com.garteria.RxToolKit
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.exhibition.ExhibitionsVipHintFragment
import cybemex.project.common.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EmotionSettingActivity : SafeActivity(), ViewPager.OnPageChangeListener {

    companion object {
        const val DEFAULT_PAGE = 0

        fun start(context: Context) {
            context.startActivity(Intent(context, EmotionSettingActivity::class.java))
        }
    }

    private val vipFragmentTag = "BE_VIP_FRAGMENT"

    lateinit var viewPager: ViewPager;
    private var backView: View? = null
    private lateinit var add: View
    private lateinit var manage: View
    private lateinit var add_select: View
    private lateinit var manage_select: View

    override fun onActivityWindowInitFinish() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFulScreenWindow()
        Utils.setWindowStatusBarTheme(this, true)
        setContentView(R.layout.layout_emotion_activity_setting)
        viewPager = findViewById(R.id.viewpager)
        backView = findViewById(R.id.back)
        backView?.setOnClickListener { finish() }
        add = findViewById(R.id.text1)
        manage = findViewById(R.id.text2)
        add_select = findViewById(R.id.text1_selected)
        // Tab clicks only change the page; the indicator follows through onPageSelected, so clicks
        // and swipes update it the same way.
        add.setOnClickListener { viewPager.currentItem = 0 }
        manage_select = findViewById(R.id.text2_selected)
        manage.setOnClickListener { viewPager.currentItem = 1 }
        viewPager.addOnPageChangeListener(this)
        // The list order fixes the page positions: index 0 is the add page and index 1 the manage
        // page, which matches the tab click handlers and onPageSelected.
        val list = ArrayList<Fragment>()
        list.add(EmotionSettingFragment().apply {
            mode = "EMOTION_ADD"
        })
        list.add(EmotionSettingFragment().apply {
            mode = "EMOTION_MANAGE"
        })
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, list)

        // Paired with unregister in onDestroy, so the bus stops delivering events to this activity
        // once it is destroyed.
        EventBus.getDefault().register(this)

        // Subscribed against this activity object and removed in onDestroy through the same
        // object.
        RxToolKit.forObject(ExhibitionsEvent.ExhibitionsShowCaseEvent::class.java, this)
                .action { finish() }
                .subscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        RxToolKit.removeSticky(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Any position other than 0 is treated as the manage tab; with exactly two pages, that
        // covers both cases.
        if (position == 0) {
            add_select.visibility = View.VISIBLE
            manage_select.visibility = View.INVISIBLE
        } else {
            add_select.visibility = View.INVISIBLE
            manage_select.visibility = View.VISIBLE
        }
    }

    /**
     * Holds the given fragment instances and returns them by position. FragmentPagerAdapter calls
     * getItem only when no fragment for that position is already attached.
     */
    class ViewPagerAdapter(fm: FragmentManager, private val mFragments: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowBeVipEvent(event: ShowBeVipEvent) {
        //收到该事件
        val fm = supportFragmentManager
        // Looking the fragment up by tag first reuses an existing hint, so repeated events do not
        // stack copies.
        var fragment = fm.findFragmentByTag(vipFragmentTag)
        if (fragment == null) {
            fragment = ExhibitionsVipHintFragment().apply {
                hintTextRes = R.string.emotion_string_vip_hint
            }
        }
        // Skipped while the activity is finishing or when the hint is already added.
        // commitAllowingStateLoss lets the hint show even after the activity state has been saved,
        // but such a transaction is not restored.
        if (!isFinishing && !fragment.isAdded) {
            val fragmentManager = fm.beginTransaction()
            fragmentManager.add(fragment, vipFragmentTag)
            fragmentManager.commitAllowingStateLoss()
        }
    }

    class ShowBeVipEvent
}
