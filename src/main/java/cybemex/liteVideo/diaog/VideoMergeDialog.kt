/*
 * Shows a bottom sheet with a two-page pager that holds a comments fragment and a gifts fragment.
 * Pages change only through code, not by swiping. The constructor inflates the layout, gives the
 * close icon and both titles click listeners, and installs a sheet callback that reports drag
 * progress and closes the sheet after a long enough pull. bindVideo points both fragments at one
 * video, clears their lists and starts loading. show reveals the comments fragment after a delay,
 * and dismiss removes it again.
 */
package cybemex.liteVideo.diaog

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import cybemex.liteVideo.R
import com.garteria.PLog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mirezo.TextToolKit
import cybemex.liteVideo.comments.VideoCommentsFragment
import cybemex.liteVideo.comments.VideoGiftsFragment
import cybemex.liteVideo.model.VideoInfo
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.viewpage2.FragmentStateAdapter
import unnamed.MessageFormatUtil
import unnamed.VideoMergeClickListener
import kotlin.math.abs

class VideoMergeDialog(val activity: FragmentActivity) : BottomSheetDialog(activity, com.R.style.CommentsDialog) {

    /**
     * When the fragment calls its lambda, this dialog dismisses. show and dismiss also add and
     * remove this same instance through fragment transactions.
     */
    private val commentsFragment = VideoCommentsFragment {
        dismiss()
    }

    private val giftsFragment = VideoGiftsFragment()

    /**
     * The list order sets the page indices: 0 is comments and 1 is gifts. bindVideo relies on this
     * when it sets currentItem to 0.
     */
    private val fragments = arrayListOf<Fragment>(commentsFragment, giftsFragment)

    @JvmField
    val viewPager: ViewPager2?
    private val closeIcon: ImageView?
    private val commentsTitle: TextView?
    private val giftTitle: TextView?

    @JvmField
    val commentsTitleBg: View?
    @JvmField
    val giftTitleBg: View?

    private var slideOffset = DEFAULT_VALUE.toFloat()
    /**
     * This receives the absolute slide offset. dismiss clears it, so it must be set again for each
     * showing.
     */
    var slideCallback: ((Float) -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null
    val dispatcher = SafeCoroutineDispatcher()


    private val bottomSheetBehavior: BottomSheetBehavior<*>

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_player_merge_dialog, null)
        setContentView(view)
        closeIcon = findViewById(R.id.dialog_bottomsheet_iv_close)
        commentsTitle = findViewById(R.id.ltv_title_comments)
        giftTitle = findViewById(R.id.ltv_title_gift)
        giftTitleBg = findViewById(R.id.v_title_gift)
        commentsTitleBg = findViewById(R.id.v_title_comments)
        viewPager = findViewById(R.id.vp_list)
        // With only two pages, a limit of 1 keeps both fragments alive while either one is shown.
        viewPager?.offscreenPageLimit = 1
        // Each listener gets this dialog and a different index: 0 for close, 1 for the comments
        // title and 2 for the gift title.
        closeIcon?.setOnClickListener(VideoMergeClickListener(this, 0))

        commentsTitle?.setOnClickListener(VideoMergeClickListener(this, 1))

        giftTitle?.setOnClickListener(VideoMergeClickListener(this, 2))

        // BottomSheetBehavior.from needs the sheet container that carries the behavior, not the
        // inflated content. If that container has no behavior, it throws IllegalArgumentException.
        val parent: View = view.parent as View

