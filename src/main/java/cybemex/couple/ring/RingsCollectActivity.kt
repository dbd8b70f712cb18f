/*
 * Shows a couple's ring collections as horizontal pages, with one shared page counter, two arrows
 * and one reward button that follow the selected page. onCreate binds the views and reads the
 * couple id and self flag from the intent. It then requests the data through
 * CoupleApiManager.getAlbums with a RingsCollectCallback, and wires the back and arrow buttons to
 * RingsPagerClickListener instances. Each page selection runs updatePageInfo, which refreshes the
 * counter and arrows and then calls updateRewardButton. That method styles the button from the
 * status of the entry in collections at the same position, so collections must stay in page order.
 */
package cybemex.couple.ring

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import cybemex.couple.R
import cybemex.couple.api.CoupleApiManager
import cybemex.couple.ring.model.RingCollection
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.view.GiftAnimationView
import unnamed.RingCollectionAction
import unnamed.RingsCollectCallback
import unnamed.RingsPagerClickListener
import unnamed.SingletonProvider

class RingsCollectActivity : SafeActivity() {

    companion object {
        const val START_INDEX = 0
    }

    /**
     * Its adapter's itemCount is the page total used by updatePageInfo; before an adapter is set,
     * the total reads as 0.
     */
    @JvmField
    var pager: ViewPager2? = null
    var backButton: ImageView? = null
    @JvmField
    var rewardButton: TextView? = null
    var pageCountText: TextView? = null
    var pageLeftArrow: ImageView? = null
    var pageRightArrow: ImageView? = null

    @JvmField
    var giftAnimView: GiftAnimationView? = null

    @JvmField
    var coupleId: String? = null
    /**
     * False when the intent has no COUPLE_SELF extra; while false, only status 2 shows the reward
     * button.
     */
    var isSelf: Boolean = false
    /**
     * Read by pager position in updateRewardButton, so entry i must describe page i; while it is
     * null, page changes leave the button untouched.
     */
    @JvmField
    var collections: List<RingCollection.Collection>? = null
    val rings: ArrayList<Any> = ArrayList()

    /**
     * Called from onPageSelected with the zero-based index of the page.
     */
    fun updatePageInfo(position: Int) {
        val pageCount = this.pager?.adapter?.itemCount ?: 0
        // Example: position 0 of 3 pages shows 1 with 3, hides the right arrow and shows the left;
        // position 2 shows 3, hides the left arrow and shows the right.
        val currentPage = position + 1
        this.pageCountText?.text =
            MessageUtils.getString(com.R.string.str_lobby_scores, currentPage.toString(), pageCount)
        if (currentPage == 1) this.pageRightArrow?.visibility = View.GONE
        else this.pageRightArrow?.visibility = View.VISIBLE

        // With one page, or none, currentPage is already at least pageCount and also equals 1, so
        // both arrows end up hidden.
        if (currentPage >= pageCount) this.pageLeftArrow?.visibility = View.GONE
        else this.pageLeftArrow?.visibility = View.VISIBLE

        // Exceptions from the button update are discarded, so a page change never fails here; a
        // position past the end of collections throws in get before any change, leaving the button
        // as it was.
        try {
            this.updateRewardButton(position)
        } catch (ex: Exception) {
            // ignore
        }
    }

