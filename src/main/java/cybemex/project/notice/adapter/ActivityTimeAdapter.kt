/*
 * Lists activity times. Each Long item is passed to Utils.formatTimeInMillis with the pattern
 * yyyy-MM-dd HH:mm, and the result goes into activity_time_tv. ActivityNoticeAdapter supplies each
 * notice's begin_time list.
 */
package cybemex.project.notice.adapter

import android.content.Context
import android.view.ViewGroup
import com.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.common.utils.Utils

class ActivityTimeAdapter : BaseQuickAdapter<Long, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Long?) {
        // Null items are skipped, so the recycled view keeps its earlier text.
        item?.run {
            holder.setText(R.id.activity_time_tv, Utils.formatTimeInMillis(this, "yyyy-MM-dd HH:mm"))
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_activity_time, parent)
    }
}
