/*
 * Lists the blessings sent to one relationship as a paged list, using the base fragment's recycler
 * view, loading flag and page size. The relationship key and the special flag are read from
 * TransportHelper when the instance is created, so they must be stored there before the fragment
 * is constructed. initView triggers the first fetch through refreshData, and each later page comes
 * from loadMore. Both hand their result to GameCallbackDispatcher together with the page number
 * they asked for.
 */
package cybemex.relationship.dailogfragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.garteria.transport.TransportHelper
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.relationship.R
import cybemex.relationship.adapter.BlessingsListAdapter
import cybemex.relationship.api.RelationshipApiManager
import cybemex.relationship.dailogfragment.base.RelationshipBaseDialogFragment
import unnamed.GameCallbackDispatcher

@SuppressLint("ValidFragment")
class RelationshipBlessingsListDailogFragment(dialogStyle: Int, extra: String?) : RelationshipBaseDialogFragment(dialogStyle, extra) {
    /**
     * Fragments need a no-argument constructor so the system can recreate them; this one falls
     * back to the full-screen style and no extra.
     */
    constructor() : this(com.R.style.Dialog_ImmersiveFullScreen, null)


    lateinit var dataList: ArrayList<Any>
    var blessingsAdapter: BlessingsListAdapter? = null
    private var pageIndex: Int = 0
    var transportKey: String? = ""

    init {
        transportKey = TransportHelper.getTransport<Any>(RelationshipBlessingsListDailogFragment::class.java.simpleName) as String?
        isSpecial = TransportHelper.getTransport<Any>("RelationshipBlessingsList") as Boolean?
        title = MessageUtils.getString(R.string.str_list_of_list_blessings)
    }

    override fun initData() {
        dataList = ArrayList()
        blessingsAdapter = BlessingsListAdapter(dataList)
        recyclerView?.adapter = blessingsAdapter
    }

    override fun initView(view: View) {
        super.initView(view)
        refreshData()
        sendBlessingsText?.setOnClickListener { onSendBlessingsClick(it) }
    }


    override fun setupViews() {
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        /** 分割线颜色    */
        val parseColor = Color.parseColor("#FFDAEF")
        dividerItemDecoration.setDrawable(ColorDrawable(parseColor))
        recyclerView?.addItemDecoration(dividerItemDecoration)
    }

    override fun loadMore() {
        if (!isLoading) {
            isLoading = true
            // Offsets grow in steps of scrollThreshold. With a threshold of 10, the first loadMore
            // after a refresh asks for page 1 at offset 10, and the next asks for page 2 at offset
            // 20.
            pageIndex += 1
            // page is copied into a local before the request, so the callback reports the page it
            // asked for even if pageIndex moves on before the answer arrives.
            val page = pageIndex
            val offset = scrollThreshold * page
            RelationshipApiManager.fetchNexusGiftList(transportKey, offset, scrollThreshold) { e, result -> GameCallbackDispatcher(page, 10, this).onResult(e, result) }
        }
    }

    override fun refreshData() {
        // Resetting pageIndex makes the next loadMore start again from page 1.
        this.pageIndex = 0
        val page = pageIndex
        // A refresh always starts at offset 0. Its result is applied on the main thread, where a
        // non-empty first page replaces the list and an empty one shows the no-blessings text.
        RelationshipApiManager.fetchNexusGiftList(transportKey, 0, scrollThreshold) { e, result -> GameCallbackDispatcher(page, 10, this).onResult(e, result) }
    }

    override fun release() {
    }

    /**
     * A special relationship is blessed the way a couple is: the gift screen opens with this
     * nexus as the receiver, and the blessing comes back as CoupleEvent.SendBlessEvent.
     */
    private fun onSendBlessingsClick(view: View) {
        ExhibitionsActivity.startFromCouple(view.context, transportKey)
    }

    companion object
}
