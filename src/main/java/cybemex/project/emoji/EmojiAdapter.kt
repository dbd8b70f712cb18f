/*
 * A RecyclerView adapter for a grid of emoji cells, each with an icon, a name and a lock image. It
 * leaves all display to the caller's OnBindDataListener. Taps go to OnItemClickListener through
 * setOnClickListenerWithProtector, whose interval argument depends on shortDelayClick.
 */
package cybemex.project.emoji

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.utils.setOnClickListenerWithProtector

class EmojiAdapter<T>(
    private val context: Context,
    val datas: ArrayList<*>,
    private val shortDelayClick: Boolean,
    private val bindListener: OnBindDataListener<T>,
    @JvmField
    val clickListener: OnItemClickListener<T>
) : RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder>() {

    override fun onBindViewHolder(holder: EmojiViewHolder, i: Int) {
        holder.let {
            // The cast to T is unchecked because datas is untyped. A wrong element type only fails
            // later, where a listener uses it as T.
            val emoji: T = datas[i] as T
            bindListener.bind(
                emoji,
                it.name,
                it.icon,
                it.lock
            )
            // The listener is set again on every bind, so a recycled holder always reports its
            // current item. The protector gets 200 when shortDelayClick is set, otherwise 3000.
            if (shortDelayClick) {
                it.itemView.setOnClickListenerWithProtector({
                    clickListener.onItemClick(emoji)
                }, 200)
            } else {
                it.itemView.setOnClickListenerWithProtector({
                    clickListener.onItemClick(emoji)
                }, 3000)
            }

        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.layout_emoji_item, parent, false)
        return EmojiViewHolder(view)
    }

    class EmojiViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.emoji_icon)
        val name: TextView = view.findViewById(R.id.emoji_name)
        val lock: ImageView = view.findViewById(R.id.emoji_icon_lock)
    }

    /**
     * The binder gets the raw views and decides what goes into the name, icon and lock. The
     * adapter itself sets none of them.
     */
    interface OnBindDataListener<in T> {
        fun bind(data: T, name: TextView, icon: ImageView, lock: ImageView)
    }

    interface OnItemClickListener<in T> {
        fun onItemClick(data: T)
    }

}
