/*
 * Shows a couple's achievements in a three-column grid with pull-to-refresh. A
 * CoupleAchievementRefreshListener built with this fragment serves as the swipe handler and as the
 * callback for the achievement request. The request is sent on resume only while the local list is
 * empty, using the public coupleId field.
 */
package cybemex.couple.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mirezo.ToolKit
import cybemex.couple.R
import cybemex.couple.api.CoupleApiManager
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.tool.WrapContentGridLayoutManager
import unnamed.CoupleAchievementRefreshListener

class CoupleAchievementFragment : BaseFragment() {

    var recyclerView: RecyclerView? = null
    @JvmField
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Checked on each resume: while it stays empty, every resume sends a new request. Nothing in
     * this class adds to it.
     */
    var achievements: MutableList<Any> = ArrayList()
    @JvmField
    var hasLoaded = false
    @JvmField
    var coupleId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_couple_fragment_achievement
    }

    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.achievement_recyclerview)
        swipeRefreshLayout = view.findViewById(R.id.sl_swipe)
        // The second argument gives the grid three columns.
        recyclerView?.layoutManager = WrapContentGridLayoutManager(activity, 3)
        swipeRefreshLayout?.setOnRefreshListener(CoupleAchievementRefreshListener(this))
    }

    override fun onResume() {
        super.onResume()
        // Guarding on an empty list keeps already shown achievements from being fetched again each
        // time the fragment returns to the foreground.
        if (ToolKit.isCollectionEmpty(achievements)) {
            // The spinner is turned on before the request so the user sees loading while it runs.
            swipeRefreshLayout?.isRefreshing = true
            CoupleApiManager.getCoupleAchievement(coupleId, CoupleAchievementRefreshListener(this))
        }
    }
}
