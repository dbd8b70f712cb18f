/*
 * Shows a fans ranking list whose rows carry a rank number, name, avatar and score, and a tap on a
 * row opens that user's profile. RecyclerView takes the size from getItemCount, and
 * onCreateViewHolder inflates layout_item_voice_fans and caches its views in the holder.
 * onBindViewHolder then fills a row from the bean at that position. The rank is taken from the
 * position, so the list must arrive in rank order.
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
import cybemex.project.voice.model.VoiceFansRankBean

/**
 * 粉丝排行列表
 */
class VoiceFansRankAdapter(list: List<VoiceFansRankBean>) : RecyclerView.Adapter<VoiceFansRankAdapter.VoiceFansRankViewHolder>() {

    /**
     * Holds the constructor's list; no method here reassigns it.
     */
    private var popularBeanList: List<VoiceFansRankBean> = list

    override fun getItemCount(): Int {
        return popularBeanList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceFansRankViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_voice_fans, parent, false)
        return VoiceFansRankViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VoiceFansRankViewHolder, position: Int) {
        val popularBean = popularBeanList[position]
        // Ranks are one-based: position 0 displays "1" and position 9 displays "10".
        val itemPosition = position + 1
        holder.tvNumber.text = itemPosition.toString()
        holder.tvName.text = popularBean.ui.name
        holder.tvLike.text = "${popularBean.score}"
        val callbackManager = MainApplication.callbackManager
        PicassoUtils.loadPlaceholderView(holder.ivHead, popularBean.ui.image, R.mipmap.default_head)
        // The listener is set on every bind, which replaces the one left by any earlier item this
        // recycled row showed.
        holder.contentView.setOnClickListener {
            PersonalInfoActivity.Launch(holder.contentView.context, popularBean.user_id)
        }
        // Ranks 1 to 3 get the red circle and all others orange; each branch sets a background, so
        // a recycled row never keeps an old colour.
        when (itemPosition) {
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

    inner class VoiceFansRankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView: View = itemView
        val tvNumber: TextView = itemView.findViewById(R.id.tv_voice_popular_number)
        val ivHead: ImageView = itemView.findViewById(R.id.iv_voice_popular_head)
        val tvName: TextView = itemView.findViewById(R.id.tv_voice_popular_name)
        val tvLike: TextView = itemView.findViewById(R.id.tv_voice_like)
    }

    companion object {
        /** A row tap opens the user's profile, as the adapter's own row click does. The unnamed ActionClickListener2 calls it. */
        @JvmStatic
        fun openPersonalInfo(holder: VoiceFansRankAdapter.VoiceFansRankViewHolder, bean: VoiceFansRankBean, v: View?) {
            PersonalInfoActivity.Launch(holder.contentView.context, bean.user_id)
        }
    }
}
