/*
 * Applies a loaded recruitment page to an ApplyRecruitListDialogFragment's list; type 0 handles a
 * first or refreshed load and any other type handles a following page. The first-load path
 * replaces the adapter contents. The paging path appends and sets quickAdapterHelper's trailing
 * load state to say whether more pages remain.
 */
package unnamed

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter4.loadState.LoadState
import com.R
import cybemex.project.notice.dialog.ApplyRecruitListDialogFragment
import cybemex.project.notice.entity.RecruitListBean

class ApplyRecruitListCallback(
    val target: ApplyRecruitListDialogFragment,
    val type: Int
) : ((RecruitListBean?) -> Unit) {

    override fun invoke(data: RecruitListBean?) {
        when (type) {
            0 -> {
                target.let { it ->
                    val data = data?.docs
                    // Null data, null docs and an empty docs list are all treated as no results.
                    if (data != null && data.isNotEmpty()) {
                        it.recruitAdapter.submitList(data.toMutableList())
                    } else {
                        // The list is cleared only when it holds items, and then an empty-state
                        // view with the no-data text is installed.
                        if (it.recruitAdapter.items.isNotEmpty()) {
                            it.recruitAdapter.submitList(emptyList())
                        }

                        // Inflated against recruitListRv without attaching, so it takes the list's
                        // layout params while the adapter places it.
                        val empty = LayoutInflater.from(it.activity)
                            .inflate(R.layout.activity_empty_view, it.recruitListRv, false)
                        empty.findViewById<AppCompatTextView>(R.id.empty_tips_tv).text =
                            it.getString(R.string.temporary_no_data)
                        it.recruitAdapter.stateView = empty
                    }
                }
            }

            else -> {
                target.let { it ->
                    data?.let { docs ->
                        val list = docs.docs
                        if (list != null && list.isNotEmpty()) {
                            it.recruitAdapter.addAll(list.toMutableList())
                            // NotLoading(false) keeps pagination open; an empty page sets
                            // NotLoading(true) instead, marking the end of the list.
                            it.quickAdapterHelper.trailingLoadState = LoadState.NotLoading(false)
                        } else {
                            it.quickAdapterHelper.trailingLoadState = LoadState.NotLoading(true)
                        }
                    }
                }
            }
        }
    }
}
