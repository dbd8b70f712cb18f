/*
 * Shows packet items in a RecyclerView, one countdown text per item, and forwards item clicks to
 * the listener given at construction. The list is replaced or appended by lucky_bag_id in
 * updateData, patched in place by updateDataCondition, and trimmed by removeData or removeInfo.
 * Only some of these mutators notify the adapter themselves.
 */
package cybemex.project.voice.packet

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.DateToolKit
import com.mirezo.action.Destroyable

import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.packet.model.Packets

class PacketItemAdapter(private val listener: OnItemClickListener) : RecyclerView.Adapter<PacketItemAdapter.PacketViewHolder>(), Destroyable {

    /**
     * Outside code can read the list but cannot replace it; changes go through the methods below.
     */
    var data: MutableList<Packets.PacketInfo> = mutableListOf()
        private set

    /**
     * Sends no notify call, so the caller must refresh the adapter after removing.
     */
    fun removeInfo(info: Packets.PacketInfo) {
        data.remove(info)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PacketViewHolder {
        return PacketViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_packet_item, parent, false))
    }

    override fun onBindViewHolder(holder: PacketViewHolder, position: Int) {
        val info = data[position]
        // condition_countdown is formatted as milliseconds.
        holder.count.text = DateToolKit.formatMillis(info.condition_countdown)
        // The click handler is rebound on every bind and captures the info at that position.
        holder.itemView.setOnClickListenerWithProtector {
            listener.onItemClick(info)
        }
    }

    /**
     * Clears the list without notifying the adapter.
     */
    override fun destroy() {
        data.clear()
    }

    override fun getItemCount(): Int = data.size

    fun updateData(info: Packets.PacketInfo) {
        // A match replaces the item and return leaves updateData entirely. Otherwise the item is
        // appended; for example, with 3 items it is added and announced at index 3.
        data.forEachIndexed { index, packetInfo ->
            if (TextUtils.equals(info.lucky_bag_id, packetInfo.lucky_bag_id)) {
                data[index] = info
                notifyDataSetChanged()
                return
            }
        }
        data.add(info)
        notifyItemInserted(data.size - 1)
    }

    fun updateDataCondition(id: String?, currentValue: Int) {
        // Only the first match is patched, and a null condition is skipped; the full refresh runs
        // even when no item matches.
        data.find {
            TextUtils.equals(id, it.lucky_bag_id)
        }?.let {
            it.condition?.current = currentValue
        }
        notifyDataSetChanged()
    }

    fun removeData(index: Int) {
        // An out-of-range index is caught and printed, and no removal is announced.
        try {
            data.removeAt(index)
            notifyItemRemoved(index)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    interface OnItemClickListener {
        fun onItemClick(info: Packets.PacketInfo)
    }

    inner class PacketViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val count: TextView = itemView.findViewById(R.id.count)
    }

    companion object {
        /**
         * Static entry point that forwards a click to the adapter's private listener.
         */
        @JvmStatic
        fun onPacketItemClick(adapter: PacketItemAdapter, info: Packets.PacketInfo) {
            adapter.listener.onItemClick(info)
        }
    }
}
