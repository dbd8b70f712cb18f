/*
 * Runs a music screen with two tabbed pages, a song list and a resource library, in a ViewPager2
 * driven by a TabLayout. The create-song-list button is visible only while the first tab is
 * selected and the view model's musicListState is true. Both the tab-selection listener and the
 * musicListState observer apply that rule, so it holds whichever one changes. EventBus is
 * registered in onCreate and unregistered in onDestroy. Events arriving in between either close
 * the screen or push download counts into songListState.
 */
package cybemex.project.music.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.R
import com.garteria.ThreadToolKit
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.ExperimentalCoroutinesApi
import cybemex.project.MainApplication
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.viewpage2.FragmentStateAdapter
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.MusicStock
import cybemex.project.music.fragment.MusicListFragment
import cybemex.project.music.fragment.MusicResourceLibFragment
import cybemex.project.music.musiccompany.download.DownLoadAllController
import cybemex.project.music.viewmodel.MusicViewModel
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.InitTask
import unnamed.TabTitleStrategy

@ExperimentalCoroutinesApi
class MusicActivity : SafeActivity() {
    companion object {

        const val SONG_LIST_TAB_INDEX = 0

        /**
         * Launches this screen with a plain explicit intent and no extras.
         */
        fun start(context: Context) {
            var intent = Intent(context, MusicActivity::class.java)
            context.startActivity(intent)
        }
    }


    /**
     * Returns the same fragment instances it was given, so the pager's page count and order match
     * the list passed in.
     */
    class ViewPagerAdapter(activity: MusicActivity,
                           private val mFragments: List<Fragment>) :
            FragmentStateAdapter(activity) {

        override fun getItemCount(): Int {
            return mFragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return mFragments[position]
        }
    }

    lateinit var ivBack: AppCompatImageView
    lateinit var btnUpload: AppCompatImageView
    lateinit var mSongListTl: TabLayout
    lateinit var mSongListVp: ViewPager2


    lateinit var mCreateSongListIv: AppCompatImageView

    /**
     * The view model is built directly on first access, so each activity instance gets its own.
     */
    private val viewModelLazy = lazy { MusicViewModel() }

    val viewModel: MusicViewModel
        get() = viewModelLazy.value

    private fun findViews() {
        ivBack = findViewById(R.id.iv_back)
        btnUpload = findViewById(R.id.btn_fm_upload)
        mCreateSongListIv = findViewById(R.id.create_song_list_iv)

        mSongListTl = findViewById(R.id.song_list_tl)
        mSongListVp = findViewById(R.id.song_list_vp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_music_activity)
        EventBus.getDefault().register(this)
        // The MusicStock initialized flag is cleared before the worker task is queued.
        MusicStock.initialized = false
        ThreadToolKit.runOnWorker(InitTask(13))
        findViews()
        // turn the screen on and dismiss the keyguard while this screen is shown
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)

        try {
            val decorView = window.decorView
            // Lets content draw behind the status bar, which is then made transparent.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }


        try {
            val tabTypeArr = MessageUtils.getStringArray(R.array.array_fm_music_tab)
            // The song list fragment shares this activity's view model, so its musicListState
            // changes reach the observer below.
            val fragments = listOf<Fragment>(
                    MusicListFragment().also { it.viewModel = this.viewModel },
                    MusicResourceLibFragment()
            )
            // The adapter must be set before the mediator is attached, because TabLayoutMediator
            // throws if the ViewPager2 has no adapter yet.
            mSongListTl.tabMode = TabLayout.MODE_FIXED
            mSongListVp.adapter = ViewPagerAdapter(this, fragments)
            TabLayoutMediator(mSongListTl, mSongListVp,
                    true, TabTitleStrategy(0, tabTypeArr))
                    .attach()
            mSongListTl.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        // For example, tab 0 with state true shows the button, tab 1 hides it, and
                        // tab 0 with a null state also hides it, since null == true is false.
                        if (it.position ==
                                SONG_LIST_TAB_INDEX &&
                                viewModel.musicListState.value == true) {
                            mCreateSongListIv.visibility = View.VISIBLE
                        } else {
                            mCreateSongListIv.visibility = View.GONE
                        }
                    }
                }
            })
        } catch (e: Exception) {
            // tab setup failures are ignored
        }
        ivBack.setOnClickListener {
            onBackPressed()
        }
        btnUpload.setOnClickListener {
            finish()
        }
        mCreateSongListIv.setOnClickListenerWithProtector {

        }
        // If no tab is selected, getTabAt returns null and the index falls back to 0, so the
        // song-list rule still decides visibility.
        viewModel.musicListState.observe(this) {
            val index = mSongListTl.getTabAt(mSongListTl.
            selectedTabPosition)?.position ?: 0
            if (index == SONG_LIST_TAB_INDEX) {
                if (it != null && it) {
                    mCreateSongListIv.visibility = View.VISIBLE
                } else {
                    mCreateSongListIv.visibility = View.GONE
                }
            } else {
                mCreateSongListIv.visibility = View.GONE
            }
        }
        DownLoadAllController.startDownLoad()
        // The safe-call chain passes null as the room id if any link in it is null.
        ReportUtils.openRoomBgm(MainApplication.getInstance()
                ?.roomSocketEngine
                ?.socketEngine?.roomInfo?.roomId)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * All subscribers run on the main thread, so they may touch views or finish the activity
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishEvent(event: FinishConversationEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicEvent(event: FMEvent.MusicRefreshDownLoaded) {
        // Publishes the downloaded-song count carried by the event.
        this.viewModel.songListState.postValue(event.size)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicEvent(event: FMEvent.FMDownLoadEvent) {
        // Only delete events recount, using the current size of MusicStock's download list; other
        // download events change nothing here.
        if (event.isDelete) {
            this.viewModel.songListState.postValue(MusicStock
                    .getDownLoadList().size)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicEvent(event: FMEvent.MusicCloseEvent) {
        finish()
    }
}
