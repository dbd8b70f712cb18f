/*
 * Lists couple challenge tasks in a vertical list. On each resume, loadTasks rebuilds four fixed
 * rows from string resources and submits them so the list shows at once. It then starts two
 * requests, the challenge list and the user's own couple info. Each request gets a
 * CoupleChallengeResultCallback built with this fragment and its own integer, 0 or 1. Taps on a
 * row's status view go through a debounced listener, an ItemChildClickDispatcher built with this
 * fragment and 3.
 */
package cybemex.couple.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import cybemex.couple.R
import cybemex.couple.adapter.CoupleChallengeAdapter
import cybemex.couple.api.CoupleApiManager
import cybemex.couple.model.CoupleChallengeListResult
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import unnamed.CoupleChallengeResultCallback
import unnamed.ItemChildClickDispatcher

class CoupleChallengerFragment : BaseFragment() {

    var recyclerView: RecyclerView? = null
    /**
     * The adapter is created on first access through the adapter getter, which happens in
     * initView.
     */
    val adapterLazy = lazy { CoupleChallengeAdapter() }

    val adapter: CoupleChallengeAdapter
        get() = adapterLazy.value

    /**
     * The same list instance is cleared, refilled and submitted on every loadTasks call.
     */
    val tasks = ArrayList<CoupleChallengeListResult.CoupleChallengeList>()

    override fun getLayoutId(): Int {
        return R.layout.layout_couple_activity_challenge
    }

    override fun initView(view: View) {

        recyclerView = view.findViewById(R.id.challenge_list)

        recyclerView?.apply {
            layoutManager = WrapContentLinearLayoutManager(context)
            adapter = this@CoupleChallengerFragment.adapter
        }

        // Debouncing drops rapid repeat taps on the status view. The dispatcher is cast to a
        // listener over CoupleChallengeList items to match the adapter's item type.
        adapter.addOnDebouncedChildClick(R.id.status, block = ItemChildClickDispatcher(this, 3) as BaseQuickAdapter.OnItemChildClickListener<CoupleChallengeListResult.CoupleChallengeList>)
    }

    override fun onResume() {
        super.onResume()
        loadTasks()
    }

    fun loadTasks() {
        // Without the clear, rows would pile up on every resume: a second resume would show eight
        // rows instead of four.
        tasks.clear()
        // Only this first row uses the three-argument constructor. The other three rows pass two
        // more values, ending in "" or, for the game task, "240".
        tasks.add(
            CoupleChallengeListResult.CoupleChallengeList(
                MessageUtils.getString(R.string.couple_challenge_daily_task),
                MessageUtils.getString(R.string.couple_challenge_task_call),
                MessageUtils.getString(R.string.couple_challenge_task_100)
            )
        )

        tasks.add(
            CoupleChallengeListResult.CoupleChallengeList(
                MessageUtils.getString(R.string.couple_challenge_daily_task),
                MessageUtils.getString(R.string.couple_challenge_task_cp_gift),
                MessageUtils.getString(R.string.couple_challenge_task_50),
                MessageUtils.getString(R.string.couple_challenge_task_diamond),
                ""
            )
        )

        tasks.add(
            CoupleChallengeListResult.CoupleChallengeList(
                MessageUtils.getString(R.string.couple_challenge_daily_task),
                MessageUtils.getString(R.string.couple_challenge_task_cp_game),
                MessageUtils.getString(R.string.couple_challenge_task_100),
                MessageUtils.getString(R.string.couple_challenge_task_game_time),
                "240"
            )
        )

        tasks.add(
            CoupleChallengeListResult.CoupleChallengeList(
                MessageUtils.getString(R.string.couple_challenge_daily_task),
                MessageUtils.getString(R.string.couple_challenge_task_friend_wish),
                MessageUtils.getString(R.string.couple_challenge_task_50),
                MessageUtils.getString(R.string.couple_challenge_task_diamond),
                ""
            )
        )

        // The fixed rows are submitted before the network calls, so the list is filled even before
        // any reply arrives.
        adapter.submitList(tasks)

        // The two requests are independent, and this code does not fix which reply arrives first.
        CoupleApiManager.getChallengeList(CoupleChallengeResultCallback(this, 0))
        CoupleApiManager.getSelfCoupleInfo(CoupleChallengeResultCallback(this, 1))
    }
}
