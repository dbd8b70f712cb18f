/*
 * Shows a three-tab song library (three SongLibraryFragment pages in a ViewPager2) with a search
 * bar and an optional voice-search entry, and keeps the song rows in step with the music state
 * callbacks from MusicStateSwitcher. Tab labels and the pager drive each other: a label click
 * calls initTab, which moves the pager, and a swipe reaches initTab through the page-change
 * callback. Every search returns to tab 0 and may reload that tab's list. State callbacks either
 * refresh rows that match a song id or redraw every list. destroy detaches the adapter and hides
 * the keyboard.
 */
package cybemex.project.music.musiccompany.component

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.R
import com.garteria.view.ScreenUtils
import com.cybemex.lib_tools.network.SP
import com.mirezo.action.Destroyable
import cybemex.project.common.utils.Utils
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.dialog.MusicSteerPopWindow
import cybemex.project.music.musiccompany.adapter.MusicStockFragmentAdapter
import cybemex.project.music.musiccompany.fragment.SongLibraryFragment
import cybemex.project.music.musiccompany.view.SearchBar
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.ListenWordsUnderstandMusicFragmentDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

/**
 * viewGroup must contain every id looked up below, and search_bar and search must not be missing.
 * mActivity is used only as the fragment host for the pager adapter; when it is null, the pager
 * gets no adapter.
 */
class MusicStockDisplayer(viewGroup: View, val mActivity: Fragment?) : MusicStateSwitcher(), Destroyable {

    private val TAG = "MusicStockDisplayer"

    private var musicData: MusicDataEntity? = null

    private val contentView: View = viewGroup
    private val searchBar: SearchBar = viewGroup.findViewById(R.id.search_bar)
    private val search: TextView = contentView.findViewById(R.id.search)
    private val viewPager: ViewPager2? = contentView.findViewById(R.id.vp_music_song_library)
    private val ltvYouLike: TextView? = contentView.findViewById(R.id.ltv_you_like)
    private val ltvTopSongs: TextView? = contentView.findViewById(R.id.ltv_top_songs)
    private val ltvSongs: TextView? = contentView.findViewById(R.id.ltv_songs)
    private val vYouLike: View? = contentView.findViewById(R.id.v_you_like)
    private val vTopSongs: View? = contentView.findViewById(R.id.v_top_songs)
    private val vSongs: View? = contentView.findViewById(R.id.v_songs)
    private val livKvtRecording: View? = contentView.findViewById(R.id.liv_kvt_recording)
    /**
     * A fragment's place in this list is its tab index, the same index that initTab and
     * onPageSelected use.
     */
    private val fragments: List<SongLibraryFragment> = listOf(
            SongLibraryFragment(0),
            SongLibraryFragment(1),
            SongLibraryFragment(2))
    /**
     * This is a saved flag; once it is true, onResume never shows the voice-search guide again,
     * even after a restart.
     */
    private var musicSteer: Boolean = SP.getInstance().getBoolean("listen_words_understand_music")

    init {
        searchBar.onSearchClick = { keyword ->
            onSearchTextChanged(this@MusicStockDisplayer, keyword)
        }
        search.setOnClickListener { searchBar.search() }

        // The first tab is styled as selected before the pager has an adapter.
        initTab(0)
        initViewPager()

        ltvYouLike?.setOnClickListener { initTab(0) }
        ltvTopSongs?.setOnClickListener { initTab(1) }
        ltvSongs?.setOnClickListener { initTab(2) }

        // onResume checks this visibility, so the guide can only appear when the config turns this
        // entry on.
        if (VoiceRoomConfig.isOpenMusicSearch()) {
            livKvtRecording?.visibility = View.VISIBLE
            livKvtRecording?.setOnClickListener {
                ListenWordsUnderstandMusicFragmentDialog(false).show(VoiceRoomDataSourceManager.getInstance().supportFragmentManager, "listen_words_understand_music")
            }
        } else {
            livKvtRecording?.visibility = View.GONE
        }

    }

    /**
     * For example, index 1 makes the top-songs label bold at 13f, leaves the other two labels at
     * 12f, and shows only vTopSongs. Any index other than 0 to 2 leaves every label plain and
     * hides all three indicators.
     */
    private fun initTab(index: Int) {
        viewPager?.currentItem = index
        ltvYouLike?.typeface = if (index == 0) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        ltvTopSongs?.typeface = if (index == 1) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        ltvSongs?.typeface = if (index == 2) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        ltvYouLike?.textSize = if (index == 0) 13f else 12f
        ltvTopSongs?.textSize = if (index == 1) 13f else 12f
        ltvSongs?.textSize = if (index == 2) 13f else 12f

        vYouLike?.visibility = if (index == 0) View.VISIBLE else View.GONE
        vTopSongs?.visibility = if (index == 1) View.VISIBLE else View.GONE
        vSongs?.visibility = if (index == 2) View.VISIBLE else View.GONE
    }

