/*
 * Forwards a long click to the adapter: kind 0 calls onItemLongClick and any other kind
 * onItemChildLongClick, both with the holder's current position.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter

class ItemLongClickListener2(
    @JvmField val holder: RecyclerView.ViewHolder,
    @JvmField val adapter: BaseQuickAdapter<*, *>,
    @JvmField val kind: Int) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        return when (kind) {
            0 -> adapter.run {
                // bindingAdapterPosition is NO_POSITION while the holder has no valid position, so
                // the click is reported as not consumed.
                val position = holder.bindingAdapterPosition
                return@run if (position == RecyclerView.NO_POSITION) false else onItemLongClick(view, position)
            }
            else -> adapter.run {
                val position = holder.bindingAdapterPosition
                return@run if (position == RecyclerView.NO_POSITION) false else onItemChildLongClick(view, position)
            }
        }
    }

}
