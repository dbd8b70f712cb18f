/*
 * Shows one relationship's task list in the shared relationship dialog base, with the task-update
 * display turned on. initData reads the relation id from TransportHelper, installs an adapter over
 * a new empty list and requests the whole list. It then attaches click and URL-click handlers,
 * which are RelationshipTaskInvoker in modes 0 and 1. The list is fetched in a single request.
 * loadMore therefore does nothing, and refreshData simply repeats the fetch with the same callback
 * mode.
 */
package cybemex.relationship.dailogfragment

import android.util.Log
import androidx.recyclerview.widget.RecyclerView

import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils

import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.relationship.R
import cybemex.relationship.bean.RelationshipTaskBean
import cybemex.relationship.adapter.TaskListAdapter
import cybemex.relationship.api.RelationshipApiManager
import cybemex.relationship.dailogfragment.base.RelationshipBaseDialogFragment

import unnamed.RelationshipTaskCallback
import unnamed.RelationshipTaskInvoker

class RelationshipTaskDailogFragment constructor(style: Int, tag: String?) : RelationshipBaseDialogFragment(style,tag) {

    constructor() : this(com.R.style.Dialog_ImmersiveFullScreen, null)

    @JvmField
    var relationId: String = ""
    var taskList: ArrayList<RelationshipTaskBean.RelationshipList>? = null
    var taskAdapter: TaskListAdapter? = null

    init {
        showTaskUpdates = true
        title = MessageUtils.getString(R.string.str_list_of_task)
        relationId = ""
    }

    /**
     * Any exception here, including a failed transport read, is caught and logged. The adapter
     * and listeners may then be left unset.
     */
    override fun initData() {
        try {
            relationId = TransportHelper.getTransport<String>("RelationshipTaskDailogFragment")
            val list = ArrayList<RelationshipTaskBean.RelationshipList>()
            taskList = list
            val adapter = TaskListAdapter(list)
            taskAdapter = adapter
            recyclerView?.adapter = adapter
            // The request goes out before the click handlers are attached a few lines below.
            RelationshipApiManager.fetchNexusTaskList(relationId, RelationshipTaskCallback(this, 1))
            taskAdapter?.clickListener = RelationshipTaskInvoker(this, 0)
            taskAdapter?.urlClickListener = RelationshipTaskInvoker(this, 1)
        } catch (e: Exception) {
            Log.e("RelationshipTaskDailogFragment", "initData failed", e)
        }
    }

    override fun release() {
        
    }

    override fun setupViews() {
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        // The 60dp top padding is converted to pixels with dip2px so that the list starts below
        // the header area.
        recyclerView?.setPadding(0, ScreenUtils.dip2px(60f), 0, 0)
    }

    /**
     * Every task arrives in one response, so there is no next page to load.
     */
    override fun loadMore() {}

    override fun refreshData() {
        // Unlike initData, this call is not wrapped in try/catch, and it reuses whatever
        // relationId initData stored.
        RelationshipApiManager.fetchNexusTaskList(relationId, RelationshipTaskCallback(this, 1))
    }

    companion object
}