    private fun initViewPager() {
        viewPager?.adapter = mActivity?.run { MusicStockFragmentAdapter(this, fragments) }
        // With three pages and a limit of 3, all pages stay attached while the pager lives, not
        // just the visible one.
        viewPager?.offscreenPageLimit = 3
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                initTab(position)
            }
        })
    }

    override fun destroy() {
        // Clearing the adapter lets the pager release its fragment adapter before the host goes
        // away.
        viewPager?.adapter = null
        searchBar.hideKeyBoard()
    }

    fun notifyDataSetChanged() {
        for (fragment in fragments) {
            // Each fragment is wrapped on its own, so if one fragment's adapter throws, the
            // failure is swallowed and the other fragments still update.
            kotlin.runCatching {
                fragment.adapter.notifyDataSetChanged()
            }
        }
    }

    // Shows the voice-search guide once, while the recording entry is visible
    fun onResume() {
        if (!musicSteer && livKvtRecording?.visibility == View.VISIBLE) {
            musicSteer = true
            SP.getInstance().putBoolean("listen_words_understand_music", true)
            // Screen coordinates are used so the guide's mic icon can sit over the entry. For
            // example, an entry at (300, 800) px with 3dp equal to 9px gives margins of 291 and
            // 791.
            val location = IntArray(2)
            livKvtRecording?.getLocationOnScreen(location)
            val startX = location[0]
            val startY = location[1]
            val startMarginX = startX - ScreenUtils.dpToPx(3f)
            val startMarginY = startY - ScreenUtils.dpToPx(3f)
            val musicSteerPopWindow: PopupWindow = MusicSteerPopWindow(0)
            musicSteerPopWindow.apply {
                contentView = LayoutInflater.from(livKvtRecording?.context)
                        .inflate(R.layout.layout_music_steer, null, false)
                isFocusable = true
                isOutsideTouchable = true
                // With clipping off, the popup is not clamped to the screen bounds, so margins
                // taken from screen coordinates stay as computed.
                isClippingEnabled = false
                (contentView.findViewById<ImageView>(R.id.liv_music_steer_mic)
                        .layoutParams as ConstraintLayout.LayoutParams).run {
                    marginStart = startMarginX
                    topMargin = startMarginY
                }
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            // A tap anywhere on the guide content closes it.
            musicSteerPopWindow.contentView.setOnClickListener {
                musicSteerPopWindow.dismiss()
            }
            musicSteerPopWindow.showAtLocation(livKvtRecording, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Rows are matched by song id and refreshed in place, and only the changed position is
     * redrawn. If the same song appears in several tabs, each copy is updated.
     */
    override fun refresh(musicData: MusicDataEntity, index: Int) {
        for (fragment in fragments) {
            val adapter = fragment.adapter
            kotlin.runCatching {
                for ((innerIndex, item) in adapter.items.withIndex()) {
                    if (TextUtils.equals(musicData.id, item.id)) {
                        item.refresh(musicData)
                        adapter.notifyItemChanged(innerIndex)
                    }
                }
            }
        }
    }

    /**
     * This only stores the song and returns this so calls can be chained; the UI does not change
     * here.
     */
    override fun switchMusic(musicData: MusicDataEntity): MusicStockDisplayer {
        this.musicData = musicData
        return this
    }

    /**
     * Each order or download state change redraws every fragment's whole list, not just one row.
     */
    override fun switchToOrder() {
        notifyDataSetChanged()
    }

    override fun switchToDownFailed() {
        notifyDataSetChanged()
    }

    override fun switchProgress(progress: Int) {
        notifyDataSetChanged()
    }

    override fun switchToDownLoaded() {
        notifyDataSetChanged()
    }

    override fun switchToDownLoading() {
        notifyDataSetChanged()
    }

    override fun switchToDownPause() {
        notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun onSearchTextChanged(displayer: MusicStockDisplayer, keyword: String) {
            with(displayer) {
                initTab(0)
                searchBar.getEditText()?.let { Utils.hideSoftInput(it) }
                fragments[0].run f0@{
                    val adapter = adapter
                    kotlin.runCatching {
                        if (!TextUtils.equals(this@f0.keyword, keyword) && listType == 0) {
                            this@f0.keyword = keyword
                            skip = 0
                            adapter.submitList(emptyList())
                            loadSongs(true)
                            if (adapter.items.isNotEmpty()) {
                                musicList?.smoothScrollToPosition(0)
                            }
                        }
                    }
                }
            }
        }
    }
}
