/*
 * Fills a RecyclerView with exchange items and keeps the rows in step with the data. update
 * replaces the backing list and the fallback image, then calls notifyDataSetChanged, so the
 * RecyclerView rebinds every row through onBindViewHolder. VH looks up each row's views once, and
 * those holders are reused for other positions. That reuse is why every bind sets each view's
 * image, text and visibility again.
 */
package cybemex.project.hig.battle.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.cybemex.lib_tools.view.LImageView

import cybemex.project.hig.battle.bean.SpiritCurrencyProductListBean

import unnamed.CommonHelper

class ExchangeExtraAdapter : RecyclerView.Adapter<ExchangeExtraAdapter.VH>() {

    /**
     * The backing list, read by position in onBindViewHolder and sized in getItemCount; update is
     * the method that changes it and notifies the RecyclerView.
     */
    val items = ArrayList<SpiritCurrencyProductListBean.Item>()
    var defaultImage : String? = null

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        // A null or empty item image falls back to defaultImage. If that is also null or empty,
        // the else branch shows the coin drawable directly.
        val image = if (item.image.isNullOrEmpty()) defaultImage else item.image
        if (!image.isNullOrEmpty()) {
            PicassoUtils.loadPlaceholderView(holder.getIvExtra(), image, R.drawable.ic_battle_lobby_coin)
        } else {
            holder.getIvExtra().setImageResource(R.drawable.ic_battle_lobby_coin)
        }
        holder.getTvGift().visibility = if (item.isReward) View.VISIBLE else View.GONE
        holder.getTvCount().text = item.displayImageDesc() ?: ""
        val itemName = item.displayName() ?: ""
        holder.getLtvBattleName().text = itemName
        // Visibility is set both ways because a recycled holder keeps the previous row's state.
        // For example, displayName() returning null becomes "", so the name view is set to GONE.
        holder.getLtvBattleName().visibility = if (!itemName.isEmpty()) View.VISIBLE else View.GONE

        val itemDesc = item.displayDesc() ?: ""
        holder.getLtvBattleDesc().text = itemDesc
        holder.getLtvBattleDesc().visibility = if (!itemDesc.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /** Shows these items, with image as the picture of any item that has none of its own. */
    fun update(newItems: List<SpiritCurrencyProductListBean.Item>, image: String?) {
        items.clear()
        items.addAll(newItems)
        defaultImage = image
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val context = CommonHelper.inflaterFor(parent, "parent")
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved.
        return VH(context.inflate(R.layout.item_battle_lobby_exchange_extra, parent, false))
    }

    /**
     * Caches each row's view lookups so that binds do not repeat findViewById.
     */
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivExtra= itemView.findViewById<LImageView>(R.id.iv_extra)
        private val tvCount = itemView.findViewById<TextView>(R.id.tv_extra_count)
        private val tvGift = itemView.findViewById<LImageView>(R.id.tv_extra_gift)
        private val ltvBattleName = itemView.findViewById<TextView>(R.id.ltv_battle_name)
        private val ltvBattleDesc = itemView.findViewById<TextView>(R.id.ltv_battle_desc)


        fun getTvGift(): LImageView {
            return this.tvGift
        }

        fun getIvExtra(): LImageView {
            return this.ivExtra
        }

        fun getTvCount(): TextView {
            return this.tvCount
        }

        fun getLtvBattleName(): TextView {
            return this.ltvBattleName
        }

        fun getLtvBattleDesc(): TextView {
            return this.ltvBattleDesc
        }
    }

}
