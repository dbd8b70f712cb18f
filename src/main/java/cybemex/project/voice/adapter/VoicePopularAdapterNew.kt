/*
 * Shows a ranked list of VoicePopularBean entries, one row per bean in list order. Each row gets a
 * 1-based rank, the name, the score and a head image. Ranks 1 to 3 swap the rank text for a medal
 * image, and every other rank shows the number. A row tap, either through the listener set in
 * onBindViewHolder or through onContentClick, opens PersonalInfoActivity for the bean's user_id.
 */
package cybemex.project.voice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.voice.model.VoicePopularBean

class VoicePopularAdapterNew(list: List<VoicePopularBean>) : RecyclerView.Adapter<VoicePopularAdapterNew.VoicePopularViewHolder>() {
    /**
     * Keeps the reference passed in without copying it, so the count and the bound rows reflect
     * that list's contents at the time of each call.
     */
    private var popularBeanList = list

    override fun getItemCount(): Int {
        return popularBeanList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoicePopularViewHolder {
        return VoicePopularViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_voice_popular_new, parent, false))
    }

    override fun onBindViewHolder(holder: VoicePopularViewHolder, position: Int) {
        val item = popularBeanList[position]
        // Rank is 1-based: position 0 becomes 1, and position 9 becomes 10.
        val number = position + 1
        holder.tvNumber.text = number.toString()
        holder.tvName.text = item.name.toString()
        // The let block returns score unchanged, so the text is the score value itself.
        holder.tvPopularity.text = item.score.let {
            it
        }

        PicassoUtils.loadPlaceholderView(holder.ivHead, item.image, R.mipmap.default_head)
        // Set on every bind so a recycled holder opens the profile of the row it now shows, not
        // one it showed before.
        holder.contentView.setOnClickListener {
            PersonalInfoActivity.Launch(holder.contentView.context, item.user_id)
        }
        // Every branch sets both views because holders are reused: a view that showed a medal at
        // rank 2 must fall back to text when it is rebound at rank 5.
        when (number) {
            1 -> {
                holder.tvNumber.visibility = View.GONE
                holder.ivNumber.visibility = View.VISIBLE
                holder.ivNumber.setImageResource(R.mipmap.contribute_one)
            }
            2 -> {
                holder.tvNumber.visibility = View.GONE
                holder.ivNumber.visibility = View.VISIBLE
                holder.ivNumber.setImageResource(R.mipmap.contribute_two)
            }
            3 -> {
                holder.tvNumber.visibility = View.GONE
                holder.ivNumber.visibility = View.VISIBLE
                holder.ivNumber.setImageResource(R.mipmap.contribute_three)
            }
            else -> {
                holder.tvNumber.visibility = View.VISIBLE
                holder.ivNumber.visibility = View.GONE
            }
        }
    }

    /**
     * Looks up each child view once per holder. The casts fail as the holder is built if the
     * layout lacks one of these ids or uses another view type for it.
     */
    class VoicePopularViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView = itemView
        val tvNumber = itemView.findViewById<View>(R.id.tv_voice_popular_number) as TextView
        val ivNumber = itemView.findViewById<View>(R.id.iv_voice_popular_number) as ImageView
        val ivHead = itemView.findViewById<View>(R.id.iv_voice_popular_head) as ImageView
        val tvName = itemView.findViewById<View>(R.id.tv_voice_popular_name) as TextView
        val tvPopularity = itemView.findViewById<View>(R.id.tv_voice_popular_popularity) as TextView
    }

    companion object {
        /** A row tap opens the user's profile, as the adapter's own row click does. The unnamed ActionClickListener2 calls it. */
        @JvmStatic
        fun onContentClick(holder: VoicePopularAdapterNew.VoicePopularViewHolder, bean: VoicePopularBean, v: View?) {
            PersonalInfoActivity.Launch(holder.contentView.context, bean.user_id)
        }
    }
}
