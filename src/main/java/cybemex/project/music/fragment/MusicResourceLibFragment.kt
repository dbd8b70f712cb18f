/*
 * Hosts five child fragments in a horizontal ViewPager2, with five text tabs above it. Tapping a
 * tab and swiping a page both go through selectTab, which moves the pager and highlights only the
 * matching tab. While its view exists, the fragment is subscribed to the default EventBus and
 * shows a toast when a download event reports a ranked song.
 */
package cybemex.project.music.fragment

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.R

import kotlinx.coroutines.ExperimentalCoroutinesApi

import cybemex.project.common.base.BaseFragment
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.viewpage2.FragmentStateAdapter
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.fragment.second.MusicSecondAlbumFragment
import cybemex.project.music.fragment.second.MusicSecondShareMusicFragment
import cybemex.project.music.fragment.second.MusicSecondSquareVoiceFragment
import cybemex.project.music.fragment.second.MusicSecondUploadFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ExperimentalCoroutinesApi
class MusicResourceLibFragment : BaseFragment() {
    private lateinit var mMusic: AppCompatTextView
    private lateinit var mShare: AppCompatTextView
    private lateinit var mSquare: AppCompatTextView
    private lateinit var mUpload: AppCompatTextView
    private lateinit var mAlbum: AppCompatTextView
    private lateinit var mResourceLibVp: ViewPager2

    override fun getLayoutId(): Int = R.layout.layout_fragment_song_resource_lib

    override fun initView(view: View) {
        mMusic = view.findViewById(R.id.music)
        mShare = view.findViewById(R.id.share)
        mSquare = view.findViewById(R.id.square)
        mUpload = view.findViewById(R.id.upload)
        mAlbum = view.findViewById(R.id.album)
        mResourceLibVp = view.findViewById(R.id.resource_lib_vp)

        // The list order sets the tab indices 0 to 4 that selectTab and the click listeners use:
        // music, share, square, upload, album.
        val fragments = listOf(
                MusicStockFragment(),
                MusicSecondShareMusicFragment(),
                MusicSecondSquareVoiceFragment(),
                MusicSecondUploadFragment(),
                MusicSecondAlbumFragment(),
        )

        mResourceLibVp.adapter = MyFragmentPagerAdapter(this, fragments)
        mResourceLibVp.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
            // A swipe calls selectTab, which sets currentItem again to the page that is already
            // selected and then updates the highlight.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectTab(position)
            }
        })
        // Keeps up to two pages on each side of the current one alive, so nearby child fragments
        // keep their state while the user switches tabs.
        mResourceLibVp.offscreenPageLimit = 2
        mResourceLibVp.orientation = ViewPager2.ORIENTATION_HORIZONTAL

        // Registered here and unregistered in onDestroyView, so the register and unregister calls
        // stay paired for each view. EventBus throws if the same subscriber is registered twice
        // without unregistering.
        EventBus.getDefault().register(this)

        mMusic.setOnClickListener { selectTab(0) }
        mShare.setOnClickListener { selectTab(1) }
        mSquare.setOnClickListener { selectTab(2) }
        mUpload.setOnClickListener { selectTab(3) }
        mAlbum.setOnClickListener { selectTab(4) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where the toast can be shown. Events
     * with isRank false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.FMDownLoadEvent) {
        if (event.isRank) {
            MusicListInfoFragment.showToast(MessageUtils.getString(R.string.str_music_ranked))
        }
    }

    /**
     * For example, position 2 gives mSquare the selected background and sets the other four
     * backgrounds to null. ViewPager2 clamps currentItem to the valid range, but a position
     * outside 0 to 4 leaves every tab unhighlighted.
     */
    fun selectTab(position: Int) {
        mResourceLibVp.currentItem = position
        mMusic.background = if (position == 0) ContextCompat.getDrawable(activity!!, R.drawable.bg_tab_select) else null
        mShare.background = if (position == 1) ContextCompat.getDrawable(activity!!, R.drawable.bg_tab_select) else null
        mSquare.background = if (position == 2) ContextCompat.getDrawable(activity!!, R.drawable.bg_tab_select) else null
        mUpload.background = if (position == 3) ContextCompat.getDrawable(activity!!, R.drawable.bg_tab_select) else null
        mAlbum.background = if (position == 4) ContextCompat.getDrawable(activity!!, R.drawable.bg_tab_select) else null
    }

    /**
     * Returns the prebuilt fragment instances by index, so the page count is always the size of
     * the list passed in, five here.
     */
    class MyFragmentPagerAdapter(host: MusicResourceLibFragment, private val fragments: List<Fragment>) : FragmentStateAdapter(host) {

        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment = fragments[position]

    }
}
