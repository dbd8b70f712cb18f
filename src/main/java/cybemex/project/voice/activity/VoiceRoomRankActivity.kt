/*
 * Shows two room rankings in a tabbed pager over the room's background image. Both RankFragment
 * pages are built when the activity is constructed, and each is told its type through a "type"
 * argument. onCreate then sets up the window, views and tabs, fires both rank requests for the
 * current room id, and wires the back button. Each response lands in a companion callback that
 * shows a network toast on failure or, on the UI thread, hands the list to its fragment.
 */
package cybemex.project.voice.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.google.android.material.tabs.TabLayout

import cybemex.project.common.activity.BaseRoomActivity
import cybemex.project.fmroom.RankFragment
import cybemex.project.fmroom.adapter.ViewPagerAdapter
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.VoiceRoomFansRankBean
import cybemex.project.voice.model.VoiceRoomPopularityBean

class VoiceRoomRankActivity : BaseRoomActivity() {
    companion object {
        /**
         * Starts the screen from any Context with no extras; the room id is read from
         * VoiceRoomConfig instead.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, VoiceRoomRankActivity::class.java))
        }

        @JvmStatic
        fun onFansRankLoaded(activity: VoiceRoomRankActivity, result: VoiceRoomFansRankBean?, e: Exception?) {
            // Failure covers both an exception and a null result; the toast is shown directly,
            // while the success path is posted to the UI thread.
            if (e == null && result != null) {
                activity.runOnUiThreadSafely { applyFansRankData(activity, result) }
            } else {
                ToastToolKit.showRes(R.string.network_is_unavailable)
            }
        }

        @JvmStatic
        fun onBackClicked(activity: VoiceRoomRankActivity, v: View) {
            activity.onBackPressed()
        }

        @JvmStatic
        private fun applyFansRankData(activity: VoiceRoomRankActivity, result: VoiceRoomFansRankBean) {
            val fansFragment = activity.fansFragment
            fansFragment.showFansList(result.datas)
        }

        @JvmStatic
        private fun applyPopularityData(activity: VoiceRoomRankActivity, result: VoiceRoomPopularityBean) {
            val contributeFragment = activity.contributeFragment
            contributeFragment.showPopularList(result.datas)
        }

        @JvmStatic
        fun onPopularityLoaded(activity: VoiceRoomRankActivity, result: VoiceRoomPopularityBean?, e: Exception?) {
            if (e == null && result != null) {
                activity.runOnUiThreadSafely { applyPopularityData(activity, result) }
            } else {
                ToastToolKit.showRes(R.string.network_is_unavailable)
            }
        }
    }

    /**
     * Type 0 is the popularity page and type 1 the fans page; this order matches the titles and
     * the fragment list in initView.
     */
    private val contributeFragment = generateFragment(0)
    private val fansFragment = generateFragment(1)
    private var ivBg: ImageView? = null
    private var ivBack: View? = null

    private fun generateFragment(type: Int): RankFragment {
        val fragment = RankFragment()
        val bundle = Bundle()
        bundle.putInt("type", type)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fm_room_rank)
        init()
    }

    /**
     * initListener must come after initView because it dereferences ivBack with !!, and ivBack is
     * only set there.
     */
    private fun init() {
        initWindow()
        initView()
        loadData()
        initListener()
    }

    private fun initListener() {
        //返回点击事件
        ivBack!!.setOnClickListener { v -> onBackClicked(this, v) }
    }

    private fun initView() {
        val llRoot = findViewById<View>(R.id.ll_title_layout)
        // The cast requires the title layout's parent to be a FrameLayout; the margin moves the
        // title below the status bar.
        val params = llRoot.layoutParams as FrameLayout.LayoutParams
        params.topMargin = ScreenUtils.getStatusBarHeight(this)
        //背景
        ivBg = findViewById<View>(R.id.iv_activity_bg) as ImageView?
        ivBack = findViewById<View>(R.id.iv_back)


        fmRankPager = findViewById<ViewPager>(R.id.fmRankPager)
        fmRankTab = findViewById<TabLayout>(R.id.fmRankTab)
        // Index 0 pairs the popular title with contributeFragment, and index 1 pairs the fans
        // title with fansFragment.
        val titltList = arrayOf(
                getString(R.string.string_room_popular_rank),
                getString(R.string.string_room_fans_rank)
        )
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(contributeFragment)
        fragmentList.add(fansFragment)
        for (titleId in titltList.indices) {
            fmRankTab?.newTab()?.setText(titltList[titleId])?.also {
                fmRankTab?.addTab(it)
            }
        }
        fmRankTab?.tabMode = TabLayout.MODE_FIXED
        // setupWithViewPager keeps listening to the pager, so the adapter assigned below rebuilds
        // the tabs from its titles.
        fmRankTab?.setupWithViewPager(fmRankPager)
        val adpao = ViewPagerAdapter(supportFragmentManager, fragmentList, titltList.asList())
        fmRankPager?.adapter = adpao
        updateActivityBg()
    }

    override fun onActivityWindowInitFinish() {
    }

    private fun initWindow() {
        // These flags let the window show over a non-secure keyguard and turn the screen on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        initFulScreenWindow()
    }

    private var fmRankPager: ViewPager? = null
    private var fmRankTab: TabLayout? = null

    private fun loadData() {
        // The two requests run independently, so their callbacks can arrive in either order and
        // each fills only its own fragment.
        VoiceApiManager.getRoomSenderPopRank({ e, result -> onPopularityLoaded(this, (result as VoiceRoomPopularityBean?), e) }, VoiceRoomConfig.getRoomId())
        VoiceApiManager.getRoomFansRank({ e, result -> onFansRankLoaded(this, (result as VoiceRoomFansRankBean?), e) }, VoiceRoomConfig.getRoomId())
    }

    private fun updateActivityBg() {
        val background = VoiceRoomConfig.getRoomBackGround()
        if (background == null) {
            ivBg?.setImageResource(R.mipmap.ic_bg_voice)
        } else {
            // bg_type 3 takes its image from background.left; any other type uses background.url.
            var url = if (background.bg_type == 3) {
                background.left.url
            } else {
                background.url
            }
            // An empty url falls back to ic_bg_voice, e.g. bg_type 3 with an empty left url.
            if (!TextUtils.isEmpty(url)) {
                VoiceRoomDataSourceManager.updateBackGround(ivBg, url, R.mipmap.ic_bg_voice)
            } else {
                ivBg?.setImageResource(R.mipmap.ic_bg_voice)
            }
        }
    }
}
