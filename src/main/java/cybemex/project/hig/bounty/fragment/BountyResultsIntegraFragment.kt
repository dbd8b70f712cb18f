/*
 * Lists participants in a RecyclerView through ParticipantAdapter. The adapter is built lazily and
 * is public, so other code can fill it once the view exists. Clicks on a participant's avatar are
 * debounced and then routed to ItemChildClickDispatcher together with this fragment and the value
 * 1.
 */
package cybemex.project.hig.bounty.fragment

import com.chad.library.adapter4.BaseQuickAdapter
import cybemex.project.hig.bounty.action.BountyInFo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.chad.library.adapter4.util.addOnDebouncedChildClick

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.hig.bounty.adapter.ParticipantAdapter

import unnamed.ItemChildClickDispatcher

class BountyResultsIntegraFragment : SafeFragment() {

    var recyclerView: RecyclerView? = null
    val adapter: ParticipantAdapter by lazy { ParticipantAdapter() }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_bounty_results_integra, container, false)
        recyclerView = view.findViewById(R.id.rv_competitions)
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(recyclerView!!.context)
        // Clearing the animator turns off RecyclerView's default animations when items change.
        recyclerView?.itemAnimator = null
        recyclerView?.adapter = adapter
        // The dispatcher is cast to a listener of BountyInFo.ScoreItem without a check.
        adapter.addOnDebouncedChildClick(R.id.user_head_circle_top, block = ItemChildClickDispatcher(this, 1) as BaseQuickAdapter.OnItemChildClickListener<BountyInFo.ScoreItem>)
        return view
    }
}
