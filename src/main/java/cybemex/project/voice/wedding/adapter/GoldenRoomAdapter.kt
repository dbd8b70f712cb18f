/*
 * Lists room labels, or with useDateFormat, keys rendered as month and day text. Each unselected
 * row is styled as available or unavailable: available when roomStatusMap maps its raw key to 1 or
 * when in date mode, otherwise greyed with the booking label shown. Taps report the bound position
 * through onItemClick, and the adapter never changes selectedPosition itself.
 */
package cybemex.project.voice.wedding.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R

import unnamed.CommonHelper

class GoldenRoomAdapter(private val items: ArrayList<String>, private val useDateFormat: Boolean) : RecyclerView.Adapter<GoldenRoomAdapter.VH>() {
    var selectedPosition = 0
    var roomStatusMap: HashMap<String, Int>? = null
    var onItemClick: ((position: Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        // Reset on every bind because holders are reused; only the unavailable branch shows it
        // again.
        holder.tvRoomBook.visibility = View.GONE
        if (useDateFormat) {
            // Uses characters 4 to 7 of the key, so "abcdefgh" becomes "ef月gh日". The guard counts
            // UTF-8 bytes, not characters.
            if (item.toByteArray().size > 7) {
                val sb = StringBuilder()
                sb.append(item[4]).append(item[5]).append("月").append(item[6]).append(item[7]).append("日")
                holder.tvRoom.text = sb.toString()
            }
        } else {
            holder.tvRoom.text = item
        }
        if (selectedPosition == position) {
            holder.tvRoom.setTextColor(Color.parseColor("#ff7156fe"))
            holder.tvRoom.setBackgroundColor(Color.parseColor("#fff4f1ff"))
        } else {
            val status = if (roomStatusMap != null) roomStatusMap!![item] else null
            // && binds tighter than ||, so in date mode every unselected row uses the normal
            // style. A null map or missing key counts as not 1.
            if (status != null && status == 1 || useDateFormat) {
                holder.tvRoom.setTextColor(Color.parseColor("#ff000000"))
                holder.tvRoom.setBackgroundColor(Color.parseColor("#00000000"))
            } else {
                holder.tvRoom.setTextColor(Color.parseColor("#ffc0c0c0"))
                holder.tvRoom.setBackgroundColor(Color.parseColor("#ffebebeb"))
                holder.tvRoomBook.visibility = View.VISIBLE
            }
        }
        holder.tvRoom.setOnClickListener { v: View? -> onItemClick?.invoke(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(CommonHelper.inflaterFor(parent, "parent").inflate(R.layout.item_golden_room, parent, false))
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvRoom: TextView = itemView.findViewById(R.id.tv_room)
        val tvRoomBook: TextView = itemView.findViewById(R.id.tv_room_book)
    }
}
