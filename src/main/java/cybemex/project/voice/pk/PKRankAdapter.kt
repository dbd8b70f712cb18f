/*
 * Fills a ranked list of VoicePopularBean rows with an avatar, a score and a rank marker. The
 * first three ranks get rank images and the rest get a numbered circle. Rows are created from one
 * item layout, and the click target is rebound with the current bean on every bind.
 */
package cybemex.project.voice.pk

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.PicassoUtils
import cybemex.project.MainApplication
import cybemex.project.style
import cybemex.project.voice.model.VoicePopularBean
import unnamed.CommonHelper
import unnamed.ClickDispatcher4

class PKRankAdapter(popularBeanList: List<*>) : RecyclerView.Adapter<PKRankAdapter.VoicePopularViewHolder>() {

    /**
     * Elements are cast to VoicePopularBean when bound, so any other element type throws
     * ClassCastException. Assigning a new list here does not notify the adapter by itself.
     */
    var popularBeans: List<*> = popularBeanList

    override fun getItemCount(): Int {
        return this.popularBeans.size
    }

    override fun onBindViewHolder(holder: VoicePopularViewHolder, position: Int) {
        val popularBean = this.popularBeans[position] as VoicePopularBean
        // Ranks are 1-based: position 0 is rank 1, and position 4 falls to the else branch and
        // shows "5".
        val number = position + 1
        holder.tvName.text = popularBean.name.toString()
        holder.tvPopularity.text = popularBean.score
        MainApplication.callbackManager
        style
        PicassoUtils.loadPlaceholderView(holder.ivHead, popularBean.image, R.mipmap.default_head)
        // This is set on every bind because holders are recycled and must carry the bean now at
        // this position.
        holder.contentView.setOnClickListener(ClickDispatcher4(24, popularBean, holder))
        when (number) {
            // Each branch sets the visibility of both tvNumber and ivNumber, so a recycled row
            // never shows both markers.
            1 -> {
                holder.ivNumber.setImageResource(R.mipmap.ic_pk_rank1)
                holder.tvNumber.visibility = View.GONE
                holder.ivNumber.visibility = View.VISIBLE
            }
            2 -> {
                holder.ivNumber.setImageResource(R.mipmap.ic_pk_rank2)
                holder.tvNumber.visibility = View.GONE
                holder.ivNumber.visibility = View.VISIBLE
            }
            3 -> {
                holder.ivNumber.setImageResource(R.mipmap.ic_pk_rank3)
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoicePopularViewHolder {
        val view = CommonHelper.inflaterOf(parent, "parent").inflate(R.layout.layout_item_voice_pk_ing, parent, false)
        return VoicePopularViewHolder(view)
    }

    inner class VoicePopularViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView) {

        val tvNumber: TextView = contentView.findViewById(R.id.tv_voice_popular_number)
        val ivNumber: ImageView = contentView.findViewById(R.id.iv_voice_popular_number)
        val ivLevel: ImageView = contentView.findViewById(R.id.iv_voice_popular_level)
        val ivHead: ImageView = contentView.findViewById(R.id.iv_voice_popular_head)
        val tvName: TextView = contentView.findViewById(R.id.tv_voice_popular_name)
        val tvPopularity: TextView = contentView.findViewById(R.id.tv_voice_popular_popularity)

        init {
            // The name view is hidden once per holder; bind() still writes its text.
            tvName.visibility = View.GONE
        }
    }

}
