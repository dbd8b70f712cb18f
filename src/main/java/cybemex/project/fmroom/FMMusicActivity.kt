/*
 * Hosts a five-tab music library: a ViewPager fed by FMMusicPagerAdapter with five fragments,
 * linked to a TabLayout whose tabs get custom views from that adapter. The activity registers with
 * the default EventBus in onCreate and unregisters in onDestroy. FMCallQueue.prepare() runs before
 * the views are built. The upload button opens the local music screen, and the window is styled
 * the same way as that screen.
 */
package cybemex.project.fmroom

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import com.R
import com.garteria.view.ScreenUtils
import cybemex.project.common.activity.SafeActivity
import cybemex.project.fmroom.fragment.FMMusicFragment1
import cybemex.project.fmroom.fragment.FMMusicFragment2
import cybemex.project.fmroom.fragment.FMMusicFragment3
import cybemex.project.fmroom.fragment.FMMusicFragment4
import cybemex.project.fmroom.fragment.FMMusicFragment5
import cybemex.project.fmroom.fragment.FMMusicPagerAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FMMusicActivity : SafeActivity() {

    companion object {

        const val TAG = "FMMusicActivity"

        fun Launch(context: Context) {
            val intent = Intent(context, FMMusicActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var ivBack: ImageView
    private lateinit var btnUpload: Button
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager

    override fun onActivityWindowInitFinish() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fmmusuic)
        // EventBus requires the registered object to have at least one @Subscribe method, which
        // onEvent supplies. This call is balanced by unregister in onDestroy.
        EventBus.getDefault().register(this)
        FMCallQueue.prepare()
        initView()
        initWindow()
        initViewPager()
    }

    private fun initView() {
        ivBack = this.findViewById(R.id.iv_back)
        btnUpload = this.findViewById(R.id.btn_fm_upload)
        tabLayout = this.findViewById(R.id.tl_music_stock_tab_layout)
        viewPager = this.findViewById(R.id.vp_music_stock_view_pager)

        ivBack.setOnClickListener { onBackPressed() }
        // Opens the local music screen, which asks for storage permission and lists the files it
        // finds.
        btnUpload.setOnClickListener { FMLocalMusicAddActivity.Launch(this) }
    }

    private fun initWindow() {
        val win = window
        win.addFlags(0x00400000 or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val diff = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                win.decorView.systemUiVisibility = diff
                win.statusBarColor = Color.TRANSPARENT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViewPager() {
        val fragments = ArrayList<Fragment>()
        fragments.add(FMMusicFragment1())
        fragments.add(FMMusicFragment2())
        fragments.add(FMMusicFragment3())
        fragments.add(FMMusicFragment4())
        fragments.add(FMMusicFragment5())
        val pagerAdapter = FMMusicPagerAdapter(supportFragmentManager, fragments, this)
        viewPager.adapter = pagerAdapter

        // Widths above 360 get fixed tabs that share the bar equally. A width of 360 or less gets
        // scrollable tabs, so the five labels are not squeezed.
        if (ScreenUtils.getScreenWidth() > 360) {
            tabLayout.tabMode = TabLayout.MODE_FIXED
        } else {
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        }
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be
        // applied after this call or they would be replaced.
        tabLayout.setupWithViewPager(viewPager)
        for (i in 0 until tabLayout.tabCount) {
            // Each tab index gets the adapter's view for that page. The safe call skips any index
            // that has no tab.
            tabLayout.getTabAt(i)?.customView = pagerAdapter.createTabView(i)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
    }

}