    /**
     * Restyles the one reward button shared by all pages; the numeric status of the collection at
     * position picks its text, background, colour, clickability and the action its protected click
     * runs.
     */
    fun updateRewardButton(position: Int) {
        val collection = this.collections?.get(position)
        collection?.let {
            if (isSelf) {
                when (it.status) {
                    // 还没解锁
                    0 -> {
                        this.rewardButton?.let { btn ->
                            btn.isClickable = false
                            btn.visibility = View.VISIBLE
                            btn.setBackgroundResource(R.drawable.ico_cp_button2)
                            btn.setText(R.string.couple_message_restart_no)
                            btn.setTextColor(ContextCompat.getColor(this, R.color.color_BE5A45))
                        }
                    }
                    // 有机会领取
                    1 -> {
                        this.rewardButton?.let { btn ->
                            btn.isClickable = true
                            btn.visibility = View.VISIBLE
                            btn.setBackgroundResource(R.drawable.ico_cp_button3)
                            btn.setText(com.R.string.str_bounty_receive)
                            btn.setTextColor(ContextCompat.getColor(this, com.R.color.color_FFFFFF))
                            // RingCollectionAction gets this activity, this collection and code 1;
                            // statuses 3 and 4 pass codes 2 and 3 to the same class.
                            btn.setOnClickListenerWithProtector { RingCollectionAction(this, it, 1).invoke() }
                        }
                    }
                    // 已领取
                    2 -> {
                        this.rewardButton?.let { btn ->
                            btn.isClickable = false
                            btn.visibility = View.VISIBLE
                            btn.setBackgroundResource(R.drawable.ico_cp_button5)
                            btn.setText(R.string.couple_cp_ring_collected)
                            btn.setTextColor(ContextCompat.getColor(this, com.R.color.color_FFFFFF))
                            // Clickable is cleared, yet a listener running SingletonProvider(18)
                            // is still attached; the other-couple branch uses the same pairing for
                            // status 2.
                            btn.setOnClickListenerWithProtector { SingletonProvider(18).invoke() }
                        }
                    }
                    // 可升级
                    3 -> {
                        this.rewardButton?.let { btn ->
                            btn.isClickable = true
                            btn.visibility = View.VISIBLE
                            btn.setBackgroundResource(R.drawable.ico_cp_button3)
                            btn.setText(R.string.couple_cp_ring_level_up)
                            btn.setTextColor(ContextCompat.getColor(this, com.R.color.color_FFFFFF))
                            btn.setOnClickListenerWithProtector { RingCollectionAction(this, it, 2).invoke() }
                        }
                    }
                    // 去完成可升级任务
                    4 -> {
                        this.rewardButton?.let { btn ->
                            btn.isClickable = true
                            btn.visibility = View.VISIBLE
                            btn.setBackgroundResource(R.drawable.ico_cp_button3)
                            btn.setText(R.string.couple_cp_ring_level_play)
                            btn.setTextColor(ContextCompat.getColor(this, com.R.color.color_FFFFFF))
                            btn.setOnClickListenerWithProtector {
                                RingCollectionAction(this, it, 3).invoke()
                            }
                        }
                    }
                    else -> {
                        // Any status outside 0 to 4 hides the button.
                        this.rewardButton?.let { btn ->
                            btn.visibility = View.GONE
                        }
                    }
                }
            } else {
                // On another couple's page the button is never made clickable here, and it shows
                // only for status 2, styled like the collected state above.
                this.rewardButton?.let { btn ->
                    btn.isClickable = false
                    if (it.status == 2) {
                        btn.visibility = View.VISIBLE
                        btn.setBackgroundResource(R.drawable.ico_cp_button5)
                        btn.setText(R.string.couple_cp_ring_collected)
                        btn.setTextColor(ContextCompat.getColor(this, com.R.color.color_FFFFFF))
                        btn.setOnClickListenerWithProtector { SingletonProvider(18).invoke() }
                    } else {
                        btn.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        this.setContentView(R.layout.layout_couple_activity_rings_collect)
        this.initFulScreenWindow()
        this.setNavigationBarHeightView()

        this.backButton = findViewById(R.id.back)

        this.pager = findViewById(R.id.viewpager)
        this.pager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Keeps one page on each side of the current one created.
        this.pager?.offscreenPageLimit = 1

        this.rewardButton = findViewById(R.id.get_reward)
        this.pageCountText = findViewById(R.id.page_count)
        this.pageLeftArrow = findViewById(R.id.page_count_left)
        this.pageRightArrow = findViewById(R.id.page_count_right)
        this.giftAnimView = findViewById(R.id.gift_anim_view)

        // A missing COUPLE_ID leaves coupleId null, and it is passed to getAlbums as is.
        this.coupleId = intent.getStringExtra("COUPLE_ID")
        this.isSelf = intent.getBooleanExtra("COUPLE_SELF", false)

        // The result goes to a RingsCollectCallback built with this activity and code 1.
        CoupleApiManager.getAlbums(this.coupleId, RingsCollectCallback(this, 1))

        // One listener class serves the back button and both arrows, told apart by codes 0, 1 and
        // 2.
        backButton?.setOnClickListener(RingsPagerClickListener(this, 0))
        this.pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                this@RingsCollectActivity.updatePageInfo(position)
            }
        })
        this.pageLeftArrow?.setOnClickListener(RingsPagerClickListener(this, 1))
        this.pageRightArrow?.setOnClickListener(RingsPagerClickListener(this, 2))
    }

    override fun onDestroy() {
        super.onDestroy()
        giftAnimView?.hide()
    }
}
