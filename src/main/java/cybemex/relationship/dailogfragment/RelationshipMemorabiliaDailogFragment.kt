/*
 * Shows one relationship's important log as a paged vertical list inside the shared relationship
 * dialog base. initData has to run first. It reads the relation id passed through TransportHelper,
 * installs an adapter over a new empty list and starts the first request. refreshData and loadMore
 * both call fetchImportantLog with the current pageIndex and scrollThreshold, and they hand this
 * fragment to the callback dispatcher.
 */
package cybemex.relationship.dailogfragment

import androidx.recyclerview.widget.RecyclerView

import com.garteria.transport.TransportHelper

import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.relationship.R
import cybemex.relationship.bean.Memorabiliabean
import cybemex.relationship.adapter.MemorabiliaAdapter
import cybemex.relationship.api.RelationshipApiManager
import cybemex.relationship.dailogfragment.base.RelationshipBaseDialogFragment

import unnamed.GameCallbackDispatcher

class RelationshipMemorabiliaDailogFragment constructor(style: Int, tag: String?) : RelationshipBaseDialogFragment(style,tag) {

    constructor() : this(com.R.style.Dialog_ImmersiveFullScreen, null)

    var relationId: String = ""
    var memorabiliaList: ArrayList<Memorabiliabean.MemorabiliaItem>? = null
    var memorabiliaAdapter: MemorabiliaAdapter? = null
    var pageIndex: Int = 0

    init {
        transparentBackground = true
        title = MessageUtils.getString(R.string.str_list_of_major_incidents)
    }

    override fun initData() {
        // The key is this class's name, so the opener must store the relation id under that exact
        // string before the dialog initialises.
        relationId = TransportHelper.getTransport<String>("RelationshipMemorabiliaDailogFragment")
        val list = ArrayList<Memorabiliabean.MemorabiliaItem>()
        memorabiliaList = list
        // The list held in memorabiliaList is the same instance given to the adapter.
        val adapter = MemorabiliaAdapter(list)
        memorabiliaAdapter = adapter
        recyclerView?.adapter = adapter
        refreshData()
    }

    override fun release() {
        
    }

    override fun setupViews() {
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
    }

    override fun loadMore() {
        // Setting isLoading before the request makes repeated scroll triggers a no-op while a page
        // is pending. This method never clears the flag.
        if (!isLoading) {
            isLoading = true
            RelationshipApiManager.fetchImportantLog(relationId, pageIndex, scrollThreshold, GameCallbackDispatcher(pageIndex, 13, this))
        }
    }

    override fun refreshData() {
        // A refresh restarts from page 0. It neither checks nor sets isLoading, so it can run
        // while a loadMore request is still open.
        pageIndex = 0
        RelationshipApiManager.fetchImportantLog(relationId, pageIndex, scrollThreshold, GameCallbackDispatcher(pageIndex, 13, this))
    }

    companion object

}
