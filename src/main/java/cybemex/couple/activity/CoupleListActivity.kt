package cybemex.couple.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import cybemex.couple.R
import cybemex.couple.adapter.FragmentViewPagerAdapter
import cybemex.couple.fragment.CoupleBlessRankFragment
import cybemex.couple.fragment.CoupleRankFragment
import cybemex.project.common.activity.SafeActivity
import unnamed.CoupleListClickListener

/**
 * Couple lists in two pages: page 0 is the couples' ranking list, page 1 the blessing rank of one
 * couple. "list_type" picks the first page shown ("wish_list" opens page 1, anything else page 0);
 * the couple page reads its launch data from the "data" extra, so without it only the ranking page
 * is shown.
 */
class CoupleListActivity : SafeActivity() {

    lateinit var vpList: ViewPager2
    var listTab: TextView? = null
    var coupleTab: TextView? = null
    val pages = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_couple_list)
        initFulScreenWindow()

        vpList = findViewById<ViewPager2>(R.id.vp_list)!!
        listTab = findViewById(R.id.ltv_rank)
        coupleTab = findViewById(R.id.lt_bless_rank)
        findViewById<View>(R.id.back)?.setOnClickListener(CoupleListClickListener(this, 0))

        pages.add(CoupleRankFragment())
        listTab?.setOnClickListener(CoupleListClickListener(this, 2))
        // "frome" marks a launch from a rank entry that has no couple yet: the ranking page only.
        val withCouple = intent.hasExtra("data") && !intent.getBooleanExtra("frome", false)
        if (withCouple) {
            pages.add(CoupleBlessRankFragment())
            coupleTab?.setOnClickListener(CoupleListClickListener(this, 1))
        } else {
            coupleTab?.visibility = View.GONE
        }
        vpList.adapter = FragmentViewPagerAdapter(this, pages)
        vpList.offscreenPageLimit = pages.size
        vpList.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position == 1) showCoupleTab() else showListTab()
            }
        })
        if (withCouple && intent.getStringExtra("list_type") == "wish_list") {
            showCoupleTab()
            vpList.setCurrentItem(1, false)
        } else {
            showListTab()
        }
    }

    /** Highlights the ranking list tab. */
    fun showListTab() {
        highlight(listTab, true)
        highlight(coupleTab, false)
    }

    /** Highlights the couple's blessing rank tab. */
    fun showCoupleTab() {
        highlight(listTab, false)
        highlight(coupleTab, true)
    }

    private fun highlight(tab: TextView?, selected: Boolean) {
        tab ?: return
        if (selected) {
            tab.setBackgroundResource(R.drawable.ic_cp_title_bg_new_item)
            tab.setTextColor(ContextCompat.getColor(this, com.R.color.color_F9F9F9))
        } else {
            tab.background = null
            tab.setTextColor(ContextCompat.getColor(this, R.color.color_BE5A45))
        }
    }
}
