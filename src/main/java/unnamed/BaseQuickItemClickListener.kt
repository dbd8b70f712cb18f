/*
 * Routes a click on an item view to its adapter, reading the holder's binding-adapter position at
 * click time. Mode 0 sends it as an item click and every other mode as a child click, so one class
 * serves both kinds of listener.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter

internal class BaseQuickItemClickListener<VH : RecyclerView.ViewHolder> : View.OnClickListener {

    val holder: VH

    val adapter: BaseQuickAdapter<*, VH>

    /**
     * 0 selects onItemClick; any other value selects onItemChildClick.
     */
    val mode: Int;

    constructor(holder: VH, adapter: BaseQuickAdapter<*, VH>, mode: Int) {
        this.mode = mode;
        this.holder = holder;
        this.adapter = adapter;
    }

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // The position is read on each click rather than stored, so it follows moves;
                // NO_POSITION (-1) means the holder is not bound and the click is dropped.
                val bindingAdapterPosition = holder.bindingAdapterPosition
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    adapter.onItemClick(view, bindingAdapterPosition)
                }
            }

            else -> {
                val bindingAdapterPosition = holder.bindingAdapterPosition
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    adapter.onItemChildClick(view, bindingAdapterPosition)
                }
            }
        }
    }

}
