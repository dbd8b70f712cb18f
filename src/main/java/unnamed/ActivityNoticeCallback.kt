/*
 * Handles a one-argument callback for ActivityNoticeFragment, with the kind fixed at construction
 * picking the branch. Kind 0 replaces the notice list after a refresh. Kinds 1 and 2 reload the
 * notices once an operation result arrives. Any other kind appends a further page and updates the
 * trailing load state. A null argument does nothing, and every call returns Unit.
 */
package unnamed

import com.chad.library.adapter4.loadState.LoadState

import kotlin.collections.emptyList

import cybemex.project.notice.entity.ActivityNoticeBean
import cybemex.project.notice.entity.OperationResult
import cybemex.project.notice.fragment.ActivityNoticeFragment

class ActivityNoticeCallback(val fragment: ActivityNoticeFragment, val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> (p1 as ActivityNoticeBean.DataBean?)?.let {
                fragment.run {
                    swipeRefreshLayout?.setRefreshing(false)
                    val docs = it.docs
                    if (docs.isNullOrEmpty()) {
                        // Clears only when items are shown, so an empty refresh on an already
                        // empty list submits nothing.
                        if (adapter.items.isNotEmpty()) adapter.submitList(emptyList())
                    } else {
                        adapter.submitList(docs.toMutableList())
                    }
                }
            }
            1 -> (p1 as OperationResult?)?.let { fragment.loadNotices() }
            2 -> (p1 as OperationResult?)?.let { fragment.loadNotices() }
            else -> (p1 as ActivityNoticeBean.DataBean?)?.let {
                val docs = it.docs
                if (docs.isNullOrEmpty()) {
                    // NotLoading(true) marks the end of pagination, so no more trailing loads are
                    // asked for; after adding a page, false lets the next one load.
                    fragment.quickAdapterHelper?.trailingLoadState = LoadState.NotLoading(true)
                } else {
                    fragment.adapter.addAll(docs.toMutableList())
                    fragment.quickAdapterHelper?.trailingLoadState = LoadState.NotLoading(false)
                }
            }
        }
        return Unit
    }
}
