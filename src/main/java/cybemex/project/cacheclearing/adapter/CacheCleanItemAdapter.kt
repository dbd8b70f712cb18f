/*
 * Shows a list of strings as rows, inflating item_activity_clean for each row and writing the
 * row's string into its activity_time_tv text view.
 */
package cybemex.project.cacheclearing.adapter

import android.content.Context
import android.view.ViewGroup

import com.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

class CacheCleanItemAdapter : BaseQuickAdapter<String, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
        // A null item leaves the holder's text as it was, so a recycled row keeps its previous
        // text.
        if (item != null) {
            holder.setText(R.id.activity_time_tv, item)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_activity_clean, parent)
    }
}
