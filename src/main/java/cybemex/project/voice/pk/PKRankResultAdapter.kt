/*
 * Binds a ranked list of popularity entries, showing each entry's name, score, avatar and rank
 * badge. The caller must assign items before the RecyclerView asks for a count, because the field
 * is lateinit. nameVisible must be set before any view holder is made, because each holder reads
 * it only once, when it is created.
 */
package cybemex.project.voice.pk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils

import java.util.ArrayList

import cybemex.project.voice.model.VoicePopularBean

class PKRankResultAdapter : RecyclerView.Adapter<PKRankResultAdapter.VoicePopularViewHolder>() {

    lateinit var items: ArrayList<VoicePopularBean>

    /**
     * Read only in the holder's init block, so changing it later does not affect rows that already
     * exist.
     */
    var nameVisible = false

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VoicePopularViewHolder, position: Int) {
        val itemData = items[position]
        // One-based rank taken from the list position.
        val number = position + 1
        holder.tvName.text = itemData.name.toString()
        holder.tvPopularity.text = itemData.score

        PicassoUtils.loadPlaceholderView(holder.ivHead, itemData.image, R.mipmap.default_head)

        holder.contentView.setOnClickListener {
        }

        // Ranks 1 to 3 use a medal image and hide the number text. From rank 4 on, the number
        // appears as text on an orange circle. Example: position 0 gives number 1 and the rank1
        // image, while position 4 gives number 5 shown as the text 5. Each branch sets the
        // visibility of both views because holders are recycled between top and lower ranks.
        when (number) {
            1 -> {
                holder.ivNumber.background = holder.contentView.resources.getDrawable(R.mipmap.ic_pk_rank1)
                holder.tvNumber.visibility = View.GONE
                holder.ivNumber.visibility = View.VISIBLE
            }
            2 -> {
                holder.ivNumber.background = holder.contentView.resources.getDrawable(R.mipmap.ic_pk_rank2)
                holder.tvNumber.visibility = View.GONE
                holder.ivNumber.visibility = View.VISIBLE
            }
            3 -> {
                holder.ivNumber.background = holder.contentView.resources.getDrawable(R.mipmap.ic_pk_rank3)
                holder.tvNumber.visibility = View.GONE
                holder.ivNumber.visibility = View.VISIBLE
            }
            else -> {
                holder.tvNumber.setBackgroundResource(R.drawable.bg_rank_circle_orange)
                holder.tvNumber.text = number.toString()
                holder.tvNumber.visibility = View.VISIBLE
                holder.ivNumber.visibility = View.GONE
            }
        }

    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): VoicePopularViewHolder {
        val layoutId = R.layout.layout_item_voice_pk_result
        val view = LayoutInflater.from(group.context).inflate(layoutId, group, false)
        return VoicePopularViewHolder(view)
    }


    inner class VoicePopularViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The whole row view, which is also used to reach resources for the badge images.
         */
        val contentView = itemView

        val tvNumber = itemView.findViewById<View>(R.id.tv_voice_popular_number) as TextView
        val ivNumber = itemView.findViewById<View>(R.id.iv_voice_popular_number) as ImageView

        val ivLevel = itemView.findViewById<View>(R.id.iv_voice_popular_level) as ImageView

        val ivHead = itemView.findViewById<View>(R.id.iv_voice_popular_head) as ImageView

        val tvName = itemView.findViewById<View>(R.id.tv_voice_popular_name) as TextView
        val tvPopularity = itemView.findViewById<View>(R.id.tv_voice_popular_popularity) as TextView


        init {
            if (nameVisible) {
                tvName.visibility = View.VISIBLE
            } else {
                tvName.visibility = View.GONE
            }
        }
    }
}
