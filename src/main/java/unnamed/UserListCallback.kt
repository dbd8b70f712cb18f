/*
 * Receives a page of users who joined an activity and loads it into the dialog's adapter. Mode 0
 * replaces the list with a first page. Any other mode appends a later page and updates the
 * trailing load state.
 */
package unnamed

import com.chad.library.adapter4.loadState.LoadState
import cybemex.project.notice.dialog.ActivityUsersDialogFragment
import cybemex.project.notice.entity.ActivityJoinUserBean

class UserListCallback(val fragment: ActivityUsersDialogFragment,
                       val mode: Int) : Function1<List<ActivityJoinUserBean.DataBean.DocsBean>?, Unit> {
    override fun invoke(list: List<ActivityJoinUserBean.DataBean.DocsBean>?) {
        when (mode) {
            0 -> {
                // A null or empty first page leaves the current list as it is.
                if (!list.isNullOrEmpty()) {
                    fragment.userAdapter.submitList(list)
                }
            }
            else -> {
                // A null page changes nothing, so the trailing state keeps its old value. An empty
                // page sets NotLoading(true), marking the end of the list. A non-empty page is
                // appended with NotLoading(false), so more pages can still load.
                if (list != null) {
                    if (list.isNotEmpty()) {
                        fragment.userAdapter.addAll(list)
                        fragment.quickAdapterHelper.trailingLoadState = LoadState.NotLoading(false)
                    } else {
                        fragment.quickAdapterHelper.trailingLoadState = LoadState.NotLoading(true)
                    }
                }
            }
        }
    }
}
