/*
 * Shows tab titles as numbered rows, each with a drag handle whose touches go to a
 * MultiModeTouchListener. That listener is built from the row's position, this adapter and the
 * holder. The first row is drawn as fixed, with a "cannot change" suffix and a non-drag icon.
 * items and dragHelper are lateinit and must be assigned before the RecyclerView asks for a count
 * or binds a row.
 */
package cybemex.project.common.exhibition.sort

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.exhibition.TabHolder
import cybemex.project.common.utils.MessageUtils

import unnamed.DragStartFunction
import unnamed.MultiModeTouchListener

class SortAdapter : RecyclerView.Adapter<SortAdapter.ShieldVH>() {
    /**
     * Every element is cast to TabHolder on bind, so an element of any other type throws
     * ClassCastException.
     */
    lateinit var items: ArrayList<*>
    lateinit var dragHelper: DragStartFunction

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        items.run {
            if (position == 0) {
                holder.getPositionView().setText("1.")
                holder.getNameView().setText((this[position] as TabHolder).title + "（${MessageUtils.getString(R.string.str_can_not_change)}）")
                holder.getDragIcon().setImageResource(R.drawable.ic_releation_bg_no_card)
            } else {
                // Labels are one-based: position 3 shows "4.".
                holder.getPositionView().setText("${position + 1}.")
                holder.getNameView().setText((this[position] as TabHolder).title)
                holder.getDragIcon().setImageResource(R.drawable.ic_gift_type_list_drag)
            }
        }
        // The handle listener is set on every bind, including the fixed first row, and replaces
        // the one from the view's previous binding.
        holder.getDragIcon().setOnTouchListener(MultiModeTouchListener(position, this, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_dialog_fragment_sort_item, parent, false)
        return ShieldVH(view)
    }


    inner class ShieldVH(view: View) : RecyclerView.ViewHolder(view) {
        private val ltvName: TextView = view.findViewById(R.id.ltv_name)
        private val ltvPosition: TextView = view.findViewById(R.id.ltv_position)
        private val livDrag: ImageView = view.findViewById(R.id.liv_drag)

        fun getDragIcon(): ImageView {
            return livDrag
        }

        fun getNameView(): TextView {
            return ltvName
        }

        fun getPositionView(): TextView {
            return ltvPosition
        }
    }
}
