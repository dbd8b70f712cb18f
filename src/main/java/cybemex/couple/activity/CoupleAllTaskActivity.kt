package cybemex.couple.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import cybemex.couple.R
import cybemex.couple.adapter.FragmentViewPagerAdapter
import cybemex.couple.fragment.CoupleChallengerFragment
import cybemex.couple.fragment.CoupleCollectTaskFragment
import cybemex.couple.fragment.CoupleHovelFragment
import unnamed.CoupleTaskClickListener
import cybemex.project.common.activity.SafeActivity

/**
 * All tasks of a couple in three pages: the home tasks, the ring collecting tasks and the
 * challenges. The pages read the couple id from the "COUP_LEID" extra of this activity's intent.
 */
class CoupleAllTaskActivity : SafeActivity() {

    lateinit var vpList: ViewPager2
    val tabs = arrayOfNulls<TextView>(3)
    val pages = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_couple_all_task)
        initFulScreenWindow()

        vpList = findViewById<ViewPager2>(R.id.vp_list)!!
        findViewById<View>(R.id.back)?.setOnClickListener(CoupleTaskClickListener(this, 0))
        tabs[0] = findViewById(R.id.ltv_task)
        tabs[1] = findViewById(R.id.ltv_collect)
        tabs[2] = findViewById(R.id.ltv_challenge)
        tabs[0]?.setText(R.string.couple_task)
        tabs[1]?.setText(R.string.couple_collect_task)
        tabs[2]?.setText(R.string.couple_cp_task)
        for (i in tabs.indices) {
            tabs[i]?.setOnClickListener(CoupleTaskClickListener(this, i + 1))
        }

        pages.add(CoupleHovelFragment())
        pages.add(CoupleCollectTaskFragment())
        pages.add(CoupleChallengerFragment())
        vpList.adapter = FragmentViewPagerAdapter(this, pages)
        vpList.offscreenPageLimit = pages.size
        vpList.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        selectFirstTab()
    }

    fun selectFirstTab() = selectTab(0)

    fun selectSecondTab() = selectTab(1)

    fun selectThirdTab() = selectTab(2)

    /** Highlights the tab at index and resets the others. */
    private fun selectTab(index: Int) {
        for (i in tabs.indices) {
            val tab = tabs[i] ?: continue
            if (i == index) {
                tab.setBackgroundResource(R.drawable.ic_cp_title_bg_new_item)
                tab.setTextColor(ContextCompat.getColor(this, com.R.color.color_F9F9F9))
            } else {
                tab.background = null
                tab.setTextColor(ContextCompat.getColor(this, R.color.color_BE5A45))
            }
        }
    }
}
