/*
 * Lists rewedding reward tasks, one row per ReweddingTask, each showing its condition, its award
 * and whether it is done. The constructor builds two rounded backgrounds once from the optional
 * ReweddingResource, and every row reuses them. onBindViewHolder picks the status text and
 * background by looking up the task key in doneKeys. It then lays out the award one way for the
 * "grab" key and another way for every other key.
 */
package cybemex.project.voice.wedding.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.mirezo.ToolKit

import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.wedding.ReweddingConfig

import unnamed.CommonHelper

class WeddingRewardsAdapter : RecyclerView.Adapter<WeddingRewardsAdapter.VH> {

    private val tasks: List<Any>
    private val resource: ReweddingConfig.ReweddingResource?
    var doneKeys: List<Any>?
    private val openBackground: GradientDrawable
    private val finishedBackground: GradientDrawable

    constructor(tasks: List<Any>, doneKeys: List<Any>?, resource: ReweddingConfig.ReweddingResource?) : super() {
        this.tasks = tasks
        this.doneKeys = doneKeys
        this.resource = resource
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        // Falls back to a fixed color when resource or its field is null. A string that
        // Color.parseColor cannot read makes it throw, so construction fails. The 100 px corner
        // radius rounds the ends.
        drawable.setColor(Color.parseColor(resource?.bg_color ?: "#8363FD"))
        drawable.cornerRadius = 100f
        openBackground = drawable

        val drawable1 = GradientDrawable()
        drawable1.shape = GradientDrawable.RECTANGLE
        drawable1.setColor(Color.parseColor(resource?.text_color ?: "#8363FD"))
        drawable1.cornerRadius = 100f
        finishedBackground = drawable1
    }

    override fun getItemCount(): Int {
        return tasks.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val task = tasks[position] as ReweddingConfig.ReweddingTask
        holder.ltvStatus.background = openBackground
        PicassoUtils.loadWithLoader(holder.livRingBg, resource?.book_reward)
        PicassoUtils.loadWithLoader(holder.livBookReward, resource?.book_decor)
        // The == true check turns a null doneKeys into false, so such tasks take the open branch.
        if (doneKeys?.contains(task.key) == true) {
            holder.ltvStatus.text = MessageUtils.getString(R.string.couple_please_finish)
            holder.ltvStatus.background = finishedBackground
        } else {
            holder.ltvStatus.text = MessageUtils.getString(R.string.room_please_to_be_opened)
            holder.ltvStatus.background = openBackground
        }
        // A "grab" award shows a packet icon, a fixed name and its amount, with the dim icon
        // visible. Any other award loads its image from url and hides that icon.
        if (TextUtils.equals(task.awards.key, "grab")) {
            holder.ivWeddingRing.setImageResource(R.drawable.ic_rewedding_packet)
            holder.ltvName.text = MessageUtils.getString(R.string.room_please_to_be_colorful_head)
            holder.ltvFrome.text = java.lang.String.valueOf(task.awards.amount)
            holder.livSpendDim.visibility = View.VISIBLE
            holder.ltvTitle.text =
                    MessageUtils.getString(R.string.room_for_popular_couples_both_sides, task.condition.toString())
        } else {
            holder.ltvTitle.text =
                    MessageUtils.getString(R.string.room_for_popular_couples_both_sides_couple, task.condition.toString())
            PicassoUtils.loadWithLoader(holder.ivWeddingRing, task.awards?.url)
            // The name comes from name when simplified Chinese is active and from name_tw
            // otherwise, then the day count and a fixed suffix. For example, name Rose and day 7
            // give "Rose 7天".
            holder.ltvName.text = "${if (ToolKit.isSimplifiedChinese) {
                task.awards?.name
            } else {
                task.awards?.name_tw
            }} ${task.awards?.day}天"
            holder.ltvFrome.text = task.awards.type_name
            holder.livSpendDim.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater: LayoutInflater =
                CommonHelper.inflaterFor(parent, "parent")
        val view: View = inflater.inflate(R.layout.item_wedding_rewards, parent, false)
        return VH(view)
    }


    /**
     * Looks up each child view once when the holder is created, so binding only sets values.
     */
    class VH : RecyclerView.ViewHolder {

        val ltvTitle: TextView = itemView.findViewById(R.id.ltv_title)
        val ltvName: TextView = itemView.findViewById(R.id.ltv_name)
        val ltvStatus: TextView = itemView.findViewById(R.id.ltv_status)
        val ltvFrome: TextView = itemView.findViewById(R.id.ltv_frome)
        val ivWeddingRing: ImageView = itemView.findViewById(R.id.liv_ring)
        val livSpendDim: ImageView = itemView.findViewById(R.id.liv_spend_dim)
        val livBookReward: ImageView = itemView.findViewById(R.id.liv_book_reward)
        val livRingBg: ImageView = itemView.findViewById(R.id.liv_ring_bg)


        constructor(itemView: View) : super(itemView) {
        }
    }

}
