/*
 * Shows two room rankings as swipeable tabs, each backed by its own RankFragment instance that is
 * created when the activity is constructed. In onCreate the title bar is pushed below the status
 * bar, and the tabs and pager are wired. Both rank requests for the current room are then started
 * at once, and each FMRoomRankCallback gets the activity and the index 0 or 1. While a room
 * context exists, its notice LiveData is observed for the activity's lifetime, and onDestroy drops
 * those observers again.
 */
package cybemex.project.fmroom

import cybemex.project.common.model.EnterRoomResult
import androidx.lifecycle.Observer
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.R
import com.garteria.view.ScreenUtils
import com.google.android.material.tabs.TabLayout

import cybemex.project.common.activity.BaseRoomActivity
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.fmroom.adapter.ViewPagerAdapter
import cybemex.project.voice.api.VoiceApiManager
import cybemex.project.voice.config.VoiceRoomConfig

import unnamed.ActionClickListener
import unnamed.FMRoomBackgroundObserver
import unnamed.FMRoomRankCallback

class FMRoomRankActivity : BaseRoomActivity() {

    companion object {
        const val DEFAULT_TYPE = 0
    }

    @JvmField
    var backgroundImage: ImageView? = null


    private var backView: View? = null

    private var viewPager: ViewPager? = null

    private var tabLayout: TabLayout? = null

    //人气
    val popularFragment = RankFragment().apply {
        arguments = Bundle().also {
            it.putInt("type", 0)
        }
    }
    //房间内的排行榜
    val fansFragment = RankFragment().apply {
        arguments = Bundle().also {
            it.putInt("type", 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fm_room_rank)
        // Lets the window show over the keyguard and turns the screen on when the activity
        // appears.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        this.initFulScreenWindow()
        val topLayout = findViewById<View>(R.id.ll_title_layout)
        // The cast assumes the title bar's parent is a FrameLayout, otherwise a ClassCastException
        // is thrown; the mutated params take effect when the view is next laid out.
        var layoutParams = topLayout.layoutParams as FrameLayout.LayoutParams
        // In a full-screen window content draws under the status bar, so its height is used as the
        // top margin to keep the title visible.
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this)
        backgroundImage = findViewById(R.id.iv_activity_bg)
        backView = findViewById(R.id.iv_back)
        viewPager = findViewById(R.id.fmRankPager)
        tabLayout = findViewById(R.id.fmRankTab)
        val titleArray = arrayOf(
            this.getString(R.string.string_room_popular_rank), //人气
            this.getString(R.string.string_room_fans_rank))  //房间内
        for (realTitle in titleArray) {
            tabLayout?.let {
                it.addTab(it.newTab().setText(realTitle))
            }
        }
        tabLayout?.setTabMode(TabLayout.MODE_FIXED)
        tabLayout?.setupWithViewPager(viewPager)
        // Pages are added in the same order as titleArray, so position 0 is the popular list and
        // position 1 the fans list.
        val list = ArrayList<Fragment>()
        list.add(popularFragment)
        list.add(fansFragment)
        val adapter = ViewPagerAdapter(supportFragmentManager, list, titleArray.asList())
        viewPager?.adapter = adapter
        // If no FM room context exists, no observer is registered and the background is not
        // updated by it.
        ContextHelper.getFMRoomContext()?.run {
            // The observer is cast to the nullable background type the LiveData carries; it is
            // bound to this activity's lifecycle.
            this.getNoticeLiveData().observe(this@FMRoomRankActivity, FMRoomBackgroundObserver(this@FMRoomRankActivity, this) as Observer<EnterRoomResult.RoomConfigRoomInfoBackGround?>)
        }
        val roomId = VoiceRoomConfig.getRoomId()
        // Both rank requests run right away in parallel, each tagged with the index of the page it
        // belongs to.
        VoiceApiManager.getRoomSenderPopRank(FMRoomRankCallback(this, 0), roomId)
        val fmRoomId = VoiceRoomConfig.getRoomId()
        VoiceApiManager.getRoomFansRank(FMRoomRankCallback(this, 1), fmRoomId)
        // The !! throws a NullPointerException if the layout has no iv_back view.
        backView!!.setOnClickListener(ActionClickListener(this, 18))
    }

    /**
     * Required by BaseRoomActivity; nothing extra is needed once the window is ready.
     */
    override fun onActivityWindowInitFinish() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every observer this activity registered on the notice LiveData; if the context
        // is null by now, nothing is removed here.
        ContextHelper.getFMRoomContext()?.run {
            this.getNoticeLiveData().removeObservers(this@FMRoomRankActivity)
        }
    }

}
