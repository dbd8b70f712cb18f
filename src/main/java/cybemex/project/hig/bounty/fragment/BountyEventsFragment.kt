/*
 * Hosts two BountyEventsCurrenFragment lists, of types 1 and 2, in a ViewPager2 with a title tab
 * above each. Tapping a title passes this fragment and the tab's index to BountyTabClickListener.
 * Selecting a page, by any means, restyles both titles: the selected title gets the tab background
 * and white text, and the other gets no background and light-blue text. refreshLive and onResume
 * pass their work on to both child fragments.
 */
package cybemex.project.hig.bounty.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.R

import cybemex.project.common.activity.SafeFragment
import cybemex.project.hig.bounty.adapter.FragmentViewPagerArrayAdapter

import unnamed.BountyTabClickListener

/**
 * 猎人大赛
 */
class BountyEventsFragment : SafeFragment() {

    var titleCurrently: TextView? = null
    var titleEnded: TextView? = null
    var viewPager: ViewPager2? = null

    /**
     * Created once with this fragment and kept for its lifetime. Page 0 is type 1 and page 1 is
     * type 2. The pager adapter and the loops below use these same instances.
     */
    private val fragments = listOf(
        BountyEventsCurrenFragment(1),
        BountyEventsCurrenFragment(2)
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate = inflater.inflate(R.layout.layout_fragment_bounty_events, container, false)
        titleCurrently = inflate.findViewById(R.id.lt_currently)
        titleEnded = inflate.findViewById(R.id.ltv_ended)
        viewPager = inflate.findViewById(R.id.vp_list)
        // Equal to the number of pages, so both lists stay created while the other is on screen.
        viewPager?.offscreenPageLimit = fragments.size
        viewPager?.setUserInputEnabled(true)
        // Without an activity the pager gets no adapter.
        viewPager?.adapter = activity?.let { FragmentViewPagerArrayAdapter(it, fragments) }

        // The indexes match the page positions: 0 for the first page and 1 for the second.
        titleCurrently?.setOnClickListener(BountyTabClickListener(this, 0))
        titleEnded?.setOnClickListener(BountyTabClickListener(this, 1))
        viewPager?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Any position other than 0 gets the styling of the second tab.
                if (position == 0) {
                    titleCurrently?.setBackgroundResource(R.drawable.ic_bounty_enents_title)
                    titleEnded?.background = null
                    // The colours for both titles are resolved through titleCurrently's context.
                    titleCurrently?.setTextColor(
                        ContextCompat.getColor(
                            titleCurrently?.context!!,
                            R.color.color_FFFFFF
                        )
                    )
                    titleEnded?.setTextColor(
                        ContextCompat.getColor(
                            titleCurrently?.context!!,
                            R.color.color_8fd6ff
                        )
                    )
                } else {
                    titleEnded?.setBackgroundResource(R.drawable.ic_bounty_enents_title)
                    titleCurrently?.background = null
                    titleCurrently?.setTextColor(
                        ContextCompat.getColor(
                            titleCurrently?.context!!,
                            R.color.color_8fd6ff
                        )
                    )
                    titleEnded?.setTextColor(
                        ContextCompat.getColor(
                            titleCurrently?.context!!,
                            R.color.color_FFFFFF
                        )
                    )
                }
            }
        });

        return inflate
    }

    /** Reloads both lists from the first page, as a BountyEvent on the square asks for. */
    fun refreshLive() {
        for (fragment in fragments) {
            // reload sets each child's pageOffset to 0 and shows its spinner.
            fragment.reload()
        }
    }

    override fun onResume() {
        super.onResume()
        for (fragment in fragments) {
            // Calls each child's onResume directly. That onResume calls reload, so both lists
            // restart from their first page.
            fragment.onResume()
        }
    }
}
