/*
 * Loads the next honor wall page when the list nears its bottom, stepping the fragment's shared
 * offset by 20 (0, 20, 40, and so on). It skips the request while a refresh or another load is
 * running, or when the refresh layout is missing, since null == false is false.
 */
package cybemex.project.hig.bounty.fragment

import com.cybemex.lib_tools.view.RecyclerLinearBottomScrollHelper
import cybemex.project.hig.bounty.manager.BountyApiManager
import unnamed.BountyWallRefreshCallback

class BountyWallHonorScrollHelper(fragment: BountyWallHonorFragment) : RecyclerLinearBottomScrollHelper(20) {

    private val fragment = fragment

    override fun onReachBottom() {
    }

    override fun loadNextPage() {
        if (fragment.refreshLayout?.isRefreshing == false
                && !fragment.loading) {
            fragment.offset += 20
            fragment.loading = true
            BountyApiManager.getServerHonorWallList(fragment.offset, BountyWallRefreshCallback(fragment))
        }
    }
}
