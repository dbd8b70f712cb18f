/*
 * Shows a full-screen dialog listing token strings in a three-column grid. initData reads the list
 * and a boolean from TransportHelper under the two companion keys, so a caller must store them
 * there before the dialog initializes. The boolean picks one of two title strings. Pull-to-refresh
 * only stops the spinner, and paging and release do nothing.
 */
package cybemex.relationship.dailogfragment

import com.R
import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.relationship.adapter.TokensListAdapter
import cybemex.relationship.dailogfragment.base.RelationshipBaseDialogFragment

class RelationshipTokensListDailogFragment : RelationshipBaseDialogFragment {

    companion object {
        const val REQUEST_KEY = "RelationshipTokensListDailogFragment"
        const val REQUEST_IS_MYSELF = "RELATIONSHIPTOKENSLISTDAILOGFRAGMENT_ISMYSELF"
    }

    constructor() : super(R.style.Dialog_ImmersiveFullScreen, null)
    constructor(themeResId: Int, modifier: String?) : super(themeResId, modifier)

    override fun initData() {
        // Both casts are nullable. When nothing is stored under a key, no adapter is set and the
        // flag is treated as false, which shows the second title.
        val datas = TransportHelper.getTransport(REQUEST_KEY) as List<String>?
        val isMupleView = TransportHelper.getTransport(REQUEST_IS_MYSELF) as Boolean?
        datas?.let {
            TokensListAdapter(it).apply {
                selectedIndex = -99
            }.let {
                recyclerView?.adapter = it
            }
        }
        if (isMupleView == true) {
            titleText?.text = MessageUtils.getString(cybemex.relationship.R.string.str_list_of_tokens_we)
        } else {
            titleText?.text = MessageUtils.getString(cybemex.relationship.R.string.str_list_of_tokens_ta)
        }
    }

    override fun release() {

    }

    override fun setupViews() {
        // The grid has three columns. Padding is 13.5dp on each side, 21dp at the top and none at
        // the bottom.
        recyclerView?.layoutManager = WrapContentGridLayoutManager(mContext, 3)
        recyclerView?.setPadding(ScreenUtils.dip2px(13.5f), ScreenUtils.dip2px(21f), ScreenUtils.dip2px(13.5f), 0)
    }

    override fun loadMore() {

    }

    override fun refreshData() {
        swipeRefreshLayout?.isRefreshing = false
    }

}
