/*
 * Shows gift-wall card configs in a RecyclerView and tracks each card's collection progress.
 * setData replaces the cards together with parallel per-position collect infos and a reward
 * status, and onBindViewHolder reads all three by the same position. Each card shows collected
 * over total, picks bg_1 and a collected label when the collected count equals the size of
 * all_list (bg_2 otherwise), and shows a red dot when its type has something claimable. A tap is
 * routed through clickListener, which callers either set to a lambda directly or fill through
 * setOnItemClickListener.
 */
package cybemex.project.common.exhibition.gift.wall.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector

class GiftCardAdapter(val context: Context?) : RecyclerView.Adapter<GiftCardAdapter.ViewHolder>() {

    /**
     * Backing list, changed only inside setData so that the change notifications always match what
     * getItemCount reports.
     */
    val cards = mutableListOf<GiftWallConfig.CardConfig>()

    /**
     * Parallel to cards: entry i describes cards[i], and binding reads it by the same position.
     */
    var collectInfos :List<GiftWallConfig.GiftCardCollectInfo?>? = null

    var rewardStatus:GiftWallConfig.GiftCollectRewardStatus? = null

    /**
     * Receives the collect info and the config of the tapped card.
     */
    var clickListener :((GiftWallConfig.GiftCardCollectInfo,GiftWallConfig.CardConfig) ->Unit)? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        // Wraps the position-based listener by looking the config up in cards; indexOf gives the
        // first equal entry, so duplicate configs report the first position, and -1 if the config
        // is absent. A null listener clears clickListener.
        clickListener = listener?.let { l -> { _, config -> l.onItemClick(cards.indexOf(config)) } }
    }


    /**
     * Removes the old range before inserting the new one, so the RecyclerView sees consistent
     * counts; e.g. with 3 old and 5 new cards, positions 0..2 are removed, then 0..4 inserted.
     * Null data leaves the list empty.
     */
    fun setData(data: List<GiftWallConfig.CardConfig>?, infos: List<GiftWallConfig.GiftCardCollectInfo?>?,rewardStatus: GiftWallConfig.GiftCollectRewardStatus?) {
        val oldSize = cards.size
        collectInfos = infos
        this.rewardStatus = rewardStatus
        if (oldSize != 0) {
            cards.clear()
            notifyItemRangeRemoved(0, oldSize)
        }
        if (data != null) {
            cards.addAll(data)
            notifyItemRangeInserted(0, cards.size)
        }
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val config = cards[position]
        holder.name?.setText(config.name)
        holder.count?.setText(
                MessageUtils.getString(
                        R.string.str_lobby_scores,
                        collectInfos?.get(position)?.collectedCount,
                        config.all_list?.size
                )
        )
        // With 4 of 4 collected this picks bg_1. A missing collect info makes the left side null,
        // which matches only when all_list is also null.
        if (collectInfos?.get(position)?.collectedCount == config.all_list?.size) {
            PicassoUtils.loadWithLoader(holder.bg, config.bg_1)
            holder.collectStatus?.setBackgroundResource(R.drawable.icon_gift_wall_collect_1)
            holder.collectStatus?.setText(R.string.str_gift_wall_collected)
        } else {
            PicassoUtils.loadWithLoader(holder.bg, config.bg_2)
            holder.collectStatus?.setBackgroundResource(R.drawable.icon_gift_wall_collect_2)
            holder.collectStatus?.setText(R.string.str_gift_wall_collect_no)
        }
        // Reset first because holders are reused; it is shown again only when the reward info for
        // this card's type has has_claimable.
        holder.red?.visibility = View.GONE
        rewardStatus?.let {
            val status = it.info?.get(config.type)
            status?.let {
                if (it.has_claimable) {
                    holder.red?.visibility = View.VISIBLE
                }
            }
        }
        // The position is captured at bind time and used to look up the collect info on tap.
        holder.itemView.setOnClickListenerWithProtector {
            clickListener?.invoke(collectInfos!![position]!!, config)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the adapter's own context rather than the parent's.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_gift_card_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val bg: ImageView? = view.findViewById(R.id.bg)

        val collectStatus: TextView? = view.findViewById(R.id.status)

        val name: TextView? = view.findViewById(R.id.name)

        val count: TextView? = view.findViewById(R.id.count)

        val red: View? = view.findViewById(R.id.gift_card_red)
    }

    /** Told the position of a tapped card. */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
