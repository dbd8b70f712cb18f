/*
 * Lists PK duration choices, showing each time value, or a no-limit label when the time is zero or
 * negative. Each row gets a selected or unselected background from its checked flag. Clicks are
 * reported through listener with the row position. The listener must be set before rows are
 * created, since each holder captures it only in its init block, and items must be assigned before
 * the list is laid out.
 */
package cybemex.project.voice.pk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R

import java.util.ArrayList

import cybemex.project.voice.pk.bean.PKTimeBean


class PKTimeAdapter : RecyclerView.Adapter<PKTimeAdapter.VH>() {

    lateinit var items: ArrayList<PKTimeBean>

    var listener: ((Int) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val data = items[position]
        // A time of 0 or below is treated as no limit. For example, 0 shows the no-limit string
        // while 30 shows 30.
        if (data.time > 0) {
            holder.getTvTime().text = data.time.toString()
        } else {
            holder.getTvTime().setText(R.string.str_time_no_limit)
        }
        // This adapter never changes checked itself; it only reflects the current value.
        if (data.checked) {
            holder.getSelector().setBackgroundResource(R.drawable.drawable_pk_time_select)
        } else {
            holder.getSelector().setBackgroundResource(R.drawable.drawable_pk_time_unselect)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_voice_pk_time, parent, false)
        return VH(view)
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {

        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)

        private val selector: ImageView = itemView.findViewById(R.id.selector)

        fun getSelector(): ImageView = selector

        fun getTvTime(): TextView = tvTime

        init {
            // Holders created while listener is null get no click handler, even if a listener is
            // set later.
            listener?.let { invoker ->
                view.setOnClickListener {
                    // This passes the clicked row's position.
                    invoker.invoke(adapterPosition)
                }
            }
        }
    }
}
