/*
 * Reloads page 1 of the RobSingRoomListActivity room list on pull-to-refresh, and hands each API
 * result to the UI thread as an EventDispatchTask3 of kind 27.
 */
package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cybemex.lib_common.old.model.action.RobSingNewRoomBean
import com.cybemex.room_robsing.RobSingRoomListActivity
import com.mirezo.action.ApiResult

class RobSingRoomRefresher(val activity: RobSingRoomListActivity) :
    SwipeRefreshLayout.OnRefreshListener, ApiResult<Any?> {
    override fun onRefresh() {
        // A refresh during a running load is dropped and the spinner is stopped.
        if (activity.loading) {
            activity.binding.swipeRefresh.isRefreshing = false
            return
        }
        activity.page = 1
        activity.loadRoomList()
    }

    override fun onResult(ex: Exception?, result: Any?) {
        // ex is not read here; only the cast result, possibly null, is passed on.
        val bean = result as RobSingNewRoomBean?
        activity.runOnUiThreadSafely(EventDispatchTask3(27, activity, bean))
    }

}
