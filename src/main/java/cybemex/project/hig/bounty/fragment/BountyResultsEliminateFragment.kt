/*
 * Shows the elimination results of one bounty record. An EightPeopleWarView is bound to the
 * record's table info and user list, and a RecyclerView uses BountyResultsAdapter. recordBean is
 * read only in onCreateView, so it must be assigned before the view is created. If recordBean or
 * any link in record.info.table_info is null, bindTableInfo receives null.
 */
package cybemex.project.hig.bounty.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.hig.bounty.adapter.BountyResultsAdapter
import cybemex.project.hig.bounty.manager.bean.RecordBean
import cybemex.project.hig.sud.view.EightPeopleWarView

class BountyResultsEliminateFragment : SafeFragment() {
    var warView: EightPeopleWarView? = null
    var resultsView: RecyclerView? = null
    var recordBean: RecordBean? = null
    /**
     * Built on first access, which happens in onCreateView, and then kept for the fragment's life.
     */
    val adapter by lazy {
        BountyResultsAdapter()
    }
    val items = ArrayList<Any>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.layout_bounty_results_eliminate, container, false)
        warView = root.findViewById(R.id.epwv_cham)
        resultsView = root.findViewById(R.id.iv_results)
        warView?.bindTableInfo(recordBean?.record?.info?.table_info, recordBean?.userInfos)
        resultsView?.layoutManager = WrapContentLinearLayoutManager(resultsView?.context)
        resultsView?.adapter = adapter
        return root
    }

}