        bottomSheetBehavior = BottomSheetBehavior.from(parent)
        // The peek height equals the screen height, so the collapsed state shows the whole sheet.
        bottomSheetBehavior.peekHeight = context.resources.displayMetrics.heightPixels
        val commentCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                PLog.debug("VideoCommentsDialog", "onSlide slideOffset$slideOffset")
                // Below the collapsed position the offset is negative, running down to -1 when
                // hidden. A drag to -0.3, for example, is reported to slideCallback as 0.3.
                val absSlide = abs(slideOffset)
                slideCallback?.invoke(absSlide)
                this@VideoMergeDialog.slideOffset = slideOffset
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // A hidden state is pushed back to collapsed, so the sheet only disappears
                    // through dismiss.
                    BottomSheetBehavior.STATE_HIDDEN -> bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    BottomSheetBehavior.STATE_SETTLING -> {
                        // Dismiss once the sheet has been pulled down far enough
                        if (slideOffset <= -0.28f) {
                            dismiss()
                        }
                    }
                    else -> {
                    }
                }
                MessageFormatUtil.logWithCode(newState, "onStateChanged newState", "VideoCommentsDialog")
            }
        }

        bottomSheetBehavior.setBottomSheetCallback(commentCallback)

        // Swiping is disabled, so the visible page changes only when code sets currentItem.
        viewPager?.isUserInputEnabled = false
        viewPager?.adapter = RoomListAdapter(fragments, activity)
    }

    override fun show() {
        super.show()
        // The comments fragment is shown 350 ms after the dialog opens, through the dispatcher's
        // delayed post.
        dispatcher.postDelaySafely({
            with(activity.supportFragmentManager.beginTransaction()) {
                show(commentsFragment)
                commit()
            }
        }, 350)
    }

    override fun dismiss() {
        // dismissCallback fires only after the sheet itself has closed. The comments fragment is
        // then removed, and show must add it back next time.
        super.dismiss()
        dismissCallback?.invoke()
        slideCallback = null
        with(activity.supportFragmentManager.beginTransaction()) {
            remove(commentsFragment)
            commit()
        }
    }

    fun bindVideo(id: VideoInfo) {
        viewPager?.currentItem = 0
        giftTitleBg?.visibility = View.GONE
        commentsTitleBg?.visibility = View.VISIBLE
        // This is true only when the video differs from the one already bound. In that case any
        // open input dialog is closed and dropped, and a new one is opened for the new video's id.
        val canInteractive = id != commentsFragment.videoInfo
        if (canInteractive) {
            with(commentsFragment) {
                inputDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                    it.cancel()
                    this.inputDialog = null
                }
                showInputDialog(null, false, null, id._id, -1)
            }
        }
        // Paging restarts from skip 0 with empty lists before loadComments, so rows from the
        // previous video are never mixed in.
        commentsFragment.videoInfo = id
        commentsFragment.nextSkip = 0
        commentsFragment.commentData?.clear()
        commentsFragment.displayItems?.clear()
        commentsFragment.adapter?.notifyDataSetChanged()
        val commentCount = id.comments?.count
        val commentSuffix = MessageUtils.getString(R.string.string_player_comments)
        commentsFragment.titleView?.text = "$commentCount$commentSuffix"
        commentsFragment.loadComments(commentsFragment.nextSkip)

        giftsFragment.videoInfo = id
        giftsFragment.page = 0
        giftsFragment.loading = false
        // The gift heat and title are updated only when the video has gift data. Otherwise the
        // previous text stays.
        id.gifts?.let {
            giftsFragment.giftHeatView?.text = TextToolKit.formatCountShort(it.popular)
            val count = it.count
            val giftPrefix = MessageUtils.getString(R.string.string_player_gift)
            giftsFragment.giftTitleView?.text = "$giftPrefix($count)"
        }
        giftsFragment.adapter?.apply {
            gifts.clear()
            notifyDataSetChanged()
        }
        // The page is reset to 0 and the adapter's gifts are cleared above, so loading starts from
        // the first page.
        giftsFragment.loadGifts(giftsFragment.page)
    }

    /**
     * createFragment hands back the prebuilt instances from the list. The pager pages are
     * therefore the same objects that bindVideo and the transactions use.
     */
    inner class RoomListAdapter(private val mFragments: List<Fragment>, fa: FragmentActivity) :
            FragmentStateAdapter(fa) {

        override fun createFragment(position: Int): Fragment {
            return mFragments[position];
        }

        override fun getItemCount(): Int {
            return mFragments.size
        }
    }

    companion object {
        /**
         * This is the starting value of slideOffset. Because 0 is above -0.28, no settle can
         * dismiss the sheet before a slide has been reported.
         */
        const val DEFAULT_VALUE = 0

    }

}
