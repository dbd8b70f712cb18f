/*
 * Shows a popularity ranking list whose rows carry a rank number, name, avatar and popularity
 * score, and a tap opens that user's profile. RecyclerView takes the size from getItemCount, and
 * onCreateViewHolder inflates layout_item_voice_ppular and caches its views in the holder.
 * onBindViewHolder then fills a row from the bean at that position. The rank shown is the position
 * plus one, so the list must come in rank order.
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
import cybemex.project.MainApplication
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.voice.model.VoicePopularBean

class VoicePopularAdapter(list: List<VoicePopularBean>): RecyclerView.Adapter<VoicePopularAdapter.VoicePopularViewHolder>() {

    /**
     * Holds the constructor's list; no method here reassigns it.
     */
    private var popularBeanList: List<VoicePopularBean> = list

    override fun getItemCount(): Int {
        return popularBeanList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoicePopularViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_voice_ppular, parent, false)
        return VoicePopularViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VoicePopularViewHolder, position: Int) {
        val popularBean = popularBeanList[position]
        // For example, position 2 displays "3" and takes the red branch below, while position 3
        // displays "4" and gets orange.
        val itemPosition = position + 1
        holder.tvNumber.text = itemPosition.toString()
        holder.tvName.text = popularBean.name.toString()
        holder.tvPopularity.text = popularBean.score
        val callbackManager = MainApplication.callbackManager
        PicassoUtils.loadPlaceholderView(holder.ivHead, popularBean.image, R.mipmap.default_head)
        // Rebinding replaces the listener, so a recycled row always opens the user now bound to
        // it.
        holder.contentView.setOnClickListener {
            PersonalInfoActivity.Launch(holder.contentView.context, popularBean.user_id)
        }
        // Each branch sets a background, so a row recycled from a top-three position does not stay
        // red.
        when(itemPosition) {
            1 -> {
                holder.tvNumber.setBackgroundResource(R.drawable.bg_rank_circle_red)
            }
            2 -> {
                holder.tvNumber.setBackgroundResource(R.drawable.bg_rank_circle_red)
            }
            3 -> {
                holder.tvNumber.setBackgroundResource(R.drawable.bg_rank_circle_red)
            }
            else -> {
                holder.tvNumber.setBackgroundResource(R.drawable.bg_rank_circle_orange)
            }
        }
    }

    inner class VoicePopularViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView: View = itemView
        val tvNumber: TextView = itemView.findViewById(R.id.tv_voice_popular_number)
        val ivHead: ImageView = itemView.findViewById(R.id.iv_voice_popular_head)
        val tvName: TextView = itemView.findViewById(R.id.tv_voice_popular_name)
        val tvPopularity: TextView = itemView.findViewById(R.id.tv_voice_popular_popularity)
    }

    companion object {
        /** A row tap opens the user's profile, as the adapter's own row click does. The unnamed ActionClickListener2 calls it. */
        @JvmStatic
        fun openPersonalInfo(holder: VoicePopularAdapter.VoicePopularViewHolder, bean: VoicePopularBean, v: View?) {
            PersonalInfoActivity.Launch(holder.contentView.context, bean.user_id)
        }
    }
}
