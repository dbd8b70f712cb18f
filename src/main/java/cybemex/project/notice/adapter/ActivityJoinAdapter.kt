/*
 * Shows a row of user images. Each string item is handed to PicassoUtils as the source for
 * user_iv. ActivityNoticeAdapter fills it with the image of each join_list entry.
 */
package cybemex.project.notice.adapter

import android.content.Context
import android.view.ViewGroup
import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

class ActivityJoinAdapter : BaseQuickAdapter<String, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
        // A null item binds nothing, so the recycled view keeps its earlier image.
        item?.run {
            PicassoUtils.loadWithLoader(holder.getView(R.id.user_iv), this)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_join_user, parent)
    }
}
