/*
 * Shows the detail of one tournament result, whose id arrives through TransportHelper under the
 * key that start() writes. onCreate binds the tab views, sets an initial tab layout, fetches the
 * record with BountyApiManager.getOneRecord, and wires five click listeners plus a page callback.
 * Tab state and the ViewPager2 stay in step through showTab, which highlights one tab and moves
 * the pager; swiping calls it too. updateKnockoutLabels chooses which knockout tabs are visible
 * and what they say, according to a type value. The four result fragments are created together
 * with the activity as public fields.
 */
package cybemex.project.hig.bounty.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.R
import com.garteria.transport.TransportHelper
import com.garteria.view.BarUtils

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.fragment.Bounty32Fragment
import cybemex.project.hig.bounty.fragment.BountyResultsEliminateFragment
import cybemex.project.hig.bounty.fragment.BountyResultsIntegraFragment
import cybemex.project.hig.bounty.manager.BountyApiManager

import unnamed.BountyResultsTabClickListener
import unnamed.CallbackDispatcher7

class BountyResultsDetailActivity : SafeActivity() {
    companion object {
        /** Read by BountyResultsTabClickListener, which only loads this class. */
        const val DEFAULT_TAB = 0
        /**
         * The id travels through TransportHelper rather than intent extras, so its key must match
         * the one read in onCreate. The activity opens without a transition animation.
         */
        fun start(context: Context, id: String?) {
            val intent = Intent(context, BountyResultsDetailActivity::class.java)
            TransportHelper.putTransportable("TournamentResultsDetailActivity", id)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            context.startActivity(intent)
        }

        /**
         * A selected tab gets the title background and white text; deselectTab removes the
         * background and uses the light-blue colour.
         */
        fun selectTab(view: TextView?) {
            view?.setBackgroundResource(R.drawable.ic_bounty_enents_title)
            view?.setTextColor(ContextCompat.getColor(view.context, R.color.color_FFFFFF))
        }

        fun deselectTab(view: TextView?) {
            view?.background = null
            view?.setTextColor(ContextCompat.getColor(view.context, R.color.color_8fd6ff))
        }
    }

    private var backButton: ImageView? = null
    private var currentlyTab: TextView? = null
    private var endedTab: TextView? = null
    private var roomIdView: TextView? = null
    private var knockout32Tab: TextView? = null
    private var knockout16Tab: TextView? = null
    /**
     * Exposed as a plain field with no getter or setter.
     */
    @JvmField
    var viewPager: ViewPager2? = null
    private var tournamentId: String? = null
    val integraFragment = BountyResultsIntegraFragment()
    val eliminateFragment = BountyResultsEliminateFragment()
    val bounty32Fragment = Bounty32Fragment(1)
    val altBounty32Fragment = Bounty32Fragment(0)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bounty_results_detail)
        BarUtils.setTransparentStatusBar(window)
        BarUtils.setTransparentNavigationBar(this)
        tournamentId = TransportHelper.getTransport("TournamentResultsDetailActivity") as String?
        backButton = findViewById(R.id.iv_back)
        currentlyTab = findViewById(R.id.lt_currently)
        endedTab = findViewById(R.id.ltv_ended)
        roomIdView = findViewById(R.id.ltv_room_id)
        knockout32Tab = findViewById(R.id.ltv_32_16)
        knockout16Tab = findViewById(R.id.ltv_16_8)
        viewPager = findViewById(R.id.vp_bounty)
        // Starts with the type 0 layout, in which only the current tab and one knockout tab are
        // visible, until something calls updateKnockoutLabels with another type.
        updateKnockoutLabels(0)
        BountyApiManager.getOneRecord(tournamentId, CallbackDispatcher7(this, 17))
        backButton?.setOnClickListener(BountyResultsTabClickListener(this, 0))
        currentlyTab?.setOnClickListener(BountyResultsTabClickListener(this, 1))
        knockout32Tab?.setOnClickListener(BountyResultsTabClickListener(this, 2))
        knockout16Tab?.setOnClickListener(BountyResultsTabClickListener(this, 3))
        endedTab?.setOnClickListener(BountyResultsTabClickListener(this, 4))
        // Swiping the pager calls showTab, so the highlight follows the page. showTab calls
        // setCurrentItem with the page that is already selected.
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                showTab(position)
            }
        })
    }
    /**
     * Page-to-tab mapping: 0 is currentlyTab, 1 is knockout32Tab, 2 is knockout16Tab and 3 is
     * endedTab. For example, showTab(2) highlights knockout16Tab and moves to page 2. Any other
     * value changes nothing.
     */
    fun showTab(tab: Int) {
        when(tab) {
            0 -> {
                selectTab(currentlyTab)
                deselectTab(endedTab)
                deselectTab(knockout32Tab)
                deselectTab(knockout16Tab)
                viewPager?.setCurrentItem(0)
            }
            3 -> {
                selectTab(endedTab)
                deselectTab(currentlyTab)
                deselectTab(knockout32Tab)
                deselectTab(knockout16Tab)
                viewPager?.setCurrentItem(3)
            }
            1 -> {
                selectTab(knockout32Tab)
                deselectTab(endedTab)
                deselectTab(currentlyTab)
                deselectTab(knockout16Tab)
                viewPager?.setCurrentItem(1)
            }
            2 -> {
                selectTab(knockout16Tab)
                deselectTab(endedTab)
                deselectTab(currentlyTab)
                deselectTab(knockout32Tab)
                viewPager?.setCurrentItem(2)
            }
        }
    }

    /**
     * Type 0 hides endedTab and knockout16Tab and gives knockout32Tab the plain knockout label.
     * Type 1 shows knockout16Tab and gives knockout32Tab the into-label with "16" and "8". Type 2
     * shows all tabs, labelled 32 into 16, 16 into 8, and plain knockout. Other values leave the
     * views unchanged.
     */
    fun updateKnockoutLabels(type: Int) {
        when (type) {
            0 -> {
                endedTab?.visibility = View.GONE
                knockout16Tab?.visibility = View.GONE
                knockout32Tab?.text = MessageUtils.getString(R.string.str_bounty_knockout)
            }
            1 -> {
                endedTab?.visibility = View.GONE
                knockout16Tab?.visibility = View.VISIBLE
                knockout32Tab?.text = MessageUtils.getString(R.string.str_bounty_knockout_into, "16", "8")
                knockout16Tab?.text = MessageUtils.getString(R.string.str_bounty_knockout)
            }
            2 -> {
                endedTab?.visibility = View.VISIBLE
                knockout16Tab?.visibility = View.VISIBLE
                knockout32Tab?.text = MessageUtils.getString(R.string.str_bounty_knockout_into, "32", "16")
                knockout16Tab?.text = MessageUtils.getString(R.string.str_bounty_knockout_into, "16", "8")
                endedTab?.text = MessageUtils.getString(R.string.str_bounty_knockout)
            }
        }
    }
}
