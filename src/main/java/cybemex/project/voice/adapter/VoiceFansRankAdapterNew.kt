/*
 * Shows a fans ranking list in which the first three rows show an image in place of the rank
 * number. Each row shows a name, avatar and score, and opens the user's profile on tap.
 * RecyclerView takes the size from getItemCount, and onCreateViewHolder inflates
 * layout_item_voice_fans_new and caches its views in the holder. onBindViewHolder then fills a row
 * from the bean at that position. The rank comes from the position, so the list must arrive in
 * rank order.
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
 * 粉丝排行列表(前三名显示图标)
 */
class VoiceFansRankAdapterNew(list: List<VoiceFansRankBean>) : RecyclerView.Adapter<VoiceFansRankAdapterNew.VoiceFansRankViewHolder>() {

    private var popularBeanList: List<VoiceFansRankBean> = list

    override fun getItemCount(): Int {
        return popularBeanList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceFansRankViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_voice_fans_new, parent, false)
        return VoiceFansRankViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VoiceFansRankViewHolder, position: Int) {
        val popularBean = popularBeanList[position]
        // Position 0 becomes rank 1, so the index plus one is both the number shown and the key
        // for the image choice below.
        val itemPosition = position + 1
        holder.tvNumber.text = itemPosition.toString()
        holder.tvName.text = popularBean.ui.name
        holder.tvLike.text = "${popularBean.score}"
        val callbackManager = MainApplication.callbackManager
        PicassoUtils.loadPlaceholderView(holder.ivHead, popularBean.ui.image, R.mipmap.default_head)
        // Setting the listener on each bind replaces any earlier one, so a recycled row opens the
        // user bound to it now.
        holder.contentView.setOnClickListener {
            PersonalInfoActivity.Launch(holder.contentView.context, popularBean.user_id)
        }
        // Every branch sets the visibility of both views because rows are recycled: a row that
        // showed rank 2 and is rebound as rank 7 must hide the image and show the number again.
        when (itemPosition) {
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
                // The hidden image keeps its last resource, and a top-three branch replaces it
                // before the image is shown again.
                holder.ivNumber.visibility = View.GONE
            }
        }
    }

    inner class VoiceFansRankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView: View = itemView
        val tvNumber: TextView = itemView.findViewById(R.id.tv_voice_popular_number)
        val ivNumber: ImageView = itemView.findViewById(R.id.iv_voice_popular_number)
        val ivHead: ImageView = itemView.findViewById(R.id.iv_voice_popular_head)
        val tvName: TextView = itemView.findViewById(R.id.tv_voice_popular_name)
        val tvLike: TextView = itemView.findViewById(R.id.tv_voice_like)
    }

    companion object {
        /** A row tap opens the user's profile, as the adapter's own row click does. The unnamed ActionClickListener2 calls it. */
        @JvmStatic
        fun openPersonalInfo(holder: VoiceFansRankAdapterNew.VoiceFansRankViewHolder, bean: VoiceFansRankBean, v: View?) {
            PersonalInfoActivity.Launch(holder.contentView.context, bean.user_id)
        }
    }
}
