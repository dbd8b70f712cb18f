/*
 * Runs the honor-wall certificate list of a BountyCertificateFragment. A pull-to-refresh resets
 * paging and requests page 0, a tap on an item opens a detail dialog, and the API answer is passed
 * back to the fragment. The fragment's pageOffset and loading fields are shared state: refresh
 * sets loading to true and each answer sets it back to false.
 */
package unnamed

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter4.BaseQuickAdapter
import com.mirezo.action.ApiResult
import cybemex.project.hig.bounty.dialog.BountyCertificateItemDialog
import cybemex.project.hig.bounty.fragment.BountyCertificateFragment
import cybemex.project.hig.bounty.manager.BountyApiManager
import cybemex.project.hig.bounty.manager.bean.HonorWallBean

class BountyCertificateCallback(
    val fragment: BountyCertificateFragment
) : SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.OnItemClickListener<Any>,ApiResult<Any?> {
    override fun onRefresh() {
        // Resetting pageOffset before the request keeps the fragment's paging in line with the
        // offset 0 that is requested below.
        fragment.pageOffset = 0
        fragment.loading = true
        // A new callback bound to the same fragment receives the answer, so its onResult is what
        // clears loading.
        BountyApiManager.getHonorWallList(0, BountyCertificateCallback(fragment))
    }


    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val context = fragment.context
        if(context != null){
            // The cast is nullable, so a missing item gives null and no dialog opens; an item of
            // another type throws ClassCastException.
            val honorDocs = fragment.adapter?.getItem(position) as HonorWallBean.HonorDocs?
            if (honorDocs != null) {
                // User info is looked up in the adapter's docCache by the item's user_id; a cache
                // miss passes null to the dialog.
                BountyCertificateItemDialog(context, fragment.adapter?.docCache?.get(honorDocs.user_id) as HonorWallBean.UserInfo?, honorDocs).show()
            }
        }
    }

    /**
     * loading is cleared for every answer. On error nothing is posted and the list stays as it
     * was. A result is delivered through fragment.post.
     */
    override fun onResult(e: Exception?, data: Any?) {
        val bean = data as HonorWallBean?
        fragment.loading = false
        if(e == null){
            fragment.post {
                fragment.onHonorWallBack(bean)
            }
        }
    }
}
